/*
 * Shows one row per ShowResultListBean, each a single TextView phrase built around the bean's
 * category name, with views recycled through a ViewHolder stored in the row's tag.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.ShowResultListBean;

import java.util.List;

/**
 * 描述：快速搜索界面
 */
public class ResultListAdapter extends BaseAdapter {

    /*********************Constructor*********************/
    public ResultListAdapter(Context context, List<ShowResultListBean> items) {
        this.context = context;
        this.items = items;
    }

    /*********************Fields*********************/
    private Context context;
    private List<ShowResultListBean> items;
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
        // Ids are plain positions.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context,R.layout.item_reslutlist_lv,null);
            holder = new ViewHolder();

            holder.catNameView = (TextView) view.findViewById(R.id.leimuKey_itemResultList);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Wraps the name in quotes inside the phrase: a category name 手机 gives 在"手机"分类, and a null
        // name prints as null.
        holder.catNameView.setText("在\""+items.get(position).getCatName()+"\""+"分类");
        // Stores the row position on the text view, overwriting the value left by any earlier item
        // this recycled row held.
        holder.catNameView.setTag(position);

        return view;
    }

    /*********************Inner class*********************/
    private static class ViewHolder {
        private TextView catNameView;
    }
}
