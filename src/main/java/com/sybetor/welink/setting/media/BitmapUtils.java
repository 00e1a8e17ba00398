/*
 * Static helpers for loading and reshaping Bitmaps. decodeSampled decodes an image file at a
 * power-of-two down-sampling so both sides end up at most 1000 pixels. cropToRatio and
 * cropToWideRatio cut a vertically centered band when the image is taller than the requested
 * width-to-height ratio. recompressPng round-trips a bitmap through PNG bytes. roundCorners masks
 * a square region into a rounded shape.
 */
package com.sybetor.welink.setting.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sybetor.welink.setting.dodate.ImageItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapUtils {
	public static boolean enabled=true;
	public static List<String> pathList=new ArrayList<String>();
	public static Map<String, ImageItem> itemCache = new HashMap<String, ImageItem>();
	public static int counter=0;
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes pixels with
	 * the computed sample size.
	 */
	public static Bitmap decodeSampled(String path) throws IOException{
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		 // allocating pixels.
		 options.inJustDecodeBounds = true;
		 BufferedInputStream bis;
		 bis = new BufferedInputStream (new FileInputStream(new File(path)));
		
		 BitmapFactory.decodeStream(bis, null, options);
		 bis.close();
		 int w = options.outWidth;
		 int h = options.outHeight;
		 
		 int shift = 0;
		 // Finds the smallest shift that brings both sides to at most 1000, e.g. 4000x3000 needs
		 // shift 2 because 4000>>2 is 1000, giving sample size 4 and roughly 1000x750.
		 while (w >> shift > 1000 || h >> shift > 1000) {
		 	shift++;
		 }
		 // The stream is reopened because the bounds pass consumed the first one.
		 bis = new BufferedInputStream (new FileInputStream(new File(path)));
		 options.inSampleSize = (int)Math.pow(2, shift);  
		 options.inJustDecodeBounds = false;
		 Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);			
		 bis.close();
		 return bitmap;
	}
	
	/**
	 * Returns null for null input, and returns the input unchanged when it is already at least as
	 * wide as the ratio.
	 */
	public static Bitmap cropToRatio(Bitmap bitmap, float ratio){
		int w = 0, h=0;
		if(bitmap==null){
			return null;
		}
		w=bitmap.getWidth();	
		h=bitmap.getHeight();
		
		// Example with ratio 2 on a 1000x1000 image: 1.0 < 2, so ratioH is 500, top is 250, and
		// rows 250 to 750 are copied into a 1000x500 bitmap.
		if(w*1.0f/h<ratio){
			int ratioH=(int)(w/ratio);
			Bitmap target;
			try {
				target = Bitmap.createBitmap(w, ratioH, Bitmap.Config.ARGB_8888);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
				return null;
			}
			Canvas canvas=new Canvas(target);
			int left = 0, top= (h-ratioH)/2;
			int right = left+w, bottom = top+ratioH;
			Rect src = new Rect(left, top, right, bottom);
			Rect dst = new Rect(0,0,w,ratioH);
			
			canvas.drawBitmap(bitmap,  src, dst, null);
			// The input is recycled after a crop, so callers must use only the returned bitmap.
			bitmap.recycle();
			return target;
		}
		return bitmap;
	}
	/**
	 * PNG is lossless, so the quality value 50 has no effect; the result is a new decoded copy and
	 * the input is not recycled.
	 */
	public static Bitmap recompressPng(Bitmap bitmap){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
		Bitmap bitmapNew = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()));
		return bitmapNew;
	}
	public static Bitmap cropToWideRatio(Bitmap bitmap){
	// Ratio 2 means the width must be at least twice the height, otherwise a centered band of
	// height w/2 is kept.
	return cropToRatio(bitmap, 2);
}
	/**
	 * Returns null for null or recycled input.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radio){
		if (bitmap==null || bitmap.isRecycled()){
			return null;
		}
		int x=bitmap.getWidth();
		int y=bitmap.getHeight();
		// The target is a square whose side is the shorter dimension.
		x=x>y?y:x;
		y=x;
		Bitmap target;
		try {
			target = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			// Unlike cropToRatio, this failure path recycles the input before returning null.
			bitmap.recycle();
			
			return null;
		}
		
		Canvas canvas=new Canvas(target);
		Paint paint=new Paint();
		Rect rect=new Rect(0, 0, x, y);
		RectF rectf=new RectF(rect);
		// 圆角半径取边长的10倍，绘制结果为圆形
		float roundPx=10*x;
		
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		// Clears the target to fully transparent so only the mask shape below gets alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
		
		// SRC_IN keeps source pixels only where the mask has alpha, so the red color never shows,
		// only its shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Using rect as both source and destination copies the top-left x-by-x region unscaled,
		// not a centered square.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		if (bitmap!=null&&!bitmap.isRecycled()){
		}
		return target;
	}

}
