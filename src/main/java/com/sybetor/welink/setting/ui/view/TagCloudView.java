package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tags as rounded labels that flow left to right and wrap onto new lines, with an
 * optional trailing "clear" label. A tap on a tag reports its index; a tap on the clear label
 * reports -1.
 */
public class TagCloudView extends ViewGroup {

	/** Receives taps: the tag index, or -1 for the clear label. */
	public interface OnTagClickListener {
		void onTagClick(int index);
	}

	OnTagClickListener tagClickListener;

	private final List<String> tags = new ArrayList<String>();
	private boolean showClear = false;
	private String clearText = "清除";
	private int horizontalSpacing;
	private int verticalSpacing;
	private int tagPaddingH;
	private int tagPaddingV;
	private float textSizeSp = 14f;
	private int textColor = Color.DKGRAY;
	private int tagBackgroundColor = Color.WHITE;
	private int tagBorderColor = Color.LTGRAY;

	public TagCloudView(Context context) {
		this(context, null);
	}

	public TagCloudView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		horizontalSpacing = dp(8);
		verticalSpacing = dp(8);
		tagPaddingH = dp(12);
		tagPaddingV = dp(6);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		tagClickListener = listener;
	}

	public OnTagClickListener getOnTagClickListener() {
		return tagClickListener;
	}

	/** Replaces the shown tags. */
	public void setTags(List<String> newTags) {
		tags.clear();
		if (newTags != null) {
			tags.addAll(newTags);
		}
		rebuild();
	}

	public List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	/** Adds one tag at the end. */
	public void addTag(String tag) {
		tags.add(tag);
		rebuild();
	}

	/** Removes the tag at index, if there is one. */
	public void removeTag(int index) {
		if (index >= 0 && index < tags.size()) {
			tags.remove(index);
			rebuild();
		}
	}

	/** Shows or hides the trailing clear label, with the given text (null keeps the old text). */
	public void setShowClear(boolean show, String text) {
		showClear = show;
		if (text != null) {
			clearText = text;
		}
		rebuild();
	}

	public void setTagTextSize(float sp) {
		textSizeSp = sp;
		rebuild();
	}

	public void setTagColors(int textColor, int backgroundColor, int borderColor) {
		this.textColor = textColor;
		this.tagBackgroundColor = backgroundColor;
		this.tagBorderColor = borderColor;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			TextView tagView = makeLabel(tags.get(i));
			tagView.setOnClickListener(new TagCloudItemClickListener(this, i));
			addView(tagView);
		}
		if (showClear && tags.size() > 0) {
			TextView clearView = makeLabel(clearText);
			clearView.setOnClickListener(new TagCloudClearListener(this));
			addView(clearView);
		}
		requestLayout();
	}

	private TextView makeLabel(String text) {
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setSingleLine(true);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		label.setTextColor(textColor);
		label.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(tagBackgroundColor);
		background.setStroke(Math.max(1, dp(1)), tagBorderColor);
		background.setCornerRadius(dp(14));
		label.setBackgroundDrawable(background);
		label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		return label;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int needed = lineWidth == 0 ? cw : lineWidth + horizontalSpacing + cw;
			if (lineWidth > 0 && needed > contentWidth) {
				// wrap onto a new line
				usedWidth = Math.max(usedWidth, lineWidth);
				totalHeight += lineHeight + verticalSpacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth = needed;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		totalHeight += lineHeight;

		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > contentRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + horizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
