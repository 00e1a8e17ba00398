/*
 * Shows a pull-to-refresh list of comments on the user's shares, and lets the user copy or hide
 * one comment through a small popup or clear them all after a confirm dialog. initData builds the
 * image options, adapter and popup, and every network answer comes back through
 * httpRequestCallBack, keyed by REQUEST_LIST, REQUEST_CLEAR or REQUEST_DELETE. Each answer edits
 * the shared comments list and then notifies CommentAdapter, which reads comments, commentMode and
 * visibleCount to build its rows. When the shareComment extra is set, the rows are capped by the
 * comment count kept in UserPrefs and end in a "more" row. Leaving the screen by back key, return
 * button or destroy resets that stored count to zero.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.share.domain.ShareNewsComment;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout id on the class and the view ids on the fields come from these annotations; initData
 * and initViews use the fields without looking the views up, so they must already be bound when
 * initData runs.
 */
@DbColumn(index = R.layout.share_news)
public class ShareNewsActivity extends BaseActivity implements HttpRequest.HttpCallback {
    @DbColumn(index = R.id.iv_share_news_return)
    private ImageView returnButton;
    @DbColumn(index = R.id.tv_share_news_empty)
    private TextView emptyView;
    @DbColumn(index = R.id.lv_share_news)
    PullToRefreshListView listView;
    /**
     * Copy and delete in ClickHandler both act on selectedComment, so it must point at the pressed
     * row before the popup is shown.
     */
    PopupWindow popupWindow;
    ShareNewsComment selectedComment;
    /**
     * Read from the shareComment intent extra; when true, pull-up paging is not enabled and the
     * row count is capped through visibleCount.
     */
    boolean commentMode;
    private DisplayImageOptions displayOptions;
    private ClickHandler clickHandler;
    private ShareEngine shareEngine;
    /**
     * end grows by pages of 20; start follows it when a load-more page comes back empty.
     */
    int start = 0;
    int end = 20;
    /**
     * Selects how a list answer is merged: 1 clears comments first, 2 treats an empty page as the
     * end of the data and rolls the paging back, and any other value appends and hides the list on
     * an empty page.
     */
    int loadMode = 0;
    /**
     * Request codes passed to HttpRequest and switched on in httpRequestCallBack to tell the three
     * answers apart.
     */
    private final int REQUEST_LIST = 0;
    private final int REQUEST_CLEAR = 1;
    private final int REQUEST_DELETE = 2;
    private CommentAdapter commentAdapter;
    private List<ShareNewsComment> comments = new ArrayList<ShareNewsComment>();
    /**
     * Rows shown in comment mode, counting the trailing "more" row; set on each list answer,
     * trimmed inside getCount, zeroed on clear and lowered by one on delete.
     */
    private int visibleCount = 0;
    /**
     * Index removed from comments when a delete succeeds; it must refer to the same row as
     * selectedComment or the wrong entry disappears from the list.
     */
    int selectedPosition = 0;

    @Override
    protected void initData() {
        super.initData();
        // The head placeholder is shown while loading, on failure and for an empty URI, and
        // RGB_565 halves the bitmap memory compared with ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_310)
                .showImageOnFail(R.drawable.img_head_310)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_head_310)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        shareEngine = BeanFactory.createBean(ShareEngine.class);
        // Read before initViews, which depends on it to decide the list mode.
        commentMode = getIntent().getBooleanExtra("shareComment", false);
        clickHandler = new ClickHandler();
        initViews();

        // Rows are drawn without dividers.
        listView.getRefreshableView().setDividerHeight(0);
        commentAdapter = new CommentAdapter();
        listView.setAdapter(commentAdapter);
        // Puts the list into its refreshing state at start, as if the user had pulled, before any
        // data has arrived.
        listView.setRefreshing(true);

        popupWindow = new PopupWindow(this);
        View popView = View.inflate(this, R.layout.pop_copy_delete, null);
        popView.findViewById(R.id.bt_copy).setOnClickListener(clickHandler);
        popView.findViewById(R.id.bt_delete).setOnClickListener(clickHandler);

        popupWindow.setContentView(popView);
        // A transparent background drawable; the popup is sized in dp converted to pixels, 140 by
        // 50.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(DensityUtils.dip2px(this, 140.0F));
        popupWindow.setHeight(DensityUtils.dip2px(this, 50.0F));
    }

    private void initViews() {
        // Runs the base class listener setup before the listeners of this screen are attached.
        super.initListener();
        returnButton.setOnClickListener(clickHandler);
        emptyView.setOnClickListener(clickHandler);
        // Only the normal list pages by pulling from both ends; the labels set here belong to the
        // bottom loader ("pull up to load more", "loading...").
        if (!commentMode) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        }
        listView.setOnRefreshListener(new ShareNewsRefreshListener(this));
    }

    /******************
     * 处理网络请求回调
     *****************/
    @Override
    public void httpRequestCallBack(String result, int requestCode) {
        // Called once per request; the requestCode picks the branch, so each request must be sent
        // with the matching code.
        switch (requestCode) {
            case REQUEST_LIST:
                // A null or empty answer changes nothing but still reaches onRefreshComplete
                // below.
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The code is compared as text, so a numeric 200 and a string "200" both pass.
                    if (jsonObject.get("code").toString().equals("200")) {
                        String response = jsonObject.get("response").toString();
                        // An empty response body leaves the list and visibleCount untouched.
                        if (!response.equals("")) {
                            // A refresh replaces the list, so the old rows are dropped before the
                            // new page is parsed.
                            if (loadMode == 1) {
                                comments.clear();
                            }
                            List<ShareNewsComment> parsedComments = shareEngine
                                    .parseNewsComments(response);
                            if (parsedComments != null) {
                                if (parsedComments.size() == 0) {
                                    if (loadMode == 2) {
                                        // Undoes the page step of a load-more that found nothing:
                                        // with end at 40, both start and end become 20, and the
                                        // user is told there is no more data.
                                        start = end - 20;
                                        end = end - 20;
                                        commentAdapter.notifyDataSetChanged();
                                        WerlinkApplication.getInstance()
                                                .showError("没有更多数据");
                                    } else {
                                        // An empty first load or refresh hides the whole list
                                        // instead of showing empty rows.
                                        listView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // New comments are appended in the order the parser returned
                                    // them.
                                    for (int i = 0; i < parsedComments
                                            .size(); i++) {
                                        ShareNewsComment comment = parsedComments.get(i);
                                        comments.add(comment);
                                    }
                                }
                            } else {
                                listView.setVisibility(View.GONE);
                            }
                            if (commentMode) {
                                // The cap is the stored comment count plus one for the "more" row,
                                // up to 20 rows: a count of 5 gives 6 rows, five comments and the
                                // "more" row, while a count of 30 gives 20 rows, nineteen comments
                                // and the "more" row.
                                if (UserPrefs.getInstance().getCommentNum() < 20) {
                                    visibleCount = UserPrefs.getInstance().getCommentNum() + 1;
                                } else {
                                    visibleCount = 20;
                                }
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        WerlinkApplication.getInstance().showError("数据加载失败");
                        listView.setVisibility(View.GONE);
                    }
                }
                // Runs for every list answer, including null, empty and failed ones, so the pull
                // indicator always closes.
                listView.onRefreshComplete();
                break;
            case REQUEST_CLEAR:
                // Dismisses the loading dialog before the answer is checked, so it also closes
                // when the clear fails.
                DialogUtils.dismissLoading();
                if (!result.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.get("code").toString().equals("200")) {
                        if (commentMode) {
                            // In comment mode the "more" row goes too; with visibleCount 0 and an
                            // empty list, getCount returns 0.
                            visibleCount = 0;
                        }
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_DELETE:
                DialogUtils.dismissLoading();
                if (!result.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.get("code").toString().equals("200")) {
                        if (commentMode) {
                            // Removes one row from the cap so the "more" row stays last: 6 rows
                            // become 5, four comments and the "more" row.
                            visibleCount--;
                        }
                        comments.remove(selectedPosition);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Rows are addressed only by position into comments; in comment mode the last row is the
     * "more" row instead of a comment.
     */
    class CommentAdapter extends BaseAdapter {
        final ShareNewsActivity activity = ShareNewsActivity.this;
        ShareNewsComment comment;

        private CommentAdapter() {
        }

        @Override
        public int getCount() {
            int count;
            if (commentMode) {
                // Shrinks the cap when fewer comments arrived than allowed: with visibleCount 6
                // and 3 comments it becomes 4, three comment rows plus the "more" row. Writing the
                // field here keeps getView's check of the last row in step with the count.
                if (comments.size() < visibleCount) {
                    visibleCount = comments.size() + 1;
                    count = visibleCount;
                } else {
                    count = visibleCount;
                }
            } else {
                count = comments.size();
            }
            return count;
        }

        /**
         * Neither item nor id is used; getView reads comments directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view tag, so every view that a branch
            // can hide must be reset when a row is bound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ShareNewsActivity.this, R.layout.share_news_list_item, null);
                holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_share_news_list_item_head);
                holder.nickText = (TextView) convertView.findViewById(R.id.tv_share_news_list_item_nick);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_share_news_list_item_time);
                holder.commentContentText = (TextView) convertView.findViewById(R.id.tv_share_news_list_item_comment_content);
                holder.pictureImage = (ImageView) convertView.findViewById(R.id.iv_original_share_news_list_item_purl);

                holder.originalNickText = (TextView) convertView.findViewById(R.id.tv_original_share_news_list_item_nick);

                holder.contentText = (TextView) convertView.findViewById(R.id.tv_share_news_list_item_content);

                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_share_news_list_item);

                holder.originalLayout = (LinearLayout) convertView.findViewById(R.id.ll_share_news_list_item_original);
                holder.originalContentText = (TextView) convertView.findViewById(R.id.tv_original_share_news_list_item_content);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_share_news_list_item_title);
                holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_share_news_list_item_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LogUtils.logInfo("news  " + position + "  新消息   " + visibleCount);
            // The adapter-wide comment field keeps its old value for the "more" row, which never
            // reads it.
            if (commentMode) {
                if (position + 1 != visibleCount) {
                    comment = comments.get(position);
                }
            } else {
                comment = comments.get(position);
            }
            if (commentMode) {
                // The "more" row hides the comment block and shows only the load-more area.
                if (position + 1 == visibleCount) {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.moreLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setOnClickListener(new ShareNewsLoadMoreListener(this));
                } else {
                    bindView(holder, comment);
                }
            } else {
                bindView(holder, comment);
            }
            // Listeners are attached on every bind because recycled views may hold listeners made
            // for another position.
            holder.titleLayout.setOnClickListener(new ShareNewsItemClickListener(this));

            holder.titleLayout.setOnLongClickListener(new ShareNewsItemLongClickListener(this, position, holder));
            return convertView;
        }

        /**
         * Starts by hiding every optional block so a recycled row carries nothing over from the
         * comment it showed before.
         */
        private void bindView(ViewHolder holder, ShareNewsComment comment) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.originalLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.GONE);

            // A non-empty iid or reShareId marks a comment on a re-share; other comments take the
            // plain branch below.
            if ((comment.getIid() != null && !comment.getIid().equals(""))
                    || (comment.getReShareId() != null && !comment.getReShareId().equals(""))) {
                // With neither an image URL nor text of its own, the row falls back to the
                // original post's nick, text and thumbnail.
                if (comment.getShareUrl().equals("")
                        && comment.getShareContent().equals("")) {
                    holder.originalLayout.setVisibility(View.VISIBLE);
                    holder.originalNickText.setText(comment.getOriginalNickName());
                    holder.originalContentText.setText(comment.getOriginalContent());
                    ImageLoader.getInstance()
                            .displayImage(
                                    ImageUtils2.getSmallThumbPath(comment
                                            .getOriginalUrl()), holder.pictureImage);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    // An image and a text block are shown only when each has content;
                    // contentLayout is first made visible and then hidden again if the share text
                    // is empty.
                    if (comment.getShareUrl().equals("")) {
                        holder.pictureImage.setVisibility(View.GONE);
                    } else {
                        holder.pictureImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                ImageUtils2.getSmallThumbPath(comment
                                        .getShareUrl()), holder.pictureImage);
                    }
                    if (comment.getShareContent().equals("")) {
                        holder.contentLayout.setVisibility(View.GONE);
                    } else {
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        holder.contentText.setText(comment.getShareContent());
                    }
                }
            } else {
                // A plain comment shows the share image and share text, each only when non-empty.
                if (comment.getShareUrl().equals("")) {
                    holder.pictureImage.setVisibility(View.GONE);
                } else {
                    holder.pictureImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            ImageUtils2.getSmallThumbPath(comment
                                    .getShareUrl()), holder.pictureImage);
                }
                if (comment.getShareContent().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.contentText.setText(comment.getShareContent());
                }
            }
            // The head image alone uses displayOptions, so only it gets the placeholder and
            // caching; the other thumbnails load with the loader's defaults.
            ImageLoader.getInstance().displayImage(
                    ImageUtils2.getSmallThumbPath(comment.getHeaderUrl()),
                    holder.headImage, displayOptions);
            // An empty nick name falls back to the user name.
            if (comment.getNickName().equals("")) {
                holder.nickText.setText(comment.getUserName());
            } else {
                holder.nickText.setText(comment.getNickName());
            }
            // The stored time goes through Long.valueOf before TimeUtils formats it.
            holder.timeText.setText(TimeUtils.formatTime(Long.valueOf(comment.getTime())));
            holder.commentContentText.setText(comment.getContent());
        }

        /**
         * Caches the row's child views so findViewById runs only when a row view is first
         * inflated.
         */
        class ViewHolder {
            private RoundImageView headImage;
            private TextView nickText;
            private TextView timeText;
            private TextView commentContentText;
            private ImageView pictureImage;
            private TextView originalNickText;
            private TextView originalContentText;
            private TextView contentText;
            private LinearLayout contentLayout;
            private LinearLayout originalLayout;
            LinearLayout titleLayout;
            private LinearLayout moreLayout;

            private ViewHolder() {
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.logInfo("销毁");
        // Clears the stored comment count, which caps comment mode at the next list answer.
        UserPrefs.getInstance().setCommentNum(0);
        super.onDestroy();
    }

    /******************************
     * 隐藏评论
     */
    private void hideComment(ShareNewsComment comment) {
        // The delete request names the share, the current user, the item type and the comment id;
        // its answer returns as REQUEST_DELETE.
        Map<String, String> map = new HashMap<String, String>();
        map.put("shid", comment.getShareId());
        map.put("uid", UserPrefs.getInstance().getUserId());
        map.put("itype", comment.getItype());
        map.put("rid", comment.getCommentId());

        // Only an itype of "1" sends the reply id as aid; every other type sends an empty aid.
        if (comment.getItype().equals("1")) {
            map.put("aid", comment.getReplyId());
        } else {
            map.put("aid", "");
        }
        HttpRequest.sendRequest("share/hideremarkandreply.do", map, this, REQUEST_DELETE);
    }


    /**
     * 点击事件处理
     */
    class ClickHandler implements View.OnClickListener {
        final ShareNewsActivity activity = ShareNewsActivity.this;
        private ClickHandler() {
        }

        @Override
        public void onClick(View v) {
            // Each case dismisses the popup before acting, so its buttons work only once per
            // showing.
            switch (v.getId()) {
                case R.id.bt_delete:
                    popupWindow.dismiss();
                    // The comment is dropped from the list only when the server answers with code
                    // 200.
                    hideComment(selectedComment);
                    break;
                case R.id.bt_copy:
                    popupWindow.dismiss();
                    // Copies only the comment text, not the nick or the shared content.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(selectedComment.getContent());
                    break;
                case R.id.iv_share_news_return:
                    // Resets the count here as well as in onDestroy before closing the screen.
                    UserPrefs.getInstance().setCommentNum(0);
                    finish();
                    break;
                case R.id.tv_share_news_empty:
                    // Asks for confirmation only when there are comments to clear; with an empty
                    // list the tap does nothing.
                    if (comments.size() > 0) {
                        DialogUtil.showLeapDialog("是否确认清空", null, "确认",
                                ShareNewsActivity.this,
                                new ShareNewsClearConfirmListener(this));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key resets the count and then still goes through the normal back handling.
        if (keyCode == event.KEYCODE_BACK) {
            LogUtils.logInfo("更新为0");
            UserPrefs.getInstance().setCommentNum(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
