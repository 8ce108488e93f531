/*
 * Empty class whose only meaning is its type; it holds no state.
 */
package com.ralnevik.event

class OnboardingShowedEvent
