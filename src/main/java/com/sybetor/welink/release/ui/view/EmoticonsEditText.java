/*
 * An EditText that shows bracketed tokens of the form [digit_digit] as 22dp images loaded from the
 * face/png assets. Text passed to setText is scanned and spanned in buildEmoticonText.
 * insertEmoticon adds one token with its image at the cursor. delete acts like a backspace that
 * removes a whole token when the cursor sits just after one. The token stays in the underlying
 * text, so getText still returns the bracketed form.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DensityUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {
    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty or null text goes straight to the base class, so buildEmoticonText is never handed
        // a null from here.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            super.setText(buildEmoticonText(this, text), type);
        }
    }

    /**
     * Replaces any selected text with the token. It then inserts at the selection end, read again
     * after the removal, since deleting the range moves the cursor to its start.
     */
    public void insertEmoticon(String emoticonName) {
        SpannableStringBuilder builder = createEmoticonSpan(emoticonName);
        int selectionStart = Selection.getSelectionStart(getText());
        int selectionEnd = Selection.getSelectionEnd(getText());
        if (selectionStart != selectionEnd) {   //有选定文字 删除选中文字
            getText().replace(selectionStart, selectionEnd, "");
        }
        selectionEnd = Selection.getSelectionEnd(getText());
        getText().insert(selectionEnd, builder);
    }

    private SpannableStringBuilder createEmoticonSpan(String emoticonName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // The bracketed text is appended before the asset is opened. If the image is missing
            // or fails to load, the token is still returned as plain text without an image span.
            String replaceStr = "[" + emoticonName + "]";
            builder.append(replaceStr);
            Drawable drawable = Drawable.createFromStream(WerlinkApplication.getInstance().getAssets().open("face/png/" + emoticonName + ".png"), emoticonName);
            drawable.setBounds(0, 0, DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F), DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F));
            // The span covers exactly the appended token, for example 0 to 5 for [1_2].
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), builder.length() - replaceStr.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * With a collapsed cursor it removes one character, or five when the five characters before
     * the cursor form a token; with a selected range it removes the range. Example: in hi[1_2]
     * with the cursor at 7, characters 2 to 7 are removed. With the cursor at 0, nothing happens.
     */
    public void delete() {
        if (getText().length() != 0) {
            int selectionEnd = Selection.getSelectionEnd(getText());  //结束位置
            int selectionStart = Selection.getSelectionStart(getText());   //开始位置
            if (selectionEnd > 0) {
                if (selectionEnd == selectionStart) {
                    if (isEmoticonAt(selectionEnd)) {
                        getText().delete(selectionEnd - "[0_0]".length(), selectionEnd);
                    } else {
                        getText().delete(selectionEnd - 1, selectionEnd);
                    }
                } else {
                    getText().delete(selectionStart, selectionEnd);
                }
            }
        }
    }

    /**
     * Only single-digit tokens match, since the five-character window must fit [d_d] exactly. Text
     * shorter than five characters before the cursor returns false.
     */
    private boolean isEmoticonAt(int selectionEnd) {
        String curStr = getText().toString().substring(0, selectionEnd);
        if (curStr.length() >= "[0_0]".length()) {
            curStr = curStr.substring(curStr.length() - "[0_0]".length(), curStr.length());
            Pattern pattern = Pattern
                    .compile("(\\[)[0-9]_[0-9](\\])");
            Matcher matcher = pattern.matcher(curStr);
            return matcher.matches();
        }
        return false;
    }

    private SpannableStringBuilder buildEmoticonText(TextView view, CharSequence text) {
        SpannableStringBuilder builder = null;
        if (text != null) {
            builder = new SpannableStringBuilder(text);
            Pattern pattern = Pattern.compile("(\\[)[0-9]_[0-9](\\])");
            Matcher matcher = pattern.matcher(text);
            // Each match gets its own drawable. A token whose image cannot be loaded is left as
            // text, and the loop continues with the next match.
            while (matcher.find()) {
                String matchText = matcher.group();
                try {
                    String iconName = matchText.substring("[".length(), matchText.length() - "]".length());
                    try {
                        Drawable drawable = Drawable.createFromStream(WerlinkApplication.getInstance().getAssets().open("face/png/" + iconName + ".png"), iconName);
                        drawable.setBounds(0, 0, DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F), DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F));
                        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }
}
