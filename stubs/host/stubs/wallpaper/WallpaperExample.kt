// The live wallpaper on this machine: WallpaperHost does the Android host's part for LiveWallpaper
// with the stand-in servers, and each step prints what happened.
// Run: mvn -B test -Dtest=WallpaperExample
package stubs.wallpaper

import com.ralnevik.R
import com.ralnevik.event.DimCmd
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.LoadingEvent
import com.ralnevik.event.NetworkState
import com.ralnevik.event.NewPictureCmd
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class WallpaperExample {
    @Test
    fun run() {
        StubServers.start()
        NetworkState.update(NetworkState.Wifi)
        WallpaperHost().use { host ->
            val art = { host.wallpaper.imageLoader.ralnevikService.sourceService.art.toBlocking().first().imageUrl }
            host.load { host.resize(1080, 1920) }
            println("resize 1080x1920: first picture ${art()}, textures ${host.texture()}, dim ${host.dim()}")
            host.offsetChange(0.75f, 0.25f)
            println("offsetChange 0.75: screen offset ${host.screenField("offset")}, pages ${host.screenField("pages")}")
            host.load { host.previewStateChange(false) }
            println("previewStateChange: picture reloaded, ${host.frames} frames rendered so far")
            host.load { NewPictureCmd.random() }
            println("NewPictureCmd.random(): next art ${art()}, FinishedEvent.Success posted")

            NetworkState.update(NetworkState.Disconnected)
            host.events.clear()
            NewPictureCmd.random()
            val noInternet = RuntimeEnvironment.getApplication().getString(R.string.error_no_internet)
            host.await { host.events.any { it is InfoTextChangedCmd && it.text == noInternet } }
            println("disconnected, random: info text '${(host.events.last() as InfoTextChangedCmd).text}'")
            host.load { NewPictureCmd.reload() }
            println("disconnected, reload: picture loaded from the cache")

            NetworkState.update(NetworkState.Mobile)
            host.wallpaper.settingsService.setWifiOnly(true)
            host.events.clear()
            NewPictureCmd.background()
            host.idle(1000)
            println("mobile data, Wi-Fi only, background: loading=${LoadingEvent in host.events}")

            EventBus.getDefault().post(DimCmd(false))
            host.idle(500)
            println("DimCmd(false): dim ${host.dim()}")
            EventBus.getDefault().post(DimCmd(true))
            host.idle(500)
            println("DimCmd(true): dim ${host.dim()}")
        }
    }
}
