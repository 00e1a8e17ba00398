package com.sybetor.welink.setting.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.sybetor.welink.setting.media.ImageScanner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Keeps bitmaps in soft references keyed by path, so memory pressure can free them and callers
 * must handle a lost entry.
 */
public class BitmapCacheActivity extends Activity {

    public Handler handler = new Handler();
    // class tag
    public final String tag = getClass().getSimpleName();
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    /**
     * constructor
     */
    public BitmapCacheActivity() {
        bitmapCache = new HashMap<>();
    }

    /**
     * cache a bitmap
     *
     * @param path the absolute path for the bitmap
     * @param bitmap the bitmap instance
     */
    public void cacheBitmap(String path,Bitmap bitmap) {
        // Empty paths and null bitmaps are never stored, so a lookup hit always has a usable key.
        if (TextUtils.isEmpty(path) || bitmap == null)
            return;
        bitmapCache.put(path, new SoftReference<>(bitmap));
    }

    /**
     * load a bitmap in multiple thread
     *
     * @param cacheKey cache the key
     * @param imgView  the ImageView instance
     * @param imgPath  the image absolute path
     * @param url      the url
     * @param callback image loading callback
     */
    public void loadBitmap(final String cacheKey, final ImageView imgView,
                           final String imgPath, final String url,
                           final ImageCallback callback) {

        // if has no paths
        if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(url)) {
            Log.e(tag, "no paths pass in");
            return;
        }

        // from memory
        String path;
        boolean flag;
        // A local path is preferred over a url when both are given; flag tells the load task which
        // one was chosen.
        if (!TextUtils.isEmpty(imgPath)) {
            path = imgPath;
            flag = true;
        } else if (!TextUtils.isEmpty(url)) {
            path = url;
            flag = false;
        } else {
            return;
        }

        if (bitmapCache.containsKey(path)) {
            SoftReference<Bitmap> reference = bitmapCache.get(path);
            // The soft reference may already be cleared; a null bitmap falls through to a fresh
            // load.
            Bitmap bmp = reference.get();
            if (bmp != null) {
                if (null != callback) {
                    callback.onBitmapLoaded(imgView, bmp, path);
                }
                imgView.setImageBitmap(bmp);
                Log.d(tag, "hit cache");
                return;
            }
        }
        // Cleared first so a recycled ImageView does not show the previous image while the load
        // runs.
        imgView.setImageBitmap(null);

        new BitmapLoadThread(this,flag,imgPath,cacheKey,url,path,callback,imgView).start();

    }

    /**
     * decode and rotate a bitmap from its absolute path
     *
     * @param inbm       the input Bitmap
     * @param imgPath    the absolute path of the input bitmap
     * @param targetPath the target path
     * @return the manipulated bitmap
     */
    public Bitmap decodeBitmap(
            Bitmap inbm,final String imgPath, String targetPath) throws IOException {

        Bitmap bmp = inbm;
        // 当bitmap为空时，从imgPath解码并生成缩略图
        if (bmp == null) {
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(new File(imgPath)));
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // First pass reads only the size, without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opt);
            in.close();

            // 计算缩放比例
            int width_tmp = opt.outWidth, height_tmp = opt.outHeight;
            int scale = 0;

            // Counts how many halvings bring both sides to 256 or less; for 1024x768 scale becomes
            // 2.
            while (width_tmp >> scale > 256 || height_tmp >> scale > 256) {
                scale++;
            }
            // The sample size is the shorter side divided by 256 with integer division; for
            // 1024x768 it is 3, and under 256 it is 0, which the decoder treats as 1.
            int target = Math.round(width_tmp > height_tmp ? height_tmp / 256
                    : width_tmp / 256);

            // 根据计算得出的比例，获得缩放后的bitmap
            in = new BufferedInputStream(
                    new FileInputStream(new File(imgPath)));
            opt.inSampleSize = target;
            opt.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeStream(in, null, opt);
            in.close();
        }
        return ImageScanner.rotateBitmap(targetPath, bmp);
    }

    /**
     * Load Image Callback
     *
     */
    public interface ImageCallback {
        /**
         * 图片加载完成时回调
         *
         * @param imageView the imageview instance
         * @param bitmap the bitmap instance
         * @param params the variable parameters
         */
        void onBitmapLoaded(ImageView imageView, Bitmap bitmap,
                            Object... params);
    }

}
