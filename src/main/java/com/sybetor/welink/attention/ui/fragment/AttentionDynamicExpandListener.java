package com.sybetor.welink.attention.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.attention.ui.attribute.AttentionAttributeView;
import com.sybetor.welink.release.adapter.FieldMapParser;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Toggles a dynamic's attribute panel, keyed off the button's current label: "更多细节" means
 * collapsed, so a click expands it, and any other label collapses it back to a three-row preview.
 */
class AttentionDynamicExpandListener implements View.OnClickListener {
	final AttentionDynamicFragment.DynamicAdapter adapter;
	private final AttentionDynamicFragment.DynamicAdapter.ViewHolder holder;
	private final AttentionDynamic dynamic;

	AttentionDynamicExpandListener(AttentionDynamicFragment.DynamicAdapter adapter, AttentionDynamicFragment.DynamicAdapter.ViewHolder holder, AttentionDynamic dynamic) {
		this.adapter = adapter;
		this.holder = holder;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
		String attribute = dynamic.getAttribute();
		Map<String, String> map = FieldMapParser.parseFieldMap(attribute);
		// Only used to size the expanded panel: one row height per "^a"-separated segment, which
		// can differ from the number of parsed map entries.
		String[] split = attribute.split("\\^a");
		// Both branches rebuild the rows from scratch, so clearing first keeps rows from piling up
		// across clicks.
		holder.attributeLayout.removeAllViews();
		if (holder.moreButton.getText().toString().equals("更多细节")) {
			holder.attributeLayout.setVisibility(View.VISIBLE);
			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				AttentionAttributeView attributeView = new AttentionAttributeView(adapter.fragment.getActivity(), next.getKey(), next.getValue());
				holder.attributeLayout.addView(attributeView);
			}
			// Height is the row's base height plus one row per segment; for example, 4 segments at
			// 60px add 240px.
			params.height = adapter.fragment.itemHeight + split.length * holder.attributeLayout.getLayoutParams().height;
			holder.itemLayout.setLayoutParams(params);
			// Stored as false when expanded and true when collapsed, keyed by dynamic id.
			adapter.fragment.expandedStates.put(dynamic.getAttentionDynamicId(), false);
			holder.moreButton.setText("收起");
		} else {
			int i = 0;
			for (Entry<String,String> e:map.entrySet()) {
				AttentionAttributeView attributeView = new AttentionAttributeView(adapter.fragment.getActivity(), e.getKey(), e.getValue());
				holder.attributeLayout.addView(attributeView);
				i++;
				
				// The preview shows at most three attributes, but the height below always adds
				// three rows even when the map has fewer.
				if(i==3){
					break;
				}
			}
			
			adapter.fragment.expandedStates.put(dynamic.getAttentionDynamicId(), true);
			params.height = adapter.fragment.itemHeight + 3 * holder.attributeLayout.getLayoutParams().height;
			holder.itemLayout.setLayoutParams(params);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setText("更多细节");
		}
	}
}
