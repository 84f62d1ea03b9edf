/*
 * Acts as the callback for an account-node lookup. Once that lookup succeeds, it ignores the
 * returned node and posts the stored username to ServiceConfig.signupCheckUrl.
 * AccountNodeQueryCallback reads the reply and reports back through the caller's callback held
 * here.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class AccountNodeQuery implements ApiCallback<AccountNodeBean> {

    final String username;
    /**
     * A raw ApiCallback, so the final result reaches it either as an untyped ResponseBean or as a
     * code and message.
     */
    final ApiCallback callback;
    final UserApiUnit apiUnit;

    AccountNodeQuery(UserApiUnit apiUnit, String username, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.username = username;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountNodeBean response) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkGo.<ResponseBean<Object>>post(ServiceConfig.signupCheckUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new AccountNodeQueryCallback(this));
    }

    @Override
    public void onFail(int code, String message) {
        // A failed lookup skips the signup check and goes straight to the caller.
        callback.onFail(code, message);
    }
}
