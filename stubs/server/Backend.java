// Stands in for the app's backend (www.courseportal.example:80) and its file server (m.server.example:3520):
// users and tokens, courses, tests, rankings, discussions, circle, address book, uploads and files.
// Seed data: seed.json beside this file. State lives in memory; uploads, SMS and mail go to files in DATA.
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class Backend {

	static final String HOST = "http://www.courseportal.example";
	/**
	 * Success answers carry rescode OK. A Fail thrown by an action becomes an HTTP 200 answer
	 * carrying its code and message, so clients see errors only through rescode.
	 */
	static final int OK = 10000, NOT_LOGIN = 20002, PRAISED = 50003, FAIL = 40001;

	static File home, data;
	static JSONObject seed;
	static final SecureRandom rnd = new SecureRandom();

	// state
	static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/**
	 * Tokens never expire here. Each login adds a new entry and none is ever removed, so every
	 * token issued stays valid until the process stops.
	 */
	static final Map<String, String[]> tokens = new HashMap<String, String[]>(); // token -> {zttid, userkey}
	static final Map<String, String[]> smsCodes = new HashMap<String, String[]>(); // mobile -> {scene, code, millis}
	static final Map<String, JSONObject> courses = new LinkedHashMap<String, JSONObject>();
	static final Map<String, JSONObject> lessons = new LinkedHashMap<String, JSONObject>(); // chapterid -> lesson
	static final Map<String, Map<String, Integer>> learn = new HashMap<String, Map<String, Integer>>(); // zttid -> chapterid -> seconds
	static final Map<String, Set<String>> added = new HashMap<String, Set<String>>(); // zttid -> courseids
	static final Map<String, Map<String, String>> downloads = new HashMap<String, Map<String, String>>();
	static final List<JSONObject> results = new ArrayList<JSONObject>(); // test attempts
	static final Map<String, List<JSONObject>> discuss = new HashMap<String, List<JSONObject>>();
	static final List<JSONObject> posts = new ArrayList<JSONObject>(); // circle, newest first
	static final Set<String> certs = new LinkedHashSet<String>(); // zttid:projectid
	static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	/**
	 * One counter serves discussion, post and reply ids and upload names. Ids therefore never
	 * collide across kinds, but they are not consecutive within one kind.
	 */
	static int nextId = 1;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		home = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
		data = new File(args.length > 1 ? args[1] : "/tmp/stub-server").getAbsoluteFile();
		new File(data, "files").mkdirs();
		load();
		HttpHandler h = new HttpHandler() {
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		};
		// Both ports share one handler and listen on the loopback address only. Every path answers
		// on either port, and only the path tells requests apart.
		for (int port : new int[] { 80, 3520 }) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.createContext("/", h);
			s.setExecutor(Executors.newFixedThreadPool(8));
			s.start();
		}
		System.out.println("backend stand-in up: ports 80 and 3520, data in " + data);
	}

	static void load() throws Exception {
		seed = JSON.parseObject(new String(Files.readAllBytes(new File(home, "seed.json").toPath()), StandardCharsets.UTF_8));
		for (Object o : seed.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			users.put(u.getString("zttid"), u);
			prepUser(u);
		}
		for (Object o : seed.getJSONArray("courses")) {
			JSONObject c = (JSONObject) o;
			courses.put(c.getString("courseid"), c);
			for (Object l : c.getJSONArray("lessons")) {
				((JSONObject) l).put("courseid", c.getString("courseid"));
				lessons.put(((JSONObject) l).getString("chapterid"), (JSONObject) l);
			}
		}
		// Seed posts pass through newPost, which prepends each one, so the last entry in seed.json
		// ends up first. Their text is stored Base64-encoded, and indate is then replaced by the
		// seed's date.
		for (Object o : seed.getJSONArray("circle")) {
			JSONObject p = (JSONObject) o;
			JSONObject post = newPost(p.getString("userid"), p.getString("type"), b64(p.getString("text")), new JSONArray());
			post.put("indate", p.getString("indate"));
		}
	}

	static void prepUser(JSONObject u) {
		String[] ints = { "coin", "exp", "star", "service", "praisenum" };
		for (String k : ints)
			if (!u.containsKey(k)) u.put(k, 0);
		u.put("lv", 1 + u.getIntValue("exp") / 100);
		if (!u.containsKey("headimgurl")) u.put("headimgurl", HOST + "/files/pic/head" + u.getString("zttid") + ".png");
		u.put("vertime", String.valueOf(System.currentTimeMillis()));
	}

	// ---------------------------------------------------------------- transport

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static void serve(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/") || path.startsWith("/upload/files/")) {
				file(ex, path.substring(path.indexOf("/files/") + 7));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			JSONObject q = query(ex.getRequestURI().getRawQuery());
			Object out;
			if (path.equals("/upload/image")) {
				out = upload(ex, body, q);
			} else {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				// These three bodies are DES-encrypted with the caller's userkey, so the token is
				// looked up before any JSON parse. An unknown token answers NOT_LOGIN without
				// decrypting.
				if (path.equals("/m/course/test/submit") || path.equals("/m/pay/order/submit")
						|| path.equals("/m/pay/order/weixin/pre")) {
					String[] t = tokens.get(q.getString("token"));
					if (t == null) throw new Fail(NOT_LOGIN, "您还未登录或登录过期，请重新登录");
					text = desDecode(text, t[1]);
				}
				if (text.startsWith("{")) q.putAll(JSON.parseObject(text));
				String l = q.toJSONString();
				log(ex.getRequestMethod() + " " + path + " " + (l.length() > 400 ? l.substring(0, 400) + "..." : l));
				out = action(path, q);
				if (out == null) {
					send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
		} catch (Fail f) {
			JSONObject r = new JSONObject();
			r.put("rescode", f.code);
			r.put("msg", f.getMessage());
			log("  -> " + r);
			send(ex, 200, "application/json;charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static JSONObject query(String raw) throws Exception {
		JSONObject q = new JSONObject();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	static synchronized void log(String s) {
		System.out.println(now() + " " + s);
	}

	// the app's DES class: DES/ECB/PKCS5Padding, key = first 8 bytes of the key text (UTF-8), Base64 text
	static String desDecode(String text, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes and needs at least 8. Userkeys come only from
		// session(), which makes them exactly 8 ASCII characters.
		c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		try {
			return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail(FAIL, "数据解密失败");
		}
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject ok() {
		JSONObject r = new JSONObject(true);
		r.put("rescode", OK);
		r.put("msg", "成功");
		return r;
	}

	static JSONObject ok(String key, Object v) {
		JSONObject r = ok();
		r.put(key, v);
		return r;
	}

	static String s(JSONObject o, String k) {
		Object v = o.get(k);
		return v == null ? "" : String.valueOf(v).trim();
	}

	static int i(JSONObject o, String k, int def) {
		try {
			return Integer.parseInt(s(o, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String random(int n, String chars) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++)
			sb.append(chars.charAt(rnd.nextInt(chars.length())));
		return sb.toString();
	}

	/**
	 * index counts pages from 0, so index 2 with count 10 gives items 20 to 29. A negative index
	 * reads as 0, and one past the end gives an empty list.
	 */
	static <T> List<T> page(List<T> all, JSONObject q, int defCount) {
		int count = i(q, "count", defCount), index = i(q, "index", 0);
		int from = Math.min(all.size(), Math.max(0, index) * count);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
	}

	static void append(String file, String line) {
		try {
			FileOutputStream fo = new FileOutputStream(new File(data, file), true);
			fo.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The user of the request's token; an unknown or missing token answers 20002. */
	static JSONObject user(JSONObject q) {
		String[] t = tokens.get(s(q, "token"));
		if (t == null) throw new Fail(NOT_LOGIN, "您还未登录或登录过期，请重新登录");
		return users.get(t[0]);
	}

	/** Like user(), but an empty token is a guest (null). */
	static JSONObject guest(JSONObject q) {
		return s(q, "token").length() == 0 ? null : user(q);
	}

	static JSONObject byField(String k, String v) {
		if (v.length() == 0) return null;
		for (JSONObject u : users.values())
			if (v.equalsIgnoreCase(s(u, k))) return u;
		return null;
	}

	static boolean enterprise(JSONObject u) {
		int t = u.getIntValue("type");
		return t == 2 || t == 4 || t == 6 || t == 8;
	}

	static int service(JSONObject u) {
		String end = s(u, "enddate");
		// Dates compare as yyyy-MM-dd strings. No enddate gives 0, an end date of today or later
		// gives 2, and an earlier one gives 1.
		return end.length() == 0 ? 0 : end.compareTo(today()) >= 0 ? 2 : 1;
	}

	// ---------------------------------------------------------------- actions

	static Object action(String p, JSONObject q) throws Exception {
		// Every action runs under this one class lock, so the shared maps need no other guard
		// while an action runs. file() and upload() take the same lock only for short steps.
		synchronized (Backend.class) {
			switch (p) {
			case "/m/sms/activecode": return sms(q);
			case "/m/reg/mobile": return register(q, "mobile");
			case "/m/reg/mail": return register(q, "mail");
			case "/m/login": return login(q);
			case "/m/login/xinlangweibo": return login3p(q, "weiboid");
			case "/m/login/qq": return login3p(q, "openid");
			case "/m/findpw/mobile": return forgetMobile(q);
			case "/m/findpw/mail": return forgetMail(q);
			case "/m/userinfo": return userInfo(q);
			case "/m/userinfo/alter": return alterUser(q);
			case "/m/user/alterheadpic": return headPic(q);
			case "/m/checkin/status": return checkinStatus(q);
			case "/m/checkin": return checkin(q);
			case "/m/user/service": return ok("data", kv("service", service(user(q))));
			case "/m/myservice": return ok("data", kv("enddate", s(user(q), "enddate")));
			case "/m/find": return find();
			case "/m/find/inst": return findInst(q);
			case "/m/looppic": return looppic();
			case "/m/course/search": return search(q);
			case "/m/course/search/tags": return tags();
			case "/m/mycourse": return myCourses(q);
			case "/m/course/detail": return detail(q);
			case "/m/course/discuss": return discussList(q);
			case "/m/discuss/add": return discussAdd(q);
			case "/m/course/discuss/praise": return discussPraise(q);
			case "/m/course/test": return test(q);
			case "/m/course/test/submit": return submit(q);
			case "/m/test/my": return myTests(q);
			case "/m/ranking/project": return rankProjects(q);
			case "/m/ranking/company": return rankCompany(q);
			case "/m/ranking/platform": return rankPlatform(q);
			case "/m/myproject": return ok("rows", myProjects(user(q)));
			case "/m/mycert": return ok("rows", myProjects(user(q)));
			case "/m/mycert/get": return claimCert(q);
			case "/m/project/courselist": return projectCourses(q);
			case "/m/learn/record": return learnRecord(q);
			case "/m/course/downadd": return download(q, "0");
			case "/mcourse/downupdate": return download(q, s(q, "status"));
			case "/m/course/freetopn": return freeOpen(q);
			case "/m/pay/order": return payOrder(q);
			case "/m/pay/order/submit": return paySubmit(q);
			case "/m/pay/order/weixin/pre": return wxPre(q);
			case "/m/feedback": append("feedback.txt", now() + " " + s(q, "content")); return ok();
			case "/m/update": return ok("data", seed.getJSONObject("update"));
			case "/m/startpic": return startPic();
			case "/m/auxserverurl": return ok("data", seed.getJSONObject("aux"));
			case "/video/info": return videoInfo(q);
			case "/m/sc/bbs/list": return circleList(q);
			case "/m/sc/bbs/add": return circleAdd(q);
			case "/m/sc/bbs/reply": return circleReply(q);
			case "/m/sc/bbs/delreply": return circleDelReply(q);
			case "/m/sc/bbs/praise": return circlePraise(q, true);
			case "/m/sc/bbs/unpraise": return circlePraise(q, false);
			case "/m/sc/bbs/del": return circleDel(q);
			case "/m/sc/friend/praise": return friendPraise(q);
			case "/m/sc/addr/endept": return depts(q);
			case "/m/sc/addr/list": return deptMembers(q);
			case "/m/sc/addr/update": return deptUpdate(q);
			case "/m/sc/addr/ubaseinfo": return baseInfo(q);
			case "/m/sc/addr/uinfo": return uinfo(q);
			case "/m/sc/addr/recommend": return recommend(q);
			case "/m/sc/addr/find": return findFriend(q);
			case "/m/sc/qun/list": return qunList(q);
			case "/m/sc/qun/qunmembers": return qunMembers(q);
			default: return null;
			}
		}
	}

	static JSONObject kv(Object... a) {
		JSONObject o = new JSONObject(true);
		for (int k = 0; k < a.length; k += 2)
			o.put((String) a[k], a[k + 1]);
		return o;
	}

	// ---------------------------------------------------------------- users

	static Object sms(JSONObject q) {
		String mobile = s(q, "mobile"), scene = s(q, "scene");
		if (!mobile.matches("1\\d{10}")) throw new Fail(FAIL, "手机号码格式不正确");
		JSONObject u = byField("mobile", mobile);
		// Scenes follow their callers. register checks scene 1 and alterUser checks scene 3, and
		// both need an unused number; forgetMobile checks scene 2, which needs a registered one.
		// Any other scene gets a code with no check.
		if (("1".equals(scene) || "3".equals(scene)) && u != null) throw new Fail(FAIL, "该手机号已注册");
		if ("2".equals(scene) && u == null) throw new Fail(FAIL, "该手机号未注册");
		String code = random(6, "0123456789");
		smsCodes.put(mobile, new String[] { scene, code, String.valueOf(System.currentTimeMillis()) });
		append("sms.txt", now() + " " + mobile + " scene=" + scene + " code=" + code);
		return ok();
	}

	static void checkCode(String mobile, String scene, String code) {
		String[] c = smsCodes.get(mobile);
		// A code is good only for its own scene, within 30 minutes, and only once, since a match
		// removes it. A new request for the same number replaces the old code.
		if (c == null || !c[0].equals(scene) || !c[1].equals(code)
				|| System.currentTimeMillis() - Long.parseLong(c[2]) > 30 * 60 * 1000L)
			throw new Fail(FAIL, "验证码错误");
		smsCodes.remove(mobile);
	}

	static Object register(JSONObject q, String by) throws Exception {
		String id = s(q, by), pwd = s(q, "password");
		if (pwd.length() == 0) throw new Fail(FAIL, "密码不能为空");
		if (byField(by, id) != null || byField("username", id) != null) throw new Fail(FAIL, "该账号已注册");
		if (by.equals("mobile")) checkCode(id, "1", s(q, "activecode"));
		else if (!id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(FAIL, "邮箱格式不正确");
		// New ids are one above the largest existing id, starting at 10001. Every zttid must parse
		// as an int, seeded ones included.
		int max = 10000;
		for (String z : users.keySet())
			max = Math.max(max, Integer.parseInt(z));
		JSONObject u = new JSONObject(true);
		u.put("zttid", String.valueOf(max + 1));
		u.put("username", id);
		u.put(by, id);
		u.put("password", pwd);
		u.put("nickname", s(q, "name").length() > 0 ? s(q, "name") : id.replaceAll("@.*", ""));
		u.put("type", s(q, "type").length() > 0 ? i(q, "type", 1) : 1);
		u.put("company", s(q, "company"));
		u.put("department", s(q, "department"));
		u.put("position", s(q, "position"));
		u.put("sex", 4);
		u.put("qq", "");
		u.put("device", kv("imei", s(q, "imei"), "mac", s(q, "mac"), "os", s(q, "os"), "model", s(q, "model")));
		prepUser(u);
		users.put(u.getString("zttid"), u);
		return ok("data", session(u));
	}

	static Object login(JSONObject q) throws Exception {
		String name = s(q, "username");
		JSONObject u = byField("username", name);
		if (u == null) u = byField("mobile", name);
		if (u == null) u = byField("mail", name);
		if (u == null) throw new Fail(FAIL, "用户不存在");
		// Passwords compare ignoring case. forgetMail stores only the MD5 hex of the new password,
		// so after a reset this matches only if the client sends that digest.
		if (!s(u, "password").equalsIgnoreCase(s(q, "password"))) throw new Fail(FAIL, "密码错误");
		u.put("device", q.get("mobileinfo"));
		return ok("data", session(u));
	}

	/** Third-party sign-in: the account bound to that id, created on first use. */
	static Object login3p(JSONObject q, String idKey) throws Exception {
		String id = s(q, idKey);
		// The third-party id is taken as given, with no check against the provider. A first
		// sign-in creates an account named like openid_ followed by the id.
		if (id.length() == 0) throw new Fail(FAIL, "授权失败");
		JSONObject u = byField(idKey, id);
		if (u == null) {
			int max = 10000;
			for (String z : users.keySet())
				max = Math.max(max, Integer.parseInt(z));
			u = new JSONObject(true);
			u.put("zttid", String.valueOf(max + 1));
			u.put(idKey, id);
			u.put("username", idKey + "_" + id);
			u.put("password", "");
			u.put("nickname", s(q, "nickname"));
			u.put("sex", i(q, "sex", 4));
			u.put("type", 1);
			if (s(q, "headimgurl").length() > 0) u.put("headimgurl", s(q, "headimgurl"));
			prepUser(u);
			users.put(u.getString("zttid"), u);
		}
		JSONObject d = session(u);
		d.put("openid", id);
		return ok("data", d);
	}

	/** Issues a token and userkey (the LoginUserInfo answer) and sets the XMPP account to match. */
	static JSONObject session(JSONObject u) throws Exception {
		String token = random(32, "abcdef0123456789"), key = random(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
		tokens.put(token, new String[] { u.getString("zttid"), key });
		xmpp("adduser.sh", u.getString("zttid"), token);
		JSONObject d = new JSONObject(true);
		d.put("token", token);
		d.put("userkey", key);
		d.put("username", s(u, "username"));
		d.put("zttid", u.getString("zttid"));
		d.put("nickname", s(u, "nickname"));
		d.put("headimgurl", s(u, "headimgurl"));
		d.put("type", u.getIntValue("type"));
		d.put("checkinstatus", today().equals(s(u, "checkin")) ? 0 : 1);
		d.put("exp", u.getIntValue("exp"));
		d.put("lv", u.getIntValue("lv"));
		d.put("star", u.getIntValue("star"));
		d.put("coin", u.getIntValue("coin"));
		d.put("service", service(u));
		d.put("servicetype", enterprise(u) ? 2 : 1);
		d.put("discussright", 1);
		return d;
	}

	/** Runs stubs/xmpp/NAME ARGS when that script exists (the XMPP server's side). */
	static void xmpp(String script, String... args) {
		File f = new File(home.getParentFile(), "xmpp/" + script);
		if (!f.canExecute()) {
			log("  (no " + f + ": XMPP step skipped)");
			return;
		}
		try {
			List<String> cmd = new ArrayList<String>();
			cmd.add(f.getPath());
			Collections.addAll(cmd, args);
			Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(readAll(pr.getInputStream()), StandardCharsets.UTF_8).trim();
			pr.waitFor(20, TimeUnit.SECONDS);
			log("  " + script + " " + args[0] + " -> " + pr.exitValue() + " " + out);
		} catch (Exception e) {
			log("  " + script + " failed: " + e);
		}
	}

	static Object forgetMobile(JSONObject q) {
		JSONObject u = byField("mobile", s(q, "mobile"));
		if (u == null) throw new Fail(FAIL, "该手机号未注册");
		checkCode(s(q, "mobile"), "2", s(q, "code"));
		if (s(q, "newpwd").length() == 0) throw new Fail(FAIL, "密码不能为空");
		u.put("password", s(q, "newpwd"));
		return ok();
	}

	/** Mails a new password (the mail goes to DATA/mail.txt, the stand-in for the mail server). */
	static Object forgetMail(JSONObject q) throws Exception {
		JSONObject u = byField("mail", s(q, "mail"));
		if (u == null) throw new Fail(FAIL, "该邮箱未注册");
		String pwd = random(8, "abcdefghjkmnpqrstuvwxyz23456789");
		u.put("password", md5(pwd));
		append("mail.txt", now() + " to=" + s(u, "mail") + " 您的新密码: " + pwd);
		return ok();
	}

	static String md5(String s) throws Exception {
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	static Object userInfo(JSONObject q) {
		JSONObject u = user(q);
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "username", "nickname", "qq", "mobile", "mail", "company", "department", "position" })
			d.put(k, s(u, k));
		d.put("sex", u.getIntValue("sex"));
		d.put("headpic", s(u, "headimgurl"));
		return ok("data", d);
	}

	static Object alterUser(JSONObject q) {
		JSONObject u = user(q);
		String mobile = s(q, "mobile"), mail = s(q, "mail");
		if (mobile.length() > 0 && !mobile.equals(s(u, "mobile"))) {
			if (byField("mobile", mobile) != null) throw new Fail(FAIL, "该手机号已注册");
			checkCode(mobile, "3", s(q, "activecode"));
			u.put("mobile", mobile);
		}
		if (mail.length() > 0 && !mail.equalsIgnoreCase(s(u, "mail"))) {
			if (byField("mail", mail) != null) throw new Fail(FAIL, "该邮箱已被使用");
			u.put("mail", mail);
		}
		if (s(q, "nickname").length() > 0) u.put("nickname", s(q, "nickname"));
		if (q.containsKey("qq")) u.put("qq", s(q, "qq"));
		if (q.containsKey("sex")) u.put("sex", i(q, "sex", 4));
		u.put("vertime", String.valueOf(System.currentTimeMillis()));
		return ok();
	}

	static Object headPic(JSONObject q) throws Exception {
		JSONObject u = user(q);
		String ext = s(q, "ext").replaceAll("[^A-Za-z0-9]", "");
		byte[] img = Base64.getMimeDecoder().decode(s(q, "data"));
		if (img.length == 0) throw new Fail(FAIL, "图片为空");
		String name = "head/" + u.getString("zttid") + "_" + System.currentTimeMillis() + "." + (ext.length() > 0 ? ext : "png");
		write(name, img);
		u.put("headimgurl", HOST + "/files/" + name);
		u.put("vertime", String.valueOf(System.currentTimeMillis()));
		return ok("data", kv("headpic", u.getString("headimgurl")));
	}

	static Object checkinStatus(JSONObject q) {
		return ok("data", kv("checkin", today().equals(s(user(q), "checkin")) ? 0 : 1));
	}

	static Object checkin(JSONObject q) {
		JSONObject u = user(q);
		if (today().equals(s(u, "checkin"))) throw new Fail(FAIL, "今天已经签到过了");
		u.put("checkin", today());
		return ok("data", award(u, 5, 5));
	}

	/** Adds exp and coin; level = 1 + exp/100, star = passed courses (at most 5). */
	static JSONObject award(JSONObject u, int exp, int coin) {
		// lv and star are recomputed on every call, even with zero exp. Example: exp 195 plus 5
		// gives 200, and lv = 1 + 200/100 = 3, up from 2, so isUpLevel is true. star counts
		// distinct courses with a passing attempt, at most 5.
		int lv = u.getIntValue("lv"), star = u.getIntValue("star");
		u.put("exp", u.getIntValue("exp") + exp);
		u.put("coin", u.getIntValue("coin") + coin);
		u.put("lv", 1 + u.getIntValue("exp") / 100);
		Set<String> passed = new LinkedHashSet<String>();
		for (JSONObject r : results)
			if (r.getString("zttid").equals(u.getString("zttid")) && r.getIntValue("status") == 1) passed.add(r.getString("courseid"));
		u.put("star", Math.min(5, passed.size()));
		JSONObject d = new JSONObject(true);
		d.put("level", u.getIntValue("lv"));
		d.put("exp", u.getIntValue("exp"));
		d.put("coin", u.getIntValue("coin"));
		d.put("star", u.getIntValue("star"));
		d.put("isUpLevel", u.getIntValue("lv") > lv);
		d.put("isUpStar", u.getIntValue("star") > star);
		return d;
	}

	// ---------------------------------------------------------------- courses

	static String pic(String name) {
		return HOST + "/files/pic/" + name + ".png";
	}

	static JSONObject lessonRow(JSONObject l, JSONObject u) {
		JSONObject c = courses.get(l.getString("courseid"));
		JSONObject r = new JSONObject(true);
		String ch = l.getString("chapterid");
		r.put("chapterid", ch);
		r.put("courseid", c.getString("courseid"));
		r.put("title", l.getString("title"));
		r.put("chaptertitle", l.getString("title"));
		r.put("format", l.getIntValue("format"));
		r.put("ccid", s(l, "ccid"));
		r.put("docurl", l.getIntValue("format") == 1 ? HOST + "/files/doc/" + ch + ".pdf" : "");
		r.put("picurl", pic("lesson" + ch));
		r.put("durtion", l.getIntValue("durtion"));
		r.put("curdurtion", u == null ? 0 : learned(u, ch));
		return r;
	}

	static int learned(JSONObject u, String ch) {
		Map<String, Integer> m = learn.get(u.getString("zttid"));
		Integer v = m == null ? null : m.get(ch);
		return v == null ? 0 : v;
	}

	static boolean lessonDone(JSONObject u, JSONObject l) {
		Map<String, Integer> m = learn.get(u.getString("zttid"));
		// A lesson is done once its recorded seconds reach durtion. A lesson with no record is
		// never done, even with durtion 0.
		return m != null && m.containsKey(l.getString("chapterid")) && learned(u, l.getString("chapterid")) >= l.getIntValue("durtion");
	}

	/** A course as a list row (ClassInfo); with a user, progress and the button status. */
	static JSONObject courseRow(JSONObject c, JSONObject u) {
		JSONObject r = new JSONObject(true);
		JSONArray ls = c.getJSONArray("lessons");
		JSONObject first = ls.getJSONObject(0);
		r.put("courseid", c.getString("courseid"));
		r.put("chapterid", first.getString("chapterid"));
		r.put("title", c.getString("title"));
		r.put("picurl", pic("course" + c.getString("courseid")));
		r.put("grade", c.getIntValue("grade"));
		r.put("exp", c.getIntValue("exp"));
		r.put("instid", c.getIntValue("instid"));
		r.put("instname", college(c.getIntValue("instid")).getString("instname"));
		r.put("format", first.getIntValue("format"));
		r.put("hasexam", c.containsKey("test") ? "1" : "0");
		r.put("coursenum", ls.size());
		int learners = 0;
		for (Map<String, Integer> m : learn.values())
			for (Object l : ls)
				if (m.containsKey(((JSONObject) l).getString("chapterid"))) {
					learners++;
					break;
				}
		r.put("learnnum", learners);
		if (u != null) {
			int done = 0;
			for (Object l : ls)
				if (lessonDone(u, (JSONObject) l)) done++;
			r.put("finishnum", done);
			int tries = 0, best = 0;
			boolean passed = false;
			for (JSONObject t : attempts(u, c.getString("courseid"))) {
				tries++;
				best = Math.max(best, t.getIntValue("score"));
				passed |= t.getIntValue("status") == 1;
			}
			// A course's exp counts as earned once its test is passed. For a course without a
			// test, it counts once every lesson is done.
			r.put("curexp", passed || !c.containsKey("test") && done == ls.size() ? c.getIntValue("exp") : 0);
			// 1 study, 2 exam, 3 retake, 4 passed, 5 not passed, 6 finished (no exam)
			int st = 1;
			// Example: with all lessons done and the test never passed, the status is 2 after no
			// attempts, 3 after one, and 5 after two or more.
			if (done == ls.size()) {
				if (!c.containsKey("test")) st = 6;
				else if (passed) st = 4;
				else if (tries == 0) st = 2;
				else if (tries == 1) st = 3;
				else st = 5;
			}
			r.put("btnstatus", st);
		}
		return r;
	}

	static List<JSONObject> attempts(JSONObject u, String courseid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : results)
			if (r.getString("zttid").equals(u.getString("zttid")) && r.getString("courseid").equals(courseid)) l.add(r);
		return l;
	}

	static JSONObject college(int id) {
		for (Object o : seed.getJSONArray("colleges"))
			if (((JSONObject) o).getIntValue("instid") == id) return (JSONObject) o;
		return new JSONObject();
	}

	static Object find() {
		JSONArray rows = new JSONArray();
		for (Object o : seed.getJSONArray("colleges")) {
			JSONObject c = ((JSONObject) o).clone();
			JSONArray cs = new JSONArray();
			for (JSONObject k : courses.values())
				if (k.getIntValue("instid") == c.getIntValue("instid")) cs.add(courseRow(k, null));
			c.put("rows", cs);
			rows.add(c);
		}
		return ok("rows", rows);
	}

	static Object findInst(JSONObject q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject k : courses.values())
			if (s(k, "instid").equals(s(q, "instid"))) l.add(courseRow(k, null));
		return ok("rows", page(l, q, 10));
	}

	static Object looppic() {
		JSONArray rows = new JSONArray();
		for (Object o : seed.getJSONArray("looppic")) {
			JSONObject p = (JSONObject) o;
			rows.add(kv("type", s(p, "type"), "chapterid", s(p, "chapterid"), "picurl", pic(s(p, "pic")), "weburl", s(p, "weburl")));
		}
		return ok("rows", rows);
	}

	static Object search(JSONObject q) {
		String key = s(q, "key").toLowerCase();
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : courses.values()) {
			String hay = (s(c, "title") + " " + s(c, "tags") + " " + college(c.getIntValue("instid")).getString("instname")).toLowerCase();
			if (key.length() > 0 && hay.contains(key)) l.add(courseRow(c, null));
		}
		return ok("rows", page(l, q, 10));
	}

	static Object tags() {
		JSONArray rows = new JSONArray();
		for (Object t : seed.getJSONArray("tags"))
			rows.add(kv("tags", t));
		return ok("rows", rows);
	}

	/** Courses of the user's projects, then the ones the user started. */
	static List<JSONObject> mine(JSONObject u) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Object o : seed.getJSONArray("projects"))
			if (member((JSONObject) o, u)) for (Object c : ((JSONObject) o).getJSONArray("courses"))
				ids.add((String) c);
		Set<String> own = added.get(u.getString("zttid"));
		if (own != null) ids.addAll(own);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : ids)
			l.add(courses.get(id));
		return l;
	}

	static boolean member(JSONObject project, JSONObject u) {
		return enterprise(u) && s(project, "company").equals(s(u, "company"));
	}

	static void start(JSONObject u, String courseid) {
		Set<String> own = added.get(u.getString("zttid"));
		if (own == null) added.put(u.getString("zttid"), own = new LinkedHashSet<String>());
		own.add(courseid);
	}

	static Object myCourses(JSONObject q) {
		JSONObject u = user(q);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : mine(u))
			l.add(courseRow(c, u));
		return ok("rows", page(l, q, 10));
	}

	static JSONObject lessonOf(String chapterid) {
		JSONObject l = lessons.get(chapterid);
		// A course id also works here and means that course's first lesson. Chapter ids are tried
		// first, so an id that is both reads as the chapter.
		if (l == null && courses.containsKey(chapterid)) l = courses.get(chapterid).getJSONArray("lessons").getJSONObject(0);
		if (l == null) throw new Fail(FAIL, "课程不存在");
		return l;
	}

	static Object detail(JSONObject q) {
		JSONObject u = guest(q);
		JSONObject l = lessonOf(s(q, "chapterid"));
		JSONObject c = courses.get(l.getString("courseid"));
		JSONObject d = courseRow(c, u);
		d.putAll(lessonRow(l, u));
		d.put("title", c.getString("title"));
		d.put("picurl", pic("course" + c.getString("courseid")));
		d.put("outline", b64(s(c, "outline")));
		JSONArray rows = new JSONArray();
		for (Object o : c.getJSONArray("lessons"))
			rows.add(lessonRow((JSONObject) o, u));
		JSONObject r = ok("data", d);
		r.put("rows", rows);
		return r;
	}

	static Object learnRecord(JSONObject q) {
		JSONObject u = user(q);
		JSONObject l = lessonOf(s(q, "chapterid"));
		boolean before = lessonDone(u, l);
		Map<String, Integer> m = learn.get(u.getString("zttid"));
		if (m == null) learn.put(u.getString("zttid"), m = new HashMap<String, Integer>());
		// With durtion 600 and 300 stored, a report of 200 gives min(300, 600) = 300, so a smaller
		// report keeps the stored time. A report of 900 gives min(900, 900) = 900.
		int t = Math.min(Math.max(i(q, "learntime", 0), learned(u, l.getString("chapterid"))), Math.max(l.getIntValue("durtion"), i(q, "learntime", 0)));
		m.put(l.getString("chapterid"), t);
		start(u, l.getString("courseid"));
		return ok("data", award(u, !before && lessonDone(u, l) ? 2 : 0, 0));
	}

	static Object download(JSONObject q, String status) {
		JSONObject u = user(q);
		JSONObject l = lessonOf(s(q, "chapterid"));
		Map<String, String> m = downloads.get(u.getString("zttid"));
		if (m == null) downloads.put(u.getString("zttid"), m = new LinkedHashMap<String, String>());
		if (!status.equals("0") && !m.containsKey(l.getString("chapterid"))) throw new Fail(FAIL, "没有该下载记录");
		m.put(l.getString("chapterid"), status);
		start(u, l.getString("courseid"));
		return ok();
	}

	static Object freeOpen(JSONObject q) {
		JSONObject u = user(q);
		JSONArray rows = new JSONArray();
		for (Object ch : seed.getJSONArray("free"))
			rows.add(lessonRow(lessons.get(ch), u));
		return ok("rows", rows);
	}

	static Object videoInfo(JSONObject q) {
		guest(q);
		String id = s(q, "zttvid");
		for (JSONObject l : lessons.values())
			if (l.getIntValue("format") == 2 && id.equals(s(l, "ccid"))) return ok("data", kv("url", HOST + "/files/video/" + id + ".mp4"));
		throw new Fail(FAIL, "视频不存在");
	}

	// ---------------------------------------------------------------- discussions

	static Object discussList(JSONObject q) {
		JSONObject u = guest(q);
		String cid = s(q, "chapterid");
		// Discussions belong to the course. A chapter id is mapped to its course, so every chapter
		// of a course shows the same list.
		List<JSONObject> all = discuss.get(courses.containsKey(cid) ? cid : lessonOf(cid).getString("courseid"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (all != null) for (JSONObject d : page(all, q, 10)) {
			JSONObject r = new JSONObject(true);
			JSONObject w = users.get(d.getString("userid"));
			r.put("id", d.getString("id"));
			r.put("userid", d.getString("userid"));
			r.put("username", s(w, "nickname"));
			r.put("userheadpic", s(w, "headimgurl"));
			r.put("title", d.getString("title"));
			r.put("time", d.getString("time"));
			r.put("content", b64(d.getString("content")));
			r.put("praise", String.valueOf(d.getJSONArray("praisers").size()));
			r.put("existself", u != null && d.getJSONArray("praisers").contains(u.getString("zttid")) ? 1 : 0);
			rows.add(r);
		}
		return ok("rows", rows);
	}

	static Object discussAdd(JSONObject q) {
		JSONObject u = user(q);
		String cid = s(q, "chapterid");
		if (!courses.containsKey(cid)) cid = lessonOf(cid).getString("courseid");
		if (s(q, "content").length() == 0) throw new Fail(FAIL, "内容不能为空");
		List<JSONObject> l = discuss.get(cid);
		if (l == null) discuss.put(cid, l = new ArrayList<JSONObject>());
		l.add(0, kv("id", String.valueOf(nextId++), "courseid", cid, "userid", u.getString("zttid"), "title", s(q, "title"),
				"content", s(q, "content"), "time", now(), "praisers", new JSONArray()));
		return ok("data", award(u, 1, 1));
	}

	static Object discussPraise(JSONObject q) {
		JSONObject u = user(q);
		for (List<JSONObject> l : discuss.values())
			for (JSONObject d : l)
				if (d.getString("id").equals(s(q, "discussid"))) {
					JSONArray p = d.getJSONArray("praisers");
					if (p.contains(u.getString("zttid"))) throw new Fail(PRAISED, "你已点过赞，不能重复点赞!");
					p.add(u.getString("zttid"));
					return ok();
				}
		throw new Fail(FAIL, "评论不存在");
	}

	// ---------------------------------------------------------------- tests

	static Object test(JSONObject q) {
		user(q);
		JSONObject c = courses.get(s(q, "courseid"));
		if (c == null || !c.containsKey("test")) throw new Fail(FAIL, "该课程没有考试");
		JSONObject t = c.getJSONObject("test");
		return ok("data", kv("courseid", c.getString("courseid"), "title", c.getString("title"), "time", t.getString("time"),
				"questions", t.getJSONArray("questions")));
	}

	/** Scores the answers against the stored keys; 60 or more passes. */
	static Object submit(JSONObject q) {
		JSONObject u = user(q);
		JSONObject c = courses.get(s(q, "courseid"));
		if (c == null || !c.containsKey("test")) throw new Fail(FAIL, "该课程没有考试");
		Map<String, String> given = new HashMap<String, String>();
		JSONArray ua = q.getJSONArray("useranswer");
		if (ua != null) for (Object o : ua)
			given.put(s((JSONObject) o, "id"), s((JSONObject) o, "answer"));
		int score = 0;
		JSONArray answers = new JSONArray();
		for (Object o : c.getJSONObject("test").getJSONArray("questions")) {
			JSONObject qu = (JSONObject) o;
			// An answer must equal the stored anwser exactly after trimming, and an unanswered
			// question counts as wrong. Example: with questions worth 40 and 30, both right gives
			// 70, a pass; only the 40 right gives 40, a fail.
			boolean right = qu.getString("anwser").equals(given.get(qu.getString("id")));
			if (right) score += Integer.parseInt(qu.getString("score"));
			answers.add(kv("id", qu.getString("id"), "answer", given.get(qu.getString("id")), "right", right));
		}
		boolean passedBefore = false;
		for (JSONObject r : attempts(u, c.getString("courseid")))
			passedBefore |= r.getIntValue("status") == 1;
		int status = score >= 60 ? 1 : 0;
		results.add(kv("zttid", u.getString("zttid"), "courseid", c.getString("courseid"), "score", score, "status", status,
				"date", now(), "answers", answers, "clientscore", s(q, "score")));
		start(u, c.getString("courseid"));
		// exp and 10 coin come only with the first passing attempt. Later passes award nothing but
		// still refresh lv and star.
		return ok("data", award(u, status == 1 && !passedBefore ? c.getIntValue("exp") : 0, status == 1 && !passedBefore ? 10 : 0));
	}

	/** finishstatus 1: tests taken (best attempt); 2: tests of the user's courses not passed yet. */
	static Object myTests(JSONObject q) {
		JSONObject u = user(q);
		int fs = i(q, "finishstatus", 1);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : mine(u)) {
			if (!c.containsKey("test")) continue;
			List<JSONObject> at = attempts(u, c.getString("courseid"));
			JSONObject best = null;
			for (JSONObject r : at)
				if (best == null || r.getIntValue("score") > best.getIntValue("score")) best = r;
			boolean passed = best != null && best.getIntValue("status") == 1;
			if (fs == 1 ? at.isEmpty() : passed) continue;
			JSONObject t = new JSONObject(true);
			t.put("testid", c.getString("courseid"));
			t.put("title", c.getString("title"));
			t.put("type", 1);
			t.put("time", i(c.getJSONObject("test"), "time", 30));
			t.put("testnum", at.size());
			t.put("score", best == null ? 0 : best.getIntValue("score"));
			t.put("status", best == null ? 2 : best.getIntValue("status"));
			t.put("testdate", best == null ? "" : best.getString("date"));
			JSONObject p = projectOf(c.getString("courseid"), u);
			t.put("btime", p == null ? "" : p.getString("createtime"));
			t.put("etime", p == null ? "" : p.getString("endtime"));
			// Times compare as strings, so project dates must be written as yyyy-MM-dd HH:mm:ss.
			// Before createtime gives 2, after endtime gives 0, and in between or with no project
			// gives 1.
			t.put("isexpired", p == null ? 1 : now().compareTo(p.getString("createtime")) < 0 ? 2 : now().compareTo(p.getString("endtime")) > 0 ? 0 : 1);
			l.add(t);
		}
		return ok("rows", page(l, q, 10));
	}

	static JSONObject projectOf(String courseid, JSONObject u) {
		for (Object o : seed.getJSONArray("projects"))
			if (member((JSONObject) o, u) && ((JSONObject) o).getJSONArray("courses").contains(courseid)) return (JSONObject) o;
		return null;
	}

	// ---------------------------------------------------------------- projects, rankings

	static JSONObject projectRow(JSONObject p, JSONObject u) {
		JSONObject r = new JSONObject(true);
		for (String k : new String[] { "classesname", "instname", "classno", "createtime", "endtime", "escry", "medalcolor" })
			r.put(k, s(p, k));
		r.put("id", p.getIntValue("id"));
		r.put("pic", pic("project" + p.getIntValue("id")));
		JSONArray cs = p.getJSONArray("courses");
		int exp = 0, curexp = 0, passed = 0;
		for (Object o : cs) {
			JSONObject row = courseRow(courses.get(o), u);
			exp += row.getIntValue("exp");
			curexp += row.getIntValue("curexp");
			if (row.getIntValue("curexp") > 0) passed++;
		}
		int members = 0;
		for (JSONObject w : users.values())
			if (member(p, w)) members++;
		r.put("coursenum", cs.size());
		r.put("membernum", members);
		r.put("exp", exp);
		r.put("curexp", curexp);
		r.put("medal", cs.size());
		r.put("curmedal", passed);
		r.put("ishavecert", certs.contains(u.getString("zttid") + ":" + p.getIntValue("id")) ? 1 : 0);
		return r;
	}

	static JSONArray myProjects(JSONObject u) {
		JSONArray rows = new JSONArray();
		for (Object o : seed.getJSONArray("projects"))
			if (member((JSONObject) o, u)) rows.add(projectRow((JSONObject) o, u));
		return rows;
	}

	static JSONObject project(String id) {
		for (Object o : seed.getJSONArray("projects"))
			if (s((JSONObject) o, "id").equals(id)) return (JSONObject) o;
		throw new Fail(FAIL, "项目不存在");
	}

	static Object claimCert(JSONObject q) {
		JSONObject u = user(q);
		JSONObject p = project(s(q, "projectid"));
		JSONObject r = projectRow(p, u);
		if (!member(p, u)) throw new Fail(FAIL, "您不在该项目中");
		if (r.getIntValue("curmedal") < r.getIntValue("medal")) throw new Fail(FAIL, "尚未完成项目课程，不能领取证书");
		certs.add(u.getString("zttid") + ":" + p.getIntValue("id"));
		return ok();
	}

	static Object projectCourses(JSONObject q) {
		JSONObject u = user(q);
		JSONObject p = project(s(q, "projectid"));
		JSONArray rows = new JSONArray();
		for (Object o : p.getJSONArray("courses"))
			rows.add(courseRow(courses.get(o), u));
		JSONObject r = ok("rows", rows);
		r.put("data", projectRow(p, u));
		return r;
	}

	/** One ranking over the given users: score = sum of best test scores, finish = passed courses. */
	static JSONObject ranking(String name, List<JSONObject> who, List<JSONObject> cs, JSONObject me) {
		final Map<String, int[]> st = new HashMap<String, int[]>();
		for (JSONObject w : who) {
			int score = 0, fin = 0;
			for (JSONObject c : cs) {
				int best = -1;
				boolean pass = false;
				for (JSONObject r : attempts(w, c.getString("courseid"))) {
					best = Math.max(best, r.getIntValue("score"));
					pass |= r.getIntValue("status") == 1;
				}
				if (best > 0) score += best;
				if (pass) fin++;
			}
			st.put(w.getString("zttid"), new int[] { score, fin, w.getIntValue("exp") });
		}
		List<JSONObject> sorted = new ArrayList<JSONObject>(who);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int[] x = st.get(a.getString("zttid")), y = st.get(b.getString("zttid"));
				// Higher score ranks first, then more passed courses, then more exp. For example,
				// (120, 2, 50) ranks above (120, 1, 900).
				return x[0] != y[0] ? y[0] - x[0] : x[1] != y[1] ? y[1] - x[1] : y[2] - x[2];
			}
		});
		JSONArray list = new JSONArray();
		String mine = "-";
		for (int k = 0; k < sorted.size(); k++) {
			JSONObject w = sorted.get(k);
			int[] v = st.get(w.getString("zttid"));
			if (k < 10) list.add(kv("position", String.valueOf(k + 1), "nickname", s(w, "nickname"), "finish", String.valueOf(v[1]),
					"all", String.valueOf(cs.size()), "score", String.valueOf(v[0])));
			// position counts every ranked user, though only the top 10 are listed. It stays "-"
			// when me is not among them, as for a service account.
			if (w == me) mine = String.valueOf(k + 1);
		}
		return kv("name", name, "position", mine, "orderlist", list);
	}

	static List<JSONObject> learners() {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject u : users.values())
			if (!u.getBooleanValue("kefu")) l.add(u);
		return l;
	}

	static Object rankPlatform(JSONObject q) {
		return ok("data", ranking("平台", learners(), new ArrayList<JSONObject>(courses.values()), user(q)));
	}

	static Object rankCompany(JSONObject q) {
		JSONObject u = user(q);
		List<JSONObject> who = new ArrayList<JSONObject>();
		for (JSONObject w : learners())
			if (enterprise(w) && s(w, "company").equals(s(u, "company"))) who.add(w);
		return ok("data", ranking(s(u, "company"), who, mine(u), u));
	}

	static Object rankProjects(JSONObject q) {
		JSONObject u = user(q);
		JSONArray rows = new JSONArray();
		for (Object o : seed.getJSONArray("projects")) {
			JSONObject p = (JSONObject) o;
			if (!member(p, u)) continue;
			List<JSONObject> who = new ArrayList<JSONObject>(), cs = new ArrayList<JSONObject>();
			for (JSONObject w : learners())
				if (member(p, w)) who.add(w);
			for (Object c : p.getJSONArray("courses"))
				cs.add(courses.get(c));
			rows.add(ranking(p.getString("classesname"), who, cs, u));
		}
		return ok("rows", rows);
	}

	// ---------------------------------------------------------------- payment (the order only)

	static Object payOrder(JSONObject q) {
		JSONObject u = user(q);
		JSONObject pay = seed.getJSONObject("pay");
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + random(4, "0123456789");
		orders.put(no, kv("orderno", no, "zttid", u.getString("zttid"), "status", "unpaid"));
		return ok("data", kv("orderno", no, "monthfee", pay.getIntValue("monthfee"), "subject", pay.getString("subject"), "month", pay.getJSONArray("month")));
	}

	static JSONObject order(JSONObject q) {
		JSONObject o = orders.get(s(q, "orderno"));
		// The token goes through user(), so an unknown token answers NOT_LOGIN. An order of
		// another user answers as if it did not exist.
		if (o == null || !o.getString("zttid").equals(user(kv("token", s(q, "token"))).getString("zttid"))) throw new Fail(FAIL, "订单不存在");
		return o;
	}

	// The stand-in has no payment gateway to confirm a payment with: the order stays unpaid.
	static Object paySubmit(JSONObject q) {
		JSONObject o = order(q);
		o.put("submitted", q);
		throw new Fail(FAIL, "支付未确认");
	}

	static Object wxPre(JSONObject q) {
		JSONObject o = order(q);
		o.put("paytype", s(q, "paytype"));
		// partnerid, prepayid, noncestr and sign are made up here; no payment provider issues or
		// checks them.
		o.put("prepayid", "wx" + random(20, "0123456789abcdef"));
		return ok("data", kv("partnerid", "0000000000", "prepayid", o.getString("prepayid"), "package", "Sign=WXPay",
				"noncestr", random(16, "abcdefghijklmnopqrstuvwxyz0123456789"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
				"sign", random(32, "0123456789ABCDEF")));
	}

	static Object startPic() {
		JSONObject p = seed.getJSONObject("startpic");
		return ok("data", kv("picurl", pic(p.getString("pic")), "showtime", p.getString("showtime"), "begindate", p.getString("begindate"),
				"enddate", p.getString("enddate")));
	}

	// ---------------------------------------------------------------- circle

	static JSONObject newPost(String userid, String type, String content, JSONArray attachs) {
		String id = String.valueOf(nextId++);
		for (Object a : attachs)
			((JSONObject) a).put("cid", id);
		JSONObject p = kv("id", id, "userid", userid, "type", type, "content", content, "indate", now(), "replys", new JSONArray(),
				"praises", new JSONArray(), "attachs", attachs);
		posts.add(0, p);
		return p;
	}

	static JSONObject post(JSONObject q) {
		for (JSONObject p : posts)
			if (p.getString("id").equals(s(q, "cid"))) return p;
		throw new Fail(FAIL, "该动态已被删除");
	}

	static String showdate(String indate) throws Exception {
		long d = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(indate).getTime()) / 1000;
		if (d < 60) return "刚刚";
		if (d < 3600) return d / 60 + "分钟前";
		if (d < 86400) return d / 3600 + "小时前";
		if (d < 30 * 86400L) return d / 86400 + "天前";
		return indate.substring(0, 10);
	}

	/** The viewer's own posts and those of the viewer's friends, newest first. */
	static Object circleList(JSONObject q) throws Exception {
		JSONObject u = user(q);
		List<JSONObject> seen = new ArrayList<JSONObject>();
		Map<JSONObject, Boolean> shown = new HashMap<JSONObject, Boolean>(); // one roster read per author
		for (JSONObject p : posts) {
			JSONObject w = users.get(p.getString("userid"));
			Boolean show = shown.get(w);
			if (show == null) shown.put(w, show = w == u || ftype(w, u) == 2);
			if (show) seen.add(p);
		}
		JSONArray rows = new JSONArray();
		int from = Math.max(0, i(q, "index", 0)) * 10;
		// Pages step by 10 but carry up to 11 rows, so the last row repeats as the first row of
		// the next page; index 1 gives rows 10 to 20.
		for (int k = from; k < seen.size() && k < from + 11; k++) {
			JSONObject p = seen.get(k);
			JSONObject w = users.get(p.getString("userid"));
			JSONObject r = p.clone();
			r.put("nickname", s(w, "nickname"));
			r.put("headimgurl", s(w, "headimgurl"));
			r.put("isself", p.getString("userid").equals(u.getString("zttid")) ? "1" : "0");
			r.put("showdate", showdate(p.getString("indate")));
			boolean mine = false;
			for (Object o : p.getJSONArray("praises"))
				mine |= ((JSONObject) o).getString("userid").equals(u.getString("zttid"));
			r.put("ispraise", mine);
			rows.add(r);
		}
		JSONObject r = ok("rows", rows);
		r.put("data", kv("count", String.valueOf(seen.size())));
		return r;
	}

	static Object circleAdd(JSONObject q) {
		JSONObject u = user(q);
		if (s(q, "content").length() == 0) throw new Fail(FAIL, "内容不能为空");
		JSONArray attachs = new JSONArray();
		JSONArray in = q.getJSONArray("attachs");
		if (in != null) for (Object o : in) {
			JSONObject a = (JSONObject) o;
			attachs.add(kv("title", s(a, "title"), "courseid", s(a, "courseid"), "thumbnail", s(a, "thumbnail"), "url", s(a, "url")));
		}
		newPost(u.getString("zttid"), s(q, "type").length() > 0 ? s(q, "type") : "1", s(q, "content"), attachs);
		return ok();
	}

	/** Tells the post's owner of a reply (1) or praise (2): a headline through the XMPP server. */
	static void notice(JSONObject p, JSONObject from, String type) {
		String owner = p.getString("userid");
		// The owner gets no notice for a reply or praise on their own post. The script runs on its
		// own thread, so the answer does not wait for it.
		if (owner.equals(from.getString("zttid"))) return;
		final String[] a = { owner, type };
		new Thread() {
			public void run() {
				xmpp("push.sh", a);
			}
		}.start();
	}

	static Object circleReply(JSONObject q) {
		JSONObject u = user(q);
		JSONObject p = post(q);
		if (s(q, "content").length() == 0) throw new Fail(FAIL, "内容不能为空");
		String to = s(q, "touserid");
		JSONObject tu = users.get(to);
		p.getJSONArray("replys").add(kv("rid", String.valueOf(nextId++), "cid", p.getString("id"), "userid", u.getString("zttid"),
				"nickname", s(u, "nickname"), "touserid", tu == null ? "-1" : to, "tonickname", tu == null ? "" : s(tu, "nickname"),
				"content", s(q, "content")));
		notice(p, u, "1");
		return ok("rows", p.getJSONArray("replys"));
	}

	static Object circleDelReply(JSONObject q) {
		JSONObject u = user(q);
		JSONObject p = post(q);
		JSONArray rs = p.getJSONArray("replys");
		for (int k = 0; k < rs.size(); k++)
			if (rs.getJSONObject(k).getString("rid").equals(s(q, "rid"))) {
				if (!rs.getJSONObject(k).getString("userid").equals(u.getString("zttid"))) throw new Fail(FAIL, "只能收回自己的评论");
				rs.remove(k);
				return ok("rows", rs);
			}
		throw new Fail(FAIL, "评论不存在");
	}

	static Object circlePraise(JSONObject q, boolean on) {
		JSONObject u = user(q);
		JSONObject p = post(q);
		JSONArray ps = p.getJSONArray("praises");
		for (int k = 0; k < ps.size(); k++)
			if (ps.getJSONObject(k).getString("userid").equals(u.getString("zttid"))) {
				if (on) throw new Fail(PRAISED, "你已点过赞，不能重复点赞!");
				ps.remove(k);
				return ok("rows", ps);
			}
		if (on) {
			ps.add(kv("cid", p.getString("id"), "userid", u.getString("zttid"), "nickname", s(u, "nickname")));
			notice(p, u, "2");
		}
		return ok("rows", ps);
	}

	static Object circleDel(JSONObject q) {
		JSONObject u = user(q);
		JSONObject p = post(q);
		if (!p.getString("userid").equals(u.getString("zttid"))) throw new Fail(FAIL, "只能删除自己的动态");
		posts.remove(p);
		return ok();
	}

	static Object friendPraise(JSONObject q) {
		JSONObject u = user(q);
		JSONObject w = users.get(s(q, "userid"));
		if (w == null) throw new Fail(FAIL, "用户不存在");
		JSONArray by = w.getJSONArray("praisers");
		if (by == null) w.put("praisers", by = new JSONArray());
		if (by.contains(u.getString("zttid"))) throw new Fail(PRAISED, "你已点过赞，不能重复点赞!");
		by.add(u.getString("zttid"));
		w.put("praisenum", w.getIntValue("praisenum") + 1);
		return ok("data", kv("praisenum", w.getIntValue("praisenum")));
	}

	// ---------------------------------------------------------------- address book

	static List<JSONObject> colleagues(JSONObject u, String dept) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject w : users.values())
			if (enterprise(w) && s(w, "company").equals(s(u, "company")) && (dept.length() == 0 || dept.equals(s(w, "department")))) l.add(w);
		return l;
	}

	static Object depts(JSONObject q) {
		JSONObject u = user(q);
		Map<String, Integer> n = new LinkedHashMap<String, Integer>();
		if (enterprise(u)) for (JSONObject w : colleagues(u, "")) {
			Integer c = n.get(s(w, "department"));
			n.put(s(w, "department"), c == null ? 1 : c + 1);
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, Integer> e : n.entrySet())
			rows.add(kv("deptname", e.getKey(), "membernum", e.getValue()));
		return ok("rows", rows);
	}

	static JSONObject memberRow(JSONObject w, JSONObject viewer) {
		JSONObject r = new JSONObject(true);
		String dept = s(w, "department");
		r.put("zttid", Long.parseLong(w.getString("zttid")));
		r.put("zttidStr", w.getString("zttid"));
		r.put("jid", w.getString("zttid") + "@" + seed.getJSONObject("aux").getString("ofserver"));
		r.put("nickname", s(w, "nickname"));
		r.put("headimgurl", s(w, "headimgurl"));
		r.put("department", dept);
		r.put("deptfrist", dept);
		r.put("deptother", dept);
		r.put("vertime", s(w, "vertime"));
		r.put("dotype", 1);
		r.put("ftype", ftype(w, viewer));
		return r;
	}

	/** 1 customer service, 2 friend, 3 asked (not both ways), 0 stranger: from the viewer's roster in the XMPP server's store. */
	static int ftype(JSONObject w, JSONObject viewer) {
		if (w.getBooleanValue("kefu")) return 1;
		String dir = System.getenv("ZTT_XMPP_DATA") != null ? System.getenv("ZTT_XMPP_DATA") : "/tmp/ztt-xmpp";
		String domain = seed.getJSONObject("aux").getString("ofserver");
		// Reads the roster the XMPP server keeps on disk, under a directory taken from the
		// environment or a default. Dots in the domain are written as %2e in that path.
		File f = new File(dir, domain.replace(".", "%2e") + "/roster/" + viewer.getString("zttid") + ".dat");
		try {
			String t = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			int at = t.indexOf("[\"" + w.getString("zttid") + "@" + domain + "\"]");
			if (at < 0) return 0;
			int end = t.indexOf("\n\t[", at + 2); // the next entry (its fields sit one tab deeper)
			// Only the contact's own entry is searched: subscription both gives 2 and any other
			// entry gives 3. No roster file or no entry gives 0.
			return t.substring(at, end < 0 ? t.length() : end).contains("[\"subscription\"] = \"both\"") ? 2 : 3;
		} catch (Exception e) {
			return 0;
		}
	}

	static String maxver(List<JSONObject> l) {
		long m = 0;
		for (JSONObject w : l)
			m = Math.max(m, Long.parseLong(s(w, "vertime")));
		return String.valueOf(m);
	}

	static JSONObject members(List<JSONObject> all, JSONObject q, int count, JSONObject viewer) {
		JSONArray rows = new JSONArray();
		for (JSONObject w : page(all, q, count))
			rows.add(memberRow(w, viewer));
		JSONObject r = ok("rows", rows);
		r.put("data", kv("maxvertime", maxver(all)));
		return r;
	}

	static Object deptMembers(JSONObject q) {
		JSONObject u = user(q);
		return members(colleagues(u, s(q, "dept")), q, 100, u);
	}

	/** Members changed after maxvertime. */
	static Object deptUpdate(JSONObject q) {
		JSONObject u = user(q);
		long since = 0;
		try {
			since = Long.parseLong(s(q, "maxvertime"));
		} catch (NumberFormatException e) {
		}
		List<JSONObject> all = colleagues(u, s(q, "dept")), changed = new ArrayList<JSONObject>();
		for (JSONObject w : all)
			if (Long.parseLong(s(w, "vertime")) > since) changed.add(w);
		JSONObject r = members(changed, q, 100, u);
		r.put("data", kv("maxvertime", maxver(all)));
		return r;
	}

	static Object baseInfo(JSONObject q) {
		JSONObject u = user(q);
		JSONArray rows = new JSONArray();
		// Ids may be split by commas, semicolons or spaces and may carry a JID domain, which is
		// cut off before the lookup. Unknown ids are skipped.
		for (String z : s(q, "zttids").split("[,;\\s]+")) {
			JSONObject w = users.get(z.replaceAll("@.*", ""));
			if (w != null) rows.add(kv("zttid", w.getString("zttid"), "nickname", s(w, "nickname"), "headimgurl", s(w, "headimgurl"), "ftype", ftype(w, u)));
		}
		return ok("rows", rows);
	}

	/** One answer for 8197 (CircleOtnerInfoMation) and 8199 (UserDetailInfo). */
	static Object uinfo(JSONObject q) {
		JSONObject u = user(q);
		JSONObject w = users.get(s(q, "zttid"));
		if (w == null) throw new Fail(FAIL, "用户不存在");
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "zttid", "nickname", "headimgurl", "company", "department", "position", "mobile", "qq", "mail" })
			d.put(k, s(w, k));
		d.put("lv", w.getIntValue("lv"));
		d.put("star", w.getIntValue("star"));
		d.put("praisenum", w.getIntValue("praisenum"));
		d.put("ftype", w == u ? 0 : ftype(w, u));
		return ok("data", d);
	}

	static Object recommend(JSONObject q) {
		JSONObject u = user(q);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject w : colleagues(u, s(u, "department")))
			if (w != u) l.add(w);
		for (JSONObject w : users.values())
			if (w != u && !l.contains(w) && !w.getBooleanValue("kefu")) l.add(w);
		for (JSONObject w : new ArrayList<JSONObject>(l))
			if (ftype(w, u) == 2) l.remove(w);
		return members(l, q, 10, u);
	}

	static Object findFriend(JSONObject q) {
		JSONObject u = user(q);
		String key = s(q, "key").toLowerCase();
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (key.length() > 0) for (JSONObject w : users.values())
			if (w != u && (s(w, "nickname").toLowerCase().contains(key) || key.equals(s(w, "mobile")) || key.equalsIgnoreCase(s(w, "mail"))
					|| key.equals(w.getString("zttid")) || s(w, "username").toLowerCase().equals(key))) l.add(w);
		return members(l, q, 10, u);
	}

	// ---------------------------------------------------------------- groups: the XMPP server's rooms

	/** Asks the XMPP server (mod_ztt's HTTP routes) about its rooms: a JSON array, empty when it is not there. */
	static JSONArray xmppGet(String route) {
		try {
			// Any failure, timeout or non-array answer from the local XMPP service gives an empty
			// array and a log line, so groups just show as none.
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:5280/ztt/" + route).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(5000);
			return JSON.parseArray(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			log("  xmpp " + route + ": " + e);
			return new JSONArray();
		}
	}

	static Object qunList(JSONObject q) throws Exception {
		JSONArray rows = xmppGet("rooms?zttid=" + java.net.URLEncoder.encode(user(q).getString("zttid"), "UTF-8"));
		for (Object o : rows)
			if (s((JSONObject) o, "headimgurl").length() == 0) ((JSONObject) o).put("headimgurl", pic("qun"));
		return ok("rows", rows);
	}

	static Object qunMembers(JSONObject q) throws Exception {
		JSONObject u = user(q);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : xmppGet("members?qunid=" + java.net.URLEncoder.encode(s(q, "ztt_qunid"), "UTF-8"))) {
			JSONObject w = users.get(s((JSONObject) o, "zttid"));
			if (w != null) l.add(w);
		}
		JSONArray rows = new JSONArray();
		for (JSONObject w : l)
			rows.add(memberRow(w, u));
		JSONObject r = ok("rows", rows);
		r.put("data", kv("maxvertime", maxver(l)));
		return r;
	}

	// ---------------------------------------------------------------- files

	static void write(String name, byte[] b) throws Exception {
		File f = new File(data, "files/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
	}

	/** Multipart picture upload (port 3520): stores each file and a thumbnail; answers [{url, thumbnail}]. */
	static Object upload(HttpExchange ex, byte[] body, JSONObject q) throws Exception {
		JSONObject u;
		synchronized (Backend.class) {
			u = user(q);
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || !ct.contains("boundary=")) throw new Fail(FAIL, "不是文件上传");
		// The delimiter is "--" plus the boundary, cut at the first quote or semicolon. For
		// example, boundary=XyZ; charset=utf-8 gives --XyZ.
		byte[] bound = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replaceAll("[\";].*$", "").replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload/files/";
		if (ex.getRequestHeaders().getFirst("Host") == null) base = seed.getJSONObject("aux").getString("fileserverurl") + "/upload/files/";
		JSONArray out = new JSONArray();
		int pos = indexOf(body, bound, 0);
		while (pos >= 0) {
			// A part's headers start after its delimiter and CRLF and end at the first blank line.
			// Its content runs to the CRLF before the next delimiter, and the closing delimiter,
			// which has no next one, ends the loop.
			int hs = pos + bound.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(), hs);
			int next = indexOf(body, bound, hs);
			if (he < 0 || next < 0) break;
			String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
			java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (fm.find()) {
				byte[] file = java.util.Arrays.copyOfRange(body, he + 4, next - 2);
				String ext = fm.group(1).contains(".") ? fm.group(1).substring(fm.group(1).lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "jpg";
				String name = u.getString("zttid") + "_" + System.currentTimeMillis() + "_" + (nextId++) + "." + ext;
				write("up/" + name, file);
				String thumb = thumbnail("up/" + name, file);
				out.add(kv("url", base + "up/" + name, "thumbnail", base + (thumb != null ? thumb : "up/" + name)));
			}
			pos = next;
		}
		log("upload by " + u.getString("zttid") + " -> " + out);
		if (out.isEmpty()) throw new Fail(FAIL, "没有文件");
		return out;
	}

	static String thumbnail(String name, byte[] file) {
		try {
			BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(file));
			if (img == null) return null;
			// Scales the longer side down to 200 px and never up: 800x600 gives k = 0.25 and
			// 200x150, while 100x50 stays as it is. Bytes ImageIO cannot read give null, and the
			// original is linked as the thumbnail instead.
			double k = Math.min(1.0, 200.0 / Math.max(img.getWidth(), img.getHeight()));
			int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
			BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = t.createGraphics();
			g.drawImage(img, 0, 0, w, h, null);
			g.dispose();
			String tn = name.replaceAll("\\.[^.]*$", "") + "_thumb.jpg";
			File f = new File(data, "files/" + tn);
			ImageIO.write(t, "jpg", f);
			return tn;
		} catch (Exception e) {
			return null;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int k = Math.max(0, from); k <= a.length - b.length; k++) {
			for (int j = 0; j < b.length; j++)
				if (a[k + j] != b[j]) continue outer;
			return k;
		}
		return -1;
	}

	/** Serves DATA/files; pictures, PDFs and videos the catalogue names are generated on first use. */
	static void file(HttpExchange ex, String name) throws Exception {
		if (name.contains("..")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		File f = new File(data, "files/" + name);
		synchronized (Backend.class) { // one writer: a second request must not read the file while it is rewritten
			if (!f.isFile()) {
				byte[] gen = generate(name);
				if (gen == null) {
					send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
					return;
				}
				write(name, gen);
			}
		}
		// Handles one range only. bytes=100-199 sends 100 bytes with status 206, bytes=100- runs
		// to the end, and bytes=-100 sends the last 100; a start at or past the end gives 416.
		long len = f.length(), from = 0, to = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = r[0].length() > 0 ? Long.parseLong(r[0].trim()) : len - Long.parseLong(r[1].trim());
			if (r[0].length() > 0 && r.length > 1 && r[1].trim().length() > 0) to = Math.min(len - 1, Long.parseLong(r[1].trim()));
			if (from >= len) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
				: name.matches(".*\\.jpe?g") ? "image/jpeg" : name.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long n = to - from + 1;
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(n));
			ex.sendResponseHeaders(status, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(status, n);
		OutputStream os = ex.getResponseBody();
		RandomAccessFile in = new RandomAccessFile(f, "r");
		in.seek(from);
		byte[] buf = new byte[16384];
		try {
			while (n > 0) {
				int k = in.read(buf, 0, (int) Math.min(buf.length, n));
				if (k <= 0) break;
				os.write(buf, 0, k);
				n -= k;
			}
		} finally {
			in.close();
			os.close();
		}
	}

	static byte[] generate(String name) throws Exception {
		java.util.regex.Matcher m;
		if ((m = java.util.regex.Pattern.compile("pic/([A-Za-z0-9_]+)\\.png").matcher(name)).matches()) {
			BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			int h = m.group(1).hashCode();
			// Each channel is 80 plus 7 bits of the name's hash, so it falls between 80 and 207,
			// and a given name always draws the same color.
			g.setColor(new Color(80 + (h & 0x7f), 80 + (h >> 8 & 0x7f), 80 + (h >> 16 & 0x7f)));
			g.fillRect(0, 0, 320, 180);
			g.setColor(Color.WHITE);
			g.fillRect(20, 130, 280, 20);
			g.dispose();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bo);
			return bo.toByteArray();
		}
		if ((m = java.util.regex.Pattern.compile("doc/([0-9]+)\\.pdf").matcher(name)).matches()) {
			JSONObject l = lessons.get(m.group(1));
			if (l == null || l.getIntValue("format") != 1) return null;
			return pdf("Course " + l.getString("courseid") + " - chapter " + l.getString("chapterid"));
		}
		if ((m = java.util.regex.Pattern.compile("video/([A-Za-z0-9]+)\\.mp4").matcher(name)).matches()) {
			for (JSONObject l : lessons.values())
				if (m.group(1).equals(s(l, "ccid"))) {
					// an ftyp box and a free box of filler: a small stand-in for the lesson video
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					// Each box starts with its big-endian size: 24 for ftyp and 262144 for free,
					// counting its 8-byte header. The filler is seeded by the ccid, so the file
					// comes out the same each time.
					bo.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' });
					int size = 256 * 1024;
					bo.write(new byte[] { (byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e' });
					byte[] fill = new byte[size - 8];
					new java.util.Random(m.group(1).hashCode()).nextBytes(fill);
					bo.write(fill);
					return bo.toByteArray();
				}
		}
		if (name.equals("app.apk")) {
			// the update package (4130 apkurl): a zip with one entry, a stand-in for a real APK
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bo);
			z.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
			z.write("<manifest package=\"com.torrabex.app.mlc\"/>".getBytes(StandardCharsets.UTF_8));
			z.close();
			return bo.toByteArray();
		}
		return null;
	}

	/** A one-page PDF showing the text. */
	static byte[] pdf(String text) throws Exception {
		String stream = "BT /F1 24 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] off = new int[objs.length];
		for (int k = 0; k < objs.length; k++) {
			// Offsets are character counts. They equal byte offsets in the ISO-8859-1 output only
			// while every character is a single byte there, which holds for ASCII text.
			off[k] = sb.length();
			sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : off)
			sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
