/*
 * Gson model for one list row, where title and time are read from differently named JSON keys.
 */
package com.sh.tlzgh.module.hidden_danger

import com.google.gson.annotations.SerializedName

class HiddenDangerListModel {
    var id: String = ""

    var status: String = ""

    @SerializedName("Ganger_Title")
    var title: String = ""
    @SerializedName("show_time")
    var time: String = ""
}
