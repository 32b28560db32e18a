/*
 * Stand-in for the microblog service that the app talks to (api.t.microblog.example and
 * api.microblog-service.example), which can't be had here. One in-memory store, seeded at start,
 * serves both names: sign-in checks with Basic credentials (over https only), timelines and lists
 * built from the store and paged, writes that change the store, and the users' avatars.
 *
 * Run: java stubs/MicroblogServer.java KEYSTORE PASSWORD  (http on 127.0.0.1:80, https on :443)
 * The JVM of the app is pointed at it by -Djdk.net.hosts.file=stubs/hosts and by
 * -Djavax.net.ssl.trustStore=KEYSTORE.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MicroblogServer {

	static final String HOST = "http://api.t.microblog.example";

	static class User {
		long id;
		String name, password, screenName, description, location, url;
		Date createdAt;
		Set<Long> follows = new LinkedHashSet<>();
		List<Long> favourites = new ArrayList<>();
	}

	static class Status {
		long id, userId, inReplyTo, retweetOf;
		String text, source;
		Date createdAt;
	}

	static class Message {
		long id, sender, recipient;
		String text;
		Date createdAt;
	}

	final Map<Long, User> users = new LinkedHashMap<>();
	final List<Status> statuses = new ArrayList<>(); // newest first
	final List<Message> messages = new ArrayList<>(); // newest first
	long nextId = 1000;

	// ------------------------------------------------------------------ seed data

	User addUser(long id, String name, String screenName, String description, String location) {
		User u = new User();
		u.id = id;
		u.name = name;
		u.password = "123456";
		u.screenName = screenName;
		u.description = description;
		u.location = location;
		u.url = "/u/" + id;
		u.createdAt = new Date(System.currentTimeMillis() - 400L * 24 * 3600 * 1000);
		users.put(id, u);
		return u;
	}

	Status addStatus(long userId, String text, long inReplyTo, long retweetOf, Date at) {
		Status s = new Status();
		s.id = nextId++;
		s.userId = userId;
		s.text = text;
		s.source = "网页";
		s.inReplyTo = inReplyTo;
		s.retweetOf = retweetOf;
		s.createdAt = at;
		statuses.add(0, s);
		return s;
	}

	Message addMessage(long sender, long recipient, String text, Date at) {
		Message m = new Message();
		m.id = nextId++;
		m.sender = sender;
		m.recipient = recipient;
		m.text = text;
		m.createdAt = at;
		messages.add(0, m);
		return m;
	}

	void seed() {
		User zhang = addUser(1, "zhangsan", "张三", "热爱生活，喜欢分享", "北京 海淀");
		User li = addUser(2, "lisi", "李四", "摄影爱好者", "上海 浦东");
		User wang = addUser(3, "wangwu", "王五", "读书与旅行", "广东 广州");
		addUser(4, "zhaoliu", "赵六", "", "四川 成都"); // a newcomer without a signature
		zhang.follows.add(2L);
		zhang.follows.add(3L);
		li.follows.add(1L);
		wang.follows.add(1L);
		long start = System.currentTimeMillis() - 30L * 3600 * 1000;
		long[] authors = { 1, 2, 3, 4 };
		for (int i = 1; i <= 24; i++) {
			addStatus(authors[i % 4], "第" + i + "条微博：今天天气不错", 0, 0, new Date(start + i * 3600L * 1000));
		}
		Status zhangPost = statuses.stream().filter(s -> s.userId == 1).findFirst().get();
		Status lisiPost = statuses.stream().filter(s -> s.userId == 2).findFirst().get();
		Date recent = new Date(System.currentTimeMillis() - 3L * 3600 * 1000);
		addStatus(2, "回复@张三：说得好", zhangPost.id, 0, recent);
		addStatus(1, lisiPost.text, 0, lisiPost.id, recent);
		addStatus(3, zhangPost.text, 0, zhangPost.id, recent);
		zhang.favourites.add(lisiPost.id);
		li.favourites.add(zhangPost.id);
		addMessage(2, 1, "周末一起去拍照吧", recent);
		addMessage(1, 2, "好啊，周六上午见", recent);
		addMessage(3, 1, "书已经寄出了", recent);
	}

	// ------------------------------------------------------------------ XML

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String date(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(d);
	}

	long followers(User u) {
		return users.values().stream().filter(x -> x.follows.contains(u.id)).count();
	}

	String userXml(User u) {
		return "<user><id>" + u.id + "</id><name>" + esc(u.name) + "</name><screen_name>" + esc(u.screenName)
				+ "</screen_name><location>" + esc(u.location) + "</location><description>" + esc(u.description)
				+ "</description><profile_image_url>" + HOST + "/avatar/" + u.id + ".png</profile_image_url><url>"
				+ esc(u.url) + "</url><created_at>" + date(u.createdAt) + "</created_at><followers_count>"
				+ followers(u) + "</followers_count><friends_count>" + u.follows.size()
				+ "</friends_count><favourites_count>" + u.favourites.size() + "</favourites_count><statuses_count>"
				+ statuses.stream().filter(s -> s.userId == u.id).count() + "</statuses_count></user>";
	}

	String statusXml(Status s, String tag) {
		StringBuilder b = new StringBuilder("<" + tag + "><created_at>" + date(s.createdAt) + "</created_at><id>" + s.id
				+ "</id><text>" + esc(s.text) + "</text><source>" + esc(s.source) + "</source>");
		if (s.inReplyTo != 0) {
			b.append("<in_reply_to_status_id>").append(s.inReplyTo).append("</in_reply_to_status_id>");
		}
		b.append(userXml(users.get(s.userId)));
		Status original = find(s.retweetOf);
		if (original != null) {
			b.append(statusXml(original, "retweeted_status"));
		}
		return b.append("</").append(tag).append(">").toString();
	}

	String messageXml(Message m) {
		return "<direct_message><id>" + m.id + "</id><text>" + esc(m.text) + "</text><created_at>" + date(m.createdAt)
				+ "</created_at><sender>" + userXml(users.get(m.sender)) + "</sender><recipient>"
				+ userXml(users.get(m.recipient)) + "</recipient></direct_message>";
	}

	static <T> List<T> page(List<T> all, Map<String, String> q) {
		int count = Integer.parseInt(q.getOrDefault("count", "20"));
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
		return all.subList(from, Math.min(all.size(), from + count));
	}

	String statuses(Predicate<Status> p, Map<String, String> q) {
		return statusList(statuses.stream().filter(p).collect(Collectors.toList()), q);
	}

	String statusList(List<Status> list, Map<String, String> q) {
		return "<statuses>" + page(list, q).stream().map(s -> statusXml(s, "status")).collect(Collectors.joining())
				+ "</statuses>";
	}

	String users(Predicate<User> p, Map<String, String> q) {
		List<User> list = users.values().stream().filter(p).collect(Collectors.toList());
		return "<users>" + page(list, q).stream().map(this::userXml).collect(Collectors.joining()) + "</users>";
	}

	String messages(Predicate<Message> p, Map<String, String> q) {
		List<Message> list = messages.stream().filter(p).collect(Collectors.toList());
		return "<direct_messages>" + page(list, q).stream().map(this::messageXml).collect(Collectors.joining())
				+ "</direct_messages>";
	}

	// ------------------------------------------------------------------ requests

	Status find(long id) {
		return statuses.stream().filter(s -> s.id == id).findFirst().orElse(null);
	}

	User byName(String name) {
		return users.values().stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
	}

	static long num(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return -1;
		}
	}

	static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	User signedIn(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String[] np = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		User u = byName(np[0]);
		return u != null && np.length == 2 && u.password.equals(np[1]) ? u : null;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static String ok(boolean done) {
		return done ? "<result>true</result>" : "<error>refused</error>";
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		if (path.startsWith("/avatar/")) {
			User u = users.get(num(path.substring(8).replace(".png", "")));
			if (u == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "image/png", avatar(u));
			}
			return;
		}
		String xml;
		if (path.equals("/statuses/public_timeline.xml")) {
			xml = statuses(s -> true, q);
		} else if (path.equals("/users/show.xml")) {
			User u = byName(q.getOrDefault("id", ""));
			xml = u == null ? null : "<response>" + userXml(u) + "</response>";
		} else if (!(ex instanceof HttpsExchange)) {
			// the signed-in requests carry the account's credentials, so they are served over https only
			send(ex, 403, "text/xml; charset=utf-8", "<error>https required</error>".getBytes(StandardCharsets.UTF_8));
			return;
		} else {
			User me = signedIn(ex);
			if (me == null) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"microblog\"");
				send(ex, 401, "text/xml; charset=utf-8", "<error>unauthorized</error>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			xml = signedInRequest(me, path, q);
		}
		if (xml == null) {
			send(ex, 404, "text/xml; charset=utf-8", "<error>not found</error>".getBytes(StandardCharsets.UTF_8));
		} else {
			int code = xml.startsWith("<error>") ? 403 : 200;
			send(ex, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		}
	}

	String signedInRequest(User me, String path, Map<String, String> q) {
		User who = q.containsKey("id") ? byName(q.get("id")) : me;
		if (who == null) {
			who = me;
		}
		final User u = who;
		switch (path) {
		case "/account/verify_credentials.xml":
			return "<response>" + userXml(me) + "</response>";
		case "/friends/ids.xml":
			return "<ids>" + me.follows.stream().map(id -> "<id>" + id + "</id>").collect(Collectors.joining()) + "</ids>";
		case "/statuses/friends_timeline.xml":
			return statuses(s -> s.userId == u.id || u.follows.contains(s.userId), q);
		case "/statuses/user_timeline.xml":
			return statuses(s -> s.userId == u.id, q);
		case "/statuses/replies.xml":
			return statuses(s -> s.userId != me.id && (isMine(s.inReplyTo, me) || s.text.contains("@" + me.screenName)), q);
		case "/favorites.xml":
			return statusList(u.favourites.stream().map(this::find).filter(s -> s != null).collect(Collectors.toList()), q);
		case "/statuses/retweeted_by_me.xml":
			return statuses(s -> s.retweetOf != 0 && s.userId == me.id, q);
		case "/statuses/retweets_of_me.xml":
			return statuses(s -> s.retweetOf != 0 && isMine(s.retweetOf, me), q);
		case "/statuses/retweeted_to_me.xml":
			return statuses(s -> s.retweetOf != 0 && me.follows.contains(s.userId), q);
		case "/statuses/friends.xml":
			return users(x -> u.follows.contains(x.id), q);
		case "/statuses/followers.xml":
			return users(x -> x.follows.contains(u.id), q);
		case "/users/recommend.xml":
			return users(x -> x.id != me.id && !me.follows.contains(x.id), q);
		case "/direct_messages.xml":
			return messages(m -> m.recipient == me.id, q);
		case "/direct_messages/sent.xml":
			return messages(m -> m.sender == me.id, q);
		case "/statuses/update.xml": {
			String text = q.getOrDefault("status", "");
			long reply = num(q.getOrDefault("in_reply_to_status_id", ""));
			if (text.isEmpty() || text.length() > 140 || (reply > 0 && find(reply) == null)) {
				return ok(false);
			}
			addStatus(me.id, text, Math.max(reply, 0), 0, new Date()).source = q.getOrDefault("source", "网页");
			return ok(true);
		}
		case "/account/update_profile.xml": {
			String description = q.getOrDefault("description", "");
			if (description.isEmpty() || description.length() > 50) {
				return ok(false);
			}
			me.description = description;
			me.location = (q.getOrDefault("lprovince", "") + " " + q.getOrDefault("livecity", "")).trim();
			return ok(true);
		}
		case "/direct_messages/new.xml": {
			String text = q.getOrDefault("text", "");
			User to = byName(q.getOrDefault("user", ""));
			if (to == null || to == me || text.isEmpty() || text.length() > 140) {
				return ok(false);
			}
			addMessage(me.id, to.id, text, new Date());
			return ok(true);
		}
		case "/direct_messages/destroy.xml": {
			long id = num(q.get("id"));
			return ok(messages.removeIf(m -> m.id == id && (m.sender == me.id || m.recipient == me.id)));
		}
		case "/friendships/create.xml":
			return ok(u != me && me.follows.add(u.id));
		case "/friendships/destroy.xml":
			return ok(u != me && me.follows.remove(u.id));
		}
		String[] parts = path.replace(".xml", "").split("/");
		if (parts.length == 4) {
			Status s = find(num(parts[3]));
			String action = parts[1] + "/" + parts[2];
			if (s == null) {
				return action.matches("statuses/(destroy|retweet)|favorites/(create|destroy)") ? ok(false) : null;
			}
			switch (action) {
			case "statuses/destroy":
				return ok(s.userId == me.id && statuses.remove(s));
			case "statuses/retweet":
				if (statuses.stream().anyMatch(x -> x.userId == me.id && x.retweetOf == s.id)) {
					return ok(false);
				}
				addStatus(me.id, s.text, 0, s.id, new Date());
				return ok(true);
			case "favorites/create":
				if (me.favourites.contains(s.id)) {
					return ok(false);
				}
				me.favourites.add(0, s.id);
				return ok(true);
			case "favorites/destroy":
				return ok(me.favourites.remove(Long.valueOf(s.id)));
			}
		}
		return null;
	}

	boolean isMine(long statusId, User me) {
		Status s = find(statusId);
		return s != null && s.userId == me.id;
	}

	static byte[] avatar(User u) throws IOException {
		Color[] colors = { Color.decode("#2E86C1"), Color.decode("#C0392B"), Color.decode("#229954"), Color.decode("#7D3C98") };
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(colors[(int) (u.id % colors.length)]);
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		MicroblogServer store = new MicroblogServer();
		store.seed();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ex -> store.handle(ex));
		http.start();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[0])) {
			ks.load(in, args[1].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, args[1].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", ex -> store.handle(ex));
		https.start();
		System.out.println("microblog stand-in listening on 127.0.0.1:80 and :443");
	}
}
