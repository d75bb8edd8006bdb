package com.meldetro.siga

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.meldetro.siga.stub.SigaStubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as a user would, against the stand-in API server, and saves a screenshot of the
 * main screen to target/screenshot.png. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Retrofit posts its callbacks to the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik")
        val server = SigaStubServer()
        server.start()
        System.setProperty("siga.api.url", server.baseUrl)
        val splash = Robolectric.buildActivity(com.velrolin.sgfunnyanimals.MainActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().visible().get()
        val tab = (main.binding.viewPager.adapter as MainTabAdapter).getItem(main.binding.tabLayout.selectedTabPosition)
        val end = System.currentTimeMillis() + 15_000
        // Waits for the first page and then gives Glide time to draw the pictures.
        while (System.currentTimeMillis() < end &&
            (tab is MainFragment && tab.adapter.pints.none { it.cached })) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot saved to target/screenshot.png")
        server.stop()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
