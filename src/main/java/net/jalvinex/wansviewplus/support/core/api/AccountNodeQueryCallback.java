/*
 * Turns the HTTP reply of the signup check into a call on the callback held by AccountNodeQuery.
 * Transport errors become code -100 with the localised server-error message. A parsed reply is
 * split by isSuccess: success passes the whole ResponseBean, and failure passes the server's
 * result code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class AccountNodeQueryCallback extends JsonCallback<ResponseBean<Object>> {

    final AccountNodeQuery accountNodeQuery;

    AccountNodeQueryCallback(AccountNodeQuery accountNodeQuery) {
        this.accountNodeQuery = accountNodeQuery;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        // Base handling runs first, before the caller hears of the failure.
        super.onError(response);
        accountNodeQuery.callback.onFail(-100, UserApiUnit.getContext(accountNodeQuery.apiUnit).getResources().getString(R.string.http_server_error));

    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> AccountNodeQueryResponse = response.body();
        if (AccountNodeQueryResponse.isSuccess()) {
            accountNodeQuery.callback.onSuccess(AccountNodeQueryResponse);
        } else {
            accountNodeQuery.callback.onFail(AccountNodeQueryResponse.getResultCode(), AccountNodeQueryResponse.message);
        }
    }

}
