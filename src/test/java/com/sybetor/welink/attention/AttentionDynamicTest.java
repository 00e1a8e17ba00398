/*
 * Checks the attention feed against the back-end replacement. Each test starts from an empty store
 * with a freshly registered, logged-in user, and stores other users' attentions through the
 * endpoints the app calls. It then opens the feed or my-attentions page and runs the main looper
 * until rows appear. Assertions read the visible texts, a row's layout height, the local cache
 * table and the intents the screens start.
 */
package com.sybetor.welink.attention;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.attention.ui.fragment.AttentionDynamicFragment;
import com.sybetor.welink.attention.ui.fragment.MyAttentionFragment;
import com.sybetor.welink.database.sqlite.dao.DatabaseHelper;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feed of others' attentions that match my tags. */
@RunWith(RobolectricTestRunner.class)
public class AttentionDynamicTest {

	/**
	 * The uid logged in by setUp; each test's feed is read as this user.
	 */
	private String me;

	@Before
	public void setUp() {
		// Runs before loggedIn, so the registration lands in an emptied back end and the chat
		// database is reopened for this test's application.
		startFresh();
		me = AttentionFixture.loggedIn("Me");
	}

	@Test
	public void showsOthersAttentionsMatchingMyInterestAndOpensTheFollower() {
		// The tag is set on the server and in the prefs, and the test expects Ann's 二手-手机
		// attention to show while Bob's 宠物-狗 one does not.
		AttentionFixture.call("user/changeinteresttag.do", "uid", me, "interestTag", "手机");
		UserPrefs.getInstance(app()).setInterestlabel("手机");
		String ann = AttentionFixture.register("Ann").getString("uid");
		AttentionFixture.follow(ann, "二手-手机", "品牌|苹果^a成色|九成新^a颜色|黑色^a内存|256G", "上海");
		AttentionFixture.follow(AttentionFixture.register("Bob").getString("uid"), "宠物-狗", "品种|柯基", "上海");
		// My own attention in the matching category must stay out of my feed, which is checked
		// below through 华为.
		AttentionFixture.follow(me, "二手-手机", "品牌|华为", "上海");

		View page = AttentionFixture.attentionPage(false);
		// Replies arrive on other threads, so the looper is run for up to 20 s until the row
		// shows.
		assertTrue(idleUntil(() -> texts(page).contains("Ann"), 20000));
		View row = AttentionFixture.row(page, R.id.lv_attention_dynamic_fragment, "Ann");
		String shown = texts(row);
		assertTrue(shown, shown.contains("二手-手机") && shown.contains("兴趣") && shown.contains("苹果") && shown.contains("上海"));
		assertFalse(texts(page).contains("柯基"));
		// three attributes shown, the rest behind "更多细节"; toggling keeps the row's height in step
		assertFalse(shown.contains("256G"));
		View more = row.findViewById(R.id.tv_attention_dynamic_more);
		View item = row.findViewById(R.id.rl_attention_dynamic);
		// Only three of the four attributes show while collapsed; the explicit height must grow on
		// expand, return exactly to its old value on collapse, and reach the same expanded value
		// on a third click.
		int collapsed = item.getLayoutParams().height;
		more.performClick();
		assertTrue(texts(row).contains("256G") && texts(row).contains("收起"));
		int expanded = item.getLayoutParams().height;
		assertTrue(expanded > collapsed);
		more.performClick();
		assertFalse(texts(row).contains("256G"));
		assertEquals(collapsed, item.getLayoutParams().height);
		more.performClick();
		assertEquals(expanded, item.getLayoutParams().height);
		assertFalse(texts(page).contains("华为"));
		// The feed is cached per viewer, so exactly one row is expected under my uid, and it is
		// Ann's.
		List<AttentionDynamic> cached = new DatabaseHelper(app()).query("attentiondynamic", null, "username=?",
				new String[] { me }, null, null, null);
		assertEquals(1, cached.size());
		assertEquals(ann, cached.get(0).getAttentionDynamicUserName());

		// A click on the head image is expected to open the profile screen, with Ann's uid in the
		// "name" extra.
		row.findViewById(R.id.iv_attention_dynamic_headpath).performClick();
		Intent profile = nextStarted();
		assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ann, profile.getStringExtra("name"));
	}

	/** With tags and attentions listed, both lists still show the follow button, which opens the categories to follow. */
	@Test
	public void withTagsAndAttentionsTheFollowButtonStaysAndOpensTheCategories() {
		AttentionFixture.call("user/changeinteresttag.do", "uid", me, "interestTag", "手机");
		UserPrefs.getInstance(app()).setInterestlabel("手机");
		AttentionFixture.follow(AttentionFixture.register("Cat").getString("uid"), "二手-手机", "品牌|苹果", "上海");
		AttentionFixture.follow(me, "二手-手机", "品牌|华为", "上海");
		View feed = FragmentHost.show(new AttentionDynamicFragment()).getView();
		// Each page is filled before its button is checked, so the button is tested with a
		// non-empty list.
		assertTrue(idleUntil(() -> texts(feed).contains("Cat"), 20000));
		View mine = FragmentHost.show(new MyAttentionFragment()).getView();
		assertTrue(idleUntil(() -> texts(mine).contains("二手-手机"), 20000));
		// The same checks on both pages: the button is shown, and its click starts the category
		// chooser with isAttention true.
		for (View page : new View[] { feed, mine }) {
			View follow = page.findViewById(R.id.bt_new_attention);
			assertTrue("follow button hidden", follow.isShown());
			follow.performClick();
			Intent choose = nextStarted();
			assertEquals(ChooseOneCategoryActivity.class.getName(), choose.getComponent().getClassName());
			assertTrue(choose.getBooleanExtra("isAttention", false));
		}
	}

	@Test
	public void withoutTagsAnEmptyFeedAsksForTags() {
		// No interest tag is set, so even with an attention stored the feed is expected to hide
		// its list and offer the tag button.
		AttentionFixture.follow(AttentionFixture.register("Ann").getString("uid"), "二手-手机", "", "上海");
		View page = FragmentHost.show(new AttentionDynamicFragment()).getView();
		// An absence cannot be polled for, so the looper simply runs for 1.5 s.
		settle(1500);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bt_new_tag).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.lv_attention_dynamic_fragment).getVisibility());
		assertFalse(texts(page).contains("Ann"));
		page.findViewById(R.id.bt_new_tag).performClick();
		// The tag screen is matched by the suffix of its class name.
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".SelectTagActivity"));
	}
}
