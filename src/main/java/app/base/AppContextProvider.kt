package app.base

import android.content.Context
import net.jalvinex.wansviewplus.main.application.MainApplication

/** Gives code outside a component the application context. */
class AppContextProvider private constructor() {
    val context: Context
        get() = MainApplication.getInstance()

    companion object {
        val instance: AppContextProvider by lazy { AppContextProvider() }
    }
}
