/*
 * Loads a bundled JSON list of Art from a raw resource and rewrites each image URL with size,
 * quality, format, crop and fit parameters. The size comes from the screen's larger dimension. The
 * stream is cached, so the resource is parsed once and every subscriber replays the same items.
 * fetchArts ignores num and returns that stream.
 */
package com.ralnevik.source

import android.content.Context
import com.google.gson.Gson
import com.ralnevik.R
import com.ralnevik.model.Art
import okhttp3.HttpUrl
import rx.Observable
import rx.schedulers.Schedulers
import java.io.InputStreamReader

class Unsplash(ctx: Context) : ImageSource("Unsplash") {
    private val observable: Observable<Art>

    init {
        // Using the larger side fits either orientation; a 1080x1920 screen gives w=1920.
        val size = Math.max(ctx.resources.displayMetrics.widthPixels,
                ctx.resources.displayMetrics.heightPixels).toString()

        // The resource stream is opened in the constructor, while parsing in flatMap runs on the
        // io scheduler.
        observable = Observable.just(ctx.resources.openRawResource(R.raw.unsplash))
                .observeOn(Schedulers.io())
                .flatMap {
                    val arts = Gson().fromJson(InputStreamReader(it), Array<Art>::class.java)
                    it.close()

                    arts.forEach {
                        // The !! throws when imageUrl is not a valid http or https URL, which
                        // makes the stream error.
                        val url = HttpUrl.parse(it.imageUrl)!!
                        // setQueryParameter replaces any existing value for each key.
                        val new = url.newBuilder()
                                .setQueryParameter("w", size)
                                .setQueryParameter("q", "80")
                                .setQueryParameter("fm", "jpg")
                                .setQueryParameter("crop", "entropy")
                                .setQueryParameter("fit", "max")
                                .toString()

                        it.sourceId = id
                        it.imageUrl = new
                    }
                    Observable.from(arts)
                }
                .cache()
    }

    /**
     * num is unused; every call returns the whole cached list.
     */
    override fun fetchArts(num: Int) = observable

}
