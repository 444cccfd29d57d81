package com.elviro

import android.content.Context
import com.elviro.loader.ApiClient

/**
 * Entry of the remote ad settings: fetchCloudControl asks the settings server on ApiClient's
 * worker, which caches the reply in ControlPrefs.
 */
object ElviRoSdk {
    private var context: Context? = null

    fun setContext(con: Context): ElviRoSdk {
        context = con.applicationContext
        return this
    }

    fun fetchCloudControl() {
        val con = context ?: return
        ApiClient.execute(Runnable { ApiClient.requestAdControl(con) })
    }
}
