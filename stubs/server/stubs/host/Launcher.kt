// The host's part of the start command (Robolectric stands in for the device here): starts the forum stand-in from
// a seed file, points the app at it, launches an activity through App and the real component, and writes a PNG of
// the screen and a text dump of its visible views under target/.
// mvn -q test -Dtest=Launcher [-Dseed=stubs/seed/forum.json] [-Dactivity=<class>] [-Dextras=KEY=VALUE,...]
package stubs.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cybetro.b21.di.NetworkModule
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.forum.ForumServer
import java.io.File

/**
 * A Robolectric test. startServer starts a ForumServer from the seed file and puts its base URL in
 * NetworkModule's system property before start builds the activity, and stopServer shuts the
 * server down. After settle, start lays out the decor view at exactly 1080 by 1920 pixels. It then
 * saves a PNG of the screen and an indented dump of the shown views, with their resource ids and
 * texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    private lateinit var server: ForumServer

    @Before
    fun startServer() {
        val seed = System.getProperty("seed", "stubs/seed/forum.json").let { path ->
            listOf(File(path), File("..", path)).firstOrNull { it.exists() } ?: File(path)
        }
        server = ForumServer.fromFile(seed.path).start()
        System.setProperty(NetworkModule.SERVER_PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun start() {
        val name = System.getProperty("activity", "com.cybetro.b21.clean.presentation.main.MainActivity")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), type).apply {
            System.getProperty("extras").orEmpty().split(',').filter { '=' in it }.forEach {
                putExtra(it.substringBefore('='), it.substringAfter('='))
            }
        }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()

        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, WIDTH, HEIGHT)
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screen-${type.simpleName}.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dump = File("target/screen-${type.simpleName}.txt")
        dump.writeText(buildString { dump(root, 0) })
        println("Wrote ${out.absolutePath} and ${dump.absolutePath}")
    }

    /** Lets the app's background work and its main-thread callbacks finish. */
    private fun settle() = repeat(SETTLE_ROUNDS) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(SETTLE_MILLIS)
    }

    private fun StringBuilder.dump(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        append("  ".repeat(depth)).append(view.javaClass.simpleName)
        id?.let { append(" #").append(it) }
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { append(" \"").append(it.toString().replace('\n', ' ')).append('"') }
        append('\n')
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { dump(group.getChildAt(it), depth + 1) } }
    }

    private companion object {
        const val WIDTH = 1080
        const val HEIGHT = 1920
        const val SETTLE_ROUNDS = 20
        const val SETTLE_MILLIS = 100L
    }
}
