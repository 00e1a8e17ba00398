/*
 * A TextView that shows [digit_digit] tokens as animated GIF drawables from f<name>.gif assets.
 * When a GIF cannot be loaded it falls back to a static 22dp PNG image from face/png. Decoded GIF
 * drawables are cached per view by token name behind soft references, so repeated tokens share one
 * drawable and the garbage collector may clear entries under memory pressure.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.face.FaceGifDecoder;
import com.sybetor.welink.general.face.FaceGifDrawable;
import com.sybetor.welink.utils.DensityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsTextView extends TextView {
	
	/**
	 * Keyed by the text between the brackets, such as 1_2. A cleared reference counts as a miss,
	 * and the entry is rebuilt.
	 */
	private HashMap<String, SoftReference<FaceGifDrawable>> emoticonCache = new HashMap<String, SoftReference<FaceGifDrawable>>();
	
    public EmoticonsTextView(Context context) {
        super(context);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
    	if(TextUtils.isEmpty(text)){
    	    super.setText(text, type);
    	}else{
    	    super.setText(buildText(this, text), type);
    	}
    }
    
    /**
     * Synchronized on the view so that concurrent calls do not modify the HashMap cache at the
     * same time.
     */
    private synchronized SpannableStringBuilder buildText(TextView view, CharSequence text) { 
		if(text == null)
			return null; 
		SpannableStringBuilder builder = new SpannableStringBuilder(text); 
		Pattern pattern = Pattern.compile("(\\[)[0-9]_[0-9](\\])"); 
		Matcher matcher = pattern.matcher(text);
		
		while (matcher.find()) { 
			String match = matcher.group();
			try {
				String key = match.substring("[".length(),match.length() - "]".length());
				InputStream is = null;
				FaceGifDrawable drawable = null;
				// GIF assets sit at the asset root, unlike the PNG fallback under face/png.
				String path = "f"+key+".gif";
				SoftReference<FaceGifDrawable> ref = emoticonCache.get(key);
				if (ref != null) {
					drawable = ref.get();
				}
				if (drawable == null) {
					is = WerlinkApplication.getInstance().getAssets().open(path);
					drawable = new FaceGifDrawable(new FaceGifDecoder(is,new EmoticonsTextViewListener(EmoticonsTextView.this)));
					emoticonCache.put(key, new SoftReference<FaceGifDrawable>(drawable));
				}
				builder.setSpan(drawable, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// On a cache hit `is` is null and there is nothing to close.
				if (is != null) {
					is.close();
				}
			} catch (Exception e) { // 如果加载gif出错，那么加载png图片
				String iconName = match.substring("[".length(),match.length() - "]".length());
				try {
					Drawable drawable = Drawable.createFromStream(WerlinkApplication.getInstance().getAssets().open("face/png/"+iconName+".png"), iconName);
					drawable.setBounds(0, 0, DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F), DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F));
					builder.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace(); 
			}
		}
	return builder;
	}
}
