/*
 * Request body holding the email address sent to the subscription endpoint.
 */
package com.ralnevik.service

internal class SubscriptionRequest(val email: String)
