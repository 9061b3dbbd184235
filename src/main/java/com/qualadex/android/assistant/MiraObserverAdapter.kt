/*
 * Wraps a lambda as a lifecycle Observer that forwards each value, possibly null, to it. Equality
 * and hash come from the wrapped function, so two adapters around one lambda compare equal.
 */
package com.qualadex.android.assistant

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MiraObserverAdapter<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(t: T?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that also implements FunctionAdapter and has an equal delegate, not
        // just this class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
