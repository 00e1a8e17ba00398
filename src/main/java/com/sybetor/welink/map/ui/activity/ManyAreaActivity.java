/*
 * Lists several items that share one map address. initData reads "distribution_type" and a
 * serialized ManyArea from the Intent. It then appends the single item passed for that type to the
 * matching ManyArea list, sets the title and binds that list to the type's adapter. Type 6 copies
 * each followed-release entry into a search-domain Release so SearchResultAdapter can display it.
 * A missing type, -1, or any other unlisted value falls to default and binds no adapter.
 */
package com.sybetor.welink.map.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.map.domain.ManyArea;
import com.sybetor.welink.map.ui.adapter.AnswerAdapter;
import com.sybetor.welink.map.ui.adapter.CommentAdapter;
import com.sybetor.welink.map.ui.adapter.ForwardAdapter;
import com.sybetor.welink.map.ui.adapter.NearFriendsAdapter;
import com.sybetor.welink.map.ui.adapter.SearchResultAdapter;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Forward;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.adapter.ReleaseAdapter;
import com.sybetor.welink.search.domain.NearFriends;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一地址的多条信息列表页面
 */
@DbColumn(index = R.layout.many_area)
public class ManyAreaActivity extends BaseActivity {

	/** 自定义title **/
	@DbColumn(index = R.id.tv_many_area_title)
	private TextView titleView;
	/** 返回按钮 **/
	@DbColumn(index = R.id.iv_many_area_return)
	private ImageView returnButton;
	/** 列表 **/
	@DbColumn(index = R.id.lv_many_area)
	private ListView listView;

	private ManyAreaClickListener clickListener;

	/** 来源类型,包括发布,应答,评论,分享,查询结果,附近的人,关注信息 **/
	private int distributionType;

	@Override
	protected void initData() {
		super.initData();
		clickListener = new ManyAreaClickListener();
		// -1 when the extra is absent, which reaches the default case and leaves the list empty.
		distributionType = getIntent().getIntExtra("distribution_type", -1);
		// Every handled case calls a getter on this object, so a missing "many_area" extra makes
		// those cases throw NullPointerException.
		ManyArea manyArea = (ManyArea) getIntent().getSerializableExtra(
				"many_area");
		switch (distributionType) {
		case 0:
			Release r = (Release) getIntent().getSerializableExtra(
					"release_area");
			// Each case adds the separately passed item after those already in ManyArea, so it
			// appears last in the list.
			manyArea.getReleases().add(r);
			titleView.setText("同地址的发布动态");
			ReleaseAdapter releaseAdapter = new ReleaseAdapter(this,
					manyArea.getReleases());
			listView.setAdapter(releaseAdapter);
			break;
		case 1:
			com.sybetor.welink.release.domain.Answer a = (Answer) getIntent()
					.getSerializableExtra("answer_area");
			manyArea.getAnswers().add(a);
			titleView.setText("同地址的应答");
			AnswerAdapter answerAdapter = new AnswerAdapter(this,
					manyArea.getAnswers());
			listView.setAdapter(answerAdapter);
			break;
		case 2:
	        Comment c = (Comment) getIntent().getSerializableExtra("comment_area");
			manyArea.getComments().add(c);
			titleView.setText("同地址的评论");
	        CommentAdapter commentAdapter = new CommentAdapter(this, manyArea.getComments());
	        listView.setAdapter(commentAdapter);
	        break;
		case 3:
	        Forward f = (Forward) getIntent().getSerializableExtra("forward_area");
			manyArea.getForwards().add(f);
			titleView.setText("同地址的分享");
	        ForwardAdapter forwardAdapter = new ForwardAdapter(this, manyArea.getForwards());
	        listView.setAdapter(forwardAdapter);
	        break;
		case 4:
	        // Written fully qualified because the short name Release already refers to the
	        // release-domain class imported above.
	        com.sybetor.welink.search.domain.Release q = (com.sybetor.welink.search.domain.Release) getIntent().getSerializableExtra("query_area");
			manyArea.getQuery().add(q);
			titleView.setText("同地址的查询结果");
	        SearchResultAdapter q_adapter = new SearchResultAdapter(this, manyArea.getQuery());
	        listView.setAdapter(q_adapter);
	        break;
		case 5:
	        NearFriends nearFriends = (NearFriends) getIntent().getSerializableExtra("nearfriends_area");
			manyArea.getNearFriends().add(nearFriends);
			titleView.setText("同地址的附近的人");
	        NearFriendsAdapter n_adapter = new NearFriendsAdapter(this, manyArea.getNearFriends());
	        listView.setAdapter(n_adapter);
			break;
		case 6:
			AttRelease att = (AttRelease) getIntent().getSerializableExtra("attrelease_area");
			// The added entry is converted in the loop below together with the others.
			manyArea.getAttReleases().add(att);
			// 关注列表(比较特殊,适配成查询模块)
			List<com.sybetor.welink.search.domain.Release> releases = new ArrayList<com.sybetor.welink.search.domain.Release>();
			// Copies the listed fields of each AttRelease into a new search Release; fields it
			// does not set keep that class's defaults.
			for(int i = 0; i < manyArea.getAttReleases().size(); i ++ ){
				// 遍历得到每个关注消息
				AttRelease attRelease = manyArea.getAttReleases().get(i);
				// Time is parsed from toString() and the id from string concatenation, so a
				// non-numeric value throws NumberFormatException, which is not caught here.
				com.sybetor.welink.search.domain.Release q_att = new com.sybetor.welink.search.domain.Release();
				// 所属用户名
				q_att.setOtherUsername(attRelease.getUsername());
				// 地域
				q_att.setArea(attRelease.getAttReleaseArea());
				// 头像路径
				q_att.setReleaseHeader(attRelease.getAttReleaseHeadpath());
				// 昵称
				q_att.setNickname(attRelease.getAttReleaseNick());
				// 时间
				q_att.setTime(Long.valueOf(attRelease.getAttReleaseTime().toString()));
				// 标题
				q_att.setTitle(attRelease.getAttReleaseTitle());
				// id
				q_att.setReleaseId(Long.valueOf(attRelease.getAttReleaseId() + ""));
				// 发布属性
				q_att.setAttribute(attRelease.getAttReleaseAttribute());
				// 价格标签
				q_att.setPriceType(attRelease.getAttReleasePricetag());
				
				releases.add(q_att);
			}
			titleView.setText("同地址的关注信息");
			// The adapter gets the newly built list, so later changes to manyArea.getAttReleases()
			// do not reach it.
			SearchResultAdapter attReleaseAdapter = new SearchResultAdapter(this, releases);
	        listView.setAdapter(attReleaseAdapter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
	}

	private class ManyAreaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_many_area_return:
				ManyAreaActivity.this.finish();
				break;
			}
		}

	}
}
