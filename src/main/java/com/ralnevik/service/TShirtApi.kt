/*
 * Retrofit interface that POSTs a SubscriptionRequest to /subscriptions/subscribe and streams back
 * the raw response body.
 */
package com.ralnevik.service

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

internal interface TShirtApi {
  @POST("/subscriptions/subscribe")
  fun subscribe(@Body request: SubscriptionRequest): Observable<ResponseBody>
}
