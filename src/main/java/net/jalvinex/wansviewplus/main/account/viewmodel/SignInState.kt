package net.jalvinex.wansviewplus.main.account.viewmodel

/**
 * Reordering these constants changes their ordinal values, which any ordinal-based comparison or
 * storage would see.
 */
enum class SignInState{
    NO_URL,             //未请求url
    NO_PARAM,           //未请求参数
    COMPLETE_PHONE,     //等待手机端输入
    NO_ACCOUNT,         //绑定账号未注册
    SUCCESS,            //请求token成功
    FAIL,               //业务原因
    ERROR               //服务端异常

}
