/*
 * Declares a single-method callback that receives whether the finished work succeeded.
 */
package com.qualadex.android;

/**
 * Completion callback for work that only reports whether it succeeded, such as a user state
 * sync or an add-on being disabled from the catalog.
 */
public interface Callback {
    void onCompleted(boolean success);
}
