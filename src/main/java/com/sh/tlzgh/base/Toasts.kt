package com.sh.tlzgh.base

import android.content.Context
import android.widget.Toast

/** A short toast of the text, where there is one. */
fun Context.toast(content: String?) {
    if (content != null) Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
}
