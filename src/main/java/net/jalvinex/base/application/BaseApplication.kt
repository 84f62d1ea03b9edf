package net.jalvinex.base.application

import android.app.Activity
import androidx.multidex.MultiDexApplication

/**
 * 扩展自MultiDexApplication。<br/>
 */
open class BaseApplication : MultiDexApplication() {

    companion object {
        /**
         * Null until onCreate runs, so callers of getInstance must handle null.
         */
        private var instance: BaseApplication? = null
        fun getInstance(): BaseApplication? {
            return instance
        }
    }

    // 活动集合
    val activityStack: MutableList<Activity> = ArrayList()

    /**
     * 结束当前所有活动
     */
    open fun finishAllActivities() {
        // finish is called on each activity in a copy of the stack (toList).
        val tmpActivities = activityStack.toList()
        tmpActivities.forEach {
            it.finish()
        }
    }

    /**
     * 获取最上层的活动
     */
    open fun getTopActivity(): Activity? {
        // Any exception from last() yields null instead of propagating.
        return try {
            activityStack.last()
        } catch (e: Exception) {
            null
        }
    }

    open fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    open fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

}
