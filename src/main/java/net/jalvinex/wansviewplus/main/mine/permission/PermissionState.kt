package net.jalvinex.wansviewplus.main.mine.permission

/** Which permission groups are granted, as the permission screen reads them. */
interface PermissionState {
    fun location(): Boolean
    fun bluetooth(): Boolean
    fun camera(): Boolean
    fun window(): Boolean
    fun microphone(): Boolean
    fun storage(): Boolean
    fun notifications(): Boolean
}
