/*
 * Retrofit interface that loads the Config from GET /config.
 */
package com.ralnevik.service

import com.ralnevik.model.Config
import retrofit2.http.GET
import rx.Observable

internal interface ConfigApi {
    @GET("/config")
    fun getConfig(): Observable<Config>
}
