package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; tapping it empties the field. The icon is the layout's drawableRight, or the
 * platform's clear icon when the layout gives none.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	private Drawable clearDrawable;
	private boolean focused;
	private OnFocusChangeListener outerFocusListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = clearDrawable.getIntrinsicWidth();
		int textBased = (int) (getTextSize() * 1.5f);
		if (size <= 0 || size > textBased) {
			size = textBased;
		}
		clearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(new ClearIconWatcher());
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Keeps the own listener in place and passes focus changes on to the caller's.
		outerFocusListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			int left = right - clearDrawable.getBounds().width();
			float x = event.getX();
			if (x >= left && x <= right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (outerFocusListener != null) {
			outerFocusListener.onFocusChange(v, hasFocus);
		}
	}

	/** Shows the icon while the focused field holds text. */
	private class ClearIconWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (focused) {
				setClearIconVisible(s.length() > 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/** Shows or hides the clear icon, keeping the other compound drawables. */
	protected void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}
}
