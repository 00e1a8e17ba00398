// Stand-in for the app's back end: releases (release/*.do) with their comments, replies and answers,
// attentions (focus/*.do: a category + attribute filter + area, matched against the stored releases)
// and search (search/*.do, computed from the stored releases).
//
// Feed rule (release/dynamicinfobyuid.do): another user's release is shown to the viewer when its
// writer is the viewer's friend (type INFO_FRIENDS), or the viewer follows the writer (INFO_FANS),
// or one of the viewer's interest tags names a segment of the release's category ("A-B-C") or is
// contained in it (INFO_INTEREST), or the viewer's career tag does so or equals the writer's career
// tag (INFO_PROFESSIONAL); the first rule that holds gives the type. Newest (or re-published) first.
// focus/dynamicsettbyuid.do applies the same rule to other users' attentions (CATEGORY_* types).
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReleaseApi {

	static void register(BackendServer server) {
		server.on("release/commit.do", ReleaseApi::commit);
		server.on("release/inquery.do", ReleaseApi::inquery);
		server.on("release/myinfo.do", ReleaseApi::myInfo);
		server.on("release/dynamicinfobyuid.do", ReleaseApi::dynamic);
		server.on("release/recommit.do", ReleaseApi::recommit);
		server.on("release/del.do", ReleaseApi::delete);
		server.on("release/browseinfobysid.do", ReleaseApi::browseBySid);
		server.on("release/getanswerlistbyiid.do", ReleaseApi::answers);
		server.on("release/delanswer.do", ReleaseApi::deleteAnswer);
		server.on("release/getcommentandreply.do", ReleaseApi::comments);
		server.on("release/addcomment.do", ReleaseApi::addComment);
		server.on("release/delcomment.do", ReleaseApi::deleteComment);
		server.on("focus/remark.do", ReleaseApi::remark);
		server.on("focus/mysett.do", ReleaseApi::mySett);
		server.on("focus/delsett.do", ReleaseApi::delSett);
		server.on("focus/cancel.do", (q, s) -> cancel(q, s, true));
		server.on("focus/reremark.do", (q, s) -> cancel(q, s, false));
		server.on("focus/dynamicsettbyuid.do", ReleaseApi::dynamicSett);
		server.on("focus/getattentionlist.do", ReleaseApi::sameAttention);
		server.on("search/getcatcount.do", ReleaseApi::catCount);
		server.on("search/getareaandpricename.do", ReleaseApi::areaAndPriceName);
		server.on("search/selectinfobycat.do", ReleaseApi::selectByCategory);
	}

	static Store.Release release(Store s, String iid) {
		try {
			return s.releases.get(Long.parseLong(iid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The caller's session uid when the app sent one, else the given fallback. */
	static String actor(Request q, String fallback) {
		String h = q.header("Req_uid");
		return h.isEmpty() ? fallback : h;
	}

	/** A release row as the feed, search and attention parsers read it. */
	static Map<String, Object> row(Store s, Store.Release r) {
		Store.User w = s.user(r.uid);
		return Json.obj("iid", r.iid, "uid", r.uid, "nick", w == null ? "" : w.nick, "headpath", w == null ? "" : w.headpath,
				"cid", r.cid, "category", r.category, "attr", r.attr, "infotitle", Store.title(r), "标题", Store.title(r),
				"area", r.area, "pos", r.pos, "pricetag", Store.priceKey(r.attr), "purl", Store.purlArray(r.purls),
				"date", r.date, "refreshdate", r.refreshdate == 0 ? "" : String.valueOf(r.refreshdate),
				"type", "", "protag", w == null ? "" : w.professional, "interesttag", w == null ? "" : w.interest);
	}

	// ------------------------------------------------------------------ releases

	/** release/commit.do (cid, uid, catelogry, attr, purl csv, aurl, vurl, pos, path, area, ptype, dtype). */
	static Reply commit(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("catelogry").isEmpty()) {
			return Reply.error(10001, "请选择类目");
		}
		String attr = q.params.containsKey("attr") ? q.params.get("attr") : "";
		String title = Store.fields(attr).get("标题");
		if (title == null || title.trim().isEmpty()) {
			return Reply.error(10001, "请填写标题");
		}
		Store.Release r = new Store.Release();
		r.iid = s.nextIid++;
		r.uid = u.uid;
		r.cid = q.param("cid");
		r.category = q.param("catelogry");
		r.attr = attr;
		r.purls = Store.splitUrls(q.param("purl"));
		r.aurl = q.param("aurl");
		r.vurl = q.param("vurl");
		r.pos = q.param("pos");
		r.path = q.param("path");
		r.area = q.param("area");
		r.ptype = q.param("ptype").isEmpty() ? "0" : q.param("ptype");
		r.dtype = q.param("dtype").isEmpty() ? "0" : q.param("dtype");
		r.date = Store.now();
		s.releases.put(r.iid, r);
		u.totalscore += 1; // a point per release published
		return Reply.ok(Json.obj("iid", String.valueOf(r.iid), "date", r.date, "uid", r.uid, "attr", r.attr,
				"catelogry", r.category));
	}

	/** release/inquery.do (iid): the detail. */
	static Reply inquery(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		Map<String, Object> m = row(s, r);
		m.put("content", Store.content(r));
		m.put("ptype", intOr(r.ptype));
		m.put("dtype", intOr(r.dtype));
		m.put("aurl", r.aurl);
		m.put("vurl", r.vurl);
		m.put("answercount", s.answersOf(r.iid).size());
		m.put("remarkcount", s.remarksOf(r.iid).size());
		m.put("sharecount", s.sharersOf(String.valueOf(r.iid)).size());
		return Reply.ok(m);
	}

	static int intOr(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** release/myinfo.do (uid, start, end): my releases with counts and the answerers' heads. */
	static Reply myInfo(Request q, Store s) {
		String uid = q.param("uid");
		if (s.user(uid) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.Release> mine = new ArrayList<Store.Release>();
		for (Store.Release r : s.releases.values()) {
			if (r.uid.equals(uid)) {
				mine.add(r);
			}
		}
		mine.sort((a, b) -> Long.compare(b.sortTime(), a.sortTime()));
		List<Object> data = new ArrayList<Object>();
		for (Store.Release r : Store.page(mine, q)) {
			List<Object> heads = new ArrayList<Object>();
			for (Store.Answer a : s.answersOf(r.iid)) {
				Store.User u = s.user(a.uid);
				// one per answer; without a head picture, a path the file server lacks (the app shows its default)
				if (heads.size() < 5) {
					heads.add(u == null || u.headpath.isEmpty() ? BackendServer.FILES_BASE + "nohead.png" : u.headpath);
				}
			}
			Map<String, Object> m = row(s, r);
			m.put("headpath", heads);
			m.put("answercount", s.answersOf(r.iid).size());
			m.put("remarkcount", s.remarksOf(r.iid).size());
			m.put("sharecount", s.sharersOf(String.valueOf(r.iid)).size());
			data.add(m);
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** The feed type of another user's release or attention for a viewer (class comment), or null. */
	static String[] feedType(Store s, Store.User viewer, String writerUid, String category) {
		if (writerUid.equals(viewer.uid)) {
			return null;
		}
		Store.User w = s.user(writerUid);
		if (w == null) {
			return null;
		}
		if (s.isFriend(viewer.uid, w.uid)) {
			return new String[] { "FRIENDS", w.professional, w.interest };
		}
		if (s.follows(viewer.uid, w.uid)) {
			return new String[] { "FANS", w.professional, w.interest };
		}
		if (Store.tagInCategory(viewer.interest, category) != null) {
			return new String[] { "INTEREST", w.professional, viewer.interest };
		}
		String career = viewer.professional.trim();
		if (!career.isEmpty() && (Store.tagInCategory(career, category) != null || Store.tags(w.professional).contains(career))) {
			return new String[] { "PROFESSIONAL", career, w.interest };
		}
		return null;
	}

	/** release/dynamicinfobyuid.do (uid, start, end): the feed (class comment). */
	static Reply dynamic(Request q, Store s) {
		Store.User viewer = s.user(q.param("uid"));
		if (viewer == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Object[]> shown = new ArrayList<Object[]>();
		for (Store.Release r : s.releases.values()) {
			String[] t = feedType(s, viewer, r.uid, r.category);
			if (t != null) {
				shown.add(new Object[] { r, t });
			}
		}
		shown.sort((a, b) -> Long.compare(((Store.Release) b[0]).sortTime(), ((Store.Release) a[0]).sortTime()));
		List<Object> data = new ArrayList<Object>();
		for (Object[] o : Store.page(shown, q)) {
			String[] t = (String[]) o[1];
			Map<String, Object> m = row(s, (Store.Release) o[0]);
			m.put("type", "INFO_" + t[0]);
			m.put("protag", t[1]);
			m.put("interesttag", t[2]);
			data.add(m);
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** release/recommit.do (iid, uid): re-publishes (moves it to the top); response.date. */
	static Reply recommit(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		if (!r.uid.equals(q.param("uid"))) {
			return Reply.error(10007, "只能刷新自己的发布");
		}
		r.refreshdate = Store.now();
		return Reply.ok(Json.obj("date", r.refreshdate));
	}

	/** release/del.do (iid): only the writer (session uid) may delete; comments and answers go too. */
	static Reply delete(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		if (!r.uid.equals(actor(q, r.uid))) {
			return Reply.error(10007, "只能删除自己的发布");
		}
		s.releases.remove(r.iid);
		s.remarks.removeIf(x -> x.iid == r.iid);
		s.answers.removeIf(x -> x.iid == r.iid);
		return Reply.ok("");
	}

	/** release/browseinfobysid.do (uid, sid, start, end): releases matching the attention. */
	static Reply browseBySid(Request q, Store s) {
		Store.Attention a = attention(s, q.param("sid"));
		if (a == null) {
			return Reply.error(10008, "该关注已被删除");
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.Release r : Store.page(s.matching(a), q)) {
			data.add(row(s, r));
		}
		if (a.uid.equals(q.param("uid"))) {
			a.lastSeen = Store.now();
		}
		return Reply.ok(Json.obj("data", data));
	}

	// ------------------------------------------------------------------ answers and comments

	/** release/getanswerlistbyiid.do (iid, start, end): who contacted the writer about it. */
	static Reply answers(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		List<Store.Answer> all = s.answersOf(r.iid);
		List<Object> data = new ArrayList<Object>();
		for (Store.Answer a : Store.page(all, q)) {
			Store.User u = s.user(a.uid);
			data.add(Json.obj("iid", r.iid, "uid", a.uid, "nick", u == null ? "" : u.nick, "headpath",
					u == null ? "" : u.headpath, "date", a.date, "pos", a.pos));
		}
		return Reply.ok(Json.obj("answercount", all.size(), "data", data));
	}

	/** release/delanswer.do (iid, uid, itype=2): the writer removes an answer (session = writer or answerer). */
	static Reply deleteAnswer(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		String who = actor(q, r.uid);
		if (!who.equals(r.uid) && !who.equals(q.param("uid"))) {
			return Reply.error(10007, "无权删除");
		}
		boolean removed = s.answers.removeIf(a -> a.iid == r.iid && a.uid.equals(q.param("uid")));
		return removed ? Reply.ok("") : Reply.error(10008, "回答不存在");
	}

	/** release/getcommentandreply.do (iid, start, end): comments (itype 0) each with its replies in "answer". */
	static Reply comments(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		List<Store.Remark> all = s.remarksOf(r.iid);
		List<Store.Remark> top = new ArrayList<Store.Remark>();
		for (Store.Remark m : all) {
			if (m.aid == 0) {
				top.add(m);
			}
		}
		top.sort((a, b) -> Long.compare(b.date, a.date));
		List<Object> data = new ArrayList<Object>();
		for (Store.Remark c : Store.page(top, q)) {
			Store.User u = s.user(c.uid);
			List<Object> replies = new ArrayList<Object>();
			for (Store.Remark m : all) {
				if (m.aid != 0 && m.rid == c.rid) {
					Store.User ru = s.user(m.uid), pu = s.user(m.pid);
					replies.add(Json.obj("aid", String.valueOf(m.aid), "rid", String.valueOf(m.rid), "iid", m.iid,
							"uid", m.uid, "nick", ru == null ? "" : ru.nick, "headpath", ru == null ? "" : ru.headpath,
							"pid", m.pid, "pnick", pu == null ? "" : pu.nick, "pheadpath", pu == null ? "" : pu.headpath,
							"content", m.content, "itype", 1, "replytype", m.replytype, "date", m.date, "pos", m.pos));
				}
			}
			data.add(Json.obj("rid", String.valueOf(c.rid), "cid", c.cid, "iid", String.valueOf(c.iid), "uid", c.uid,
					"nick", u == null ? "" : u.nick, "headpath", u == null ? "" : u.headpath, "content", c.content,
					"date", c.date, "pos", c.pos, "itype", 0, "answer", replies));
		}
		return Reply.ok(Json.obj("remarkcount", all.size(), "data", data));
	}

	/**
	 * release/addcomment.do: itype 2 records an answer (iid, cid, uid: the viewer contacting the
	 * writer; one per person, renewed) → {iid, uid, date}; itype 0 a comment (iid, uid, content, pos) → {rid, date}; itype 1 a
	 * reply (rid, pid, replytype 0 to the comment / 1 to a reply, content) → {aid, rid, date}. A reply
	 * to a reply is stored with replytype 2, the value the comment list marks it with.
	 */
	static Reply addComment(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		long now = Store.now();
		String itype = q.param("itype");
		if (itype.equals("2")) {
			if (u.uid.equals(r.uid)) {
				return Reply.error(10001, "不能回答自己的发布");
			}
			Store.Answer a = null;
			for (Store.Answer x : s.answers) {
				if (x.iid == r.iid && x.uid.equals(u.uid)) {
					a = x;
				}
			}
			if (a == null) {
				a = new Store.Answer();
				a.iid = r.iid;
				a.uid = u.uid;
				s.answers.add(a);
			}
			a.cid = q.param("cid");
			a.pos = q.param("pos");
			a.date = now;
			return Reply.ok(Json.obj("iid", String.valueOf(r.iid), "uid", u.uid, "date", now));
		}
		if (q.param("content").isEmpty()) {
			return Reply.error(10001, "评论内容不能为空");
		}
		Store.Remark m = new Store.Remark();
		m.iid = r.iid;
		m.uid = u.uid;
		m.content = q.param("content");
		m.pos = q.param("pos");
		m.cid = q.param("cid");
		m.date = now;
		if (itype.equals("0")) {
			m.rid = s.nextRemark++;
			s.remarks.add(m);
			return Reply.ok(Json.obj("rid", String.valueOf(m.rid), "date", now));
		}
		if (!itype.equals("1")) {
			return Reply.error(10001, "itype错误");
		}
		Store.Remark parent = null;
		for (Store.Remark x : s.remarks) {
			if (x.aid == 0 && x.iid == r.iid && String.valueOf(x.rid).equals(q.param("rid"))) {
				parent = x;
			}
		}
		if (parent == null) {
			return Reply.error(10008, "评论已被删除");
		}
		m.rid = parent.rid;
		m.aid = s.nextRemark++;
		m.pid = q.param("pid").isEmpty() ? parent.uid : q.param("pid");
		m.replytype = q.param("replytype").equals("1") ? 2 : 1;
		s.remarks.add(m);
		return Reply.ok(Json.obj("aid", String.valueOf(m.aid), "rid", String.valueOf(m.rid), "date", now));
	}

	/** release/delcomment.do (iid, uid, rid, aid, pid, itype 0 comment with its replies / 1 reply). */
	static Reply deleteComment(Request q, Store s) {
		Store.Release r = release(s, q.param("iid"));
		if (r == null) {
			return Reply.error(10008, "该信息已被删除");
		}
		String who = actor(q, q.param("uid"));
		Iterator<Store.Remark> it = s.remarks.iterator();
		boolean comment = q.param("itype").equals("0");
		Store.Remark target = null;
		for (Store.Remark m : s.remarks) {
			if (m.iid == r.iid && String.valueOf(m.rid).equals(q.param("rid"))
					&& (comment ? m.aid == 0 : String.valueOf(m.aid).equals(q.param("aid")))) {
				target = m;
			}
		}
		if (target == null) {
			return Reply.error(10008, "评论已被删除");
		}
		if (!who.equals(target.uid) && !who.equals(r.uid)) {
			return Reply.error(10007, "无权删除");
		}
		while (it.hasNext()) {
			Store.Remark m = it.next();
			if (m == target || (comment && m.iid == r.iid && m.rid == target.rid)) {
				it.remove();
			}
		}
		return Reply.ok("");
	}

	// ------------------------------------------------------------------ attentions

	static Store.Attention attention(Store s, String sid) {
		try {
			return s.attentions.get(Long.parseLong(sid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** focus/remark.do (uid, cid, descr, category, ptype, area): {sid, date}. */
	static Reply remark(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.param("category").isEmpty()) {
			return Reply.error(10001, "请选择类目");
		}
		Store.Attention a = new Store.Attention();
		a.sid = s.nextSid++;
		a.uid = u.uid;
		a.cid = q.param("cid");
		a.descr = q.params.containsKey("descr") ? q.params.get("descr") : "";
		a.category = q.param("category");
		a.ptype = q.param("ptype");
		a.area = q.param("area");
		a.date = Store.now();
		a.lastSeen = a.date;
		s.attentions.put(a.sid, a);
		return Reply.ok(Json.obj("sid", String.valueOf(a.sid), "date", a.date));
	}

	/**
	 * focus/mysett.do (uid, start, end): my attentions with their two newest matches (info), the
	 * matches not yet seen (pushcount) and the number of other people with the same attention
	 * (settcount, which the app sends back as the end of focus/getattentionlist.do).
	 */
	static Reply mySett(Request q, Store s) {
		String uid = q.param("uid");
		if (s.user(uid) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.Attention> mine = new ArrayList<Store.Attention>();
		for (Store.Attention a : s.attentions.values()) {
			if (a.uid.equals(uid)) {
				mine.add(a);
			}
		}
		mine.sort((a, b) -> Long.compare(b.date, a.date));
		List<Object> data = new ArrayList<Object>();
		for (Store.Attention a : Store.page(mine, q)) {
			List<Store.Release> matches = s.matching(a);
			int unseen = 0;
			List<Object> info = new ArrayList<Object>();
			for (Store.Release r : matches) {
				if (!a.cancelled && r.sortTime() > a.lastSeen) {
					unseen++;
				}
				if (info.size() < 2) {
					Store.User w = s.user(r.uid);
					info.add(Json.obj("iid", String.valueOf(r.iid), "headpath", w == null ? "" : w.headpath,
							"infotitle", Store.title(r), "nick", w == null ? "" : w.nick));
				}
			}
			Map<String, Object> m = Json.obj("sid", String.valueOf(a.sid), "cid", a.cid, "category", a.category,
					"descr", a.descr, "area", a.area, "info", info, "pushcount", unseen, "settcount", String.valueOf(samePeople(s, a, uid).size()),
					"timestring", Store.minutes(a.date), "date", a.date, "iscancel", a.cancelled ? "1" : "0");
			if (!matches.isEmpty()) {
				Store.Release r = matches.get(0);
				Store.User w = s.user(r.uid);
				m.put("iid", String.valueOf(r.iid));
				m.put("infotitle", Store.title(r));
				m.put("headpath", w == null ? "" : w.headpath);
				m.put("nick", w == null ? "" : w.nick);
			} else {
				m.put("iid", "");
				m.put("infotitle", "");
				m.put("headpath", "");
				m.put("nick", "");
			}
			data.add(m);
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** focus/delsett.do (uid, sid). */
	static Reply delSett(Request q, Store s) {
		Store.Attention a = attention(s, q.param("sid"));
		if (a == null) {
			return Reply.error(10008, "该关注已被删除");
		}
		if (!a.uid.equals(q.param("uid"))) {
			return Reply.error(10007, "只能删除自己的关注");
		}
		s.attentions.remove(a.sid);
		return Reply.ok("");
	}

	/** focus/cancel.do pauses an attention's pushes; focus/reremark.do resumes it (uid, sid). */
	static Reply cancel(Request q, Store s, boolean cancel) {
		Store.Attention a = attention(s, q.param("sid"));
		if (a == null) {
			return Reply.error(10008, "该关注已被删除");
		}
		if (!a.uid.equals(q.param("uid"))) {
			return Reply.error(10007, "只能修改自己的关注");
		}
		a.cancelled = cancel;
		if (!cancel) {
			a.lastSeen = Store.now();
		}
		return Reply.ok(Json.obj("sid", String.valueOf(a.sid), "date", a.lastSeen));
	}

	/** focus/dynamicsettbyuid.do (uid, start, end): others' attentions by the feed rule. */
	static Reply dynamicSett(Request q, Store s) {
		Store.User viewer = s.user(q.param("uid"));
		if (viewer == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Object[]> shown = new ArrayList<Object[]>();
		for (Store.Attention a : s.attentions.values()) {
			String[] t = a.cancelled ? null : feedType(s, viewer, a.uid, a.category);
			if (t != null) {
				shown.add(new Object[] { a, t });
			}
		}
		shown.sort((x, y) -> Long.compare(((Store.Attention) y[0]).date, ((Store.Attention) x[0]).date));
		List<Object> data = new ArrayList<Object>();
		for (Object[] o : Store.page(shown, q)) {
			Store.Attention a = (Store.Attention) o[0];
			String[] t = (String[]) o[1];
			Store.User w = s.user(a.uid);
			data.add(Json.obj("sid", String.valueOf(a.sid), "uid", a.uid, "nick", w.nick, "headpath", w.headpath,
					"category", a.category, "attr", a.descr, "area", a.area, "date", String.valueOf(a.date),
					"type", "CATEGORY_" + t[0], "protag", t[1], "interesttag", t[2]));
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** The other people (not the owner, not the viewer) following the attention's category in an overlapping area. */
	static List<String> samePeople(Store s, Store.Attention mine, String viewer) {
		Set<String> people = new LinkedHashSet<String>();
		for (Store.Attention a : s.attentions.values()) {
			if (a.uid.equals(viewer) || a.uid.equals(mine.uid) || !a.category.equals(mine.category)) {
				continue;
			}
			String x = Store.address(a.area), y = Store.address(mine.area);
			if (x.isEmpty() || y.isEmpty() || x.contains(y) || y.contains(x)) {
				people.add(a.uid);
			}
		}
		return new ArrayList<String>(people);
	}

	/** focus/getattentionlist.do (uid, sid, start, end): other people following the same category and area. */
	static Reply sameAttention(Request q, Store s) {
		Store.Attention mine = attention(s, q.param("sid"));
		if (mine == null) {
			return Reply.error(10008, "该关注已被删除");
		}
		List<Object> data = new ArrayList<Object>();
		for (String uid : Store.page(samePeople(s, mine, q.param("uid")), q)) {
			Store.User u = s.user(uid);
			data.add(Json.obj("uid", u.uid, "nick", u.nick, "headpath", u.headpath));
		}
		return Reply.ok(Json.obj("data", data));
	}

	// ------------------------------------------------------------------ search

	static boolean mentions(Store.Release r, String word) {
		return word.isEmpty() || r.category.contains(word) || r.attr.contains(word);
	}

	/** search/getcatcount.do (uid, str): per category, how many stored releases mention the keyword. */
	static Reply catCount(Request q, Store s) {
		String word = q.param("str");
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Store.Release r : s.releases.values()) {
			if (mentions(r, word)) {
				counts.merge(r.category, 1, Integer::sum);
			}
		}
		List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		sorted.sort((a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
		List<Object> data = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : sorted) {
			data.add(Json.obj("catName", e.getKey(), "count", e.getValue(), "str", word));
		}
		return Reply.ok(Json.obj("data", data));
	}

	static boolean inCategory(Store.Release r, String category) {
		return category.isEmpty() || r.category.equals(category) || r.category.startsWith(category + "-");
	}

	/**
	 * search/getareaandpricename.do (uid, catelogry): the names of the area and price attributes
	 * used by the stored releases of the category (an attribute naming a region, and the price
	 * attribute); "区域" / "价格" when no release of it has one.
	 */
	static Reply areaAndPriceName(Request q, Store s) {
		String area = "", price = "";
		for (Store.Release r : s.releases.values()) {
			if (!inCategory(r, q.param("catelogry"))) {
				continue;
			}
			for (String k : Store.fields(r.attr).keySet()) {
				if (area.isEmpty() && (k.contains("区域") || k.contains("地区") || k.contains("常住地") || k.contains("城市"))) {
					area = k;
				}
			}
			if (price.isEmpty()) {
				price = Store.priceKey(r.attr);
			}
		}
		return Reply.ok(Json.obj("areaname", area.isEmpty() ? "区域" : area, "pricename", price.isEmpty() ? "价格" : price));
	}

	/**
	 * search/selectinfobycat.do (uid, catelogry, area, [minprice], [maxprice], flag, start, end): the
	 * category's releases, those whose area or attributes mention the area ("", 全国, 不限, 全部 = any),
	 * within the price range (by the number in the price attribute); flag "" newest first, "1" price
	 * ascending, "-1" price descending.
	 */
	static Reply selectByCategory(Request q, Store s) {
		String area = q.param("area");
		boolean anyArea = area.isEmpty() || area.equals("全国") || area.equals("不限") || area.equals("全部");
		double min = q.doubleParam("minprice"), max = q.doubleParam("maxprice");
		List<Store.Release> found = new ArrayList<Store.Release>();
		for (Store.Release r : s.releases.values()) {
			if (!inCategory(r, q.param("catelogry"))) {
				continue;
			}
			if (!anyArea && !r.area.contains(area) && !r.attr.contains(area)) {
				continue;
			}
			double p = Store.price(r);
			if ((!Double.isNaN(min) || !Double.isNaN(max)) && Double.isNaN(p)) {
				continue;
			}
			if ((!Double.isNaN(min) && p < min) || (!Double.isNaN(max) && p > max)) {
				continue;
			}
			found.add(r);
		}
		String flag = q.param("flag");
		if (flag.equals("1") || flag.equals("-1")) {
			int dir = flag.equals("1") ? 1 : -1;
			found.sort((a, b) -> {
				double x = Store.price(a), y = Store.price(b);
				if (Double.isNaN(x) != Double.isNaN(y)) {
					return Double.isNaN(x) ? 1 : -1;
				}
				return dir * Double.compare(x, y);
			});
		} else {
			found.sort((a, b) -> Long.compare(b.sortTime(), a.sortTime()));
		}
		List<Object> data = new ArrayList<Object>();
		for (Store.Release r : Store.page(found, q)) {
			data.add(row(s, r));
		}
		return Reply.ok(Json.obj("data", data));
	}
}
