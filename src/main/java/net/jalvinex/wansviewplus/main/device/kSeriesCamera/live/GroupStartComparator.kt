package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

/**
 * 按照开始时间进行排序的比较器
 */
internal val GroupStartComparator: Comparator<GroupListBean.GroupInfo> = FunctionComparator { o1, o2 ->
    o1.tsStart.compareTo(o2.tsStart)
}
