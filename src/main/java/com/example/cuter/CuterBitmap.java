/*
 * A custom Android View that shows one picture, fitted inside a padded area, and lets the user
 * mark a rectangular or circular region of it, which getBitmap returns as a new bitmap. The first
 * measure records the view size and calls loadBitmap, which decodes the picture from a resource id
 * or a content uri and scales it to fit. layoutRects then centres the picture and the crop window
 * and fills the shared rects table, and updateRects refreshes the coordinates that follow the crop
 * window before onDraw paints from that table. onTouchEvent moves or resizes the window, pinches
 * the circle radius in round mode, or moves the picture under a fixed window when movePic is set.
 * Mode, size and source setters are only read at load, layout and touch time, so they should be
 * called before the first measure or before loadResource or loadUri.
 */
package com.example.cuter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class CuterBitmap extends View {
	  private Paint shadowPaint = null;
	  private Paint roundPaint = null;
	  private Paint borderPaint = null;
	  /**
	   * Pixels kept free on each side of the view when the picture is fitted in loadBitmap and
	   * rotatePicture.
	   */
	  private int padding = 20;
	  /**
	   * Any value above zero selects round mode; layoutRects caps it at half the picture's shorter
	   * side and a pinch gesture changes it.
	   */
	  private float roundRadius;
	  /**
	   * The crop window is kept in view coordinates, not picture coordinates; getBitmap converts
	   * it by subtracting picLeft and picTop.
	   */
	  private float cropWidth;
	  private float cropHeight;
	  private float cropLeft;
	  private float cropTop;
	  /**
	   * Top-left corner of the picture in view coordinates; it only moves after layout in movePic
	   * mode.
	   */
	  private float picLeft;
	  private float picTop;
	  /**
	   * Right and bottom edges of the picture, set by layoutRects outside movePic mode and used as
	   * the outer limits when dragging, resizing or pinching.
	   */
	  private float maxRight;
	  private float maxBottom;
	  private float viewWidth;
	  private float viewHeight;
	  private Bitmap sourceBitmap;
	  private Bitmap roundBitmap;
	  /**
	   * Rows 0 to 3 are the shaded bands left, top, right and bottom of the crop window, and row 4
	   * is the crop rectangle, each as left, top, right, bottom. In round mode row 5 holds the
	   * circle centre in [0] and [1]; in movePic mode [2] and [3] of row 5 hold the smallest
	   * allowed picLeft and picTop.
	   */
	  private float[][] rects = { new float[4], new float[4], new float[4], new float[4], new float[4], new float[4] };
	  private boolean dragging;
	  private boolean movePic;
	  /**
	   * Handle hit by the last touch: 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left, 5
	   * top, 6 right, 7 bottom, 8 left, and 0 for none.
	   */
	  private int dragHandle;
	  private int minRadius = 100;
	  /**
	   * Half the size of a corner handle and the half-width of every handle hit zone; resizing
	   * keeps each crop side at least twice this value.
	   */
	  private int handleSize = 0;
	  /**
	   * When false, a touch outside the window interior selects no handle, so only moving the
	   * window remains.
	   */
	  private boolean zoomEnabled = true;
	  private boolean pinching;
	  private int bgColor = 0xFF000000;

	  /**
	   * loadBitmap prefers a positive resource id over the uri string when both are set.
	   */
	  private int resourceId;
	  private String uriString;
	  /**
	   * Last finger position; each move computes its delta from here, so deltas are incremental,
	   * not measured from the first touch.
	   */
	  private float touchX = 0;
	  private float touchY = 0;
	  private float deltaX = 0;
	  private float deltaY = 0;
	  /**
	   * Pinch state: the vector and distance between the first two pointers at the previous step,
	   * and the ratio of the current distance to it.
	   */
	  private float pinchStartX;
	  private float pinchStartY;
	  private float pinchStartDist;
	  private float pinchDist;
	  private float pinchScale;

	  public CuterBitmap(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initPaints();
	  }

	  public CuterBitmap(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initPaints();
	  }

	  public CuterBitmap(Context context) {
	    super(context);
	    initPaints();
	  }

	  private void initPaints() {
	    shadowPaint = new Paint();
	    shadowPaint.setColor(Color.argb(96, 0, 0, 0));
	    roundPaint = new Paint();
	    roundPaint.setColor(Color.RED);
	    roundPaint.setAntiAlias(true);
	    borderPaint = new Paint();
	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setStrokeWidth(3);
	    borderPaint.setColor(Color.RED);
	    borderPaint.setAntiAlias(true);
	  }

	  /**
	   * Masks the bitmap to a rounded rectangle whose corner radius is half the width, which for a
	   * square crop is a full circle, e.g. 200 x 200 gives radius 100. Pixels outside the mask
	   * become transparent; on memory failure null is returned and the source picture is released.
	   */
	  private Bitmap makeRound(Bitmap bitmap) {
	    Bitmap output = null;
	    try {
	      output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	      Canvas canvas = new Canvas(output);
	      Paint paint = new Paint();
	      Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	      RectF rect_f = new RectF(rect);
	      // The integer division happens before the float conversion, so an odd width such as 201
	      // gives radius 100.
	      float rr = bitmap.getWidth() / 2;
	      paint.setAntiAlias(true);
	      // The canvas starts fully transparent so the corners outside the mask stay transparent
	      // in the result.
	      canvas.drawARGB(0, 0, 0, 0);
	      paint.setColor(0xFF424242);
	      canvas.drawRoundRect(rect_f, rr, rr, paint);
	      // SRC_IN keeps the picture only where the mask drawn above is opaque; the mask colour
	      // itself does not show.
	      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	      canvas.drawBitmap(bitmap, rect, rect, paint);
	    } catch (OutOfMemoryError e) {
	      if (output != null) {
	        output.recycle();
	        output = null;
	      }
	      if (sourceBitmap != null) {
	        sourceBitmap.recycle();
	        sourceBitmap = null;
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return output;
	  }

	  /**
	   * Decodes the picture twice: first for its bounds only, then subsampled, and finally scales
	   * it to the exact fitted size. The result replaces sourceBitmap and layoutRects is run; on
	   * any exception the previous picture stays in place.
	   */
	  private void loadBitmap() {
	    Bitmap bitmap = null;
	    try {
	      BitmapFactory.Options options = new BitmapFactory.Options();
	      options.inJustDecodeBounds = true;
	      if (resourceId > 0) {
	        BitmapFactory.decodeResource(getResources(), resourceId, options);
	      }
	      else if (uriString != null) {
	        // A fresh stream is opened here and again for the full decode because the bounds pass
	        // reads from the first one.
	        BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(uriString)), null,
	            options);
	      }
	      // The picture takes the full padded width unless that makes it too tall, in which case
	      // it takes the full padded height. Example: a 480 x 800 view and a 2000 x 1500 photo
	      // give 440 wide and 1500 * 440 / 2000 = 330 high, which fits under 760.
	      float imageWidth = viewWidth - padding * 2;
	      float imageHeight = options.outHeight * imageWidth / options.outWidth;
	      float maxHeight = viewHeight - padding * 2;
	      if (imageHeight > maxHeight) {
	        imageHeight = maxHeight;
	        imageWidth = options.outWidth * imageHeight / options.outHeight;
	      }
	      // The subsample factor is the larger shrink ratio, rounded; for the example above both
	      // ratios are about 4.55, giving 5.
	      int scale = Math.round(Math.max((float) options.outWidth / imageWidth, (float) options.outHeight / imageHeight));
	      options.outWidth = (int) imageWidth;
	      options.outHeight = (int) imageHeight;
	      options.inSampleSize = scale;
	      options.inJustDecodeBounds = false;
	      if (resourceId > 0) {
	        bitmap = BitmapFactory.decodeResource(getResources(), resourceId, options);
	      }
	      else if (uriString != null) {
	        bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(uriString)),
	            null, options);
	      }

	      // With neither source set nothing is decoded, bitmap stays null and the exception raised
	      // here is caught by the generic handler below.
	      int width = bitmap.getWidth();
	      int height = bitmap.getHeight();
	      Matrix matrix = new Matrix();
	      // The matrix stretches the subsampled decode to exactly imageWidth x imageHeight, e.g. a
	      // 400 x 300 decode is scaled by 1.1 to 440 x 330.
	      float scaleWidth = ((float) imageWidth) / width;
	      float scaleHeight = ((float) imageHeight) / height;
	      matrix.postScale(scaleWidth, scaleHeight);
	      sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	      layoutRects();
	    } catch (OutOfMemoryError e) {
	      if (bitmap != null) {
	        bitmap.recycle();
	      }
	      if (sourceBitmap != null) {
	        sourceBitmap.recycle();
	        sourceBitmap = null;
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

	  }

	  /**
	   * Places picture and crop window for the current sourceBitmap, which must not be null. Both
	   * are centred in the view, so a window no larger than the picture starts inside it. It
	   * finishes with updateRects, which also requests a redraw.
	   */
	  private void layoutRects() {
	    float imageWidth = sourceBitmap.getWidth();
	    float imageHeight = sourceBitmap.getHeight();
	    picLeft = (viewWidth - imageWidth) / 2;
	    picTop = (viewHeight - imageHeight) / 2;
	    if (roundRadius > 0) {
	      // the circle may not be larger than the picture
	      int bitmapRadius = Math.min((int) imageWidth, (int) imageHeight) / 2;
	      // Example: a 440 x 330 picture limits the radius to 165, so a requested radius of 200
	      // becomes a 330 x 330 window.
	      if (roundRadius > bitmapRadius) {
	        roundRadius = bitmapRadius;
	      }
	      cropHeight = cropWidth = roundRadius * 2;
	    }
	    else {
	      // Without a size from setCropSize the window is a square one third of the picture width,
	      // e.g. about 146.67 for a 440 wide picture; a given size is cut down to the picture's
	      // dimensions.
	      if (cropWidth == 0) {
	        cropHeight = cropWidth = imageWidth / 3;
	      }
	      else {
	        cropWidth = cropWidth > imageWidth ? imageWidth : cropWidth;
	        cropHeight = cropHeight > imageHeight ? imageHeight : cropHeight;
	      }
	      // put square crop rectangle
	      rects[4][0] = cropLeft;
	      rects[4][1] = cropTop;
	      rects[4][2] = cropLeft + cropWidth;
	      rects[4][3] = cropTop + cropHeight;

	    }
	    // center crop window
	    cropLeft = (viewWidth - cropWidth) / 2;
	    // The window is centred in the view, e.g. 480 - 146.67 gives a cropLeft of about 166.67.
	    cropTop = (viewHeight - cropHeight) / 2;
	    // create rectangle that constrains picture rect
	    if (movePic) {
	      // These are the lowest values picLeft and picTop may reach while the picture's right and
	      // bottom edges still cover the window, e.g. 166.67 + 146.67 - 440 = -126.67.
	      rects[5][2] = cropLeft + cropWidth - imageWidth;
	      rects[5][3] = cropTop + cropHeight - imageHeight;
	    }
	    else {
	      maxRight = picLeft + imageWidth;
	      maxBottom = picTop + imageHeight;
	      // create gray rectangles
	      if (roundRadius == 0) {
	        // Band edges that depend only on the picture are set here once; the edges that follow
	        // the crop window are set in updateRects.
	        rects[0][0] = picLeft;
	        rects[1][0] = picLeft;
	        rects[1][1] = picTop;
	        rects[1][2] = maxRight;
	        rects[2][2] = maxRight;
	        rects[3][0] = picLeft;
	        rects[3][2] = maxRight;
	        rects[3][3] = maxBottom;
	      }
	    }
	    updateRects();
	  }

	  /**
	   * Recomputes the coordinates that follow the crop window and requests a redraw. In round
	   * mode only the circle centre changes; in rectangle mode the left and right bands span just
	   * the window's height, so the corners are covered once by the top and bottom bands.
	   */
	  private void updateRects() {
	    if (roundRadius > 0) {
	      rects[5][0] = cropLeft + roundRadius;
	      rects[5][1] = cropTop + roundRadius;
	    }
	    else {
	      rects[0][1] = cropTop;
	      rects[0][2] = cropLeft;
	      rects[0][3] = cropTop + cropHeight;
	      rects[1][3] = cropTop;
	      rects[2][0] = cropLeft + cropWidth;
	      rects[2][1] = cropTop;
	      rects[2][3] = cropTop + cropHeight;
	      rects[3][1] = cropTop + cropHeight;
	      rects[4][0] = cropLeft;
	      rects[4][1] = cropTop;
	      rects[4][2] = cropLeft + cropWidth;
	      rects[4][3] = cropTop + cropHeight;
	    }

	    invalidate();
	  }

	  /**
	   * Turns the picture a quarter turn clockwise and scales it evenly so its new width equals
	   * the padded view width: a 440 x 330 picture becomes 330 x 440 and is then scaled by 440 /
	   * 330 to 440 x about 587. The height is not fitted to the view again. layoutRects then
	   * recentres and re-limits the crop window.
	   */
	  public void rotatePicture() {
	    float maxSize = viewWidth - padding * 2;
	    int width = sourceBitmap.getWidth();
	    int height = sourceBitmap.getHeight();
	    float scaleHeight = maxSize / height;
	    Matrix matrix = new Matrix();
	    matrix.postRotate(90);
	    matrix.postScale(scaleHeight, scaleHeight);
	    try {
	      sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
	    } catch (OutOfMemoryError e) {
	      if (sourceBitmap != null) {
	        sourceBitmap.recycle();
	        sourceBitmap = null;
	      }
	    }
	    layoutRects();
	  }

	  /**
	   * Stores the id and loads at once; the view size must already be known, since loadBitmap
	   * fits the picture to it.
	   */
	  public void loadResource(int id) {
	    resourceId = id;
	    loadBitmap();
	  }

	  /**
	   * Switch to a round crop region.
	   * @param roundCropRadius
	   * @param minimumRadius
	   */
	  public void setRoundMode(int roundCropRadius, int minimumRadius) {
	    // Takes effect at the next layoutRects, on load or rotation. Corner handles are switched
	    // off because pinching, not the handles, resizes the circle.
	    roundRadius = roundCropRadius;
	    minRadius = minimumRadius;
	    handleSize = 0;
	  }

	  /**
	   * Get picture from a content uri.
	   * @param uri
	   */
	  public void loadUri(String uri) {
	    // Stores the uri and loads at once; a previously set positive resource id still takes
	    // precedence in loadBitmap.
	    uriString = uri;
	    loadBitmap();
	  }

	  /**
	   * Set crop size to constant value.
	   * @param width
	   * @param height
	   */
	  public void setCropSize(int width, int height) {
	    // set constant crop size, default = size is 1/3 width of image dimensions
	    cropWidth = width;
	    // Read at the next layout only, where it is cut down to the picture size; in round mode
	    // the radius sets the size instead.
	    cropHeight = height;
	  }

	  /**
	   * Returns the part of the picture inside the crop region, made round in round mode.
	   * @return cropped bitmap from the picture based on crop rectangle
	   */
	  public Bitmap getBitmap() {
	    // The picture offset is the window position minus the picture position, truncated to whole
	    // pixels, e.g. cropLeft 166.67 and picLeft 20 give x 146. A window that reaches outside
	    // the picture makes createBitmap throw, and null is returned; in round mode the square
	    // result is then masked to a circle.
	    Bitmap output = null;
	    try {
	      int x = (int) (cropLeft - picLeft);
	      int y = (int) (cropTop - picTop);
	      int width = (int) cropWidth;
	      int height = (int) cropHeight;
	      output = Bitmap.createBitmap(sourceBitmap, x, y, width, height);
	    } catch (OutOfMemoryError e) {
	      if (output != null) {
	        output.recycle();
	      }
	      if (sourceBitmap != null) {
	        sourceBitmap.recycle();
	        sourceBitmap = null;
	      }
	      return null;
	    } catch (Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	    if (roundRadius > 0) {
	      output = makeRound(output);
	    }
	    return output;
	  }

	  /**
	   * Paints background, picture, the four shaded bands (rectangle mode without movePic), then
	   * the circle or rectangle border, then the handles. A handle bitmap is offset by handleSize,
	   * which setRoundBitmap makes half its width, so it is centred on each corner.
	   */
	  @Override
	  protected void onDraw(Canvas canvas) {
	    canvas.drawColor(bgColor);
	    if (sourceBitmap != null) {
	      canvas.drawBitmap(sourceBitmap, picLeft, picTop, borderPaint);
	    }
	    if (!movePic && roundRadius == 0) {
	      canvas.drawRect(rects[0][0], rects[0][1], rects[0][2], rects[0][3], shadowPaint);
	      canvas.drawRect(rects[1][0], rects[1][1], rects[1][2], rects[1][3], shadowPaint);
	      canvas.drawRect(rects[2][0], rects[2][1], rects[2][2], rects[2][3], shadowPaint);
	      canvas.drawRect(rects[3][0], rects[3][1], rects[3][2], rects[3][3], shadowPaint);
	    }
	    if (roundRadius > 0) {
	      canvas.drawCircle(rects[5][0], rects[5][1], roundRadius, borderPaint);
	    }
	    else {
	      canvas.drawRect(rects[4][0], rects[4][1], rects[4][2], rects[4][3], borderPaint);
	    }
	    if (roundBitmap != null) {
	      // handle bitmaps at the corners
	      canvas.drawBitmap(roundBitmap, rects[4][0] - handleSize, rects[4][1] - handleSize, roundPaint);
	      canvas.drawBitmap(roundBitmap, rects[4][2] - handleSize, rects[4][1] - handleSize, roundPaint);
	      canvas.drawBitmap(roundBitmap, rects[4][0] - handleSize, rects[4][3] - handleSize, roundPaint);
	      canvas.drawBitmap(roundBitmap, rects[4][2] - handleSize, rects[4][3] - handleSize, roundPaint);
	    }
	    else if (handleSize > 0) {
	      canvas.drawCircle(rects[4][0], rects[4][1], handleSize, roundPaint);
	      canvas.drawCircle(rects[4][2], rects[4][1], handleSize, roundPaint);
	      canvas.drawCircle(rects[4][0], rects[4][3], handleSize, roundPaint);
	      canvas.drawCircle(rects[4][2], rects[4][3], handleSize, roundPaint);
	    }
	    super.onDraw(canvas);
	  }

	  /**
	   * Size and loading are handled only on the first measure, while viewWidth is still zero;
	   * later size changes do not reload or relayout the picture.
	   */
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    if (viewWidth == 0) {
	      viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	      viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	      loadBitmap();
	    }
	  }

	  /**
	   * A touch starting inside the window, more than 6 pixels from its border, moves it;
	   * otherwise the hit zones of plus or minus handleSize around corners and edges pick a
	   * handle. The right side is tested before the top, left and bottom, so overlapping zones
	   * resolve in that order. With handleSize 0 each hit range is empty and only moving is
	   * possible. The method always returns true so the rest of the gesture keeps arriving.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	        touchX = event.getX();
	        touchY = event.getY();
	        if (!movePic) {
	          // check if touch is in the center, middle drag
	          if (touchX > cropLeft + 6 && touchX < cropLeft + cropWidth - 6 && touchY > cropTop + 6
	              && touchY < cropTop + cropHeight - 6) {
	            // inside drag
	            dragging = true;
	          }
	          else if (!zoomEnabled) {
	            // Any handle left from an earlier gesture is cleared so no resize starts.
	            dragHandle = 0;
	          }
	          // check if touch is in right handles
	          else if (touchX > cropLeft + cropWidth - handleSize && touchX < cropLeft + cropWidth + handleSize) {
	            if (touchY > cropTop - handleSize && touchY < cropTop + handleSize) {
	              dragHandle = 2;
	            }
	            else if (touchY > cropTop + cropHeight - handleSize && touchY < cropTop + cropHeight + handleSize) {
	              dragHandle = 3;
	            }
	            else if (touchY > cropTop + handleSize && touchY < cropTop + cropHeight - handleSize) {
	              dragHandle = 6;
	            }
	          }
	          else if (touchY > cropTop - handleSize && touchY < cropTop + handleSize) {
	            // check if touch is in top handles
	            if (touchX > cropLeft + handleSize && touchX < cropLeft + cropWidth - handleSize) {
	              dragHandle = 5;
	            }
	            else if (touchX > cropLeft - handleSize && touchX < cropLeft + handleSize) {
	              dragHandle = 1;
	            }
	          }
	          else if (touchX > cropLeft - handleSize && touchX < cropLeft + handleSize) {
	            // check if touch is in left handles
	            if (touchY > cropTop + handleSize && touchY < cropTop + cropHeight - handleSize) {
	              dragHandle = 8;
	            }
	            else if (touchY > cropTop + cropHeight - handleSize && touchY < cropTop + cropHeight + handleSize) {
	              dragHandle = 4;
	            }
	          }
	          else if (touchY > cropTop + cropHeight - handleSize && touchY < cropTop + cropHeight + handleSize) {
	            // check if touch is in middle bottom
	            if (touchX > cropLeft + handleSize && touchX < cropLeft + cropWidth - handleSize) {
	              dragHandle = 7;
	            }
	          }
	          int h = dragHandle;
	        }
	        break;
	      case MotionEvent.ACTION_UP:
	        // Lifting the finger ends every kind of gesture.
	        dragHandle = 0;
	        dragging = false;
	        pinching = false;
	        break;
	      case MotionEvent.ACTION_POINTER_2_DOWN:
	        // The starting finger distance is the reference for the first pinch step.
	        pinching = true;
	        pinchStartX = event.getX(0) - event.getX(1);
	        pinchStartY = event.getY(0) - event.getY(1);
	        pinchStartDist = FloatMath.sqrt(pinchStartX * pinchStartX + pinchStartY * pinchStartY);
	        break;
	      case MotionEvent.ACTION_MOVE:
	        // Each step scales the radius by the change in finger distance since the previous step
	        // and grows the window about its centre. Example: radius 100, distance 200 to 220
	        // gives scale 1.1, radius 110, dr 10, cropLeft 10 less and width 220. The circle
	        // centre, cropLeft plus radius, stays the same, so rects need no update.
	        if (pinching && event.getPointerCount() > 1 && roundRadius > 0) {
	          deltaX = event.getX(0) - event.getX(1);
	          deltaY = event.getY(0) - event.getY(1);
	          pinchDist = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
	          pinchScale = pinchDist / pinchStartDist;
	          float r = roundRadius * pinchScale;
	          float dr = r - roundRadius;
	          roundRadius = r;
	          cropWidth = cropHeight = roundRadius * 2;
	          cropLeft -= dr;
	          cropTop -= dr;
	          if (cropLeft < picLeft || cropTop < picTop || (cropLeft + cropWidth) > maxRight
	              || (cropTop + cropWidth) > maxBottom || roundRadius < minRadius) {
	            // A step that would leave the picture or go under minRadius is undone by dividing
	            // by the same scale and moving the window back by dr.
	            roundRadius /= pinchScale;
	            cropWidth = cropHeight = roundRadius * 2;
	            cropLeft += dr;
	            cropTop += dr;
	          }
	          else {
	            invalidate();
	          }
	          // The current distance becomes the reference, so the next step scales relative to
	          // this one.
	          pinchStartDist = pinchDist;
	        }
	        else if (movePic) {
	          // The picture follows the finger but must keep covering the window: picLeft stays
	          // between rects[5][2] and cropLeft, and likewise picTop, otherwise the step is
	          // undone.
	          deltaX = event.getX() - touchX;
	          deltaY = event.getY() - touchY;
	          picLeft += deltaX;
	          picTop += deltaY;
	          // check rectangle movement limits
	          if (picLeft > cropLeft || picTop > cropTop || picLeft < rects[5][2] || picTop < rects[5][3]) {
	            picLeft -= deltaX;
	            picTop -= deltaY;
	          }
	          else {
	            invalidate();
	          }
	        }
	        else if (dragging) {
	          // The window follows the finger only while it stays strictly inside the picture;
	          // otherwise the step is undone and the window stays put.
	          deltaX = event.getX() - touchX;
	          deltaY = event.getY() - touchY;
	          cropLeft += deltaX;
	          cropTop += deltaY;
	          if (cropLeft > picLeft && cropTop > picTop && cropLeft + cropWidth < maxRight
	              && cropTop + cropHeight < maxBottom) {
	            updateRects();
	            invalidate();
	          }
	          else {
	            cropLeft -= deltaX;
	            cropTop -= deltaY;
	          }

	        }
	        else if (dragHandle > 0) {
	          // Each handle moves only its own edges; a step that makes a side shorter than twice
	          // handleSize or pushes an edge outside the picture is undone. Example for top-left:
	          // deltaX 5 moves cropLeft right by 5 and shrinks cropWidth by 5 so the right edge
	          // stays fixed.
	          deltaX = event.getX() - touchX;
	          deltaY = event.getY() - touchY;
	          switch (dragHandle) {
	            case 1:
	              // top left
	              cropTop += deltaY;
	              cropLeft += deltaX;
	              cropWidth -= deltaX;
	              cropHeight -= deltaY;
	              if (cropWidth < handleSize * 2 || cropHeight < handleSize * 2 || cropLeft < picLeft || cropTop < picTop) {
	                // undo
	                cropTop -= deltaY;
	                cropLeft -= deltaX;
	                cropWidth += deltaX;
	                cropHeight += deltaY;
	              }
	              break;
	            case 2:
	              // top right
	              cropTop += deltaY;
	              cropWidth += deltaX;
	              cropHeight -= deltaY;
	              if (cropWidth < handleSize * 2 || cropHeight < handleSize * 2 || cropTop < picTop
	                  || cropLeft + cropWidth > maxRight) {
	                cropTop -= deltaY;
	                cropWidth -= deltaX;
	                cropHeight += deltaY;
	              }
	              break;
	            case 3:
	              // bottom right
	              cropWidth += deltaX;
	              cropHeight += deltaY;
	              if (cropWidth < handleSize * 2 || cropHeight < handleSize * 2 || cropLeft + cropWidth > maxRight
	                  || cropTop + cropHeight > maxBottom) {
	                cropWidth -= deltaX;
	                cropHeight -= deltaY;
	              }
	              break;
	            case 4:
	              // bottom left
	              cropLeft += deltaX;
	              cropWidth -= deltaX;
	              cropHeight += deltaY;
	              if (cropWidth < handleSize * 2 || cropHeight < handleSize * 2 || cropLeft < picLeft
	                  || cropTop + cropHeight > maxBottom) {
	                cropLeft -= deltaX;
	                cropWidth += deltaX;
	                cropHeight -= deltaY;
	              }
	              break;
	            case 5:
	              // top
	              cropTop += deltaY;
	              cropHeight -= deltaY;
	              if (cropHeight < handleSize * 2 || cropTop < picTop) {
	                cropTop -= deltaY;
	                cropHeight += deltaY;
	              }
	              break;
	            case 6:
	              // right
	              cropWidth += deltaX;
	              if (cropWidth < handleSize * 2 || cropLeft + cropWidth > maxRight) {
	                cropWidth -= deltaX;
	              }
	              break;
	            case 7:
	              // bottom
	              cropHeight += deltaY;
	              if (cropHeight < handleSize * 2 || cropTop + cropHeight > maxBottom) {
	                cropHeight -= deltaY;
	              }
	              break;
	            case 8:
	              // left
	              cropLeft += deltaX;
	              cropWidth -= deltaX;
	              if (cropWidth < handleSize * 2 || cropLeft < picLeft) {
	                cropLeft -= deltaX;
	                cropWidth += deltaX;
	              }
	              break;
	            default:
	              break;
	          }
	          updateRects();
	          invalidate();
	        }
	        // The reference position is updated even after a rejected step, so the next delta
	        // starts from where the finger is now.
	        touchX = event.getX();
	        touchY = event.getY();
	        break;
	      default:
	        break;
	    }
	    return true;
	  }

	  /**
	   * Only turns handle selection on or off; moving the window and pinching are not affected.
	   */
	  public void setZoom(boolean value) {
	    zoomEnabled = value;
	  }

	  /**
	   * By giving a bitmap you will paint a round handle on the cropping rectangle, defaults to none.
	   * @param value
	   */
	  public void setRoundBitmap(Bitmap value) {
	    // The handle size follows the bitmap, so a later setRoundSize changes both the hit zones
	    // and the drawing offset.
	    roundBitmap = value;
	    handleSize = roundBitmap.getWidth() / 2;
	  }

	  /**
	   * When setting a round handle, you can draw it by giving a color, defaults to red.
	   * @param value
	   */
	  public void setRoundColor(int value) {
	    roundPaint.setColor(value);
	  }

	  public void setRoundColor(String value) {
	    roundPaint.setColor(Color.parseColor(value));
	  }

	  /**
	   * Size of the round handle, defaults to 0; setRoundBitmap sets it to half the bitmap width.
	   * @param value
	   */
	  public void setRoundSize(int value) {
	    // Sets the handle hit-zone half-width, the minimum side limit and the drawn circle radius
	    // when no handle bitmap is set.
	    handleSize = value;
	  }

	  /**
	   * Set the resource id of the picture.
	   * @param value
	   */
	  public void setSource(int value) {
	    // Only stores the id; it is read when the first measure loads the picture.
	    resourceId = value;
	  }

	  /**
	   * Set the uri string of the picture.
	   * @param value
	   */
	  public void setSource(String value) {
	    // Only stores the uri; it is read when the first measure loads the picture, unless a
	    // positive resource id is set.
	    uriString = value;
	  }

	  /**
	   * Set the cropping border color, defaults to red.
	   * @param value
	   */
	  public void setBorderColor(int value) {
	    borderPaint.setColor(value);
	  }

	  public void setBorderColor(String value) {
	    borderPaint.setColor(Color.parseColor(value));
	  }

	  /**
	   * Set the cropping border size, defaults to 3.
	   * @param value
	   */
	  public void setBorderSize(int value) {
	    borderPaint.setStrokeWidth(value);
	  }

	  /**
	   * Set background color. (Default = black)
	   * @param value
	   */
	  public void setBgColor(int value) {
	    bgColor = value;
	  }

	  public void setBgColor(String value) {
	    bgColor = Color.parseColor(value);
	  }

	  /**
	   * When set, option is not cropping but moving the background. Inverse behavior, defaults to false.
	   * @param value - True if background can be moved.
	   */
	  public void setMovePic(boolean value) {
	    // Read in layoutRects and on every touch, so it should be set before the picture is
	    // loaded.
	    movePic = value;
	  }

	}
