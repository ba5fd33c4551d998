import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a values/public.xml that pins every resource res/ defines to the id that the
 * hand-kept R.java gives it, so aapt's resource table matches R.java exactly.
 *   java GenPublicXml.java <R.java> <res dir> <out public.xml>
 * (JDK 11+ single-file launcher: no compile step, no dependencies.)
 * Put the output in a res dir of its own and give aapt both: -S <res> -S <gen> --auto-add-overlay.
 */
public class GenPublicXml {
    // "type/rName" (R.java spelling: '.' -> '_') -> real resource name as written in res/
    static final Map<String, String> defined = new TreeMap<>();
    // ids that exist only through "@+id/x" in XML files: aapt creates those after it checks
    // public.xml, so each also needs an <item type="id"> or aapt says "not defined".
    static final TreeSet<String> plusIds = new TreeSet<>();

    static void define(String type, String name) {
        defined.put(type + "/" + name.replace('.', '_'), name);
    }

    public static void main(String[] args) throws Exception {
        File rJava = new File(args[0]), resDir = new File(args[1]), out = new File(args[2]);

        // 1. ids from R.java ("static final int NAME=0x7fTTEEEE;" inside "class TYPE"); skip styleable
        Map<String, String> rIds = new TreeMap<>();
        Pattern cls = Pattern.compile("static\\s+final\\s+class\\s+(\\w+)");
        Pattern fld = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8})\\s*;");
        String type = null;
        for (String line : Files.readAllLines(rJava.toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = fld.matcher(line);
            while (f.find() && type != null && !type.equals("styleable")) {
                rIds.put(type + "/" + f.group(1), f.group(2).toLowerCase());
            }
        }

        // 2. what res/ defines
        Pattern newId = Pattern.compile("@\\+id/([\\w.]+)");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        TreeSet<String> valueIds = new TreeSet<>();
        for (File dir : resDir.listFiles(File::isDirectory)) {
            String dirType = dir.getName().split("-")[0];
            for (File file : dir.listFiles(File::isFile)) {
                String name = file.getName();
                if (name.startsWith(".")) continue;
                if (name.endsWith(".xml")) {
                    Matcher m = newId.matcher(Files.readString(file.toPath(), StandardCharsets.UTF_8));
                    while (m.find()) plusIds.add(m.group(1));
                }
                if (!dirType.equals("values")) {               // file resources: layout/x.xml, drawable/y.9.png
                    int dot = name.indexOf('.');
                    define(dirType, dot < 0 ? name : name.substring(0, dot));
                    continue;
                }
                if (!name.endsWith(".xml") || name.equals("public.xml")) continue;
                Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
                for (Element e : children(root)) {
                    String tag = e.getTagName(), rname = e.getAttribute("name");
                    switch (tag) {
                        case "declare-styleable":
                            for (Element a : children(e)) {
                                if (a.getTagName().equals("attr")) defineAttr(a, valueIds);
                            }
                            break;
                        case "attr":
                            defineAttr(e, valueIds);
                            break;
                        case "item":
                            define(e.getAttribute("type"), rname);
                            if (e.getAttribute("type").equals("id")) valueIds.add(rname);
                            break;
                        case "string-array": case "integer-array": case "array":
                            define("array", rname);
                            break;
                        case "public": case "eat-comment": case "skip": case "java-symbol": case "add-resource":
                            break;
                        default: // string color dimen bool integer plurals style drawable fraction id
                            if (!rname.isEmpty()) define(tag, rname);
                            if (tag.equals("id")) valueIds.add(rname);
                    }
                }
            }
        }
        plusIds.removeAll(valueIds);
        for (String id : plusIds) define("id", id);

        // 3. public.xml = R.java ids for what res/ defines
        StringBuilder pub = new StringBuilder(), items = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, String> e : rIds.entrySet()) {
            String real = defined.get(e.getKey());
            String rtype = e.getKey().substring(0, e.getKey().indexOf('/'));
            if (real == null) {
                if (System.getenv("GEN_PUBLIC_VERBOSE") != null)
                    System.err.println("GenPublicXml: R.java has " + e.getKey() + " = " + e.getValue()
                            + " but res/ does not define it: not pinned");
                continue;
            }
            pub.append("    <public type=\"").append(rtype).append("\" name=\"").append(real)
               .append("\" id=\"").append(e.getValue()).append("\" />\n");
            if (rtype.equals("id") && plusIds.contains(real)) {
                items.append("    <item type=\"id\" name=\"").append(real).append("\" />\n");
            }
            n++;
        }
        for (String d : defined.keySet()) {
            if (!rIds.containsKey(d)) {
                System.err.println("GenPublicXml: WARNING res/ defines " + d
                        + " but R.java has no id for it: aapt gives it the first free id of its type (or the first free type)");
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Generated at build time from " + rJava.getName() + " by tools/GenPublicXml.java; do not edit. -->\n"
                + "<resources>\n" + pub + items + "</resources>\n";
        out.getParentFile().mkdirs();
        Files.writeString(out.toPath(), xml, StandardCharsets.UTF_8);
        System.out.println("GenPublicXml: pinned " + n + " resources in " + out);
    }

    static void defineAttr(Element a, TreeSet<String> valueIds) {
        String name = a.getAttribute("name");
        if (name.startsWith("android:")) return;  // framework attr, only referenced
        define("attr", name);
        for (Element v : children(a)) {              // <enum>/<flag> names become id resources
            if (v.getTagName().equals("enum") || v.getTagName().equals("flag")) {
                define("id", v.getAttribute("name"));
                valueIds.add(v.getAttribute("name"));
            }
        }
    }

    static Iterable<Element> children(Element parent) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }
}
