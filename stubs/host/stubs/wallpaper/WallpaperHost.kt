// Does the Android live-wallpaper host's part for LiveWallpaper (AndroidLiveWallpaperService needs
// libGDX's Android natives and an EGL surface): libGDX's headless backend runs the app on its own
// thread (create, then render every frame) with StandInGL as GL, keeps the input processor the app
// sets, and the calls below reach the app on that thread as the Android backend's do. Waiting runs
// Robolectric's main looper, where AndroidSchedulers.mainThread() and the animators work.
package stubs.wallpaper

import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.LoadingEvent
import com.ralnevik.model.Effect
import com.ralnevik.model.RalnevikTexture
import com.ralnevik.wallpaper.LiveWallpaper
import com.ralnevik.wallpaper.LiveWallpaperScreen
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.shadows.ShadowLooper

class WallpaperHost : AutoCloseable {
    /** FinishedEvent, LoadingEvent and InfoTextChangedCmd as posted, oldest first. */
    val events = CopyOnWriteArrayList<Any>()
    @Volatile var frames = 0
    @Volatile private var failure: Throwable? = null
    private val disposed = CountDownLatch(1)
    val wallpaper = LiveWallpaper()
    private val input = object : MockInput() {
        @Volatile var processor: InputProcessor? = null
        override fun setInputProcessor(p: InputProcessor?) { processor = p }
        override fun getInputProcessor() = processor
    }
    private val app: HeadlessApplication

    init {
        // Robolectric's legacy graphics keep no pixels for a bitmap made through a Matrix (Picasso's
        // center crop), so the Blur and Pixel effects, which read pixels, fail here: Normal is chosen.
        wallpaper.imageLoader.ralnevikService.effectService.selected = Effect.normal
        Gdx.gl = StandInGL.create()
        Gdx.gl20 = Gdx.gl
        EventBus.getDefault().register(this)
        app = object : HeadlessApplication(object : ApplicationListener {
            override fun create() = guard { wallpaper.create() }
            override fun resize(w: Int, h: Int) = guard { wallpaper.resize(w, h) }
            override fun render() = guard { wallpaper.render(); frames++ }
            override fun pause() = guard { wallpaper.pause() }
            override fun resume() = guard { wallpaper.resume() }
            override fun dispose() = guard { wallpaper.dispose(); disposed.countDown() }
        }) {
            override fun getInput() = this@WallpaperHost.input
        }
        onGdx { }
    }

    @Subscribe fun on(e: FinishedEvent) { events += e }
    @Subscribe fun on(e: LoadingEvent) { events += e }
    @Subscribe fun on(e: InfoTextChangedCmd) { events += e }

    fun resize(width: Int, height: Int) = onGdx { wallpaper.resize(width, height) }

    /** The launcher scrolled to xOffset (0..1) in steps of xStep. */
    fun offsetChange(xOffset: Float, xStep: Float) =
        onGdx { wallpaper.offsetChange(xOffset, 0f, xStep, 0f, (xOffset * 1080).toInt(), 0) }

    fun previewStateChange(isPreview: Boolean) = onGdx { wallpaper.previewStateChange(isPreview) }

    /** A finger taps count times at (x, y). */
    fun tap(x: Int, y: Int, count: Int = 1) = onGdx {
        repeat(count) { input.processor!!.touchDown(x, y, 0, 0); input.processor!!.touchUp(x, y, 0, 0) }
    }

    val screen get() = wallpaper.screen as LiveWallpaperScreen
    fun texture() = screenField("texture") as RalnevikTexture?
    fun dim() = screenField("dim") as Float
    fun screenField(name: String): Any? =
        LiveWallpaperScreen::class.java.getDeclaredField(name).apply { isAccessible = true }.get(screen)

    /** Runs the main looper and waits until done() holds; false after timeoutMs. */
    fun await(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            failure?.let { throw AssertionError("wallpaper failed", it) }
            if (done()) return true
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        return done()
    }

    /** Runs the main looper for about ms. */
    fun idle(ms: Long) { await(ms) { false } }

    /** Clears events, runs command and waits for the next picture (FinishedEvent.Success). */
    fun load(command: () -> Unit) {
        events.clear()
        command()
        check(await { FinishedEvent.Success in events }) { "no picture loaded; events=$events" }
    }

    override fun close() {
        app.exit()
        disposed.await(10, TimeUnit.SECONDS)
        EventBus.getDefault().unregister(this)
    }

    private fun onGdx(block: () -> Unit) {
        val done = CountDownLatch(1)
        app.postRunnable { guard(block); done.countDown() }
        check(await { done.count == 0L }) { "libGDX thread did not run the call" }
    }

    private fun guard(block: () -> Unit) {
        try { block() } catch (t: Throwable) { failure = t; throw t }
    }
}
