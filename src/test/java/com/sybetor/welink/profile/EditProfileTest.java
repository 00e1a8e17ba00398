/*
 * Drives the profile screens under Robolectric as a logged-in user and checks both what the
 * screens show and what the back end returns for the profile afterwards. Each test starts fresh
 * with one user, moves between screens with the Screens helpers (opened builds the activity a
 * screen started, finishInto hands its result back), and reads the server's copy through
 * ProfileUser.profileSeenBy. The tests cover nick, signature, sex and interest edits, the career
 * picker's first group, and a nick that is too short.
 */
package com.sybetor.welink.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.CareerActivity;
import com.sybetor.welink.setting.ui.activity.InterestActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.setting.ui.activity.UpdateNickActivity;
import com.sybetor.welink.setting.ui.activity.UpdatePersonalDataActivity;
import com.sybetor.welink.setting.ui.activity.UpdatePsginActivity;
import com.sybetor.welink.setting.ui.activity.UpdateSexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.profile.Screens.click;
import static com.sybetor.welink.profile.Screens.finishInto;
import static com.sybetor.welink.profile.Screens.opened;
import static com.sybetor.welink.profile.Screens.profile;
import static com.sybetor.welink.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing my profile from my profile page; what I change is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	/**
	 * The logged-in user, created anew before each test; its uid is both the profile opened and
	 * the viewer in server reads.
	 */
	private ProfileUser me;

	@Before
	public void setUp() {
		startFresh();
		// The nick Ann is what the first profile check expects.
		me = ProfileUser.logIn("13900000001", "Ann");
	}

	@Test
	public void nickSignatureAndSexEditedOnMyProfileComeBackFromTheServer() {
		// profile returns only once rl_personal is visible, so the texts read next are the loaded
		// ones.
		PersonalActivity mine = profile(me.uid);
		assertEquals("Ann", text(mine, R.id.tv_personal_nick_note));
		click(mine, R.id.bt_personal_update);
		UpdatePersonalDataActivity edit = opened(mine, UpdatePersonalDataActivity.class);

		click(edit, R.id.rl_nick);
		UpdateNickActivity nick = opened(edit, UpdateNickActivity.class);
		((EditText) nick.findViewById(R.id.et_update_nick)).setText("Annie");
		// OK finishes the nick screen; finishInto waits for that and passes its result to the edit
		// screen, which is where the new nick must appear.
		click(nick, R.id.tv_ok);
		finishInto(nick, edit);
		assertEquals("Annie", text(edit, R.id.tv_update_personal_nick));

		click(edit, R.id.rl_character);
		UpdatePsginActivity sign = opened(edit, UpdatePsginActivity.class);
		((EditText) sign.findViewById(R.id.et_update_psgin)).setText("Sailing on weekends");
		click(sign, R.id.tv_ok);
		finishInto(sign, edit);
		assertEquals("Sailing on weekends", text(edit, R.id.tv_update_personal_character));

		// The sex is saved with every other field of the profile (user/resetinfo.do): the edits
		// made before must not be undone by it.
		click(edit, R.id.rl_sex);
		UpdateSexActivity sex = opened(edit, UpdateSexActivity.class);
		// Boy is picked, then girl: the last choice must be the one saved.
		click(sex, R.id.rl_update_sex_boy);
		click(sex, R.id.rl_update_sex_girl);
		click(sex, R.id.tv_update_sex_ok);
		finishInto(sex, edit);
		assertEquals("女", text(edit, R.id.tv_update_personal_sex));

		// Returning hands the edit screen's result to the open profile, which must show the edits
		// without being reopened.
		click(edit, R.id.iv_update_personal_return);
		finishInto(edit, mine);
		assertEquals("Annie", text(mine, R.id.tv_personal_nick_note));
		assertEquals("Sailing on weekends", text(mine, R.id.tv_sign));

		// A second profile activity loads from the server again, so these checks prove the edits
		// were stored and not only passed between screens.
		PersonalActivity again = profile(me.uid);
		assertEquals("Annie", text(again, R.id.tv_personal_nick_note));
		assertEquals("Sailing on weekends", text(again, R.id.tv_sign));
		// The red tie shown with the boy tie hidden is how the profile marks the sex saved above.
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_tie_red).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.iv_tie_boy).getVisibility());
		JSONObject stored = me.profileSeenBy(me.uid);
		assertEquals("Annie", stored.getString("nick"));
		assertEquals("Sailing on weekends", stored.getString("psign"));
		assertEquals("女", stored.getString("sex"));
	}

	/** The sex is sent with the tags (user/resetinfo.do): interest tags chosen before are kept. */
	@Test
	public void interestTagsChosenBeforeSurviveASexEdit() {
		PersonalActivity mine = profile(me.uid);
		click(mine, R.id.bt_personal_update);
		UpdatePersonalDataActivity edit = opened(mine, UpdatePersonalDataActivity.class);
		click(edit, R.id.rl_interest);
		InterestActivity interest = opened(edit, InterestActivity.class);
		// The first label's title is read from the screen, so the test holds whatever labels the
		// server offers.
		String label = ((TextView) interest.findViewById(R.id.tv_interest_label_title)).getText().toString();
		click(interest, R.id.ll_initerest_label);
		// title_center confirms the chosen labels.
		click(interest, R.id.title_center);
		finishInto(interest, edit);
		assertEquals(label, text(edit, R.id.tv_interest_label));

		click(edit, R.id.rl_sex);
		UpdateSexActivity sex = opened(edit, UpdateSexActivity.class);
		click(sex, R.id.rl_update_sex_girl);
		click(sex, R.id.tv_update_sex_ok);
		finishInto(sex, edit);
		// Both fields are read after the sex edit: the interest must still equal the label picked
		// before it.
		assertEquals("女", me.profileSeenBy(me.uid).getString("sex"));
		assertEquals(label, me.profileSeenBy(me.uid).getString("interest"));
	}

	@Test
	public void theCareerPickerOpensOnTheGroupOfTheCareerIAlreadyHave() {
		// The career is set on the server before the profile opens, so the edit screen starts with
		// it.
		ProfileUser.call("user/changeprotag.do", "uid", me.uid, "proTag", "厨师");
		PersonalActivity mine = profile(me.uid);
		click(mine, R.id.bt_personal_update);
		UpdatePersonalDataActivity edit = opened(mine, UpdatePersonalDataActivity.class);
		assertEquals("厨师", text(edit, R.id.tv_career_label));
		click(edit, R.id.rl_career);
		CareerActivity career = opened(edit, CareerActivity.class);
		ListView groups = (ListView) career.findViewById(R.id.list);
		// The group list's adapter is set later; idleUntil waits up to 10 seconds and must return
		// true.
		assertTrue(idleUntil(() -> groups.getAdapter() != null, 10000));
		View mine0 = groups.getAdapter().getView(0, null, groups);
		// The group holding the current career must come first, and its row alone is dimmed: alpha
		// 0.2 at position 0 against 1 at position 1.
		assertEquals("餐饮美食", text(mine0, R.id.tv_category));
		assertEquals(0.2f, mine0.findViewById(R.id.rl).getAlpha(), 0.001f);
		assertEquals(1f, groups.getAdapter().getView(1, null, groups).findViewById(R.id.rl).getAlpha(), 0.001f);
	}

	@Test
	public void aNickShorterThanTwoCharactersIsNotSent() {
		// Built directly with the current nick as extra, so only the nick screen runs.
		UpdateNickActivity nick = Robolectric.buildActivity(UpdateNickActivity.class,
				new Intent(app(), UpdateNickActivity.class).putExtra("nick", "Ann")).setup().get();
		((EditText) nick.findViewById(R.id.et_update_nick)).setText(" A ");
		// " A " has a single letter between its spaces; after 500 ms the screen must still be open
		// and the server nick unchanged.
		click(nick, R.id.tv_ok);
		settle(500);
		assertFalse(nick.isFinishing());
		assertEquals("Ann", me.profileSeenBy(me.uid).getString("nick"));
	}
}
