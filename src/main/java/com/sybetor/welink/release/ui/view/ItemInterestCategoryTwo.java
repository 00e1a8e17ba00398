/*
 * Renders one second-level category as a vertical block. The block holds the category's name as a
 * header, a line, then its third-level children three per row through ItemInterestCategoryRow,
 * with an optional grey gap at the bottom. fillData rebuilds the block from scratch on each call.
 * Every row shares the same OnAttributeChangeListener, so a tap on any level reports its Category
 * through it.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.Iterator;
import java.util.Map;

@DbColumn(index = R.layout.view_item_category_row)
public class ItemInterestCategoryTwo extends BaseView implements
		View.OnClickListener {

	private LinearLayout ll_two;
	private LinearLayout.LayoutParams lineParams;// 横线参数
	private LinearLayout.LayoutParams fengeParams;// 分割参数

	/** 是否拥有下一级 */
	private boolean hasNext;

	/** 定义一个当前的小类目 */
	private Category twoLevelCategory;

	/** 属性变化监听 */
	private ChooseCategoryPostview.OnAttributeChangeListener changeListener;

	public ItemInterestCategoryTwo(BaseActivity context,
			ChooseCategoryPostview.OnAttributeChangeListener changeListener) {
		super(context);
		lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// 16dp converted to pixels, used as the height of the grey band.
		fengeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(
						context, 16.0F));
		// The show view is the block's container, so everything fillData adds goes straight into
		// it.
		ll_two = (LinearLayout) getShowView();
		this.changeListener = changeListener;
	}

	public void fillData(Category twoCategory, boolean separator) {
		// Clearing first lets fillData be called again on the same view, and it means the new
		// header is the only view with id tv when findViewById runs below.
		ll_two.removeAllViews();// 移除已有的所有控件
		// 生成二级目录控件
		View.inflate(context, R.layout.item_special_category_two_level,
				ll_two);
		TextView tv2 = (TextView) ll_two.findViewById(R.id.tv);
		tv2.setText(twoCategory.getName());
		// 点击事件
		tv2.setTag(twoCategory);
		tv2.setOnClickListener(this);

		View line = new View(context);// 添加横线
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(0xffd5d5d5);

		ll_two.addView(line);
		// 开始添加子类
		Iterator<Map.Entry<String, Category>> threeCategoryIterator = twoCategory
				.getCategorys().entrySet().iterator();
		// getCategorys must be non-null. Rows are grouped as in ItemInterestCategoryRow: seven
		// children give (1, 2, 3), (4, 5, 6) and (7, null, null), with a line after a full row
		// only when more entries follow.
		int i = 0;
		Category threeCategory1 = null, threeCategory2 = null;
		while (threeCategoryIterator.hasNext()) {
			i++;
			Map.Entry<String, Category> entry = threeCategoryIterator.next();
			LogUtils.logInfo("添加一条三级类目："
					+ entry.getKey());
			switch (i % 3) {
			case 0:
				// 将每条父类目后的三个子类目添加到同一行
				Category threeCategory3 = entry.getValue();
				ItemInterestCategoryRow itemCategoryRow = new ItemInterestCategoryRow(
						(BaseActivity) context, changeListener);
				itemCategoryRow.setCategory(threeCategory1, threeCategory2,
						threeCategory3);
				// Each row is a new ItemInterestCategoryRow, and its show view, with its hidden
				// fourth-level blocks, is added here.
				ll_two.addView(itemCategoryRow.getShowView());
				if (threeCategoryIterator.hasNext()) {// 当分类还有时添加分割线
					View view = new View(context);
					view.setBackgroundColor(0xffd5d5d5);
					view.setLayoutParams(lineParams);
					ll_two.addView(view);
				}
				threeCategory1 = threeCategory2 = null;
				break;
			case 1:
				threeCategory1 = entry.getValue();
				break;
			case 2:
				threeCategory2 = entry.getValue();
				break;
			}
		}
		if (threeCategory1 != null || threeCategory2!=null) {
			// 没有第三条数据补非空行
			ItemInterestCategoryRow itemCategoryRow = new ItemInterestCategoryRow(
					(BaseActivity) context, changeListener);
			itemCategoryRow.setCategory(threeCategory1, threeCategory2, null);

			ll_two.addView(itemCategoryRow.getShowView());
		}

		// 如果需要在底部添加灰格的话
		if (separator) {
			// The grey gap is three views added in order: a 1px line, a 16dp light band and
			// another 1px line.
			View vLine = new View(context);
			vLine.setBackgroundColor(0xffd5d5d5);
			vLine.setLayoutParams(lineParams);

			View vLine2 = new View(context);
			vLine2.setBackgroundColor(0xffd5d5d5);
			vLine2.setLayoutParams(lineParams);

			View vFenge = new View(context);
			vFenge.setBackgroundColor(0xffececec);
			vFenge.setLayoutParams(fengeParams);

			ll_two.addView(vLine);
			ll_two.addView(vFenge);// 两条横线之间加灰色分割条
			ll_two.addView(vLine2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv:// 二级目录里边的
			Category tag = (Category) v.getTag();
			// With a null listener, header taps do nothing.
			if (changeListener != null) {
				changeListener.onAttributeChanged(tag, true, tag.getNames());
			}
			break;
		}
	}
}
