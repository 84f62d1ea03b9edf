package net.jalvinex.wansviewplus.support.core.api;

/** Sign-up with a captcha: the fields CaptchaChallengeCallback sends once the challenge arrives. */
class CaptchaLoginRequest {
    final UserApiUnit apiUnit;
    final String username;
    final String password;
    final String crCode;
    final String ctCode;
    final ApiCallback callback;

    CaptchaLoginRequest(UserApiUnit apiUnit, String username, String password, String crCode, String ctCode, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.username = username;
        this.password = password;
        this.crCode = crCode;
        this.ctCode = ctCode;
        this.callback = callback;
    }
}
