/*
 * Serializable wrapper pairing a non-null BirdRecord list with a Long cts.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class BirdRecordsBean(val records: List<BirdRecord>, val cts: Long) : Serializable
