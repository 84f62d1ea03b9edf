/*
 * Wraps one bird summary as a no-argument click action; invoking it passes the context and summary
 * to BirdDetailActivity.start.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary

/**
 * 点击事件
 *
 */
class BirdDetailClick(private val context: Context, summary: BirdSummary) : () -> Unit {
    private val summary = summary
    override fun invoke() {
        openDetail()
    }

    fun openDetail(){
        BirdDetailActivity.start(context,summary)
    }
}
