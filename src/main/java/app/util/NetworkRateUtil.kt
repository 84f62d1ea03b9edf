/*
 * Averages transfer-rate samples over the last five and publishes the average as readable text
 * through LiveData. The synchronized method keeps concurrent updates from corrupting the sample
 * array.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import log.Logger2

object NetworkRateUtil {

    private val rateSamples = IntArray(5)
    private val rateText = MutableLiveData("")
    val rateTextLiveData: LiveData<String>
        get() = rateText

    @Synchronized
    fun addRateSample(sample: Int) {
        // Shifts older samples right and drops the oldest. The array starts as zeros, so early
        // averages run low: a single sample of 5000 gives 1000 B/s.
        System.arraycopy(rateSamples, 0, rateSamples, 1, rateSamples.size - 1)
        rateSamples[0] = sample

        var avg = rateSamples.average().toInt()
        var dSamples = rateSamples.map { it / 1024 }
        Logger2.debug("LiveRateUtil", "array:$dSamples, avg:$avg")

        if (avg < 1024) {
            // postValue lets callers on any thread update the text.
            rateText.postValue("$avg B/s")
            return
        }

        avg /= 1024
        if (avg < 1024) {
            rateText.postValue("${avg} KB/s")
            return
        }
        // Here avg is in KB, and MB shows two truncated decimals: 1536 KB gives base 150 and "1.50
        // MB/s".
        if (avg < 1024 * 1024) {
            val base = avg * 100 / 1024
            rateText.postValue("${base / 100}.${(base % 100).toString().padStart(2, '0')} MB/s")
            return
        }
        avg /= 1024
        avg = avg * 100 / 1024
        rateText.postValue("${avg / 100}.${(avg % 100).toString().padStart(2, '0')} GB/s")
    }
}
