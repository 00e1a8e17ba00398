/*
 * Click handler for AnswerAdapter avatars: a click on iv_head_item reads the username from the
 * view's tag and opens PersonalActivity with it as the "name" extra.
 */
package com.sybetor.welink.release.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

/**
 * 作答列表适配器的点击监听事件
 */
class AnswerAvatarClickListener implements View.OnClickListener {

	final AnswerAdapter adapter;

	AnswerAvatarClickListener( AnswerAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id are ignored.
		switch ( v.getId() ) {
			case R.id.iv_head_item: // 点击头像，进入用户的个人主页
				String name = v.getTag().toString();
				Intent intent = new Intent( adapter.context, PersonalActivity.class );
				intent.putExtra( "name", name );
				adapter.context.startActivity( intent );
				break;
		}
	}
}
