/*
 * Builds and shows the app's bottom-anchored popups and the small copy/delete popups.
 * showOtherPopup and showSharePopup inflate a layout and hand it to showPopupWindow, which shows
 * it at the bottom of the activity and dims the activity window to alpha 0.3. They then attach
 * back-key, cancel and item-click listeners, and each of these closes through dismissPopup, which
 * restores alpha to 1. createCopyDeletePopup instead returns an unshown, undimmed window sized in
 * dp, whose buttons dismiss it after calling the caller's listener.
 */
package com.sybetor.welink.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupUtils {

	/**
	 * Changes the whole activity window's alpha by reading its attributes, setting alpha and
	 * writing them back, since edits only take effect once passed to setAttributes. Called with
	 * 0.3 to dim behind a popup and with 1 to undo it.
	 */
	public static void setWindowAlpha(Activity a, float alpha) {
		WindowManager.LayoutParams attributes = a.getWindow().getAttributes();
		attributes.alpha = alpha;
		a.getWindow().setAttributes(attributes);
	}

	/**
	 * Shows a full-width list popup with one row per string in items; tapping a row calls
	 * itemListener and then closes the popup. The content view is made focusable in touch mode so
	 * it can receive the back key handled by PopupBackKeyListener.
	 */
	public static void showOtherPopup(Activity a, List<String> items, OnItemClickListener itemListener) {
		View popupView = inflateView(a, R.layout.pupop_show_other);
		PopupWindow window = showPopupWindow(a, popupView);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new PopupBackKeyListener(window, a));
		bindOtherPopup(a, popupView, window, items, itemListener);

	}

	/**
	 * Wires the cancel button and fills the list from items using the item_other_popup row layout;
	 * an empty list simply yields no rows.
	 */
	private static void bindOtherPopup(Activity a, View popupView, PopupWindow window, List<String> items, OnItemClickListener itemListener) {
		// 给popupwindo赋值
		Button btn_cancle = (Button) popupView.findViewById(R.id.pupop_show_other_btn);
		btn_cancle.setOnClickListener(new PopupCancelClickListener(window, a));

		ListView lv = (ListView) popupView.findViewById(R.id.pupop_show_other_lv);
		lv.setAdapter(new ArrayAdapter<>(a, R.layout.item_other_popup, R.id.item_other_popup_tv, items));
		bindItemClick(lv, itemListener, a, window);
	}

	/**
	 * 给listView设置item的点击事件，点击后关闭弹窗
	 * 
	 * @param itemListener
	 */
	private static void bindItemClick(AdapterView<?> listViewOrGridView, OnItemClickListener itemListener, Activity a, PopupWindow window) {
		listViewOrGridView.setOnItemClickListener(new ItemClickDismissListener(itemListener, window, a));
	}

	/**
	 * Creates a focusable popup that matches the parent width and wraps its content height, and
	 * shows it at the bottom center of the activity's decor view. It dims the activity to 0.3 and
	 * installs TouchDismissListener, so releasing a touch above the content closes it. The popup
	 * must be closed through dismissPopup for the alpha to return to 1.
	 */
	private static PopupWindow showPopupWindow(Activity a, View popupView) {
		// 创建PopupWindow对象，指定宽度和高度
		PopupWindow window = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置动画
		window.setAnimationStyle(R.style.AnimationFade);
		// 设置菜单显示的位置
		window.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置背景颜色变暗
		setWindowAlpha(a, 0.3f);

		// 设置背景
		window.setBackgroundDrawable(new BitmapDrawable());
		// 设置可以获得焦点
		window.setFocusable(true);
		// 点击弹窗上方区域时关闭
		popupView.setOnTouchListener(new TouchDismissListener(popupView, window, a));
		return window;
	}

	private static View inflateView(Context context, int res) {
		return View.inflate(context, res, null);
	}

	/**
	 * 展示分享的popup
	 * 
	 * @param a
	 * @param gridItemListener
	 * @param otherItemListener
	 */
	public static void showSharePopup(Activity a, OnItemClickListener gridItemListener, OnItemClickListener otherItemListener, List<String> items) {
		// Same sequence as showOtherPopup, but the share layout gets a fixed grid of share targets
		// plus a list of extra items, each with its own listener.
		View popupView = inflateView(a, R.layout.pupop_share);
		PopupWindow window = showPopupWindow(a, popupView);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new ShareBackKeyListener(window, a));
		bindSharePopup(popupView, items, window, a, otherItemListener, gridItemListener);
	}

	/**
	 * Flag values for createCopyDeletePopup; the value 17, handled there as copy plus delete,
	 * equals MODE_COPY_ONLY | MODE_DEL_ONLY (1 | 16).
	 */
	public static final int MODE_COPY_ONLY = 1; // 只有复制
	public static final int MODE_DEL_ONLY = 16; // 仅删除

	/**
	 * 创建复制/删除/复制删除的popup
	 * 
	 * @param context
	 * @param flag
	 * @param copyDeleteListener
	 * @return
	 */
	public static PopupWindow createCopyDeletePopup(Context context, int flag, View.OnClickListener copyDeleteListener) {

		// The window is only configured here, never shown; the caller must show the returned
		// window itself.
		PopupWindow window = new PopupWindow(context);

		// Any flag other than 1, 16 or 17 matches no case, which leaves the window with no content
		// view and no set size.
		switch (flag) {

		case 17: /* 复制+删除 */
			View view = View.inflate(context, R.layout.pop_copy_delete, null);

			// Both buttons share copyDeleteListener, so the listener must tell copy from delete by
			// the clicked view it receives.
			view.findViewById(R.id.bt_copy).setOnClickListener(new CopyClickWrapper(copyDeleteListener, window));
			view.findViewById(R.id.bt_delete).setOnClickListener(new DeleteClickWrapper(copyDeleteListener, window));
			window.setContentView(view);

			// 设置弹出窗体的背景
			window.setBackgroundDrawable(new ColorDrawable(0x00));

			// 设置宽度
			window.setWidth(DensityUtils.dpToPx(context, 140.0F));
			// 设置高度
			window.setHeight(DensityUtils.dpToPx(context, 50.0F));
			break;

		case MODE_COPY_ONLY: /* 仅复制 */
			View v = View.inflate(context, R.layout.pop_copy_only, null);
			// bindClick wraps the listener in SingleClickWrapper, which dismisses the window after
			// the click.
			bindClick(v.findViewById(R.id.bt_copy), copyDeleteListener, window);
			window.setContentView(v);
			window.setBackgroundDrawable(new ColorDrawable(0x00));
			// Half of the 140 dp width used for the two-button layout.
			window.setWidth(DensityUtils.dpToPx(context, 70.0F));
			window.setHeight(DensityUtils.dpToPx(context, 50.0F));
			break;

		case MODE_DEL_ONLY:  /* 仅删除 */
			View delView = View.inflate(context, R.layout.pop_del_only, null);
			bindClick(delView.findViewById(R.id.bt_del), copyDeleteListener, window);
			window.setContentView(delView);
			window.setBackgroundDrawable(new ColorDrawable(0x00));
			window.setWidth(DensityUtils.dpToPx(context, 70.0F));
			window.setHeight(DensityUtils.dpToPx(context, 50.0F));
			break;

		}

		// Set for every flag; together with the transparent background set in each case, a touch
		// outside the window dismisses it, with no alpha reset needed because this popup never
		// dims the activity.
		window.setOutsideTouchable(true);
		return window;
	}

	private static void bindClick(View view, OnClickListener singleClickListener, PopupWindow popup) {
		view.setOnClickListener(new SingleClickWrapper(singleClickListener, popup));
	}

	/**
	 * Fills the share popup: the list shows the extra items, the grid shows seven fixed targets,
	 * and the cancel button closes the popup, so every path out goes through dismissPopup.
	 */
	private static void bindSharePopup(View popupView, List<String> items, PopupWindow window, Activity a, OnItemClickListener otherItemListener, OnItemClickListener gridItemListener) {
		// 给popupwindo赋值
		// 取消分享
		Button btn_cancle = (Button) popupView.findViewById(R.id.share_cancel);
		// 其它
		ListView lv = (ListView) popupView.findViewById(R.id.pupop_show_share_lv);
		lv.setAdapter(new ArrayAdapter<>(a, R.layout.item_other_popup, R.id.item_other_popup_tv, items));
		bindItemClick(lv, otherItemListener, a, window);

		// 分享
		GridView gv = (GridView) popupView.findViewById(R.id.share_gridView);
		// Build order fixes the position passed to gridItemListener: the first item added is
		// position 0 and the last of the seven is position 6.
		List<ShareItem> items2 = new ArrayList<>();
		ShareItem item = new ShareItem();
		item.name = "哈友";
		item.iconRes = R.drawable.share_gv_popup_hayou;
		items2.add(item);
		ShareItem _2Item = new ShareItem();
		_2Item.name = "哈友分享";
		_2Item.iconRes = R.drawable.share_gv_popup_hayoushare;
		items2.add(_2Item);
		ShareItem _3Item = new ShareItem();
		_3Item.name = "微信好友";
		_3Item.iconRes = R.drawable.share_gv_popup_wechat;
		items2.add(_3Item);
		ShareItem _4Item = new ShareItem();
		_4Item.name = "朋友圈";
		_4Item.iconRes = R.drawable.share_gv_popup_wf;
		items2.add(_4Item);
		ShareItem _5Item = new ShareItem();
		_5Item.name = "QQ";
		_5Item.iconRes = R.drawable.share_gv_popup_qq;
		items2.add(_5Item);
		ShareItem _6Item = new ShareItem();
		_6Item.name = "QQ空间";
		_6Item.iconRes = R.drawable.share_gv_popup_qzone;
		items2.add(_6Item);
		ShareItem _7Item = new ShareItem();
		_7Item.iconRes = R.drawable.share_gv_popup_weibo;
		_7Item.name = "微博";
		items2.add(_7Item);
		gv.setAdapter(new ShareGridAdapter(a, items2));
		bindItemClick(gv, gridItemListener, a, window);

		btn_cancle.setOnClickListener(new ShareCancelClickListener(window, a));
	}

	/**
	 * Shared close path for the dimmed popups: dismisses the window and resets the activity alpha
	 * to 1, undoing the 0.3 set by showPopupWindow.
	 */
	static void dismissPopup(PopupWindow w, Activity a) {
		w.dismiss();
		setWindowAlpha(a, 1f);
	}

}
