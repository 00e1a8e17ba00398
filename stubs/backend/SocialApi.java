// Stand-in for the app's back end: people and places. Friends (friend/addcontact, minuscontact,
// changenote), follows (friend/fans, delfans, file/isconcern, file/honor), group heads
// (friend/getgroupheads) and "nearby" (nearby/*.do), computed from the positions the app uploads
// with nearby/addpos.do: real great-circle distances in metres, nearest first, within 100 km.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocialApi {

	/** Who counts as "nearby". */
	static final double NEARBY_METRES = 100000;

	static void register(BackendServer server) {
		server.on("friend/addcontact.do", SocialApi::addContact);
		server.on("friend/minuscontact.do", SocialApi::minusContact);
		server.on("friend/changenote.do", SocialApi::changeNote);
		server.on("friend/fans.do", (q, s) -> follow(q, s, true));
		server.on("friend/delfans.do", (q, s) -> follow(q, s, false));
		server.on("friend/getgroupheads.do", SocialApi::groupHeads);
		server.on("file/isconcern.do", SocialApi::isConcern);
		server.on("file/honor.do", SocialApi::honor);
		server.on("nearby/addpos.do", SocialApi::addPos);
		server.on("addpos.do", SocialApi::addPos);
		server.on("nearby/browsenearbyuid.do", (q, s) -> nearby(q, s, null, null));
		server.on("nearby/browsenearbyuidandinteresttag.do", (q, s) -> nearby(q, s, q.param("interestTag"), null));
		server.on("nearby/browsenearbyuidandprotag.do", (q, s) -> nearby(q, s, null, q.param("proTag")));
		server.on("nearby/nearbyinfo.do", SocialApi::nearbyInfo);
		server.on("nearby/nearbysett.do", SocialApi::nearbySett);
	}

	/** friend/addcontact.do (uid, name): the invitation was accepted, both become friends. */
	static Reply addContact(Request q, Store s) {
		Store.User a = s.user(q.param("uid")), b = s.user(q.param("name"));
		if (a == null || b == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (a == b) {
			return Reply.error(10001, "不能添加自己为好友");
		}
		s.friends.add(Store.pair(a.uid, b.uid));
		return Reply.ok("");
	}

	/**
	 * friend/minuscontact.do (uid, name): ends the friendship. The response is "" when no follow is
	 * left from uid to name, else {"relation":"1"} (DeleteContactCallback reports 0 / 1 from that).
	 */
	static Reply minusContact(Request q, Store s) {
		Store.User a = s.user(q.param("uid")), b = s.user(q.param("name"));
		if (a == null || b == null) {
			return Reply.error(10005, "用户不存在");
		}
		s.friends.remove(Store.pair(a.uid, b.uid));
		return Reply.ok(s.follows(a.uid, b.uid) ? Json.obj("relation", "1") : "");
	}

	/** friend/changenote.do (uid, suid, note): uid's remark name for suid. */
	static Reply changeNote(Request q, Store s) {
		if (s.user(q.param("uid")) == null || s.user(q.param("suid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		s.notes.computeIfAbsent(q.param("uid"), k -> new LinkedHashMap<String, String>()).put(q.param("suid"), q.param("note"));
		return Reply.ok("");
	}

	/** friend/fans.do / delfans.do (uid = the followed, owner = the follower). */
	static Reply follow(Request q, Store s, boolean on) {
		Store.User target = s.user(q.param("uid")), owner = s.user(q.param("owner"));
		if (target == null || owner == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (target == owner) {
			return Reply.error(10001, "不能关注自己");
		}
		if (on) {
			s.follows.computeIfAbsent(owner.uid, k -> new HashSet<String>()).add(target.uid);
		} else if (s.follows.containsKey(owner.uid)) {
			s.follows.get(owner.uid).remove(target.uid);
		}
		return Reply.ok("");
	}

	/** friend/getgroupheads.do (groupid = "g1|g2…"): {groupid: head image url} for groups with one. */
	static Reply groupHeads(Request q, Store s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String g : q.param("groupid").split("[|,]")) {
			if (s.groupHeads.containsKey(g.trim())) {
				m.put(g.trim(), s.groupHeads.get(g.trim()));
			}
		}
		return Reply.ok(m);
	}

	/** file/isconcern.do (uid = me, owner = the other): response.isfans is the relation 0..3. */
	static Reply isConcern(Request q, Store s) {
		if (s.user(q.param("uid")) == null || s.user(q.param("owner")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		return Reply.ok(Json.obj("isfans", String.valueOf(s.relation(q.param("uid"), q.param("owner")))));
	}

	/** file/honor.do (uid, [myuid]): the followers of uid, with their relation to myuid. */
	static Reply honor(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String viewer = q.param("myuid").isEmpty() ? u.uid : q.param("myuid");
		List<Object> data = new ArrayList<Object>();
		for (Map.Entry<String, java.util.Set<String>> e : s.follows.entrySet()) {
			Store.User f = s.user(e.getKey());
			if (f != null && e.getValue().contains(u.uid)) {
				data.add(AccountApi.profile(s, f, viewer));
			}
		}
		return Reply.ok(Json.obj("fanscount", data.size(), "data", data));
	}

	/** nearby/addpos.do and addpos.do (uid, lat, lon, posArea). */
	static Reply addPos(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		double lat = q.doubleParam("lat"), lon = q.doubleParam("lon");
		if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
			return Reply.error(10001, "位置信息错误");
		}
		u.hasPos = true;
		u.lat = lat;
		u.lon = lon;
		u.posArea = q.param("posArea");
		u.posTime = Store.now();
		return Reply.ok("");
	}

	/**
	 * nearby/browsenearbyuid.do and the …andinteresttag / …andprotag variants (uid, lat, lon, [tag],
	 * start, end): other users with an uploaded position within 100 km of (lat, lon), nearest first,
	 * optionally only those having the interest tag or the career tag. The caller's own position is
	 * recorded as (lat, lon). The response is the array
	 * itself (NearFriendActivity and SameTagActivity read response as a JSONArray).
	 */
	static Reply nearby(Request q, Store s, String interest, String career) {
		String me = q.param("uid");
		if (s.user(me) == null) {
			return Reply.error(10005, "用户不存在");
		}
		Store.User self = s.user(me);
		double lat = q.doubleParam("lat"), lon = q.doubleParam("lon");
		if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
			if (!self.hasPos) {
				return Reply.error(10001, "位置信息错误");
			}
			lat = self.lat;
			lon = self.lon;
		} else {
			// Asking who is near a place reports being there, as nearby/addpos.do does.
			self.hasPos = true;
			self.lat = lat;
			self.lon = lon;
			self.posTime = Store.now();
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (Store.User u : s.users.values()) {
			if (u.uid.equals(me) || !u.hasPos) {
				continue;
			}
			if (interest != null && !Store.tags(u.interest).contains(interest.trim())) {
				continue;
			}
			if (career != null && !Store.tags(u.professional).contains(career.trim())) {
				continue;
			}
			double d = Store.distance(lat, lon, u.lat, u.lon);
			if (d <= NEARBY_METRES) {
				found.add(new Object[] { u, d });
			}
		}
		found.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
		List<Object> data = new ArrayList<Object>();
		for (Object[] f : Store.page(found, q)) {
			Store.User u = (Store.User) f[0];
			List<String> tags = Store.tags(u.interest);
			int infos = 0, setts = 0;
			for (Store.Release r : s.releases.values()) {
				if (r.uid.equals(u.uid)) {
					infos++;
				}
			}
			for (Store.Attention a : s.attentions.values()) {
				if (a.uid.equals(u.uid)) {
					setts++;
				}
			}
			data.add(Json.obj("uid", u.uid, "distance", String.valueOf(Math.round((Double) f[1])), "nick", u.nick,
					"headpath", u.headpath, "sex", u.sex, "protag", u.professional, "interest", u.interest,
					"interesttag1", tags.size() > 0 ? tags.get(0) : "", "interesttag2", tags.size() > 1 ? tags.get(1) : "",
					"infocount", String.valueOf(infos), "settcount", String.valueOf(setts), "area", u.posArea,
					"lat", String.valueOf(u.lat), "lon", String.valueOf(u.lon)));
		}
		return Reply.ok(data);
	}

	/** nearby/nearbyinfo.do (uid = the person, start, end): that person's releases, newest first. */
	static Reply nearbyInfo(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.Release> mine = new ArrayList<Store.Release>();
		for (Store.Release r : s.releases.values()) {
			if (r.uid.equals(q.param("uid"))) {
				mine.add(r);
			}
		}
		mine.sort((a, b) -> Long.compare(b.sortTime(), a.sortTime()));
		List<Object> data = new ArrayList<Object>();
		for (Store.Release r : Store.page(mine, q)) {
			data.add(Json.obj("iid", String.valueOf(r.iid), "category", r.category, "infotitle", Store.title(r),
					"attr", r.attr, "date", String.valueOf(r.date), "timestring", Store.minutes(r.sortTime()),
					"pricetag", Store.priceKey(r.attr), "purl", Json.write(Store.purlArray(r.purls)), "pos", r.pos,
					"area", r.area, "refreshdate", r.refreshdate == 0 ? "" : String.valueOf(r.refreshdate)));
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** nearby/nearbysett.do (uid = the person, start, end): that person's attentions, newest first. */
	static Reply nearbySett(Request q, Store s) {
		if (s.user(q.param("uid")) == null) {
			return Reply.error(10005, "用户不存在");
		}
		List<Store.Attention> mine = new ArrayList<Store.Attention>();
		for (Store.Attention a : s.attentions.values()) {
			if (a.uid.equals(q.param("uid"))) {
				mine.add(a);
			}
		}
		mine.sort((a, b) -> Long.compare(b.date, a.date));
		List<Object> data = new ArrayList<Object>();
		for (Store.Attention a : Store.page(mine, q)) {
			data.add(Json.obj("sid", String.valueOf(a.sid), "uid", a.uid, "category", a.category, "descr", a.descr,
					"area", a.area, "date", String.valueOf(a.date), "timestring", Store.minutes(a.date),
					"settcount", String.valueOf(s.matching(a).size())));
		}
		return Reply.ok(Json.obj("data", data));
	}
}
