/*
 * Dagger singleton component built from CoreModule that hands the shared Resources, Picasso and
 * ImageSizeStore to dependent code.
 */
package com.belvelor.core

import android.content.res.Resources
import com.squareup.picasso.Picasso
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(CoreModule::class))
interface CoreComponent {

    fun resources(): Resources

    fun picasso(): Picasso

    fun imageSizeStore(): ImageSizeStore
}
