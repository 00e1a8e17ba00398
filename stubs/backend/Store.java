// Stand-in for the app's back end: the in-memory records (users, SMS codes, releases with comments
// and answers, attentions, shares with remarks, positions, files, messages) and the rules shared
// by the API areas (relations, tags, release attribute fields, matching, paging, distances).
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

	public static class User {
		public String uid, tele, pass, nick = "", easemob;
		public String headpath = "", avartar = "", sex = "", city = "", psign = "", intro = "";
		public String interest = "", professional = "", realname = "", accountno = "";
		public int totalscore;
		public long regDate, lastLogin;
		public String devid = "", terminaltype = "";
		/** common/upset.do switches. */
		public String setMessage = "1", setNotify = "1", setSet = "1", setChat = "1";
		/** Sign-up red packet: amount in yuan, and whether it was withdrawn. */
		public String bonusMoney = "";
		public boolean bonusTaken;
		/** Last uploaded position (nearby/addpos.do); hasPos false until one arrives. */
		public boolean hasPos;
		public double lat, lon;
		public String posArea = "";
		public long posTime;
		/** share news: remarks with an id up to this were cleared by the user. */
		public int newsClearedUpTo;
	}

	public static class SmsCode {
		public String tele, purpose, code;
		public long time;
	}

	public static class Release {
		public long iid;
		public String uid, cid = "", category = "", attr = "", aurl = "", vurl = "", pos = "", path = "", area = "";
		public String ptype = "0", dtype = "0";
		public List<String> purls = new ArrayList<String>();
		public long date, refreshdate;

		long sortTime() {
			return Math.max(date, refreshdate);
		}
	}

	/** A remark on a release: itype 0 comment (aid 0), or a reply (aid set) under comment rid. */
	public static class Remark {
		public long rid, aid, iid;
		public String uid, pid = "", content = "", pos = "", cid = "";
		public int replytype;
		public long date;
	}

	public static class Answer {
		public long iid;
		public String uid, cid = "", pos = "";
		public long date;
	}

	public static class Attention {
		public long sid;
		public String uid, cid = "", descr = "", category = "", ptype = "0", area = "";
		public long date, lastSeen;
		public boolean cancelled;
	}

	public static class Share {
		public int shid;
		public String uid, stype = "2", content = "", pos = "", path = "", area = "";
		public List<String> purls = new ArrayList<String>();
		/** Forwarded release id ("" none) and forwarded share id (0 none). */
		public String iid = "";
		public int reshid;
		public long date;
	}

	/** Outward shares of a release (share/saveshareout.do). */
	public static class ShareOut {
		public String uid, iid, content = "", stype = "", shareType = "", pos = "", area = "";
		public long date;
	}

	/** A remark on a share: itype 0 comment (rid), 1 reply (aid, under comment rid). */
	public static class ShareRemark {
		public int id, shid, rid;
		public String uid, pid = "", content = "";
		public int itype;
		public long date;
		public Set<String> hiddenFor = new HashSet<String>();
	}

	public static class FileRec {
		public String id, name, contentType, uid = "", groupid = "";
		public java.io.File file;
	}

	public static class SysMessage {
		public String uid, content, hasbutton, buttoncaption;
		public long time;
	}

	public static class Campaign {
		public int activityno;
		public String title, content, url, expiredate;
		public long createTime;
	}

	public static class Update {
		public String verno, fileName, newFeature;
		public long bytes;
		public boolean force;
	}

	/**
	 * The wall clock, read through java.time: under Robolectric, System.currentTimeMillis() in
	 * sandboxed code is the paused looper's uptime, which would date every record in 1970.
	 */
	static long now() {
		return java.time.Instant.now().toEpochMilli();
	}

	final SecureRandom random = new SecureRandom();

	int nextUid = 10001;
	long nextIid = 1001, nextRemark = 1, nextSid = 1;
	int nextShid = 1, nextShareRemark = 1, nextActivity = 1, nextFile = 1;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, SmsCode> sms = new HashMap<String, SmsCode>();
	final Map<String, String> lastSms = new HashMap<String, String>();
	final Map<Long, Release> releases = new LinkedHashMap<Long, Release>();
	final List<Remark> remarks = new ArrayList<Remark>();
	final List<Answer> answers = new ArrayList<Answer>();
	final Map<Long, Attention> attentions = new LinkedHashMap<Long, Attention>();
	final Map<Integer, Share> shares = new LinkedHashMap<Integer, Share>();
	final List<ShareOut> shareOuts = new ArrayList<ShareOut>();
	final List<ShareRemark> shareRemarks = new ArrayList<ShareRemark>();
	/** friends as "a|b" with a < b; follows: follower -> followed. */
	final Set<String> friends = new HashSet<String>();
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	final Map<String, Map<String, String>> notes = new HashMap<String, Map<String, String>>();
	final Map<String, String> groupHeads = new LinkedHashMap<String, String>();
	final Map<String, FileRec> files = new HashMap<String, FileRec>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
	final List<SysMessage> messages = new ArrayList<SysMessage>();
	final List<Campaign> campaigns = new ArrayList<Campaign>();
	Update update;

	// ------------------------------------------------------------------ users and relations

	User user(String uid) {
		return uid == null ? null : users.get(uid.trim());
	}

	/** By uid or by phone number (login and search accept either). */
	User byAccount(String name) {
		User u = user(name);
		if (u != null) {
			return u;
		}
		for (User x : users.values()) {
			if (x.tele.equals(name)) {
				return x;
			}
		}
		return null;
	}

	User byTele(String tele) {
		for (User x : users.values()) {
			if (x.tele.equals(tele)) {
				return x;
			}
		}
		return null;
	}

	static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	boolean isFriend(String a, String b) {
		return friends.contains(pair(a, b));
	}

	boolean follows(String follower, String followed) {
		Set<String> s = follows.get(follower);
		return s != null && s.contains(followed);
	}

	int followerCount(String uid) {
		int n = 0;
		for (Set<String> s : follows.values()) {
			if (s.contains(uid)) {
				n++;
			}
		}
		return n;
	}

	int followingCount(String uid) {
		Set<String> s = follows.get(uid);
		return s == null ? 0 : s.size();
	}

	/**
	 * PersonalActivity's codes: 0 stranger, 1 I follow them, 2 friend (contacts), 3 friend whom I
	 * follow too. Both friend codes show "哈友" and offer the remark, which needs a contact; deleting
	 * a friend whom I follow leaves 1 (RelationCallback).
	 */
	int relation(String me, String other) {
		if (me == null || other == null || me.equals(other)) {
			return 0;
		}
		if (isFriend(me, other)) {
			return follows(me, other) ? 3 : 2;
		}
		return follows(me, other) ? 1 : 0;
	}

	String note(String owner, String about) {
		Map<String, String> m = notes.get(owner);
		String n = m == null ? null : m.get(about);
		return n == null ? "" : n;
	}

	/** Interest or career tags, as the app joins them with "、" (InterestActivity). */
	static List<String> tags(String s) {
		List<String> out = new ArrayList<String>();
		if (s != null) {
			for (String t : s.split("[、,，;；]")) {
				if (!t.trim().isEmpty()) {
					out.add(t.trim());
				}
			}
		}
		return out;
	}

	/** The category's segments ("A-B-C" as the app splits it in ReleaseAdapter). */
	static List<String> segments(String category) {
		List<String> out = new ArrayList<String>();
		for (String t : category.split("[-/>]")) {
			if (!t.trim().isEmpty()) {
				out.add(t.trim());
			}
		}
		return out;
	}

	/** The first of the tags that names a segment of the category, or null. */
	static String tagInCategory(String tagString, String category) {
		List<String> segs = segments(category);
		for (String t : tags(tagString)) {
			if (segs.contains(t) || category.contains(t)) {
				return t;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ SMS codes

	/** Makes a fresh 4-6 digit code for this phone and purpose, keeps it and prints it. */
	String newSmsCode(String tele, String purpose) {
		int digits = 4 + random.nextInt(3);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		SmsCode c = new SmsCode();
		c.tele = tele;
		c.purpose = purpose;
		c.code = sb.toString();
		c.time = Store.now();
		sms.put(purpose + ":" + tele, c);
		lastSms.put(tele, c.code);
		System.out.println("SMS code for " + tele + ": " + c.code);
		System.out.flush();
		return c.code;
	}

	static final long SMS_VALID_MS = 10 * 60 * 1000L;

	/** 0 when the code matches (and is used up), 10003 wrong code, 10004 none or expired. */
	int checkSmsCode(String tele, String purpose, String code) {
		SmsCode c = sms.get(purpose + ":" + tele);
		if (c == null || Store.now() - c.time > SMS_VALID_MS) {
			return 10004;
		}
		if (!c.code.equals(code)) {
			return 10003;
		}
		sms.remove(purpose + ":" + tele);
		return 0;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ release attributes

	/** The attr string "key|value^akey|value" as FieldMapParser reads it. */
	static Map<String, String> fields(String attr) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (attr == null) {
			return m;
		}
		for (String f : attr.split("\\^a")) {
			if (f.isEmpty()) {
				continue;
			}
			int bar = f.indexOf('|');
			if (bar < 0) {
				m.put(f, "");
			} else {
				m.put(f.substring(0, bar), f.substring(bar + 1));
			}
		}
		return m;
	}

	static String title(Release r) {
		String t = fields(r.attr).get("标题");
		return t == null ? "" : t;
	}

	/**
	 * The name of the attribute holding the price (the app reads it back as "pricetag" and looks the
	 * price up in attr by that name): the first attribute whose name speaks of a price, wage, fee or
	 * rent; "" when there is none.
	 */
	static String priceKey(String attr) {
		for (String k : fields(attr).keySet()) {
			if (k.contains("价") || k.contains("薪") || k.contains("费") || k.contains("租金")) {
				return k;
			}
		}
		return "";
	}

	/** The first number in the price attribute, or NaN. */
	static double price(Release r) {
		String k = priceKey(r.attr);
		if (k.isEmpty()) {
			return Double.NaN;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(fields(r.attr).get(k));
		return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
	}

	/** The text body of a release: its description-like attribute, "" if none. */
	static String content(Release r) {
		for (Map.Entry<String, String> e : fields(r.attr).entrySet()) {
			String k = e.getKey();
			if (k.contains("描述") || k.contains("内容") || k.contains("详情") || k.contains("说明") || k.contains("简介")) {
				return e.getValue();
			}
		}
		return "";
	}

	/** The "address" part of an area sent as "address|lat,lon". */
	static String address(String area) {
		if (area == null) {
			return "";
		}
		int bar = area.indexOf('|');
		return (bar < 0 ? area : area.substring(0, bar)).trim();
	}

	/** The pictures as the app parses them: [{"purl0":..,"purl4":..}] with every key present. */
	static List<Object> purlArray(List<String> urls) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < 5; i++) {
			m.put("purl" + i, i < urls.size() ? urls.get(i) : "");
		}
		List<Object> l = new ArrayList<Object>();
		l.add(m);
		return l;
	}

	static List<String> splitUrls(String csv) {
		List<String> out = new ArrayList<String>();
		for (String s : csv.split("[,、]")) {
			if (!s.trim().isEmpty() && out.size() < 9) {
				out.add(s.trim());
			}
		}
		return out;
	}

	static String first(List<String> l) {
		return l.isEmpty() ? "" : l.get(0);
	}

	/**
	 * Whether an attention (category + attribute filter + area) matches a release: the same category
	 * (or one is a sub-category of the other), the areas' addresses contain one another when both are
	 * given, and every filled-in attribute of the attention (other than the title; 不限 reads as any)
	 * that the release also has is contained in the release's value. Releases of the attention's own
	 * owner never match.
	 */
	static boolean matches(Attention a, Release r) {
		if (a.uid.equals(r.uid)) {
			return false;
		}
		boolean sameCategory = a.category.equals(r.category) || r.category.startsWith(a.category + "-")
				|| a.category.startsWith(r.category + "-");
		if (!sameCategory || a.category.isEmpty()) {
			return false;
		}
		String aa = address(a.area), ra = address(r.area);
		if (!aa.isEmpty() && !ra.isEmpty() && !aa.contains(ra) && !ra.contains(aa)) {
			return false;
		}
		Map<String, String> want = fields(a.descr), have = fields(r.attr);
		for (Map.Entry<String, String> e : want.entrySet()) {
			String v = e.getValue().trim();
			if (v.isEmpty() || v.equals("不限") || e.getKey().equals("标题") || !have.containsKey(e.getKey())) {
				continue;
			}
			if (!have.get(e.getKey()).contains(v)) {
				return false;
			}
		}
		return true;
	}

	List<Release> matching(Attention a) {
		List<Release> out = new ArrayList<Release>();
		for (Release r : releases.values()) {
			if (matches(a, r)) {
				out.add(r);
			}
		}
		out.sort((x, y) -> Long.compare(y.sortTime(), x.sortTime()));
		return out;
	}

	List<Remark> remarksOf(long iid) {
		List<Remark> out = new ArrayList<Remark>();
		for (Remark r : remarks) {
			if (r.iid == iid) {
				out.add(r);
			}
		}
		return out;
	}

	List<Answer> answersOf(long iid) {
		List<Answer> out = new ArrayList<Answer>();
		for (Answer a : answers) {
			if (a.iid == iid) {
				out.add(a);
			}
		}
		out.sort((x, y) -> Long.compare(y.date, x.date));
		return out;
	}

	/** The people who shared a release, in the app (share.do with iid) or outward (saveshareout.do). */
	List<Map<String, Object>> sharersOf(String iid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Share s : shares.values()) {
			if (s.iid.equals(iid)) {
				out.add(sharer(s.uid, address(s.area), s.date));
			}
		}
		for (ShareOut s : shareOuts) {
			if (s.iid.equals(iid)) {
				out.add(sharer(s.uid, address(s.area), s.date));
			}
		}
		out.sort((x, y) -> Long.compare((Long) y.get("date"), (Long) x.get("date")));
		return out;
	}

	private Map<String, Object> sharer(String uid, String area, long date) {
		User u = user(uid);
		return Json.obj("uid", uid, "nick", u == null ? "" : u.nick, "headpath", u == null ? "" : u.headpath,
				"area", area, "date", date);
	}

	// ------------------------------------------------------------------ paging, time, distance

	/** start is the first index, end the index after the last (the app sends 0/20, then 20/40). */
	static <T> List<T> page(List<T> all, Request q) {
		int start = Math.max(0, q.intParam("start", 0));
		int end = q.intParam("end", start + 20);
		if (end <= start) {
			end = start + Math.max(end, 0); // a count, if the caller sent one
		}
		if (start >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(start, Math.min(all.size(), end)));
	}

	static String minutes(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000.0;
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	static <T> List<T> list(Collection<T> c) {
		return new ArrayList<T>(c);
	}
}
