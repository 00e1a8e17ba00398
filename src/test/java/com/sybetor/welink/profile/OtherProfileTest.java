/*
 * Opens another user's profile as the logged-in user and checks what it shows and what the back
 * end keeps: the relation label and fan count around follow and unfollow, that a friend is not
 * unfollowed from the profile, a remark set from the menu, and a report with its reason. Bob is
 * only registered while Ann logs in, so every screen sees Bob through Ann. Server state is read
 * back through profileSeenBy with Ann as viewer, or from BackendServer.reports.
 */
package com.sybetor.welink.profile;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.database.DbManager;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.ChangeNoteActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.setting.ui.activity.ReportActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.profile.Screens.click;
import static com.sybetor.welink.profile.Screens.finishInto;
import static com.sybetor.welink.profile.Screens.opened;
import static com.sybetor.welink.profile.Screens.pickInPopup;
import static com.sybetor.welink.profile.Screens.profile;
import static com.sybetor.welink.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's profile: follow state, follow/unfollow, remark, report. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

	private ProfileUser me, bob;

	@Before
	public void setUp() {
		startFresh();
		// Bob is registered before Ann logs in: logIn stores the session the app runs with,
		// register does not.
		bob = ProfileUser.register("13900000002", "Bob");
		me = ProfileUser.logIn("13900000001", "Ann");
	}

	@Test
	public void followAndUnfollowChangeTheStateShownAndKeptByTheServer() {
		// Bob's uid as the "name" extra opens his profile, not mine.
		PersonalActivity his = profile(bob.uid);
		assertEquals("Bob", text(his, R.id.tv_personal_nick_note));
		// On another user's profile the relation starts as the stranger label and the update
		// button carries the chat text.
		assertEquals("陌生人", text(his, R.id.tv_relation));
		assertEquals("聊一聊", text(his, R.id.bt_personal_update));

		click(his, R.id.iv_attention);
		// The follow is sent in the background; the label is waited on for up to 20 seconds before
		// the server is asked.
		idleUntil(() -> "关注的人".equals(text(his, R.id.tv_relation)), 20000);
		assertEquals("1", bob.profileSeenBy(me.uid).getString("relation"));
		// A new profile reloads from the server; the fan count of 1 is my follow.
		PersonalActivity again = profile(bob.uid);
		assertEquals("关注的人", text(again, R.id.tv_relation));
		assertEquals("1", text(again, R.id.tv_fans));

		click(again, R.id.iv_attention);
		// A second click on the same icon unfollows, bringing relation back to "0".
		idleUntil(() -> "陌生人".equals(text(again, R.id.tv_relation)), 20000);
		assertEquals("0", bob.profileSeenBy(me.uid).getString("relation"));
		assertEquals("陌生人", text(profile(bob.uid), R.id.tv_relation));
	}

	@Test
	public void aRemarkForAFriendIsKeptAndShownWithTheNick() {
		// I followed Bob before we became friends (relation 3).
		ProfileUser.call("friend/fans.do", "uid", bob.uid, "owner", me.uid);
		ProfileUser.call("friend/addcontact.do", "uid", me.uid, "name", bob.uid);
		// Bob is also put into MainActivity's contact list, with uid and nick set, as the app
		// keeps its contacts.
		User contact = new User(bob.uid);
		contact.uid = bob.uid;
		contact.setNick("Bob");
		Map<String, User> contacts = new HashMap<String, User>();
		contacts.put(bob.uid, contact);
		MainActivity.buildContactList(contacts);

		PersonalActivity his = profile(bob.uid);
		assertEquals("哈友", text(his, R.id.tv_relation));
		click(his, R.id.iv_attention); // a friend is not unfollowed from here
		// After 300 ms the server must still give relation 3.
		settle(300);
		assertEquals("3", bob.profileSeenBy(me.uid).getString("relation"));

		click(his, R.id.iv_menu);
		// The remark screen is opened from the profile menu.
		pickInPopup("设置备注");
		ChangeNoteActivity note = opened(his, ChangeNoteActivity.class);
		((EditText) note.findViewById(R.id.et_change_note)).setText("Bob the builder");
		click(note, R.id.tv_change_note_ok);
		finishInto(note, his);
		// Once a remark exists, the main name view shows it and tv_nick keeps the real nick.
		assertEquals("Bob the builder", text(his, R.id.tv_personal_nick_note));
		assertEquals("Bob", text(his, R.id.tv_nick));

		// The remark must reach both the server and Bob's row in the local database.
		assertEquals("Bob the builder", bob.profileSeenBy(me.uid).getString("note"));
		assertEquals("Bob the builder",
				DbManager.getInstance().getUsersByNames(Collections.singletonList(bob.uid)).get(bob.uid).note);
		PersonalActivity again = profile(bob.uid);
		assertEquals("Bob the builder", text(again, R.id.tv_personal_nick_note));
		assertEquals("Bob", text(again, R.id.tv_nick));
	}

	@Test
	public void aReportOnAUserIsStoredWithTheReasonAndText() {
		PersonalActivity his = profile(bob.uid);
		click(his, R.id.iv_menu);
		pickInPopup("举报");
		ReportActivity report = opened(his, ReportActivity.class);
		click(report, R.id.rl_2);
		click(report, R.id.rl_3); // the last reason picked counts
		((EditText) report.findViewById(R.id.et_report)).setText("asks for money");
		click(report, R.id.tv_report_ok);
		// Sending the report finishes the screen; up to 20 seconds are allowed.
		idleUntil(report::isFinishing, 20000);

		// reports gives every stored report as JSON array text; exactly one must exist.
		JSONArray reports = JSON.parseArray(BackendServer.reports());
		assertEquals(1, reports.size());
		JSONObject r = reports.getJSONObject(0);
		assertEquals(me.uid, r.getString("uid"));
		assertEquals("4", r.getString("ptype"));
		assertEquals(bob.uid, r.getString("puid"));
		// The stored reason text belongs to rl_3, the last one clicked.
		assertEquals("诈骗", r.getString("contenttype"));
		assertEquals("asks for money", r.getString("content"));
		assertTrue(report.isFinishing());
	}
}
