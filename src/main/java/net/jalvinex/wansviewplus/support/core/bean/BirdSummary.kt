/*
 * Carries one bird's record summary: its names, reference links, first and last record times,
 * record count and last feeder.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * Only commonName and description may be null.
 */
data class BirdSummary(
    val _id: String,
    val uid: String,
    val collectionId: String,
    val lang: String,
    val scientificName: String,
    val commonName: String?,
    val description: String?,
    val albumUrl: String,
    val avibaseUrl: String,
    val wikipediaUrl: String,
    val firstRecordTime: String,
    val lastRecordTime: String,
    val recordCount: Int,
    val lastRecordFeeder: LastRecordFeeder
) : Serializable
