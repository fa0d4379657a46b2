/*
 * Gson model for one points task row that IntegralDescListAdapter binds, with its progress, score,
 * daily cap and completion state. Each field defaults to an empty or zero value when its JSON key
 * is absent.
 */
package com.sh.tlzgh.module.integral

import com.google.gson.annotations.SerializedName

class IntegralDescItem {

    @SerializedName("TaskName")
    var title: String = ""

    @SerializedName("TaskContent")
    var content: String = ""

    @SerializedName("IsComplete")
    var isComplete: Boolean = false

    @SerializedName("IntegraNum")
    var current: Int = 0

    @SerializedName("MaxIntegraNum")
    var all: Int = 0

    @SerializedName("Code")
    var code: String = ""

    @SerializedName("Percentage")
    var percentage: Float = 0f
}
