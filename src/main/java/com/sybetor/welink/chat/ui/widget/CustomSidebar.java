package com.sybetor.welink.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybetor.welink.R;

/**
 * The A–Z letter bar beside a picker list whose adapter is a SectionIndexer (e.g. the group-chat
 * friend picker): touching a letter scrolls the list to that letter's section and shows the
 * letter in the floating header (R.id.floating_header) when the screen has one.
 */
public class CustomSidebar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private ListView listView;
	private TextView headerView;
	private final Paint paint;

	public CustomSidebar(Context context) {
		this(context, null);
	}

	public CustomSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#8C8C8C"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	private float sectionHeight() {
		return (float) getHeight() / LETTERS.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		float h = sectionHeight();
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], x, h * (i + 1), paint);
	}

	private void scrollTo(float y) {
		float h = sectionHeight();
		int index = h <= 0 ? 0 : (int) (y / h);
		if (index < 0)
			index = 0;
		if (index >= LETTERS.length)
			index = LETTERS.length - 1;
		String letter = LETTERS[index];
		if (headerView != null)
			headerView.setText(letter);
		if (listView == null)
			return;
		ListAdapter adapter = listView.getAdapter();
		if (!(adapter instanceof SectionIndexer))
			return;
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		if (sections == null)
			return;
		for (int i = sections.length - 1; i >= 0; i--) {
			String s = String.valueOf(sections[i]);
			if (s.equals(letter) || ("#".equals(letter) && "{".equals(s))) {
				listView.setSelection(indexer.getPositionForSection(i));
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (headerView == null && getParent() instanceof View)
				headerView = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			if (headerView != null)
				headerView.setVisibility(View.VISIBLE);
			scrollTo(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollTo(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (headerView != null)
				headerView.setVisibility(View.INVISIBLE);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
