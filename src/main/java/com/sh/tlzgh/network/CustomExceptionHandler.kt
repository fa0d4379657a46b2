/*
 * Coroutine exception handler that sorts failures into three paths. A CustomException with the
 * login-expired code shows a toast, clears the stored login info and starts LoginActivity, and
 * invoke is not called. Any other CustomException goes to invoke as it is. Every other Throwable
 * is wrapped as CustomException.CODE with a generic network message before invoke gets it.
 */
package com.sh.tlzgh.network

import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.sh.tlzgh.App
import com.sh.tlzgh.login.LoginActivity
import com.sh.tlzgh.util.CommonUtils
import com.sh.tlzgh.util.SharedPreferencesManager

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 后端自定义的系统级别的异常处理
 */
class CustomExceptionHandler(var invoke: (CustomException) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CustomException) {
            if (CommonUtils.CODE_LOGIN_EXPIRED == exception.code) {
                ToastUtils.showShort("用户信息已过期，请重新登录")
                SharedPreferencesManager.put(App.getInstance(), "sp_key_login_info", "")
                val intent = Intent(App.getInstance(), LoginActivity::class.java)
                // NEW_TASK is required to start an activity from the application context, and
                // CLEAR_TASK removes the old back stack so the user cannot navigate back into
                // logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                App.getInstance().startActivity(intent)
            } else {
                invoke.invoke(exception)
            }
        } else {
            invoke.invoke(CustomException(CustomException.CODE, "网络有了点问题，请稍后重试"))
        }
    }
}
