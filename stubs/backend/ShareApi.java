// Stand-in for the app's back end: shares ("moments", share/*.do). A share is text, pictures and a
// place, or a forward of a release (iid) or of another share (shid). The feed of a user holds their
// own shares and those of their friends and of the people they follow, newest first. Comments and
// replies on a share notify its writer (and the person replied to): they make up that user's share
// news (share/browsereplybyuid.do) and the counters of share/hasnewshareorremark.do. Outward shares
// of a release (share/saveshareout.do) are recorded and listed with the in-app forwards.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareApi {

	static void register(BackendServer server) {
		server.on("share/share.do", ShareApi::share);
		server.on("share/dynamicsharetbyuid.do", ShareApi::feed);
		server.on("share/getpersonshare.do", ShareApi::personShares);
		server.on("share/getshare.do", ShareApi::getShare);
		server.on("share/getshareremarkandres.do", ShareApi::remarks);
		server.on("share/addsharecomment.do", ShareApi::addComment);
		server.on("share/delshare.do", ShareApi::deleteShare);
		server.on("share/delsharecomment.do", ShareApi::deleteComment);
		server.on("share/browsereplybyuid.do", ShareApi::news);
		server.on("share/clearremarkandreply.do", ShareApi::clearNews);
		server.on("share/hideremarkandreply.do", ShareApi::hideNews);
		server.on("share/hasnewshareorremark.do", ShareApi::hasNew);
		server.on("share/createhtmlpage.do", ShareApi::createPage);
		server.on("share/page.do", ShareApi::page);
		server.on("share/saveshareout.do", ShareApi::saveShareOut);
		server.on("share/getsharerlistbyiid.do", ShareApi::sharers);
	}

	static Store.Share share(Store s, String shid) {
		try {
			return s.shares.get(Integer.parseInt(shid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** share/share.do (uid, stype, content, purl, pos, path, suid, shid, iid — or "" as ShareWriteActivity sends it —, area). */
	static Reply share(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String iid = q.param("iid").isEmpty() ? q.param("") : q.param("iid");
		if (!iid.isEmpty() && ReleaseApi.release(s, iid) == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		Store.Share forwarded = null;
		if (!q.param("shid").isEmpty()) {
			forwarded = share(s, q.param("shid"));
			if (forwarded == null) {
				return Reply.error(10008, "该分享已被删除");
			}
		}
		List<String> pics = Store.splitUrls(q.param("purl"));
		if (q.param("content").isEmpty() && pics.isEmpty() && iid.isEmpty() && forwarded == null) {
			return Reply.error(10001, "分享内容不能为空");
		}
		Store.Share sh = new Store.Share();
		sh.shid = s.nextShid++;
		sh.uid = u.uid;
		sh.stype = q.param("stype");
		sh.content = q.param("content");
		sh.purls = pics;
		sh.pos = q.param("pos");
		sh.path = q.param("path");
		sh.area = q.param("area");
		sh.iid = iid;
		sh.reshid = forwarded == null ? 0 : forwarded.shid;
		sh.date = Store.now();
		s.shares.put(sh.shid, sh);
		return Reply.ok(Json.obj("shid", String.valueOf(sh.shid), "date", sh.date));
	}

	/** A share as ShareEnginImpl reads it (list, card and detail forms). */
	static Map<String, Object> shareJson(Store s, Store.Share sh, boolean detail) {
		Store.User u = s.user(sh.uid);
		Map<String, Object> m = Json.obj("shid", String.valueOf(sh.shid), "uid", sh.uid, "nick", u == null ? "" : u.nick,
				"headpath", u == null ? "" : u.headpath, "sex", u == null ? "" : u.sex, "cover", u == null ? "" : u.avartar,
				"content", sh.content, "pos", sh.pos, "area", sh.area, "stype", sh.stype,
				"date", detail ? (Object) Store.minutes(sh.date) : (Object) sh.date, "purl", Store.purlArray(sh.purls));
		m.put("iid", sh.iid);
		if (!sh.iid.isEmpty()) {
			Store.Release r = ReleaseApi.release(s, sh.iid);
			if (r == null) {
				m.put("noexists", "1");
			} else {
				Store.User w = s.user(r.uid);
				m.put("infotitle", Store.title(r));
				m.put("infourl", Store.first(r.purls));
				m.put("infoheadpath", w == null ? "" : w.headpath);
				m.put("infonick", w == null ? "" : w.nick);
				m.put("infouid", r.uid);
			}
		} else if (sh.reshid != 0) {
			Store.Share o = s.shares.get(sh.reshid);
			if (o == null) {
				m.put("noexists", "1");
			} else {
				Store.User w = s.user(o.uid);
				m.put("reshid", String.valueOf(o.shid));
				m.put("reheadpath", w == null ? "" : w.headpath);
				m.put("reurl", Store.first(o.purls));
				m.put("recontent", o.content);
				m.put("renick", w == null ? "" : w.nick);
				m.put("reuid", o.uid);
			}
		} else {
			m.put("noexists", "0");
		}
		return m;
	}

	static Map<String, Object> remarkJson(Store s, Store.ShareRemark r) {
		Store.User u = s.user(r.uid), p = s.user(r.pid);
		Map<String, Object> m = Json.obj("shid", String.valueOf(r.shid), "uid", r.uid, "nick", u == null ? "" : u.nick,
				"headpath", u == null ? "" : u.headpath, "content", r.content, "itype", String.valueOf(r.itype),
				"date", r.date, "pid", r.pid, "pnick", p == null ? "" : p.nick);
		m.put("rid", String.valueOf(r.itype == 0 ? r.id : r.rid));
		m.put("aid", r.itype == 0 ? "" : String.valueOf(r.id));
		return m;
	}

	static List<Store.ShareRemark> remarksOf(Store s, int shid) {
		List<Store.ShareRemark> out = new ArrayList<Store.ShareRemark>();
		for (Store.ShareRemark r : s.shareRemarks) {
			if (r.shid == shid) {
				out.add(r);
			}
		}
		return out;
	}

	/** Whose shares a user sees in the feed: their own, their friends' and those they follow. */
	static boolean visible(Store s, String viewer, Store.Share sh) {
		return sh.uid.equals(viewer) || s.isFriend(viewer, sh.uid) || s.follows(viewer, sh.uid);
	}

	static List<Store.Share> feedOf(Store s, String viewer) {
		List<Store.Share> out = new ArrayList<Store.Share>();
		for (Store.Share sh : s.shares.values()) {
			if (visible(s, viewer, sh)) {
				out.add(sh);
			}
		}
		out.sort((a, b) -> b.shid - a.shid);
		return out;
	}

	/** share/dynamicsharetbyuid.do (uid, start, end): the feed, each share with its remarks. */
	static Reply feed(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.Share sh : Store.page(feedOf(s, q.param("uid")), q)) {
			Map<String, Object> m = shareJson(s, sh, false);
			List<Object> remarks = new ArrayList<Object>();
			for (Store.ShareRemark r : remarksOf(s, sh.shid)) {
				remarks.add(remarkJson(s, r));
			}
			m.put("remark", remarks);
			data.add(m);
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** share/getpersonshare.do (uid = the person, start, end): that person's share cards. */
	static Reply personShares(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.Share> theirs = new ArrayList<Store.Share>();
		for (Store.Share sh : s.shares.values()) {
			if (sh.uid.equals(q.param("uid"))) {
				theirs.add(sh);
			}
		}
		theirs.sort((a, b) -> b.shid - a.shid);
		List<Object> data = new ArrayList<Object>();
		for (Store.Share sh : Store.page(theirs, q)) {
			data.add(shareJson(s, sh, false));
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** share/getshare.do (uid, shid): data[0] is the share (date as "yyyy-MM-dd HH:mm", as the detail parser reads it). */
	static Reply getShare(Request q, Store s) {
		Store.Share sh = share(s, q.param("shid"));
		if (sh == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		return Reply.ok(Json.obj("data", AccountApi.one(shareJson(s, sh, true))));
	}

	/** share/getshareremarkandres.do (uid, shid, start, end): comments and replies, oldest first. */
	static Reply remarks(Request q, Store s) {
		Store.Share sh = share(s, q.param("shid"));
		if (sh == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.ShareRemark r : Store.page(remarksOf(s, sh.shid), q)) {
			data.add(remarkJson(s, r));
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** share/addsharecomment.do (uid, shid, content, itype 0 comment / 1 reply, pid, rid). */
	static Reply addComment(Request q, Store s) {
		Store.Share sh = share(s, q.param("shid"));
		if (sh == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("content").isEmpty()) {
			return Reply.error(10001, "评论内容不能为空");
		}
		Store.ShareRemark r = new Store.ShareRemark();
		r.id = s.nextShareRemark++;
		r.shid = sh.shid;
		r.uid = u.uid;
		r.content = q.param("content");
		r.date = Store.now();
		r.itype = q.param("itype").equals("0") ? 0 : 1;
		if (r.itype == 0) {
			r.pid = sh.uid;
			s.shareRemarks.add(r);
			return Reply.ok(Json.obj("rid", String.valueOf(r.id), "date", r.date));
		}
		Store.ShareRemark parent = null;
		for (Store.ShareRemark x : s.shareRemarks) {
			if (x.itype == 0 && x.shid == sh.shid && String.valueOf(x.id).equals(q.param("rid"))) {
				parent = x;
			}
		}
		if (parent == null) {
			return Reply.error(10008, "评论已被删除");
		}
		r.rid = parent.id;
		r.pid = q.param("pid").isEmpty() ? parent.uid : q.param("pid");
		s.shareRemarks.add(r);
		return Reply.ok(Json.obj("aid", String.valueOf(r.id), "rid", String.valueOf(r.rid), "date", r.date));
	}

	/** share/delshare.do (uid, shid): the writer deletes a share and its remarks. */
	static Reply deleteShare(Request q, Store s) {
		Store.Share sh = share(s, q.param("shid"));
		if (sh == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		if (!sh.uid.equals(q.param("uid"))) {
			return Reply.error(10007, "只能删除自己的分享");
		}
		s.shares.remove(sh.shid);
		s.shareRemarks.removeIf(r -> r.shid == sh.shid);
		return Reply.ok("");
	}

	/** share/delsharecomment.do (uid, shid, rid, aid, pid, itype 0 comment with replies / else reply). */
	static Reply deleteComment(Request q, Store s) {
		Store.Share sh = share(s, q.param("shid"));
		if (sh == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		boolean comment = q.param("itype").equals("0");
		String id = comment ? q.param("rid") : q.param("aid");
		Store.ShareRemark target = null;
		for (Store.ShareRemark r : s.shareRemarks) {
			if (r.shid == sh.shid && String.valueOf(r.id).equals(id) && (r.itype == 0) == comment) {
				target = r;
			}
		}
		if (target == null) {
			return Reply.error(10008, "评论已被删除");
		}
		String who = q.param("uid");
		if (!who.equals(target.uid) && !who.equals(sh.uid)) {
			return Reply.error(10007, "无权删除");
		}
		final Store.ShareRemark t = target;
		s.shareRemarks.removeIf(r -> r == t || (comment && r.shid == t.shid && r.itype == 1 && r.rid == t.id));
		return Reply.ok("");
	}

	/** The remarks that concern a user: on their shares, or addressed to them, by someone else. */
	static List<Store.ShareRemark> newsOf(Store s, Store.User u) {
		List<Store.ShareRemark> out = new ArrayList<Store.ShareRemark>();
		for (Store.ShareRemark r : s.shareRemarks) {
			Store.Share sh = s.shares.get(r.shid);
			if (sh == null || r.uid.equals(u.uid) || r.hiddenFor.contains(u.uid) || r.id <= u.newsClearedUpTo) {
				continue;
			}
			if (sh.uid.equals(u.uid) || r.pid.equals(u.uid)) {
				out.add(r);
			}
		}
		out.sort((a, b) -> b.id - a.id);
		return out;
	}

	/** share/browsereplybyuid.do (uid, start, end): my share news, newest first, each with its share. */
	static Reply news(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.ShareRemark r : Store.page(newsOf(s, u), q)) {
			Map<String, Object> m = remarkJson(s, r);
			m.put("date", String.valueOf(r.date));
			Map<String, Object> sj = shareJson(s, s.shares.get(r.shid), false);
			sj.put("purl", Store.first(s.shares.get(r.shid).purls));
			if (!sj.containsKey("reshid")) {
				sj.put("reshid", "");
			}
			m.put("share", sj);
			data.add(m);
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** share/clearremarkandreply.do (uid): empties my share news. */
	static Reply clearNews(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		for (Store.ShareRemark r : s.shareRemarks) {
			u.newsClearedUpTo = Math.max(u.newsClearedUpTo, r.id);
		}
		return Reply.ok("");
	}

	/** share/hideremarkandreply.do (uid, shid, rid, aid, itype): hides one item of my share news. */
	static Reply hideNews(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		boolean comment = q.param("itype").equals("0");
		String id = comment ? q.param("rid") : q.param("aid");
		for (Store.ShareRemark r : s.shareRemarks) {
			if (String.valueOf(r.shid).equals(q.param("shid")) && String.valueOf(r.id).equals(id)) {
				r.hiddenFor.add(u.uid);
				return Reply.ok("");
			}
		}
		return Reply.error(10008, "评论已被删除");
	}

	/**
	 * share/hasnewshareorremark.do (uid, shid = newest share seen, rid = newest remark seen):
	 * {headpath of the newest notifier, added = news after rid, maxshid, maxrid, hasnewshare 0/1 (a
	 * share by someone else after shid in my feed), lastshare {nick, uid, content} or ""}.
	 */
	static Reply hasNew(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		int seenShid = num(q.param("shid")), seenRid = num(q.param("rid"));
		int maxShid = seenShid, hasNew = 0;
		Object last = "";
		for (Store.Share sh : feedOf(s, u.uid)) {
			maxShid = Math.max(maxShid, sh.shid);
			if (!sh.uid.equals(u.uid)) {
				if (sh.shid > seenShid) {
					hasNew = 1;
				}
				if (last instanceof String) {
					Store.User w = s.user(sh.uid);
					last = Json.obj("nick", w == null ? "" : w.nick, "uid", sh.uid, "content", sh.content);
				}
			}
		}
		List<Store.ShareRemark> news = newsOf(s, u);
		int added = 0, maxRid = seenRid;
		for (Store.ShareRemark r : news) {
			if (r.id > seenRid) {
				added++;
			}
			maxRid = Math.max(maxRid, r.id);
		}
		String head = "";
		if (!news.isEmpty()) {
			Store.User w = s.user(news.get(0).uid);
			head = w == null ? "" : w.headpath;
		}
		return Reply.ok(Json.obj("headpath", head, "added", added, "maxshid", maxShid, "maxrid", maxRid,
				"hasnewshare", hasNew, "lastshare", last));
	}

	/** share/createhtmlpage.do (iid or shid, type): response.url, a public page of the release or share. */
	static Reply createPage(Request q, Store s) {
		if (!q.param("iid").isEmpty()) {
			if (ReleaseApi.release(s, q.param("iid")) == null) {
				return Reply.error(10008, "该信息已被删除");
			}
			return Reply.ok(Json.obj("url", BackendServer.API_BASE + "share/page.do?type=info&iid=" + q.param("iid")));
		}
		if (share(s, q.param("shid")) == null) {
			return Reply.error(10008, "该分享已被删除");
		}
		return Reply.ok(Json.obj("url", BackendServer.API_BASE + "share/page.do?type=share&shid=" + q.param("shid")));
	}

	/** share/page.do: the public web page made by createhtmlpage. */
	static Reply page(Request q, Store s) {
		String title, body, pic;
		if (q.param("type").equals("info")) {
			Store.Release r = ReleaseApi.release(s, q.param("iid"));
			if (r == null) {
				return Reply.notFound("release " + q.param("iid"));
			}
			title = Store.title(r);
			StringBuilder b = new StringBuilder("<p>" + html(r.category) + "</p><dl>");
			for (Map.Entry<String, String> e : Store.fields(r.attr).entrySet()) {
				b.append("<dt>").append(html(e.getKey())).append("</dt><dd>").append(html(e.getValue())).append("</dd>");
			}
			body = b.append("</dl>").toString();
			pic = Store.first(r.purls);
		} else {
			Store.Share sh = share(s, q.param("shid"));
			if (sh == null) {
				return Reply.notFound("share " + q.param("shid"));
			}
			Store.User u = s.user(sh.uid);
			title = u == null ? sh.uid : u.nick;
			body = "<p>" + html(sh.content) + "</p>";
			pic = Store.first(sh.purls);
		}
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
				+ html(title) + "</h1>" + body + (pic.isEmpty() ? "" : "<img src=\"" + html(pic) + "\">") + "</body></html>";
		return Reply.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** share/saveshareout.do (uid, content, stype, iss = release id, shareType, pos, area): an outward share. */
	static Reply saveShareOut(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (ReleaseApi.release(s, q.param("iss")) == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		Store.ShareOut o = new Store.ShareOut();
		o.uid = q.param("uid");
		o.iid = q.param("iss");
		o.content = q.param("content");
		o.stype = q.param("stype");
		o.shareType = q.param("shareType");
		o.pos = q.param("pos");
		o.area = q.param("area");
		o.date = Store.now();
		s.shareOuts.add(o);
		return Reply.ok(Json.obj("sharecount", s.sharersOf(o.iid).size()));
	}

	/** share/getsharerlistbyiid.do (uid, iss, start, end): {sharecount, data[{uid, nick, headpath, area, date}]}. */
	static Reply sharers(Request q, Store s) {
		if (ReleaseApi.release(s, q.param("iss")) == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		List<Map<String, Object>> all = s.sharersOf(q.param("iss"));
		return Reply.ok(Json.obj("sharecount", all.size(), "data", Store.page(all, q)));
	}
}
