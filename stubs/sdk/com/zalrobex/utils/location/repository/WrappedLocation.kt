// Stand-in for the Weplan utils' wrapper of an Android Location tagged with the client that produced it.
package com.zalrobex.utils.location.repository

import android.location.Location
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.location.domain.model.WeplanLocation

class WrappedLocation(val location: Location, override val client: String) : WeplanLocation {
    override val latitude: Double get() = location.latitude
    override val longitude: Double get() = location.longitude
    override val accuracy: Float get() = location.accuracy
    override val date: WeplanDate get() = WeplanDate(location.time)
}
