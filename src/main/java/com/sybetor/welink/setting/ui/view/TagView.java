/*
 * Builds one career tag item. It inflates a layout holding a check image and a label, then scales
 * text size, width and margins from pixel values designed for a 640-pixel-wide screen. It marks
 * itself selected when the label equals the saved career label. Clicks on the title area go to
 * CareerTagClickListener, which reads and writes the package-private checkBox, tagText, canSelect,
 * context and listener fields.
 */
package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.utils.DensityUtils;

public class TagView extends LinearLayout {

	ImageView checkBox;
	TextView tagText;
	Boolean canSelect = true;
	private RelativeLayout titleLayout;
	Context context;
	private float scale;
	SettingCallback listener;
	//屏幕宽度
	private int screenWidth;

	public TagView(Context context, String label, int index, int row,
			SettingCallback listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// Every size below is scaled by this width; a 720-pixel window gives a scale of 1.125.
		screenWidth = UserPrefs.getInstance(context).getWindowWidth();

		// 以640宽度的设备来适配
		scale = screenWidth * 1.0f / 640;

		View.inflate(context, R.layout.career_type_tag, this);
		
		setupItem(row, label);

	}

	private void setupItem(int row, String label) {

		checkBox = (ImageView) findViewById(R.id.check_box);
		tagText = (TextView) findViewById(R.id.tag);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_career_type_title);

		// 标签的字号为30px
		int textSize = DensityUtils.pxToSp(context,
				30 * scale);

		tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		ViewGroup.MarginLayoutParams params = (MarginLayoutParams) titleLayout
				.getLayoutParams();
		
		// 标签的宽度为320px
		params.width = (int) (320 * scale);

		// Rows 0 and 1 get 54 scaled pixels of top margin (60 at scale 1.125), and rows 2 and
		// later get 80 (90 at that scale).
		if (row >= 2) {
			params.topMargin = (int) (80 * scale);
		} else {
			params.topMargin = (int) (54 * scale);		
		}

		ViewGroup.MarginLayoutParams params1 = (MarginLayoutParams) checkBox
				.getLayoutParams();
		params1.rightMargin = (int) (56 * scale);
		checkBox.setLayoutParams(params1);

		tagText.setText(label);

		titleLayout.setLayoutParams(params);
		
		// A tag matching the saved career label starts checked with canSelect false, so its first
		// click deselects it.
		if(UserPrefs.getInstance().getCareerlabel().equals(label)){
			checkBox.setSelected(true);
			tagText.setTextColor(context.getResources().getColor(R.color.color1));
			canSelect = false;
		}
		
		titleLayout.setOnClickListener(new CareerTagClickListener(this));

	}

	public ImageView getImageView() {
		return checkBox;
	}

	public TextView getTextView() {
		return tagText;
	}

	public RelativeLayout getRelativeLayout() {
		return titleLayout;
	}

	public boolean getBollean() {
		return canSelect;
	}

	/**
	 * CareerTagClickListener calls this to make a previously chosen tag selectable again after
	 * unticking it.
	 */
	public void setBoolean(boolean can) {
		canSelect = can;
	}
}
