/*
 * Singleton that creates TShirtApi once from the injected Retrofit and subscribes an email by
 * wrapping it in a SubscriptionRequest.
 */
package com.ralnevik.service

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Retrofit
import rx.Observable

@Singleton
class TShirtService @Inject constructor(
  retrofit: Retrofit
) {
  private val api = retrofit.create(TShirtApi::class.java)

  fun subscribe(email: String): Observable<ResponseBody> = api.subscribe(SubscriptionRequest(email))
}
