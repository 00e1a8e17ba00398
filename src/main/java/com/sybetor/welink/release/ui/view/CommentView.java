/*
 * Shows the comment thread of one release on the detail screen as a pull-to-refresh list of
 * comments, each with its nested replies. One input box handles three kinds of post: a new
 * comment, a reply to a comment and a reply to a reply. Every server call goes through HttpRequest
 * with this view as the callback, and httpRequestCallBack picks a handler by request code to
 * update the in-memory comments list and redraw the adapter. The fields comment and reply choose
 * what the send button posts. resultComment and resultReply keep the target until its response
 * arrives, so showCommentEdit or deleteCommentOrReply must run before any request whose result
 * depends on them.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.release.domain.Comment.Reply;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.eventbus.ReleaseTagNum;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.release.ui.view.CommentReturnItem.OnCommentItemClickListener;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.KeyboardUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.StringUtils;
import com.sybetor.welink.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation names this view's layout, and the annotated fields name widgets in it. The
 * constructor uses lv, rl_groupchat, rl_fenbu, bt_comment_send and et_comment right after
 * super(context), so they must be bound by the time that call returns.
 */
@DbColumn(index = R.layout.answer_view)
public class CommentView extends BaseView implements OnClickListener,HttpCallback  {
	

	/**
	 * Request codes are passed to HttpRequest and come back to httpRequestCallBack to select the
	 * handler. REQUEST_COMMENT (0) and REQUEST_REPLY_COMMENT (1) are also sent as the itype of
	 * addcomment.do and as the replytype of a reply, so their values are part of the request and
	 * not only local tags.
	 */
	private final static int REQUEST_COMMENT = 0,
			REQUEST_REPLY_COMMENT = 1, REQUEST_REPLY_REPLY = 2,REQUEST_GET_COMMENT_REPLY_REFRESH = 3, // 刷新请求
			REQUEST_GET_COMMENT_REPLY = 4, REQUEST_DELETE_REPLY = 5,
			REQUEST_DELETE_COMMENT = 6;
	@DbColumn(index = R.id.lv_answer_view)
	
	private PullToRefreshListView lv;
	/**
	 * Source of the iid in every request and of the nickname in the default hint.
	 */
	private Release release;// 给哪一条发布进行评论
	
	@DbColumn(index = R.id.et_comment)
	private EditText et_comment;
	// 评论的封装对象
	private Comment comment;
	/**
	 * Target of the next send after a reply is tapped; the send branch checks it before comment.
	 */
	private Reply reply;
	
	@DbColumn(index = R.id.tv)
	private TextView tv_noAnswer;
	
	@DbColumn(index = R.id.rl_comment)
	private RelativeLayout rl_comment;
	// 集合数据--根据info,从服务器获取
	List<Comment> comments;
	private CommentAdapter adapter;

	/**
	 * Trimmed text of the last send. The response parsers copy it into the Comment or Reply they
	 * build locally, because the server response carries only ids and a date.
	 */
	private String sendContent;
	
	/**
	 * Shared by every CommentReturnItem, so taps and deletes on replies come back to
	 * showCommentEdit or deleteCommentOrReply here.
	 */
	private OnCommentItemClickListener onCommentItemClickListener; // 操作评论回复的监听，自身到自身
	private DisplayImageOptions options;
	/**
	 * Target of the request in flight. showCommentEdit or deleteCommentOrReply sets it, and
	 * httpRequestCallBack and getRReplyFromResult read it when the response arrives, then clear
	 * it. The send branch clears comment and reply but not these two.
	 */
	private Comment resultComment;
	private Reply resultReply;
	
	@DbColumn(index = R.id.rl_groupchat)

	private RelativeLayout rl_groupchat;
	@DbColumn(index = R.id.rl_fenbu)

	private RelativeLayout rl_fenbu;

	@DbColumn(index = R.id.bt_send)
	
	Button bt_comment_send;
	ReleaseDetailActivity activity;
	/**
	 * Comment total. Each list response sets it to the server's remarkcount, each comment added
	 * here raises it by one, and each comment deleted here lowers it by one.
	 */
	private int remarkcount;

	/**
	 * When isNotKeySharedAccount is true, the input box opens for a new comment on the release
	 * with the keyboard hidden; otherwise showCommentEdit is not called here.
	 */
	public CommentView(BaseActivity context, Release release, boolean isNotKeySharedAccount) {
		super(context);
		this.release = release;
		
		// 回复项的点击监听初始化
		onCommentItemClickListener = new ReplyItemListener();
		// The cast throws ClassCastException unless the host is a ReleaseDetailActivity. Later
		// code reads chatLayout and isMine from it and calls setCurrentTab and setCommentCount on
		// it.
		activity = (ReleaseDetailActivity) context;

		//初始化图片加载配置
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_head_310)
		.showImageOnLoading(R.drawable.img_head_310)
		.showImageOnFail(R.drawable.img_head_310)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		//初始化ListView和Adapter
		comments = new ArrayList<Comment>();
		// The list is created before the adapter because getCount reads comments.size().
		adapter = new CommentAdapter();
		lv.setAdapter(adapter);
		// BOTH allows pull-down refresh and pull-up load more. The refresh handler narrows this to
		// PULL_FROM_START when the list comes back empty.
		lv.setMode(Mode.BOTH);
		//下拉监听
		lv.setOnRefreshListener(new CommentPullListener(this));
		//设置listener，实现点击事件
		{
			rl_groupchat.setOnClickListener(this);
			rl_fenbu.setOnClickListener(this);
			bt_comment_send.setOnClickListener(this);
			et_comment.addTextChangedListener(new CommentTextWatcher(this));
		}
		//自动刷新
		lv.autoRefresh();
		
		if(isNotKeySharedAccount){
			LogUtils.logInfo("\u521d\u59cb\u5316\u5c55\u793a\u5bf9\u8bdd\u6846");
			// 初始化展示对话框
			showCommentEdit(null, null,false);
		}
	}




	@Override
	public void onClick(View v) {
		// One handler serves the reply buttons and head images of rows (registered in getView) as
		// well as the three fixed controls. Row views carry their data in the view tag.
		switch (v.getId()) {

		case R.id.bt_reply:

			// 被点击的评论的封装
			Comment comment = (Comment) v.getTag();
			// Reply to a comment: the tapped row's Comment was stored as the button tag in
			// getView.
			showCommentEdit(comment, null,true);

			break;

		case R.id.rl_fenbu://发起分布式地图
			// Both shortcuts need at least one loaded comment; with none, they show an error and
			// return.
			if (comments == null || comments.size() == 0) {
				WerlinkApplication.getInstance().showError("\u6ca1\u6709\u8bc4\u8bba~~");
				return;
			}
			Intent fenbuIntent = new Intent(context,
					MapDistributionActivity.class);
			fenbuIntent.putExtra("distribution_type",
					2);
			fenbuIntent.putExtra("page",
					1);
			fenbuIntent.putExtra("iid", release
					.getReleaseId());
			
			
			// The list reference goes through a static field, not the Intent, so the map screen
			// sees this same list object.
			MapDistributionActivity.comments = comments;
			context.startActivity(fenbuIntent);
			break;
		case R.id.rl_groupchat://发起群聊
			if (comments == null || comments.size() == 0) {
				WerlinkApplication.getInstance().showError("\u6ca1\u6709\u8bc4\u8bba~~");
				return;
			}
			Intent intent = new Intent(context,NewGroupChatActivity.class);
			
			//截取默认名字
			String[] split = release.getCategory().split("-");
			LogUtils.logInfo("release.getCategory():"+release.getCategory());
			LogUtils.logInfo("\u7c7b\u76ee\u957f\u5ea6"+split.length);
			LogUtils.logInfo("\u9ed8\u8ba4\u540d\u79f0"+split[0]);
			if(split.length>0){
				intent.putExtra("default_groupname", split[0]);
				LogUtils.logInfo("\u9ed8\u8ba4\u540d\u79f0split[0]:"+split[0]);
			}
			LogUtils.logInfo("\u9ed8\u8ba4\u540d\u79f0stringExtra:"+intent.getStringExtra("default_groupname"));
			// 需要将这个集合,传递到群聊的联系人界面来
		     List<AddGroupUserEntity> parcelData = new ArrayList<AddGroupUserEntity>();
				// Fills parcelData with one entry per loaded comment whose author is not the
				// current account.
				addUserFromAnswer(parcelData);
				
				Bundle bundle = new Bundle();
				// The cast holds because parcelData was created as an ArrayList just above.
				bundle.putParcelableArrayList("user", (ArrayList<AddGroupUserEntity>) parcelData);
				intent.putExtras(bundle);
			context.startActivity(intent);
			break;
			
		
		case R.id.bt_send:
			
			sendContent = et_comment.getText().toString().trim();
			if (StringUtils.isBlank(sendContent))
				return;

			// A selected reply wins over a selected comment, and a selected comment wins over a
			// plain comment on the release. Both targets are cleared after sending, so the next
			// send is a plain comment unless showCommentEdit picks a new target.
			if (reply != null) {
				 sendReply(reply,sendContent);
				// 执行完涮，就不要持有这个对象了，避免对不需要回复的回复.
				reply = null;
				this.comment = null;
			} else if (this.comment != null) {
				sendCommentReply(this.comment,sendContent);
				this.comment = null;
			} else {// 评论
				sendComment(release,sendContent);

			}

			break;

		case R.id.iv_head_image://点击头像进行导航
			
			
			// The tag holds the comment author's username, set in getView, and it is passed on to
			// the personal page as name.
			String tag = v.getTag().toString();
			Intent selfInformation = new Intent(context,
					 PersonalActivity.class);
			
			
			selfInformation.putExtra("name", tag);
			context.startActivity(selfInformation);

			break;

		}

	}

	// 发送评论,执行添加
	private void sendComment(Release release, String sendContent) {
		
		// replyType -1 is never read, because REQUEST_COMMENT takes the outer branch, which adds
		// no rid, pid or replytype.
		addComment(-1, REQUEST_COMMENT,null,null,sendContent);
		
	}

	// 发送回复
	private void sendReply(Reply reply, String sendContent) {
	
			// Reply to a reply: replytype is 1 and the response is routed as REQUEST_REPLY_REPLY.
			// rid is the parent comment id and pid is the author of the reply being answered.
			addComment(REQUEST_REPLY_COMMENT, REQUEST_REPLY_COMMENT,reply.getCommentId(),reply.getReplyUsername(),sendContent);
			
	}

	// 发送对评论的回复
	private void sendCommentReply(Comment comment, String sendContent) {
		// Reply to a comment: replytype is 0, the response is handled as REQUEST_REPLY_COMMENT,
		// and pid is the comment author.
		addComment(REQUEST_COMMENT, REQUEST_REPLY_COMMENT,comment.getCommentId(),comment.getCommentUsername(),sendContent);
			
		
	}

	/**
	 * 刷新评论回复
	 */
	final void getCommentAndReply(int i, int j,
			final int requestCode) {

		// Requests the release's comments with start and end sent as given. The caller's
		// requestCode decides whether the callback replaces the list
		// (REQUEST_GET_COMMENT_REPLY_REFRESH) or appends to it (REQUEST_GET_COMMENT_REPLY).
		Map<String, String> map = new HashMap<String, String>();
		map.put("iid", release.getReleaseId().toString());
		map.put("start", i + "");
		map.put("end", j + "");

		String url = "release/getcommentandreply.do";
		HttpRequest.sendRequest(url, map, this, requestCode);

	}

	




	/**
	 * 添加评论
	 */
	private void addComment(int replyType, int requestCode, String commentId, String replyUsername, final String comment) {
		// The progress dialog opened here is closed at the top of httpRequestCallBack.
		DialogUtils.showProgress(context, "\u63d0\u4ea4\u8bc4\u8bba", "\u8bc4\u8bba\u4e2d");
		Map<String, String> map = new HashMap<String, String>();
		map.put("iid", release.getReleaseId().toString());
		map.put("uid", UserDataManager.getInstance().account);
		//无论是评论的评论还是对帖子的直接评论,都是一样的
		map.put("itype", requestCode + "");
		map.put("content", comment);
		//获取地址信息
		Position position = LocationHelper.getSavedPosition();
		map.put("pos", new StringBuilder(String.valueOf(position.getArea())).append("|").append(position.getLatitude()).append(",")
				.append(position.getLongitude()).toString());

		String url = "release/addcomment.do";

		// Only REQUEST_COMMENT and REQUEST_REPLY_COMMENT send anything; for any other requestCode
		// the map is built but no request goes out.
		switch (requestCode) {
		case REQUEST_COMMENT:// 评论发布者
			
			HttpRequest.sendRequest(url, map, this, requestCode);
			break;

		case REQUEST_REPLY_COMMENT:// 回复评论发布
			
			// commentId and replyUsername must be non-null here, or the toString calls throw
			// NullPointerException.
			map.put("rid", commentId.toString());
			map.put("pid",replyUsername.toString());
			
			// replyType also picks the callback code. A reply to a reply therefore returns as
			// REQUEST_REPLY_REPLY, where parsing adds the answered user's name from resultReply.
			switch (replyType) {
			case REQUEST_COMMENT:// 评论的评论
				map.put("replytype", replyType + "");
				HttpRequest.sendRequest(url, map, this, requestCode);
				break;
			case REQUEST_REPLY_COMMENT:// 评论再回复
				map.put("replytype", replyType + "");
				HttpRequest.sendRequest(url, map, this,
						REQUEST_REPLY_REPLY);
				break;

			}
			break;

		
		}
	}

	// 设置可见，并且初始hit信息，说明是回复
	public void showCommentEdit(Comment comment, Reply reply,boolean isShowKeyBoard) {
		// 记录本次的源
		this.comment = comment;
		this.reply = reply;

		// 保存结果
		resultComment = comment;
		resultReply = reply;

		if (reply != null) {
			et_comment.setHint("\u56de\u590d\uff1a" + reply.getReplyNickname());
		} else if (comment != null) {
			et_comment.setHint("\u56de\u590d\uff1a" + comment.getCommentNickname());
		} else {
			et_comment.setHint("\u8bc4\u8bba\uff1a" + release.getNickname());
		}
		if(isShowKeyBoard){
			et_comment.requestFocus();
			KeyboardUtils.showKeyboard(et_comment);	
		}else{
			KeyboardUtils.hideKeyboard(et_comment);
		}
		// Clears any draft, then hides the activity's chat bar and shows the input row.
		et_comment.setText("");
		((ReleaseDetailActivity)context).chatLayout.setVisibility(View.GONE);
		rl_comment.setVisibility(View.VISIBLE);
	}

	// 隐藏编辑
	public void dismissCommentEdit() {
		// Reverses showCommentEdit. The chat bar comes back only when the activity's isMine is
		// false.
		KeyboardUtils.hideKeyboard(et_comment);
		
		et_comment.setText("");

		rl_comment.setVisibility(View.GONE);
		if (!((ReleaseDetailActivity)context).isMine) {
			((ReleaseDetailActivity)context).chatLayout
			.setVisibility(View.VISIBLE);
			
		}
	}

	// 查询状态
	public boolean isCommentEditShowing() {
		if (rl_comment.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	// ------------------------------ 封装adapter
	class CommentAdapter extends BaseAdapter {
		final CommentView commentView = CommentView.this;

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled through ViewHolder: the holder is created once per inflated row
			// and read back from the row's tag afterwards.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_comment, null);
				holder = new ViewHolder();

				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_head_image);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content_item);
				holder.replyButton = (Button) convertView
						.findViewById(R.id.bt_reply);
				holder.replyContainer = (LinearLayout) convertView
						.findViewById(R.id.ll);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 赋值 --绑定
			Comment comment = comments.get(position);
			holder.comment = comment;
			String headImagePath = comment.getCommentHeaderUrl();
			// Only a non-blank path is loaded, and it is loaded as a small thumbnail.
			if(!StringUtils.isBlank(headImagePath)){
				//头像路径不为空时加载头像
				 ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(headImagePath),holder.headImage, options);
			}
			//设置要传递的用户名
			holder.headImage.setTag(comment
					.getCommentUsername());
			// Both controls route back to CommentView.onClick, which tells them apart by view id
			// and reads the tag set here.
			holder.headImage.setOnClickListener(CommentView.this);
			holder.replyButton.setOnClickListener(CommentView.this);
			// 按钮对应的评论
			holder.replyButton.setTag(comment);

			holder.nameText.setText(comment.getCommentNickname());
			holder.timeText.setText(TimeUtils.formatTime(comment
					.getCommentTime()));
			holder.contentText.setText(comment.getCommentContent());
			//发起长按删除事件
			holder.contentText
					.setOnLongClickListener(new CommentLongClickListener(this,
							comment));

			// 处理子评论
			List<Reply> replys = comment.getReplys();
			// Cleared first because a recycled row still holds the reply views of the comment it
			// showed before.
			holder.replyContainer.removeAllViews();
			if (replys != null && replys.size() > 0) {
				holder.replyContainer.setVisibility(View.VISIBLE);
				// 迭代子评论
				LogUtils.logInfo("\u8bc4\u8bba\u4e2d\u7684\u56de\u590d\u96c6\u5408\u7684\u957f\u5ea6\uff1a" + replys.size());
				for (final Reply reply : replys) {
					LogUtils.logInfo(reply.toString());
					// A new CommentReturnItem is built for each reply on every bind. Each one gets
					// the parent comment, so the listener receives both the reply and its comment.
					CommentReturnItem commentItem = new CommentReturnItem(
							context);

					commentItem.setComment(comment);
					commentItem
							.setOnCommentItemClickListener(onCommentItemClickListener);
					commentItem.setContent(reply);

					holder.replyContainer.addView(commentItem);

				}

			} else {
				holder.replyContainer.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			/**
			 * 保存评论信息上
			 */
			Comment comment;
			ImageView headImage;
			TextView nameText;
			TextView timeText;
			TextView contentText;// 头部父评论的内容
			Button replyButton;
			LinearLayout replyContainer;// 子Reply的添加容器

		}

		/**
		 * All data changes here go through this method, so the empty label follows the list: it
		 * shows for zero comments and hides for any other count.
		 */
		@Override
		public void notifyDataSetChanged() {
			int count = this.getCount();

			if (count == 0) {
				/*
				 * 是否有回复，可见性切换,显示“暂无评论”
				 */
				tv_noAnswer.setText("\u6682\u65e0\u8bc4\u8bba\u54e6~");
				tv_noAnswer.setVisibility(View.VISIBLE);
			} else {
				tv_noAnswer.setVisibility(View.GONE);
			}

			super.notifyDataSetChanged();
		}
	}

	/**
	 * Receives the raw response text and the code given when the request was sent. The progress
	 * dialog is dismissed first for every code.
	 */
	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		DialogUtils.dismissProgress();
		switch (requestCode) {
		
			// New comment: the input resets to commenting on the release, the activity switches to
			// tab 1, and the comment built from the response goes to the top of the list.
			case REQUEST_COMMENT:// 评论
				DialogUtils.dismissProgress();

				// 关闭
				showCommentEdit(null, null,false);

				// 切换为评论Tab
				activity.setCurrentTab(1);

				Comment commentFromResult = getCommentFromResult(result);

				// 动态添加评论到上方
				if (commentFromResult != null) {
					// 添加第一个位置记录到当前最上方
					comments.add(0, commentFromResult);
					adapter.notifyDataSetChanged();
					// The displayed count is release.getCommentNum() + 1, while remarkcount keeps
					// its own running total.
					activity.setCommentCount(release.getCommentNum() + 1);
					remarkcount++;
				}
				break;

			// Reply to a comment: the reply is appended to resultComment, the comment captured
			// when the input was opened, and its reply list is created on first use.
			case REQUEST_REPLY_COMMENT:// 回复评论发布
				Reply replyFromResult = getReplyFromResult(result);

				// 内容不为空，才添加
				if (replyFromResult != null) {
					if (resultComment.getReplys() == null) {
						ArrayList<Reply> array = new ArrayList<Reply>();
						resultComment.setReplys(array);
					}
					resultComment.getReplys().add(replyFromResult);
					adapter.notifyDataSetChanged();
				}
				// 关闭 --重置标识位
				showCommentEdit(null, null,false);
				resultComment = null;
				resultReply = null;
				break;

			// Reply to a reply: the reply is added to the same parent comment's list, with the
			// answered user's name already taken from resultReply during parsing.
			case REQUEST_REPLY_REPLY:// 评论再回复
				Reply rReplyFromResult = getRReplyFromResult(result);

				// 内容不为空，才添加
				if (rReplyFromResult != null) {
					resultComment.getReplys().add(rReplyFromResult);
					adapter.notifyDataSetChanged();

				}
				// 关闭 --重置标识位
				showCommentEdit(null, null,false);

				resultComment = null;
				resultReply = null;
				break;

			
			// Refresh replaces the list object outright, and an empty result turns off pull-up
			// loading. A null result (blank or unparsable response) keeps the old list and only
			// ends the refresh.
			case REQUEST_GET_COMMENT_REPLY_REFRESH:// 刷新
				List<Comment> commentsFromResult = getCommentsFromResult(result);
				if (commentsFromResult != null) {
					comments = commentsFromResult;
					if (comments.size() == 0) {
						lv.setMode(Mode.PULL_FROM_START);
					}else{
						lv.setMode(Mode.BOTH);
					}
					adapter.notifyDataSetChanged();
				}
				lv.onRefreshComplete();
				break;
			// Load more appends, and an empty page shows a message instead. onRefreshComplete runs
			// in every case so the pull indicator stops.
			case REQUEST_GET_COMMENT_REPLY:// 加载
				// 添加回复
				List<Comment> commentsFromResult1 = getCommentsFromResult(result);
				if (commentsFromResult1 != null) {
					if (commentsFromResult1.size() == 0) {
						WerlinkApplication.getInstance().showError("\u6682\u65e0\u66f4\u591a\u52a0\u8f7d\u5185\u5bb9");
					} else {
						comments.addAll(commentsFromResult1);
						adapter.notifyDataSetChanged();
					}
				}
				lv.onRefreshComplete();

				// 释放
				resultComment = null;
				resultReply = null;
				break;
			// Delete reply: on success, the reply recorded by deleteCommentOrReply is removed by
			// equality from its comment's list.
			case REQUEST_DELETE_REPLY:// 删除我的回复--删除成功,就是删除了本地数据
				if (StringUtils.isSuccess(result)) {
					// 当前点击时,已经记录了被点击的内容
					resultComment.getReplys().remove(resultReply);
					adapter.notifyDataSetChanged();
				} else {
					WerlinkApplication.getInstance().showError("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				}
				resultComment = null;
				resultReply = null;
				break;
			// On success, the comment recorded by deleteCommentOrReply is removed from the list.
			// On failure, only an error is shown and the list is unchanged.
			case REQUEST_DELETE_COMMENT:// 删除评论
				if (StringUtils.isSuccess(result)) {
					comments.remove(resultComment);
					// remarkcount is the server total from the last list load plus the comments
					// added since. After it is decremented, it is posted with tag 2 so other views
					// can update their counter.
					remarkcount--;
					EventBus.getDefault().post(new ReleaseTagNum(2, remarkcount));
					adapter.notifyDataSetChanged();
				} else {
					WerlinkApplication.getInstance().showError("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				}
				resultComment = null;
				break;
			}
	
	}

	

	/**
	 * 创建评论的时候，得到
	 * 
	 * @param result
	 * @return
	 */
	private Comment getCommentFromResult(String result) {
		// Builds the new comment from the current user's account, nickname and head path plus rid
		// and date from the response. Code 200 builds it; 10100 and any other code show one of two
		// errors and return null. A parse exception, such as a missing code, is printed and also
		// gives null.
		Comment comment = null;
		try {
			JSONObject object = JSON.parseObject(result);
			// success / resultFail
			String code = object.get("code").toString();

			if ("200".equals(code)) {
				JSONObject objectJSON = object
						.getJSONObject("response");
				String rid = objectJSON.getString("rid");
				Long date = objectJSON.getLong("date");

				comment = new Comment();

				comment.setCommentUsername(UserDataManager.getInstance().account);
				comment.setCommentNickname(UserPrefs
						.getInstance().getNickname());
				comment.setCommentHeaderUrl(UserPrefs.getInstance().getHeadpath());
				//设置要进行评论的帖子ID
				comment.setReleaseId(release.getReleaseId());

				comment.setCommentId(rid);
				comment.setCommentTime(date);
				comment.setCommentContent(sendContent);

			} else if ("10100".equals(code)) {
				WerlinkApplication.getInstance().showError("\u62b1\u6b49\uff01\u60a8\u586b\u5199\u7684\u5185\u5bb9\u672a\u901a\u8fc7\u5ba1\u6838\uff0c\u8bf7\u4fee\u6539\u91cd\u8bd5\uff01");
				comment = null;
			} else {
				WerlinkApplication.getInstance().showError("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				comment = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;

	}

	/**
	 * 回复评论回复之后，返回数据
	 * 
	 * @param result
	 * @return
	 */
	private Reply getReplyFromResult(String result) {
		// Uses the same code handling as getCommentFromResult: aid becomes the reply id and rid
		// the parent comment id. The other-user fields stay unset because this reply answers a
		// comment.
		Reply reply = null;

		try {
			JSONObject object = JSON.parseObject(result);
			// success / resultFail
			String code = object.get("code").toString();

			if ("200".equals(code)) {
				JSONObject objectJSON = object
						.getJSONObject("response");
				String aid = objectJSON.getString("aid");
				String rid = objectJSON.getString("rid");
				Long date = objectJSON.getLong("date");

				reply = new Reply();// 自己对评论的回复

				reply.setReplyId(aid);
				reply.setReplyUsername(UserDataManager.getInstance().account);

				reply.setReplyNickname(UserPrefs
						.getInstance().getNickname());
				reply.setCommentId(rid);
				reply.setReplyTime(date);
				reply.setContent(sendContent);
				// 对回复的评论没有二级回复

			} else if ("10100".equals(code)) {
				WerlinkApplication.getInstance().showError("\u62b1\u6b49\uff01\u60a8\u586b\u5199\u7684\u5185\u5bb9\u672a\u901a\u8fc7\u5ba1\u6838\uff0c\u8bf7\u4fee\u6539\u91cd\u8bd5\uff01");
				reply = null;
			} else {
				WerlinkApplication.getInstance().showError("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				reply = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;

	}

	// 回复回复之后，返回结果.
	private Reply getRReplyFromResult(String result) {
		// Blank input returns null at once. Otherwise it parses like getReplyFromResult and also
		// copies the answered user's username and nickname from resultReply when that is set.
		if (StringUtils.isBlank(result))
			return null;
		Reply reply = null;
		try {
			JSONObject object = JSON.parseObject(result);
			// success / resultFail
			String code = object.get("code").toString();

			if ("200".equals(code)) {
				JSONObject objectJSON = object
						.getJSONObject("response");
				String aid = objectJSON.getString("aid");
				String rid = objectJSON.getString("rid");
				Long date = objectJSON.getLong("date");

				reply = new Reply();

				reply.setReplyId(aid);
				reply.setReplyNickname(UserPrefs
						.getInstance().getNickname());
				reply.setReplyUsername(UserDataManager.getInstance().account);
				reply.setCommentId(rid);
				reply.setReplyTime(date);
				reply.setContent(sendContent);

				// resultReply is still the reply chosen in showCommentEdit, because the send
				// branch clears only reply and comment.
				if (resultReply != null) {
					reply.setOtherReplyUsername(resultReply
							.getReplyUsername());
					reply.setOtherReplyNickname(resultReply
							.getReplyNickname());
				}

			} else if ("10100".equals(code)) {
				WerlinkApplication.getInstance().showError("\u62b1\u6b49\uff01\u60a8\u586b\u5199\u7684\u5185\u5bb9\u672a\u901a\u8fc7\u5ba1\u6838\uff0c\u8bf7\u4fee\u6539\u91cd\u8bd5\uff01");
				reply = null;
			} else {
				WerlinkApplication.getInstance().showError("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				reply = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}

	// 得到评论的数据集合

	public List<Comment> getCommentsFromResult(String result) {
		// Returns null for blank text or any parse exception. Returns an empty list for a non-200
		// code (after an error) or an empty response. Otherwise returns one Comment per itype-0
		// entry with its replies. The callback treats null as no update and an empty list as no
		// data.
		List<Comment> comments= new ArrayList<Comment>();
		if (StringUtils.isBlank(result))
			return null;
		try {
			JSONObject parseObject = JSON.parseObject(result);

			//解析结果码
			String resultCode = parseObject.get("code").toString();

			if ("200".equals(resultCode)) {//数据获取成功

				// An empty response string means no data for this range, so the list stays empty
				// and remarkcount is not touched.
				if(!"".equals(parseObject.get("response").toString())){//如果响应信息为空则说明对应条件下没有数据
					JSONObject responseJSON = parseObject
							.getJSONObject("response");

					JSONArray jsonArray = responseJSON.getJSONArray("data");
					// Each successful page, whether refresh or load more, resets remarkcount to
					// the server total and posts it with tag 2.
					remarkcount = responseJSON.getIntValue("remarkcount");
					EventBus.getDefault().post(new ReleaseTagNum(2, remarkcount));
					
					LogUtils.logInfo("jsonArray.size():"+jsonArray.size());
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jb = jsonArray.getJSONObject(i);
						// Only entries with itype 0 become comments: 0 passes, while 1 or 2 fail
						// the second test. A missing itype throws on unboxing, and the whole parse
						// then returns null.
						Integer itype = jb.getInteger("itype");
						// 这次请求中拿到的是一条评论
						if (itype !=1 && itype == 0)
							{
							// 是评论
							
							Comment resultComment = new Comment();

							String uid = jb.getString("uid");// 评论者名字id
							String rid = jb.getString("rid");// 评论Id
							Long date = jb.getLong("date");// 评论时间.
							/*
							 * 评论文本内容
							 */
							String content = jb.getString("content");
							String iid1 = jb.getString("iid"); // 发布的Id
							String nick = jb.getString("nick");// 评论人的昵称
							String cid = jb.getString("cid"); // 评论类目,目前为空
							String headImage = jb.getString("headpath");//头像地址
							String pos = jb.getString("pos"); //评论的位置信息
							
							resultComment.setCommentUsername(uid);
							
							resultComment.setCommentId(rid);// 评论
							resultComment.setCommentTime(date);
							resultComment.setCommentContent(content); // 评论的具体内容--------
							resultComment.setReleaseId(iid1);
							// setCommentNickname 评论者昵称
							resultComment.setCommentNickname(nick);
							//评论者头像
							resultComment.setCommentHeaderUrl(headImage);
							// 评论的回复添加.
							resultComment.setReplys(new ArrayList<Reply>());
							//评论的位置信息
							resultComment.setCommentPos(pos);
							/*
							 * 处理回复,添加到该评论的集合中,以便绘制
							 */

							String array = jb.getString("answer");

							// answer holds the replies as a JSON array string, and each element
							// becomes a Reply in order.
							if (!StringUtils.isBlank(array)) {

								JSONArray parseArray = JSON.parseArray(array);
								for (int j = 0; j < parseArray.size(); j++) {
									JSONObject jsonObject = parseArray
											.getJSONObject(j);
									Reply reply = getReplyFromCommentsJson(jsonObject);
									
									resultComment.getReplys().add(reply);
								}

							}

							comments.add(resultComment);
							
						}
					}

				}
			} else {
				WerlinkApplication.getInstance().showError("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}

		} catch (Exception e) {
			e.printStackTrace();
			comments = null;
		}
		return comments;
	}

	/**
	 * 从comments(包括评论与回复中的json对象取出数据，构建成Reply对象)
	 * @param jsonObject 
	 * @return
	 */
	private static Reply getReplyFromCommentsJson(JSONObject jsonObject) {
		// Maps one reply object: rid links it to its comment and aid identifies it.
		Reply reply;
		/*
		 * 对评论的回复,是否为空,如果不为空,则说明存在回复部分
		 */
		String rid = jsonObject.getString("rid");// 评论的Id
		String pid = jsonObject.getString("pid");

		String aid = jsonObject.getString("aid");// 回复Id
		Long iid2 = jsonObject.getLong("iid");
		String uid2 = jsonObject.getString("uid");// 回复的用户id
		String nick2 = jsonObject.getString("nick");// 回复的用户的昵称
		String headpath = jsonObject.getString("headpath");
		String pnick = jsonObject.getString("pnick");
		String pheadpath = jsonObject.getString("pheadpath");

		String content2 = jsonObject.getString("content");// 回复的内容

		Integer itype2 = jsonObject.getInteger("itype");
		Long date2 = jsonObject.getLong("date");
		Integer replyType = jsonObject.getInteger("replytype");
		reply = new Reply();

		reply.setCommentId(rid);// 评论的Id 评论Id
		reply.setReleaseId(iid2);
		reply.setReplyId(aid);

		reply.setReplyNickname(nick2); // 回复
		reply.setReplyTime(date2);

		reply.setReplyUsername(uid2);// 回复者的userId
		reply.setContent(content2);// 二级的回复的内容

		// Only replytype 2 marks a reply to another reply and fills in pnick and pid as the
		// answered user; 0 or 1 leave those fields empty. A missing replytype throws on unboxing,
		// which makes getCommentsFromResult return null.
		if (replyType !=1 && replyType == 2) {
			// 回复的再回复
			reply.setOtherReplyNickname(pnick);
			reply.setOtherReplyUsername(pid);
		}
		return reply;
	}

	
	private void addUserFromAnswer(List<AddGroupUserEntity> parcelData) {
		//把评论上的用户id,值取出，然后拷贝到列表
		List<String> mems= new ArrayList<String>() ;
		// Adds one entry per comment in list order. A user with several comments is added once per
		// comment, and the current account is skipped by exact string match.
		for (Comment comment : comments) {
			String commentUsername = comment.getCommentUsername();
		
			//等于自己不添加
			if(commentUsername.equals(UserDataManager.getInstance().account)){
				LogUtils.logInfo("\u76f8\u540c\u7684\u7528\u6237\u540d\uff1a"+commentUsername);
				
				continue ;//不等于自己才去
			}
			AddGroupUserEntity e = new AddGroupUserEntity();
			e.setId(commentUsername);
			e.setHead(comment.getCommentHeaderUrl());
			e.setName(comment.getCommentNickname());
			e.setTime(comment.getCommentTime());
			//最终放到权威集合中
			parcelData.add(e);
		}
		LogUtils.logInfo("\u53d1\u8d77\u7fa4\u804a\u7684\u4eba\u6570\uff1a"+parcelData.size());
		
	}

	/**
	 * 删除评论或回复
	 * 
	 * @param reply
	 *            被删除的回复,为空时删除评论
	 * @param comment
	 *            被删除的回复所属的评论（监听与初始化，在当前类）
	 */

	final void deleteCommentOrReply(final Reply reply,
			final Comment comment) {
	
		
		Map<String, String> map = new HashMap<String, String>();
		
		// A null reply deletes the comment itself with itype 0 and REQUEST_DELETE_COMMENT.
		// Otherwise the reply is deleted with itype 1, REQUEST_DELETE_REPLY and its aid. iid and
		// rid always come from the comment, which must be non-null.
		int requestCode = 0;
		if(reply==null){
			requestCode = REQUEST_DELETE_COMMENT;
			map.put("itype", 0 + "");
			map.put("uid", comment.getCommentUsername());
		}else{
			requestCode = REQUEST_DELETE_REPLY;
			map.put("itype", 1 + "");
			map.put("uid", reply.getReplyUsername());
			map.put("aid", reply.getReplyId().toString());
			//pid 要回复评论的用户名,如果没有二级回复,那么就是这个评论中的用户名，否则就是回复的用户名
			map.put("pid",StringUtils.isBlank(reply.getOtherReplyUsername())?comment.getCommentUsername():reply.getOtherReplyUsername());
			
		}
		map.put("iid", comment.getReleaseId().toString());
		map.put("rid", comment.getCommentId().toString());
		
		// Recorded before sending so the callback knows which objects to remove on success.
		resultReply = reply;
		resultComment = comment;
		
		HttpRequest.sendRequest("release/delcomment.do", map, this, requestCode);
		// Shown after the request is sent and closed at the top of httpRequestCallBack.
		DialogUtils.showProgress(context, "\u5220\u9664\u4e2d...", "\u5220\u9664\u4e2d...");
	}

	

	// 评论的回复事件
	private class ReplyItemListener implements OnCommentItemClickListener {

		/**
		 * 固定点击事件监听
		 */
		@Override
		public void onClick(Reply reply, Comment comment) {
			// Tapping a reply aims the input at that reply, so the next send becomes a reply to a
			// reply under the same comment.
			showCommentEdit(comment, reply,true);

		}

		@Override
		public void onDelete(Reply reply, Comment comment) {

			// Forwards to deleteCommentOrReply, which treats a null reply as deleting the comment.
			deleteCommentOrReply(reply,comment);

		}
	}

	
}
