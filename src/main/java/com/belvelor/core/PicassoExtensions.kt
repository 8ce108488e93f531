/*
 * Starts a Picasso load from a URL or a file and wraps it with the target view in a
 * PicassoRequest, using the component's shared Picasso.
 */
package com.belvelor.core

import android.view.View

import java.io.File

fun View.loadUrl(url: String) = PicassoRequest(
        view = this,
        creator = CoreComponentInjector.instance.picasso().load(url))

fun View.loadFile(file: File) = PicassoRequest(
        view = this,
        creator = CoreComponentInjector.instance.picasso().load(file))
