/*
 * Hosts the hazard-check screen: a tabbed ViewPager with a reporting page and a summary list page,
 * plus one form model that the reporting fragments read and replace through updateFormModel. Back
 * presses and the toolbar back button take the same route, calling removeFg while the first tab is
 * showing and finishing the activity otherwise.
 */
package com.sh.tlzgh.module.hidden_danger

import android.graphics.Color
import android.support.v4.app.Fragment
import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseActivityImpl
import com.sh.tlzgh.module.MyPagerAdapter
import kotlinx.android.synthetic.main.layout_hidden_danger.*

/**
 * 隐患排除
 */
class QueryHiddenDangerActivity : BaseActivityImpl() {


    private lateinit var fragments: MutableList<Fragment>
    // Shared draft of the report; outside code can read it but only changes it through
    // updateFormModel, and null is allowed.
    var formModel: HiddenDangerFormModel? = HiddenDangerFormModel()
        private set
    override fun getContentRes(): Int = R.layout.layout_hidden_danger

    override fun isShowBack(): Boolean = true

    override fun initData() {
        fragments = ArrayList()
        fragments.add(UploadHiddenDanger())
        fragments.add(HiddenDangerListFragment())
    }

    override fun init() {
        setTitleBackground("#ffffff")
        setTitle("查隐患")
        setBackImgRes(R.mipmap.back_black)
        setTitleTextColor(Color.parseColor("#333333"))
        // A limit equal to the page count keeps both fragments alive when switching tabs, so the
        // draft page is not rebuilt.
        pager.offscreenPageLimit = fragments.size
        val titles = arrayOf("隐患填报", "隐患汇总")
        // The fragments list is lateinit and read here, so initData must already have filled it;
        // titles pair with fragments by index.
        pager.adapter = MyPagerAdapter(supportFragmentManager, titles, fragments)
        tab_layout.setupWithViewPager(pager, true)

    }

    fun addFg(i: Int, fg: Fragment) {
        addFragment(i, fg)
    }

    fun removeFg() {
        removeFragment()
    }

    override fun backClick() {
        // On the reporting tab back goes to removeFg instead of closing the screen.
        if (this.pager.currentItem == 0) {
            removeFg()
        } else {
            finish()
        }
    }


    fun updateFormModel(m: HiddenDangerFormModel?) {
        formModel = m
    }

    override fun onBackPressed() {
        backClick()
    }


    fun changeSelect(pos: Int) {
        this.pager.setCurrentItem(pos)
    }
}
