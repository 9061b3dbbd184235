/*
 * Lets an adapter refresh any holder through one argument-less call.
 */
package com.qualadex.android.viewholder;

/**
 * A view holder that fills its views from the adapter's data when the adapter binds it.
 */
public interface ViewHolderBinder {
    void bind();
}
