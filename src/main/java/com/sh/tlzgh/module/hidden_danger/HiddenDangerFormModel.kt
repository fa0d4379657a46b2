package com.sh.tlzgh.module.hidden_danger

import java.io.Serializable

class HiddenDangerFormModel : Serializable {
    // 姓名
    var name: String = ""
    // 单位
    var company: String = ""
    // 车间
    var workShop: String = ""
    // 班组
    var workTeam: String = ""
    // 职位
    var post: String = ""
    // 详细地址
    var address: String = ""
    // 手机号
    var mobile: String = ""
    // 隐患标题
    var hiddenDangerTitle: String = ""
    // 隐患内容
    var hiddenDangerContent: String = ""
    // 上传时间
    var time: String = ""

}
