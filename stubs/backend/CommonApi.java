// Stand-in for the app's back end: common/*.do (version check and APK download, sign-up red packet
// and withdrawal account, system messages, campaigns, feedback, reports, notification switches),
// file uploads (file/upload.do, file/groupheadupload.do, and file/headupload.do for avatars and
// covers) kept under target/backend-files/ and served back by URL, and the images of the plain
// http port (app.share.example:18099): an uploaded file of that name, else a generated placeholder.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CommonApi {

	static final long BONUS_DAYS_MS = 30L * 24 * 3600 * 1000;

	static void register(BackendServer server) {
		server.on("common/verupdate.do", CommonApi::verUpdate);
		server.on("common/download.do", (q, s) -> download(server, q));
		server.on("common/getbonusinfo.do", CommonApi::bonusInfo);
		server.on("common/saveoreditaccount.do", CommonApi::saveAccount);
		server.on("common/getmessage.do", CommonApi::messages);
		server.on("common/validactivitylist.do", CommonApi::campaigns);
		server.on("common/activitypage.do", CommonApi::campaignPage);
		server.on("common/feedback.do", CommonApi::feedback);
		server.on("common/police.do", CommonApi::police);
		server.on("common/upset.do", CommonApi::upset);
		server.on("file/upload.do", (q, s) -> upload(server, q, s, "upload"));
		server.on("file/groupheadupload.do", (q, s) -> upload(server, q, s, "group"));
		server.on("file/headupload.do", (q, s) -> upload(server, q, s, "head"));
	}

	// ------------------------------------------------------------------ updates

	/** Whether version a is newer than b (dotted numbers; other parts compared as text). */
	static boolean newer(String a, String b) {
		String[] x = a.trim().split("[.\\-_]"), y = b.trim().split("[.\\-_]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", r = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Long.compare(Long.parseLong(p), Long.parseLong(r));
			} catch (NumberFormatException e) {
				c = p.compareTo(r);
			}
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}

	static void publish(BackendServer server, String verno, String fileName, String newFeature, boolean force) {
		String name = new File(fileName).getName();
		File apk = new File(new File(server.filesDir, "apk"), name);
		try {
			if (!apk.isFile()) {
				apk.getParentFile().mkdirs();
				try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
					zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
					zip.write("Manifest-Version: 1.0\nCreated-By: backend stand-in\n".getBytes(StandardCharsets.UTF_8));
					zip.putNextEntry(new ZipEntry("assets/update.txt"));
					zip.write(("version " + verno + "\n" + newFeature + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot write " + apk + ": " + e, e);
		}
		Store.Update u = new Store.Update();
		u.verno = verno;
		u.fileName = name;
		u.newFeature = newFeature;
		u.bytes = apk.length();
		u.force = force;
		server.store.update = u;
	}

	/** The forced-update reply: the update info at the top level (AppMessageHandler). */
	static Reply updateReply(Store s, int code) {
		Store.Update u = s.update;
		return Reply.json(Json.obj("code", code, "message", u.newFeature, "filename", u.fileName, "newfeature", u.newFeature,
				"verno", u.verno, "bytes", String.valueOf(u.bytes), "response", ""));
	}

	/** common/verupdate.do (uid, verno): {} when up to date, else {filename, newfeature, verno, bytes}. */
	static Reply verUpdate(Request q, Store s) {
		Store.Update u = s.update;
		String mine = q.param("verno").isEmpty() ? q.header("Req_verNo") : q.param("verno");
		if (u == null || !newer(u.verno, mine)) {
			return Reply.ok(Json.obj());
		}
		return Reply.ok(Json.obj("filename", u.fileName, "newfeature", u.newFeature, "verno", u.verno, "bytes",
				String.valueOf(u.bytes)));
	}

	/** common/download.do?fileName=…: the APK bytes. */
	static Reply download(BackendServer server, Request q) throws IOException {
		String name = new File(q.param("fileName")).getName();
		File apk = new File(new File(server.filesDir, "apk"), name);
		if (name.isEmpty() || !apk.isFile()) {
			return Reply.notFound(name);
		}
		return Reply.bytes("application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
	}

	// ------------------------------------------------------------------ red packet, account, messages

	/** common/getbonusinfo.do (uid): {isvalid 1/0, money}: the sign-up red packet, valid 30 days until withdrawn. */
	static Reply bonusInfo(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		boolean valid = !u.bonusMoney.isEmpty() && !u.bonusTaken && Store.now() - u.regDate <= BONUS_DAYS_MS;
		return Reply.ok(Json.obj("isvalid", valid ? "1" : "0", "money", valid ? u.bonusMoney : "0"));
	}

	/** common/saveoreditaccount.do (uid, realname, accountno, [type=1: withdraw the red packet to it]). */
	static Reply saveAccount(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("realname").isEmpty() || q.param("accountno").isEmpty()) {
			return Reply.error(10001, "请填写真实姓名和支付宝账号");
		}
		u.realname = q.param("realname");
		u.accountno = q.param("accountno");
		if (!q.param("type").equals("1")) {
			return Reply.ok("");
		}
		if (u.bonusMoney.isEmpty() || u.bonusTaken) {
			return Reply.error(10011, "红包已经提现");
		}
		if (Store.now() - u.regDate > BONUS_DAYS_MS) {
			return Reply.error(10010, "红包已过期（注册30天内有效）");
		}
		u.bonusTaken = true;
		s.withdrawals.add(Json.obj("uid", u.uid, "realname", u.realname, "accountno", u.accountno, "money", u.bonusMoney,
				"date", Store.now()));
		message(s, u.uid, "您的提现申请已提交：" + u.bonusMoney + "元将转入支付宝账户" + u.accountno + "。", "");
		return Reply.ok("");
	}

	static void message(Store s, String uid, String content, String buttonCaption) {
		Store.SysMessage m = new Store.SysMessage();
		m.uid = uid;
		m.content = content;
		m.hasbutton = buttonCaption == null || buttonCaption.isEmpty() ? "0" : "1";
		m.buttoncaption = buttonCaption == null ? "" : buttonCaption;
		m.time = Store.now();
		s.messages.add(m);
	}

	/** common/getmessage.do (uid, start, end): response is the array of my system messages, newest first. */
	static Reply messages(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.SysMessage> mine = new ArrayList<Store.SysMessage>();
		for (Store.SysMessage m : s.messages) {
			if (m.uid.equals(q.param("uid"))) {
				mine.add(0, m);
			}
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.SysMessage m : Store.page(mine, q)) {
			data.add(Json.obj("content", m.content, "createtime", Store.minutes(m.time), "hasbutton", m.hasbutton,
					"buttoncaption", m.buttoncaption));
		}
		return Reply.ok(data);
	}

	static int addCampaign(Store s, String title, String content, String expiredate) {
		Store.Campaign c = new Store.Campaign();
		c.activityno = s.nextActivity++;
		c.title = title;
		c.content = content;
		c.expiredate = expiredate;
		c.createTime = Store.now();
		c.url = BackendServer.API_BASE + "common/activitypage.do?activityno=" + c.activityno;
		s.campaigns.add(c);
		return c.activityno;
	}

	static boolean expired(Store.Campaign c) {
		return c.expiredate != null && !c.expiredate.isEmpty()
				&& c.expiredate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.now()))) < 0;
	}

	/** common/validactivitylist.do (start, end): response is the array of campaigns, newest first. */
	static Reply campaigns(Request q, Store s) {
		List<Store.Campaign> all = new ArrayList<Store.Campaign>(s.campaigns);
		all.sort((a, b) -> b.activityno - a.activityno);
		List<Object> data = new ArrayList<Object>();
		for (Store.Campaign c : Store.page(all, q)) {
			data.add(Json.obj("activityno", String.valueOf(c.activityno), "title", c.title, "content", c.content, "url", c.url,
					"expiredate", c.expiredate, "createtime", Store.minutes(c.createTime), "hadRead", expired(c)));
		}
		return Reply.ok(data);
	}

	/** common/activitypage.do?activityno=…: the campaign's web page. */
	static Reply campaignPage(Request q, Store s) {
		for (Store.Campaign c : s.campaigns) {
			if (String.valueOf(c.activityno).equals(q.param("activityno"))) {
				String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ShareApi.html(c.title)
						+ "</title></head><body><h1>" + ShareApi.html(c.title) + "</h1><p>" + ShareApi.html(c.content)
						+ "</p><p>" + ShareApi.html(c.expiredate) + "</p></body></html>";
				return Reply.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			}
		}
		return Reply.notFound("activity " + q.param("activityno"));
	}

	/** common/feedback.do (uid, content). */
	static Reply feedback(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("content").isEmpty()) {
			return Reply.error(10001, "反馈内容不能为空");
		}
		s.feedback.add(Json.obj("uid", q.param("uid"), "content", q.param("content"), "date", Store.now()));
		return Reply.ok("");
	}

	/** common/police.do (uid, ptype, content, contenttype, iid / shid / gid, puid): a report. */
	static Reply police(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("ptype").isEmpty()) {
			return Reply.error(10001, "请选择举报类型");
		}
		Map<String, Object> r = Json.obj("date", Store.now());
		for (String k : new String[] { "uid", "ptype", "content", "contenttype", "iid", "shid", "gid", "puid" }) {
			r.put(k, q.param(k));
		}
		s.reports.add(r);
		return Reply.ok("");
	}

	/** common/upset.do (uid, message, notify, set, chat as 0/1): the notification switches. */
	static Reply upset(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		for (String k : new String[] { "message", "notify", "set", "chat" }) {
			if (q.has(k) && !q.param(k).matches("[01]")) {
				return Reply.error(10001, "设置值错误");
			}
		}
		if (q.has("message")) {
			u.setMessage = q.param("message");
		}
		if (q.has("notify")) {
			u.setNotify = q.param("notify");
		}
		if (q.has("set")) {
			u.setSet = q.param("set");
		}
		if (q.has("chat")) {
			u.setChat = q.param("chat");
		}
		return Reply.ok("");
	}

	// ------------------------------------------------------------------ files

	/**
	 * file/upload.do?upload=<local path>&uid=…, file/groupheadupload.do?upload=…&groupid=…,
	 * file/headupload.do?uid=…&type=head|cover: stores the multipart part "upload" and answers
	 * {code, message, url:"[\"<url>\"]"} (HttpUtils.parseUploadUrl cuts the url out of the brackets).
	 */
	static Reply upload(BackendServer server, Request q, Store s, String kind) throws IOException {
		Request.Part part = q.files.get("upload");
		if (part == null || part.data.length == 0) {
			return Reply.error(10001, "没有上传文件");
		}
		Store.User u = null;
		if (kind.equals("group")) {
			if (q.param("groupid").isEmpty()) {
				return Reply.error(10001, "缺少群组id");
			}
		} else {
			u = s.user(q.param("uid").isEmpty() ? q.header("Req_uid") : q.param("uid"));
			if (u == null) {
				return Reply.error(10005, "用户不存在");
			}
		}
		String original = part.fileName == null || part.fileName.isEmpty() ? q.param("upload") : part.fileName;
		String ext = "";
		int dot = original.lastIndexOf('.');
		if (dot >= 0 && original.length() - dot <= 6 && original.substring(dot).matches("\\.[A-Za-z0-9]+")) {
			ext = original.substring(dot).toLowerCase();
		}
		Store.FileRec f = new Store.FileRec();
		f.id = (s.nextFile++) + "_" + s.randomHex(4);
		f.name = f.id + (ext.isEmpty() ? ".jpg" : ext);
		f.contentType = part.contentType == null || part.contentType.isEmpty() || part.contentType.contains("octet")
				? guessType(f.name) : part.contentType;
		f.uid = u == null ? "" : u.uid;
		f.groupid = q.param("groupid");
		server.filesDir.mkdirs();
		f.file = new File(server.filesDir, f.name);
		Files.write(f.file.toPath(), part.data);
		s.files.put(f.name, f);
		String url = BackendServer.FILES_BASE + f.name;
		if (kind.equals("group")) {
			s.groupHeads.put(f.groupid, url);
		} else if (kind.equals("head")) {
			if (q.param("type").equals("cover")) {
				u.avartar = url;
			} else {
				u.headpath = url;
			}
		}
		// The group head's client (AvatarUploadHandler) takes "url" as the link itself.
		return Reply.json(Json.obj("code", 200, "message", "success", "url",
				kind.equals("group") ? url : Json.write(AccountApi.one(url))));
	}

	static String guessType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (n.endsWith(".amr")) {
			return "audio/amr";
		}
		return "image/jpeg";
	}

	/** https …/s2/20/file/files/[160|320|640/]<name>: an uploaded file (thumbnail paths give the original). */
	static Reply serveFile(BackendServer server, String rest) throws IOException {
		String name = rest.replaceFirst("^(160|320|640)/", "");
		Store.FileRec f;
		synchronized (server) {
			f = server.store.files.get(name);
		}
		if (f == null || !f.file.isFile()) {
			return Reply.notFound(rest);
		}
		return Reply.bytes(f.contentType, Files.readAllBytes(f.file.toPath()));
	}

	/** http app.share.example:18099/<path>: the uploaded file of that name, else a placeholder PNG. */
	static Reply serveImage(BackendServer server, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		Store.FileRec f;
		synchronized (server) {
			f = server.store.files.get(name);
		}
		if (f != null && f.file.isFile()) {
			return Reply.bytes(f.contentType, Files.readAllBytes(f.file.toPath()));
		}
		if (path.equals("/") || path.isEmpty()) {
			return Reply.notFound(path);
		}
		return Reply.bytes("image/png", placeholderPng(64, 64, path.hashCode()));
	}

	/** A solid-colour PNG (colour from the seed), written by hand. */
	static byte[] placeholderPng(int w, int h, int seed) throws IOException {
		int r = 96 + (seed & 0x7f), g = 96 + ((seed >> 8) & 0x7f), b = 96 + ((seed >> 16) & 0x7f);
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, w);
		writeInt(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
