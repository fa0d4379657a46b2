package com.sh.tlzgh.util

import android.view.View
import android.widget.TextView

/** The text of a TextView or EditText, trimmed, as the `content` property gives it. */
fun TextView.getContent(): String = content

/** When the view last took a click, as the `lastClickTime` property keeps it. */
fun <T : View> T.getLastClickTime(): Long = lastClickTime

fun <T : View> T.setLastClickTime(time: Long) {
    lastClickTime = time
}
