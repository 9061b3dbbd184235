/*
 * Gives list cards a label, icon, completion time and a mutable integer progress state.
 */
package com.qualadex.android.model;

/**
 * An asset shown as a card with a progress state (not started, in progress, completed).
 */
public interface CardState {

    String getCardLabel();

    int getCompletionTime();

    int getIcon();

    int getState();

    void setState(int state);
}
