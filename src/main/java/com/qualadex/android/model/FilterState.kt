/*
 * Parcelable holder for one mutable State, which starts as UNANSWERED unless another value is
 * given.
 */
package com.qualadex.android.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class FilterState(var state: State = State.UNANSWERED) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    enum class State {
        UNANSWERED,
        RED,
        YELLOW,
        GREEN,
        BOOKMARKED
    }
}
