/*
 * Fetches image posts from Reddit's hot listing for one of four fixed subreddits and turns them
 * into Art items. The companion builds a single shared Retrofit client that every subreddit object
 * uses. fetchArts pages through the listing, and each request carries the cursor returned by the
 * previous page. It keeps only children whose url ends in .jpg, .jpeg or .png. Results are pushed
 * into a ReplaySubject, which replays every item already emitted to each new subscriber.
 */
package com.ralnevik.source

import com.ralnevik.model.Art
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import rx.Observer
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject
import java.util.concurrent.TimeUnit

/* Reddit api types and retrofit interface */
private interface RedditApi {
    @GET("/r/{subreddit}/hot/.json")
    fun getData(@Path("subreddit") subreddit: String, @Query("after") after: String?): Observable<Response>
}

/**
 * Gson fills these listing shapes by reflection, so every field is nullable even though fetchArts
 * force-unwraps them.
 */
private class Response { var data: Data? = null }
private class Data { var after: String? = null; var children: List<Children>? = null }
private class Children { var data: ChildrenData? = null }
private class ChildrenData { var author: String? = null; var title: String? = null; var url: String? = null }

/**
 * The constructor is private, so the nested objects are the only instances, and each passes its
 * subreddit to ImageSource as well.
 */
abstract class Reddit private constructor(private val subreddit: String) : ImageSource("Reddit", subreddit) {
    object EarthPorn : Reddit("EarthPorn")
    object SkyPorn : Reddit("SkyPorn")
    object ExposurePorn : Reddit("ExposurePorn")
    object SpacePorn : Reddit("SpacePorn")

    companion object {
        val subreddits by lazy { listOf(EarthPorn, SkyPorn, ExposurePorn, SpacePorn) }
        private val logLevel = HttpLoggingInterceptor.Level.NONE
        private val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().setLevel(logLevel))
                .build()
        private val retrofit = Retrofit.Builder()
                .client(client)
                .baseUrl("http://www.reddit.com")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
        private val api = retrofit.create(RedditApi::class.java)

    }

    override fun fetchArts(num: Int): Observable<Art> {
        val subject = ReplaySubject.create<Art>()
        var after: String? = null

        // defer rebuilds the request on each resubscription made by repeat(). Each pass therefore
        // reads the latest cursor that doOnNext stored: the first sends after=null, and the second
        // sends page one's after value.
        val observable = Observable.defer { fetchPage(after).doOnNext { after = it?.after } }
                .flatMap { Observable.from(it!!.children)
                        .filter { it.data!!.url!!.endsWith(".jpg") ||
                                it.data!!.url!!.endsWith(".jpeg") ||
                                it.data!!.url!!.endsWith(".png") }
                        .map { Art(id, it.data!!.author!!, it.data!!.title!!, it.data!!.url!!) } }
                .repeat().take(num)

        observable.subscribe(object: Observer<Art> {
            override fun onNext(art: Art) { subject.onNext(art) }
            // After take(num) completes, the same observer subscribes again while the subject
            // still has observers, continuing from the current cursor.
            override fun onCompleted() { if (subject.hasObservers()) observable.subscribe(this) }
            override fun onError(throwable: Throwable) { subject.onError(throwable) }
        })

        // The subject can receive more than num items across resubscriptions, so callers are
        // capped here.
        return subject.take(num)
    }

    private fun fetchPage(after: String?): Observable<Data?> {
        // The request runs on the io scheduler, and only the inner data object is passed on.
        return api.getData(subreddit, after)
                .subscribeOn(Schedulers.io())
                .map { it.data }
    }
}
