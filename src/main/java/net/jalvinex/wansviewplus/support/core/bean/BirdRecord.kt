/*
 * Immutable serializable entry holding ids, a scientific name, a Feeder, media URLs, a ctime
 * string and Long fields cts and ats.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * Java serialization of this class also needs Feeder to be Serializable.
 */
data class BirdRecord(val _id: String, val collectionId: String, val scientificName : String, val feeder : Feeder,
                      val imageUrl : String, val videoUrl : String,
                      val ctime : String, val cts : Long, val ats : Long ): Serializable
