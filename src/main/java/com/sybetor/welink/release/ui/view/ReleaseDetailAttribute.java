/*
 * Builds the attribute section of a release detail screen by parsing the release's attribute
 * string into name and value pairs and adding one row per pair to the root LinearLayout. The
 * price-type and title entries are dropped, and the description entry becomes a separate text
 * block instead of a row. Only the first four rows show at first. With five or more rows a more
 * button toggles the rest, and the description block toggles between two lines and the full text.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.view_release_detail_attribute)
public class ReleaseDetailAttribute extends BaseView implements View.OnClickListener {
	private LinkedHashMap<String, String> attrMap; // 属性名与属性值的对照表
	private LinearLayout ll_all;					//	父布局容器
	private boolean isShowAll = false;				//	是否展开隐藏的属性选项
	private RelativeLayout rl_more;					//	查看更多按钮所在布局
	private Button bt_more_attribute;				//	查看更多属性按钮
	private boolean attributeIsShowAll = false;			// 	属性是否展开状态
	private boolean descriptionIsShowAll = false;	// 	描述是否展开状态
	private String description;
	private List<ReleaseDetailAttributeItem> attrItemList = new ArrayList<ReleaseDetailAttributeItem>(); // 属性项列表
	RelativeLayout rl_description;		// 商品描述父亲布局
	Button bt_description;				// 描述的查看更多
	TextView tv_description;			// 描述的文本
	boolean hasMeasure = false;			// 启动测量标志
	@SuppressWarnings("unchecked")
	public ReleaseDetailAttribute(BaseActivity activity, Release release) {
		super(activity);
		
		ll_all = (LinearLayout) getShowView();
		// Starts at -1 and is raised before each row, so the first row has count 0 and rows from
		// the fifth on (count above 3) start hidden.
		int count = -1;
		String priceType = release.getPriceType(); // 属性中不能添加名为价格的属性了。
		attrMap = new LinkedHashMap<String, String>();
		// Entries are visited in the order the parser's map gives them, and attrMap keeps that
		// order.
		for (Map.Entry<String, String> entry : FieldMapParser.parseFieldMap(release.getAttribute()).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			LogUtils.logInfo("属性名：" + key);
			LogUtils.logInfo("属性值：" + value);
			// If priceType is null, key.equals returns false for it, so no entry is dropped on
			// that account.
			if (!key.equals(priceType) && !key.equals("标题")) { // 屏蔽添加的价格属性
				if(key.equals("描述")){
					description=value;
					continue;
				}
				count++;
				attrMap.put(key, value);		// 将这些属性名与属性添加到属性图中
				
				ReleaseDetailAttributeItem item = new ReleaseDetailAttributeItem(activity, key, value);
				attrItemList.add(item);
				if (count > 3) {
					item.setHide(true);
				} else {
					item.setHide(false);
				}
				ll_all.addView(item.getShowView());
			}
		}
		
		// The more button exists only with five or more rows, which are exactly the cases where
		// some rows start hidden.
		if (attrItemList.size() > 4) {
			rl_more = (RelativeLayout) View.inflate(activity,
					R.layout.item_show_hide_detail_attribute, null);
			bt_more_attribute = (Button) rl_more.findViewById(R.id.bt_more);
			bt_more_attribute.setOnClickListener(this);
			
			ll_all.addView(rl_more);
		}
		
		// A null or empty description adds no block, so tv_description stays null.
		if (description != null && !description.equals("")) {
			LogUtils.logInfo("有描述：" + description);
			rl_description = (RelativeLayout) View.inflate(activity, R.layout.item_release_detail_description, null);
			tv_description = (TextView) rl_description.findViewById(R.id.tv_value_attribute);
			tv_description.setText(description);
			tv_description.getViewTreeObserver().addOnPreDrawListener(new ReleaseDetailPreDrawListener(this));
			ll_all.addView(rl_description);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_more: // 当属性值多于4个时显示的“查看更多”按钮
			// Collapsing restores the first-four rule used at construction, and expanding shows
			// every row; the flag flips in both branches.
			if (attributeIsShowAll) { // 如果属性项已经展开
				for (int i = 0; i < attrItemList.size(); i++) {
					ReleaseDetailAttributeItem item = attrItemList.get(i);
					if (i <= 3) {	// 前面4个属性项目不消失
						item.setHide(false);
					} else {
						item.setHide(true);	// 前面4个以后的属性项收缩隐藏
					}
				}
				bt_more_attribute.setText("查看更多");
				attributeIsShowAll = !attributeIsShowAll;
			} else {		// 展开属性项
				for (int i = 0; i < attrItemList.size(); i++) {
					attrItemList.get(i).setHide(false);
				}
				bt_more_attribute.setText("收起");
				attributeIsShowAll = !attributeIsShowAll;
			}
			break;
		case R.id.bt_description:
			// Collapsed means at most two lines; expanded lifts the line limit entirely.
			if (descriptionIsShowAll) {		// 如果描述已经是展开状态
				tv_description.setMaxLines(2);
				bt_description.setText("更多描述");
				descriptionIsShowAll = !descriptionIsShowAll;
			} else {
				tv_description.setMaxLines(Integer.MAX_VALUE);
				bt_description.setText("收起");
				descriptionIsShowAll = !descriptionIsShowAll;
			}
			break;
		}
	}

}
