/*
 * A text view that can show a floating copy button centred above itself, opened by a long press
 * or, when interceptTouch is set, by any touch-down. init builds one CopyPopupHelper, which
 * inflates the popup once and reuses it for every show. Pressing the button dismisses the popup
 * and calls copy, which puts the view's full text on the clipboard and shows a toast.
 */
package com.sybetor.welink.release.ui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sybetor.welink.R;

/**
 * 自定义带复制功能的TextView.点击该控件，弹出一个浮动框.
 */
public class MyCopyTextView extends EmoticonsTextView implements View.OnLongClickListener {
	/**
	 * Read from XML in init; these defaults apply when an attribute is absent or the view is built
	 * in code.
	 */
	private boolean autoCopy = false;
	private boolean longClickEnabled = true;
	private boolean interceptTouch = false;
	private CopyPopupHelper popupHelper;
	private OnCopyTextActionListener clickListener;
	
	public MyCopyTextView(Context context) {
		super(context);
		init(context, null);
	}
	
	public MyCopyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyCopyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if(attrs != null) {
			// The case numbers are positions in the CopyTextView styleable array, so reordering
			// its declared attributes would change which field each one sets.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CopyTextView);
			int count = typedArray.getIndexCount();
			for(int i = 0; i < count; i ++) {
				int index = typedArray.getIndex(i);
				switch(index) {
				case 0:
					this.autoCopy = typedArray.getBoolean(index, false);
					break;
				case 1:
					this.longClickEnabled = typedArray.getBoolean(index, true);
					break;
				case 2:
					this.interceptTouch = typedArray.getBoolean(index, false);
                    break;
                default:
                    break;
                    
				}
			}

			typedArray.recycle();
		}
		
		// The listener is registered only here at construction, so changing longClickEnabled later
		// has no effect.
		if(longClickEnabled) {
			setOnLongClickListener(this);
		}
		
		this.popupHelper = new CopyPopupHelper();
		this.popupHelper.attachTo(this);
	}

	@Override
	public boolean onLongClick(View v) {
		showPopup();
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With interceptTouch the event still goes through normal handling, but false is returned.
		// On ACTION_DOWN that tells the parent this view will not take the rest of the gesture, so
		// each touch-down only opens the popup.
		boolean result = false;
		if(interceptTouch) {
			super.dispatchTouchEvent(event);
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				showPopup();
			}
		} else {
			result = super.dispatchTouchEvent(event);
		}
		
		return result;
	}

	public void showPopup() {
		if(popupHelper != null) {
			popupHelper.show2();
		}
	}

	public OnCopyTextActionListener getOnMyCopyTextViewClickListener() {
		return clickListener;
	}

	public void setOnMyCopyTextViewClickListener(OnCopyTextActionListener b1) {
		this.clickListener = b1;
		if(this.popupHelper != null) {
			this.popupHelper.setListener(b1);
		}
	}
	
	public void copy() {
		ClipboardManager copy=(ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);  
	    copy.setText(this.getText()); 
	    Toast.makeText(getContext(), R.string.copyTextView_copySuccess, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Owns the single PopupWindow and handles clicks from its content; attachTo must run before
	 * show2 can display anything.
	 */
	class CopyPopupHelper implements OnClickListener {
		PopupWindow popupWindow;
		private OnCopyTextActionListener listener;
		private Context context;

		public OnCopyTextActionListener getListener() {
			return listener;
		}

		public void setListener(OnCopyTextActionListener listener) {
			this.listener = listener;
		}

		public void attachTo(View view) {
			if(view != null) {
				context = view.getContext();
				LayoutInflater inflater = LayoutInflater.from(context);
				View popView = inflater.inflate(R.layout.pop_copy_only, null);
				// Measuring with unspecified specs gives the content its natural size now, which
				// show2 needs to centre the popup before it has ever been laid out.
				popView.measure(0, 0);
				popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				Button bt=(Button)popView.findViewById(R.id.bt_copy);
				bt.setOnClickListener(this);
				// A background, outside-touchable and focusable together let a touch outside the
				// popup or the back key close it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
			}
		}
		
		public void show2(){
			if(popupWindow != null) {
				int[] location = new int[2];
				MyCopyTextView.this.getLocationOnScreen(location);
				// Centres the popup horizontally over this view with its bottom edge on the view's
				// top. Example: a view at screen x 100, y 500, width 200, with an 80 by 60 popup
				// gives x = 100 + 100 - 40 = 160 and y = 500 - 60 = 440.
				popupWindow.showAtLocation(MyCopyTextView.this, 0, location[0] + getMeasuredWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2, location[1] - popupWindow.getContentView().getMeasuredHeight());
			}
		}

        public void dismiss() {
            if(popupWindow != null) {
                popupWindow.dismiss();
            }
        }
		
		@Override
		public void onClick(View v) {
			// The copy and delete text cases notify the listener before dismissing; the bt_copy
			// case copies without any listener call.
			switch(v.getId()) {
			case R.id.textView_popCopyTextView_copy: 
				if(listener != null) {
					listener.onCopy(v);
				}
				dismiss();
				copy();
				break;
			case R.id.textView_popCopyTextView_delete: 
				if(listener != null) {
					listener.onDelete(v);
				}
				dismiss();
				break;
			case R.id.bt_copy:
				dismiss();
				copy();
				break;
			}
		}
		
		
	}
	
	public static interface OnCopyTextActionListener {
		public void onCopy(View v);
		public void onDelete(View v);
	}
}
