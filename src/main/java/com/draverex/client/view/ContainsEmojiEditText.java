/*
 * An EditText that strips emoji from typed or pasted text by adding an InputFilter after any
 * filters the layout already set. The filter walks the incoming text by code point, so an emoji
 * stored as a surrogate pair is removed whole.
 */
package com.draverex.client.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 不能输入表情符号（emoji）的输入框：输入或粘贴的内容里的表情被去掉，其余文字照常输入。
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 保留布局里设置的过滤器（如 maxLength），再加上表情过滤
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example: source "hi", U+1F600, "!" is four chars. At i=2, codePointAt reads the pair
            // as 0x1F600 and charCount is 2, so nothing is kept, i jumps to 4, and the result is
            // "hi!".
            StringBuilder kept = new StringBuilder();
            boolean removed = false;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    removed = true;
                } else {
                    // Only the kept text is returned, as a plain StringBuilder, so the styling
                    // spans of pasted text are lost whenever something was removed.
                    kept.append(source, i, i + count);
                }
                i += count;
            }
            // null 表示原样接受
            return removed ? kept : null;
        }
    }

    /**
     * 表情及其修饰符所在的 Unicode 区段（不含汉字，包括扩展区的生僻字）
     */
    private static boolean isEmoji(int codePoint) {
        // Joiners, keycaps and selectors are removed as well, so a multi-part emoji leaves no
        // stray invisible pieces behind.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、符号、国旗、肤色
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // 技术符号（⌚⏰ 等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 箭头、⭐ 等
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 旗帜标签
                || codePoint == 0x200D                           // 连接符
                || codePoint == 0x20E3                           // 键帽
                || codePoint == 0xFE0F;                          // 表情样式选择符
    }
}
