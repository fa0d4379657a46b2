/*
 * Gson model for one entry in the points history, holding the task name, its creation time and the
 * points it gave.
 */
package com.sh.tlzgh.module.integral

import com.google.gson.annotations.SerializedName

class MyIntegralDetailItem {
    @SerializedName("TaskName")
    var title: String = ""

    @SerializedName("CreateTime")
    var time: String = ""

    @SerializedName("IntegraNum")
    var count: Int = 0
}
