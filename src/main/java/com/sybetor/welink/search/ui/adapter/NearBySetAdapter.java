/*
 * Feeds a ListView of nearby settings; each row shows a category, a formatted date and a list of
 * AttrPair label/value pairs. getView inflates a row and caches its child views in a ViewHolder,
 * then bindView rebuilds the attribute rows from scratch on every call. The first four pairs go
 * into attrContainer and the rest into the collapsed moreContainer. A new MoreDetailClickListener
 * bound to the row's holder toggles moreContainer through the moreText label, which is why the
 * holder fields it touches are package-visible.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.AttrPair;
import com.sybetor.welink.search.domain.NearBySetBean;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

/**
 * 描述：看附近的设置界面
 */
public class NearBySetAdapter extends BaseAdapter {
    /*********************Field*********************/
    private Context context;
    private List<NearBySetBean> items;

    /*********************Constructor*********************/
    public NearBySetAdapter(Context context, List<NearBySetBean> items) {
        this.context = context;
        this.items = items;
    }

    /*********************Implementation of BaseAdapter*********************/
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_find_near_set_lv, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) view.findViewById(R.id.category_itemNearBySet);
            holder.timeView = (TextView) view.findViewById(R.id.time_itemNearBySet);
            holder.attrContainer = (LinearLayout) view.findViewById(R.id.ll4_itemNearBySet);
            holder.moreContainer = (LinearLayout) view.findViewById(R.id.ll_more__itemNearBySet);
            holder.moreText = (TextView) view.findViewById(R.id.moreTv_itemNearBySet);
            holder.showMoreIcon = (ImageView) view.findViewById(R.id.showWhileGoneMoreTv_itemNearBySet);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(ViewHolder holder, int position) {
        NearBySetBean bean = items.get(position);

        //标题
        holder.titleView.setText(bean.getCategory());

        String fmtTime;
        //时间
        fmtTime = TimeUtils.formatDate(Long.parseLong(bean.getDate()));
        holder.timeView.setText(fmtTime);

        //默认隐藏属性容器
        holder.attrContainer.setVisibility(View.GONE);
        holder.moreContainer.setVisibility(View.GONE);

        holder.moreText.setVisibility(View.GONE);

        /*设置showMore*/
        List<AttrPair> attrList = bean.getAttrList();
        // Clearing both containers first keeps a recycled row from piling up child views from
        // earlier items.
        holder.attrContainer.removeAllViews();
        holder.moreContainer.removeAllViews();
        // The loop runs in order, so its last pass sets the final state. With 6 pairs, indices 0-3
        // fill attrContainer and show showMoreIcon, then 4 and 5 fill moreContainer, show the
        // moreText label and hide the icon. With 3 pairs the label stays hidden, and an empty list
        // leaves both containers hidden.
        for (int i = 0; i < attrList.size(); i++) {
            //前4个显示在常规容器中
            if (i < 4) {
                holder.attrContainer.setVisibility(View.VISIBLE);
                holder.moreText.setVisibility(View.GONE);
                holder.showMoreIcon.setVisibility(View.VISIBLE);

                // With a null parent, layout_ attributes on the inflated root are ignored, and
                // addView gives the child the container's default params.
                View childView = View.inflate(context, R.layout.item_find_near_set_relative, null);
                TextView leftTv = (TextView) childView.findViewById(R.id.left_itemNearBySet);
                TextView rightTv = (TextView) childView.findViewById(R.id.right_itemNearBySet);
                leftTv.setText(attrList.get(i).getLeft());
                rightTv.setText(attrList.get(i).getRight());
                holder.attrContainer.addView(childView);
            }
            //隐藏的属性，需要设置显示的按钮
            if (i >= 4) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.showMoreIcon.setVisibility(View.GONE);

                View childView = View.inflate(context, R.layout.item_find_near_set_relative_more, null);
                TextView leftTv = (TextView) childView.findViewById(R.id.leftMore_itemNearBySet);
                TextView rightTv = (TextView) childView.findViewById(R.id.rightMore_itemNearBySet);
                leftTv.setText(attrList.get(i).getLeft());
                rightTv.setText(attrList.get(i).getRight());
                holder.moreContainer.addView(childView);
            }
        }

        //bindShowMoreAction
        holder.moreText.setOnClickListener(new MoreDetailClickListener(this,holder));
    }

    /*********************Inner class*********************/
    static class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private LinearLayout attrContainer;
        LinearLayout moreContainer;
        TextView moreText;
        private ImageView showMoreIcon;

        private ViewHolder() {}
    }


}
