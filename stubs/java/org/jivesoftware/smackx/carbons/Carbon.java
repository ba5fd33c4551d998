// Stand-in for Smack's XEP-0280 Carbon extension (missing from Smack 3.2.1): <received/> or <sent/> in urn:xmpp:carbons:2.
package org.jivesoftware.smackx.carbons;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.forward.Forwarded;
import org.xmlpull.v1.XmlPullParser;

public class Carbon implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:carbons:2";

    public enum Direction { received, sent }

    private final Direction dir;
    private final Forwarded fwd;

    public Carbon(Direction dir, Forwarded fwd) {
        this.dir = dir;
        this.fwd = fwd;
    }

    public Direction getDirection() {
        return dir;
    }

    public Forwarded getForwarded() {
        return fwd;
    }

    public String getElementName() {
        return dir.toString();
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<" + dir + " xmlns=\"" + NAMESPACE + "\">" + (fwd != null ? fwd.toXML() : "") + "</" + dir + ">";
    }

    /** Parses received or sent; the parser sits on its start tag. */
    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Direction dir = Direction.valueOf(parser.getName());
            Forwarded fwd = null;
            while (true) {
                int ev = parser.next();
                if (ev == XmlPullParser.START_TAG && Forwarded.ELEMENT.equals(parser.getName())) {
                    fwd = (Forwarded) new Forwarded.Provider().parseExtension(parser);
                } else if (ev == XmlPullParser.END_TAG && dir.toString().equals(parser.getName())) {
                    break;
                }
            }
            // A received or sent element with no forwarded child still yields a Carbon here, with
            // getForwarded() null; the library's provider throws instead.
            return new Carbon(dir, fwd);
        }
    }
}
