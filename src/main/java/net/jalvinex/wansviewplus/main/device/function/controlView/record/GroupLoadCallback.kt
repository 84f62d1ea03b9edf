/*
 * Handles the result of a record-group request for RecordControlWebView. It closes the loading
 * dialog if one was shown and stops the refresh spinner. On failure or an empty response it resets
 * the timeline. Otherwise it merges the groups, sorts them, converts them into timeline units and
 * selects the clip returned by getTodayLastClip.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import app.dialog.DialogManager
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean

class GroupLoadCallback internal constructor(
    private val showLoading: Boolean,
    private val view: RecordControlWebView
) : ApiCallback<GroupListBean> {
    override fun onSuccess(bean: GroupListBean) {
        if (showLoading) {
            DialogManager.getInstance().close("LOADING", 0)
        }
        view.getRefreshLayout()!!.isRefreshing = false
        val groups = bean.groups
        if (groups == null || groups.size <= 0) {
            view.triggerResetTimeline()
            return
        }
        // Units below are built from the view's whole record list after this merge, sorted
        // ascending by tsStart, not only from this response.
        view.mergeRecordsFor(bean.groups)
        view.getRecordList().sortWith { o1: GroupListBean.GroupInfo, o2: GroupListBean.GroupInfo ->
            compareGroupInfos(o1, o2)
        }
        val units: MutableList<ReplayUnitBean> = ArrayList()
        var i = 0
        val size = view.getRecordList().size
        while (i < size) {
            val group = view.getRecordList()[i]
            if (i < view.getRecordList().size - 1) {
                val cmpGroup = view.getRecordList()[i + 1]
                // Back-to-back groups: end the earlier one a second before the next starts
                if (group.tsEnd == cmpGroup.tsStart) {
                    // This changes the stored group itself. Example: a tsEnd of 61000 and a next
                    // tsStart of 61000 give a tsEnd of 60000, so one unit ends at second 60 and
                    // the next starts at 61.
                    group.tsEnd = group.tsEnd - 1000
                }
            }
            // Millisecond timestamps become whole seconds, and integer division drops any
            // remainder.
            val unit = ReplayUnitBean(
                group.tsStart / 1000,
                group.tsEnd / 1000, group.recordType
            )
            units.add(unit)
            i++
        }
        val todayLastClip = view.getTodayLastClip()
        view.replayTimeAxisView!!.setRecordList(units)
        view.replayTimeAxisView!!.setMidTimeStamp(todayLastClip.tsStart)
        view.setSelectedGroup(todayLastClip)
        view.getCallback()?.onRecordsLoaded(view.getRecordList())
        view.getCallback()?.let { callback ->
            if (view.isPageVisible) {
                callback.onRecordSelected(todayLastClip)
            }
        }
    }

    override fun onFail(code: Int, msg: String) {
        if (showLoading) {
            DialogManager.getInstance().close("LOADING", 0)
        }
        view.getRefreshLayout()!!.isRefreshing = false
        view.triggerResetTimeline()
    }

    private fun compareGroupInfos(o1: GroupListBean.GroupInfo, o2: GroupListBean.GroupInfo): Int {
        return o1.tsStart.compareTo(o2.tsStart)
    }

}
