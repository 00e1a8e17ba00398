/*
 * An EditText that keeps one internal watcher registered and forwards every text-change callback
 * to at most one caller-supplied watcher, then re-aligns the text. The constructors register the
 * delegate. addTextChangedListener only changes where callbacks are forwarded. After forwarding
 * afterTextChanged, the delegate runs adjustGravity, so a single line is right-aligned and two or
 * more lines are left-aligned.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.sybetor.welink.utils.LogUtils;

public class MyWatcherTextView extends EditText {
	private TextWatcher delegateWatcher = new TextWatcherDelegate();
	private TextWatcher userWatcher;

	public MyWatcherTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.addTextChangedListener(delegateWatcher);
	}

	public MyWatcherTextView(Context context) {
		super(context);
		super.addTextChangedListener(delegateWatcher);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// Only one outside watcher is kept: a second call replaces the first instead of adding to
		// it.
		userWatcher = watcher;
		// The delegate is removed before it is added again, so it stays registered exactly once
		// and each change is forwarded once.
		super.removeTextChangedListener(delegateWatcher);
		super.addTextChangedListener(delegateWatcher);
	}

	public class TextWatcherDelegate implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (userWatcher != null) {
				userWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (userWatcher != null) {
				userWatcher.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (userWatcher != null) {
				userWatcher.afterTextChanged(s);
			}
			// Alignment is recomputed on every change, even when no outside watcher is set.
			adjustGravity();
		}

	}

	/**
	 * 调整文字位置
	 */
	public void adjustGravity() {
		int num = this.getLineCount();
		LogUtils.logError("属性的文本框输入行数：" + num);
		// A line count of 0, for example before layout, matches neither branch and leaves the
		// gravity unchanged.
		if (num == 1) {
			this.setGravity(Gravity.RIGHT);
		} else if (num >= 2) {
			this.setGravity(Gravity.LEFT);
			LogUtils.logError("文字居左");
		}
	}
}
