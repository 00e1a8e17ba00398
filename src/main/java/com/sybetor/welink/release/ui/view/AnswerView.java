/*
 * Shows the answers to one release in a pull-to-refresh list and lets the user open a chat, a
 * group chat or a map of the answers. Requests go out through getAnswerByIid and come back through
 * httpRequestCallBack, where the flag sent with each request returns as type and decides whether
 * the list is replaced, extended or trimmed. One list instance is shared by the adapter, the click
 * handlers and, for the map button, MapDistributionActivity, so it is only ever changed in place.
 * The base constructor binds the annotated views before this constructor wires the listeners and
 * starts the first refresh.
 */
package com.sybetor.welink.release.ui.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.impl.AnswerEngineImpl;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.adapter.AnswerAdapter;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UnreadCounter;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布的应答列表视图
 */
@DbColumn(index = R.layout.answer_view)
public class AnswerView extends BaseView implements View.OnClickListener, HttpRequest.HttpCallback {
    /**
     * Request codes passed to getAnswerByIid as flag and matched against type in
     * httpRequestCallBack, so each must stay distinct.
     */
    private static final int REQUEST_REFRESH_ANSWER = 0;
    private static final int REQUEST_MORE_ANSWER = 1;
    private static final int REQUEST_DELETE_ANSWER = 2;

    @DbColumn(index = R.id.lv_answer_view)
    private PullToRefreshListView lv;

    @DbColumn(index = R.id.rl_fenbu)
    private RelativeLayout rl_fenbu;

    @DbColumn(index = R.id.rl_groupchat)
    private RelativeLayout rl_groupchat;

    @DbColumn(index = R.id.tv)
    private TextView tv_noAnswer;


    /**
     * The release whose answers are listed; its category and id feed the group-chat, map and
     * unread-count steps.
     */
    Release release;
    /**
     * Answer dropped from list when a delete reply reports success, so it must be set before that
     * reply arrives.
     */
    Answer currentDeleteAnswer;
    /**
     * Backing list for the adapter; it is assigned once here and afterwards only cleared, appended
     * to or trimmed, so every holder keeps seeing the same object.
     */
    List<Answer> list;
    private AnswerAdapter adapter;
    private boolean isCache;
    private ContentObserver co;
    private ContentResolver resolver;

    /**
     * 创建时自动刷新一次应答列表
     */
    public AnswerView(BaseActivity context, boolean isCache, Release release) {
        super(context);
        this.release = release;
        this.isCache = isCache;

        rl_groupchat.setOnClickListener(this);
        rl_fenbu.setOnClickListener(this);

        list = new ArrayList<Answer>();
        resolver = context.getContentResolver();
        adapter = new AnswerAdapter(context, list, tv_noAnswer);
        // Both directions are enabled: pulling down refreshes and pulling up loads more. The
        // callback narrows this to start-only when a refresh returns nothing.
        lv.setMode(Mode.BOTH);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AnswerItemClickListener());
        lv.getRefreshableView().setOnItemLongClickListener(new AnswerItemLongClickListener());
        lv.setOnRefreshListener(new AnswerPullListener(AnswerView.this));

        lv.autoRefresh();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * 根据发布id获取应答列表
     */
    final void getAnswerByIid(String iid, int start, int end, int flag) {
        // Every parameter is sent as a string. start and end bound the slice of answers requested,
        // and flag comes back unchanged as the type of httpRequestCallBack; for example,
        // REQUEST_MORE_ANSWER makes the reply be appended.
        Map<String, String> map = new HashMap<String, String>();
        map.put("iid", iid + "");
        map.put("start", start + "");
        map.put("end", end + "");
        HttpRequest.sendRequest("release/getanswerlistbyiid.do", map, AnswerView.this, flag);
    }

    ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_groupchat:
                //判断当前应答列表是否为空，如果不为空则建群聊
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(context, NewGroupChatActivity.class);
                    List<AddGroupUserEntity> datas = new ArrayList<AddGroupUserEntity>();
                    // Fills datas from every answer except those posted by the signed-in account.
                    addUserFromAnswer(datas);

                    //加入发布类别关键词
                    String[] categorys = release.getCategory().split("-");
                    // split gives an empty array only when the category is made solely of dashes,
                    // and then no default name is set. Otherwise the first segment is used; for
                    // example, "A-B" gives "A".
                    if(categorys.length>0){
                        intent.putExtra("default_groupname", categorys[0]);
                    }
                    Bundle bundle = new Bundle();
                    // The cast compiles because datas is an ArrayList; putParcelableArrayList
                    // needs AddGroupUserEntity items to be Parcelable.
                    bundle.putParcelableArrayList("user", (ArrayList<? extends Parcelable>) datas);
                    LogUtils.logInfo("传入群聊的集合长度:" + datas.size());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                } else {
                    WerlinkApplication.getInstance().showError("没有应答~~");
                }
                break;
            case R.id.rl_fenbu:

                //判断当前应答列表是否为空，如果不为空则进入地图分布展示
                if (list != null && list.size() > 0) {
                    Intent intent2 = new Intent(context, MapDistributionActivity.class);
                    intent2.putExtra("distribution_type", 1);
                    intent2.putExtra("page", 1);
                    intent2.putExtra("iid", release.getReleaseId());
                    // The answers go over through a static field, not the intent, so the map
                    // screen reads this same list instance, including any later refresh.
                    MapDistributionActivity.answers = list;
                    context.startActivity(intent2);
                } else {
                    WerlinkApplication.getInstance().showError("没有应答~~");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void httpRequestCallBack(String result, int type) {
        // The loading dialog is dismissed for every reply type, before the reply is looked at.
        DialogUtils.dismissLoading();
        switch (type) {
            case REQUEST_REFRESH_ANSWER:
                if (!JsonResponseUtils.isBlank(result)) {
                    List<Answer> resultAnswer = AnswerEngineImpl.parseAnswers(result);
                    if (resultAnswer != null) {
                        // Contents are replaced in place rather than by assigning a new list, so
                        // the adapter stays bound to the same object.
                        list.clear();
                        list.addAll(resultAnswer);

                        // An empty first page turns off pull-up loading because there is nothing
                        // to page past. A non-empty page turns it back on.
                        if (resultAnswer.size() == 0) {
                            lv.setMode(Mode.PULL_FROM_START);
                        } else {
                            lv.setMode(Mode.BOTH);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Called even for a blank or unparsable reply, so the pull indicator stops in
                // every case.
                lv.onRefreshComplete();
                break;
            case REQUEST_MORE_ANSWER:
                if (!JsonResponseUtils.isBlank(result)) {
                    List<Answer> resultAnswer = AnswerEngineImpl.parseAnswers(result);
                    if (resultAnswer != null) {
                        // An empty page only shows a notice and leaves the list as it was.
                        if (resultAnswer.size() == 0) {
                            WerlinkApplication.getInstance().showError("暂无更多加载内容");
                        } else {
                            list.addAll(resultAnswer);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                lv.onRefreshComplete();
                break;
            case REQUEST_DELETE_ANSWER:
                //删除应答
                if (JsonResponseUtils.isSuccess(result)) {
                    // remove(Object) drops the first element equal to currentDeleteAnswer; if none
                    // matches, the list is unchanged.
                    list.remove(currentDeleteAnswer);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void addUserFromAnswer(List<AddGroupUserEntity> datas) {
        // Adds one entry per answer, so someone who answered twice is added twice. Answers whose
        // username equals the signed-in account are skipped.
        for (Answer users : list) {
            if (!users.getAnswerUsername().equals(UserDataManager.getInstance().account)) {
                AddGroupUserEntity item = new AddGroupUserEntity();
                item.setId(users.getAnswerUsername());
                item.setHead(users.getAnswerHeaderUrl());
                item.setName(users.getAnswerNickname());
                item.setTime(users.getAnswerTime());
                datas.add(item);
            }
        }
    }

    private class AnswerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

            //点击item直接跳入对应的聊天模块
            //先去掉新未读消息提示
            AnswerAdapter.AnswerViewHolder holder = (AnswerAdapter.AnswerViewHolder) arg1.getTag();
            // The answerer comes from the row's holder, and the row's flag view is hidden at once,
            // without waiting for a data refresh.
            String userId = holder.answer.getAnswerUsername();
            holder.flagView.setVisibility(View.GONE);

            // Positions from the list are one higher than indexes into list, hence position-1
            // below. The unread count is stored under the user id joined to the release id; for
            // example, "u1" and "r9" give "u1r9".
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", userId);
            //改变应答列表当前人的状态
            list.get(position-1).setHasRead(false);
            //记录当前人的未读状态
            UnreadCounter.getInstance().setUnreadCount(userId+release.getReleaseId(), Integer.valueOf(3));
            context.startActivity(intent);

        }
    }

    class AnswerItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final AnswerView answerView = AnswerView.this;
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.logInfo("长按点击事件触发");
            // The row's holder goes to the delete listener together with this listener, so the
            // delete step knows which answer was pressed.
            AnswerAdapter.AnswerViewHolder holder = (AnswerAdapter.AnswerViewHolder) view.getTag();
            ArrayList<String> list = new ArrayList<String>();
            list.add("删除应答");
            PopupWindow mPopupWindow = PopupUtils.createCopyDeletePopup(context, 16, new AnswerDeleteClickListener(AnswerItemLongClickListener.this,  holder));

            // Centres the popup horizontally on the row. For example, a 1080 px row and a 300 px
            // popup give an x offset of 390.
            int center_x = view.getWidth() / 2 - mPopupWindow.getWidth() / 2;
            // showAsDropDown anchors the popup below the row, so raising it by the row height plus
            // the popup height puts it just above the row. For example, 200 + 80 gives -280.
            int center_y = -(view.getHeight() + mPopupWindow.getHeight());
            mPopupWindow.showAsDropDown(view, center_x, center_y);

            // Returning true consumes the long press, so the item-click listener does not also
            // fire.
            return true;
        }
    }
}
