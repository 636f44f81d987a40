package com.garrotra.epos_2021

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrotra.R
import com.garrotra.backend.EposBackendServer
import com.garrotra.epos_2021.fragment.EposOrderKitchenDisplay
import com.garrotra.epos_2021.storageutils.MyPreferences
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host as a user opens it (README, "Starting the app"): the backend stand-in serves the
 * data file given as -Depos.data, the device is set to sync with it, MyApp and the launcher Activity start, and
 * once the kitchen display has loaded, the screen is saved as a PNG (-Depos.screenshot) and its texts printed.
 * Not one of the tests: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class StartApp {

    @Test
    fun start() {
        val data = File(System.getProperty("epos.data") ?: error("give the backend's data file as -Depos.data=FILE"))
        // The server is started here and its baseUrl() is stored below, so the app never uses a
        // fixed address.
        val backend = EposBackendServer.start(0, data)
        val app = RuntimeEnvironment.getApplication() as MyApp
        // commit() writes to disk before returning, so MyApp's myPreferences reads these values on
        // the next line.
        app.getSharedPreferences(MyPreferences.NAME, Context.MODE_PRIVATE).edit()
            .putString(MyPreferences.BASE_URL, backend.baseUrl())
            .putString(MyPreferences.ORDER_SYNC_MODE, System.getProperty("epos.sync", "auto"))
            .putString(MyPreferences.LOGGED_IN_RESTAURANT, """{"id":"${System.getProperty("epos.restaurant", "1")}"}""")
            .commit()
        // The restaurant id comes back from the stored login JSON, so -Depos.restaurant picks
        // which restaurant's orders load (default "1").
        app.restaurantId = app.myPreferences.loggedInRestaurant.id
        try {
            // setup() takes the Activity to resumed and visible, so the fragment in R.id.container
            // exists by the next line.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val kitchen = activity.supportFragmentManager.findFragmentById(R.id.container) as EposOrderKitchenDisplay
            // The stored list shows first and the backend's answer after it: give both time to arrive.
            val settled = System.currentTimeMillis() + 3_000
            // Hard limit: if refreshing never ends, the screen is still saved after 15 s.
            val end = System.currentTimeMillis() + 15_000
            do {
                // Tasks posted to the main looper run only when it is idled here; the sleep gives
                // the network threads time to post them.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            } while ((System.currentTimeMillis() < settled || kitchen.swipeRefreshLayout.isRefreshing) &&
                System.currentTimeMillis() < end)
            // Runs anything posted during the last sleep before drawing.
            shadowOf(Looper.getMainLooper()).idle()

            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val png = File(System.getProperty("epos.screenshot", "target/epos-start.png")).absoluteFile
            // Quality 100 has no effect, because PNG is lossless.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $png")
            texts(screen).forEach { println("  $it") }
        } finally {
            // In finally, so the server stops even when loading or drawing fails.
            backend.stop()
        }
    }

    /**
     * Depth-first in child order; a hidden view (INVISIBLE or GONE) drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (view.text.isNullOrEmpty()) emptyList() else listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
