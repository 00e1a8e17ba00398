/*
 * Shows one reply under a comment as a line of rich text: the sender, an optional "回复" plus the
 * target, a separator, then the content. The two names are styled, clickable spans. Taps on the
 * text, and the popup's copy and delete buttons, all go to the single onClick. That method
 * forwards to an OnCommentItemClickListener or copies to the clipboard. Long presses are handled
 * by CommentReturnLongClickListener. setContent and setComment must be called before any click,
 * because onClick reads the reply and comment fields.
 */
package com.sybetor.welink.release.ui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.DensityUtil;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

public class CommentReturnItem extends RelativeLayout implements View.OnClickListener{

	private Comment comment;
	private LinearLayout container;
	public void setComment(Comment comment) {
		this.comment = comment;
	}

	PopupWindow copyPopup;
	
	TextView contentText;
	
	Context context;

	private OnCommentItemClickListener onCommentItemClickListener;
	
	public interface OnCommentItemClickListener{
		/**
		 * 点击评论
		 * */
		public void onClick(Comment.Reply reply, Comment comment);
		
		public void onDelete(Comment.Reply reply, Comment comment);
		
	}

	/**
	 * Both constructors inflate the layout into this view, then run initView, then initListeners.
	 * The order matters because initListeners uses contentText, which is looked up in initView.
	 */
	public CommentReturnItem(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.release_return_comment_item, this);
		initView();
		initListeners();
	}

	public CommentReturnItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.release_return_comment_item, this);
		initView();
		initListeners();
	}

	private void initView() {
		// Each item builds its own copy/delete popup, 140 by 50 dp, and routes both buttons to
		// this class's onClick. Nothing in this class shows the popup.
		copyPopup = new PopupWindow(context);
		View view = inflate(context, R.layout.pop_copy_delete, null);
		view.findViewById(R.id.bt_copy).setOnClickListener(this);
		view.findViewById(R.id.bt_delete).setOnClickListener(this);
		copyPopup.setContentView(view);
		copyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		copyPopup.setWidth(DensityUtils.dip2px(context, 140));
		copyPopup.setHeight(DensityUtils.dip2px(context, 50));
		copyPopup.setOutsideTouchable(true);

		contentText = (TextView) findViewById(R.id.tv_content_release_return_comment_item);
		// Without a LinkMovementMethod, the ClickableSpan on each name would not receive taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The item sets LinearLayout params on itself, full width with a 6 dp bottom margin, so it
		// fits a vertical LinearLayout parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DensityUtil.dip2px(context, 6);
		setLayoutParams(layoutParams);
	}
	
	private void initListeners() {
		contentText.setOnClickListener(this);
		contentText.setOnLongClickListener(new CommentReturnLongClickListener(this));
	}
	
	private void setCanDelete(boolean canDelete) {
	}
	
	Comment.Reply reply;
	/**
	 * Builds the text and the span offsets. For sender "A", target "B" and content "hi", the text
	 * is "A回复B ： hi". The sender span covers [0,1), and the target span starts after the
	 * two-character "回复", covering [3,4).
	 */
	public void setContent(Comment.Reply reply) {
		this.reply = reply;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(reply.getReplyNickname());
		// A null or empty target drops the "回复" part, giving just "A ： hi".
		if (reply.getOtherReplyNickname() != null && !"".equals(reply.getOtherReplyNickname())) {
			spannableStringBuilder.append("回复");
			spannableStringBuilder.append(reply.getOtherReplyNickname());
			spannableStringBuilder.append(" ： ");
		} else {
			spannableStringBuilder.append(" ： ");
		}
		spannableStringBuilder.append(reply.getContent());

		
		int replyNickNameLength = reply.getReplyNickname().length();
		spannableStringBuilder.setSpan(new ReplyClickableSpan("测试用回复者："+reply.getReplyNickname()), 
				0, 
				replyNickNameLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The target span's offsets rely on "回复" directly following the sender's name, matching
		// the text built above.
		if (reply.getOtherReplyNickname() != null) {
			spannableStringBuilder.setSpan(new ReplyClickableSpan("测试用被回复者："+reply.getOtherReplyNickname()), 
					"回复".length() + replyNickNameLength, 
					"回复".length() + replyNickNameLength + reply.getOtherReplyNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Compares the logged-in username with the reply's author and passes the result to
		// setCanDelete.
		if (WerlinkApplication.getInstance().getUsername().equals(reply.getReplyUsername())) {
			setCanDelete(true);
		} else {
			setCanDelete(false);
		}
		contentText.setText(spannableStringBuilder);
	}

	/**
	 * A clickable span for a name. The given text is stored but not used, and a tap only writes a
	 * log line.
	 */
	private class ReplyClickableSpan extends ClickableSpan{
		public ReplyClickableSpan(String url) {
			this.text = url;
		}
		/**
		 *点击文字触发点击事件 
		 */
		@Override
		public void onClick(View widget) {
			LogUtils.logInfo("span文字被点击了");
		}

		String text;
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the name in color1 with no underline, replacing the default link look.
			ds.setColor(context.getResources().getColor(R.color.color1));
			ds.setUnderlineText(false);
		}
	}

	public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
		if (onCommentItemClickListener == null) {
			LogUtils.logInfo("传递进来的监听为空");
		}
		this.onCommentItemClickListener = onCommentItemClickListener;
	}	
	

	/**
	 * The same handler serves three views. Copy puts the reply's content on the clipboard and
	 * shows a toast. Delete and a tap on the text both pass the current reply and comment to the
	 * listener, and do nothing if no listener has been set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_copy:
			ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(reply.getContent());
			Toast.makeText(getContext(), R.string.copyTextView_copySuccess, Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_delete:
			if (onCommentItemClickListener != null) {
				onCommentItemClickListener.onDelete(reply, comment);
			}
			break;
		case R.id.tv_content_release_return_comment_item:
			LogUtils.logInfo("回复控件被点击了");
			if (onCommentItemClickListener != null) {
				onCommentItemClickListener.onClick(reply, comment);
				LogUtils.logInfo("监听不等于空执行了");
			}
			break;

		default:
			break;
		}
	}
	
}
