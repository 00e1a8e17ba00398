/*
 * Shows area items in the grid cell layout with single selection: the cell at selectedIndex gets
 * the cor1 background and all others white.
 */
package com.sybetor.welink.release.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;

public class AreaSelectAdapter extends BaseListAdapter<SelectAreaLevelItemBean> {

    /**
     * -1 matches no position, so no cell is highlighted until setSelectedIndex is given a valid
     * index.
     */
    private int selectedIndex = -1;

    public AreaSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AreaSelectHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_area_gridview, null);
            holder = new AreaSelectHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_gridview_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaSelectHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class AreaSelectHolder {
        TextView nameView;

        public void bind(int position) {
            SelectAreaLevelItemBean itemBean = getItem(position);
            if (itemBean != null) {
                nameView.setText(itemBean.infoString);
                // The else branch resets recycled cells to white so that an old highlight does not
                // stay on a cell now showing another item.
                if (position == selectedIndex) {
                    nameView.setBackgroundResource(R.color.cor1);
                    nameView.setText(itemBean.infoString);
                } else {
                    nameView.setBackgroundResource(R.color.white);
                    nameView.setText(itemBean.infoString);
                }
            }
        }
    }

    /**
     * Saves the new index and calls notifyDataSetChanged so visible cells rebind with the new
     * highlight; passing -1 clears it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
