package net.jalvinex.wansviewplus.support.utils

import androidx.lifecycle.LiveData
import app.util.NetworkRateUtil

/** The live-stream data rate: players add samples, screens read the rate text. */
object RateReporter {
    fun speedLiveData(): LiveData<String> = NetworkRateUtil.rateTextLiveData

    fun addDataRate(bytes: Int) = NetworkRateUtil.addRateSample(bytes)
}
