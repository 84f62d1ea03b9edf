/*
 * Delivers the record fetch to BirdDetailViewModel. Success stores the bean, which may be null,
 * and clears loading. Failure clears loading and shows the message.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import kotlinx.coroutines.flow.update
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.BirdRecordsBean

class BirdRecordsCallback(private val model: BirdDetailViewModel) : ApiCallback<BirdRecordsBean> {

    override fun onSuccess(bean: BirdRecordsBean?) {
        model._uiState.update {
            it.copy(
                records = bean,
                isLoading = false
            )
        }
    }

    override fun onFail(code: Int, msg: String?) {
        model._uiState.update { it.copy(isLoading = false) }
        model.showMsg(msg)
    }
}
