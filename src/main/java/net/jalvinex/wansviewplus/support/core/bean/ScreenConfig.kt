/*
 * Wraps a single mutable integer setting in a serializable data class.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * offInterval is 60 unless a value is given.
 */
data class ScreenConfig(var offInterval: Int = 60) : Serializable
