/*
 * Keeps InterestActivity's selected interest labels, held as an ordered list plus a map from label
 * to its view, in step with the label views' callbacks.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.setting.ui.view.CareerTypeView;

class InterestSelectionListener implements SettingCallback {
	final InterestActivity interestActivity;
	/**
	 * 用户选择兴趣的回调
	 */
	InterestSelectionListener(InterestActivity activity) {
		interestActivity = activity;
	}
	@Override
	public void onSelectionCleared(String labelValue) {

		// When more than two labels are held, the oldest one (index 0) is reset to the unselected
		// colour and add icon and dropped, and labelValue is ignored; e.g. [A, B, C] becomes [B,
		// C]. Otherwise only labelValue is removed.
		if (interestActivity.selectedLabels.size() > 2){

			String secondLabelValue = interestActivity.selectedLabels.get(0);
			CareerTypeView careerTypeView = interestActivity.labelViews.get(secondLabelValue);
			TextView textView = careerTypeView.gettextView();
			textView.setTextColor(interestActivity.getResources().getColor(R.color.cor18));
			textView.setText(secondLabelValue);
			LinearLayout linearLayout = careerTypeView.getLinearLayout();
			linearLayout.setBackground(interestActivity.getResources().getDrawable(R.drawable.interest_label_shape));
			ImageView imageView = careerTypeView.getImageView();
			imageView.setBackground(interestActivity.getResources().getDrawable(R.drawable.ic_add_interestlist));;
			interestActivity.labelViews.remove(secondLabelValue);
			interestActivity.selectedLabels.remove(secondLabelValue);

		}else{
			interestActivity.labelViews.remove(labelValue);
			interestActivity.selectedLabels.remove(labelValue);
		}
	}

	@Override
	public void onRefresh() {
		WerlinkApplication.getInstance().showError("只能选择两个兴趣");
	}

	@Override
	public void onSelectionChanged(String labelValue, CareerTypeView careerTypeView) {
		interestActivity.selectedLabels.add(labelValue);
		// The first selection enables the title action and lifts it to full opacity; later
		// selections leave it as is.
		if(!interestActivity.titleText.isEnabled()){
			interestActivity.titleText.setEnabled(true);
			interestActivity.titleText.setAlpha(1.0f);
		}
		interestActivity.labelViews.put(labelValue, careerTypeView);
	}
}
