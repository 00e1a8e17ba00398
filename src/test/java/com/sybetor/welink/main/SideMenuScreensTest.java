/*
 * Opens each side-menu entry of MainActivity for a freshly registered, logged-in Ann and checks
 * what the opened screens show and what the test back end stores afterwards. setUp drains the
 * intents started while the main screen came up, so each screen followed later is one the test
 * opened. Server state is read back through BackendServer helpers or a new login answer rather
 * than through the app's own views.
 */
package com.sybetor.welink.main;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.AboutActivity;
import com.sybetor.welink.setting.ui.activity.ExchangeAccountActivity;
import com.sybetor.welink.setting.ui.activity.FeedBackActivity;
import com.sybetor.welink.setting.ui.activity.MessageReminderActivity;
import com.sybetor.welink.setting.ui.activity.MyAccountActivity;
import com.sybetor.welink.setting.ui.activity.ProvisionActivity;
import com.sybetor.welink.setting.ui.activity.Questions_AnswersActivity;
import com.sybetor.welink.setting.ui.activity.ServiceCenter;
import com.sybetor.welink.setting.ui.activity.SmsActivity;
import com.sybetor.welink.setting.ui.activity.SystemMessageActivity;
import com.sybetor.welink.setting.ui.activity.VerifyPhoneNumActivity;
import com.sybetor.welink.setting.ui.activity.WeiLianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's screens, opened from the main screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {

	private MainUser ann;
	private MainActivity main;

	@Before
	public void setUp() {
		startFresh();
		// logIn returns the same user, so registering and logging in chain into one statement.
		ann = MainUser.register("13800000201", "Ann").logIn();
		main = launch(MainActivity.class);
		while (nextStarted() != null)
			;
	}

	private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
		// The drawer is opened first, then the item is clicked; the opened screen is awaited for
		// up to three seconds.
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(item).performClick();
		return follow(screen, 3000);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void myAccountChangesTheBoundPhoneWithTheSmsCode() {
		MyAccountActivity account = openFromMenu(R.id.menu_account, MyAccountActivity.class);
		String shown = texts(account.getWindow().getDecorView());
		// The shown text doubles as the failure message, so a failed check prints what the screen
		// held.
		assertTrue(shown, shown.contains(ann.uid) && shown.contains(ann.tele));
		click(account, R.id.rl_changephone);
		VerifyPhoneNumActivity verify = follow(VerifyPhoneNumActivity.class, 2000);
		type(verify, R.id.register_verifi_code_et_phoneNum, "13900000202");
		click(verify, R.id.register_verifi_code_next);
		SmsActivity sms = follow(SmsActivity.class, 10000);
		// The code is the one the server recorded for the new number.
		type(sms, R.id.et_phonenum_code, BackendServer.lastSmsCode("13900000202"));
		click(sms, R.id.bt_phonenum_code_ok);
		assertTrue(idleUntil(() -> sms.isFinishing(), 10000));
		// The whole chain from the account screen to the SMS screen closes once the change
		// succeeds.
		assertTrue(account.isFinishing() && verify.isFinishing());
		assertEquals("13900000202", UserPrefs.getInstance().getPhoneNumber());
		// The server accepting a login with the new number proves the binding changed there, not
		// only in the prefs.
		assertEquals("200", ann.serverLogin("13900000202").getString("code"));
	}

	@Test
	public void myAccountSetsTheWithdrawalAccount() {
		MyAccountActivity account = openFromMenu(R.id.menu_account, MyAccountActivity.class);
		click(account, R.id.rl_duixian);
		ExchangeAccountActivity exchange = follow(ExchangeAccountActivity.class, 2000);
		type(exchange, R.id.edit_name, "Ann Lee");
		type(exchange, R.id.edit_account, "ann@example.com");
		click(exchange, R.id.btn_commit);
		assertTrue(idleUntil(() -> exchange.isFinishing(), 10000));
		// The server's login answer carries the stored withdrawal name and account.
		JSONObject stored = ann.serverLogin(ann.tele).getJSONObject("response");
		assertEquals("Ann Lee", stored.getString("realname"));
		assertEquals("ann@example.com", stored.getString("accountno"));
	}

	@Test
	public void notificationSwitchesAreSavedOnTheServer() {
		MessageReminderActivity reminder = openFromMenu(R.id.menu_reminder, MessageReminderActivity.class);
		// The switch starts on; one click turns it off, which the server stores as notify 0 and
		// the prefs as release 0.
		assertTrue(reminder.findViewById(R.id.iv_release_news).isSelected());
		click(reminder, R.id.iv_release_news);
		assertTrue(idleUntil(() -> "0".equals(JSON.parseObject(BackendServer.settings(ann.uid)).getString("notify")), 10000));
		assertEquals(0, UserPrefs.getInstance().getRelease());
		click(reminder, R.id.iv_news);
		assertTrue(idleUntil(() -> "0".equals(JSON.parseObject(BackendServer.settings(ann.uid)).getString("message")), 10000));
		// Turning chat messages off hides the row of chat options.
		assertEquals(View.GONE, reminder.findViewById(R.id.rl_chat_news).getVisibility());
	}

	@Test
	public void systemMessagesListTheServersMessagesAndClearTheDot() {
		BackendServer.sendSystemMessage(ann.uid, "Maintenance tonight", "");
		// Sets the unread flag and the menu dot, which opening the message screen must clear.
		MainActivity.setSystemRedPoint(main, true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_system_red_point).getVisibility());
		SystemMessageActivity messages = openFromMenu(R.id.menu_system_message, SystemMessageActivity.class);
		assertFalse(MainActivity.systemMessageUnread);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.system_listView)).getRefreshableView();
		// At least two rows are expected: the message sent here and one more the server lists for
		// the user.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000));
		// Lays out the list rows so their texts can be read.
		shadowOf(list).populateItems();
		String shown = texts(list);
		assertTrue(shown, shown.contains("Maintenance tonight") && shown.contains("欢迎加入"));
	}

	@Test
	public void helpCentreAnswersAQuestionAndSendsFeedback() {
		ServiceCenter centre = openFromMenu(R.id.menu_service, ServiceCenter.class);
		ListView questions = (ListView) centre.findViewById(R.id.questionsLv_serviceCenter);
		shadowOf(questions).populateItems();
		// Clicks the second question, at position 1.
		questions.performItemClick(questions.getChildAt(1), 1, 1);
		Questions_AnswersActivity answer = follow(Questions_AnswersActivity.class, 2000);
		shadowOf((ListView) answer.findViewById(R.id.answerLv_activityQA)).populateItems();
		assertTrue(texts(answer.getWindow().getDecorView()).contains("如何发布消息？"));

		click(centre, R.id.yijian_serviceCenter);
		FeedBackActivity feedback = follow(FeedBackActivity.class, 2000);
		type(feedback, R.id.et_feedback, "Please add a dark mode");
		click(feedback, R.id.tv_feedback_ok);
		assertTrue(idleUntil(() -> BackendServer.feedback().contains("Please add a dark mode"), 10000));
		// The feedback is stored as JSON that includes the sender's uid.
		assertTrue(BackendServer.feedback().contains("\"uid\":\"" + ann.uid + "\""));
		// The field is cleared after a successful send.
		assertTrue(idleUntil(() -> ((EditText) feedback.findViewById(R.id.et_feedback)).length() == 0, 5000));
	}

	@Test
	public void aboutShowsTheVersionTheOfferedUpdateAndTheTerms() {
		// Withdrawn in finally so a failing assertion does not leave the update published for the
		// rest of the test.
		BackendServer.publishUpdate("99.0", "welink99.apk", "new things");
		AboutActivity about;
		try {
			about = openFromMenu(R.id.menu_about, AboutActivity.class);
			TextView newVersion = (TextView) about.findViewById(R.id.tv_new_version);
			assertTrue(idleUntil(() -> newVersion.getVisibility() == View.VISIBLE, 10000));
			assertEquals("V99.0", newVersion.getText().toString());
		} finally {
			BackendServer.withdrawUpdate();
		}
		// The installed version shown here is expected to end with 1.0, matching the version on
		// the screen opened next.
		assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().endsWith("1.0"));
		click(about, R.id.rl_about_haha);
		assertEquals("1.0", ((TextView) follow(WeiLianActivity.class, 2000).findViewById(R.id.tv_version)).getText().toString());
		click(about, R.id.tv_provision);
		assertTrue(texts(follow(ProvisionActivity.class, 2000).getWindow().getDecorView()).contains("隐私与条款"));
	}
}
