/*
 * Orders group infos ascending by tsStart, as a function that fits where a two-argument comparison
 * is expected.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

object GroupInfoComparator : (GroupListBean.GroupInfo, GroupListBean.GroupInfo) -> Int {
    override fun invoke(o1: GroupListBean.GroupInfo, o2: GroupListBean.GroupInfo): Int {
        return o1.tsStart.compareTo(o2.tsStart)
    }
}
