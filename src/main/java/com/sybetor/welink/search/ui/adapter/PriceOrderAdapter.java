/*
 * Supplies the rows of a price-order dropdown from a list of strings; each row's views are
 * recycled through a ViewHolder kept in the view's tag, and the item's string is the only content
 * bound.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * 描述：搜索时价格排序控件
 */
public class PriceOrderAdapter extends BaseAdapter {
    /*********************Field*********************/
    private Context context;
    /**
     * Held by reference, so the dropdown shows later changes only after notifyDataSetChanged.
     */
    private List<String> items;

    /*********************Constructor*********************/
    public PriceOrderAdapter(Context context, List<String> items) {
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
        // Row position serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its children
        // are looked up once; otherwise the cached holder is reused.
        if (view == null) {
            view = View.inflate(context,R.layout.item_find_search_price_order_spinner,null);
            holder = new ViewHolder();

            holder.textView = (TextView) view.findViewById(R.id.priceOrderType_itemPriceOrder);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.selectedIcon_itemPriceOrder);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(items.get(position));
        return view;
    }

    /*********************Inner class*********************/
    private static class ViewHolder {
        private TextView textView;
        private ImageView selectedIcon;
    }
}
