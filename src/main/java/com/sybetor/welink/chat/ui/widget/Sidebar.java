/*
 * Vertical strip of A to Z plus # that lets the user jump through a ListView by touching or
 * dragging. onDraw splits the height into equal bands, one per letter. A touch maps its y
 * coordinate back to a band, shows that letter in a floating header found through the parent, and
 * selects the first row of the matching adapter section. setListView must be called before touches
 * can scroll anything, and the list's adapter must be a BaseListAdapter whose sections are
 * Strings.
 */
package com.sybetor.welink.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.ui.adapter.BaseListAdapter;
import com.sybetor.welink.utils.DensityUtils;

/**
 * 右侧的字母索引部件，负责绘制索引字母和响应手势滑动。
 *
 */
public class Sidebar extends View {
    private String[] letters;//需要分类的字母，即索引字母
    private ListView listView;//需要绑定的列表
    private TextView headerView;//悬浮显示当前字母的文本控件
    private Paint paint;//绘笔
    private Context context;//上下文 
    private float sectionHeight;//每个部分的高度
    public void setListView(ListView listView) {
        this.listView = listView;
    }
    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        String string = context.getString(R.string.search_new);

        letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z","#" };
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#8C8C8C"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.dp2px(context,10f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float widthCenter = getWidth() / 2;
        // Integer division: 540 px over 27 letters gives 20 px bands, and 550 px also gives 20,
        // leaving the spare pixels below the last band.
        sectionHeight = (getHeight()) / letters.length;
        for (int i = letters.length-1; i > -1; i--) {
            // A letter's baseline is the bottom of its band, so with 20 px bands A is drawn at y
            // 20 and # at y 540.
            float pointY = sectionHeight * (i + 1);
            canvas.drawText(letters[i], widthCenter, pointY, paint);
        }
    }

    /**
     * Uses the band height from the last onDraw: y 45 with 20 px bands gives index 2, C. Drags
     * above the strip or past the last band clamp to A or #.
     */
    private int indexForY(float y) {
        int index = (int) (y / sectionHeight);
        if (index < 0) {
            index = 0;
        } else if (index > letters.length - 1) {
            index = letters.length - 1;
        }
        return index;

    }

    private void setHeaderTextAndscroll(MotionEvent event) {
        if (listView != null) {
            String letter = letters[indexForY(event.getY())];
            headerView.setText(letter);
            BaseListAdapter adapter = (BaseListAdapter) listView.getAdapter();
            String[] sections = (String[]) adapter.getSections();
            try {
                // Jumps to the section whose name equals the touched letter; when the list has no
                // such section the header still shows the letter but the list stays where it is.
                for (int i = sections.length - 1; i > -1; i--) {
                    if (sections[i].equals(letter)) {
                        int position = adapter.getPositionForSection(i);
                        listView.setSelection(position);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("setHeaderTextAndscroll", e.getMessage());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean bool=false;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The floating header is a sibling, looked up once by id through the parent on the
            // first press and then reused.
            if (headerView == null) {
                // 获取右侧的悬浮文本显示控件
                headerView = (TextView) ((View) this.getParent()).findViewById(R.id.floating_header);
            }
            setHeaderTextAndscroll(event);
            headerView.setVisibility(View.VISIBLE);
            // Returning true for press, move, release and cancel keeps the rest of the gesture
            // coming to this view.
            bool=true;
            break;
        case MotionEvent.ACTION_MOVE:
            setHeaderTextAndscroll(event);
            bool=true;
            break;
        case MotionEvent.ACTION_UP:
            headerView.setVisibility(View.INVISIBLE);
            // Release and cancel both hide the header and clear the background.
            setBackgroundColor(Color.TRANSPARENT);
            bool=true;
            break;
        case MotionEvent.ACTION_CANCEL:
            headerView.setVisibility(View.INVISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
            bool=true;
            break;
        default:
            bool= super.onTouchEvent(event);
            break;
        }
        return bool;
    }
}
