/*
 * Animates the given pager back to its first page.
 */
package net.jalvinex.wansviewplus.main.cloud

import androidx.compose.foundation.pager.PagerState

suspend fun scrollWebToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
