/*
 * Hosts the alert screen: a titled activity whose toolbar shows a back icon and the alert title,
 * and which places an AlertFragment in its main container on creation.
 */
package net.jalvinex.wansviewplus.main.alert

import android.os.Bundle
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class AlertContainerActivity : BaseTittleActivity() {
    override fun getLayoutId() = R.layout.activity_alert_container

    override fun hasTittle() = true

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(R.string.alert_nav)
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        super.onMyCreate(savedInstanceState)
        val frg = AlertFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment R.id.main already holds before adding this one.
        transaction.replace(R.id.main, frg)
        transaction.commit()
    }
}
