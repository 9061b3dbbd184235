/*
 * One callback: the caller passes whether data is still loading and, if loading failed, an error
 * message, otherwise null.
 */
package com.qualadex.android;

import androidx.annotation.Nullable;

/**
 * Implemented by the questionnaire pages, so the activity can tell the page showing that data is
 * loading or failed to load.
 */
public interface QuestionnaireNavigation {

    void updateLoadingUi(boolean loading, @Nullable String error);
}
