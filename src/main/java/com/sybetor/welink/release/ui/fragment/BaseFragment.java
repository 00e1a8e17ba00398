/*
 * Inflates each subclass's layout from the DbColumn index on the subclass, then fills the
 * subclass's DbColumn-annotated fields with the views whose ids are those indexes, and finally
 * calls initViews. Subclass fields are set before initViews runs, so subclasses can use them
 * there. The initialized flag is only stored and exposed through its getter and setter.
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * 基类fragment，封装基本的view寻找
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 是否初始化完毕
	 */
	private boolean initialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logInfo("fragment的oncreate");

	}

	/**
	 * 创建view主要完成以下两点 1、获取整个layout布局的根布局，类似于activity 2、获取并找到子控件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.logInfo("fragment的onCreateView");
		// getClass gives the concrete subclass, and getDeclaredFields lists only that class's own
		// fields, not inherited ones.
		Class<? extends BaseFragment> cl = this.getClass();
		// 获取整个BaseFragment对应的注解
		DbColumn annotation = cl.getAnnotation(DbColumn.class);

		// Without a class-level annotation there is no layout to inflate.
		if (annotation == null) {
			throw new RuntimeException("Fragment需要一个id的注解，请添加上");
		}
		Field[] fields = cl.getDeclaredFields();
		// 获取根布局
		View view = inflater.inflate(annotation.index(), container, false);

		for (Field field : fields) {
			// 设置该字段可用
			field.setAccessible(true);
			DbColumn anno = field.getAnnotation(DbColumn.class);
			// 如果获取到的anno不为空
			if (anno != null) {
				try {
					// 获取注解中的属性值
					int fieldId = anno.index();
					// If the id is absent from the layout, findViewById returns null and the field
					// is set to null; a type mismatch is printed and the loop moves on.
					field.set(this, view.findViewById(fieldId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 初始化控件
		initViews();
		return view;
	}

	public boolean getInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * 初始化子类的控件，一般写视图初始化工作，保持原有activity的编程模式
	 */
	protected abstract void initViews();
}
