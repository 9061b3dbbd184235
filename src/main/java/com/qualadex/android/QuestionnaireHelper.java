/*
 * Drives a Questionnaire object that the activity passes to each static method, mostly on a worker
 * thread. setupQuestionnaireWithUserData fills in the texts and earlier answers. getNextQuestion
 * saves the current answer and posts all answers to the service to get the next question, while
 * getPreviousQuestion rebuilds the earlier question locally from stored answers.
 * finalizeQuestionnaire then applies the outcome. Answers are kept in step in two places: the
 * State list in the questionnaire's user state, which is sent with every request, and rows in the
 * questionnaire state table, read back when the service returns none.
 */
package com.qualadex.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.activity.BaseQuestionnaireActivity;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileState;
import com.qualadex.android.model.questionnaire.Question;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.model.questionnaire.QuestionnaireUserState;
import com.qualadex.android.model.questionnaire.State;
import com.qualadex.android.model.user.UserClassification;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs the questionnaires: the onboarding questionnaire that classifies a new user and the
 * catalog questionnaires that lead to an add-on. The questionnaire service decides which question
 * comes next from the answers so far and, at the end, the user's classification and the add-ons
 * granted; the questions themselves are flashcards of the content. Each answer is also kept in
 * the questionnaire states, so an interrupted questionnaire picks up where it stopped.
 */
public class QuestionnaireHelper {

    private static final String QUESTIONNAIRES_URL = "https://api.example/api/v3/questionnaires/";
    private static final String USER_URL = "https://api.example/api/v3/user";

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * No question has been delivered yet.
     */
    public static boolean isWelcomeScreen(@NonNull Questionnaire questionnaire) {
        // getPreviousQuestion sets the question to null before the first question, which brings
        // the user back here.
        return questionnaire.getQuestion() == null;
    }

    public static boolean isQuestionAvailable(@NonNull Questionnaire questionnaire) {
        Question question = questionnaire.getQuestion();
        // The id of the shown question sits in nextQuestion. An id of 0 or below counts as no
        // question, and a flashcard missing on this device also means it cannot be shown.
        return question != null && question.getNextQuestion() > 0 && question.getFlashcardAsset() != null;
    }

    /**
     * The response to a question as the questionnaire service takes it: {"question id": answer}.
     */
    @NonNull
    public static JsonElement createResponseJsonElement(@NonNull String questionId, @Nullable JsonElement response) {
        JsonObject jsonObject = new JsonObject();
        // A missing response stays as a JSON null under the key, e.g. {"12": null}, so the
        // question id is always present.
        jsonObject.add(questionId, response != null ? response : JsonNull.INSTANCE);
        return jsonObject;
    }

    /**
     * The answers held in a response: one for a single choice or date, several for a select all
     * that apply; none for no response.
     */
    @NonNull
    public static ArrayList<String> getResponses(@Nullable JsonElement jsonElement) {
        ArrayList<String> responses = new ArrayList<>();
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return responses;
        }
        if (jsonElement.isJsonArray()) {
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                // Recursion flattens nested values, so ["3", ["4", "5"]] gives 3, 4, 5. For
                // objects only the values are taken, so {"12": "7"} gives 7.
                responses.addAll(getResponses(element));
            }
        } else if (jsonElement.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                responses.addAll(getResponses(entry.getValue()));
            }
        } else {
            // Primitives come back as text: the number 7 becomes "7".
            responses.add(jsonElement.getAsString());
        }
        return responses;
    }

    /**
     * The question answered before the current one, or 0 when the current question is the first.
     */
    public static int getPreviousQuestionId(@NonNull Questionnaire questionnaire) {
        ArrayList<State> states = getStates(questionnaire);
        // On the welcome screen there is no question, so the id is 0, which matches no answered
        // question.
        int currentQuestionId = questionnaire.getQuestion() != null ? questionnaire.getQuestion().getNextQuestion() : 0;
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).getQuestionId() == currentQuestionId) {
                // With answers stored for questions 4, 9, 2, a current question 9 gives 4, and a
                // current question 4 gives 0, meaning the welcome screen.
                return i > 0 ? states.get(i - 1).getQuestionId() : 0;
            }
        }
        // The current question is not answered yet, so the last answered one comes before it.
        return states.isEmpty() ? 0 : states.get(states.size() - 1).getQuestionId();
    }

    /**
     * Loads the questionnaire's texts from the questionnaire service and the user's earlier
     * answers, from the service or else from this device.
     */
    @WorkerThread
    public static void setupQuestionnaireWithUserData(@NonNull Context context, @NonNull Questionnaire questionnaire,
                                                      @Nullable UserAsset userAsset, @Nullable CatalogPageAsset catalogPageAsset) {
        Debug.v("questionnaire: %d, catalogPage: %s", questionnaire.getId(), catalogPageAsset);
        // Without a user, nothing is loaded: the questionnaire keeps no texts and no earlier
        // answers.
        if (userAsset == null) {
            return;
        }
        questionnaire.setUserFirstName(userAsset.getFirstName());

        Response response = new NetworkClient.Builder(context)
                .url(QUESTIONNAIRES_URL + questionnaire.getId())
                .method(NetworkClient.Method.GET)
                .userAsset(userAsset)
                .buildAndRunSynchronously();
        // If the request fails or the reply cannot be parsed, the questionnaire's fields stay as
        // they were; RuntimeException covers Gson's parse errors.
        if (response.getSuccessful() && response.getContent() != null) {
            try {
                Questionnaire loaded = GSON.fromJson(response.getContent(), Questionnaire.class);
                if (loaded != null) {
                    questionnaire.setName(loaded.getName());
                    questionnaire.setWelcomeHtml(loaded.getWelcomeHtml());
                    questionnaire.setSummaryHtml(loaded.getSummaryHtml());
                    // This may set a null or empty state, which the fallback below replaces with
                    // the answers stored on this device.
                    questionnaire.setQuestionnaireUserState(loaded.getQuestionnaireUserState());
                }
            } catch (RuntimeException e) {
                Debug.e(e);
            }
        }

        QuestionnaireUserState userState = questionnaire.getQuestionnaireUserState();
        if (userState == null || userState.getState() == null || userState.getState().isEmpty()) {
            // Answers stored on the device are used only when the service supplied none.
            ArrayList<State> states = loadStates(context, userAsset.getId(), questionnaire.getId());
            userState = new QuestionnaireUserState();
            userState.setUserId(String.valueOf(userAsset.getId()));
            userState.setHltUserId(userAsset.getId());
            userState.setState(states);
            if (!states.isEmpty()) {
                // The last answered question becomes the last delivered one; answers to 4, 9 give
                // 9.
                userState.setLastDeliveredQuestionId(states.get(states.size() - 1).getQuestionId());
            }
            questionnaire.setQuestionnaireUserState(userState);
        }
    }

    /**
     * Keeps the answer to the current question and asks the questionnaire service for the next
     * question. When the service cannot be reached the current question stays.
     */
    @WorkerThread
    public static void getNextQuestion(@NonNull Context context, @NonNull Questionnaire questionnaire) {
        // The active user is looked up again on each call, because its id is needed both for the
        // stored rows and for the request.
        final UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (userAsset == null) {
            return;
        }
        final Question current = questionnaire.getQuestion();
        // The answer is saved before the request, so it is kept even when the service cannot be
        // reached. Only a shown question with an answer is saved.
        if (current != null && current.getNextQuestion() > 0 && current.getResponse() != null) {
            saveState(context, questionnaire, userAsset.getId(), current.getNextQuestion(), current.getResponse());
        }

        Question request = new Question();
        request.setUserId(String.valueOf(userAsset.getId()));
        request.setHltUserId(userAsset.getId());
        // From the welcome screen, id 0 and a null response ask the service for the first
        // question.
        request.setNextQuestion(current != null ? current.getNextQuestion() : 0);
        request.setResponse(current != null ? current.getResponse() : null);
        // Sends the whole answer list, including the answer just saved, because saveState appends
        // to this same list.
        request.setCurrentState(getStates(questionnaire));

        Response response = new NetworkClient.Builder(context)
                .url(QUESTIONNAIRES_URL + questionnaire.getId() + "/questions")
                .method(NetworkClient.Method.POST)
                .requestBody(GSON.toJson(request))
                .userAsset(userAsset)
                .buildAndRunSynchronously();
        Debug.v("response: %s", response);
        // On failure the current question stays, while its answer is already stored.
        if (!response.getSuccessful() || response.getContent() == null) {
            return;
        }

        Question next;
        try {
            next = GSON.fromJson(response.getContent(), Question.class);
        } catch (RuntimeException e) {
            Debug.e(e);
            return;
        }
        if (next == null) {
            return;
        }
        // Only a positive id gets a flashcard and updates the last delivered question. An id of 0
        // or below leaves the flashcard null, and finalizeQuestionnaire reads the classification
        // from that question.
        if (next.getNextQuestion() > 0) {
            next.setFlashcardAsset(AssetHelper.loadFlashcard(context, next.getNextQuestion(), 0, false, false, true, false));
            QuestionnaireUserState userState = questionnaire.getQuestionnaireUserState();
            if (userState != null) {
                userState.setLastDeliveredQuestionId(next.getNextQuestion());
            }
        }
        // Also replaces the question when the reply ends the questionnaire, so isQuestionAvailable
        // then turns false.
        questionnaire.setQuestion(next);
    }

    /**
     * Goes back to the question answered before the current one, with its answer; before the
     * first question that is the welcome screen.
     */
    @WorkerThread
    public static void getPreviousQuestion(@NonNull Context context, @NonNull Questionnaire questionnaire) {
        final int previousQuestionId = getPreviousQuestionId(questionnaire);
        Debug.v("previousQuestionId: %d", previousQuestionId);
        // No earlier answer means the welcome screen comes back.
        if (previousQuestionId == 0) {
            questionnaire.setQuestion(null);
            return;
        }
        Question previous = new Question();
        previous.setNextQuestion(previousQuestionId);
        previous.setFlashcardAsset(AssetHelper.loadFlashcard(context, previousQuestionId, 0, false, false, true, false));
        // The loop does not stop at the first match, so the last state for this question supplies
        // the response.
        for (State state : getStates(questionnaire)) {
            if (state.getQuestionId() == previousQuestionId && state.getResponse() != null) {
                try {
                    // saveState stored the response as JSON text, which is parsed back here.
                    // Unreadable text leaves the response null.
                    previous.setResponse(JsonParser.parseString(state.getResponse()));
                } catch (RuntimeException e) {
                    Debug.e(e);
                }
            }
        }
        // Going forward again saves this answer anew, which drops the answers given after it.
        questionnaire.setQuestion(previous);
    }

    /**
     * Applies the outcome once no question is left. Onboarding: the classification the service
     * found becomes the user's. Catalog: the add-on receipts the service created are downloaded;
     * the questionnaire succeeded only if the page's add-on now has a receipt.
     */
    @WorkerThread
    public static void finalizeQuestionnaire(@NonNull Context context, @NonNull Questionnaire questionnaire, @Nullable String type,
                                             @Nullable CatalogPageAsset catalogPageAsset) {
        Debug.v("type: %s, questionnaire: %s", type, questionnaire);
        Question question = questionnaire.getQuestion();
        // A placeholder question lets the success flag be recorded even when none was delivered.
        if (question == null) {
            question = new Question();
            questionnaire.setQuestion(question);
        }
        final UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        boolean successful = false;

        if (userAsset != null) {
            // A null or unknown type takes the onboarding path.
            if (BaseQuestionnaireActivity.Type.CATALOG.equals(type)) {
                if (catalogPageAsset != null) {
                    // Downloads the receipts so any receipt created by the service is stored
                    // locally before the check.
                    SyncUtils.downloadStates(context, userAsset, PurchaseReceiptAsset.class);
                    successful = AssetHelper.loadPurchaseReceipt(context, catalogPageAsset.getPurchaseOrderId()) != null;
                }
            } else {
                final String classification = question.getClassification();
                if (TextUtils.isEmpty(classification)) {
                    // With no classification returned, the questionnaire counts as successful only
                    // if at least one answer was recorded.
                    successful = !getStates(questionnaire).isEmpty();
                } else {
                    Response response = new NetworkClient.Builder(context)
                            .url(USER_URL)
                            .method(NetworkClient.Method.PUT)
                            .requestBody(GSON.toJson(new UserClassification(classification)))
                            .userAsset(userAsset)
                            .buildAndRunSynchronously();
                    // The local user is changed only after the service accepts the classification.
                    successful = response.getSuccessful();
                    if (successful) {
                        userAsset.setClassification(classification);
                        AssetHelper.saveUser(context, userAsset);
                        // Classification decides which purchase orders are offered.
                        PurchaseOrderHelper.getInstance(context).recreateNow();
                        // The profile entries are the classification's; the splash downloaded
                        // them before it was set.
                        SyncUtils.downloadStates(context, userAsset, UserProfileState.class);
                    }
                }
                // The summary is built on the onboarding path whether or not the update succeeded.
                questionnaire.setSummary(buildSummary(context, questionnaire));
            }
        }
        // Stays false when there is no active user.
        question.setSuccessful(successful);
    }

    /**
     * The onboarding questionnaire for a user who has no classification and has not answered it
     * yet; null otherwise.
     */
    @Nullable
    @WorkerThread
    public static NavigationItemAsset getQuestionnaireNavigationItem(@NonNull Context context, @Nullable UserAsset userAsset) {
        // A user who already has a classification is never offered onboarding.
        if (userAsset == null || !TextUtils.isEmpty(userAsset.getClassification())) {
            return null;
        }
        ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItems(context, "questionnaire");
        if (navigationItemAssets.isEmpty()) {
            return null;
        }
        // Only the first navigation item is considered.
        NavigationItemAsset navigationItemAsset = navigationItemAssets.get(0);
        // The resource id serves as the questionnaire id, and any stored answer, even from an
        // unfinished run, counts as already answered.
        if (!loadStates(context, userAsset.getId(), navigationItemAsset.getResourceId()).isEmpty()) {
            return null;
        }
        // Marks the item as onboarding so the activity runs that type.
        navigationItemAsset.getExtraBundle().putString(BaseQuestionnaireActivity.KEY_TYPE, BaseQuestionnaireActivity.Type.ONBOARDING);
        return navigationItemAsset;
    }

    @NonNull
    private static ArrayList<State> getStates(@NonNull Questionnaire questionnaire) {
        QuestionnaireUserState userState = questionnaire.getQuestionnaireUserState();
        if (userState == null || userState.getState() == null) {
            return new ArrayList<>();
        }
        // Returns the live list, so additions made by callers reach the user state.
        return userState.getState();
    }

    /**
     * Records the answer; answers given after this question before going back no longer count.
     */
    private static void saveState(@NonNull Context context, @NonNull Questionnaire questionnaire, int userId, int questionId,
                                  @NonNull JsonElement response) {
        QuestionnaireUserState userState = questionnaire.getQuestionnaireUserState();
        if (userState == null) {
            userState = new QuestionnaireUserState();
            userState.setUserId(String.valueOf(userId));
            userState.setHltUserId(userId);
            questionnaire.setQuestionnaireUserState(userState);
        }
        ArrayList<State> states = userState.getState() != null ? userState.getState() : new ArrayList<>();
        // Answering a question again after going back cuts off what follows it. With answers 4, 9,
        // 2 and question 9 answered again, the row for 2 is deleted, 9 and 2 leave the list, and
        // the new 9 is appended.
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).getQuestionId() == questionId) {
                for (State discarded : states.subList(i + 1, states.size())) {
                    // The older row for this question itself stays in the table; loadStates keeps
                    // only the latest row per question.
                    context.getContentResolver().delete(DatabaseContract.QuestionnaireState.CONTENT_URI,
                            "hlt_user_id = ? AND questionnaire_id = ? AND question_id = ?",
                            new String[]{String.valueOf(userId), String.valueOf(questionnaire.getId()),
                                    String.valueOf(discarded.getQuestionId())});
                }
                // Clearing the subList removes those entries from the backing list.
                states.subList(i, states.size()).clear();
                break;
            }
        }
        final long timestamp = System.currentTimeMillis();
        // The same timestamp goes into the list and the row, so both agree on the order of
        // answers.
        states.add(new State(questionId, timestamp, response.toString()));
        userState.setState(states);

        ContentValues values = new ContentValues();
        values.put("question_id", questionId);
        values.put("timestamp", timestamp);
        values.put("response", response.toString());
        values.put("hlt_user_id", userId);
        values.put("questionnaire_id", String.valueOf(questionnaire.getId()));
        context.getContentResolver().insert(DatabaseContract.QuestionnaireState.CONTENT_URI, values);
    }

    /**
     * The latest answer to each question, in the order the questions were answered.
     */
    @NonNull
    private static ArrayList<State> loadStates(@NonNull Context context, int userId, int questionnaireId) {
        ArrayList<State> states = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                DatabaseContract.QuestionnaireState.buildStateUri(String.valueOf(userId), String.valueOf(questionnaireId)),
                new String[]{"question_id", "timestamp", "response"}, null, null, "timestamp ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                State state = new State(cursor);
                // A later row replaces the earlier one for its question and moves to the end, so
                // rows 4, 9, 4 give 9, 4.
                states.removeIf(earlier -> earlier.getQuestionId() == state.getQuestionId());
                states.add(state);
            }
            cursor.close();
        }
        return states;
    }

    /**
     * Each question with the answers chosen, for the summary screen.
     */
    @NonNull
    private static String buildSummary(@NonNull Context context, @NonNull Questionnaire questionnaire) {
        StringBuilder summary = new StringBuilder();
        for (State state : getStates(questionnaire)) {
            // Questions whose flashcard is not found locally are left out of the summary.
            FlashcardAsset flashcardAsset = AssetHelper.loadFlashcard(context, state.getQuestionId(), 0, false, false, true, false);
            if (flashcardAsset == null) {
                continue;
            }
            ArrayList<String> answers = new ArrayList<>();
            ArrayList<String> responses;
            try {
                // An unreadable stored answer shows the question with no answers.
                responses = getResponses(JsonParser.parseString(state.getResponse()));
            } catch (RuntimeException e) {
                responses = new ArrayList<>();
            }
            for (String response : responses) {
                String text = response;
                if (flashcardAsset.getAnswers() != null) {
                    for (AnswerAsset answerAsset : flashcardAsset.getAnswers()) {
                        // Answer ids are compared as text; responses that match no answer, such as
                        // a date, are shown as given.
                        if (String.valueOf(answerAsset.getId()).equals(response)) {
                            text = answerAsset.getText();
                        }
                    }
                }
                // Answers are escaped because they are placed into HTML.
                answers.add(Html.escapeHtml(String.valueOf(text)));
            }
            // Each question becomes a paragraph with the question in bold and its answers after a
            // line break, separated by commas.
            summary.append("<p><b>").append(flashcardAsset.getQuestion()).append("</b><br>")
                    .append(TextUtils.join(", ", answers)).append("</p>");
        }
        return summary.toString();
    }
}
