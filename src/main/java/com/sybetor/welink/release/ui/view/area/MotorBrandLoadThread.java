/*
 * Loads the motor-brand tree off the UI thread and stores the children of its first top-level node
 * in activity.brands. It then posts message 2000 so MotorBrandHandler displays them.
 */
package com.sybetor.welink.release.ui.view.area;

import com.sybetor.welink.release.domain.SelectAreaBean;

class MotorBrandLoadThread extends Thread {
	final SelectMotorBrandActivity activity;
	MotorBrandLoadThread(SelectMotorBrandActivity selectMotorBrandActivity) {
		this.activity = selectMotorBrandActivity;
	}

	@Override
	public void run() {
		super.run();
		SelectAreaBean bean = AreaBeanFactory.createAreaBean(SelectAreaType.SELECT_TYPE_MOTOR_BRAND, activity);
		activity.brands = bean.nextLevelItemBeans.get(0).nextLevelItemBeans;
		activity.handler.obtainMessage(2000).sendToTarget();//这里用这个发出异步事件
	}
}
