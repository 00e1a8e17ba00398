/*
 * Feeds a ListView of nearby information posts from a list of NearByInfoBean, one recycled row per
 * item. getView inflates item_find_near_info only for a new row and caches its child views in a
 * ViewHolder stored as the view's tag. bindView then sets every field on each call, because a
 * reused row still carries the previous item's text, sizes and visibility. Image taps go to one
 * shared NearByImageClickListener, which starts activities through this adapter's package-visible
 * context field.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.NearByInfoBean;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

/**
 * 描述：看附近的信息显示界面
 */
public class NearByInfoAdapter extends BaseAdapter {

    /*********************Field*********************/
    Context context;
    /**
     * Held by reference, not copied, so changes made by the owner show after notifyDataSetChanged.
     */
    private List<NearByInfoBean> items;
    private MyImgs.OnImageClickListener imageClickListener;

    /*********************Constructor*********************/
    public NearByInfoAdapter(Context context, List<NearByInfoBean> items) {
        this.context = context;
        this.items = items;
        // One listener instance serves every row and reads context back from this adapter when a
        // tap arrives.
        imageClickListener = new NearByImageClickListener(this);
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
        // The row position doubles as its id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_find_near_info, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) view.findViewById(R.id.title_itemNearInfo);
            holder.timeView = (TextView) view.findViewById(R.id.time_itemNearInfo);
            holder.priceView = (TextView) view.findViewById(R.id.myPrice_itemNearInfo);
            holder.tagView = (TextView) view.findViewById(R.id.myTag_itemNearInfo);
            holder.imgs = (MyImgs) view.findViewById(R.id.myImgs_itemNearInfo);
            holder.linePriceView = (ImageView) view.findViewById(R.id.linePrice_nearByInfo);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position,holder);
        return view;
    }

    private void bindView(int position,ViewHolder holder) {
        NearByInfoBean bean = items.get(position);

        //标题
        holder.titleView.setText(bean.getInfotitle());
        holder.titleView.setTag(position);

        //时间
        String fmtTime = null;
        // Prefers the refresh date and falls back to the original date; whichever is used must
        // parse as a long, or parseLong throws NumberFormatException.
        if (!JsonResponseUtils.isBlank(bean.getRefreshdate())) {
            fmtTime = TimeUtils.formatDate(Long.parseLong(bean.getRefreshdate()));
        }else {
            fmtTime = TimeUtils.formatDate(Long.parseLong(bean.getDate()));

        }

        holder.timeView.setText(fmtTime);

        List<String> picPathList = bean.getUrlList();
        holder.imgs.showImages(picPathList,bean.getPos());
        // The listener is set again on every bind because the MyImgs view is recycled with the
        // row.
        holder.imgs.setClickListener(imageClickListener);

        //默认隐藏价格标签和显示tag
        hidePriceFields(holder);

        // Price and tag are hidden first, so each branch below only turns on what it shows; the
        // tag stays hidden in both the "不限" case and the blank case.
        String price = bean.getMyPrice();
        if (!JsonResponseUtils.isBlank(price)) {
            if (price.equals("不限")) {
                //不限则显示在价格的位置
                holder.linePriceView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText("不限");
                holder.tagView.setText("");
            } else {
                holder.linePriceView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);

                // A price of 16 or more characters is drawn at size 17 and anything shorter at 21;
                // one-argument setTextSize uses scaled pixels.
                if (price.length() >= 16) {
                    holder.priceView.setTextSize(17);
                } else {
                    holder.priceView.setTextSize(21);
                }

                holder.priceView.setText(price);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(bean.getMyTag());
            }
        }else {
            //如果价格为空的话，不仅要隐藏，还要设置控件空的，以免复用出错
            holder.linePriceView.setVisibility(View.GONE);
            holder.priceView.setText("");
            // Setting the size back to 21 undoes a 17 left by a long price on the row's previous
            // item.
            holder.priceView.setTextSize(21);
            holder.tagView.setText("");
        }

    }

    /*********************Methods*********************/
    //隐藏价格和标签
    private void hidePriceFields(ViewHolder holder) {
        // Only priceView and tagView are hidden here; the caller's branches set linePriceView.
        holder.priceView.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
    }



    /*********************Inner class*********************/
    private static class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView priceView;
        private TextView tagView;
        private MyImgs imgs;
        private ImageView linePriceView;
    }


}
