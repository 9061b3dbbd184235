/*
 * Lets questionnaire pages drive the flow: onStartNextQuestion carries no answer, one answer or
 * several, onStartPreviousQuestion steps back, and onFinishQuestionnaire ends it.
 */
package com.qualadex.android;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Implemented by the questionnaire activity; its pages report the user's answers through it.
 */
public interface QuestionnaireCallbacks {

    void onFinishQuestionnaire(boolean completed);

    void onStartNextQuestion();

    void onStartNextQuestion(@NonNull String response);

    void onStartNextQuestion(@NonNull ArrayList<String> responses);

    void onStartPreviousQuestion(boolean fromSummary);
}
