package com.tb.emoji;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the com.tb.emoji emoji module (not served): the emoji it offers and showing a text
 * that holds them. Its emoji are Unicode characters, which a TextView draws as they are.
 */
public class EmojiUtil {
    private static final List<Emoji> EMOJI;

    static {
        String[][] table = {
                {"\uD83D\uDE00", "微笑"}, {"\uD83D\uDE02", "笑哭"}, {"\uD83D\uDE0D", "色"}, {"\uD83D\uDE0E", "酷"},
                {"\uD83D\uDE22", "流泪"}, {"\uD83D\uDE21", "发怒"}, {"\uD83D\uDE2E", "惊讶"}, {"\uD83D\uDE34", "睡"},
                {"\uD83D\uDC4D", "赞"}, {"\uD83D\uDC4F", "鼓掌"}, {"\uD83C\uDF39", "玫瑰"}, {"\u2764\uFE0F", "爱心"},
                {"\uD83D\uDCD6", "书"}, {"\uD83C\uDF89", "庆祝"}, {"\uD83D\uDE4F", "谢谢"}, {"\uD83D\uDCAA", "加油"}};
        List<Emoji> list = new ArrayList<>();
        for (String[] row : table) {
            list.add(new Emoji(row[0], row[1]));
        }
        EMOJI = Collections.unmodifiableList(list);
    }

    public static List<Emoji> getEmojiList() {
        return EMOJI;
    }

    /** Shows the text with its emoji in the view (an EditText keeps the cursor at the end). */
    public static void handlerEmojiText(TextView view, String content, Context context) throws IOException {
        view.setText(content == null ? "" : content);
        if (view instanceof android.widget.EditText) {
            ((android.widget.EditText) view).setSelection(view.getText().length());
        }
    }
}
