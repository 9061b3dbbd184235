/*
 * A single callback with no arguments, so the fragment must work out the button's state itself.
 */
package com.qualadex.android;

/**
 * Lets an answer adapter ask its fragment to re-evaluate the submit button after a selection.
 */
public interface SubmitButtonStateCallback {
    void updateSubmitButtonState();
}
