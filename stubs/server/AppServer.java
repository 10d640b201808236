// Stand-in for the app's server (the JSON API at index.php?s=/Api/Controller/action/key/value/...
// and its HTML detail pages), for local runs and tests. JDK only, loopback only.
// Run: java stubs/server/AppServer.java <port> [data-file]   (port 0 picks a free port)
// Catalogue data (cases, designers, goods, categories, activities, articles, ads, filters) comes
// from the data file, by default stubs/server/catalogue.txt; users, topics, replies, joins,
// reservations, collections, appointments, addresses, orders, uploads and VIP applications are
// kept in memory while the process runs. Images: /img/<name>.png is a solid-colour placeholder,
// /upload/<n>.jpg serves an uploaded image back.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class AppServer {
	static final int PAGE = 5;
	static final Set<String> NEEDS_USER = Set.of("circle/add", "circle/comment", "circle/inactivity",
			"circle/mylist", "circle/del", "circle/delcomment", "circle/getvip", "index/favorites",
			"index/contact", "other/edituserimg", "other/contact", "other/mycontact", "other/address",
			"other/editaddress", "other/addresslist", "pay/order", "pay/buy", "pay/pay", "shop/confirm",
			"user/favorites", "user/mypost", "user/mycontact");

	static class User { int id; String name, pass, token, img, markId; }
	static class Topic { int id, typeId, uid; String title, content; List<String> imgs = new ArrayList<>(); long time; }
	static class Reply { int id, topicId, uid; String message; long time; boolean seen; }
	/** A user's link to an object: a collection, an activity join, a case appointment or a good reservation. */
	static class Rec { int id, uid, type, objectId; long time; }
	static class Address { int id, uid; String name, username, code, address, phone; }
	static class Order { int sn, uid, goodId, addressId; boolean confirmed; }
	record Html(int status, String body) {}

	static final Map<String, List<String[]>> cat = new HashMap<>();
	static final Map<Integer, User> users = new LinkedHashMap<>();
	static final List<Topic> topics = new ArrayList<>();
	static final List<Reply> replies = new ArrayList<>();
	static final List<Rec> favorites = new ArrayList<>(), joins = new ArrayList<>(),
			appointments = new ArrayList<>(), reservations = new ArrayList<>();
	static final List<Address> addresses = new ArrayList<>();
	static final Map<Integer, Order> orders = new HashMap<>();
	static final Map<Integer, Map<String, String>> vipApplications = new HashMap<>();
	static final Map<String, byte[]> uploads = new ConcurrentHashMap<>(), placeholders = new ConcurrentHashMap<>();
	static final Map<String, Integer> seq = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		load(args.length > 1 ? Paths.get(args[1]) : defaultData());
		// A plain socket loop rather than com.sun.net.httpserver, which refuses "//index.php".
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		ExecutorService pool = Executors.newFixedThreadPool(8);
		System.out.println("AppServer listening on http://127.0.0.1:" + server.getLocalPort() + "/");
		System.out.flush();
		while (true) {
			Socket socket = server.accept();
			pool.execute(() -> serve(socket));
		}
	}

	static Path defaultData() {
		Path p = Paths.get("stubs/server/catalogue.txt");
		if (Files.exists(p)) return p;
		return Paths.get(System.getProperty("jdk.launcher.sourcefile", "AppServer.java")).toAbsolutePath()
				.resolveSibling("catalogue.txt");
	}

	// ---- catalogue ----

	static void load(Path file) throws IOException {
		List<String[]> section = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[")) section = cat.computeIfAbsent(line.substring(1, line.length() - 1), k -> new ArrayList<>());
			else section.add(line.split("\\|", -1));
		}
		seq.put("user", 0);
		seq.put("topic", 0);
		seq.put("order", 100000);
		for (String[] d : rows("designer")) {
			addUser(Integer.parseInt(d[0]), d[1], null, "img/designer" + d[0] + ".png");
			seq.put("user", Math.max(seq.get("user"), Integer.parseInt(d[0])));
		}
		long day = 86400, now = now();
		for (String[] r : rows("topic")) {
			Topic t = new Topic();
			t.id = Integer.parseInt(r[0]);
			t.typeId = Integer.parseInt(r[1]);
			t.uid = Integer.parseInt(r[2]);
			t.title = r[3];
			t.content = r[4];
			for (int i = 1; i <= Integer.parseInt(r[5]); i++) t.imgs.add("img/topic" + t.id + "-" + i + ".png");
			t.time = now - day * (10 - t.id);
			topics.add(t);
			seq.put("topic", Math.max(seq.get("topic"), t.id));
		}
	}

	static List<String[]> rows(String section) {
		return cat.getOrDefault(section, List.of());
	}

	static String[] row(String section, int id) {
		for (String[] r : rows(section)) if (r[0].equals(String.valueOf(id))) return r;
		return null;
	}

	/** Title and relative image of an object by its type: 1 activity, 2 topic, 3 case, 4 good, 5 article. */
	static String[] object(int type, int id) {
		String[] r;
		switch (type) {
		case 1: r = row("activity", id); return r == null ? null : new String[] { r[1], "img/activity" + id + ".png" };
		case 2: Topic t = topic(id); return t == null ? null : new String[] { t.title, topicImg(t) };
		case 3: r = row("case", id); return r == null ? null : new String[] { r[1], "img/case" + id + ".png" };
		case 4: r = row("good", id); return r == null ? null : new String[] { r[3], "img/good" + id + ".png" };
		case 5: r = row("article", id); return r == null ? null : new String[] { r[2], "img/article" + id + ".png" };
		default: return null;
		}
	}

	// ---- state helpers ----

	static int next(String kind) {
		return seq.merge(kind, 1, Integer::sum);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static User addUser(int id, String name, String pass, String img) {
		User u = new User();
		u.id = id;
		u.name = name;
		u.pass = pass;
		u.img = img == null || img.isEmpty() ? "img/user" + id + ".png" : img;
		u.token = UUID.randomUUID().toString().replace("-", "");
		users.put(id, u);
		return u;
	}

	static User byName(String name) {
		for (User u : users.values()) if (u.name.equals(name)) return u;
		return null;
	}

	static Topic topic(int id) {
		for (Topic t : topics) if (t.id == id) return t;
		return null;
	}

	static String topicImg(Topic t) {
		return t.imgs.isEmpty() ? "img/topic" + t.id + ".png" : t.imgs.get(0);
	}

	static Rec find(List<Rec> list, int uid, int type, int objectId) {
		for (Rec r : list) if (r.uid == uid && r.type == type && r.objectId == objectId) return r;
		return null;
	}

	static Rec add(List<Rec> list, int uid, int type, int objectId) {
		Rec r = new Rec();
		r.id = next("rec");
		r.uid = uid;
		r.type = type;
		r.objectId = objectId;
		r.time = now();
		list.add(r);
		return r;
	}

	static <T> List<T> mine(List<T> list, User u, java.util.function.ToIntFunction<T> uid) {
		return list.stream().filter(x -> uid.applyAsInt(x) == u.id).collect(Collectors.toList());
	}

	static Address address(User u, int id) {
		for (Address a : addresses) if (a.uid == u.id && (id == 0 || a.id == id)) return a;
		return null;
	}

	static List<Reply> unread(User u) {
		return replies.stream().filter(r -> !r.seen && r.uid != u.id && topic(r.topicId).uid == u.id)
				.collect(Collectors.toList());
	}

	// ---- HTTP ----

	record Response(int status, String type, byte[] body) {}

	/** Reads one HTTP/1.1 request, answers it and closes the connection. */
	static void serve(Socket socket) {
		try (socket) {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int i = h.indexOf(':');
				if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String target = requestLine[1];
			int q = target.indexOf('?');
			Response r;
			try {
				r = respond(requestLine[0], q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1),
						headers, body, socket.getLocalPort());
			} catch (Exception e) {
				e.printStackTrace();
				r = new Response(500, JSON, json(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
			}
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			out.write(("HTTP/1.1 " + r.status() + (r.status() == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type()
					+ "\r\nContent-Length: " + r.body().length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (!requestLine[0].equals("HEAD")) out.write(r.body());
			out.flush();
		} catch (Exception e) {
			// a broken or idle connection: nothing to answer
		}
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) throw new EOFException();
			if (c != '\r') b.write(c);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";

	static Response respond(String method, String path, String query, Map<String, String> headers, byte[] body, int port) {
		if (path.startsWith("/img/") && path.endsWith(".png")) return new Response(200, "image/png", placeholder(path.substring(5, path.length() - 4)));
		if (path.startsWith("/upload/")) {
			byte[] b = uploads.get(path.substring(1));
			if (b != null) return new Response(200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
		}
		if (!path.endsWith("/index.php")) return new Response(404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
		String[] parts = form(query).getOrDefault("s", "").replaceAll("^/+", "").split("/");
		Map<String, String> p = new HashMap<>();
		for (int i = 3; i + 1 < parts.length; i += 2) p.put(parts[i], parts[i + 1]);
		if (method.equals("POST")) p.putAll(form(new String(body, StandardCharsets.UTF_8)));
		String route = parts.length > 2 && parts[0].equalsIgnoreCase("api") ? (parts[1] + "/" + parts[2]).toLowerCase() : "";
		String base = "http://" + headers.getOrDefault("host", "127.0.0.1:" + port) + "/";
		Object reply;
		synchronized (AppServer.class) {
			User u = auth(headers.get("uid"), headers.get("token"));
			reply = NEEDS_USER.contains(route) && u == null ? fail("请先登录") : route(route, p, u, base);
		}
		if (reply instanceof Html h) return new Response(h.status(), "text/html; charset=utf-8", h.body().getBytes(StandardCharsets.UTF_8));
		return new Response(200, JSON, json(reply).getBytes(StandardCharsets.UTF_8));
	}

	static User auth(String uid, String token) {
		try {
			User u = users.get(Integer.valueOf(uid.trim()));
			return u != null && u.token.equals(token) ? u : null;
		} catch (Exception e) {
			return null;
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null) return m;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static byte[] placeholder(String name) {
		return placeholders.computeIfAbsent(name, n -> {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65536f, 0.4f, 0.85f));
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return out.toByteArray();
		});
	}

	// ---- replies ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String msg, Object data) {
		return data == null ? m("code", 1, "msg", msg) : m("code", 1, "msg", msg, "data", data);
	}

	/** The base64 picture in img_data; empty when it is missing or not base64. */
	static byte[] picture(Map<String, String> p) {
		try {
			return Base64.getMimeDecoder().decode(str(p, "img_data"));
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	static Map<String, Object> fail(String msg) {
		return m("code", 0, "msg", msg);
	}

	static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(str(p, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int from = Math.min(all.size(), (Math.max(1, num(p, "p")) - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	static String abs(String base, String path) {
		return path.startsWith("http://") || path.startsWith("https://") ? path : base + path;
	}

	static Map<String, Object> session(User u, String base) {
		return m("uid", String.valueOf(u.id), "token", u.token, "username", u.name, "img", abs(base, u.img));
	}

	static Map<String, Object> caseItem(String[] c, String base) {
		User d = users.get(Integer.valueOf(c[6]));
		return m("id", Integer.valueOf(c[0]), "title", c[1], "desc", c[2],
				"img", base + "img/case" + c[0] + ".png", "user_id", c[6], "user_img", d == null ? "" : abs(base, d.img));
	}

	static Map<String, Object> topicItem(Topic t, String base) {
		return m("id", t.id, "img", abs(base, topicImg(t)), "title", t.title, "user_img", abs(base, users.get(t.uid).img));
	}

	static Map<String, Object> articleItem(String[] a, String base) {
		return m("id", Integer.valueOf(a[0]), "img", base + "img/article" + a[0] + ".png", "title", a[2],
				"content", a[3].length() > 30 ? a[3].substring(0, 30) + "…" : a[3]);
	}

	static Map<String, Object> goodItem(String[] g, String base, boolean stringId) {
		return m("id", stringId ? g[0] : (Object) Integer.valueOf(g[0]), "img", base + "img/good" + g[0] + ".png", "title", g[3]);
	}

	static Map<String, Object> addressItem(Address a) {
		return m("id", String.valueOf(a.id), "name", a.name, "username", a.username, "phone", a.phone,
				"code", a.code, "address", a.address);
	}

	static List<Object> options(String section) {
		List<Object> l = new ArrayList<>();
		l.add(m("id", "0", "name", "不限"));
		for (String[] r : rows(section)) l.add(m("id", r[0], "name", r[1]));
		return l;
	}

	static boolean matches(String field, int wanted) {
		return wanted == 0 || field.equals(String.valueOf(wanted));
	}

	static Object route(String route, Map<String, String> p, User u, String base) {
		switch (route) {
		// ---- users ----
		case "user/login": {
			String name = str(p, "username"), pass = str(p, "password");
			if (name.isEmpty() || pass.isEmpty()) return fail("账号密码不能为空");
			User found = byName(name);
			if (found == null || found.pass == null || !found.pass.equals(pass)) return fail("用户名或密码错误");
			return ok("登录成功", session(found, base));
		}
		case "user/reg": {
			String name = str(p, "username"), pass = str(p, "password");
			if (name.isEmpty() || pass.isEmpty()) return fail("账号密码不能为空");
			if (byName(name) != null) return fail("用户名已存在");
			return ok("注册成功", session(addUser(next("user"), name, pass, null), base));
		}
		case "user/otherlogin": {
			String mark = str(p, "mark_id");
			if (mark.isEmpty()) return fail("登录信息不完整");
			for (User x : users.values()) if (mark.equals(x.markId)) return ok("登录成功", session(x, base));
			int id = next("user");
			String name = str(p, "username");
			User n = addUser(id, name.isEmpty() || byName(name) != null ? "用户" + id : name, null, str(p, "user_img"));
			n.markId = mark;
			return ok("登录成功", session(n, base));
		}
		case "other/init":
			return ok("获取成功", m("is_vip", u != null && vipApplications.containsKey(u.id) ? 1 : 0,
					"new_post", u != null && !unread(u).isEmpty() ? 1 : 0));
		case "other/update": {
			String[] v = rows("version").get(0);
			return ok("获取成功", m("version_code", Integer.valueOf(v[0]), "version_url", abs(base, v[1])));
		}
		case "other/uploadimg": {
			byte[] b = picture(p);
			if (b.length == 0) return fail("图片数据无效");
			if (str(p, "type").isEmpty()) return fail("缺少图片类型");
			boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
			String path = "upload/" + next("upload") + (png ? ".png" : ".jpg");
			uploads.put(path, b);
			return ok("上传成功", m("url", path));
		}
		case "other/edituserimg": {
			String img = str(p, "imgurl");
			if (!uploads.containsKey(img)) return fail("图片不存在");
			u.img = img;
			return ok("头像修改成功", m("img", abs(base, img)));
		}
		// ---- home and articles ----
		case "other/home": {
			List<Object> ad = new ArrayList<>(), activity = new ArrayList<>(), cases = new ArrayList<>(), common = new ArrayList<>();
			for (String[] a : rows("ad")) {
				String[] o = object(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
				if (o != null) ad.add(m("object_id", a[1], "object_type", a[0], "img", abs(base, o[1])));
			}
			for (String[] a : rows("activity").subList(0, Math.min(3, rows("activity").size())))
				activity.add(m("id", Integer.valueOf(a[0]), "img", base + "img/activity" + a[0] + ".png", "title", a[1]));
			for (String[] c : rows("case").subList(0, Math.min(3, rows("case").size()))) cases.add(caseItem(c, base));
			for (String[] a : rows("article")) if (a[1].equals("1") && common.size() < 3) common.add(articleItem(a, base));
			return ok("获取成功", m("ad", ad, "activity", activity, "case", cases, "common", common));
		}
		case "other/common": {
			List<Object> l = new ArrayList<>();
			for (String[] a : page(rows("article").stream().filter(a -> matches(a[1], num(p, "type"))).collect(Collectors.toList()), p))
				l.add(articleItem(a, base));
			return ok("获取成功", l);
		}
		case "other/commoninfo": {
			String[] a = row("article", num(p, "id"));
			if (a == null) return missing();
			return htmlPage(a[2], "<p>" + esc(a[3]) + "</p>" + img(base + "img/article" + a[0] + ".png"));
		}
		// ---- circle ----
		case "circle/showlist": {
			List<Object> l = new ArrayList<>();
			if (num(p, "type") == 1) {
				boolean vipOnly = num(p, "type2") == 1;
				for (String[] a : page(rows("activity").stream().filter(a -> !vipOnly || a[2].equals("1")).collect(Collectors.toList()), p))
					l.add(m("id", Integer.valueOf(a[0]), "img", base + "img/activity" + a[0] + ".png", "title", a[1]));
			} else {
				int typeId = num(p, "type_id");
				List<Topic> all = topics.stream().filter(t -> typeId == 0 || t.typeId == typeId).collect(Collectors.toList());
				for (Topic t : page(newestFirst(all), p)) l.add(topicItem(t, base));
			}
			return ok("获取成功", l);
		}
		case "circle/add": {
			String title = str(p, "title"), content = str(p, "content");
			if (title.isEmpty() || content.isEmpty()) return fail("内容和标题不能为空");
			Topic t = new Topic();
			t.id = next("topic");
			t.typeId = num(p, "type_id");
			t.uid = u.id;
			t.title = title;
			t.content = content;
			t.imgs.addAll(strings(p.get("img_list")));
			t.time = now();
			topics.add(t);
			return ok("发布成功", m("id", t.id));
		}
		case "circle/comment": {
			Topic t = topic(num(p, "object_id"));
			if (t == null) return fail("话题不存在");
			if (str(p, "content").isEmpty()) return fail("回复内容不能为空");
			Reply r = new Reply();
			r.id = next("reply");
			r.topicId = t.id;
			r.uid = u.id;
			r.message = str(p, "content");
			r.time = now();
			r.seen = t.uid == u.id;
			replies.add(r);
			return ok("回复成功", m("id", r.id));
		}
		case "circle/showtopic": {
			Topic t = topic(num(p, "id"));
			if (t == null) return missing();
			StringBuilder b = new StringBuilder("<p class=\"meta\">" + esc(users.get(t.uid).name) + " · " + date(t.time) + "</p>");
			b.append("<p>").append(esc(t.content)).append("</p>");
			for (String i : t.imgs) b.append(img(abs(base, i)));
			List<Reply> rs = replies.stream().filter(r -> r.topicId == t.id).collect(Collectors.toList());
			b.append("<h2>回复 (").append(rs.size()).append(")</h2>");
			for (Reply r : rs)
				b.append("<div class=\"reply\"><p class=\"meta\">").append(esc(users.get(r.uid).name)).append(" · ")
						.append(date(r.time)).append("</p><p>").append(esc(r.message)).append("</p></div>");
			return htmlPage(t.title, b.toString());
		}
		case "circle/showactivity": {
			String[] a = row("activity", num(p, "id"));
			if (a == null) return missing();
			long count = joins.stream().filter(r -> r.objectId == Integer.parseInt(a[0])).count();
			return htmlPage(a[1], (a[2].equals("1") ? "<p class=\"meta\">VIP专享</p>" : "") + img(base + "img/activity" + a[0] + ".png")
					+ "<p>" + esc(a[3]) + "</p><p class=\"meta\">已报名 " + count + " 人</p>");
		}
		case "circle/inactivity": {
			int id = num(p, "activity_id");
			if (row("activity", id) == null) return fail("活动不存在");
			if (find(joins, u.id, 2, id) != null) return fail("您已报名过该活动");
			add(joins, u.id, 2, id);
			return ok("报名成功", null);
		}
		case "circle/mylist": {
			unread(u).forEach(r -> r.seen = true);
			List<Object> l = new ArrayList<>();
			for (Topic t : page(newestFirst(mine(topics, u, t -> t.uid)), p)) l.add(topicItem(t, base));
			return ok("获取成功", l);
		}
		case "circle/del": {
			Topic t = topic(num(p, "id"));
			if (t == null) return fail("话题不存在");
			if (t.uid != u.id) return fail("只能删除自己的话题");
			topics.remove(t);
			replies.removeIf(r -> r.topicId == t.id);
			return ok("删除成功", null);
		}
		case "circle/delcomment": {
			int id = num(p, "post_id");
			if (!replies.removeIf(r -> r.id == id && r.uid == u.id)) return fail("没有可删除的评论");
			return ok("删除成功", null);
		}
		case "circle/getvip": {
			if (str(p, "username").isEmpty() || str(p, "phone").isEmpty()) return fail("请填写姓名和电话");
			Map<String, String> app = new LinkedHashMap<>();
			byte[] img = picture(p);
			if (img.length == 0) return fail("请上传头像");
			for (String k : List.of("username", "phone", "address", "income", "position", "is_pay")) app.put(k, str(p, k));
			String path = "upload/" + next("upload") + ".jpg";
			uploads.put(path, img);
			app.put("img", path);
			vipApplications.put(u.id, app);
			return ok("申请已提交", null);
		}
		// ---- cases ----
		case "index/optlist":
			return ok("获取成功", m("l1", options("style"), "l2", options("layout"), "l3", options("resi")));
		case "index/showlist": {
			List<Object> l = new ArrayList<>();
			List<String[]> all = rows("case").stream().filter(c -> matches(c[3], num(p, "style"))
					&& matches(c[4], num(p, "layout")) && matches(c[5], num(p, "resi"))).collect(Collectors.toList());
			for (String[] c : page(all, p)) l.add(caseItem(c, base));
			return ok("获取成功", l);
		}
		case "index/info": {
			String[] c = row("case", num(p, "id"));
			if (c == null) return missing();
			User d = users.get(Integer.valueOf(c[6]));
			return htmlPage(c[1], "<p class=\"meta\">" + esc(c[2]) + " · " + esc(row("style", Integer.parseInt(c[3]))[1]) + " · "
					+ esc(row("layout", Integer.parseInt(c[4]))[1]) + " · " + esc(row("resi", Integer.parseInt(c[5]))[1])
					+ "</p>" + img(base + "img/case" + c[0] + ".png") + "<p>" + esc(c[7]) + "</p><p class=\"meta\">设计师："
					+ esc(d == null ? "" : d.name) + "</p>");
		}
		case "other/designer": {
			String[] d = row("designer", num(p, "id"));
			if (d == null) return fail("设计师不存在");
			List<Object> l = new ArrayList<>();
			for (String[] c : page(rows("case").stream().filter(c -> c[6].equals(d[0])).collect(Collectors.toList()), p))
				l.add(m("id", Integer.valueOf(c[0]), "title", c[1], "description", c[2], "img", base + "img/case" + c[0] + ".png"));
			return ok("获取成功", m("img", abs(base, users.get(Integer.valueOf(d[0])).img),
					"bg_img", d[3].equals("1") ? base + "img/designerbg" + d[0] + ".png" : "", "name", d[1], "user_sign", d[2], "list", l));
		}
		case "index/favorites": {
			int type = num(p, "type"), id = num(p, "id");
			if (object(type, id) == null) return fail("收藏的内容不存在");
			Rec f = find(favorites, u.id, type, id);
			if (num(p, "action") == 1) {
				if (f != null) return fail("您已收藏过了");
				add(favorites, u.id, type, id);
				return ok("收藏成功", null);
			}
			if (f == null) return fail("您还没有收藏");
			favorites.remove(f);
			return ok("已取消收藏", null);
		}
		case "index/contact": {
			int id = num(p, "id");
			if (row("case", id) == null) return fail("案例不存在");
			if (find(appointments, u.id, 1, id) != null) return fail("您已预约过该案例");
			add(appointments, u.id, 1, id);
			return ok("预约成功，设计师会尽快与您联系", null);
		}
		// ---- mall ----
		case "shop/index": {
			Map<String, Object> data = new LinkedHashMap<>();
			if (Math.max(1, num(p, "p")) == 1) {
				for (String[] slot : new String[][] { { "map", "map" }, { "push", "push" }, { "hot", "add_hot" } }) {
					List<Object> l = new ArrayList<>();
					for (String[] s : rows("shop")) {
						String[] g = s[0].equals(slot[0]) ? row("good", Integer.parseInt(s[1])) : null;
						if (g != null) l.add(goodItem(g, base, true));
					}
					data.put(slot[1], l);
				}
			}
			List<Object> l = new ArrayList<>();
			for (String[] g : page(rows("good"), p)) l.add(goodItem(g, base, true));
			data.put("list", l);
			return ok("获取成功", data);
		}
		case "shop/getmenu": {
			List<Object> l = new ArrayList<>();
			for (String[] c : rows("category"))
				if (c[1].equals(String.valueOf(num(p, "id")))) l.add(m("id", c[0], "name", c[2], "img", base + "img/category" + c[0] + ".png"));
			return ok("获取成功", l);
		}
		case "shop/showlist": {
			List<Object> l = new ArrayList<>();
			List<String[]> all = rows("good").stream().filter(g -> matches(g[1], num(p, "one_type"))
					&& matches(g[2], num(p, "two_type"))).collect(Collectors.toList());
			for (String[] g : page(all, p)) l.add(goodItem(g, base, false));
			return ok("获取成功", l);
		}
		case "shop/showinfo": {
			String[] g = row("good", num(p, "id"));
			if (g == null) return missing();
			return htmlPage(g[3], img(base + "img/good" + g[0] + ".png") + "<p class=\"price\">¥" + esc(g[4]) + "</p><p>" + esc(g[5]) + "</p>");
		}
		case "other/contact": {
			int id = num(p, "id");
			if (row("good", id) == null) return fail("商品不存在");
			if (address(u, 0) == null) return m("code", 2, "msg", "请先完善收货地址");
			if (find(reservations, u.id, 4, id) != null) return fail("您已预约过该商品");
			add(reservations, u.id, 4, id);
			return ok("预约成功", null);
		}
		case "other/mycontact": {
			List<Object> l = new ArrayList<>();
			for (Rec r : page(newestRecs(mine(reservations, u, r -> r.uid)), p)) {
				String[] g = row("good", r.objectId);
				l.add(m("id", r.id, "object_id", String.valueOf(r.objectId), "title", g[3], "img", base + "img/good" + g[0] + ".png"));
			}
			return ok("获取成功", l);
		}
		case "pay/order": {
			String[] g = row("good", num(p, "id"));
			if (g == null) return fail("商品不存在");
			Address a = address(u, 0);
			return ok("获取成功", m("info", m("title", g[3], "price", g[4], "img", base + "img/good" + g[0] + ".png"),
					"address", a == null ? null : m("id", String.valueOf(a.id), "username", a.name, "address", a.address,
							"phone", a.phone, "code", a.code)));
		}
		case "pay/buy": {
			String[] g = row("good", num(p, "id"));
			if (g == null) return fail("商品不存在");
			Address a = address(u, num(p, "mail_id"));
			if (a == null || num(p, "mail_id") == 0) return fail("收货地址不存在");
			Order o = new Order();
			o.sn = next("order");
			o.uid = u.id;
			o.goodId = Integer.parseInt(g[0]);
			o.addressId = a.id;
			orders.put(o.sn, o);
			return ok("下单成功", m("order_sn", o.sn));
		}
		case "pay/pay": {
			Order o = orders.get(num(p, "order_sn"));
			if (o == null || o.uid != u.id) return fail("订单不存在");
			String[] g = row("good", o.goodId);
			return ok("获取成功", m("order_info", "out_trade_no=\"" + o.sn + "\"&subject=\"" + g[3] + "\"&body=\"" + g[5]
					+ "\"&total_fee=\"" + g[4] + "\""));
		}
		case "shop/confirm": {
			Order o = orders.get(num(p, "order_sn"));
			if (o == null || o.uid != u.id) return fail("订单不存在");
			if (o.confirmed) return fail("该订单已确认收货");
			o.confirmed = true;
			return ok("确认收货成功", null);
		}
		// ---- user ----
		case "other/address":
		case "other/editaddress": {
			boolean edit = route.equals("other/editaddress");
			Address a = edit ? address(u, num(p, "id")) : new Address();
			if (a == null || edit && num(p, "id") == 0) return fail("收货地址不存在");
			for (String k : List.of("name", "username", "code", "address", "phone")) if (str(p, k).isEmpty()) return fail("请输入完整信息");
			if (!edit) {
				a.id = next("address");
				a.uid = u.id;
				addresses.add(a);
			}
			a.name = str(p, "name");
			a.username = str(p, "username");
			a.code = str(p, "code");
			a.address = str(p, "address");
			a.phone = str(p, "phone");
			return ok(edit ? "修改成功" : "添加成功", m("id", a.id));
		}
		case "other/addresslist":
			return ok("获取成功", mine(addresses, u, a -> a.uid).stream().map(AppServer::addressItem).collect(Collectors.toList()));
		case "user/favorites": {
			List<Object> l = new ArrayList<>();
			for (Rec r : page(newestRecs(mine(favorites, u, r -> r.uid).stream()
					.filter(r -> object(r.type, r.objectId) != null).collect(Collectors.toList())), p)) {
				String[] o = object(r.type, r.objectId);
				l.add(m("id", r.objectId, "img", abs(base, o[1]), "title", o[0], "type", r.type));
			}
			return ok("获取成功", l);
		}
		case "user/mypost": {
			unread(u).forEach(r -> r.seen = true); // the app clears its new-reply badge on this page
			List<Reply> mineR = mine(replies, u, r -> r.uid);
			Collections.reverse(mineR);
			List<Object> l = new ArrayList<>();
			for (Reply r : page(mineR, p))
				l.add(m("id", r.id, "object_id", String.valueOf(r.topicId), "img", abs(base, topicImg(topic(r.topicId))),
						"dateline", String.valueOf(r.time), "message", r.message));
			return ok("获取成功", l);
		}
		case "user/mycontact": {
			List<Rec> all = mine(appointments, u, r -> r.uid);
			all.addAll(mine(joins, u, r -> r.uid));
			List<Object> l = new ArrayList<>();
			for (Rec r : page(newestRecs(all), p)) {
				String[] o = object(r.type == 1 ? 3 : 1, r.objectId);
				l.add(m("id", r.id, "img", abs(base, o[1]), "type", String.valueOf(r.type), "object_id", String.valueOf(r.objectId),
						"title", o[0], "dateline", String.valueOf(r.time)));
			}
			return ok("获取成功", l);
		}
		default:
			return fail("接口不存在");
		}
	}

	static List<Topic> newestFirst(List<Topic> l) {
		l.sort(Comparator.comparingLong((Topic t) -> t.time).thenComparingInt(t -> t.id).reversed());
		return l;
	}

	static List<Rec> newestRecs(List<Rec> l) {
		l.sort(Comparator.comparingInt((Rec r) -> r.id).reversed());
		return l;
	}

	// ---- HTML pages ----

	static Html htmlPage(String title, String body) {
		return new Html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>"
				+ "body{font-family:sans-serif;margin:12px}img{max-width:100%;display:block;margin:8px 0}"
				+ ".meta{color:#888;font-size:90%}.price{color:#f90;font-size:120%}.reply{border-top:1px solid #eee}"
				+ "</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	static Html missing() {
		Html h = htmlPage("内容不存在", "<p>您访问的内容不存在或已被删除。</p>");
		return new Html(404, h.body());
	}

	static String img(String src) {
		return "<img src=\"" + esc(src) + "\">";
	}

	static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- JSON ----

	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		if (o instanceof Map<?, ?> map) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			map.forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof Collection<?> c) return c.stream().map(AppServer::json).collect(Collectors.joining(",", "[", "]"));
		StringBuilder b = new StringBuilder("\"");
		for (char ch : o.toString().toCharArray()) {
			if (ch == '"' || ch == '\\') b.append('\\').append(ch);
			else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
			else b.append(ch);
		}
		return b.append('"').toString();
	}

	/** The strings of a JSON array of strings, such as img_list. */
	static List<String> strings(String json) {
		List<String> out = new ArrayList<>();
		Matcher mt = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
		while (mt.find()) {
			String s = mt.group(1);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (ch != '\\') {
					b.append(ch);
					continue;
				}
				char e = s.charAt(++i);
				if (e == 'u') {
					b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
				} else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
			}
			out.add(b.toString());
		}
		return out;
	}
}
