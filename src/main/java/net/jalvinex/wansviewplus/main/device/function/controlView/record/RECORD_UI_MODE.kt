package net.jalvinex.wansviewplus.main.device.function.controlView.record

/** What the record panel shows instead of (or with) the timeline. */
enum class RECORD_UI_MODE {
    NORMAL, NO_TF, NO_CLOUD, NOT_JOIN, NOT_IN_LAN, OFFLINE, CANCEL
}
