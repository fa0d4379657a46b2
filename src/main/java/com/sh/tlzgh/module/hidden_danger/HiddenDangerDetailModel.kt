/*
 * Holds one hidden-danger record as parsed from server JSON by Gson. Most fields map from
 * PascalCase keys through SerializedName, while id and remarks are matched by their Kotlin names.
 * Every field starts as a non-null empty string, and Serializable lets the record travel in an
 * Intent extra.
 */
package com.sh.tlzgh.module.hidden_danger

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HiddenDangerDetailModel : Serializable {
    // ID
    var id: String = ""
    // 姓名
    @SerializedName("Name")
    var name: String = ""
    // 职位
    @SerializedName("Job")
    var job: String = ""
    // 单位
    @SerializedName("WorkUnit")
    var workUnit: String = ""
    // 详细地址
    @SerializedName("Address")
    var address: String = ""
    // 手机号
    @SerializedName("Mobile")
    var mobile: String = ""
    // 车间
    @SerializedName("WorkShop")
    var workShop: String = ""
    // 班组
    @SerializedName("WorkTeam")
    var workTeam: String = ""
    // 隐患内容
    @SerializedName("GangerContent")
    var hiddenDangerContent: String = ""
    // 备注
    var remarks: String = ""

    // 隐患标题
    @SerializedName("GangerTitle")
    var hiddenDangerTitle: String = ""
    // 上传时间
    @SerializedName("CreateAt")
    var uploadTime: String = ""

    // 状态
    @SerializedName("Status")
    var status: String = ""

    /**
     * ResultStatus is kept apart from Status, and the detail screen reads only status.
     */
    @SerializedName("ResultStatus")
    var resultStatus: String = ""
    // 未处理原因
    @SerializedName("UnhandledReason")
    var reason: String = ""
    // 意见
    @SerializedName("Awards")
    var opinionContent: String = ""

}
