/*
 * Gson model for one day in the points bar chart. time is the label that is shown, time1 is
 * compared with today's yyyy-MM-dd date, current scales the bar height, and isSelect is set by the
 * client.
 */
package com.sh.tlzgh.module.integral

import com.google.gson.annotations.SerializedName

class MyIntegralDetailTopItem() {

    @SerializedName("date")
    var time: String = ""

    @SerializedName("dateTime")
    var time1: String = ""

    @SerializedName("IntegraNum")
    var integralCount: Int = 0

    var isSelect: Boolean = false

    @SerializedName("Percentage")
    var current: Float = 0f

}
