/*
 * Colours characters 0 up to end of a TextView's text. The text is rebuilt from the plain string,
 * so earlier spans are lost, and end must not exceed the text length. With "Total: 5" and end 6,
 * "Total:" is coloured.
 */
package com.draverex.client.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/*
 * 修改部分文本的颜色
 */
public class TextTool {

    public static void setCustomTextColor(TextView tv, @ColorInt int color, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(colorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }
}
