package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

/** SupportTipApi as the help center names it; getTips there lists all tips. */
public class UserSupportTipApi extends SupportTipApi {
    public UserSupportTipApi(Context context) {
        super(context);
    }

    @Override
    public void getTips(ApiCallback callback) {
        getSupportTips(callback);
    }
}
