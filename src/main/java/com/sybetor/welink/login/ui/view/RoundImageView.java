/*
 * Draws the image's bitmap as a rounded shape. onDraw fills the view's bounds through a bitmap
 * shader that scales a top-left square of the bitmap into the view, and rounds the corners by half
 * the view size, so a square view shows a circle. Drawables that are not a BitmapDrawable draw
 * nothing, because super.onDraw is not called.
 */
package com.sybetor.welink.login.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private float xRadius=10;
	private float yRadius=10;
	private Paint paint=new Paint();
	public RoundImageView(Context context) {
		super(context);
	}
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public float getxRadius() {
		return xRadius;
	}
	public void setxRadius(float f) {
		this.xRadius = f;
	}
	public float getyRadius() {
		return yRadius;
	}
	public void setyRadius(float yRadius) {
		this.yRadius = yRadius;
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if(getDrawable() instanceof BitmapDrawable){
			BitmapDrawable d = (BitmapDrawable) this.getDrawable();
			BitmapShader shader = new BitmapShader(d.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
            RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight()); 
            int bitWidth = d.getBitmap().getWidth();  
            int bitHeight = d.getBitmap().getHeight();  
            RectF rect2;  
            // The source square's side is the bitmap's shorter edge, anchored at the top-left;
            // e.g. a 200x100 bitmap gives a 100x100 square.
            if((float) bitWidth/bitHeight>1){  
                rect2 = new RectF(0.0f, 0.0f, bitHeight, bitHeight);  
            }else{  
                rect2 = new RectF(0.0f, 0.0f, bitWidth, bitWidth);  
            }  
            Matrix shaderMatrix = canvas.getMatrix();  
            // setRectToRect replaces the matrix contents, so only this centered, aspect-preserving
            // square-to-view mapping reaches the shader.
            shaderMatrix.setRectToRect(rect2, rect,Matrix.ScaleToFit.CENTER);  
            shader.setLocalMatrix(shaderMatrix);  
            paint.setAntiAlias(true);  
            paint.setShader(shader);  
            // The radii use integer division, so a width of 101 gives a radius of 50.
            canvas.drawRoundRect(rect,getWidth()/2, getHeight()/2, paint);
		}  
		
	}

}
