/*
 * Shows an image that can be pinch-zoomed, double-tap-zoomed and dragged, all through one Matrix
 * applied with the MATRIX scale type. On the first draw that has a drawable, onDraw centres the
 * image and picks initScale, the fitted scale. onTouch hands each event to the double-tap detector
 * first, then to the pinch detector, which calls onScale, and does the dragging itself. onScale
 * keeps zoom between initScale and MAX_SCALE. After every change, centerImage or limitTranslation
 * shifts the image so it fills the view or is centred in it.
 */
package com.sybetor.welink.setting.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.sybetor.welink.utils.LogUtils;

/**
 * Description 查看大图的控件
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener
{
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector = null;
    private final Matrix imageMatrix = new Matrix();

    /** 上一次的手指数量，手指数量变化时重新开始拖动判断。 */
    private int lastPointerCount;
    /** 上一次手指中心点的位置，用于滑动操作的判断。 */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Turns true once one event's focus moves at least touchSlop from the last recorded focus, and
     * turns false whenever the finger count changes.
     */
    private boolean isDragging;

    private GestureDetector gestureDetector;

    /** 判断为移动的最小距离。 */
    private int touchSlop;

    /** 适屏尺寸变化的scale。 */
    public float initScale = 1f;
    /**
     * Makes onDraw fit the image only once, on the first draw that has a drawable; later draws
     * keep whatever pinch, drag or animation did to the matrix.
     */
    private boolean needsInit = true;
    /** 双击时，目标放大尺寸。 */
    private static final float DOUBLE_TAP_SCALE = 2.0f;
    public static final float MAX_SCALE = 4.0f;
    private static final String TAG = ZoomImageView.class.getSimpleName();

    /** scale动画的每次界面刷新的间隔时间。 */
    private static final long ANIMATION_DELAY_MS = 8;
    /** scale动画播放过程中，忽略双击操作。 */
    boolean isAnimating;
    
    /**
     * Both flags are recomputed on every drag, and limitTranslation only clamps an axis whose flag
     * is true.
     */
    private boolean canMoveVertical = true;
    private boolean canMoveHorizontal = true;
    
    /**
     * 是否是用来适应头像
     */
    private boolean fitHead = true;
    
    private int offsetX = 0;
    private int offsetY = 0;
    
    public ZoomImageView(Context context)
    {
        this(context, null);
    }
    

    /**
     * 是否是头像
     * @param fs
     */
    public void setisHead(boolean fs){
    	// Only affects the fit done on the first draw; setting it after that leaves initScale
    	// unchanged.
    	this.fitHead = fs;
    }
    

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        super.setScaleType(ScaleType.MATRIX);//这里必须要定为MATRIX 不然不能实现本功能

        fitHead = true;
        
        // The double-tap detector gets the first look at each touch in onTouch, and the scale
        // detector reports pinches to this view's onScale.
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(context, this);

        setOnTouchListener(this);
    }

    /**
     * Multiplies the scale by a fixed step every 8 ms around a fixed point until it reaches or
     * passes the target, then snaps exactly onto it. Example: from 1.0 toward 2.0 with step 1.07,
     * ten frames give about 1.967 and eleven about 2.105. That has passed 2.0, so the last frame
     * multiplies by 2.0/2.105 to land on 2.0.
     */
    class ZoomAnimator implements Runnable
    {
        /** 放大时，每次刷新的缩放比例。 */
        static final float SCALE_UP = 107f / 100f;
        /** 缩小时，每次刷新的缩放比例。 */
        static final float SCALE_DOWN = 93f / 100f;

        /** 动画ing时，每次刷新界面级的scale变化量。 */
        private float scaleStep;

        /** 本次动画目标得到的scale总量。 */
        private float targetScale;
        private float focusX;
        private float focusY;

        public ZoomAnimator(float targetScale, float focusX, float focusY)
        {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;

            // A target equal to the current scale picks the shrink step, so one frame shrinks by
            // 0.93 and the final correction scales straight back.
            if (getScale() < this.targetScale) {
                scaleStep = SCALE_UP;
            } else {
                scaleStep = SCALE_DOWN;
            }
        }

        @Override
        public void run()
        {
            imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            // 检查图片的区域填充视图控件。
            centerImage();
            setImageMatrix(imageMatrix);


            float current = getScale();

            // Stepping continues only while the scale is still short of the target in the step's
            // direction; otherwise deltaScale undoes any overshoot.
            if ((scaleStep > 1f && current < targetScale)
                    || (scaleStep < 1f && targetScale < current)) {

                postDelayed(this, ANIMATION_DELAY_MS);

            } else {

                float deltaScale = targetScale / current;

                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(imageMatrix);

                isAnimating = false;
            }

        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onScale(ScaleGestureDetector detector)
    {
        //得到现在的缩放值
        float scale = getScale();
        //得到手势时的缩放因子
        float scaleFactor = detector.getScaleFactor();
        // Zoom is applied only when there is a drawable and the pinch moves toward a bound that
        // still has room: growing below MAX_SCALE or shrinking above initScale.
        if (getDrawable() != null && (
                (scaleFactor > 1.0f && scale < MAX_SCALE) || (scaleFactor < 1.0f && scale > initScale))  )
        {
        	
            // The factor is clamped so the result lands exactly on a bound. For example, at scale
            // 3.5 a factor of 1.2 would give 4.2, so it becomes 4.0/3.5, about 1.143.
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
            }

            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }
            
            
            
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),detector.getFocusY());
            centerImage();

            setImageMatrix(imageMatrix);
        }
        return true;
    }
  
    /**
     * Works out one translation for the mapped image rect. On an axis where the image is at least
     * as large as the view, a gap at an edge is closed by moving that edge to the border. On an
     * axis where the image is smaller, the image is centred. Example: a rect from 10 to 310 in a
     * 400-wide view gives deltaX = 200 - 310 + 150 = 40, moving it to 50 to 350.
     */
    private void centerImage(){
            float deltaX = 0, deltaY = 0;
            RectF matrixRectF = getMatrixRectF();
            int width = getWidth();
            int height = getHeight();
            if(matrixRectF.width() >= width){
            	if (matrixRectF.left > 0)
    			{
    				deltaX = -matrixRectF.left;
    			}else{
    				deltaX = 0;
    			}
    			if (matrixRectF.right < width)
    			{
    				deltaX = width - matrixRectF.right;
    			}
            }
            if(matrixRectF.height() >= height){
            	if (matrixRectF.top > 0)
    			{
    				deltaY = -matrixRectF.top;
    			}
    			if (matrixRectF.bottom < height)
    			{
    				deltaY = height - matrixRectF.bottom;
    			}
            }
            //图像的宽高小于控件的宽高的时候需要移动位置使之居中
            if(matrixRectF.width() != width){
            	if(matrixRectF.width() < width){
            		deltaX = width*0.5f - matrixRectF.right + 0.5f * matrixRectF.width();
            	}
            }
            if(matrixRectF.height() < height){
            	deltaY = height*0.5f - matrixRectF.bottom + 0.5f * matrixRectF.height();
            }

            Log.e(TAG, "deltaX = " + deltaX + " , deltaY = " + deltaY);
            
            imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to get the image's place in
     * view coordinates; with no drawable the rect stays empty at the origin.
     */
    private RectF getMatrixRectF()
    {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d)
        {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A double tap consumed here ends handling, so that event neither pinches nor drags.
        if (gestureDetector.onTouchEvent(event))
        {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        // 获得手指数量和中心点坐标
        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;

        for (int i = 0; i < pointerCount; i++)
        {
            x = x + event.getX(i);
            y = y + event.getY(i);
        }

        // The focus is the mean of all pointer positions, so two fingers drag by their midpoint.
        float focusX = x / pointerCount;
        float focusY = y / pointerCount;

        // 多个手指时，如果手指数量改变，之前拖放过程无效。
        if (pointerCount != lastPointerCount)
        {
            // Adding or lifting a finger makes the focus jump, so the reference point is reset and
            // the drag must pass the slop again before the image moves.
            isDragging = false;

            lastFocusX = focusX;
            lastFocusY = focusY;
        }

        lastPointerCount = pointerCount;

        RectF matrixRectF = getMatrixRectF();

        switch (event.getAction())
        {
        // 把事件交由其他组件来处理，即调用requestDisallowInterceptTouchEven(true)
        // 方法，则ACTION_MOVE、ACTION_UP等事件将不会再传递给父元素
            case MotionEvent.ACTION_DOWN:
                // When the image is larger than the view on either axis, the parent is asked to
                // stop intercepting, so the gesture pans the image.
                if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight())
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;

            case MotionEvent.ACTION_MOVE:
            	if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight())
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            	
            	Log.e(TAG, "ACTION_MOVE");

                // lastFocus is updated after every move, even before a drag starts, so the slop
                // test compares one event's movement rather than the total distance.
                float deltaX = focusX - lastFocusX;
                float deltaY = focusY - lastFocusY;

                if (!isDragging)
                {
                    isDragging = isBeyondSlop(deltaX, deltaY);
                }

                if (isDragging && getDrawable() != null)
                {
                    float width = getWidth(), height = getHeight();
                    
                    canMoveVertical = true;
                    canMoveHorizontal = true;
                    // An axis where the image is smaller than the view is locked: its delta is
                    // dropped and limitTranslation leaves it alone, keeping the centring.
                    if (matrixRectF.width() < width){
                    	canMoveHorizontal = false;
                        deltaX = 0;                   	
                    }
                    if(matrixRectF.height() < height){
                    	canMoveVertical = false;
                    	deltaY = 0;
                    }
                    
                    imageMatrix.postTranslate(deltaX, deltaY);

                    // 最后检查手机区域，限制手势导致图片移动到显示区域外。
                    limitTranslation();

                    setImageMatrix(imageMatrix);
                }

                lastFocusX = focusX;
                lastFocusY = focusY;

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                Log.e(TAG, "ACTION_UP");
                // Resetting to 0 makes the next touch count as a finger-count change, so it starts
                // from a fresh focus without a jump.
                lastPointerCount = 0;

                break;
        }

        return true;
    }

    /**
     * The matrix is only ever scaled uniformly here, so its X scale entry is the current zoom.
     */
    public final float getScale()
    {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Fitting needs both the view size and the drawable; with no drawable this returns without
        // drawing anything.
        if (needsInit)
        {
            Drawable d = getDrawable();

            if (d == null) return;
            Log.e(TAG, d.getIntrinsicWidth() + " , " + d.getIntrinsicHeight());
            int width = getWidth();
            int height = getHeight();
            int iWidth = d.getIntrinsicWidth();
            int iHeight = d.getIntrinsicHeight();

            LogUtils.logInfo(" 图片宽" + iWidth + " 图片高" + iHeight);
            
            // 根据图片宽高和屏幕宽高情况调整缩放和位移，使之显示正常
            
            /**
             * 图片只有一边大于控件时，头像模式适配较小的一边，否则适配较大的一边
             * 
             */
            float scale = 1;
            // With fitHead, an image that is only too wide is scaled to the view height, which
            // enlarges it so the height fills and the width overflows; without fitHead it shrinks
            // to the width.
            if (iWidth > width && iHeight <= height)
            {
            	if(fitHead){
            		scale = (height * 1.0f / iHeight);
            	}else{
            		scale = (width * 1.0f / iWidth);
            	}
            }

            if (iHeight > height && iWidth <= width)
            {
            	if(fitHead){
            		scale = (width * 1.0f / iWidth);
            	}else{
            		scale = (height * 1.0f / iHeight);
            	}
            }

            /**
             * 图片的宽高都大于控件，头像模式取较大的缩放比例，否则取较小的
             * 
             */
            if (iWidth > width && iHeight > height)
            {
            	// Example: a 2000 by 1000 image in a 1000 by 800 view gives ratios 0.5 and 0.8, so
            	// 1600 by 800 with fitHead and 1000 by 500 without.
            	if(fitHead){
            		scale = (width * 1.0f / iWidth);
            		float sc = (height * 1.0f / iHeight);
            		if(!(scale > sc)){
            			scale = sc;
            		}
            	}else{
            		scale = Math.min((width * 1.0f / iWidth), (height * 1.0f / iHeight));
            	}
                
                System.out.println("大于屏幕宽高");
            }
            /**
             * 图片的宽度和高度都不大于控件，应该根据图片的情况缩放
             * 
             */
            if (iWidth <= width && iHeight <= height)
            {
            	// In fitHead mode a square image takes the smaller ratio, while a non-square one
            	// takes the larger, filling the view and possibly overflowing one side.
            	if(fitHead){
            		if(iWidth == iHeight){
            			scale = Math.min((width * 1.0f / iWidth), (height * 1.0f / iHeight));
            		}else if (iWidth > iHeight){
                		scale = (width * 1.0f / iWidth);
                		float sc = (height * 1.0f / iHeight);
                		if(!(scale > sc)){
                			scale = sc;
                		}
                	}else{
                		scale = (width * 1.0f / iWidth);
                		float sc = (height * 1.0f / iHeight);
                		if(!(scale > sc)){
                			scale = sc;
                		}
                	}
            	}else{
            		scale = Math.min((width * 1.0f / iWidth), (height * 1.0f / iHeight));
            	}
               
                LogUtils.logInfo("都小于屏幕宽高");

            }

            // initScale becomes the lower pinch bound and the zoom-out target of a double tap.
            initScale = scale;
            Log.e(TAG, "initScale = " + initScale);

            // Integer division truncates odd gaps toward zero; for example a 200 by 100 image in a
            // 400 by 301 view moves by 100 and 100. Scaling about the view centre afterwards keeps
            // it centred.
            imageMatrix.postTranslate((width - iWidth) / 2, (height - iHeight) / 2);
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

            setImageMatrix(imageMatrix);

            needsInit = false;
        }

        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        super.setImageBitmap(bm);
    }

    /**
     * Pulls the image back after a drag so no gap shows between an image edge and the border, on
     * movable axes only. Example: a rect whose left edge reaches 30 gets deltaX = -30.
     */
    private void limitTranslation()
    {
        RectF rectF = getMatrixRectF();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float deltaX = 0;
        float deltaY = 0;

        if (rectF.top > 0 && canMoveVertical)
        {
            deltaY = -rectF.top;
        }
        if (rectF.bottom < viewHeight && canMoveVertical)
        {
            deltaY = viewHeight - rectF.bottom;
        }
        if (rectF.left > 0 && canMoveHorizontal)
        {
            deltaX = -rectF.left;
        }
        if (rectF.right < viewWidth && canMoveHorizontal)
        {
            deltaX = viewWidth - rectF.right;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    private boolean isBeyondSlop(float deltaX, float DeltaY)
    {
        // Compares the straight-line length of one move with touchSlop; a 3 by 4 move counts as 5
        // pixels.
        return Math.sqrt(deltaX * deltaX + DeltaY * DeltaY) >= touchSlop;
    }
    
    /**
     * 设置图片偏移量
     */
    public void setOffset(int newx,int newy){
    	this.offsetX = newx;
    	this.offsetY = newy;
    }
    
}
