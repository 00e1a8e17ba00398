// Stand-in for the app's back end (api.service.example, files.example, download.example,
// app-server.example on https port 8443, app.share.example images on http port 18099), which can't
// be had. The server core: starts an HttpsServer on 127.0.0.1:8443 (key store target/backend.jks or
// the system property backend.keystore, password backend123, alias backend) serving /s2/20/<endpoint>
// for all those host names, and a plain HttpServer on 127.0.0.1:18099 for the share images and the
// test control calls. The endpoints live in AccountApi, SocialApi, ReleaseApi, ShareApi and
// CommonApi, which register themselves here. State is kept in memory (Store); uploaded files under
// target/backend-files/ (or the system property backend.files).
//
// The app's JVM needs -Djavax.net.ssl.trustStore=target/backend.jks and
// -Djdk.net.hosts.file=stubs/hosts so the host names reach 127.0.0.1 over verified TLS.
// Start/stop: BackendServer.start() (idempotent; from another class loader of the JVM, e.g. another
// Robolectric sandbox, it returns a handle that drives the running server through its control calls
// on http://127.0.0.1:18099/__backend/...), stop(); test hooks reset(), lastSmsCode(tele),
// publishUpdate(...), withdrawUpdate(), addCampaign(...), sendSystemMessage(...), reports(), feedback(),
// settings(uid), call(endpoint, params).
// The server's threads keep the JVM alive: call stop() (or System.exit) at the end.
// For every call: an update published with force answers 99999 (the app's forced update) to older
// versions (header Req_verNo); a session header Req_uid naming an unknown user answers 10009 (the
// app's forced logout).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	/** One endpoint: reads the request and the store, answers. Runs under the server's lock. */
	public interface Handler {
		Reply handle(Request q, Store s) throws Exception;
	}

	public static final String API_PREFIX = "/s2/20/";
	public static final String FILES_BASE = "https://files.example:8443/s2/20/file/files/";
	public static final String API_BASE = "https://api.service.example:8443/s2/20/";
	public static final String KEYSTORE_PASSWORD = "backend123";
	/** The loopback address served on; the hosts file points the app's host names at it. */
	static final String HOST = System.getProperty("backend.host", "127.0.0.1");
	public static final String KEYTOOL_COMMAND = "keytool -genkeypair -keystore target/backend.jks -storetype JKS"
			+ " -storepass backend123 -keypass backend123 -alias backend -keyalg RSA -keysize 2048 -validity 3650"
			+ " -dname CN=api.service.example"
			+ " -ext SAN=dns:api.service.example,dns:files.example,dns:download.example,dns:app-server.example,"
			+ "dns:app.share.example,dns:localhost,ip:127.0.0.1";

	private static BackendServer instance;

	final int httpsPort;
	final int httpPort;
	final boolean remote;
	final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	final File filesDir;
	Store store = new Store();
	private HttpsServer https;
	private HttpServer http;
	private ExecutorService executor;

	private BackendServer(boolean remote) {
		this.remote = remote;
		this.httpsPort = Integer.getInteger("backend.port", 8443);
		this.httpPort = Integer.getInteger("backend.httpPort", 18099);
		this.filesDir = new File(System.getProperty("backend.files", "target/backend-files"));
		AccountApi.register(this);
		SocialApi.register(this);
		ReleaseApi.register(this);
		ShareApi.register(this);
		CommonApi.register(this);
	}

	/** Adds or replaces the handler of an endpoint path below /s2/20/ (e.g. "user/login.do"). */
	public void on(String endpoint, Handler h) {
		handlers.put(endpoint, h);
	}

	// ------------------------------------------------------------------ start / stop / test hooks

	/**
	 * Starts the server unless it runs already, and returns it. When another class loader of this JVM
	 * (e.g. another Robolectric sandbox) or another process already serves the ports, returns a handle
	 * that drives that server through its control calls.
	 */
	public static synchronized BackendServer start() {
		if (instance != null && instance.remote && !controlAlive(instance.httpPort)) {
			instance = null; // the server it drove has stopped
		}
		if (instance != null) {
			return instance;
		}
		BackendServer s = new BackendServer(false);
		try {
			s.open();
			instance = s;
		} catch (BindException e) {
			if (!controlAlive(s.httpPort)) {
				throw new IllegalStateException("backend: ports " + s.httpsPort + "/" + s.httpPort + " are taken", e);
			}
			instance = new BackendServer(true);
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot start: " + e, e);
		}
		return instance;
	}

	/** Stops the server (and forgets its state). */
	public static synchronized void stop() {
		if (instance == null) {
			return;
		}
		if (instance.remote) {
			control("stop", new HashMap<String, String>());
		} else {
			instance.close();
		}
		instance = null;
	}

	/** Forgets every user, record and uploaded file (for tests). */
	public static void reset() {
		BackendServer s = start();
		if (s.remote) {
			control("reset", new HashMap<String, String>());
			return;
		}
		synchronized (s) {
			s.store = new Store();
			deleteTree(s.filesDir);
		}
	}

	/** The last SMS code made for this phone number, or null. */
	public static String lastSmsCode(String tele) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("tele", tele);
			String r = control("sms", p);
			return r == null || r.isEmpty() ? null : r;
		}
		synchronized (s) {
			return s.store.lastSms.get(tele);
		}
	}

	/** Registers an optional update: common/verupdate.do then offers it to older versions. */
	public static void publishUpdate(String verno, String fileName, String newFeature) {
		publishUpdate(verno, fileName, newFeature, false);
	}

	/**
	 * Registers an update. With force, every API call from an older version (header Req_verNo) is
	 * answered with code 99999 and the update info, which the app turns into its forced-update dialog.
	 * A small APK file of that name is made for common/download.do if none exists.
	 */
	public static void publishUpdate(String verno, String fileName, String newFeature, boolean force) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("verno", verno);
			p.put("fileName", fileName);
			p.put("newFeature", newFeature);
			p.put("force", String.valueOf(force));
			control("publish", p);
			return;
		}
		synchronized (s) {
			CommonApi.publish(s, verno, fileName, newFeature, force);
		}
	}

	/** Withdraws a published update. */
	public static void withdrawUpdate() {
		BackendServer s = start();
		if (s.remote) {
			control("withdraw", new HashMap<String, String>());
			return;
		}
		synchronized (s) {
			s.store.update = null;
		}
	}

	/** Adds a promotional campaign (common/validactivitylist.do); returns its activityno. */
	public static int addCampaign(String title, String content, String expiredate) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("title", title);
			p.put("content", content);
			p.put("expiredate", expiredate);
			return Integer.parseInt(control("campaign", p).trim());
		}
		synchronized (s) {
			return CommonApi.addCampaign(s.store, title, content, expiredate);
		}
	}

	/** Sends a system message (common/getmessage.do) to a user; buttonCaption "" for none. */
	public static void sendSystemMessage(String uid, String content, String buttonCaption) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("uid", uid);
			p.put("content", content);
			p.put("button", buttonCaption);
			control("message", p);
			return;
		}
		synchronized (s) {
			CommonApi.message(s.store, uid, content, buttonCaption);
		}
	}

	/** The reports (common/police.do) stored so far, as a JSON array of their fields (tests). */
	public static String reports() {
		BackendServer s = start();
		if (s.remote) {
			return control("reports", new HashMap<String, String>());
		}
		synchronized (s) {
			return Json.write(s.store.reports);
		}
	}

	/** The feedback texts (common/feedback.do) stored so far, as a JSON array of {uid, content, date} (tests). */
	public static String feedback() {
		BackendServer s = start();
		if (s.remote) {
			return control("feedback", new HashMap<String, String>());
		}
		synchronized (s) {
			return Json.write(s.store.feedback);
		}
	}

	/** A user's notification switches (common/upset.do) as stored: {message, notify, set, chat} (tests). */
	public static String settings(String uid) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("uid", uid);
			return control("settings", p);
		}
		synchronized (s) {
			return settingsOf(s.store, uid);
		}
	}

	static String settingsOf(Store store, String uid) {
		Store.User u = store.user(uid);
		return u == null ? "" : Json.write(Json.obj("message", u.setMessage, "notify", u.setNotify, "set", u.setSet, "chat", u.setChat));
	}

	/** Calls an endpoint in-process, as the app would (tests): returns the reply's text. */
	public static String call(String endpoint, Map<String, String> params) {
		BackendServer s = start();
		if (s.remote) {
			Map<String, String> p = new LinkedHashMap<String, String>(params);
			p.put("__endpoint", endpoint);
			return control("call", p);
		}
		return s.dispatch(new Request(endpoint, params)).text();
	}

	public boolean isRemote() {
		return remote;
	}

	/** Runs the server until the process ends. */
	public static void main(String[] args) throws Exception {
		BackendServer s = start();
		System.out.println("backend: serving https://127.0.0.1:" + s.httpsPort + API_PREFIX + " and http://127.0.0.1:"
				+ s.httpPort + "/" + (s.remote ? " (already running)" : ""));
		System.out.flush();
		if (!s.remote) {
			Thread.currentThread().join();
		}
	}

	// ------------------------------------------------------------------ servers

	private void open() throws IOException {
		SSLContext ssl = sslContext();
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		HttpsServer hs = HttpsServer.create();
		hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
		hs.bind(new InetSocketAddress(HOST, httpsPort), 50);
		HttpServer ps;
		try {
			ps = HttpServer.create();
			ps.bind(new InetSocketAddress(HOST, httpPort), 50);
		} catch (IOException e) {
			hs.stop(0);
			throw e;
		}
		hs.createContext("/", this::serveHttps);
		ps.createContext("/", this::serveHttp);
		hs.setExecutor(executor);
		ps.setExecutor(executor);
		hs.start();
		ps.start();
		https = hs;
		http = ps;
	}

	private void close() {
		if (https != null) {
			https.stop(0);
		}
		if (http != null) {
			http.stop(0);
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	private static SSLContext sslContext() throws IOException {
		File ks = new File(System.getProperty("backend.keystore", "target/backend.jks"));
		if (!ks.isFile()) {
			throw new IOException("key store " + ks.getAbsolutePath() + " is missing; make it with: " + KEYTOOL_COMMAND);
		}
		try (InputStream in = new FileInputStream(ks)) {
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			try {
				store.load(in, KEYSTORE_PASSWORD.toCharArray());
			} catch (IOException e) {
				store = KeyStore.getInstance("JKS");
				try (InputStream again = new FileInputStream(ks)) {
					store.load(again, KEYSTORE_PASSWORD.toCharArray());
				}
			}
			// The first TLS provider of the JVM: under Robolectric that is Conscrypt, and the JDK's own
			// SunJSSE can then no longer start a handshake (its EC group table fails to load).
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			SSLContext ctx = SSLContext.getInstance("TLS");
			kmf.init(store, KEYSTORE_PASSWORD.toCharArray());
			ctx.init(kmf.getKeyManagers(), null, null);
			// Loads the provider's handshake tables now, before a test runner may add other providers.
			ctx.createSSLEngine().getSupportedCipherSuites();
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("backend: bad key store " + ks + ": " + e, e);
		}
	}

	private void serveHttps(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!path.startsWith(API_PREFIX)) {
				send(ex, Reply.notFound(path));
				return;
			}
			String endpoint = path.substring(API_PREFIX.length());
			if (endpoint.startsWith("file/files/")) {
				send(ex, CommonApi.serveFile(this, endpoint.substring("file/files/".length())));
				return;
			}
			send(ex, dispatch(new Request(ex, endpoint)));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, new Reply(500, "application/json;charset=UTF-8",
					Json.write(Json.obj("code", 10000, "message", "服务器内部错误", "response", "")).getBytes(StandardCharsets.UTF_8)));
		} finally {
			ex.close();
		}
	}

	private void serveHttp(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/__backend/")) {
				Request q = new Request(ex, path.substring("/__backend/".length()));
				send(ex, controlCall(q));
			} else {
				send(ex, CommonApi.serveImage(this, path));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, new Reply(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
		} finally {
			ex.close();
		}
	}

	/** Checks that apply to every API call, then runs the endpoint's handler. */
	synchronized Reply dispatch(Request q) {
		Handler h = handlers.get(q.endpoint);
		if (h == null) {
			return Reply.notFound(q.endpoint);
		}
		Store s = store;
		// A forced update stops every call from an older version (the app shows the whole reply).
		if (s.update != null && s.update.force && !q.endpoint.equals("common/download.do")
				&& !q.header("Req_verNo").isEmpty() && CommonApi.newer(s.update.verno, q.header("Req_verNo"))) {
			return CommonApi.updateReply(s, 99999);
		}
		// A session naming a user this server doesn't know (e.g. after reset) is logged out: 10009.
		String sessionUid = q.header("Req_uid");
		if (!sessionUid.isEmpty() && s.user(sessionUid) == null && !OPEN.contains(q.endpoint)) {
			return Reply.error(10009, "登录已失效，请重新登录");
		}
		try {
			return h.handle(q, s);
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.error(10000, "服务器内部错误");
		}
	}

	/** Calls made before there is a logged-in user, or that don't need one. */
	static final java.util.Set<String> OPEN = new java.util.HashSet<String>(java.util.Arrays.asList(
			"user/login.do", "login.do", "user/register.do", "user/confirm.do", "user/forget.do", "user/reset.do",
			"common/verupdate.do", "common/download.do", "common/validactivitylist.do", "common/activitypage.do",
			"share/page.do"));

	private Reply controlCall(Request q) {
		Map<String, String> p = q.params;
		switch (q.endpoint) {
		case "ping":
			return Reply.bytes("text/plain", "backend".getBytes(StandardCharsets.UTF_8));
		case "reset":
			synchronized (this) {
				store = new Store();
				deleteTree(filesDir);
			}
			return text("ok");
		case "stop":
			new Thread(() -> {
				synchronized (BackendServer.class) {
					close();
					if (instance == this) {
						instance = null;
					}
				}
			}).start();
			return text("ok");
		case "sms":
			synchronized (this) {
				String c = store.lastSms.get(q.param("tele"));
				return text(c == null ? "" : c);
			}
		case "publish":
			synchronized (this) {
				CommonApi.publish(this, q.param("verno"), q.param("fileName"), q.param("newFeature"), "true".equals(q.param("force")));
			}
			return text("ok");
		case "withdraw":
			synchronized (this) {
				store.update = null;
			}
			return text("ok");
		case "campaign":
			synchronized (this) {
				return text(String.valueOf(CommonApi.addCampaign(store, q.param("title"), q.param("content"), q.param("expiredate"))));
			}
		case "message":
			synchronized (this) {
				CommonApi.message(store, q.param("uid"), q.param("content"), q.param("button"));
			}
			return text("ok");
		case "reports":
			synchronized (this) {
				return text(Json.write(store.reports));
			}
		case "feedback":
			synchronized (this) {
				return text(Json.write(store.feedback));
			}
		case "settings":
			synchronized (this) {
				return text(settingsOf(store, q.param("uid")));
			}
		case "call":
			Map<String, String> params = new LinkedHashMap<String, String>(p);
			String endpoint = params.remove("__endpoint");
			return dispatch(new Request(endpoint, params));
		default:
			return Reply.notFound(q.endpoint);
		}
	}

	private static Reply text(String s) {
		return Reply.bytes("text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, Reply r) throws IOException {
		ex.getResponseHeaders().set("Content-Type", r.contentType);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(r.status, head ? -1 : (r.body.length == 0 ? -1 : r.body.length));
		if (!head && r.body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(r.body);
			}
		}
	}

	private static boolean controlAlive(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + port + "/__backend/ping").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			return c.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	/** Posts a control call to the running server's plain port; returns its answer text. */
	private static String control(String op, Map<String, String> params) {
		try {
			int port = Integer.getInteger("backend.httpPort", 18099);
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + port + "/__backend/" + op).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (b.length() > 0) {
					b.append('&');
				}
				b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(b.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(Request.readAll(in), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend: control call " + op + " failed: " + e, e);
		}
	}

	static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				deleteTree(k);
			}
		}
		if (f.exists() && !f.delete()) {
			f.deleteOnExit();
		}
	}
}
