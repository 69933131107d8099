package com.evvinor.download.helper

import android.app.Application

/**
 * Library-wide defaults, set by the app.
 */
object Default {
    /**
     * Reading this before setContext throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application
        private set

    /**
     * Sent as the User-Agent of every download request when not empty.
     */
    @Volatile
    var userAgentString: String = ""

    fun setContext(application: Application) {
        context = application
    }
}
