/*
 * Holds eight mutable on/off permission flags, all false unless set, and implements Serializable
 * so Java serialization can carry it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import java.io.Serializable

/**
 * As a data class, equals and copy compare or clone all eight flags.
 */
data class SharePermission(
    var realTimeVideo: Boolean = false,
    var alertPush: Boolean = false,
    var cloudStorageRecord: Boolean = false,
    var localStorageRecord: Boolean = false,
    var consoleControl: Boolean = false,
    var voiceDialogue: Boolean = false,
    var lightControl: Boolean = false,
    var alarmWhistle: Boolean = false,
) : Serializable
