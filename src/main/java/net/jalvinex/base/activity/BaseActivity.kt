/*
 * Adds each activity to the application's activity list on creation and removes it on destruction;
 * when no application instance is set, nothing is recorded.
 */
package net.jalvinex.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.jalvinex.base.application.BaseApplication

/**
 * 所有Activity的基类。<br/>
 *      将每个Activity都放入一个活动集合中，在任意地方可以获取所有活动对象。<br/>
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.getInstance()?.addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApplication.getInstance()?.removeActivity(this)
    }

}
