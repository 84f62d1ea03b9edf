/*
 * Copies the entered account and password onto the model, then animates the pager forward.
 */
package net.jalvinex.wansviewplus.main.mine.security

import androidx.compose.foundation.pager.PagerState

import net.jalvinex.wansviewplus.main.mine.model.DeleteAccountModel

suspend fun saveCredentialsAndScrollToThirdPage(
    viewModel: DeleteAccountModel,
    account: String,
    password: String,
    pagerState: PagerState
) {
    viewModel.account = account
    viewModel.password = password
    // Index 2 is the third page, because pager indices start at zero.
    pagerState.animateScrollToPage(2)
}
