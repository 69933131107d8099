/*
 * Sets up process-wide state at startup. It hands the application to the download helper,
 * publishes it through the companion's context, and creates the shared view model. It then
 * installs a crash handler and registers the download notification channel on Android 8+. On
 * Android 9+ it also gives WebView a separate data directory in each secondary process.
 */
package com.lorrodex.videobrowsdownload

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.evvinor.download.helper.Default
import java.util.concurrent.TimeoutException

class BrowsApplication : Application() {

    override fun onCreate() {
        super.onCreate()


        Default.setContext(this)
        // context must be assigned before browsMyViewModel is first read, because the lazy
        // initializer builds the factory from it; reading the lateinit field earlier throws.
        context  = this
        browsMyViewModel.onCreate(this)
        // Forward to the previous default handler; the thread's own handler may lead back here
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (t?.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
            }else{
                previousHandler?.uncaughtException(t, e)
            }
        }
        // Create a NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                "downloadChannel",
                "download Channel",
                NotificationManager.IMPORTANCE_HIGH
            )

            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            notificationManager?.createNotificationChannel(mChannel)
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9+ forbids several processes from sharing one WebView data directory, so
                // any process whose name differs from the package gets its own suffix; any
                // exception is ignored.
                if (packageName != Application.getProcessName()) {
                    WebView.setDataDirectorySuffix(Application.getProcessName())
                }
            }
        } catch (e: Exception) {
        }

    }
    companion object{
        lateinit var context: Application
        val browsMyViewModel by lazy {
            ViewModelProvider.AndroidViewModelFactory(context).create(BrowsMyViewModel::class.java)
        }
    }
}
