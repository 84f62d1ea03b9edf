package net.jalvinex.wansviewplus.main.mine.security

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to index 1, its second page, because indices start at zero.
 */
suspend fun scrollToSecondPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}
