/*
 * Renders one row of a lazy bird-record list: an optional date header, a time line, and the record
 * with its click and more-click callbacks. The date and time strings are remembered per record
 * ctime, and day grouping compares cts values. items supplies the row's record, while records
 * supplies the previous one, so both lists must line up index for index.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import net.jalvinex.wansviewplus.support.core.bean.BirdRecord
import app.util.TimeUtils

class ItemsIndexedItemLambda(
    private val items: List<BirdRecord>,
    private val onItemClick: (BirdRecord) -> Unit,
    private val onItemMoreClick: (BirdRecord) -> Unit,
    private val records: List<BirdRecord>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val it = items[index]
        val timeStr by remember(it.ctime) {
            mutableStateOf(TimeUtils.getDateString(it.ctime))
        }
        val curid by remember(it.ctime) {
            mutableStateOf(TimeUtils.getTimeString(it.ctime))
        }

        // Captured once per row composition, so "now" does not advance while the row stays
        // composed.
        val curt by remember { mutableLongStateOf(System.currentTimeMillis()) }
        // The first record is compared with now, later ones with the previous record;
        // a date header is shown when the day changes.
        if (index == 0) {
            val lt by remember(it.cts) {
                mutableStateOf(TimeUtils.isSameDay(it.cts, curt))
            }
            // The first row always gets a header; lt marks whether its day is today.
            RecordDateItem(true, lt, date = timeStr)
        } else {
            // Read from records rather than items, so index - 1 must be valid in that list.
            val ll = records[index - 1]
            val lt by remember(it.cts, ll.cts) {
                mutableStateOf(TimeUtils.isSameDay(it.cts, ll.cts))
            }
            if (!lt) {
                RecordDateItem(true, false, date = timeStr)
            }
        }
        RecordTimeItem(curid)
        RecordDataItem(it, { onItemClick(it) }, { onItemMoreClick(it) })
    }
}
