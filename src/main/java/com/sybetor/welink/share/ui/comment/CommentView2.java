/*
 * Shows one comment of a share as a line of text whose nicknames link to that user's
 * PersonalActivity page. The constructor inflates the layout into this view, looks up its children
 * and wires the row's click and long-click listeners. Those listeners pass the stored share,
 * comment and position to the ShareListener. The text is filled only when bindComment is called,
 * so callers must call it after construction.
 */
package com.sybetor.welink.share.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.engine.ShareListener;
import com.sybetor.welink.utils.LogUtils;

/**
 * 评论view
 *
 */
@SuppressLint("ViewConstructor")
public class CommentView2 extends LinearLayout {
	/**
	 * Row index passed to the long-press callback.
	 */
	int position = 0;
	private Context context;
	private TextView contentView;
	Share share;
	ShareComment comment;
	private LinearLayout commentLayout;
	ShareListener listener;
	
	public CommentView2(Context context,ShareComment comment,Share share,ShareListener listener, int position) {
		super(context);
		this.context = context;
		this.share = share;
		this.comment = comment;
		this.position = position;
		this.listener = listener;
		View.inflate(context, R.layout.sharecomment_view, this);
		initViews();
		// Must follow initViews, because the listeners attach to the commentLayout found there.
		onClick();
		System.out.println("掉用l");
	}
	
	/**
	 * 查找控件
	 */
	public void initViews() {
		contentView = (TextView) findViewById(R.id.tv_shareComment_content);
		commentLayout = (LinearLayout) findViewById(R.id.ll_share_comment);
	}
	
	/**
	 * 设置评论内容和评论人
	 */
	@SuppressLint("DefaultLocale")
	public void bindComment() {
		// Type "1" is a reply, shown as reply nickname, 回复, comment nickname, " : ", then content;
		// itype must not be null here.
		if(comment.getItype().equals("1")){
			// A reply whose comment nickname is null or empty leaves the text view unchanged; the
			// reply nickname must be non-null.
			if(comment.getCommentNickname() != null && !comment.getCommentNickname().equals("")){
				SpannableStringBuilder ssBuilder= new SpannableStringBuilder();
					int replyLength = comment.getReplyNickname().length();
					int commentLength = comment.getCommentNickname().length();
					
					ssBuilder.append(comment.getReplyNickname());
					ssBuilder.append("回复");
					ssBuilder.append(comment.getCommentNickname());
					ssBuilder.append(" : ");
					ssBuilder.append(comment.getCommentContent());
					//为回复人和评论人分别设置span
					ssBuilder.setSpan(new NicknameSpan(comment.getReplyUsername()), 0, replyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The second span starts after the two-character word between the names; a
					// 3-character reply nickname and a 4-character comment nickname give offsets 5
					// to 9.
					ssBuilder.setSpan(new NicknameSpan(comment.getCommentUsername()), replyLength + 2, replyLength + 2 + commentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					contentView.setText(ssBuilder);
			}
		}else {
			// Any other type is shown as "nickname : content", with only the nickname linked.
			SpannableStringBuilder ssBuilder2 = new SpannableStringBuilder();
			int commentLength = comment.getCommentNickname().length();
			
			ssBuilder2.append(comment.getCommentNickname() + " : ");
			ssBuilder2.append(comment.getCommentContent());
			
			ssBuilder2.setSpan(new NicknameSpan(comment.getCommentUsername()), 0, commentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			contentView.setText(ssBuilder2);
		}
	}
	
	private void onClick() {
		commentLayout.setOnLongClickListener(new CommentLongClickListener(this));
		commentLayout.setOnClickListener(new CommentClickListener(this));
	}
	
	/**
	 * 昵称的span
	 *
	 */
	private class NicknameSpan extends ClickableSpan {
		/**
		 * Sent as the "name" extra to PersonalActivity when the span is tapped.
		 */
		String userId;
		
		public NicknameSpan(String userId){
			this.userId = userId;
		}
		@Override
		public void onClick(View widget) {
			LogUtils.logInfo("span文字被点击了");
			Intent intent = new Intent(context, PersonalActivity.class);
			intent.putExtra("name", userId);
			context.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws nickname links in the cor2 color without the default underline.
			ds.setColor(context.getResources().getColor(R.color.cor2));
			ds.setUnderlineText(false);
		}
	}
}
