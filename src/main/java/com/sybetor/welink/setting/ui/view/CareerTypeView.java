/*
 * Builds one interest tag. It inflates a label layout, then sizes and spaces the clickable
 * container from the label's character count, its row and its column. It draws the tag as already
 * selected when the label is in the given list of chosen tags. Sizes are pixels designed for a
 * 640-pixel-wide screen, multiplied by the stored window width divided by 640. A preselected tag
 * registers itself in InterestActivity.labelViews and starts with canSelect false. Clicks go to
 * InterestTagClickListener, which reads these package-private fields directly.
 */
package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.setting.ui.activity.InterestActivity;
import com.sybetor.welink.utils.DensityUtils;

import java.util.List;

/**
 * 
 * Description 兴趣标签的自定义布局
 * 
 */
public class CareerTypeView extends LinearLayout {

	public CareerTypeView(Context context, String label, int index, int row,
			SettingCallback listener, List<String> tags) {
		super(context);

		selectedTags = tags;
		if (tags != null) {
			setNum(tags.size());
		}
		this.label = label;
		this.listener = listener;
		// 加载视图布局文件
		View.inflate(context, R.layout.interest_label_linearlayout, this);

		// 绑定视图
		bindViews();

		// The margin params are edited in place and reapplied at the end. For example, a
		// 1080-pixel window gives a scale of 1.6875. A two- or three-character label then gets a
		// 270 by 101 box, and a four- or five-character label a 337 by 101 box. Labels of any
		// other length keep the layout file's size and text size.
		ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container
				.getLayoutParams();

		// 屏幕的宽度
		int winWidth = UserPrefs.getInstance(context).getWindowWidth();

		// 以640宽度的设备来适配
		float scale = winWidth * 1.0f / 640;

		// 如果兴趣标签包含3个或者2个字
		if (getnum() == 3 || getnum() == 2) {

			// 标签的高为60px
			int dimension = (int) (60 * scale);
			// 标签的宽为160px
			params.width = (int) (160 * scale);
			params.height = dimension;

			// 标签的字号为28px
			int textSize = DensityUtils.pxToSp(getContext(), 28 * scale);

			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);


		} else if (getnum() == 4 || getnum() == 5) {

			// 标签的字号为28px
			int textSize = DensityUtils.pxToSp(getContext(), 28 * scale);

			// 标签的宽为200px
			params.width = (int) (200 * scale);
			// 标签的高为60px
			params.height = (int) (60 * scale);

			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}


		if (row == 0) {

			// 第一行上边距40像素，其余行50像素
			params.topMargin = (int) (40 * scale);

		} else {
			params.topMargin = (int) (50 * scale);
		}

		// 每列之间的间距是14像素
		if (index == 0) {

			// Column 0 gets 26 on the left, column 1 gets 14, and every later column gets 14 left
			// plus 26 right, so a three-tag row has 26 scaled pixels at both outer edges.
			params.leftMargin = (int) (26 * scale);

		} else if (index == 1) {

			params.leftMargin = (int) (14 * scale);

		} else {

			params.leftMargin = (int) (14 * scale);
			params.rightMargin = (int) (26 * scale);
		}

		container.setLayoutParams(params);

		// A label already in the chosen list gets the same selected look that
		// InterestTagClickListener applies, so its first click deselects it.
		if (tags != null && tags.contains(label)) {
			container
					.setBackground(getResources()
							.getDrawable(R.drawable.interest_label_shape_0099bb));
			checkView.setBackground(getResources().getDrawable(
					R.drawable.sel_check_white));
			titleView.setTextColor(getContext().getResources().getColor(
					R.color.color4));
			InterestActivity.labelViews.put(this.label, CareerTypeView.this);
			canSelect = false;

		}
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {

		titleView = (TextView) findViewById(R.id.tv_interest_label_title);
		container = (LinearLayout) findViewById(R.id.ll_initerest_label);
		checkView = (ImageView) findViewById(R.id.iv_interest_label);
		titleView.setText(label);
		container.setOnClickListener(new InterestTagClickListener(this));
	}

	/**
	 * 得到标签文字的长度
	 */
	private int getnum() {
		return label.length();
	}

	/**
	 * 设置已选标签的数量
	 * 
	 * @param num
	 */
	public static void setNum(int num) {
		// listSize is static, so each construction with a non-null list overwrites the count for
		// every instance.
		listSize = num;
	}

	TextView titleView;
	ImageView checkView;
	/**
	 * True while the tag is unselected; the click listener flips it on every toggle.
	 */
	Boolean canSelect = true;
	LinearLayout container;
	List<String> selectedTags;
	String label;
	SettingCallback listener;
	private static int listSize = 0;

	public TextView gettextView() {
		return titleView;
	}

	public ImageView getImageView() {
		return checkView;
	}

	public LinearLayout getLinearLayout() {
		return container;
	}

}
