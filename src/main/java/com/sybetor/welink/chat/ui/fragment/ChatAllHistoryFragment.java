/*
 * Shows the chat conversations from EMChatManager as a list sorted newest first, and polls the
 * server for new shares to drive a red-dot badge and a last-share preview. initViews loads the
 * list and builds the adapter over the same list instance. refreshConversations later refills that
 * instance in place whenever the fragment resumes or becomes visible. onResume also starts
 * checkNewShare, whose reply in httpRequestCallBack stores the share ids in the local userinfo
 * table and UserPrefs and then updates the share views. Tapping the share entry marks the shares
 * as seen before opening ShareActivity.
 */
package com.sybetor.welink.chat.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.ui.adapter.ConversationAdapter;
import com.sybetor.welink.chat.ui.widget.MyListView;
import com.sybetor.welink.database.sqlite.dao.DatabaseHelper2;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.release.ui.fragment.BaseFragment;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.share.ui.activity.ShareActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 会话列表fragment
 */
@DbColumn(index = R.layout.fragment_conversation_history)
public class ChatAllHistoryFragment extends BaseFragment implements View.OnClickListener, HttpRequest.HttpCallback {

    @DbColumn(index = R.id.rl_error_item)
    public RelativeLayout errorLayout;
    @DbColumn(index = R.id.tv_connect_errormsg)
    public TextView connectErrorText;

    /**
     * Package-visible so that the click and menu listeners in this package can read conversations
     * from it.
     */
    ConversationAdapter conversationAdapter;
    /**
     * 会话列表view
     */
    @DbColumn(index = R.id.list)
    private MyListView conversationList;

    /**
     * The adapter holds this exact list, so it must be cleared and refilled, never reassigned.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    /**
     * Set in initViews; hideKeyboard relies on it having been set there.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 分享入口
     */
    @DbColumn(index = R.id.hayou_shared)
    private View shareEntry;
    @DbColumn(index = R.id.shared_image)
    private ImageView sharedImage;
    @DbColumn(index = R.id.shared_type)
    private TextView sharedType;
    @DbColumn(index = R.id.shared_content)
    private TextView sharedContent;
    @DbColumn(index = R.id.iv_share_red)
    private ImageView shareRedDot;
    @DbColumn(index = R.id.search_clear)
    private ImageButton clearSearchButton;
    /**
     * Tag passed with the share request and matched in httpRequestCallBack. A final int with a
     * constant initializer is a compile-time constant, so it can serve as a switch case label.
     */
    private final int shareRequestType = 0;

    /**
     * Created lazily by the first checkNewShare call.
     */
    private DatabaseHelper2 dbHelper;
    /**
     * Holds the current account's share ids and new-share flag. The first checkNewShare replaces
     * it with the stored database row, if one exists.
     */
    private User user = new User();
    /**
     * Set to false while a share request is in flight and back to true when its callback arrives,
     * so onResume never stacks requests.
     */
    public boolean canLoadShare = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener returns false, so the keyboard is hidden on any touch while list scrolling
        // and item clicks still work.
        conversationList.setOnTouchListener(new HideKeyboardTouchListener(this));
        shareEntry.setOnClickListener(this);

    }

    void hideKeyboard() {
        // Does nothing when the window's soft input mode is the hidden state or when no view has
        // focus, since the focused view supplies the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    public void refreshConversations() {
        // Clearing and refilling in place keeps the adapter bound to the same list.
        conversations.clear();
        conversations.addAll(loadConversations());
        // The adapter is null until initViews has run.
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    private List<EMConversation> loadConversations() {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holding the Hashtable's own lock blocks its synchronized mutators on other threads while
        // its values are iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Only conversations with at least one message are kept, and each one's
                // last-message time is captured once as the sort key.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the exception is printed and the list stays in collection order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     * @param conversationList
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: keys of 100 and 300 end up in the order 300, 100.
        Collections.sort(conversationList, new ConversationTimeComparator(this));
    }

    /**
     * Tracked because onResume also fires while the fragment is hidden inside its host, and
     * refreshing then is skipped.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        LogUtils.logErrorWithTag("<<<<<<<<<<<<<<", "onHiddenChanged执行");
        if (!hidden) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("执行---------------------------------------------");
        // The cast assumes the host is MainActivity. The refresh is skipped while that activity's
        // conflictShown flag is set.
        if (!hidden && !((MainActivity) getActivity()).conflictShown) {
            refreshConversations();
        }
        if (canLoadShare) checkNewShare();
    }

    @Override
    protected void initViews() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Filled before the adapter is built, so the first layout already has rows.
        conversations.addAll(loadConversations());
        conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations, getActivity(), conversationList);
        conversationList.setAdapter(conversationAdapter);
        // 设置item点击事件
        String selfChatText = getResources().getString(R.string.Cant_chat_with_yourself);

        // The self-chat text is read from resources here and passed in, so the listener can show
        // it without its own resource lookup.
        conversationList.setOnItemClickListener(new ConversationClickListener(this, selfChatText));
        // 列表项菜单展开时禁用侧滑菜单
        conversationList.setItemChangeListener(new MenuChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hayou_shared:
                onShareClicked();
                break;
        }
    }

    private void onShareClicked() {
        // Copying the latest ids into the "top" ids marks everything as seen, since checkNewShare
        // sends those top ids as shid and rid. The flag is cleared and the row is rewritten before
        // the badge is hidden.
        user.setTopMaxshid(user.getMaxshid());
        user.setTopMaxrid(user.getMaxrid());
        user.setHasnewshare(0);
        LogUtils.logInfo("点击分享修改  " + dbHelper.update("userinfo", User.getValuesUser(user), "username=?", new String[]{UserDataManager.getInstance().account}));
        shareRedDot.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    @Override
    public void httpRequestCallBack(String jsonString, int requestType) {
        JSONObject j;
        switch (requestType) {
            case shareRequestType:
                canLoadShare = true;
                LogUtils.logInfo(jsonString);
                // A null or empty body skips parsing, but the badge and preview below are still
                // refreshed from the current user and prefs.
                if (jsonString != null && !jsonString.equals("")) {
                    j = JSON.parseObject(jsonString);
                    // The status code is compared as the string "200". Any other code shows the
                    // server's message instead.
                    if (j.get("code").toString().equals("200")) {
                        String s = j.get("response").toString();
                        if (!s.equals("")) {
                            JSONObject json = JSON.parseObject(s);
                            String headpath = json.get("headpath").toString();
                            int comments = json.getInteger("added");
                            int maxshid = json.getInteger("maxshid");
                            int maxrid = json.getInteger("maxrid");
                            int hasNewShared = json.getInteger("hasnewshare");
                            if (hasNewShared == 1) {
                                shareRedDot.setVisibility(View.VISIBLE);
                            } else {
                                shareRedDot.setVisibility(View.GONE);
                            }

                            user.setHasnewshare(hasNewShared);
                            user.setMaxrid(maxrid);
                            user.setMaxshid(maxshid);

                            // Updates the account's row if one exists, otherwise inserts the user
                            // as a new row.
                            List<User> userList = dbHelper.query("userinfo", null, "username=?",
                                    new String[]{UserDataManager.getInstance().account}, null, null, null);
                            if (userList.size() > 0) {
                                LogUtils.logInfo("修改了用户" + dbHelper.update("userinfo", User.getValuesUser(user), "username=?",
                                        new String[]{UserDataManager.getInstance().account}));
                            } else {
                                LogUtils.logInfo("插入了用户" + dbHelper.insert(user));
                            }

                            // The server reports the comments added since the last-seen ids, so
                            // the count replaces the stored one rather than adding to it.
                            int post_comments = comments;
                            UserPrefs.getInstance().setCommentNum(post_comments);
                            UserPrefs.getInstance().setShareCommentUrl(headpath);

                            String lastshare = json.get("lastshare").toString();
                            // An empty lastshare clears both preview prefs. Otherwise a blank
                            // nickname falls back to the uid.
                            if (!lastshare.equals("")) {
                                JSONObject lj = JSON.parseObject(lastshare);
                                String nickname = lj.get("nick").toString();
                                String uid = lj.get("uid").toString();
                                if (nickname.equals("")) {
                                    nickname = uid;
                                }
                                String content = lj.get("content").toString();
                                // The " : " prefix lets the content read as a continuation of the
                                // nickname shown in sharedType.
                                UserPrefs.getInstance().setLastConnent(" : " + content);
                                UserPrefs.getInstance().setLastNack(nickname);
                            } else {
                                UserPrefs.getInstance().setLastConnent("");
                                UserPrefs.getInstance().setLastNack("");
                            }
                        }
                    } else {
                        String message = j.get("message").toString();
                        WerlinkApplication.getInstance().showError(message);
                    }
                }
                // 以User数据更新UI
                if (user.getHasnewshare() == 1) {
                    shareRedDot.setVisibility(View.VISIBLE);
                } else {
                    shareRedDot.setVisibility(View.GONE);
                }
                sharedType.setText(UserPrefs.getInstance().getLastNack());
                sharedContent.setText(UserPrefs.getInstance().getLastConnent());
                break;
        }
    }

    /**
     * Sets canLoadShare to false before sending, and only httpRequestCallBack sets it back to
     * true.
     */
    public void checkNewShare() {
        canLoadShare = false;
        // The first call loads the stored row for the current account. The uid is then set to the
        // account whether or not a row was found.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper2(getActivity());
            // 从数据库读取当前用户
            List<User> userList = dbHelper.query("userinfo", null, "username=?", new String[]{UserDataManager.getInstance().account},
                    null, null, null);
            if (userList.size() > 0) {
                user = userList.get(0);
                LogUtils.logInfo(user.toString());
            }
            user.setUid(UserDataManager.getInstance().account);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserDataManager.getInstance().account);
        // Sends the last-seen ("top") ids, not the latest ones, so the server compares against
        // what the user last opened.
        params.put("shid", "" + user.getTopMaxshid() + "");
        params.put("rid", "" + user.getTopMaxrid() + "");

        HttpRequest.sendRequest("share/hasnewshareorremark.do", params, this, shareRequestType);
    }
}
