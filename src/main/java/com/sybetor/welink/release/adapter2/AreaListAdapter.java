/*
 * Shows area items in a single-choice list, marking the row at selectedIndex with the cor11
 * background and every other row white.
 */
package com.sybetor.welink.release.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;

public class AreaListAdapter extends BaseListAdapter<SelectAreaLevelItemBean> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public AreaListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AreaListHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.area_listview_item, null);
            holder = new AreaListHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_area_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaListHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class AreaListHolder {
        TextView nameView;

        public void bind(int position) {
            SelectAreaLevelItemBean itemBean = getItem(position);
            if (itemBean != null) {
                // Both branches set the background because a recycled row may still carry the
                // highlight from its earlier position.
                if (position == selectedIndex) {
                    nameView.setBackgroundResource(R.color.cor11);
                    nameView.setText(itemBean.infoString);
                } else {
                    nameView.setBackgroundResource(R.color.white);
                    nameView.setText(itemBean.infoString);
                }
            }
        }
    }

    /**
     * Stores the index and calls notifyDataSetChanged so visible rows rebind and the highlight
     * moves; an index outside the list leaves every row white.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
