/*
 * Walks the sign-up screens from a fresh install with StartScreens helpers. Results are checked
 * both in UserPrefs and by calling BackendServer endpoints directly through call. Tests cover
 * account creation and chat sign-in, a wrong SMS code, the hand-back of an already registered
 * number to the login screen, the first interest tag and the sign-up bonus, and withdrawing the
 * red packet. first, passResult and dialogButton find a view by id, hand a finished screen's
 * result to its caller, and reach a button on the latest dialog.
 */
package com.sybetor.welink.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.login.ui.activity.Next_Activity;
import com.sybetor.welink.login.ui.activity.RedpackageActivity;
import com.sybetor.welink.login.ui.activity.RegistActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.ExchangeAccountActivity;
import com.sybetor.welink.setting.ui.activity.InterestActivity;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.login.StartScreens.click;
import static com.sybetor.welink.login.StartScreens.freshInstall;
import static com.sybetor.welink.login.StartScreens.signUp;
import static com.sybetor.welink.login.StartScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with the SMS code, the first tags and the bonus check, the red packet. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Before
	public void setUp() {
		freshInstall();
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments are read as key, value pairs: an odd count throws
		// ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		// Parses the raw response string; tests read code, and sometimes response, from the
		// result.
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	@Test
	public void signingUpCreatesTheAccountAndSignsIn() {
		// Logs out of chat first, so the current-user check below can only pass after this sign-up
		// signs in.
		EMChatManager.getInstance().logout(null);
		signUp("13800000021", "Bob");
		String uid = UserPrefs.getInstance().getUserId();
		// The profile is the first entry in the response's data array.
		JSONObject profile = call("user/getinfo.do", "uid", uid).getJSONObject("response").getJSONArray("data")
				.getJSONObject(0);
		assertEquals("13800000021", profile.getString("tele"));
		assertEquals("Bob", profile.getString("nick"));
		assertTrue(UserPrefs.getInstance().isLogin());
		assertEquals("13800000021", UserPrefs.getInstance().getPhoneNumber());
		// Chat sign-in completes asynchronously, hence the wait.
		assertTrue(idleUntil(() -> uid.equals(EMChatManager.getInstance().getCurrentUser()), 5000));
		// the account logs in with the password typed on the sign-up screen
		assertEquals("200", call("user/login.do", "name", "13800000021", "pass", UserPrefs.getInstance().getPassword(),
				"terminaltype", "t", "devid", "d").getString("code"));
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndARegisteredNumberGoesBackToLoginFilledIn() {
		// Registers this number first, so the second half of the test finds it taken.
		signUp("13800000022", "Cat");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.regist);
		RegistActivity regist = follow(RegistActivity.class, 2000);
		type(regist, R.id.phone_number, "13800000023");
		click(regist, R.id.next_btn);
		Next_Activity next = follow(Next_Activity.class, 10000);
		// The real code is read from the server, and a different one is typed: if it is 111111 the
		// test types 222222, and otherwise 111111.
		String code = BackendServer.lastSmsCode("13800000023");
		type(next, R.id.auth_code, code.equals("111111") ? "222222" : "111111");
		type(next, R.id.edit_nick, "Dan");
		type(next, R.id.edit_pwd, "secret1");
		// each clear button empties its own field only
		click(next, R.id.nick_clear);
		// Clearing the nick leaves the password field untouched.
		assertEquals("secret1", ((TextView) next.findViewById(R.id.edit_pwd)).getText().toString());
		click(next, R.id.new_pwd_clear);
		assertEquals("", ((TextView) next.findViewById(R.id.edit_pwd)).getText().toString());
		type(next, R.id.edit_pwd, "secret1");
		type(next, R.id.again_pwd, "secret1");
		click(next, R.id.regist_btn);
		assertTrue(idleUntil(() -> "验证码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Login for this number gets 10005, where a real account gets 200, so the refused code
		// created no account.
		assertEquals("10005", call("user/login.do", "name", "13800000023", "pass", "x", "terminaltype", "t", "devid", "d")
				.getString("code"));

		// a number already signed up: the register screen hands it back to the login screen
		type(regist, R.id.phone_number, "13800000022");
		// The register screen finishes instead of opening the code screen.
		click(regist, R.id.next_btn);
		assertTrue(idleUntil(() -> regist.isFinishing(), 10000));
		// The register screen's result code and intent are handed to the login screen here;
		// without this the field is not filled.
		shadowOf(login).receiveResult(regist.getIntent(), shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		assertEquals("13800000022", ((TextView) login.findViewById(R.id.edit_account)).getText().toString());
		assertTrue(login.findViewById(R.id.login).isEnabled());
	}

	/** The first view under root with this id, depth first. */
	static View first(View root, int id) {
		// Searches depth first and checks the root before its children; returns null when no view
		// in the tree has the id.
		if (root.getId() == id)
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = first(((ViewGroup) root).getChildAt(i), id);
				if (v != null)
					return v;
			}
		return null;
	}

	/**
	 * Asserts the picker has finished, then hands its result code and intent to the caller; the
	 * caller's field updates only after this.
	 */
	static void passResult(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	@Test
	public void theFirstTagsAreStoredAndANewUserIsOfferedTheSignUpBonus() {
		SelectTagActivity tags = signUp("13800000025", "Dan");
		String uid = UserPrefs.getInstance().getUserId();
		// Complete stays disabled until a tag has been chosen.
		assertTrue(!tags.findViewById(R.id.complete).isEnabled());

		click(tags, R.id.iv_select_interest);
		InterestActivity interest = follow(InterestActivity.class, 2000);
		TextView label = (TextView) first(interest.findViewById(R.id.ll), R.id.tv_interest_label_title);
		String interestLabel = label.getText().toString();
		// Selects the first label under ll, whose title was read just above, so the later checks
		// can compare against it.
		first(interest.findViewById(R.id.ll), R.id.ll_initerest_label).performClick();
		// The title-center view confirms the choice; passResult then carries the label back to the
		// tag screen.
		click(interest, R.id.title_center);
		passResult(tags, interest);

		click(tags, R.id.complete);
		RedpackageActivity packet = follow(RedpackageActivity.class, 10000);
		JSONObject profile = call("user/getinfo.do", "uid", uid).getJSONObject("response").getJSONArray("data")
				.getJSONObject(0);
		// The chosen label is saved both on the server profile and in local prefs.
		assertEquals(interestLabel, profile.getString("interest"));
		assertEquals(interestLabel, UserPrefs.getInstance().getInterestlabel());
		String money = call("common/getbonusinfo.do", "uid", uid).getJSONObject("response").getString("money");
		// The red packet shows the exact money string the server reports for the bonus.
		assertEquals(money, ((TextView) packet.findViewById(R.id.tv_redpacket_num)).getText().toString());
	}

	@Test
	public void theRedPacketIsWithdrawnToTheAlipayAccountOnce() {
		SelectTagActivity tags = signUp("13800000026", "Eve");
		String uid = UserPrefs.getInstance().getUserId();
		click(tags, R.id.tv_leap);
		// Skipping tags asks for confirmation first; the dialog's button leads on to the red
		// packet.
		dialogButton(R.id.bt_leap_leab).performClick();
		RedpackageActivity packet = follow(RedpackageActivity.class, 10000);
		click(packet, R.id.redpackage);
		// Tapping the packet reveals the exchange area that holds the withdraw button.
		assertEquals(View.VISIBLE, packet.findViewById(R.id.rl_exchange).getVisibility());
		click(packet, R.id.btn_now_exchange);
		ExchangeAccountActivity exchange = follow(ExchangeAccountActivity.class, 2000);
		type(exchange, R.id.edit_name, "张三");
		type(exchange, R.id.edit_account, "zhangsan@example.com");
		click(exchange, R.id.btn_commit);
		// A committed account returns the user to the main screen.
		follow(MainActivity.class, 10000);

		// After the withdrawal, the bonus reads isvalid 0.
		assertEquals("0", call("common/getbonusinfo.do", "uid", uid).getJSONObject("response").getString("isvalid"));
		JSONObject account = call("user/login.do", "name", "13800000026", "pass", UserPrefs.getInstance().getPassword(),
				"terminaltype", "t", "devid", "d").getJSONObject("response");
		assertEquals("张三", account.getString("realname"));
		assertEquals("zhangsan@example.com", account.getString("accountno"));
		// Saving the same account again gets 10011 instead of 200, so the withdrawal can be made
		// only once.
		assertEquals("10011", call("common/saveoreditaccount.do", "uid", uid, "realname", "张三", "accountno",
				"zhangsan@example.com", "type", "1").getString("code"));
	}

	static View dialogButton(int id) {
		// Reads the latest dialog; findViewById returns null if that dialog lacks the id.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d.findViewById(id);
	}
}
