/*
 * Renders a feed of Share records in a ListView and wires every tap inside a row to a small
 * listener class that calls back into it. getView reuses inflated rows through ViewHolder, so each
 * bind resets the visibility, text, images, child views and listeners a previous share may have
 * left. Menu actions call forwardShare to send a share into a chat, or createSharePage to request
 * a web page for it. The reply arrives in httpRequestCallBack tagged with the same code, and the
 * share chosen earlier is read from selectedShare.
 */
package com.sybetor.welink.share.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.engine.ShareListener;
import com.sybetor.welink.share.platform.ShareHelper;
import com.sybetor.welink.share.ui.comment.CommentView2;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListAdapter extends BaseAdapter implements HttpRequest.HttpCallback {

	/**
	 * The adapter keeps the caller's list rather than a copy, so the caller changes it and then
	 * calls notifyDataSetChanged.
	 */
	private List<Share> shares;
	private MyImgs.OnImageClickListener imageClickListener;
	private DisplayImageOptions imageOptions;
	/**
	 * Activity, shareEngine and selectedShare are package-visible so the listener classes in this
	 * package can use them directly.
	 */
	Activity activity;
	ShareListener shareEngine;
	Share selectedShare;
	/**
	 * These request codes, 3 to 7, match what MoreMenuListener passes to createSharePage for menu
	 * positions 2 to 6.
	 */
	private final int optionFirst = 3;
	private final int optionSecond = 4;
	private final int optionThird = 5;
	private final int optionFourth = 6;
	private final int optionFifth = 7;

	public ShareListAdapter(Activity activity, List<Share> iterable,
			ShareListener shareEngine) {
		this.shares = iterable;
		this.activity = activity;
		this.shareEngine = shareEngine;
		// The options here apply to the row avatar and the banner image; the origin avatar is
		// loaded without them.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_head_310)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// One listener instance is shared by every row, because it carries no per-row state.
		imageClickListener = new ImageClickListener(this);
	}

	@Override
	public int getCount() {
		// Both branches return the list size, for example 0 for an empty list.
		return shares.size() == 0 ? 0 : shares.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers must read shares from their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.logInfo("list" + shares.size());
		// A new holder is made only when the list supplies no view to reuse; otherwise the holder
		// stored in the view tag is used.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.share_list_item, null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_share_list_item_head);
			// 昵称
			holder.nickText = (TextView) convertView
					.findViewById(R.id.tv_attention_info_nick);
			// 更多操作
			holder.moreButton = (ImageView) convertView
					.findViewById(R.id.iv_share_list_item_more);
			// 时间
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_share_list_time);
			// 内容
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_share_list_item_content);
			// 分享显示的图片之类
			holder.imagesView = (MyImgs) convertView
					.findViewById(R.id.iv_share_list_item);
			// 评论按钮
			holder.commentButton = (ImageView) convertView
					.findViewById(R.id.iv_share_list_item_comment);
			// 更多操作
			holder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_share_list_item_more);
			// 分享的整条item
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_share_list_item);
			// 原分享的分享
			holder.originalLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_original_share_list_item);
			// 原分享的图像
			holder.originalHead = (ImageView) convertView
					.findViewById(R.id.iv_share_list_item_purl);
			// 昵称
			holder.originalNick = (TextView) convertView
					.findViewById(R.id.tv_original_share_list_item_nick);
			// 内容
			holder.originalContent = (TextView) convertView
					.findViewById(R.id.tv_original_share_list_item_content);
			// 评论的头部View
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_share_list_item_comment);
			// 评论头像
			holder.commentHead = (ImageView) convertView
					.findViewById(R.id.iv_share_list_item_comment_head);
			// 新消息条数
			holder.commentNews = (TextView) convertView
					.findViewById(R.id.tv_share_comment_news);
			// 评论的底部layout
			holder.commentContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_share_layout_item_comment);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still show the banner from row 0, so it is hidden before deciding
		// again.
		holder.commentLayout.setVisibility(View.GONE);

		// Only the first row can show the new-comments banner, and only when UserPrefs reports a
		// count above zero; for example, 3 shows "3条新消息".
		if (position == 0) {

			if (UserPrefs.getInstance().getCommentNum() > 0) {
				holder.commentLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						ImageUtils2.getSmallThumbPath(UserPrefs.getInstance()
								.getShareCommentUrl()), holder.commentHead,
						imageOptions);
				holder.commentNews.setText(UserPrefs.getInstance()
						.getCommentNum() + "条新消息");
				holder.commentLayout
						.setOnClickListener(new CommentClickListener(this, holder));
			} else {
				holder.commentLayout.setVisibility(View.GONE);
			}
		} else {
			holder.commentLayout.setVisibility(View.GONE);
		}

		Share share = shares.get(position);
		ImageLoader.getInstance().displayImage(
				ImageUtils2.getSmallThumbPath(share.getHeadPath()),
				holder.headImage, imageOptions);
		holder.nickText.setText(share.getNickName());
		// The time string must be numeric; Long.valueOf throws NumberFormatException otherwise.
		holder.timeText.setText(TimeUtils.formatTime(Long.valueOf(share.getTime())));
		holder.contentText.setText(share.getTextContent());
		String shpic = share.getSharePics();
		List<String> lists = new ArrayList<String>();
		// Picture paths come as one comma-separated string, so "a.jpg,b.jpg" gives two grid
		// entries, and a null or empty value gives an empty list.
		if (shpic != null && !shpic.equals("")) {
			String[] aa = shpic.split(",");
			for (int i = 0; i < aa.length; i++)
				lists.add(aa[i]);
		}
		// With no release id and no shId there is no source to show, unless the noexists flag is
		// "1". In that case the block stays visible with a deleted-link notice.
		if ((share.getReleaseId() == null || share.getReleaseId().equals(""))
				&& (share.getShId() == null || share.getShId().equals(""))) {
			// 这部分表示来源内容不存在，不显示来源
			if (share.getNoexists().equals("1")) {
				holder.originalLayout.setVisibility(View.VISIBLE);
				holder.originalNick.setVisibility(View.GONE);
				// Stops any pending load into the reused origin avatar so an older image cannot
				// arrive after it is cleared.
				ImageLoader.getInstance().cancelDisplayTask(holder.originalHead);
				holder.originalHead.setImageDrawable(null);
				// Clears a click listener left by a previous share, so tapping the deleted notice
				// does nothing.
				holder.originalLayout.setOnClickListener(null);
				holder.originalContent.setText("此链接已经被删除");
			} else {
				holder.originalLayout.setVisibility(View.GONE);
			}
		} else {
			// 显示来源头像
			holder.originalLayout.setVisibility(View.VISIBLE);
			holder.originalNick.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					ImageUtils2.getSmallThumbPath(share.getReleasePurl()),
					holder.originalHead);
			holder.originalContent.setText(share.getReleaseTextContent());
			holder.originalNick.setText("@" + share.getReleaseNickName());

			holder.originalLayout.setOnClickListener(new ReleaseClickListener(this,
					share));
		}
		holder.imagesView.showImages(lists, share.getPos());
		holder.imagesView.setClickListener(imageClickListener);

		// The comment container is emptied before refilling, because a reused row still holds the
		// previous share's comment views.
		if (share.getComments().size() > 0) {
			holder.commentContainer.setVisibility(View.VISIBLE);
			holder.commentContainer.removeAllViews();
			for (int i = 0; i < share.getComments().size(); i++) {
				ShareComment comment = share.getComments().get(i);
				// Each comment view gets its index i within the share's comment list along with
				// the shared ShareListener.
				CommentView2 item = new CommentView2(activity, comment, share,
						shareEngine, i);
				item.setTag(comment);
				item.bindComment();
				holder.commentContainer.addView(item);
			}
		} else {
			holder.commentContainer.removeAllViews();
			holder.commentContainer.setVisibility(View.GONE);
		}
		// 跳转到用户发表的页面
		holder.headImage.setOnClickListener(new MyShareClickListener(this,
				share));

		// 点赞和评论
		holder.commentButton.setOnClickListener(new LikeClickListener(this,
				share));
		// Listeners are created on every bind, so each captures the share and position currently
		// shown in the row.
		holder.moreLayout.setOnClickListener(new MoreClickListener(this,
				share, position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 转发分享
	 */
	void forwardShare(Share share) {
		// A chat message of type "1" is built from the share. If the pictures are "x.jpg,y.jpg",
		// the image is "x.jpg"; with no pictures, the poster's avatar is used.
		ShareMessage chat = new ShareMessage();
		chat.type = "1";
		chat.id = share.getShareId().toString();
		String picUrl = null;
		String ad = share.getSharePics();
		if (ad != null && !ad.equals("")) {
			String[] cc = ad.split(",");
			picUrl = cc[0];
		} else {
			picUrl = share.getHeadPath();
		}
		LogUtils.logInfo("picUrl" + "   " + picUrl);
		chat.img = picUrl;
		// The title is the nickname when not blank, then the username when there is no other
		// username, else the other username.
		if (!JsonResponseUtils.isBlank(share.getNickName())) {
			chat.title = share.getNickName();
		} else if (JsonResponseUtils.isBlank(share.getOtherUsername())) {
			chat.title = share.getUsername();
		} else {
			chat.title = share.getOtherUsername();
		}
		chat.content = share.getTextContent();
		// The uid follows the same rule as MyShareClickListener: the other username when present,
		// else the owner's username.
		if (JsonResponseUtils.isBlank(share.getOtherUsername())) {
			chat.uid = share.getUsername();
		} else {
			chat.uid = share.getOtherUsername();
		}
		Intent intent = new Intent(activity, ContactlistActivity.class);
		intent.putExtra("share", chat);
		// ChatLauncher decides whether the contact picker can start; the start only happens
		// through it.
		ChatLauncher.startActivityIfConnected(activity, intent);
	}

	/**
	 * 创建分享
	 */
	final void createSharePage(int which, String shareId) {
		// The which value is passed as the request code, so the callback knows which share action
		// started the request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("shid", shareId);
		params.put("type", "share");
		// The progress dialog opened here is closed only in the httpRequestCallBack cases for
		// codes 3 to 7.
		DialogUtils.showProgressDialog(activity, "分享", "正在分享");
		HttpRequest.sendRequest("share/createhtmlpage.do", params, this, which);
	}

	@Override
	public void httpRequestCallBack(String response, int which) {
		// Each code from 3 to 7 picks a different numeric target for ShareHelper.share, all
		// sharing selectedShare with the parsed URL.
		switch (which) {
		case optionFirst:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, selectedShare, null, 16,
					parseShareUrl(response));
			break;
		case optionSecond:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, selectedShare, null, 17,
					parseShareUrl(response));
			break;
		case optionThird:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, selectedShare, null, 15,
					parseShareUrl(response));
			break;
		case optionFourth:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, selectedShare, null,
					14, parseShareUrl(response));
			break;
		case optionFifth:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, selectedShare, null, 18,
					parseShareUrl(response));
			break;
		}
	}

	/**
	 * Returns the url under response only when code is "200". For example,
	 * {"code":"200","response":{"url":"u"}} gives "u"; any other code, or an exception while
	 * parsing, gives "".
	 */
	private String parseShareUrl(String response) {
		String shareUrl = "";
		try {
			JSONObject json = JSON.parseObject(response);
			if ("200".equals(json.getString("code"))) {
				shareUrl = json.getJSONObject("response").getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareUrl;
	}

	/**
	 * These views are found once per inflated row and reused on every later bind of that row.
	 */
	class ViewHolder {
		private ImageView headImage;// 发布分享的头像
		private TextView nickText;// 昵称
		private ImageView moreButton;// 更多
		private TextView timeText; // 时间
		private TextView contentText; // 内容
		private MyImgs imagesView;// 九宫图显示出来
		private ImageView commentButton;// 几条评论之外的评论
		private LinearLayout itemLayout;// 一条分享
		private LinearLayout moreLayout;// 更多操作的按钮
		private LinearLayout originalLayout;// 原分享的地方
		private ImageView originalHead;// 原分享的图像
		private TextView originalNick;// 原分享的昵称
		private TextView originalContent;// 原分享的内容
		/**
		 * Package-visible because CommentClickListener hides this banner when it is tapped.
		 */
		LinearLayout commentLayout;// 评论的头部View
		private ImageView commentHead;// 头像
		private TextView commentNews;// 新消息条数
		public LinearLayout commentContainer;// 评论的底部layout
	}

}
