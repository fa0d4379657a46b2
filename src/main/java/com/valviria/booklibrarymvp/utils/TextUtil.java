package com.valviria.booklibrarymvp.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.tb.emoji.EmojiUtil;

import java.io.IOException;

/**
 * Marks words in a text: in a colour, in a text style, or with emoji shown.
 */
public class TextUtil {

    /** The text with every occurrence of key in the colour. */
    public static SpannableStringBuilder highlight(String text, String key, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || key == null || key.isEmpty()) {
            return builder;
        }
        int start = text.indexOf(key);
        while (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, start + key.length());
        }
        return builder;
    }

    /** The text with its first occurrence of key in the text appearance style. */
    public static SpannableStringBuilder highlightAppearance(String text, String key, int styleRes, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || key == null || key.isEmpty()) {
            return builder;
        }
        int start = text.indexOf(key);
        if (start >= 0) {
            builder.setSpan(new TextAppearanceSpan(context, styleRes), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** Shows the text with its emoji. */
    public static void emojiText(TextView textView, String text, Context context) {
        try {
            EmojiUtil.handlerEmojiText(textView, text, context);
        } catch (IOException e) {
            textView.setText(text);
        }
    }
}
