/*
 * Function type taking an activity's request code, result code and Intent.
 */
package com.belvelor.iab

import android.content.Intent

typealias onActivityResult = (Int, Int, Intent) -> Unit
