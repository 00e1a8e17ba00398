/*
 * Lists in a grid the users who follow the same tag (the sid extra), and can start a group chat
 * with them. initData requests focus/getattentionlist.do for rows 0 up to the attentionNum extra.
 * httpRequestCallBack parses the users through the AttentionEngine, then shows the grid and a
 * title carrying the count. The attention button turns the loaded users, minus the current
 * account, into AddGroupUserEntity items and passes them to NewGroupChatActivity with a default
 * group name taken from the category extra.
 */
package com.sybetor.welink.attention.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.engine.AttentionEngine;
import com.sybetor.welink.attention.ui.adapter.SameTagGridAdapter;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.same_attention)
public class SameAttentionActivity extends BaseActivity implements HttpRequest.HttpCallback {

	@DbColumn(index = R.id.iv_same_attention_return)
	private ImageView returnButton;
	@DbColumn(index = R.id.iv_same_attention_attention)
	private ImageView attentionButton;
	@DbColumn(index = R.id.tv_same_attention_sum)
	private TextView sumText;
	@DbColumn(index = R.id.lv_same_attention)
	private PullToRefreshGridView gridView;
	
	@DbColumn(index = R.id.pb_sanme_attention)
	private ProgressBar progressBar;
	
	private SameAttentionClickListener clickListener;
	private SameTagGridAdapter gridAdapter;
	
	private String sid;
	private String category;
	private AttentionEngine engine;
	private String attentionNum;
	private List<User> users;
	private UserPrefs user;
	
	
	@Override
	protected void initData() {
		super.initData();
		clickListener = new SameAttentionClickListener();
		// The grid stays hidden until a non-empty user list arrives.
		gridView.setVisibility(View.GONE);
		engine = BeanFactory.createBean(AttentionEngine.class);
		sid = getIntent().getStringExtra("sid");
		category = getIntent().getStringExtra("category");
		attentionNum = getIntent().getStringExtra("attentionNum");
		user = UserPrefs.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		param.put("sid", sid);
		param.put("start", "0");
		// If the attentionNum extra is missing, string concatenation sends the text "null" as the
		// end parameter.
		param.put("end", attentionNum+"");
		param.put("uid", user.getUserId());
		HttpRequest.sendRequest("focus/getattentionlist.do", param, this, 0);
		
	}
	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		attentionButton.setOnClickListener(clickListener);
	}

	@Override
	public void httpRequestCallBack(String json, int tag) {
		switch (tag) {
		case 0:
			progressBar.setVisibility(View.GONE);
			users = engine.parseUsers(json);
			// A null parse result shows an error toast. An empty list changes nothing, so the grid
			// stays hidden and the title keeps its old text.
			if (users != null) {
				if (users.size() > 0) {
					gridView.setVisibility(View.VISIBLE);
					// The adapter is built on the first non-empty result, and later results only
					// trigger a refresh of that adapter.
					if (gridAdapter == null) {
						gridAdapter = new SameTagGridAdapter(users, SameAttentionActivity.this);
						gridView.setAdapter(gridAdapter);
					} else {
						gridAdapter.notifyDataSetChanged();
					}
					// The title is the string resource followed by the count, so 5 users gives
					// "<equal_attention text>(5)".
					String temp = getResources().getString(R.string.equal_attention)+"("+users.size()+")";
					sumText.setText(temp);
				}
			} else {
				WerlinkApplication.getInstance().showError("获取信息失败");
			}
			LogUtils.logInfo(json);
			break;

		default:
			break;
		}
	}
	
	private class SameAttentionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.iv_same_attention_return:
				SameAttentionActivity.this.finish();
				break;
			case R.id.iv_same_attention_attention:
				Intent intent = new Intent(SameAttentionActivity.this, NewGroupChatActivity.class);
				
				List<AddGroupUserEntity> list = new ArrayList<AddGroupUserEntity>();
				collectUsers(list);
				
				// The first "-" segment of the category becomes the default group name, so "A-B"
				// gives "A". The length check matters for values such as "-", whose split returns
				// an empty array.
				String []cates = category.split("-");
				if(cates.length > 0){
					intent.putExtra("default_groupname", cates[0]);
				}
				
				Bundle bundle = new Bundle();
				// The cast holds because the list is created as an ArrayList at the start of this
				// case.
				bundle.putParcelableArrayList("user", (ArrayList<? extends Parcelable>) list);
				LogUtils.logInfo("传入群聊的集合长度:"+list.size());
				intent.putExtras(bundle);
				
				startActivity(intent);
				
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Adds every loaded user except the current account, so the group creator is not listed twice;
	 * adds nothing if users have not loaded yet.
	 */
	private void collectUsers(List<AddGroupUserEntity> list){
		if (users == null) {
			return;
		}
		for (User user : users) {
			if(!user.getUid().equals(UserDataManager.getInstance().account)){
				AddGroupUserEntity addUser = new AddGroupUserEntity();
				addUser.setId(user.getUid());
				addUser.setHead(user.getHeadpath());
				addUser.setName(user.getNick());
				list.add(addUser);
			}
		}
	}
}
