/*
 * Popup with camera, pick-a-picture and cancel buttons that fills the width over a translucent
 * dark background. The camera and pick buttons report to the listener passed in. Cancel goes to
 * CancelClickListener, and touches on the content view go to OutsideTouchListener, which closes
 * the popup when released above the button panel. Both helpers receive this instance and call its
 * dismiss.
 */
package com.sybetor.welink.chat.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sybetor.welink.R;

/**
 * 拍照选择照片的PopupWindow
 */

public class PhotoPopupWindow extends android.widget.PopupWindow{
	private Button cameraButton,selectPicButton,cancelButton;
	/**
	 * Package-visible so OutsideTouchListener can read the panel's top edge from it.
	 */
	View contentView;
	public PhotoPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.camera_popwindow, null);
		// 拍照选择按钮
		cameraButton=(Button)contentView.findViewById(R.id.btn_camera);
		selectPicButton=(Button)contentView.findViewById(R.id.btn_select_pic);
		cancelButton=(Button)contentView.findViewById(R.id.btn_cancel);
		
		// 取消按钮
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// 设置按钮监听
		selectPicButton.setOnClickListener(itemsOnClick);
		// These two clicks go only to the caller's listener; nothing here closes the popup for
		// them.
		cameraButton.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new OutsideTouchListener(this));
		
	}
}
