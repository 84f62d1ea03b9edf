/*
 * Immutable snapshot of the granted groups, each defaulting to false. Every PermissionState method
 * returns the matching property, and microphone() reads record.
 */
package net.jalvinex.wansviewplus.main.mine.permission

data class PermissionUiState(
    val location: Boolean = false,
    val bluetooth: Boolean = false,
    val camera: Boolean = false,
    val window: Boolean = false,
    val record: Boolean = false,
    val storage: Boolean = false,
    val notification: Boolean = false,
) : PermissionState {
    override fun location() = location
    override fun bluetooth() = bluetooth
    override fun camera() = camera
    override fun window() = window
    override fun microphone() = record
    override fun storage() = storage
    override fun notifications() = notification
}
