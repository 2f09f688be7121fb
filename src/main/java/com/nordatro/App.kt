package com.nordatro

import android.app.Application
import com.nordatro.model.user.CurrentUser
import com.vimeo.networking.Configuration
import com.vimeo.networking.VimeoClient
import retrofit2.Retrofit

/**
 * No Vimeo access token is in the code: one that may see download links belongs here. The
 * library refuses an empty one; the local stand-in server accepts any.
 */
private const val VIMEO_ACCESS_TOKEN = "unset"

/**
 * Start code: loads the saved user, so Splash can skip onboarding, and sets up the Vimeo client.
 * The system property "nordatro.server" (e.g. "http://127.0.0.1:12345") points Vimeo at that
 * server, as APIClient does for the admin-ajax requests.
 */
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        CurrentUser.getUser(this)

        // Retrofit posts callbacks to the main looper only when java.vm.name is "Dalvik", as on a
        // device. vimeo-networking's Configuration has no executor, so elsewhere (Robolectric) the
        // name is lent while Retrofit picks its platform, once, before any Retrofit is built.
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Retrofit.Builder()
        System.setProperty("java.vm.name", vmName)

        val server = System.getProperty("nordatro.server")
        VimeoClient.initialize(Configuration.Builder(VIMEO_ACCESS_TOKEN)
            .setBaseUrl(if (server != null) "$server/" else "https://api.vimeo.com/")
            // The pinned certificates are for api.vimeo.com, not for the plain-HTTP local server.
            .enableCertPinning(server == null)
            .build())
    }
}
