/*
 * Shows area items in a grid with one text cell per item showing its infoString, and reuses
 * recycled cells through a holder kept in the view tag.
 */
package com.sybetor.welink.release.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;

public class AreaGridAdapter extends BaseListAdapter<SelectAreaLevelItemBean> {

    private int selectedIndex = 0;

    public AreaGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AreaGridHolder holder = null;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its TextView cached in the tag; recycled cells skip the lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_area_gridview, null);
            holder = new AreaGridHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_gridview_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaGridHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class AreaGridHolder {
        TextView nameView;

        public void bind(int position) {
            SelectAreaLevelItemBean itemBean = getItem(position);
            // getItem returns null past the end of the list, and the cell then keeps its previous
            // text.
            if (itemBean != null) {
                nameView.setText(itemBean.infoString);
            }
        }
    }

}
