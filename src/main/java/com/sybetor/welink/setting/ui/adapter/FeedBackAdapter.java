/*
 * Binds a list of FeedBackInfo entries to rows built from feedback_listview_item, showing each
 * entry's content and its time formatted by TimeUtils. Rows are inflated once and reused through a
 * holder kept in the view's tag. getItem returns null and every id is 0, so callers cannot get
 * entries back through the adapter and must use their own list.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.dodate.FeedBackInfo;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

    private List<FeedBackInfo> feedBacks;
    private Context context;

    public FeedBackAdapter(Context context, List<FeedBackInfo> feedBacks) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up after
        // notifyDataSetChanged.
        this.feedBacks = feedBacks;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return feedBacks.size();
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
    public View getView(int position, View view, ViewGroup parent) {

        FeedBackHolder holder;
        if (view == null) {
            holder = new FeedBackHolder();
            view = View.inflate(context, R.layout.feedback_listview_item, null);

            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll);

            view.setTag(holder);


        }else{
            holder = (FeedBackHolder) view.getTag();
        }

        FeedBackInfo feedBack = feedBacks.get(position);

        // The cast needs the row layout's parent to give MarginLayoutParams; the 15 px side
        // margins are set again on every bind, recycled rows included.
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) holder.layout.getLayoutParams();
        params1.setMargins(15, 0, 15, 0);
        holder.layout.setLayoutParams(params1);
        holder.content.setText(feedBack.getContent());
        // Appending "" makes the argument a String whatever type formatTime returns.
        holder.date.setText(TimeUtils.formatTime(feedBack.getTime()) + "");

        return view;
    }

    private class FeedBackHolder {
        private TextView title,content,date;
        public LinearLayout layout;

    }

}
