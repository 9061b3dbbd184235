/*
 * Single-method interface, usable as a lambda, that receives a result Bundle.
 */
package com.qualadex.android.dialog

import android.os.Bundle

fun interface OnDismissWithResultListener {
    fun onDismissWithResult(result: Bundle)
}
