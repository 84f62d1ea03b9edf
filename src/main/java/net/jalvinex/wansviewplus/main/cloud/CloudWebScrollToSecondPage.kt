/*
 * Animates the given pager to its second page, at index one.
 */
package net.jalvinex.wansviewplus.main.cloud

import androidx.compose.foundation.pager.PagerState

suspend fun scrollWebToSecondPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}
