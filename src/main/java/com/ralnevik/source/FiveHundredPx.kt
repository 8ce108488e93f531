/*
 * Image source that pages through the popular photos of one 500px category and emits them as Art
 * items. Each category is a singleton object, and all of them share one OkHttpClient and one
 * Retrofit API held in the companion. fetchArts drives a paging, repeating request stream into a
 * ReplaySubject and returns that subject limited to num items.
 */
package com.ralnevik.source

import com.ralnevik.model.Art
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import rx.Observer
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject
import java.io.IOException
import java.util.concurrent.TimeUnit

/* 500px api types and retrofit interface */
private interface PxApi {
    @GET("/v1/photos")
    fun getPhotos(@Query("feature") feature: String, @Query("only") only: String,
                  @Query("image_size") imageSize: Int, @Query("page") page: Int): Observable<PxResponse>
}

/**
 * Gson fills these fields by name; a field missing from the response keeps its default, so photos,
 * names, URLs and users can be null.
 */
private class PxResponse { var current_page: Int = 0; var total_pages: Int = 0; var photos: List<PxPhoto>? = null }
private class PxPhoto { var name: String? = null; var image_url: String? = null; var user: PxUser? = null }
private class PxUser { var fullname: String? = null }

/**
 * only serves both as the category label passed to ImageSource and as the value sent in the only
 * query parameter.
 */
abstract class FiveHundredPx private constructor(private val only: String) : ImageSource("500px", only) {
    object Landscapes : FiveHundredPx("Landscapes")
    object Nature : FiveHundredPx("Nature")
    object CityAndArchitecture : FiveHundredPx("City and Architecture")
    object BlackAndWhite : FiveHundredPx("Black and White")
    object Nude : FiveHundredPx("Nude") {
        override fun isAdult() = true
    }

    companion object {
        val categories by lazy { listOf(Landscapes, Nature, CityAndArchitecture, BlackAndWhite, Nude) }
        /**
         * Sixty-second connect, read and write timeouts; the logging interceptor is set to log
         * nothing.
         */
        private val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .build()
        private val api = Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.500px.com")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PxApi::class.java)
    }

    override fun fetchArts(num: Int): Observable<Art> {
        val subject = ReplaySubject.create<Art>()
        // Next page to ask for; after the last page it starts again at 1.
        var page = 1

        // As in Reddit, defer reads `page` again on each repeat. An empty page ends in an error
        // instead of repeating forever.
        val observable = Observable.defer { fetchPage(page).doOnNext {
                    // Worked example: a response with current_page 2 of total_pages 3 sets page to
                    // 3, while current_page 3 of 3 sets it back to 1.
                    page = if (it.current_page < it.total_pages) it.current_page + 1 else 1 } }
                .flatMap {
                    // Photos without an image URL are dropped, so a page can yield fewer items
                    // than it lists; a missing user or name becomes an empty string.
                    if (it.photos.isNullOrEmpty()) Observable.error<Art>(IOException("No photos for $only"))
                    else Observable.from(it.photos)
                            .filter { it.image_url != null }
                            .map { Art(id, it.user?.fullname ?: "", it.name ?: "", it.image_url!!) }
                }
                .repeat().take(num)

        observable.subscribe(object : Observer<Art> {
            override fun onNext(art: Art) { subject.onNext(art) }
            // When the stream completes after num items, it is subscribed again as long as the
            // subject still has observers.
            override fun onCompleted() { if (subject.hasObservers()) observable.subscribe(this) }
            override fun onError(throwable: Throwable) { subject.onError(throwable) }
        })

        // Late subscribers receive the items already replayed, and take(num) ends each
        // subscription after num items.
        return subject.take(num)
    }

    private fun fetchPage(page: Int): Observable<PxResponse> {
        // subscribeOn runs each page request on the io scheduler.
        return api.getPhotos("popular", only, 2048, page)
                .subscribeOn(Schedulers.io())
    }
}
