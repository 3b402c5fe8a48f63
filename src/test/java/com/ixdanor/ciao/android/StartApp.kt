/*
 * Launches the app with native graphics and waits for the zone fetch before running 15 s of
 * simulated time. It then gathers text from shown views only and draws the decor view into a
 * bitmap of its own size.
 */
package com.ixdanor.ciao.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of `mvn test`): Robolectric hosts MainApplication and
 * MainActivity, the main looper runs for some seconds, then the texts on screen are printed and
 * the window is saved as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitZones()
        idle(15_000)
        val root = activity.window.decorView
        // Walks the tree depth-first in child order; a view that is not shown prunes its whole
        // subtree, and views other than TextView and ViewGroup give nothing.
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("On screen: " + texts(root).filter { it.isNotBlank() })
        // createBitmap rejects a zero width or height, so this needs the decor view already laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; the target folder must exist, or opening
        // the stream throws FileNotFoundException.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
