// Stand-in for the app's back end: accounts (user/*.do and the bare login.do). Registration and
// password reset go through SMS codes, which can't be sent: each one is made at random, kept, and
// printed as "SMS code for <tele>: <code>" (BackendServer.lastSmsCode gives it to tests).
// Passwords arrive hashed by the app (md5(sha1(pw))) and are stored as sent. Codes the app tests:
// 200 ok (message "success"); login 10005 no such user / 10006 wrong password; register 10005
// already registered; confirm/reset 10003 wrong code / 10004 code expired or never sent.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountApi {

	static final String SMS_REGISTER = "register", SMS_RESET = "reset", SMS_PHONE = "phone";

	static void register(BackendServer server) {
		server.on("user/register.do", AccountApi::registerPhone);
		server.on("user/confirm.do", AccountApi::confirm);
		server.on("user/login.do", AccountApi::login);
		server.on("login.do", AccountApi::login);
		server.on("user/forget.do", AccountApi::forget);
		server.on("user/reset.do", AccountApi::resetPassword);
		server.on("user/getinfo.do", AccountApi::getInfo);
		server.on("user/gethisinfo.do", AccountApi::getHisInfo);
		server.on("user/getinfos.do", AccountApi::getInfos);
		server.on("user/searchinfon.do", AccountApi::search);
		server.on("user/changenick.do", (q, s) -> change(q, s, "nick"));
		server.on("user/changepsign.do", (q, s) -> change(q, s, "psign"));
		server.on("user/changeinteresttag.do", (q, s) -> change(q, s, "interestTag"));
		server.on("user/changeprotag.do", (q, s) -> change(q, s, "proTag"));
		server.on("user/resetinfo.do", AccountApi::resetInfo);
		server.on("user/changephone.do", AccountApi::changePhone);
		server.on("user/cphoneco.do", AccountApi::confirmPhone);
	}

	static boolean validPhone(String tele) {
		return tele.matches("\\+?\\d{5,15}");
	}

	/** user/register.do (tele): sends the sign-up code unless the number is registered (10005). */
	static Reply registerPhone(Request q, Store s) {
		String tele = q.param("tele");
		if (!validPhone(tele)) {
			return Reply.error(10001, "手机号格式错误");
		}
		if (s.byTele(tele) != null) {
			return Reply.error(10005, "您已经注册过了");
		}
		s.newSmsCode(tele, SMS_REGISTER);
		return Reply.ok("");
	}

	/** user/confirm.do (tele, code, pass, nick): creates the account; answers RegistEntity. */
	static Reply confirm(Request q, Store s) {
		String tele = q.param("tele");
		if (s.byTele(tele) != null) {
			return Reply.error(10005, "您已经注册过了");
		}
		if (q.param("pass").isEmpty()) {
			return Reply.error(10001, "密码不能为空");
		}
		int check = s.checkSmsCode(tele, SMS_REGISTER, q.param("code"));
		if (check == 10003) {
			return Reply.error(10003, "验证码输入错误");
		}
		if (check == 10004) {
			return Reply.error(10004, "验证码已过期");
		}
		Store.User u = new Store.User();
		u.uid = String.valueOf(s.nextUid++);
		u.tele = tele;
		u.pass = q.param("pass");
		u.nick = q.param("nick");
		u.easemob = s.randomHex(8);
		u.regDate = Store.now();
		u.lastLogin = u.regDate;
		u.devid = q.header("Req_devId");
		// The sign-up red packet: a random amount between 1.00 and 5.00 yuan, valid for 30 days.
		u.bonusMoney = String.format("%.2f", 1 + s.random.nextInt(401) / 100.0);
		s.users.put(u.uid, u);
		CommonApi.message(s, u.uid, "欢迎加入！您获得了" + u.bonusMoney + "元注册红包，请在30天内提现。", "立即提现");
		return Reply.ok(entity(u));
	}

	/** user/login.do and login.do (name = uid or phone, pass, terminaltype, devid). */
	static Reply login(Request q, Store s) {
		Store.User u = s.byAccount(q.param("name"));
		if (u == null) {
			return Reply.error(10005, "用户名不存在");
		}
		if (!u.pass.equals(q.param("pass"))) {
			return Reply.error(10006, "账号或密码错误");
		}
		u.lastLogin = Store.now();
		u.devid = q.param("devid");
		u.terminaltype = q.param("terminaltype");
		return Reply.ok(entity(u));
	}

	/** The login/confirm answer (login/engine/ResponseEntity). */
	static Map<String, Object> entity(Store.User u) {
		return Json.obj("uid", u.uid, "nick", u.nick, "easemob", u.easemob, "tele", u.tele, "headpath", u.headpath,
				"coverpath", u.avartar, "interest", u.interest, "professional", u.professional,
				"totalscore", String.valueOf(u.totalscore), "accountno", u.accountno, "realname", u.realname);
	}

	/** user/forget.do (tele): sends the reset code to a registered number. */
	static Reply forget(Request q, Store s) {
		String tele = q.param("tele");
		Store.User u = s.byTele(tele);
		if (u == null) {
			return Reply.error(10005, "该手机号未注册");
		}
		s.newSmsCode(tele, SMS_RESET);
		return Reply.ok("");
	}

	/** user/reset.do (tele, code, pass). */
	static Reply resetPassword(Request q, Store s) {
		String tele = q.param("tele");
		Store.User u = s.byTele(tele);
		if (u == null) {
			return Reply.error(10005, "该手机号未注册");
		}
		if (q.param("pass").isEmpty()) {
			return Reply.error(10001, "密码不能为空");
		}
		int check = s.checkSmsCode(tele, SMS_RESET, q.param("code"));
		if (check != 0) {
			return Reply.error(check, check == 10003 ? "验证码输入错误" : "验证码已过期");
		}
		u.pass = q.param("pass");
		return Reply.ok("");
	}

	/** A profile as UserEngineImpl.toUser reads it (every key present), seen by viewer. */
	static Map<String, Object> profile(Store s, Store.User u, String viewer) {
		Map<String, Object> m = Json.obj("uid", u.uid, "username", u.uid, "tele", u.tele, "sex", u.sex, "nick", u.nick,
				"fans", String.valueOf(s.followerCount(u.uid)), "concern", String.valueOf(s.followingCount(u.uid)),
				"headpath", u.headpath, "psign", u.psign, "intro", u.intro, "city", u.city, "interest", u.interest,
				"avartar", u.avartar, "coverpath", u.avartar, "professional", u.professional,
				"totalscore", String.valueOf(u.totalscore));
		m.put("note", viewer == null ? "" : s.note(viewer, u.uid));
		int rel = s.relation(viewer, u.uid);
		m.put("relation", String.valueOf(rel));
		m.put("isfans", String.valueOf(rel));
		return m;
	}

	static List<Object> one(Object o) {
		List<Object> l = new ArrayList<Object>();
		l.add(o);
		return l;
	}

	/** user/getinfo.do (uid): response.data[0] is the profile (relation to the caller's session uid). */
	static Reply getInfo(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String viewer = q.header("Req_uid");
		return Reply.ok(Json.obj("data", one(profile(s, u, viewer.isEmpty() ? null : viewer))));
	}

	/** user/gethisinfo.do (uid = me, suid = the other): the other's profile with relation and my note. */
	static Reply getHisInfo(Request q, Store s) {
		Store.User u = s.user(q.param("suid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		return Reply.ok(Json.obj("data", one(profile(s, u, q.param("uid")))));
	}

	/** user/getinfos.do (uid = "id1|id2…", suid = me): profiles of the known ones. */
	static Reply getInfos(Request q, Store s) {
		List<Object> data = new ArrayList<Object>();
		for (String id : q.param("uid").split("[|,]")) {
			Store.User u = s.user(id);
			if (u != null) {
				data.add(profile(s, u, q.param("suid")));
			}
		}
		return Reply.ok(Json.obj("data", data));
	}

	/** user/searchinfon.do (uid, name = uid or phone): {uid, nick, headpath}. */
	static Reply search(Request q, Store s) {
		Store.User u = s.byAccount(q.param("name"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		return Reply.ok(Json.obj("uid", u.uid, "nick", u.nick, "headpath", u.headpath));
	}

	/** user/changenick.do, changepsign.do, changeinteresttag.do, changeprotag.do (uid, value). */
	static Reply change(Request q, Store s, String field) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String v = q.param(field);
		switch (field) {
		case "nick":
			if (v.isEmpty()) {
				return Reply.error(10001, "昵称不能为空");
			}
			u.nick = v;
			break;
		case "psign":
			u.psign = v;
			break;
		case "interestTag":
			u.interest = v;
			break;
		default:
			u.professional = v;
		}
		return Reply.ok("");
	}

	/** user/resetinfo.do (uid, nick, sex, city, psign, interestTag, proTag): stores the fields sent. */
	static Reply resetInfo(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		if (q.has("nick")) {
			u.nick = q.param("nick");
		}
		if (q.has("sex")) {
			u.sex = q.param("sex");
		}
		if (q.has("city")) {
			u.city = q.param("city");
		}
		if (q.has("psign")) {
			u.psign = q.param("psign");
		}
		if (q.has("interestTag")) {
			u.interest = q.param("interestTag");
		}
		if (q.has("proTag")) {
			u.professional = q.param("proTag");
		}
		return Reply.ok("");
	}

	/** user/changephone.do (uid, tele): sends a code to the new number unless it is taken. */
	static Reply changePhone(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String tele = q.param("tele");
		if (!validPhone(tele)) {
			return Reply.error(10001, "手机号格式错误");
		}
		if (s.byTele(tele) != null) {
			return Reply.error(10005, "该手机号已被注册");
		}
		s.newSmsCode(tele, SMS_PHONE + u.uid);
		return Reply.ok("");
	}

	/** user/cphoneco.do (uid, tele, code): binds the new number. */
	static Reply confirmPhone(Request q, Store s) {
		Store.User u = s.user(q.param("uid"));
		if (u == null) {
			return Reply.error(10005, "用户不存在");
		}
		String tele = q.param("tele");
		if (s.byTele(tele) != null) {
			return Reply.error(10005, "该手机号已被注册");
		}
		int check = s.checkSmsCode(tele, SMS_PHONE + u.uid, q.param("code"));
		if (check != 0) {
			return Reply.error(check, check == 10003 ? "验证码输入错误" : "验证码已过期");
		}
		u.tele = tele;
		return Reply.ok("");
	}
}
