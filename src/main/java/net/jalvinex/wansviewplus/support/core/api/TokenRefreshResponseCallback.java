/*
 * Reports the outcome of the post made by TokenRefreshChallenge. An HTTP error becomes -100 with
 * the localised server-error text, and a failed reply gives its result code and message. A
 * successful reply gives the caller the ChallengeBean kept from the challenge step and leaves the
 * reply's own content unread.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class TokenRefreshResponseCallback extends JsonCallback<ResponseBean<Object>> {

    /**
     * Challenge bean from the step before the post; it is the value delivered on success.
     */
    final ChallengeBean challengeBean;
    final TokenRefreshChallenge tokenRefreshChallenge;

    TokenRefreshResponseCallback(TokenRefreshChallenge tokenRefreshChallenge, ChallengeBean challengeBean) {
        this.tokenRefreshChallenge = tokenRefreshChallenge;
        this.challengeBean = challengeBean;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        tokenRefreshChallenge.callback.onFail(-100, UserApiUnit.getContext(tokenRefreshChallenge.apiUnit).getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> TokenRefreshResponse = response.body();
        if (TokenRefreshResponse.isSuccess()) {
            tokenRefreshChallenge.callback.onSuccess(challengeBean);
        } else {
            tokenRefreshChallenge.callback.onFail(TokenRefreshResponse.getResultCode(), TokenRefreshResponse.message);
        }
    }

}
