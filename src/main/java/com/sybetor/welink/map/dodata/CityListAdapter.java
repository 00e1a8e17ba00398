/*
 * Backs a city list with four fixed hot-city rows, followed by the cities in the given list.
 * Section indices are the char codes of sort letters. getSectionForPosition gives a row's letter,
 * and getPositionForSection finds the first city with that letter. getView shows a letter header
 * only on the row where the two agree, so a list ordered by sort letters gets one header per
 * letter group.
 */
package com.sybetor.welink.map.dodata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * 城市列表，前四项为热点城市，其后按字母分组显示
 */

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> cities = null;

    private String[] hotCities = {"北京", "上海", "广州", "深圳"};

    public void setCities(List<SortModel> list) {
        this.cities = list;
        notifyDataSetChanged();
    }

    public CityListAdapter(Context context, List<SortModel> list) {
        super();
        this.context = context;
        this.cities = list;
    }

    @Override
    public int getCount() {
        // The four extra rows are the hot cities; cities must be non-null here.
        return this.cities.size() + 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SortModel mContent = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.divider1 = convertView.findViewById(R.id.view1);
            viewHolder.divider2 = convertView.findViewById(R.id.view2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 去掉热点城市后在城市列表中的位置
        int mPosition = position - 4;
        // Only row 0 gets the hot-city header. Rows 1 to 3 reach the next test with mPosition -3
        // to -1, while section 0 matches no city and returns -10, so they fall through to the
        // hidden branch.
        if (position <= 0) { // 检查热点城市
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText("热点城市");
            viewHolder.divider1.setVisibility(View.VISIBLE);
        } else if (mPosition == getPositionForSection(getSectionForPosition(position))) { // 检查非热点城市
            mContent = this.cities.get(mPosition);
            String sortString = mContent.getSortLetters();
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(sortString);
            viewHolder.divider1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.divider1.setVisibility(View.GONE);
        }
        if (position >= 4) {
            viewHolder.title.setText(this.cities.get(position - 4).getName());
        } else {
            viewHolder.title.setText(this.hotCities[position]);
        }
        return convertView;
    }

    final static class ViewHolder {
        TextView title;
        TextView catalog;
        private View divider1, divider2;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        for (int i = 0; i < this.cities.size(); i++) {
            String sortStr = this.cities.get(i).getSortLetters();
            // Only the candidate letter is uppercased; the section passed in is compared as given.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // No adapter row maps to -10 (mPosition is never below -4), so getView shows no header
        // when nothing is found.
        return -10;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 4) { // 热点城市
            return 0;
        } else {
            // 除了头部之外字母位置
            return this.cities.get(position - 4).getSortLetters().charAt(0);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
