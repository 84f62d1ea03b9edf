/*
 * Describes a device share's receiver, creation time and three status strings; every field is
 * nullable and mutable.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class DeviceShareInfo(

    var receiverName: String?,

    var createTs: Long?,

    var sendStatus: String?,

    var optStatus: String?,

    var rcvStatus: String?,

    var receiverUid: String?

) : Serializable
