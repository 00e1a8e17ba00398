/*
 * Provides a form attribute whose value is a comma-joined choice of transport modes, picked from a
 * fixed set of six names. The list of LogisticsItem entries holds one checked flag per name;
 * getValue reads it, setValue rewrites it, and the grid adapter toggles it inside the dialog.
 * Dialog builds a new popup over that same list on each call, so earlier checks show again, and
 * ilist records the indices checked by the last setValue.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:运输方式自定义属性
 */
@DbColumn(index = R.layout.logistics_layout)
public class LogisticsAttributeView extends AttributeView {
    @DbColumn(index = R.id.logistics_tv)
    private TextView logistics_tv;
    @DbColumn(index = R.id.logistics_et)
    EditText logistics_et;
    private LinearLayout ll_dialog;
    private GridView gridview;
    /**
     * The order of these names sets the item positions in list, and so the indices that setValue
     * stores in ilist.
     */
    private String[] str = {"公路", "铁路", "空运", "河运", "海运", "多式联运"};
    private String stri = "";
    Dialog dialog;
    List<LogisticsItem> list = new ArrayList<LogisticsItem>();
    List<Integer> ilist = new ArrayList<Integer>();
    LogisticsGridAdapter adapter;

    /**
     * initlist runs before the listeners are attached, so all six names sit in list, unchecked,
     * before the field can open the dialog; logistics_et is used right after super returns and
     * must be non-null by then.
     */
    public LogisticsAttributeView(BaseActivity context, Attribute attribute) {
        super(context, attribute);
        this.attrName = "";
        initlist();
        logistics_et.setOnClickListener(new LogisticsOpenDialogListener(this));
        logistics_et.setOnFocusChangeListener(new LogisticsFocusListener2(this));
    }

    @Override
    public Map<String, String> getValue() {
        // Joins the names of checked items in list order and trims the trailing comma: checking 公路
        // and 海运 builds "公路,海运," and stores "公路,海运". With nothing checked the value is the empty
        // string, not null.
        Map<String, String> map = new HashMap<String, String>();
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                s += (list.get(i).getName().toString() + ",");
            }
        }
        map.put("运输方式选择", "".equals(s) ? s : s.substring(0, s.length() - 1));
        return map;
    }

    @Override
    public void setValue(Map<String, String> map) {
        // This fills the text field and marks the matching entries in list as checked, so getValue
        // reflects the text that was restored here.
        String s = map.get("运输方式选择");
        logistics_et.setText(s);
        // Resets every item to unchecked first, so checks from an earlier value do not carry over.
        initlist();
        ilist.clear();
        if (s != null) {
            // Each part is matched exactly against the item names; unknown parts are ignored and a
            // repeated part just checks the same item again, so "公路,海运" checks items 0 and 4.
            for (String part : s.split(",")) {
                for (LogisticsItem item : list) {
                    if (item.getName().equals(part)) {
                        item.setChecked(true);
                    }
                }
            }
        }
        // ilist ends up with the checked indices in ascending order, [0, 4] for that example.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                ilist.add(i);
            }
        }
    }

    /**
     * Each call inflates a new layout and replaces dialog, gridview and adapter; the adapter reads
     * the shared list, so the grid opens with the current checks, and the confirm listener is also
     * handed the target EditText.
     */
    final void Dialog(EditText name, Context context) {
        ll_dialog = (LinearLayout) View.inflate(context, R.layout.dialog_logistics, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll_dialog);
        gridview = (GridView) ll_dialog.findViewById(R.id.gridview);
        TextView queding = (TextView) ll_dialog.findViewById(R.id.btq);
        TextView qingkong = (TextView) ll_dialog.findViewById(R.id.btr);

        adapter = new LogisticsGridAdapter();
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(gridview, 4);
        queding.setOnClickListener(new LogisticsSelectConfirmListener(this, queding, name));
        qingkong.setOnClickListener(new LogisticsRestoreListener(this, qingkong));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void initlist() {
        list.clear();
        for (int i = 0; i < str.length; i++) {
            LogisticsItem item = new LogisticsItem();
            item.setChecked(false);
            item.setName(str[i]);
            list.add(item);
        }
    }

    /**
     * Fixes the grid height to the sum of the measured heights of the adapter's first three item
     * views, each measured with unspecified specs (0). The adapter must return at least three
     * items, which the six-name list does; with no adapter the grid is left as is.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView, int col) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = 3;
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    // Grid of selectable items; tapping a row toggles its check state
    class LogisticsGridAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogisticsGridAdapter.ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new LogisticsGridAdapter.ViewHolder();
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.dialog_logistics_adapter, null);
                viewholder.text = (TextView) convertView.findViewById(R.id.content);
                viewholder.image = (ImageView) convertView.findViewById(R.id.image);
                viewholder.layout = (LinearLayout) convertView.findViewById(R.id.lin);
                convertView.setTag(viewholder);
            } else {
                viewholder = (LogisticsGridAdapter.ViewHolder) convertView.getTag();
            }

            viewholder.text.setText(list.get(position).getName().toString());

            if (list.get(position).isChecked()) {
                viewholder.image.setImageResource(R.drawable.sl_check);
            } else {
                viewholder.image.setImageResource(R.drawable.sl_blank);
            }
            // The position is re-stored on every bind because recycled rows move between
            // positions, and the click handler reads it back to find the item.
            viewholder.layout.setTag(position);
            viewholder.layout.setOnClickListener(this);
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView image;
            LinearLayout layout;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin:
                    // Flips the flag in list directly, so getValue sees the change at once, then
                    // redraws the grid to swap the check image.
                    if (list.get((Integer) v.getTag()).isChecked()) {
                        list.get((Integer) v.getTag()).setChecked(false);
                    } else {
                        list.get((Integer) v.getTag()).setChecked(true);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * One transport mode: its display name and whether it is selected.
     */
    class LogisticsItem {
        private boolean checked;
        private String name;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
