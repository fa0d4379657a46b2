package com.sh.tlzgh.module.hidden_danger

import com.google.gson.annotations.SerializedName

/**
 * 隐患信息表单填写 普通
 * */
class HiddenDangerFormNormalInfo {
    // 姓名
    @SerializedName("name")
    var name: String = ""
    // 部门
    @SerializedName("WorkUnit")
    var workUnit: String = ""
    // 车间
    @SerializedName("WorkShop")
    var workShop: String = ""
    // 班组
    @SerializedName("WorkTeam")
    var workTeam: String = ""
    // 职位
    @SerializedName("Job")
    var job: String = ""
    // 手机号
    @SerializedName("Mobile")
    var mobile: String = ""
    // 地址
    @SerializedName("Address")
    var address: String = ""

}
