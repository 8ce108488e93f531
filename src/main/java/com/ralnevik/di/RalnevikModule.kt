/*
 * Dagger module that supplies networking and one named integer. It provides a singleton OkHttp
 * client with 60-second timeouts and a logging interceptor. It also provides a Retrofit instance
 * built on that client with Gson conversion and RxJava call adaptation. Retrofit receives the
 * client through the okHttp qualifier, so both are created once per component.
 */
package com.ralnevik.di

import android.os.Build
import com.ralnevik.R
import com.ralnevik.android.TLSCompatibilitySocketFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class RalnevikModule {

    @Provides
    @Named("okHttp")
    @Singleton
    fun provideOkHttp(): OkHttpClient {
        // With NONE the interceptor logs nothing, and changing this level affects every request
        // sent through this client.
        val logLevel = HttpLoggingInterceptor.Level.NONE

        val builder = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().setLevel(logLevel))

        // Enable TLSv1.2 on API levels below 22
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Any failure here is only logged, and the client then keeps the builder's default
            // socket factory.
            try {
                val sc = SSLContext.getInstance("TLSv1.2")
                sc.init(null, null, null)
                builder.sslSocketFactory(TLSCompatibilitySocketFactory(sc.socketFactory))
            } catch (e: Exception) {
                Timber.e("TLSv1.2 compatibility fix exception " + e.toString())
            }
        }

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(@Named("okHttp") client: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.app-backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        return builder.build()
    }

    @Provides
    @Named("iab")
    @Singleton
    fun provideKey(): Int {
        // Returns a drawable resource id as the value injected wherever an Int named iab is
        // requested.
        return R.drawable.shadow
    }
}
