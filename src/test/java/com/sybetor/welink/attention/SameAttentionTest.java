/*
 * Checks the "my attention" page hosted alone in FragmentHost, the same-attention screen it leads
 * to, and the group chat started from there, against follows that AttentionFixture stores on the
 * back end. Each test starts fresh and logs in the user whose uid is held in me.
 */
package com.sybetor.welink.attention;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.attention.ui.activity.SameAttentionActivity;
import com.sybetor.welink.attention.ui.fragment.MyAttentionFragment;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The people with the same attention, and a group chat with them. */
@RunWith(RobolectricTestRunner.class)
public class SameAttentionTest {

	/**
	 * Uid of the logged-in user, set in setUp; the page lists this user's follows.
	 */
	private String me;

	@Before
	public void setUp() {
		startFresh();
		me = AttentionFixture.loggedIn("Me");
	}

	@Test
	public void listsTheOtherFollowersOfTheCategoryAndAreaThenStartsAGroupChatWithThem() {
		AttentionFixture.follow(me, "二手-手机", "品牌|苹果", "上海");
		String ann = AttentionFixture.register("Ann").getString("uid");
		// Ann follows the same category in an area whose name begins with Me's area. Bob shares
		// the area but not the category, and Cid shares the category but not the area, so the
		// asserts below expect Ann alone.
		AttentionFixture.follow(ann, "二手-手机", "", "上海浦东");
		AttentionFixture.follow(AttentionFixture.register("Bob").getString("uid"), "宠物-狗", "", "上海");
		AttentionFixture.follow(AttentionFixture.register("Cid").getString("uid"), "二手-手机", "", "北京");

		// show builds and sets up the host activity, then returns the same fragment, so its view
		// is already attached to the host's container.
		View page = FragmentHost.show(new MyAttentionFragment()).getView();
		// The list fills asynchronously, so this polls for up to 20 s until the category's row
		// shows.
		assertTrue(idleUntil(() -> texts(page).contains("二手-手机"), 20000));
		View row = AttentionFixture.row(page, R.id.lv_my_attention_fragment, "二手-手机");
		// The row's equal-count button counts the other followers of this category and area: 1
		// here, for Ann.
		assertEquals("1", texts(row.findViewById(R.id.bt_item_my_attention_equal)).trim());
		row.findViewById(R.id.rl_item_my_attention_equal).performClick();

		SameAttentionActivity same = follow(SameAttentionActivity.class, 5000);
		View screen = same.getWindow().getDecorView();
		assertTrue(idleUntil(() -> texts(screen).contains("Ann"), 20000));
		assertFalse(texts(screen).contains("Bob"));
		assertFalse(texts(screen).contains("Cid"));
		// The sum line carries the same count in brackets.
		assertTrue(texts(same.findViewById(R.id.tv_same_attention_sum)).contains("(1)"));

		same.findViewById(R.id.iv_same_attention_attention).performClick();
		Intent chat = nextStarted();
		assertEquals(NewGroupChatActivity.class.getName(), chat.getComponent().getClassName());
		// The default group name is the part of the category before the dash: "二手-手机" gives "二手".
		assertEquals("二手", chat.getStringExtra("default_groupname"));
		ArrayList<AddGroupUserEntity> users = chat.getParcelableArrayListExtra("user");
		assertEquals(1, users.size());
		assertEquals(ann, users.get(0).getId());
		assertEquals("Ann", users.get(0).getName());
		// the group chat's picker lists them
		NewGroupChatActivity picker = launch(NewGroupChatActivity.class, chat);
		assertTrue(idleUntil(() -> texts(picker.findViewById(R.id.list)).contains("Ann"), 5000));
	}
}
