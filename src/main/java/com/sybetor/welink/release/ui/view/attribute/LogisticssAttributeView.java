/*
 * Provides a form attribute for choosing a service type from strarr and any number of company
 * names from the set that belongs to it. A dialog shows two tabs over a grid of checkable names,
 * and switching tabs refills the shared list with the other set, all unchecked. The confirmed
 * state is itmpold (tab) and ilist (checked indices), while itmpnew and the flags in list hold
 * edits made in the dialog. Confirm copies the edits into the confirmed state, and cancel and
 * setValue copy the confirmed state back through restoreConfirmed.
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

@DbColumn(index = R.layout.logisticss_layout)
public class LogisticssAttributeView extends AttributeView implements View.OnClickListener {

    /**
     * Positions in these arrays are what ilist stores, so an index only means something together
     * with the tab in itmpold.
     */
    private String[] inexpress = {"EMS", "顺丰", "申通", "圆通", "韵达", "中通", "天天 "};
    private String[] outexpress = {"EMS", "TNT", "UPS", "FDX", "DHL", "GLEX"};

    private String stri = "";
    private List<LogisticssItem> list = new ArrayList<LogisticssItem>();
    private List<Integer> ilist = new ArrayList<Integer>();

    @DbColumn(index = R.id.logistics_tv)
    private TextView logistics_tv;
    @DbColumn(index = R.id.logistics_et)
    EditText logistics_et;
    private LinearLayout ll_dialog;
    private Dialog dialog;
    private TextView in;
    private TextView out;
    private LogisticssGridAdapter adapter;
    /**
     * Tab of the last confirmed or restored selection: 0 for strarr[0], 1 for strarr[1].
     */
    private int itmpold = 0;
    private View inv, outv;
    private TextView btq;
    private TextView btr;
    private GridView gridview;

    /**
     * Tab shown in the dialog right now; getValue also uses it to pick the service type.
     */
    private int itmpnew = 0;

    private String[] strarr = {"国内、同城快递", "国际快递"};

    /**
     * Starts on the first tab's names with nothing checked, which matches the zero tab indices and
     * the empty ilist.
     */
    public LogisticssAttributeView(BaseActivity context, Attribute attribute) {
        super(context, attribute);
        this.attrName = "";
        initlist(inexpress);
        logistics_et.setOnClickListener(new LogisticssOpenDialogListener(this));
        logistics_et.setOnFocusChangeListener(new LogisticssFocusListener(this));
    }

    @Override
    public Map<String, String> getValue() {
        // Reads the live flags in list and the live tab itmpnew, so unconfirmed edits are returned
        // too. For example, on tab 1 with items 2 and 4 checked, 服务类型 is strarr[1] and 快递公司 is
        // outexpress[2] and outexpress[4] joined by a comma; with nothing checked 快递公司 is the
        // empty string.
        Map<String, String> map = new HashMap<String, String>();
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                s += (list.get(i).getName().toString() + ",");
            }
        }
        s = ("".equals(s) ? s : s.substring(0, s.length() - 1));
        map.put("服务类型", strarr[itmpnew]);
        map.put("快递公司", s);
        return map;
    }


    @Override
    public void setValue(Map<String, String> map) {
        // The company names are put back into the text field, and the service type and the check
        // states are restored from the map as the confirmed selection.
        String s = map.get("快递公司");
        logistics_et.setText(s);
        // Any service type other than exactly strarr[1], a missing one included, selects tab 0.
        itmpold = strarr[1].equals(map.get("服务类型")) ? 1 : 0;
        String[] names = itmpold == 1 ? outexpress : inexpress;
        ilist.clear();
        if (s != null) {
            String[] parts = s.split(",");
            // Walks the names in array order and keeps each index whose name appears among the
            // parts, so ilist is ascending and free of duplicates; parts that are not on the
            // chosen tab are dropped.
            for (int i = 0; i < names.length; i++) {
                for (String n : parts) {
                    if (names[i].equals(n)) {
                        ilist.add(i);
                        break;
                    }
                }
            }
        }
        // Applies the restored tab and indices to itmpnew and list.
        restoreConfirmed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Cancel restores the last confirmed tab and checks before closing the dialog.
            case R.id.btr: {
                btr.setBackgroundResource(R.color.cor1);
                restoreConfirmed();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                break;
            }

            case R.id.btq: {
                btq.setBackgroundResource(R.color.cor1);
                // Confirm records the checked indices as the new confirmed set and writes the same
                // names, comma-joined, into the text field.
                ilist.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        ilist.add(i);
                    }
                }
                String s = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        s += (list.get(i).getName().toString() + ",");
                    }
                }
                s = ("".equals(s) ? s : s.substring(0, s.length() - 1));

                logistics_et.setText(s);
                // Committing the tab together with the indices keeps ilist and itmpold describing
                // the same name set, which restoreConfirmed relies on.
                itmpold = itmpnew;
                dialog.dismiss();
                break;
            }

            case R.id.in: {
                // Switching tabs drops every check on the tab being left, because initlist
                // rebuilds all items unchecked; tapping the tab already shown does nothing, and
                // confirmed state is untouched until confirm.
                if (itmpnew != 0) {
                    inv.setBackgroundResource(R.color.cor1);
                    outv.setBackgroundResource(R.color.white);
                    initlist(inexpress);
                    itmpnew = 0;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.out: {
                if (itmpnew != 1) {
                    itmpnew = 1;
                    inv.setBackgroundResource(R.color.white);
                    outv.setBackgroundResource(R.color.cor1);
                    initlist(outexpress);
                    adapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /**
     * Each call builds a new Dialog and adapter; the tab highlight follows the confirmed itmpold,
     * while the grid shows list as it stands.
     */
    final void Dialog(EditText name, Context context) {
        ll_dialog = (LinearLayout) View.inflate(context, R.layout.dialog_logisticss, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll_dialog);
        gridview = (GridView) ll_dialog.findViewById(R.id.gridview);
        btq = (TextView) ll_dialog.findViewById(R.id.btq);
        btr = (TextView) ll_dialog.findViewById(R.id.btr);
        in = (TextView) ll_dialog.findViewById(R.id.in);
        out = (TextView) ll_dialog.findViewById(R.id.out);
        inv = ll_dialog.findViewById(R.id.inv);
        outv = ll_dialog.findViewById(R.id.outv);
        if (itmpold == 1) {
            outv.setBackgroundResource(R.color.cor1);
            inv.setBackgroundResource(R.color.white);
        } else {
            inv.setBackgroundResource(R.color.cor1);
            outv.setBackgroundResource(R.color.white);
        }

        // The adapter holds list itself, and initlist refills that same object, so a tab switch
        // needs only notifyDataSetChanged to show the new names.
        adapter = new LogisticssGridAdapter(list);
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(gridview);

        in.setOnClickListener(this);
        out.setOnClickListener(this);
        btq.setOnClickListener(this);
        btr.setOnClickListener(this);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears and refills list in place rather than replacing it, which keeps the adapter's
     * reference valid; every item starts unchecked.
     */
    private void initlist(String[] str) {
        list.clear();
        for (int i = 0; i < str.length; i++) {
            LogisticssItem item = new LogisticssItem();
            item.setChecked(false);
            item.setName(str[i]);
            list.add(item);
        }
    }

    /**
     * Rebuilds list for the confirmed tab and re-checks each stored index. Every index in ilist
     * must fit that tab's array, which holds for indices stored by setValue and by confirm.
     */
    private void restoreConfirmed() {
        itmpnew = itmpold;
        initlist(itmpold == 1 ? outexpress : inexpress);
        for (int i : ilist) {
            list.get(i).setChecked(true);
        }
    }

    /**
     * Fixes the grid height to the sum of the first three item views' measured heights, each
     * measured with unspecified specs; the adapter must hold at least three items, as both name
     * arrays do. With no adapter the grid is left as is.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = 3;// 参与计算的行数
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    private class LogisticssGridAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private List<LogisticssItem> items;

        public LogisticssGridAdapter(List<LogisticssItem> list1) {
            // Keeps the caller's list rather than a copy, so toggles and refills are shared with
            // the enclosing view.
            this.items = list1;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.dialog_logistics_adapter, null);
                viewholder.text = (TextView) convertView.findViewById(R.id.content);
                viewholder.image = (ImageView) convertView.findViewById(R.id.image);
                viewholder.layout = (LinearLayout) convertView.findViewById(R.id.lin);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            viewholder.text.setText(items.get(position).getName().toString());
            if (items.get(position).isChecked()) {
                viewholder.image.setImageResource(R.drawable.sl_check);
            } else {
                viewholder.image.setImageResource(R.drawable.sl_blank);
            }
            // Binding the position on every bind lets one click handler serve all recycled rows.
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
                    // The toggle lands in the shared list at once, but it is only confirmed once
                    // the confirm button copies the checked indices into ilist.
                    if (items.get((Integer) v.getTag()).isChecked()) {
                        items.get((Integer) v.getTag()).setChecked(false);
                    } else {
                        items.get((Integer) v.getTag()).setChecked(true);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * One selectable company name and its check flag.
     */
    private class LogisticssItem {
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
