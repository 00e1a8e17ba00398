/*
 * Applies a tap on a row to the adapter's selection and to that row's tick. MODE_SINGLE toggles
 * one value, and MODE_MULTI toggles values up to a cap of three. MODE_UNLIMITED adds an exclusive
 * "不限" entry: picking it clears the other values, and picking another value drops it. The row's
 * ItemHolder comes from the tag set in AttributeAdapter.getView, and the static unlimitedChecked
 * flag is shared with AttributePopup.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.MODE_MULTI;
import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.MODE_SINGLE;
import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.MODE_UNLIMITED;
import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.unlimitedChecked;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.AttributeAdapter;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.AttributeAdapter.ItemHolder;
import com.sybetor.welink.utils.LogUtils;

class ItemClickListener implements OnItemClickListener{
    private final int mode;
    private final AttributeAdapter adapter;
    private final String[] items;

    ItemClickListener(int mode, AttributeAdapter adapter, String[] items){
        this.mode = mode;
        this.adapter = adapter;
        this.items = items;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LogUtils.logInfo("点击了条目");
        // The tapped view is the bound row, so its holder and icon match position.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (mode == MODE_MULTI) {
            if (adapter.selectedMulti.contains(items[position])) {
                adapter.selectedMulti.remove(items[position]);
                adapter.updateCheckState(holder, false);
            } else {
                // With three already chosen, a new pick only shows the error and leaves the
                // selection unchanged.
                if (adapter.selectedMulti.size() == 3) {
                    WerlinkApplication.getInstance().showError("最多选三个");
                    return;
                }
                adapter.selectedMulti.add(items[position]);
                adapter.updateCheckState(holder, true);
            }
        } else if (mode == MODE_SINGLE) {
            if (items[position].equals(adapter.selectedSingle)) {
                // Clearing uses "" and not null; getView treats both as blank.
                adapter.selectedSingle = "";
                adapter.updateCheckState(holder, false);
            } else {
                // holder.value equals items[position], because getView sets both from the same
                // element.
                adapter.selectedSingle = holder.value;
                adapter.updateCheckState(holder, true);
            }
        } else if (mode == MODE_UNLIMITED) {
            if (holder.value.equals("不限")) {
                LogUtils.logInfo("点击的是不限:" + holder.value);
                if (adapter.selectedMulti.contains(items[position])) {
                    LogUtils.logInfo("取消选择:" + holder.value);
                    adapter.selectedMulti.remove(items[position]);
                    adapter.updateCheckState(holder, false);
                    unlimitedChecked = false;
                } else {
                    LogUtils.logInfo("选择:" + holder.value);
                    // Clears every other value, then refreshes the list so other rows lose their
                    // ticks, since updateCheckState only changes this row.
                    adapter.selectedMulti.clear();
                    adapter.selectedMulti.add(holder.value);
                    adapter.notifyDataSetChanged();
                    unlimitedChecked = true;
                    adapter.updateCheckState(holder, true);
                }
            } else {
                LogUtils.logInfo("点击的是:" + holder.value);
                if (adapter.selectedMulti.contains(items[position])) {
                    LogUtils.logInfo("取消选择:" + holder.value);
                    adapter.selectedMulti.remove(items[position]);
                    adapter.updateCheckState(holder, false);
                } else {
                    // Drops "不限" and redraws so its tick clears before the new value is added.
                    if (unlimitedChecked) {
                        adapter.selectedMulti.remove("不限");
                        adapter.notifyDataSetChanged();
                    }
                    // The cap is checked after "不限" is removed: ["不限"] becomes empty, so the new
                    // value fits.
                    if (adapter.selectedMulti.size() == 3) {
                        WerlinkApplication.getInstance().showError("最多选三个");
                    } else {
                        LogUtils.logInfo("选择:" + holder.value);
                        adapter.selectedMulti.add(items[position]);
                        adapter.updateCheckState(holder, true);
                    }
                }
            }
        }
    }

}
