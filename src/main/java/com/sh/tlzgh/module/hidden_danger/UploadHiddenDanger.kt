/*
 * Hosts the upload flow: on init it casts its activity to QueryHiddenDangerActivity and passes
 * container_ll plus a new UploadFirstFragment to addFg.
 */
package com.sh.tlzgh.module.hidden_danger

import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseFragmentImpl

class UploadHiddenDanger : BaseFragmentImpl() {

    override fun getContentRes(): Int {
        return R.layout.layout_upload_hidden_danger
    }

    override fun init() {
        activity?.run {
            this as QueryHiddenDangerActivity
            addFg(R.id.container_ll, UploadFirstFragment())
        }
    }

    override fun initData() {

    }
}
