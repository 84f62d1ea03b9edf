/*
 * Wraps the list of activity policies defined on the cloud storage order bean.
 */
package net.jalvinex.wansviewplus.support.core.bean

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean

data class ActivityPolicyBean(
    val activityPolicy: List<CloudStorageOrderBean.ActivityPolicy>
)
