/*
 * Lists brand groups: each row shows the group's sortString and lays its child brands out four to
 * a line inside brandRootView, ending with a horizontal divider. Rows themselves are disabled, so
 * selection happens through click listeners on the brand TextViews. A click hands the tapped
 * brand's text to SelectMotorBrandActivity.finishWithResult.
 */
package com.sybetor.welink.release.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;
import com.sybetor.welink.release.ui.view.area.SelectMotorBrandActivity;

import java.util.List;

public class MotorBrandAdapter extends BaseListAdapter<SelectAreaLevelItemBean> {
	
	private SelectMotorBrandActivity activity;

	public MotorBrandAdapter(SelectMotorBrandActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every row makes the list ignore taps on rows, leaving the brand
		// TextViews as the only click targets.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		MotorBrandHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_motor_brand, null);

			holder = new MotorBrandHolder();
			holder.sortView = (TextView) convertView.findViewById(R.id.textView_itemMotorBrand_sortInfo);
			holder.brandRootView = (LinearLayout) convertView.findViewById(R.id.linearLayout_itemMotorBrand_brandRootView);
			convertView.setTag(holder);
		} else {
			holder = (MotorBrandHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	class MotorBrandHolder implements View.OnClickListener{
		TextView sortView;
		LinearLayout brandRootView;
		/**
		 * These hold whichever child views were bound last and are overwritten on each line;
		 * onClick reads the clicked view, not these fields.
		 */
		TextView child1View;
		TextView child2View;
		TextView child3View;
		TextView child4View;

		public void bind(int position) {
			SelectAreaLevelItemBean itemBean = getItem(position);
			if (itemBean != null) {
				sortView.setText(itemBean.sortString);
				List<SelectAreaLevelItemBean> nextLevelItemBeans = itemBean.nextLevelItemBeans;
				// A recycled row still holds the lines of the group it showed before, so they are
				// removed before rebuilding.
				brandRootView.removeAllViews();
				if (nextLevelItemBeans != null) {
					View item = null;
					int size = nextLevelItemBeans.size();
					// 每行四个品牌，每行开头新建一行布局
					for (int i = 0; i < size; i++) {
						SelectAreaLevelItemBean childBean = nextLevelItemBeans.get(i);
						// Index 0 of each group of four inflates a new line, and indices 1 to 3
						// fill the other slots of that line. With six children, i = 0 to 3 fill
						// the first line and i = 4 and 5 fill child1 and child2 of a second line,
						// whose child3 and child4 are left as inflated, with no text set and no
						// listener.
						switch (i % 4) {
						case 0:
							item = LayoutInflater.from(context).inflate(R.layout.item_moter_brand_row, null);
							brandRootView.addView(item);
							child1View = (TextView) item.findViewById(R.id.textView_itemMotorBrandChild1);
							child1View.setText(childBean.infoString);
							child1View.setOnClickListener(this);
							break;

						case 1:
							child2View = (TextView) item.findViewById(R.id.textView_itemMotorBrandChild2);
							child2View.setText(childBean.infoString);
							child2View.setOnClickListener(this);
							break;
						case 2:
							child3View = (TextView) item.findViewById(R.id.textView_itemMotorBrandChild3);
							child3View.setText(childBean.infoString);
							child3View.setOnClickListener(this);
							break;
						case 3:
							child4View = (TextView) item.findViewById(R.id.textView_itemMotorBrandChild4);
							child4View.setText(childBean.infoString);
							child4View.setOnClickListener(this);
							break;
						}
					}
					// The divider is added whenever the child list is not null, even when it is
					// empty, so an empty group still shows its label and a line.
					View lineViiew = LayoutInflater.from(context).inflate(R.layout.line_horizental, null);
					brandRootView.addView(lineViiew);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// All four child ids lead to the same call, which passes the clicked TextView's text
			// as the result.
			int viewId = v.getId();
			switch (viewId) {
			case R.id.textView_itemMotorBrandChild1:
				activity.finishWithResult(((TextView) v).getText().toString());
				break;
			case R.id.textView_itemMotorBrandChild2:
				activity.finishWithResult(((TextView) v).getText().toString());
				break;
			case R.id.textView_itemMotorBrandChild3:
				activity.finishWithResult(((TextView) v).getText().toString());
				break;
			case R.id.textView_itemMotorBrandChild4:
				activity.finishWithResult(((TextView) v).getText().toString());
				break;
			}
		}
	}

	
}
