/*
 * The same forwarding-and-alignment scheme as the EditText variant, applied to a read-only
 * TextView. The constructors register the inner delegate. addTextChangedListener swaps in a single
 * forwarded watcher without adding the delegate twice. After each change, adjustGravity sets right
 * alignment for one line and left alignment for two or more lines.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sybetor.welink.utils.LogUtils;

public class MyWatcherTextView_TextView extends TextView {
	private TextWatcher delegateWatcher = new TextViewWatcherDelegate();
	private TextWatcher userWatcher;

	public MyWatcherTextView_TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.addTextChangedListener(delegateWatcher);
	}

	public MyWatcherTextView_TextView(Context context) {
		super(context);
		super.addTextChangedListener(delegateWatcher);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// A later call overwrites the stored watcher, so only the most recently supplied watcher
		// receives callbacks.
		userWatcher = watcher;
		// Removing and re-adding the delegate keeps it registered once, so callbacks are never
		// delivered twice.
		super.removeTextChangedListener(delegateWatcher);
		super.addTextChangedListener(delegateWatcher);
	}

	public class TextViewWatcherDelegate implements TextWatcher {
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
			// This runs after the outside watcher so that alignment reflects the final text,
			// including any edits that watcher made.
			adjustGravity();
		}

	}

	/**
	 * 调整文字位置
	 */
	public void adjustGravity() {
		int num = MyWatcherTextView_TextView.this.getLineCount();
		LogUtils.logError("属性的文本框输入行数：" + num);
		// For example, a count of 1 right-aligns the text and a count of 3 left-aligns it; a count
		// of 0 leaves the gravity as it was.
		if (num == 1) {
			MyWatcherTextView_TextView.this.setGravity(Gravity.RIGHT);
		} else if (num >= 2) {
			MyWatcherTextView_TextView.this.setGravity(Gravity.LEFT);
			LogUtils.logError("文字居左");
		}
	}
}
