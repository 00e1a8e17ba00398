/*
 * Shows one share with its comments, and lets the user comment, reply, delete, copy, open profiles
 * and re-share. initData asks the server for the share by id; the reply, or a local ShareDao row
 * when the reply is empty, fills the header, the referenced original, the text and the pictures,
 * and a parsed server share also triggers the comment request. Every server reply comes back
 * through httpRequestCallBack, which the request-code constants route to one case. The click
 * handlers and helper listeners share mutable fields (share, comments, commentType, the replyTo
 * values, selectedComment, deletePosition), which must be set before the request that reads them
 * is sent.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.database.local.dao.ShareDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.share.platform.ShareHelper;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 类名称：ShareDetailsActivity
*/
@DbColumn(index = R.layout.share_details)
public class ShareDetailsActivity extends BaseActivity implements HttpRequest.HttpCallback {

	@DbColumn(index = R.id.lv_share_details_comment)
	private ListView commentListView;

	@DbColumn(index = R.id.iv_share_details_menu)
	private ImageView menuButton;

	@DbColumn(index = R.id.et_share_details)
	EditText commentEdit;

	@DbColumn(index = R.id.bt_share_details_comment)
	Button commentButton;

	@DbColumn(index = R.id.iv_share_details_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.pb_share_details)
	private ProgressBar progressBar;

	@DbColumn(index = R.id.rl_share_details)
	private RelativeLayout shareLayout;

	@DbColumn(index = R.id.iv_share_details_head)
	private RoundImageView headImage;

	@DbColumn(index = R.id.tv_share_details_nick)
	private TextView nickText;

	@DbColumn(index = R.id.tv_share_details_time)
	private TextView timeText;

	@DbColumn(index = R.id.tv_share_details_content)
	private TextView contentText;

	@DbColumn(index = R.id.iv_share_details)
	private MyImgs picsView;

	@DbColumn(index = R.id.ll_original_share_details)
	private LinearLayout originalLayout;

	@DbColumn(index = R.id.iv_share_details_purl)
	private ImageView originalHeadImage;

	@DbColumn(index = R.id.tv_original_share_details_nick)
	private TextView originalNickText;

	@DbColumn(index = R.id.tv_original_share_details_content)
	private TextView originalContentText;

	/**
	 * Set in initData from BeanFactory; turns the response strings of get-share and comment-list
	 * replies into Share and ShareComment objects.
	 */
	private ShareEngine shareEngine;

	/**
	 * Stays null until the get-share reply supplies it or a local row is found; the click handlers
	 * for menu, comment, head and original check for null first.
	 */
	Share share;

	/**
	 * Comes from the "shareId" intent extra and is sent as "shid" in every request this screen
	 * makes.
	 */
	String shareId = "";

	/**
	 * The request codes route replies in httpRequestCallBack, so each must differ from the others;
	 * the share codes are also passed to shareToShareSDK as its type.
	 */
	private final int requestGetShare = 0;

	private final int requestDeleteShare = 1;

	private final int requestShareWeixin = 3;
	
	private final int requestShareTimeline = 4;
	
	private final int requestShareQq = 5;
	
	private final int requestShareQzone = 6;
	
	private final int requestShareWeibo = 7;

	private final int requestCommentList = 8;

	private final int requestAddComment = 9;

	private final int requestReply = 10;

	private final int requestDeleteComment = 11;

	/**
	 * One instance serves the screen's buttons, the share area and both popup buttons, and it
	 * tells them apart by view id.
	 */
	private ActionClickListener actionListener;

	private MyImgs.OnImageClickListener imageCallback;

	/**
	 * Backs CommentAdapter: a successful list reply replaces it, an add or reply appends to it,
	 * and a delete removes the entry at deletePosition.
	 */
	private List<ShareComment> comments = new ArrayList<ShareComment>();

	/**
	 * Comes from the "position" intent extra, or -1 when absent; it is returned to the caller
	 * after a successful delete of the share.
	 */
	private int position;

	/**
	 * The comment the copy and delete buttons act on, so it must be set before menuPopup is shown.
	 */
	ShareComment selectedComment;

	PopupWindow menuPopup;

	private CommentAdapter commentAdapter;

	/**
	 * These three values describe the comment being replied to; submitReply sends them and the
	 * reply callback copies them into the new entry.
	 */
	String replyToCommentId = "";

	String replyToUsername = "";
	
	String replyToNickname = "";

	/**
	 * "0" means the send button posts a new comment; any other value posts a reply. Both success
	 * paths reset it to "0".
	 */
	String commentType = "0";

	private DisplayImageOptions imageOptions;

	/**
	 * Index removed from comments after a successful delete; it must match the position of
	 * selectedComment.
	 */
	int deletePosition = 0;

	@Override
	protected void initData() {
		super.initData();
		actionListener = new ActionClickListener();
		// One placeholder image covers loading, failure and an empty URI; images are cached on
		// disk only, and RGB_565 uses two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310)
				.showImageForEmptyUri(R.drawable.img_head_310)
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The copy/delete popup is built once here and reused for every comment; its two buttons
		// report to actionListener.
		menuPopup = new PopupWindow(this);
		View menuView = View.inflate(this, R.layout.pop_copy_delete, null);
		menuView.findViewById(R.id.bt_copy).setOnClickListener(actionListener);
		menuView.findViewById(R.id.bt_delete).setOnClickListener(
				actionListener);
		menuPopup.setContentView(menuView);
		// A ColorDrawable of color 0 is fully transparent, so only the popup's own layout is
		// visible.
		menuPopup.setBackgroundDrawable(new ColorDrawable(0));
		// Sizes are given in dp and converted to pixels, so the popup is 140 by 50 dp on every
		// screen density.
		menuPopup
				.setWidth(DensityUtils.dip2px(this, 140.0F));
		menuPopup
				.setHeight(DensityUtils.dip2px(this, 50.0F));
		shareEngine = BeanFactory.createBean(ShareEngine.class);
		shareId = getIntent().getStringExtra("shareId");
		position = getIntent().getIntExtra("position", -1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("shid", shareId);
		HttpRequest.sendRequest("share/getshare.do", params, this,
				requestGetShare);
		// Hidden until the get-share case of httpRequestCallBack makes it visible, whatever the
		// reply holds.
		shareLayout.setVisibility(View.INVISIBLE);
		commentListView.setDividerHeight(0);
		// The send button starts disabled; the watcher added next is told of every change to the
		// comment text.
		commentButton.setEnabled(false);
		addCommentWatcher();
	}

	private void addCommentWatcher() {
		commentEdit.addTextChangedListener(new ShareDetailsCommentWatcher(this));
	}

	@Override
	protected void initListener() {
		super.initListener();
		menuButton.setOnClickListener(actionListener);
		returnButton.setOnClickListener(actionListener);
		commentButton.setOnClickListener(actionListener);
		headImage.setOnClickListener(actionListener);
		originalLayout.setOnClickListener(actionListener);
		shareLayout.setOnClickListener(actionListener);
		imageCallback = new ShareDetailsImageListener(this);
		// Picture taps in the image grid are passed to ShareDetailsImageListener.
		picsView.setClickListener(imageCallback);
	}

	/**
	 * @描述:显示分享数据
	 */
	private void showShare() {
		// A null share (no server data and no local row) leaves every view as the layout defines
		// it.
		if (share != null) {
			ImageLoader
					.getInstance()
					.displayImage(
							ImageUtils2.getSmallThumbPath(share.getHeadPath()),
							headImage, imageOptions);
			if (UserPrefs.getInstance().getUserId()
					.equals(share.getOtherUsername())) {
			}
			// The nickname view is only written when the name is non-empty, so an empty name keeps
			// the layout's text.
			if (!share.getNickName().equals("")) {
				nickText.setText(share.getNickName());
			}
			// The original block is shown when the share points to a release or to another share;
			// the click handler checks the release id first.
			if ((share.getReleaseId() != null && !share.getReleaseId().equals(""))
					|| (share.getShId() != null && !share.getShId().equals(""))) {
				originalLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
						.displayImage(
								ImageUtils2.getSmallThumbPath(share.getReleasePurl()),
								originalHeadImage);
				originalContentText.setText(share.getReleaseTextContent());
				originalNickText.setText("@" + share.getReleaseNickName());
			} else {
				
				// With no reference, noexists "1" keeps the block visible but replaces its content
				// with a deleted-link notice and hides the nick; otherwise the block is hidden.
				if (share.getNoexists().equals("1")) {
					originalNickText.setVisibility(View.GONE);
					originalContentText.setText("此链接已经被删除");
				} else {
					originalLayout.setVisibility(View.GONE);
				}
				
			}
			contentText.setText(share.getTextContent());
			// The time field is a string holding epoch milliseconds; it is parsed to Long before
			// TimeUtils formats it.
			timeText.setText(TimeUtils.formatTime(Long.valueOf(share.getTime())));
			// sharePics is a comma-separated URL list, e.g. "a.jpg,b.jpg" gives two URLs; null or
			// "" gives an empty list, which is still passed on.
			String pics = share.getSharePics();
			List<String> urls = new ArrayList<String>();
			LogUtils.logInfo("sharepics   " + pics);
			if (pics != null && !pics.equals("")) {
				String[] listPics = pics.split(",");
				for (int i = 0; i < listPics.length; i++) {
					urls.add(listPics[i]);
					LogUtils.logInfo("图片     " + listPics[i]);
				}
			}
			LogUtils.logInfo(share.toString());
			picsView.showImages(urls, share.getPos());
		}
	}

	class ActionClickListener implements View.OnClickListener {
		final ShareDetailsActivity activity = ShareDetailsActivity.this;

		private ActionClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Each case is chosen by the id of the clicked view, so a new clickable view needs its
			// own case here.
			switch (v.getId()) {
			case R.id.iv_share_details_menu:
				if (share == null) {
					break;
				}
				List<String> menucTexts = new ArrayList<String>();
				// An empty otherUsername marks the share as the user's own, so the menu offers
				// share and delete; otherwise it offers share and report.
				if (share.getOtherUsername().equals("")) {
					menucTexts.add("分享");
					menucTexts.add("删除");
					PopupUtils.showOtherPopup(ShareDetailsActivity.this,
							menucTexts, new ShareDetailsMenuListener(this));
				} else {
					menucTexts.add("分享");
					menucTexts.add("举报");
					PopupUtils.showOtherPopup(ShareDetailsActivity.this,
							menucTexts, new ShareDetailsReportMenuListener(
									this));
					return;
				}
				break;
			case R.id.iv_share_details_return:
				finish();
				break;
			case R.id.bt_share_details_comment:
				if (share == null) {
					break;
				}
				// commentType picks between a new comment and a reply; the keyboard is hidden
				// right after the request is sent, before any reply arrives.
				if (commentType.equals("0")) {
					submitComment();
				} else {
					submitReply();
				}
				((InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(commentEdit.getWindowToken(),
								0);
				break;
			case R.id.iv_share_details_head:
				if (share == null) {
					break;
				}
				Intent head = new Intent(ShareDetailsActivity.this,
						PersonalActivity.class);
				// The profile opened is otherUsername when set, otherwise username; submitComment
				// picks the "pid" with the same rule.
				if (share.getOtherUsername().equals("")) {
					head.putExtra("name", share.getUsername());
				} else {
					head.putExtra("name", share.getOtherUsername());
				}
				startActivity(head);
				break;
			case R.id.ll_original_share_details:
				if (share == null) {
					break;
				}
				// A release id wins over a nested share id; a nested share opens a new instance of
				// this activity with that id.
				if (share.getReleaseId() != null
						&& !share.getReleaseId().equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							ReleaseDetailActivity.class);
					intent.putExtra("isMine", false);
					intent.putExtra("releaseId", share.getReleaseId());
					startActivity(intent);
				} else if (share.getShId() != null
						&& !share.getShId().equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							ShareDetailsActivity.class);
					intent.putExtra("shareId", share.getShId() + "");
					startActivity(intent);
				}
				break;
			// Copies selectedComment's text to the clipboard and confirms with a short toast.
			case R.id.bt_copy:
				menuPopup.dismiss();
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(selectedComment.getCommentContent());
				Toast.makeText(ShareDetailsActivity.this,
						R.string.copyTextView_copySuccess, Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.bt_delete:
				menuPopup.dismiss();
				deleteComment(selectedComment);
				break;
			// Tapping the share area closes the copy/delete popup if it is open.
			case R.id.rl_share_details:
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				}
				break;
			}
		}

	}

	/** 回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 23 with RESULT_OK is handled: the current share is returned to the
		// caller and the screen closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 23:
				Intent intent = new Intent();
				intent.putExtra("share", share);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void httpRequestCallBack(String response, int requestCode) {
		// Each case handles the reply to one request code; the cases that showed a progress dialog
		// dismiss it first.
		switch (requestCode) {
		case requestGetShare:
			progressBar.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			// An empty get-share response falls back to the local row for this user and share id;
			// comments are not requested on this path.
			if (response == null || response.equals("")) {
				ShareDao dao = new ShareDao(ShareDetailsActivity.this);
				List<Share> list = dao.query("share", null, "username=? and shareId=?",
						new String[] { UserPrefs.getInstance().getUserId(), shareId }, null, null,
						null);
				if (list.size() != 0) {
					share = list.get(0);
				}
				showShare();
			} else {
				JSONObject json = JSON.parseObject(response);
				// The code is compared as the string "200"; any other code shows the server
				// message and leaves share and the views unchanged.
				if (json.get("code").toString().equals("200")) {
					String data = json.get("response").toString();
					// An empty "response" field uses the same local-row fallback as an empty
					// reply.
					if (data.equals("")) {
						ShareDao dao = new ShareDao(ShareDetailsActivity.this);
						List<Share> list = dao.query("share", null, "username=? and shareId=?",
								new String[] { UserPrefs.getInstance().getUserId(), shareId }, null, null,
								null);
						if (list.size() != 0) {
							share = list.get(0);
						}
					} else {
						// Only a share parsed from the server triggers the comment request, so
						// comments always load after the share.
						share = shareEngine.parseShareDetail(data);
						requestComments();
					}
					showShare();
				} else {
					String errorMessage = json.get("message").toString();
					WerlinkApplication.getInstance().showError(errorMessage);
				}
			}
			break;
		// The five share cases differ only in the platform code passed to ShareHelper.share. The
		// request code used in shareToShareSDK selects which branch handles the page URL.
		case requestShareWeixin:
			// The progress dialog was opened by shareToShareSDK; parseShareUrl yields "" when the
			// page reply is missing or unsuccessful.
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, share, null,
					16,
					parseShareUrl(response));
		    break;
		case requestShareQq:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, share, null,
					15,
					parseShareUrl(response));
			break;
		case requestShareQzone:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, share, null,
					14,
					parseShareUrl(response));
			break;
		case requestShareTimeline:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, share, null,
					17,
					parseShareUrl(response));
			break;
		case requestShareWeibo:
			DialogUtils.dismissProgressDialog();
			ShareHelper.share(null, share, null,
					18,
					parseShareUrl(response));
			break;
		case requestDeleteShare:
			DialogUtils.dismissProgressDialog();
			// On success the matching local row is deleted if present, then the caller receives
			// RESULT_OK with the original list position.
			if (!response.equals("")) {
				JSONObject json = JSON.parseObject(response);
				if (json.get("code").toString().equals("200")) {
					ShareDao dao = new ShareDao(ShareDetailsActivity.this);
					List<Share> list = dao.query("share", null, "username=? and shareId=?",
							new String[] { UserPrefs.getInstance().getUserId(), shareId }, null, null,
							null);
					if (list.size() != 0) {
						LogUtils.logInfo("删除分享    " + dao.delete(share));
					}
					Intent intent = new Intent();
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					String errorMessage = json.get("message").toString();
					WerlinkApplication.getInstance().showError(errorMessage);
				}
			}
			break;
		case requestCommentList:
			// A successful list replaces comments and attaches a fresh adapter; an empty data
			// string keeps the current list and adapter.
			if (!response.equals("")) {
				JSONObject json = JSON.parseObject(response);
				if (json.get("code").toString().equals("200")) {
					String data = json.get("response").toString();
					if (!data.equals("")) {
						comments = shareEngine.parseComments(data);
						commentAdapter = new CommentAdapter();
						commentListView.setAdapter(commentAdapter);
					}
				}
			}
			break;
		case requestAddComment:
			DialogUtils.dismissProgressDialog();
			// The new comment is built locally instead of being fetched again: "rid" and "date"
			// come from the reply, the text from the edit box.
			if (!response.equals("")) {
				JSONObject json = JSON.parseObject(response);
				if (json.get("code").toString().equals("200")) {
					String data = json.get("response").toString();
					if (!data.equals("")) {
						JSONObject responseJson = JSON.parseObject(data);
						ShareComment data1 = new ShareComment();
						data1.setCommentId(responseJson.getString("rid"));
						// The edit box is read here, before it is cleared further down; clearing
						// it first would store an empty comment.
						data1.setCommentContent(commentEdit.getText().toString());
						data1.setCommentUsername(UserPrefs.getInstance().getUserId());
						data1.setCommentNickname(UserPrefs.getInstance().getNickname());
						data1.setCommentHeaderUrl(UserPrefs.getInstance().getHeadpath());
						data1.setShareId(share.getShareId());
						// "date" is a numeric string, e.g. "1500000000000", and is parsed to Long.
						data1.setCommentTime(Long.valueOf(responseJson.getString("date")));
						data1.setReplyId("");
						data1.setItype("0");
						comments.add(data1);
						// With no earlier comment list there is no adapter yet, so the first added
						// comment creates and attaches one.
						if (commentAdapter == null) {
							commentAdapter = new CommentAdapter();
							commentListView.setAdapter(commentAdapter);
						} else {
							commentAdapter.notifyDataSetChanged();
						}
						WerlinkApplication.getInstance().showError("评论成功");
						commentEdit.setText("");
						commentType = "0";
						commentEdit.setHint("评论");
					}
				}
			}
			break;
		case requestReply:
			DialogUtils.dismissProgressDialog();
			// A reply entry keeps the target's comment id, user and nickname, and takes its own id
			// from "aid", so the adapter draws it as a reply to that user.
			if (!response.equals("")) {
				JSONObject json = JSON.parseObject(response);
				if (json.get("code").toString().equals("200")) {
					String data = json.get("response").toString();
					if (!data.equals("")) {
						JSONObject responseJson = JSON.parseObject(data);
						ShareComment data1 = new ShareComment();
						data1.setCommentId(replyToCommentId);
						data1.setReplyId(responseJson.getString("aid"));
						data1.setItype("1");
						data1.setCommentUsername(replyToUsername);
						data1.setCommentNickname(replyToNickname);
						data1.setReplyUsername(UserPrefs.getInstance().getUserId());
						data1.setReplyNickname(UserPrefs.getInstance().getNickname());
						data1.setCommentHeaderUrl(UserPrefs.getInstance().getHeadpath());
						data1.setCommentContent(commentEdit.getText().toString());
						data1.setCommentTime(Long.valueOf(responseJson.getString("date")));
						data1.setShareId(share.getShareId());
						comments.add(data1);
						commentAdapter.notifyDataSetChanged();
						WerlinkApplication.getInstance().showError("回复成功");
						commentEdit.setText("");
						commentType = "0";
						commentEdit.setHint("评论");
					}
				}
			}
			break;
		case requestDeleteComment:
			DialogUtils.dismissProgressDialog();
			// On success the entry at deletePosition is removed; an empty reply shows a
			// delete-failed message.
			if (!response.equals("")) {
				JSONObject json = JSON.parseObject(response);
				if (json.get("code").toString().equals("200")) {
					comments.remove(deletePosition);
					if (commentAdapter == null) {
						commentAdapter = new CommentAdapter();
					}
					commentAdapter.notifyDataSetChanged();
				} else {
					String errorMessage = json.get("message").toString();
					WerlinkApplication.getInstance().showError(errorMessage);
				}
			} else {
				WerlinkApplication.getInstance().showError("删除失败");
			}
			break;
		}
	}

	
	/**
	 * Returns the "url" string inside the "response" object when the code is "200", e.g.
	 * {"code":"200","response":{"url":"u"}} gives "u"; any other code or a parse error gives "".
	 */
	private String parseShareUrl(String response){
		String result = "";
		try{
			JSONObject json = JSON.parseObject(response);
			if("200".equals(json.getString("code"))){
				JSONObject js = json.getJSONObject("response");
				result = js.getString("url");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Asks the server to create a page for this share and shows a progress dialog, which the
	 * matching share case in httpRequestCallBack closes.
	 */
	final void shareToShareSDK(int type){
		Map<String, String> params = new HashMap<String, String>();
		params.put("shid", shareId);
		params.put("type", "share");
		DialogUtils.showProgressDialog(ShareDetailsActivity.this, "分享", "正在分享");
		HttpRequest.sendRequest("share/createhtmlpage.do", params, this, type);
	}
	
	/**
	 * @描述:请求评论信息
	 */
	private void requestComments() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("shid", shareId);
		params.put("start", "0");
		params.put("end", "20");
		params.put("uid", UserPrefs.getInstance().getUserId());
		HttpRequest.sendRequest("share/getshareremarkandres.do", params, this,
				requestCommentList);
	}

	/**
	 * @描述:提交评论
	 */
	private void submitComment() {
		DialogUtils.showProgressDialog(ShareDetailsActivity.this, "评论",
				"正在提交，请稍候");
		Map<String, String> params = new HashMap<String, String>();
		params.put("shid", shareId);
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("itype", "0");
		params.put("content", commentEdit.getText().toString());
		params.put("rid", "");
		if (share.getOtherUsername().equals("")) {
			params.put("pid", share.getUsername());
		} else {
			params.put("pid", share.getOtherUsername());
		}
		HttpRequest.sendRequest("share/addsharecomment.do", params, this,
				requestAddComment);

	}

	/**
	 * @描述:提交回复
	 */
	private void submitReply() {
		DialogUtils.showProgressDialog(ShareDetailsActivity.this, "回复", "正在提交，请稍候");
		Map<String, String> params = new HashMap<String, String>();
		params.put("shid", shareId);
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("itype", "1");
		params.put("content", commentEdit.getText().toString());
		params.put("rid", replyToCommentId);
		params.put("pid", replyToUsername);
		HttpRequest.sendRequest("share/addsharecomment.do", params, this,
				requestReply);

	}

	/**
	 * @描述: 删除评论
	 * @param comment
	 */
	private void deleteComment(ShareComment comment) {
		Map<String, String> params = new HashMap<String, String>();
		if (comment.getItype().equals("0")) {
			DialogUtils.showProgressDialog(ShareDetailsActivity.this, "删除评论",
					"正在提交，请稍候");
			params.put("rid", comment.getCommentId() + "");
		} else {
			DialogUtils.showProgressDialog(ShareDetailsActivity.this, "删除回复",
					"正在提交，请稍候");
			params.put("aid", comment.getReplyId());
			params.put("pid", comment.getCommentUsername());
			params.put("rid", comment.getCommentId() + "");
		}
		params.put("shid", shareId);
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("itype", comment.getItype());
		HttpRequest.sendRequest("share/delsharecomment.do", params, this,
				requestDeleteComment);
	}

	/**
	 * @描述: 分享到联系人
	 */
	final void shareToContacts() {
		ShareMessage message = new ShareMessage();
		message.type = "1";
		message.id = share.getShareId().toString();
		String pics = share.getSharePics();
		String url;
		// The image is the first picture, e.g. "x.jpg,y.jpg" gives "x.jpg"; with no pictures the
		// author's head image is used.
		if (pics != null && !pics.equals("")) {
			url = pics.split(",")[0];
		} else {
			url = share.getHeadPath();
		}
		LogUtils.logInfo("picUrl   " + url);
		message.img = url;
		// The title is the nickname, or else the owner id, chosen by the same otherUsername rule
		// that sets uid below.
		if (!JsonResponseUtils.isBlank(share.getNickName())) {
			message.title = share.getNickName();
		} else if (JsonResponseUtils.isBlank(share.getOtherUsername())) {
			message.title = share.getUsername();
		} else {
			message.title = share.getOtherUsername();
		}
		message.content = share.getTextContent();

		if (JsonResponseUtils.isBlank(share.getOtherUsername())) {
			message.uid = share.getUsername();
		} else {
			message.uid = share.getOtherUsername();
		}

		Intent chooseIntent = new Intent(this, ContactlistActivity.class);
		chooseIntent.putExtra("share", message);
		ChatLauncher.startActivityIfConnected(this, chooseIntent);
	}

	/**
	 * Makes the replied-to nickname in a reply row clickable; a click opens that user's profile.
	 */
	private class UserNameSpan extends ClickableSpan {

		String userId;

		public UserNameSpan(String uId) {
			userId = uId;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(ShareDetailsActivity.this,
					PersonalActivity.class);
			// PersonalActivity reads the user to show from the "name" extra.
			intent.putExtra("name", userId);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the link in color1 without an underline, so it reads as a name rather than a
			// web link.
			ds.setColor(getResources().getColor(R.color.color1));
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Draws each row straight from comments by position; getItem returns null and getItemId
	 * returns 0, so callers must not rely on them.
	 */
	class CommentAdapter extends BaseAdapter {
		final ShareDetailsActivity activity = ShareDetailsActivity.this;
		private CommentAdapter() {
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder = null;
			// Rows are recycled: a new row keeps its child views in a CommentHolder tag, and a
			// reused row reads them back instead of looking them up again.
			if (convertView == null) {
				holder = new CommentHolder();
				convertView = View.inflate(ShareDetailsActivity.this,
						R.layout.share_comment_list_item, null);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_share_comment_list_item_content);
				holder.nickText = (TextView) convertView
						.findViewById(R.id.tv_share_comment_list_item_nick);
				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.iv_share_comment_list_item_head);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.ll_share_comment_list_item);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			final ShareComment comment = comments.get(position);
			// A reply row shows the replier as nick and "回复" + target nickname + " : " + text as
			// content; when the target nickname is null or empty, both texts are left as they
			// were.
			if (comment.getItype().equals("1")) {
				if (comment.getCommentNickname() != null	&& !comment.getCommentNickname().equals("")) {
					holder.nickText.setText(comment.getReplyNickname());
					SpannableStringBuilder spb = new SpannableStringBuilder();
					spb.append("回复");
					spb.append(comment.getCommentNickname());
					spb.append(" : ");
					spb.append(comment.getCommentContent());
					// The span starts after the two-character prefix; for nickname "Tom" it covers
					// characters 2 to 5, i.e. exactly the name.
					spb.setSpan(
							new UserNameSpan(comment.getCommentUsername()), 2,
							comment.getCommentNickname().length() + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.contentText.setText(spb);
				}
			} else {
				holder.nickText.setText(comment.getCommentNickname());
				holder.contentText.setText(comment.getCommentContent());

			}
			ImageLoader.getInstance().displayImage(
					ImageUtils2.getSmallThumbPath(comment.getCommentHeaderUrl()),
					holder.headImage, imageOptions);
			// The listeners are made again on every bind, so a recycled row acts on the comment
			// and position it currently shows.
			holder.layout
					.setOnLongClickListener(new ShareCommentLongClickListener(this, comment,
							position, holder));
			holder.layout.setOnClickListener(new ShareCommentClickListener(this, comment));
			return convertView;
		}

		/**
		 * Holds the four child views of a row, found once when the row is inflated.
		 */
		class CommentHolder {
			private RoundImageView headImage;

			private TextView nickText;

			private TextView contentText;

			LinearLayout layout;

			private CommentHolder() {
			}
		}
	}




}
