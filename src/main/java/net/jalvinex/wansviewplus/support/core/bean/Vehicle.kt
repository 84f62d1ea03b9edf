/*
 * Serializable holder for a single mutable enable flag, kept as a string.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class Vehicle(var enable: String) : Serializable
