/*
 * Shows the current user's share feed in a pull-to-refresh list and handles commenting, replying,
 * copying and deleting on it. Shares cached in the local "share" table are shown at once, and a
 * server reply to the list request (call code 0) then replaces or extends them and rewrites the
 * cache. Adapter callbacks store the chosen share, comment, position and comment mode in fields.
 * The comment button and popup buttons read those fields to build requests, so a list tap must
 * come before them. Every server reply comes back through httpRequestCallBack, which picks its
 * branch by call code and updates the list.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.local.dao.ShareDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.share.engine.ShareListener;
import com.sybetor.welink.share.ui.adapter.ShareListAdapter;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the HTTP callback and the adapter's ShareListener, so requests and list events
 * all report back to this one instance.
 */
@DbColumn(index = R.layout.share_activity)
public class ShareActivity extends BaseActivity implements
        com.sybetor.welink.http.HttpRequest.HttpCallback, ShareListener {
    static boolean isInitialized = false;
    /**
     * Set to true in initData and back to false in onDestroy; because it is public and static,
     * other classes can read whether an instance sits between those two points.
     */
    public static boolean isActive=false;

    /**
     * Both option sets cache in memory and on disk and decode as RGB_565, two bytes per pixel
     * instead of four; only their placeholder drawables differ.
     */
    private DisplayImageOptions headImageOptions;
    private DisplayImageOptions coverImageOptions;

    /**
     * These view fields are only read in this class; initData and setListeners dereference them,
     * so they must already be set when initData runs.
     */
    @DbColumn(index = R.id.lv_share_activity)
    private PullToRefreshListView listView;

    @DbColumn(index = R.id.iv_share_activity_return)
    private ImageView returnButton;

    @DbColumn(index = R.id.iv_share_activity_ok)
    private ImageView okButton;

    @DbColumn(index = R.id.bt_share_activity_comment)
    private Button commentButton;

    @DbColumn(index = R.id.et_share_activity)
    private EditText commentEdit;

    @DbColumn(index = R.id.rl_share_activity_bottom)
    private RelativeLayout bottomBar;

    private ClickListener clickListener;
    private ShareListAdapter adapter;

    private ImageView headImage;

    private TextView nickText;

    private ImageView coverImage;

    // 列表头部
    private View headView;

    /**
     * Call codes passed to HttpRequest.sendRequest and switched on in httpRequestCallBack; they
     * must stay distinct from each other and from defaultMode (0), which tags the list load.
     */
    private final int REQUEST_COMMENT = 9;

    private final int REQUEST_REPLY = 10;

    private final int REQUEST_DELETE_SHARE = 1;

    private final int REQUEST_DELETE_COMMENT = 11;

    UserPrefs currentUser;

    /**
     * Backing list shared with ShareListAdapter; each change here is followed by
     * adapter.notifyDataSetChanged so the rows redraw.
     */
    private List<Share> shares = new ArrayList<Share>();



    /**
     * When a load-more finds nothing, both are stepped back by one page of 20; for example a
     * pageLimit of 40 leaves both at 20.
     */
    int lastPageSize = 0;
    int pageLimit = 20;

    /**
     * httpRequestCallBack treats 0 and 1 as loads that replace the list and the cache, and 2 as a
     * page appended to it.
     */
    int loadMode = 0;

    /**
     * Final so it can serve as a case label for the list-load reply.
     */
    private final int defaultMode = 0;

    private ShareEngine shareEngine;

    // 选中分享的id号
    private String selectedShareId = "";

    // 被回复的用户名
    private String replyToUsername = "";

    // 被回复的评论id
    private String replyToCommentId = "";

    // 评论模式。0代表评论分享，1代表回复某人
    private String commentMode = "";

    // 回复的人的昵称
    private String replyToNickname = "";


    // 选中分享在列表中的位置
    private int selectedPosition = 0;

    /**
     * Set by onShareClick, onReplyClick and onCommentClick, and dereferenced by submitComment,
     * deleteComment and the comment, reply and delete-comment replies.
     */
    private Share currentShare;

    private TextView emptyText;

    /**
     * Index into currentShare's comments that a successful delete-comment reply removes.
     */
    private int selectedCommentPosition = 0;

    /**
     * Only one copy/delete popup is kept; onCommentClick dismisses the old one before building a
     * new one.
     */
    private PopupWindow menuPopup;

    private ShareComment selectedComment;

    @Override
    protected void initData() {
        super.initData();
        isActive=true;
        MobclickAgent.onEvent(ShareActivity.this, "hyfx_0");
        shareEngine = BeanFactory.createBean(ShareEngine.class);

        currentUser = UserPrefs.getInstance();
        headImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_310)
                .showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_head_310)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        coverImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_cover_personal)
                .showImageOnFail(R.drawable.img_cover_personal)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_cover_personal)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        clickListener = new ClickListener();

        // The header holds the avatar, nickname, cover and the empty-list notice, so emptyText
        // scrolls with the list rather than replacing it.
        headView = View.inflate(getApplicationContext(),
                R.layout.share_head, null);

        headImage = (ImageView) headView.findViewById(R.id.iv_share_head);
        nickText = (TextView) headView
                .findViewById(R.id.tv_share_head_nick);
        coverImage = (ImageView) headView.findViewById(R.id.iv_share_cover);
        emptyText=(TextView)headView.findViewById(R.id.tv_share);
        ListView actualListView = listView.getRefreshableView();

        ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(UserPrefs.getInstance().getHeadpath()),
                headImage, headImageOptions);

        ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(UserPrefs.getInstance().getCoverpath()),
                coverImage, coverImageOptions);

        nickText.setText(UserPrefs.getInstance().getNickname());

        setListeners();

        ShareDao shareDao = new ShareDao(ShareActivity.this);
        // Only rows whose username column equals the current user id are loaded; an empty result
        // just leaves the list empty until the server replies.
        List<Share> localShares = shareDao.query("share", null,
                "username=?", new String[]{currentUser.getUserId()},
                null, null, null);
        shares.addAll(localShares);

        actualListView.setDividerHeight(0);
        // addHeaderView must come before setAdapter, since older Android releases throw if a
        // header is added after an adapter is set.
        actualListView.addHeaderView(headView);
        adapter = new ShareListAdapter(ShareActivity.this, shares,
                ShareActivity.this);
        listView.setAdapter(adapter);
        // Puts the list into its refreshing state with the cached shares already on screen.
        listView.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        // Uses the same page name as the event logged in initData; onPause closes it with
        // onPageEnd.
        MobclickAgent.onPageStart("hyfx_0"); //统计页面
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("hyfx_0");
        super.onPause();
    }

    private void setListeners() {
        returnButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        headImage.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);

        // BOTH enables pull-down refresh and pull-up load-more; the proxy taken with (false, true)
        // changes only the pull-up labels.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        listView.setOnRefreshListener(new ShareRefreshListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled write screen, leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // add new share
                case 23:
                    Share addedShare = (Share) data.getSerializableExtra("share");
                    shares.add(0, addedShare);
                    ShareDao writeDao = new ShareDao(ShareActivity.this);
                    writeDao.insert(addedShare);
                    if (adapter == null) {
                        adapter = new ShareListAdapter(ShareActivity.this,
                                shares, ShareActivity.this);
                    }

                    // The first share after an empty feed must hide the header's empty notice, or
                    // it would stay above the new row.
                    if (emptyText.getVisibility() == View.VISIBLE) {
                        emptyText.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case 24:
                    // A position other than -1 removes that index from shares; -1 means no
                    // position came back, and the returned share is then added at the top and
                    // cached as in case 23.
                    int position=data.getIntExtra("position",-1);
                    if(position!=-1){
                        shares.remove(position);
                        adapter.notifyDataSetChanged();
                    }else{
                        Share editedShare = (Share) data.getSerializableExtra("share");
                        shares.add(0, editedShare);
                        ShareDao shareDao = new ShareDao(ShareActivity.this);
                        shareDao.insert(editedShare);
                        if (adapter == null) {
                            adapter = new ShareListAdapter(ShareActivity.this,
                                    shares, ShareActivity.this);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The popup buttons act on selectedComment, which onCommentClick sets before it
                // shows the popup.
                case R.id.bt_delete:
                    menuPopup.dismiss();
                    deleteComment(selectedComment);
                    break;
                case R.id.bt_copy:
                    menuPopup.dismiss();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(selectedComment.getCommentContent());
                    Toast.makeText(ShareActivity.this, R.string.copyTextView_copySuccess,
                            Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_share_activity_return:
                    finish();
                    break;
                case R.id.iv_share_activity_ok:
                    Intent writeIntent = new Intent(ShareActivity.this,
                            ShareWriteActivity.class);
                    startActivityForResult(writeIntent, 23);
                    break;
                case R.id.bt_share_activity_comment:
                    // Any commentMode other than "0", including its initial empty string, sends a
                    // reply rather than a comment.
                    if (commentMode.equals("0")) {// 评论
                        submitComment();
                    } else {// 回复
                        submitReply();
                    }
                    break;
                case R.id.iv_share_head:
                    Intent intentPerson = new Intent(ShareActivity.this,
                            MyShareActivity.class);
                    // The profile screen receives the current user's id under "uid".
                    intentPerson.putExtra("uid",currentUser.getUserId());
                    startActivity(intentPerson);
                    break;
            }
        }
    }

    /**
     * 处理各请求的服务器返回
     */
    @Override
    public void httpRequestCallBack(String response, int callCode) {
        switch (callCode) {
            // Reply to the share list request.
            case defaultMode:
                LogUtils.logInfo("获取分享信息");
                ShareDao shareDao = new ShareDao(ShareActivity.this);
                // Hidden first; only a 200 reply with an empty list outside load-more shows it
                // again.
                emptyText.setVisibility(View.GONE);
                try {
                    // A blank reply keeps whatever shares already holds, cached or paged; in
                    // load-more it also undoes the page step and shows the no-more-data notice.
                    if (JsonResponseUtils.isBlank(response)) {
                        if (loadMode == 2) {
                            lastPageSize = pageLimit - 20;
                            pageLimit = pageLimit - 20;
                            WerlinkApplication.getInstance().showError(
                                    "没有更多数据");
                        } else {
                            LogUtils.logInfo("本地数据    " + shares.size());
                        }
                        if (adapter == null) {
                            adapter = new ShareListAdapter(ShareActivity.this,
                                    shares, ShareActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            LogUtils.logInfo("更新listview");
                            adapter.notifyDataSetChanged();
                        }
                        listView.onRefreshComplete();
                        // Leaves the switch from inside the try, skipping the JSON parsing below
                        // once the pull animation is ended.
                        break;
                    }
                    JSONObject j = JSON.parseObject(response);
                    // Only code "200" counts as success; a reply without "code" throws here, and
                    // the catch below prints it and skips onRefreshComplete.
                    if (j.get("code").toString().equals("200")) {
                        String getShares = j.get("response").toString();

                        // A 200 reply whose response text is empty is treated like an empty page.
                        if (!getShares.equals("")) {
                            List<Share> getShareList = shareEngine
                                    .parseShareList(getShares);

                            // A first load (mode 0) or a refresh (mode 1) replaces the list, but only once a 200 reply has
                            // been parsed; blank or error replies keep the cached items on screen.
                            if (this.loadMode == 1 || this.loadMode == 0) {
                                this.shares.clear();
                            }
                            // In a replacing load the list was just cleared, so an empty result
                            // shows the empty notice; in load-more it means there are no more
                            // pages.
                            if (getShareList.size() == 0) {
                                if (loadMode == 2) {
                                    lastPageSize = pageLimit - 20;
                                    pageLimit = pageLimit - 20;
                                    WerlinkApplication.getInstance().showError(
                                            "没有更多数据");
                                }else{
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // New items are appended in server order after any items already
                                // held.
                                for (int i = 0; i < getShareList.size(); i++) {
                                    Share share = getShareList.get(i);
                                    shares.add(share);
                                }
                            }

                            // 操作本地数据库
                            if (loadMode == 1
                                    || loadMode == 0) {
                                // The cache is rewritten from the whole in-memory list: all of
                                // this user's rows are deleted first, then each share is inserted.
                                shareDao.delete("share", "username=?",
                                        new String[]{currentUser.getUserId()});

                                for (int i = 0; i < shares.size(); i++) {
                                    Share getShare = shares.get(i);

                                    List<Share> existShares = shareDao
                                            .query("share", null,
                                                    "username=? and shareId=?",
                                                    new String[]{
                                                            currentUser.getUserId(),
                                                            getShare.getShareId()
                                                                    + ""}, null,
                                                    null, null);

                                    // After the delete, the only rows found are ones inserted
                                    // earlier in this loop, so a shareId repeated in the list is
                                    // stored once; ids 5, 7, 5 give two rows.
                                    if (existShares.size() == 0) {
                                        shareDao.insert(getShare);
                                    }
                                }
                            }

                        } else {
                            if (loadMode == 2) {
                                lastPageSize = pageLimit - 20;
                                pageLimit = pageLimit - 20;
                                WerlinkApplication.getInstance().showError(
                                        "没有更多数据");
                            }
                        }
                    } else {
                        // A non-200 reply counts as no more data during load-more; in other modes
                        // the server's message is shown and the list is kept.
                        if (loadMode == 2) {
                            lastPageSize = pageLimit - 20;
                            pageLimit = pageLimit - 20;
                            WerlinkApplication.getInstance().showError(
                                    "没有更多数据");
                        } else {
                            String error = j.get("message").toString();
                            WerlinkApplication.getInstance().showError(
                                    error);
                        }
                    }
                    // The adapter is built in initData, so this normally just redraws; the null
                    // branch builds and attaches one.
                    if (adapter == null) {
                        adapter = new ShareListAdapter(ShareActivity.this,
                                shares, ShareActivity.this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_COMMENT:
                DialogUtils.dismissProgressDialog();
                // An empty reply or a non-200 code only closes the progress dialog; the typed text
                // stays in the box.
                if (!response.equals("")) {
                    JSONObject jo = JSON.parseObject(response);
                    if (jo.get("code").toString().equals("200")) {
                        // 插入新的评论至列表
                        String newComment = jo.get("response").toString();
                        if (!newComment.equals("")) {
                            // The server supplies the new comment's id as "rid" and its time as
                            // "date"; the text is read from commentEdit before it is cleared
                            // below, so it must stay ahead of setText("").
                            JSONObject commentObject = JSON.parseObject(newComment);
                            ShareComment sc = new ShareComment();
                            sc.setCommentId(commentObject.getString("rid"));
                            sc.setCommentContent(commentEdit.getText().toString());
                            sc.setCommentUsername(UserPrefs.getInstance().getUserId());
                            sc.setCommentNickname(UserPrefs.getInstance().getNickname());
                            sc.setCommentHeaderUrl(UserPrefs.getInstance().getHeadpath());
                            sc.setShareId(currentShare.getShareId());
                            // A non-numeric "date" makes Long.valueOf throw NumberFormatException,
                            // and this case has no catch around it.
                            sc.setCommentTime(Long.valueOf(commentObject.getString("date"))); // 时间
                            sc.setReplyId("");
                            sc.setItype("0");
                            // The comment is added to currentShare in place, then the adapter
                            // redraws.
                            currentShare.getComments().add(sc);
                            adapter.notifyDataSetChanged();
                            WerlinkApplication.getInstance().showError("评论成功");
                            commentEdit.setText("");
                            // Returns the bar to plain commenting so the next send targets the
                            // share, not the last person replied to.
                            commentMode = "0";
                            commentEdit.setHint("评论");
                        }
                    }
                }
                break;
            case REQUEST_REPLY:
                DialogUtils.dismissProgressDialog();
                if (!response.equals("")) {
                    JSONObject jo = JSON.parseObject(response);
                    if (jo.get("code").toString().equals("200")) {
                        // 插入新的回复至列表
                        String newReply = jo.get("response").toString();
                        if (!newReply.equals("")) {
                            JSONObject replyObject = JSON.parseObject(newReply);
                            // In a reply the comment fields name the person replied to and the
                            // reply fields name the current user; commentId links it to the parent
                            // comment, and the server's "aid" becomes its replyId.
                            ShareComment scReply = new ShareComment();
                            scReply.setCommentId(replyToCommentId);
                            scReply.setReplyId(replyObject.getString("aid"));
                            scReply.setItype("1");
                            scReply.setCommentUsername(replyToUsername);// 评论人
                            scReply.setCommentNickname(replyToNickname);
                            scReply.setReplyUsername(UserPrefs.getInstance().getUserId());
                            scReply.setReplyNickname(UserPrefs.getInstance().getNickname());
                            scReply.setCommentHeaderUrl(UserPrefs.getInstance().getHeadpath());
                            scReply.setCommentContent(commentEdit.getText().toString());
                            scReply.setCommentTime(Long.valueOf(replyObject.getString("date")));
                            scReply.setShareId(currentShare.getShareId());
                            currentShare.getComments().add(scReply);
                            adapter.notifyDataSetChanged();
                            WerlinkApplication.getInstance().showError("回复成功");
                            commentEdit.setText("");
                            commentMode = "0";
                            commentEdit.setHint("评论");
                        }
                    }
                }
                break;
            case REQUEST_DELETE_SHARE:
                DialogUtils.dismissProgressDialog();
                if (!response.equals("")) {
                    JSONObject jo = JSON.parseObject(response);
                    if (jo.get("code").toString().equals("200")) {
                        ShareDao dao = new ShareDao(ShareActivity.this);

                        // The cached row is found by account and selectedShareId, and the first
                        // match is deleted, if any, with the result logged.
                        List<Share> shs = dao.query(
                                "share",
                                null,
                                "username=? and shareId=?",
                                new String[] {
                                        UserDataManager.getInstance().account,
                                        selectedShareId }, null, null, null);

                        if (shs.size() != 0) {
                            LogUtils.logInfo("删除分享    " + dao.delete(shs.get(0)));
                        }
                        // selectedPosition comes from onResult; removal is by index, so the list
                        // must not have shifted between the request and this reply.
                        this.shares.remove(this.selectedPosition);
                        if (shares.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty reply falls through both branches and shows nothing.
                        String error = jo.get("message").toString();
                        WerlinkApplication.getInstance().showError(
                                error);
                    }
                }
                break;
            case REQUEST_DELETE_COMMENT:
                DialogUtils.dismissProgressDialog();
                if (!response.equals("")) {
                    JSONObject jo = JSON.parseObject(response);
                    if (jo.get("code").toString().equals("200")) {
                        // Removes by the index that onCommentClick recorded, from the share it
                        // recorded.
                        this.currentShare.getComments().remove(selectedCommentPosition);
                        adapter.notifyDataSetChanged();
                    } else {
                        String error = jo.get("message").toString();
                        WerlinkApplication.getInstance().showError(
                                error);
                    }
                } else {
                    // An empty reply is reported as a failed delete.
                    WerlinkApplication.getInstance().showError("删除失败");
                }
            // The delete-comment case runs on into this branch, which does nothing more.
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the list from the current shares when the activity comes back to the foreground;
        // the adapter was built in initData.
        LogUtils.logInfo("更新listview");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReplyClick(ShareComment share, Share shareObject) {
        // The author of the tapped item is in commentUsername for a top-level comment (itype "0")
        // and in replyUsername otherwise. Tapping your own item switches to commenting on the
        // share and keeps the typed text. Tapping anyone else's item clears the text and sets up a
        // reply to them under the same parent comment id.
        bottomBar.setVisibility(View.VISIBLE);
        currentShare = shareObject;
        selectedShareId = shareObject.getShareId();
        if (share.getItype().equals("0")) {
            if (UserDataManager.getInstance().account.equals(share
                    .getCommentUsername())) {// 如果评论人是当前登录者
                commentEdit.setHint("评论");
                commentMode = "0";
            } else {
                commentMode = "1";
                replyToCommentId = share.getCommentId() + "";
                replyToUsername = share.getCommentUsername();
                replyToNickname = share.getCommentNickname();
                commentEdit.setText("");
                commentEdit.setHint("回复:" + share.getCommentNickname());
            }
        } else {
            if (UserDataManager.getInstance().account.equals(share
                    .getReplyUsername())) {// 如果回复的人是当前登录者
                commentEdit.setHint("评论");
                commentMode = "0";
            } else {
                commentMode = "1";
                replyToCommentId = share.getCommentId() + "";
                replyToUsername = share.getReplyUsername();
                replyToNickname = share.getReplyNickname();
                commentEdit.setText("");
                commentEdit.setHint("回复:" + share.getReplyNickname());
            }
        }
    }

    // 评论某条分享
    @Override
    public void onShareClick(Share share) {
        // Comments on the share as a whole; typed text is kept, and the hint names the share's
        // author.
        commentMode = "0";
        currentShare = share;
        selectedShareId = share.getShareId();
        bottomBar.setVisibility(View.VISIBLE);
        commentEdit.setHint("评论:" + share.getNickName());
    }

    /**
     * Sends itype "0" with an empty rid to the shared comment endpoint; the reply arrives as
     * REQUEST_COMMENT.
     */
    private void submitComment() {
        DialogUtils.showProgressDialog(this, "评论", "正在提交，请稍候");
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("shid", selectedShareId);
        dataMap.put("uid", UserPrefs.getInstance().getUserId());
        dataMap.put("itype", "0");
        dataMap.put("content", commentEdit.getText().toString());
        dataMap.put("rid", "");
        // pid is otherUsername when it is not empty, otherwise the share owner; with other "" and
        // owner "u1", pid is "u1".
        if (currentShare.getOtherUsername().equals("")) {
            dataMap.put("pid", currentShare.getUsername());
        } else {// pid为另一个人的id
            dataMap.put("pid", currentShare.getOtherUsername());
        }
        HttpRequest.sendRequest("share/addsharecomment.do", dataMap, this,
                REQUEST_COMMENT);
    }

    /**
     * Uses the same endpoint with itype "1", the parent comment id as rid and the replied-to user
     * as pid.
     */
    private void submitReply() {
        DialogUtils.showProgressDialog(this, "回复", "正在提交，请稍候");
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("shid", selectedShareId);
        dataMap.put("uid", UserPrefs.getInstance().getUserId());
        dataMap.put("itype", "1");
        dataMap.put("content", commentEdit.getText().toString());
        dataMap.put("rid", replyToCommentId); // 评论改为回复时的评论的id
        dataMap.put("pid", replyToUsername);
        HttpRequest.sendRequest("share/addsharecomment.do", dataMap, this,
                REQUEST_REPLY);
    }

    // 删除分享
    @Override
    public void onResult(int position, String shareId) {
        // The id and position are stored before sending, because the reply carries only the
        // response text and the delete-share case needs both.
        this.selectedShareId = shareId;
        this.selectedPosition = position;
        DialogUtils.showProgressDialog(this, "删除分享", "正在删除");
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", UserDataManager.getInstance().account);
        dataMap.put("shid", shareId);
        HttpRequest.sendRequest("share/delshare.do", dataMap, this,
                REQUEST_DELETE_SHARE);
    }

    //复制删除评论
    @Override
    public void onCommentClick(Share shareObject, ShareComment share, View v,
                               int position) {
        // Records the tapped comment and its index for the copy and delete buttons, which
        // clickListener handles.
        currentShare = shareObject;
        selectedComment = share;
        selectedCommentPosition = position;
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        // Passes 17 when the current user wrote the tapped item and 1 otherwise, checking the
        // author field the same way onReplyClick does.
        if (share.getItype().equals("0")) {
            if (share.getCommentUsername().equals(UserPrefs.getInstance().getUserId())) {
                menuPopup = PopupUtils.createCopyDeletePopup(ShareActivity.this,
                        17, clickListener);
            } else {
                menuPopup = PopupUtils.createCopyDeletePopup(ShareActivity.this,
                        1, clickListener);
            }
        } else {
            if (share.getReplyUsername().equals(UserPrefs.getInstance().getUserId())) {
                menuPopup = PopupUtils.createCopyDeletePopup(ShareActivity.this,
                        17, clickListener);
            } else {
                menuPopup = PopupUtils.createCopyDeletePopup(ShareActivity.this,
                        1, clickListener);
            }
        }
        // x centres the popup over the anchor and the negative y lifts it above; an anchor of
        // 300x60 and a popup of 200x80 give x = 50 and y = -140, so the popup's bottom meets the
        // anchor's top.
        menuPopup.showAsDropDown(v,
                v.getWidth()/2 - menuPopup.getWidth() / 2,
                -(v.getHeight() + menuPopup.getHeight()));
    }

    private void deleteComment(ShareComment share) {
        Map<String, String> dataMap = new HashMap<>();
        // A top-level comment is identified by rid alone; a reply also needs its aid and the
        // parent comment's author as pid. Both kinds then send shid, uid and itype.
        if (share.getItype().equals("0")) {// 删除评论
            DialogUtils.showProgressDialog(this, "删除评论", "正在提交，请稍候");
            dataMap.put("rid", share.getCommentId() + "");
        } else {// 删除回复
            DialogUtils.showProgressDialog(this, "删除回复", "正在提交，请稍候");
            dataMap.put("aid", share.getReplyId());
            dataMap.put("pid", share.getCommentUsername());
            dataMap.put("rid", share.getCommentId() + "");
        }
        dataMap.put("shid", currentShare.getShareId());
        dataMap.put("uid", UserPrefs.getInstance().getUserId());
        dataMap.put("itype", share.getItype());
        HttpRequest.sendRequest("share/delsharecomment.do", dataMap, this,
                REQUEST_DELETE_COMMENT);
    }
}
