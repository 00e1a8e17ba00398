/*
 * Limits how many digits may follow the decimal point in an input field. Returning null keeps the
 * typed text as it is, while a shortened subsequence of the new input replaces it when the digits
 * after the point would exceed maxDecimalPlaces.
 */
package com.sybetor.welink.search.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

// 限定输入金额的小数位
class DecimalDigitsInputFilter implements InputFilter {
    private final int maxDecimalPlaces;
    final SearchResultActivity activity;

    DecimalDigitsInputFilter(SearchResultActivity activity, int decimalDigits) {
        this.activity = activity;
        maxDecimalPlaces = decimalDigits;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // 原始字符串
        String destLeftStr = dest.toString();
        CharSequence outStr;

        if (!"".equals(source.toString())) {
            String[] parts = destLeftStr.split("\\."); // 已经在输入的文字是否有小数位

            // Only edits placed after an existing point are limited; text before the point, or a
            // field with no point yet, passes unchanged.
            if (parts.length > 1 && dstart > destLeftStr.indexOf('.')) {
                // 小数位超过设定位数时，截取输入的字符串
                int overflow = parts[1].length() + 1 - maxDecimalPlaces;
                // With maxDecimalPlaces 2, dest "3.45" has parts[1] "45", so overflow is 2+1-2 = 1
                // and one character is cut from the end of the inserted text. With dest "3.4",
                // overflow is 0 and the input is kept.
                if (overflow > 0) {
                    outStr = source.subSequence(start, end - overflow);
                } else {
                    outStr = null;
                }
            } else {
                outStr = null;
            }
        } else {
            outStr = null;
        }

        return outStr;
    }
}
