/*
 * First step of the password sign-in chain. When the account-node lookup succeeds, it asks
 * UserApiUnit for a challenge with purpose signin and lets SigninChallengeCallback continue. A
 * failed lookup goes straight to the caller.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;

class NodeSigninStep implements ApiCallback<AccountNodeBean> {

    final UserApiUnit apiUnit;
    final String username;
    final String password;
    final ApiCallback callback;

    NodeSigninStep(UserApiUnit apiUnit, String username, String password, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountNodeBean response) {

        // The node bean itself is not used here.
        UserApiUnit.requestChallenge(apiUnit, username, "signin", new SigninChallengeCallback(this));
    }

    @Override
    public void onFail(int code, String message) {
        callback.onFail(code, message);
    }
}
