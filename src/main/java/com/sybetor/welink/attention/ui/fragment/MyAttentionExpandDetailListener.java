package com.sybetor.welink.attention.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.ui.attribute.AttentionAttributeView;
import com.sybetor.welink.release.adapter.FieldMapParser;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Expands or collapses an attention's attribute panel based on the button label, and keeps the
 * chosen height on the attention so a recycled row can restore it.
 */
class MyAttentionExpandDetailListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final MyAttentionFragment.ViewHolder viewHolder;
	private final Attention attention;

	MyAttentionExpandDetailListener(MyAttentionFragment.AttentionAdapter holder, MyAttentionFragment.ViewHolder viewHolder, Attention attention) {
		this.holder = holder;
		this.viewHolder = viewHolder;
		this.attention = attention;
	}

	@Override
	public void onClick(View v) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.attributeLayout.getLayoutParams();
		String attribute = attention.getAttribute();
		Map<String, String> map = FieldMapParser.parseFieldMap(attribute);
		viewHolder.attributeContainer.removeAllViews();
		if (viewHolder.moreView.getText().toString().equals("更多细节")) {
			attention.setbAttention(false);
			viewHolder.attributeContainer.setVisibility(View.VISIBLE);
			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				AttentionAttributeView attributeView = new AttentionAttributeView(holder.fragment.getActivity(), next.getKey(), next.getValue());
				viewHolder.attributeContainer.addView(attributeView);
			}
			// Reapplies moreLayout's existing params unchanged.
			ViewGroup.MarginLayoutParams attributeLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.contentLayout.getLayoutParams();
			viewHolder.contentLayout.setLayoutParams(attributeLayoutParams);
			// Grows by one row per parsed entry, for example 5 entries at 50px add 250px.
			params.height += map.size() * viewHolder.attributeContainer.getLayoutParams().height;
			viewHolder.attributeLayout.setLayoutParams(params);
			attention.setHeight(params.height);
			viewHolder.moreView.setText("收起");
		} else {
			attention.setbAttention(true);
			viewHolder.attributeContainer.setVisibility(View.GONE);
			// Collapsing resets to the fragment's base item height instead of subtracting, so
			// repeated toggles don't drift.
			params.height = holder.fragment.itemHeight;
			viewHolder.attributeLayout.setLayoutParams(params);
			viewHolder.moreView.setText("更多细节");
		}
	}
}
