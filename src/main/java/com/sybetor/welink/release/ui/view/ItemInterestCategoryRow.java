/*
 * Builds one row of up to three third-level categories in the category picker. For each category
 * that has children, it also builds a hidden block of its fourth-level categories placed under the
 * row. setCategory does all the building: it picks a plain layout or a layout with arrow icons,
 * depending on whether any of the three has children, and stores each block as its arrow's tag.
 * Tapping a name reports that Category to the OnAttributeChangeListener. Tapping an arrow toggles
 * its block, with at most one block of the row open at a time.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.Iterator;
import java.util.Map;

@DbColumn(index = R.layout.view_item_category_row)
public class ItemInterestCategoryRow extends BaseView implements
		View.OnClickListener {
	
	/**
	 * Block opened last by an arrow; onClick hides it when a different arrow is tapped, so only
	 * one block in this row shows at a time.
	 */
	private LinearLayout pre_ll;
	private LinearLayout.LayoutParams lineParams;

	/** 是否拥有下一级 */
	private boolean hasNext = false;

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	private View v1;
	private View v2;
	private View v3;

	/**
	 * Bound only in the arrow layout and left null otherwise, which is why the visibility code
	 * below null-checks them.
	 */
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;

	/**
	 * Receives taps on both third- and fourth-level names, since all of them share this class's
	 * onClick.
	 */
	private ChooseCategoryPostview.OnAttributeChangeListener onAttrChangeListener;

	public ItemInterestCategoryRow(BaseActivity context,
			ChooseCategoryPostview.OnAttributeChangeListener onAttrChangeListener) {
		super(context);
		this.onAttrChangeListener = onAttrChangeListener;
		lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
	}

	public void setCategory(Category category1, Category category2,
			Category category3) {
		// If any one of the three has children, the whole row uses the arrow layout.
		if (category1 != null && category1.getCategorys() != null
				&& category1.getCategorys().size() > 0)
			hasNext = true;
		if (category2 != null && category2.getCategorys() != null
				&& category2.getCategorys().size() > 0)
			hasNext = true;
		if (category3 != null && category3.getCategorys() != null
				&& category3.getCategorys().size() > 0)
			hasNext = true;

		if (hasNext) {
			// View.inflate with a parent returns that parent, so showView is the show view itself,
			// and the inflated row is attached before the blocks that addFourCategoryAll appends
			// later.
			View showView = View.inflate(context,
					R.layout.item_special_category_three_special_level,
					(ViewGroup) getShowView());
			tv1 = (TextView) showView.findViewById(R.id.tv1);
			tv2 = (TextView) showView.findViewById(R.id.tv2);
			tv3 = (TextView) showView.findViewById(R.id.tv3);

			v1 = showView.findViewById(R.id.v1);
			v2 = showView.findViewById(R.id.v2);
			v3 = showView.findViewById(R.id.v3);

			iv1 = (ImageView) showView.findViewById(R.id.iv1);
			iv2 = (ImageView) showView.findViewById(R.id.iv2);
			iv3 = (ImageView) showView.findViewById(R.id.iv3);

			// Only categories with children get a block and an arrow listener; in this layout the
			// arrow of a childless category has no listener.
			if (category1 != null && category1.getCategorys() != null
					&& category1.getCategorys().size() > 0) {
				LinearLayout ll = addFourCategoryAll(category1);
				iv1.setTag(ll);
				iv1.setOnClickListener(this);
			}
			if (category2 != null && category2.getCategorys() != null
					&& category2.getCategorys().size() > 0) {
				LinearLayout ll = addFourCategoryAll(category2);
				iv2.setTag(ll);
				iv2.setOnClickListener(this);
			}
			if (category3 != null && category3.getCategorys() != null
					&& category3.getCategorys().size() > 0) {
				LinearLayout ll = addFourCategoryAll(category3);
				iv3.setTag(ll);
				iv3.setOnClickListener(this);
			}
		} else {
			View showView = View.inflate(context,
					R.layout.item_special_category_three_level,
					(ViewGroup) getShowView());
			tv1 = (TextView) showView.findViewById(R.id.tv1);
			tv2 = (TextView) showView.findViewById(R.id.tv2);
			tv3 = (TextView) showView.findViewById(R.id.tv3);
		}
		// A missing category is made INVISIBLE rather than GONE, so it still takes its space; e.g.
		// a trailing row (a, b, null) keeps a and b in the first two columns.
		if (category1 != null) {
			tv1.setText(category1.getName());
			tv1.setOnClickListener(this);
			tv1.setTag(category1);
		} else {
			tv1.setVisibility(View.INVISIBLE);
			if (iv1 != null) {
				iv1.setVisibility(View.INVISIBLE);
			}
		}
		if (category2 != null) {
			tv2.setText(category2.getName());
			tv2.setTag(category2);
			tv2.setOnClickListener(this);
		} else {
			tv2.setVisibility(View.INVISIBLE);
			if (iv2 != null) {
				iv2.setVisibility(View.INVISIBLE);
			}
		}
		if (category3 != null) {
			tv3.setText(category3.getName());
			tv3.setTag(category3);
			tv3.setOnClickListener(this);
		} else {
			tv3.setVisibility(View.INVISIBLE);
			if (iv3 != null) {
				iv3.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 添加一行四级分类，每行最多三个
	 */
	private void addFourCategoryRow(Category category1, Category category2,
			Category category3, LinearLayout ll) {
		// Inflated without a parent and added to ll at the end; it reuses the ids tv1..tv3, so
		// taps here go through the same onClick branch as third-level names.
		View showView = View.inflate(context,
				R.layout.item_special_category_four_level, null);
		TextView tv1 = (TextView) showView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) showView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) showView.findViewById(R.id.tv3);
		if (category1 != null) {
			tv1.setText(category1.getName());
			tv1.setOnClickListener(this);
			tv1.setTag(category1);
		} else {
			tv1.setVisibility(View.INVISIBLE);
		}
		if (category2 != null) {
			tv2.setText(category2.getName());
			tv2.setOnClickListener(this);
			tv2.setTag(category2);
		} else {
			tv2.setVisibility(View.INVISIBLE);
		}
		if (category3 != null) {
			tv3.setText(category3.getName());
			tv3.setOnClickListener(this);
			tv3.setTag(category3);
		} else {
			tv3.setVisibility(View.INVISIBLE);
		}
		ll.addView(showView);
	}

	/**
	 * 添加一个分类下的所有四级分类，返回默认隐藏的容器
	 */
	private LinearLayout addFourCategoryAll(Category category1) {
		// Starts GONE; only an arrow tap in onClick reveals it.
		LinearLayout category4_ll = new LinearLayout(context);

		category4_ll.setOrientation(LinearLayout.VERTICAL);
		category4_ll
				.setVisibility(View.GONE);

		// 开始添加子类
		Iterator<Map.Entry<String, Category>> level4CategoryIterator = category1
				.getCategorys().entrySet().iterator();
		// i counts entries from 1, so i % 3 cycles 1, 2, 0: the first two entries are held and the
		// third completes a row; e.g. five children give (c1, c2, c3), a line, then (c4, c5, null)
		// from the tail check below.
		int i = 0;
		Category level4Category1 = null, level4Category2 = null;
		while (level4CategoryIterator.hasNext()) {
			i++;
			Map.Entry<String, Category> entry = level4CategoryIterator.next();
			LogUtils.logInfo("添加一条四级类目："
					+ entry.getKey());
			switch (i % 3) {
			case 0:
				// 将每条父类目后的三个子类目添加到同一行
				Category level4Category3 = entry.getValue();
				addFourCategoryRow(level4Category1, level4Category2,
						level4Category3, category4_ll);
				// No line follows the last full row, so a block of exactly three children ends
				// without a line.
				if (level4CategoryIterator.hasNext()) {// 当分类还有时添加分割线
					View view = new View(context);
					view.setBackgroundColor(0xffd5d5d5);
					view.setLayoutParams(lineParams);
					category4_ll.addView(view);
				}
				// Cleared so that the tail check below sees only the leftovers of an unfinished
				// row.
				level4Category1 = level4Category2 = null;
				break;
			case 1:
				level4Category1 = entry.getValue();
				break;
			case 2:
				level4Category2 = entry.getValue();
				break;
			}
		}

		// One or two leftover entries form a final row; e.g. four children leave c4 alone, giving
		// (c4, null, null).
		if (level4Category1 != null || level4Category2 != null) {
			// 没有第三条数据补非空行
			addFourCategoryRow(level4Category1, level4Category2,
					null, category4_ll);
		}
		// Each block is appended to the show view after the inflated row, in call order, so the
		// blocks for categories 1, 2 and 3 stack in that order below it.
		ViewGroup pre_llParent = (ViewGroup) getShowView();
		pre_llParent.addView(category4_ll);
		return category4_ll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
		case R.id.tv2:
		case R.id.tv3:// 如果点击左边的文字分类
			// A name gets a click listener only together with its Category tag, so the tag here is
			// that Category; the listener is used without a null check, so the one passed to the
			// constructor must be non-null.
			Category tagCategory = (Category) v.getTag();
			onAttrChangeListener.onAttributeChanged(tagCategory, true,
					tagCategory.getNames());
			break;
		case R.id.iv1:
		case R.id.iv2:
		case R.id.iv3:// 如果是点击右边的箭头,打开或者关闭下一层
			LinearLayout q_ll = (LinearLayout) v.getTag();
			// Tapping a different arrow first hides the block opened before it; tapping the same
			// arrow again just toggles that block.
			if (pre_ll != null && pre_ll != q_ll) {// 如果之前的存在
				pre_ll.setVisibility(View.GONE);
			}
			if (q_ll.getVisibility() == View.VISIBLE) {// 如果显示，就隐藏
				q_ll.setVisibility(View.GONE);
			} else {// 如果隐藏，就显示
				q_ll.setVisibility(View.VISIBLE);
			}
			pre_ll = q_ll;
			break;
		}
	}

}
