package dev.qualeren.admin

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start under Robolectric (README): the stand-in server on a free port, then
 * AdminActivity as the launcher starts it. Prints what the first screen shows and saves
 * target/screen.png. Not a test: surefire runs it only when asked with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val server = AppHarness.startServer()
        println("Stand-in server: ${server.baseUrl()}")
        val activity = AppHarness.launch()
        val root = activity.window.decorView
        AppHarness.waitUntil { AppHarness.texts(root).isNotEmpty() }
        Thread.sleep(1_000)
        AppHarness.waitUntil { true }
        AppHarness.texts(root).forEach { println("screen: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: target/screen.png")
        AppHarness.stopServer()
    }
}
