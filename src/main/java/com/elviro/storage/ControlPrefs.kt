package com.elviro.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The ad settings kept in preferences: the install's attribution values and the last reply of
 * the settings server, still encoded.
 */
class ControlPrefs private constructor(context: Context) {
    private val prefs: SharedPreferences =
            context.applicationContext.getSharedPreferences("control_prefs", Context.MODE_PRIVATE)

    val organic: String?
        get() = prefs.getString("organic", "")
    val packageInstaller: String?
        get() = prefs.getString("package_installer", "")
    val agency: String?
        get() = prefs.getString("agency", "")
    val mediaSource: String?
        get() = prefs.getString("media_source", "")

    var cachedJson: String?
        get() = prefs.getString("cached_json", null)
        set(value) = prefs.edit().putString("cached_json", value).apply()

    companion object {
        fun getInstance(context: Context): ControlPrefs {
            return ControlPrefs(context)
        }
    }
}
