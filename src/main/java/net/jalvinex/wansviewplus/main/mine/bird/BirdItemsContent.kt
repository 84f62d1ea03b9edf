/*
 * Renders one lazy-list row by index. It looks up the summary, chooses a display name, and passes
 * the album image, name, record count, last record time and a click action to BirdItem.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary

/**
 * 渲染
 *
 */
class BirdItemsContent(private val items:List<BirdSummary>, private val context:Context) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemsScope: LazyItemScope, index: Int) {
        val item = items[index]
        val common = item.commonName
        val science =  item.scientificName
        // Keyed on both names, so the name is chosen again only when either name changes.
        val nameState = remember(common, science) {
            mutableStateOf(
                // 未识别的鸟类显示为未知名称
                if("UnknownBirds" == item.scientificName){
                    ContextCompat.getString(context, R.string.set_bird_name_unknown)
                }else if(TextUtils.isEmpty(item.commonName)){
                    item.scientificName
                }else{
                    item.commonName!!
                }

            )
        }
        val image = item.albumUrl
        val name = nameState.value
        val number = item.recordCount
        val time = item.lastRecordTime
        val openDetail = remember(context, item) { BirdDetailClick(context,item)}
        BirdItem(image,name,number,time,openDetail)

    }
}
