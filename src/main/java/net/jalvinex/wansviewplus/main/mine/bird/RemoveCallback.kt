/*
 * Applies a finished removal to BirdDetailViewModel. Success rebuilds the records bean without the
 * removed id. Failure clears loading and shows the returned message.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import kotlinx.coroutines.flow.update
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.BirdRecordsBean

class RemoveCallback(private val model: BirdDetailViewModel, private val id: String) : ApiCallback<Any> {

    override fun onSuccess(bean: Any?) {
        model._uiState.update {
            // Keeps every record whose _id differs; removing "b" from a, b, c leaves a, c.
            val list = it.records?.records?.filter { r ->
                r._id != id
            } ?: listOf()
            it.copy(
                records = BirdRecordsBean(list, it.records!!.cts),
                isLoading = false
            )
        }
    }

    override fun onFail(code: Int, msg: String?) {
        model._uiState.update { it.copy(isLoading = false) }
        model.showMsg(msg)
    }
}
