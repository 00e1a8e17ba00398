/*
 * Shows the user's release feed in a pull-to-refresh list that starts from rows cached in the
 * local database and is then reloaded from the server. Refresh replies are parsed and cached on a
 * worker thread and come back through DynamicHandler, while load-more replies are parsed in the
 * HTTP callback and appended directly. The shared releases list backs the adapter, so each change
 * to it is followed by notifyDataSetChanged. setViewState and updateEmptyState choose between the
 * list, a no-data image, a no-network image and a prompt to pick channels.
 */
package com.sybetor.welink.release.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.ReleaseEngine;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;
import com.sybetor.welink.release.ui.adapter.ReleaseAdapter;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户发布动态中的动态列表
 */
@DbColumn(index = R.layout.fragment_release_dynamic)
public class ReleaseDynamicFragment extends BaseFragment implements View.OnClickListener, HttpCallback {

    @DbColumn(index = R.id.iv_no_info)
    private ImageView noInfoImage;
    @DbColumn(index = R.id.iv_no_net)
    private ImageView noNetImage;
    /**
     * Package-visible so DynamicHandler can end the refresh animation through it.
     */
    @DbColumn(index = R.id.lv)
    PullToRefreshListView listView;

    /**
     * Assigned once in initViews and afterwards changed only in place with clear and addAll, so
     * the adapter built from it keeps seeing the same instance.
     */
    public List<Release> releases;

    ReleaseAdapter adapter;

    /**==================================对未选频道进行的操作===============================*/
    @DbColumn(index = R.id.rl)
    private RelativeLayout emptyLayout;
    @DbColumn(index = R.id.bt_new_release)
    private Button newReleaseButton;
    @DbColumn(index = R.id.bt_new_tag)
    private Button newTagButton;
    /**==================================对未选频道进行的操作===============================*/

    private static final int STATE_LIST_EMPTY = 1;//列表为空
    /**
     * DynamicHandler passes these states as the literals 1, 2 and 3, so their values must stay in
     * step.
     */
    private static final int STATE_NO_NET = 2;//请求服务器失败，没有网络。
    private static final int STATE_LIST = 3;//刷新成功，列表有数据
    /**
     * REQUEST_REFRESH also becomes the message code 0 that DynamicHandler listens for.
     */
    private static final int REQUEST_REFRESH = 0;//下拉刷新的请求
    private static final int REQUEST_LOAD_MORE = 1;//加载更多的请求

    private RefreshTask refreshTask;
    private LoadMoreTask loadMoreTask;

    private Thread workerThread;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so messages run
     * on the looper of the thread that constructs the fragment.
     */
    public Handler handler = new DynamicHandler(this);

    @Override
    protected void initViews() {
        // The list and adapter must exist before loadLocalReleases fills the list and notifies the
        // adapter.
        releases = new ArrayList<Release>();
        adapter = new ReleaseAdapter(getActivity(),releases);
        listView.setAdapter(adapter);
        // Mode BOTH enables both pull-down refresh and pull-up load-more, which
        // DynamicPullListener handles.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new DynamicPullListener(this));
        listView.setOnItemClickListener(new DynamicItemClickListener(this));

        newReleaseButton.setOnClickListener(this);
        newTagButton.setOnClickListener(this);
        noNetImage.setOnClickListener(this);

        //初次进入发布界面，首先加载本地数据库
        loadLocalReleases();
        //然后从服务器刷新数据
        listView.autoRefresh();
    }

    /**
     * 加载本地数据库
     */
    private void loadLocalReleases(){
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        List<Release> inReleases = new ArrayList<Release>();

        // Selects this account's cached feed rows, those whose otherUsername is not empty;
        // DynamicRefreshRunnable rewrites exactly this set.
        Cursor cursor = databaseHelper.query("release", null, "username = ? and otherUsername <> ?", new String[]{UserDataManager.getInstance().account, ""}, null, null, null);

        LogUtils.logInfo("查询出来的cursor的长度：" + cursor.getCount());

        while(cursor.moveToNext()){
            inReleases.add(Release.cursor2release(getActivity(), cursor));
        }

        releases.addAll(inReleases);
        adapter.notifyDataSetChanged();
        cursor.close();
    }

    /**
     * 处理重新加载、新建发布和添加频道的点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击没有网络的图片，重新请求
            case R.id.iv_no_net:
                // Tapping the no-network image retries the first page behind a progress dialog
                // that httpRequestCallBack dismisses.
                DialogUtils.showProgressDialog(getActivity(), "加载信息", "正在加载...");
                refreshReleases();
                break;
            case R.id.bt_new_release://新建发布
                startActivity(new Intent(getActivity(), ChooseOneCategoryActivity.class));
                break;
            case R.id.bt_new_tag://添加频道
                startActivity(new Intent(getActivity(), SelectTagActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Requests items 0 to 20 for the account held by UserDataManager; the reply arrives in
     * httpRequestCallBack tagged REQUEST_REFRESH.
     */
    public void refreshReleases() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserDataManager.getInstance().account);
        params.put("start", "0");
        params.put("end", "20");
        HttpRequest.sendRequest("release/dynamicinfobyuid.do", params, this, REQUEST_REFRESH);
    }

    /**
     * Requests the page after the loaded items: with 20 items held, start is 20 and end is 40. The
     * user id comes from UserPrefs rather than UserDataManager.
     */
    public void loadMoreReleases(){
        UserPrefs userInfo = UserPrefs.getInstance(WerlinkApplication.getInstance());
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userInfo.getUserId());
        params.put("start", releases.size()+"");
        params.put("end", (releases.size()+20)+"");
        HttpRequest.sendRequest("release/dynamicinfobyuid.do", params, this, REQUEST_LOAD_MORE);
    }

    /**
     * The empty state is delegated to updateEmptyState, which may show the list or the channel
     * prompt instead of only the no-data image.
     */
    void setViewState(int state) {
        LogUtils.logInfo("设置状态：" + state);
        switch (state) {
            case STATE_LIST_EMPTY:
                noInfoImage.setVisibility(View.VISIBLE);
                noNetImage.setVisibility(View.GONE);
                updateEmptyState();
                break;
            case STATE_NO_NET:
                noInfoImage.setVisibility(View.GONE);
                noNetImage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case STATE_LIST:
                noNetImage.setVisibility(View.GONE);
                noInfoImage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 如果未设置完高校的信息，没有设置频道，则无法发表动态
     * @return  是否设置了
     */
    private boolean updateEmptyState() {
        // isSet becomes true only when at least one of the interest and career labels is not
        // blank.
        boolean isSet = false;//是否全部设置了

        String interest = UserPrefs.getInstance().getInterestlabel();
        String career = UserPrefs.getInstance().getCareerlabel();

        LogUtils.logInfo("interestLabel："+interest + "--careerLabel：" + career);

        // The channel prompt appears only when both labels are blank and no release is held; with
        // releases present the list stays visible even without channels.
        if(JsonResponseUtils.isBlank(interest) && JsonResponseUtils.isBlank(career)){//如果没有任何频道的信息
            if(releases.size() == 0){//如果动态为空，则显示未选频道的界面
                noInfoImage.setVisibility(View.GONE);
                noNetImage.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);//显示未选频道的界面
                newTagButton.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                noNetImage.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);//隐藏未选频道的界面
                newTagButton.setVisibility(View.GONE);
            }
        }else{
            listView.setVisibility(View.VISIBLE);
            noNetImage.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);//隐藏未选频道的界面
            newTagButton.setVisibility(View.GONE);
            isSet = true;
        }

        return isSet;
    }

    @Override
    public void httpRequestCallBack(String result, int which) {
        DialogUtils.dismissProgressDialog();
        switch (which) {
            case REQUEST_REFRESH:
                // Parsing and the database rewrite run on a new thread, and the result returns
                // through handler under the message code which, here 0.
                workerThread = new Thread(new DynamicRefreshRunnable(this, result, which));
                workerThread.start();
                break;
            case REQUEST_LOAD_MORE:
                // Load-more replies are parsed here without caching: null leaves the list
                // unchanged, an empty page shows a message, and a non-empty page is appended.
                List<Release> releases = ReleaseEngineImpl.parseDynamicReleases(result);
                if(releases != null){
                    if(releases.size() == 0){
                        WerlinkApplication.getInstance().showError("暂无更多加载内容");
                    }else{
                        this.releases.addAll(releases);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The refresh indicator is closed whatever the outcome so another pull can start.
                listView.onRefreshComplete();
                break;
        }
    }

    /**
     * 界面切换的时候，更新各种状态的改变。
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fbdt");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 界面切换的时候，更新各种状态的改变。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen re-evaluates the channel prompt and requests the first page
        // again.
        updateEmptyState();
        refreshReleases();
        MobclickAgent.onPageStart("fbdt");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo("发布动态隐藏状态：" + hidden);
        // Hide and show transactions call this instead of onPause and onResume, so the analytics
        // page start and end are paired here for that case.
        if(hidden){
            MobclickAgent.onPageEnd("fbdt");
        }else{
            MobclickAgent.onPageStart("fbdt");
        }
    }


    /**
     * 上拉加载更多数据的任务
     *
     */
    private class LoadMoreTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // The arguments must be Integers; the first two serve as the start and end of the
            // range.
            return loadReleases((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showLoadResult((List<Release>) result);
        }

        protected List<Release> loadReleases(Integer... stages) {
            // Runs on the background thread and appends straight into the shared list; it returns
            // null, so the screen is updated by notifyDataSetChanged in showLoadResult rather than
            // through the result.
            List<Release> releases = BeanFactory.createBean(ReleaseEngine.class).getDynamicReleases(
                    getActivity(), stages[0], stages[1]);
            if (releases != null) {
                ReleaseDynamicFragment.this.releases.addAll(releases);
            }
            return null;
        }

        protected void showLoadResult(List<Release> move) {
            // Runs on the main thread after doInBackground, closing the refresh indicator and
            // redrawing from the shared list; the argument is not read.
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    private class RefreshTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return loadReleases((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRefreshResult((List<Release>) result);
        }

        protected List<Release> loadReleases(Integer... stages) {
            // Arguments are ignored here; the range is always 0 to 20, and a non-null result
            // replaces the list contents.
            List<Release> releases = BeanFactory.createBean(ReleaseEngine.class).getDynamicReleases(
                    getActivity(), 0, 20);
            if (releases != null) {
                ReleaseDynamicFragment.this.releases.clear();
                ReleaseDynamicFragment.this.releases.addAll(releases);
            }
            return null;
        }

        protected void showRefreshResult(List<Release> move) {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

}
