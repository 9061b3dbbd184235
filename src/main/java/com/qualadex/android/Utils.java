package com.qualadex.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.AVDialogFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.ImagesDialogFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CardConfig;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.MatrixGridEntry;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.QuizGroupingAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.samskivert.mustache.Mustache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.WordUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {
    public static final int sqliteArgsLimit = 70;
    /**
     * Package name of the Google Play Store app.
     */
    public static final String PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    /**
     * The active user id fills %1$s, so each user on the device has a separate rated flag; for
     * example, user 42 gives prefs_has_rated_app_42.
     */
    private static final String PREFS_HAS_RATED_APP_USER_X = "prefs_has_rated_app_%1$s";

    /**
     * Returns the 40-character lowercase hex SHA-1 of the string, which the image cache uses as a
     * file name for a URL. Each char is encoded as one ISO-8859-1 byte, and unmappable characters
     * become '?', so the byte count equals s.length(). If hashing throws, the input itself is
     * returned unchanged, so the caller then gets the raw string instead of a hash.
     */
    public static String SHA1(String s) {
        String sha1 = s;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.update(s.getBytes(StandardCharsets.ISO_8859_1), 0, s.length());
            byte[] bytes = crypt.digest();
            sha1 = BaseEncoding.base16().lowerCase().encode(bytes);
        } catch (Exception e) {
            Debug.e(e);
        }
        Debug.v(sha1);
        return sha1;
    }

    /**
     * Forwards the click to the optional caller listener first, then opens the in-app review flow
     * counted as user-initiated, and finally stores true under this user's rated key so the titled
     * requestAppRating never shows its dialog to this user again. The flag is saved whether or not
     * the review flow later succeeds.
     */
    public static void onRateDialogPositiveClick(@Nullable DialogInterface.OnClickListener onActionsClickListener,
                                                  @NonNull Activity activity,
                                                  @NonNull SharedPreferences prefs,
                                                  DialogInterface dialog, int which) {
        if (onActionsClickListener != null) {
            onActionsClickListener.onClick(dialog, which);
        }
        // Launch Rate Intent
        requestAppRating(activity, true);
        // Save rated app preference
        prefs.edit()
                .putBoolean(String.format(PREFS_HAS_RATED_APP_USER_X, UserHelper.getActiveUser(activity)), true)
                .apply();
    }

    /**
     * Copies each non-null extra from the item's bundle into properties as its toString() form and
     * overwrites any entry already under the same key. Null values are skipped, and a null bundle
     * leaves properties unchanged.
     */
    public static void addBundleExtras(@NonNull NavigationItemAsset navigationItemAsset, @NonNull HashMap<String, String> properties) {
        Debug.v();
        Bundle extras = navigationItemAsset.getExtraBundle();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object valueObj = extras.get(key);
                if (valueObj != null) {
                    properties.put(key, valueObj.toString());
                }
            }
        }
    }

    /**
     * Deep equality for Bundles. Both must have the same key count, every key of a must exist in
     * b, and the values must match by Objects.equals. Nested Bundles are compared recursively
     * because Bundle itself compares by identity. Two nulls or the same instance are equal, and
     * one null alone is not. Arrays stored in a bundle compare by reference through
     * Objects.equals.
     */
    public static boolean bundleEquals(Bundle a, Bundle b) {
        if (a == b) return true;

        if (a == null || b == null) return false;

        if (a.size() != b.size()) return false;

        for (String k : a.keySet()) {
            if (!b.containsKey(k)) return false;

            Object va = a.get(k);
            Object vb = b.get(k);

            if (va instanceof Bundle && vb instanceof Bundle) {
                if (!bundleEquals((Bundle) va, (Bundle) vb)) return false;
            } else if (!Objects.equals(va, vb)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Puts the higher grouping id first, then the lower association order. In randomizeFlashcards
     * all cards in a sorted group share one grouping id, so only the association order decides:
     * orders 3, 1, 2 become 1, 2, 3.
     */
    private static int compareFlashcardsByGrouping(@NonNull FlashcardAsset flashcard1,
                                                   @NonNull FlashcardAsset flashcard2) {
        int compare = Integer.compare(flashcard2.getGroupingId(), flashcard1.getGroupingId());
        if (compare == 0) {
            compare = Integer.compare(flashcard1.getAssetAssociationOrder(), flashcard2.getAssetAssociationOrder());
        }
        return compare;
    }

    /**
     * Readable when mounted read-write or read-only; any other state, such as removed or
     * unmounted, gives false.
     */
    public static boolean canReadFromExternalStorage() {
        String state = Environment.getExternalStorageState();
        boolean mediaMounted = (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ||
                Environment.MEDIA_MOUNTED.equals(state));
        Debug.v("Media mounted: %b", mediaMounted);
        return mediaMounted;
    }

    /**
     * Writing needs the read-write mounted state, so a read-only mount gives false.
     */
    public static boolean canWriteToExternalStorage() {
        String state = Environment.getExternalStorageState();
        boolean mediaMounted = (Environment.MEDIA_MOUNTED.equals(state));
        Debug.v("Media mounted: %b", mediaMounted);
        return mediaMounted;
    }

    /**
     * Blends one 0-255 channel linearly: opacity weights the source and the remainder weights the
     * background, and the sum is rounded to the nearest integer.
     */
    private static int convertARGBComponentToRGB(int source, int background, float opacity) {
        return Math.round((opacity * source) + ((1 - opacity) * background));
    }

    @ColorInt
    public static int convertARGBToRGB(@ColorInt int source, @ColorInt int background) {
        // Flattens a translucent color onto a background and returns an opaque color that looks
        // the same. Example: source 0x80FF0000 (alpha 128, opacity about 0.502) over white gives
        // red round(0.502*255 + 0.498*255) = 255 and green and blue round(0.498*255) = 127, so the
        // result is 0xFFFF7F7F. The background's alpha is ignored.
        float opacity = Color.alpha(source) / 255f;
        return Color.argb(0xFF, convertARGBComponentToRGB(Color.red(source), Color.red(background), opacity),
                convertARGBComponentToRGB(Color.green(source), Color.green(background), opacity),
                convertARGBComponentToRGB(Color.blue(source), Color.blue(background), opacity));
    }

    /**
     * Capitalizes each delimiter-separated word and lowercases the rest of it, removes the
     * delimiters, then lowercases the first character. Example with '_': "USER_first_name" becomes
     * "User_First_Name", then "UserFirstName", then "userFirstName". Null or empty input is
     * returned as it came in.
     */
    public static String convertToCamelcase(@Nullable String string, char delimiter) {
        Debug.v("string: '%s', delimiter: '%s'", string, delimiter);
        if (!TextUtils.isEmpty(string)) {
            string = WordUtils.capitalizeFully(string, delimiter).replaceAll(Character.toString(delimiter), "");
            if (!TextUtils.isEmpty(string)) {
                string = Character.toString(string.charAt(0)).toLowerCase() + string.substring(1);
            }
        }
        Debug.v("result: %s", string);
        return string;
    }

    public static void copyDashboardNameBundleExtra(@NonNull NavigationItemAsset navigationItemAssetFrom, @NonNull NavigationItemAsset navigationItemAssetTo) {
        // If the source has no dashboard name, null is stored under the key in the target bundle.
        navigationItemAssetTo.getExtraBundle().putString("key_dashboard_name",
                navigationItemAssetFrom.getExtraBundle().getString("key_dashboard_name"));
    }

    @Nullable
    public static String createClozeDropdownAnswers(@NonNull Context context, @NonNull FlashcardAsset flashcard, boolean interactive) {
        // Renders a cloze/dropdown question. The question text is a Mustache template whose
        // placeholders are dropdown-<identifier>, and each one is replaced by a span for that
        // dropdown. Returns null if the template cannot be compiled or run.
        Debug.v();
        String result = null;
        HashMap<String, Object> data = new HashMap<>();
        HashMap<String, ArrayList<AnswerAsset>> answersMap = getAnswerMapForCloseDropdown(flashcard.getAnswers());
        // The map is a HashMap with no defined order, but each placeholder is filled on its own,
        // so the order does not matter.
        for (Map.Entry<String, ArrayList<AnswerAsset>> entry : answersMap.entrySet()) {
            String identifier = entry.getKey();
            Debug.v("identifier: %s", identifier);

            ArrayList<AnswerAsset> answers = entry.getValue();

            // Answers are sorted by sortOrder, so when several are selected the first selected one
            // in that order is shown.
            AnswerAsset selectedAnswer = null;
            for (AnswerAsset answer : answers) {
                if (answer.isSelected()) {
                    selectedAnswer = answer;
                    break;
                }
            }
            // An unanswered dropdown shows the localized select prompt.
            String dropDownText = selectedAnswer != null ? selectedAnswer.getText() : context.getString(R.string.cloze_dropdown_select);
            String replacementText;
            if (interactive) {
                // An interactive span calls the page's Android bridge object with the placeholder
                // name, including the dropdown- prefix. The result of Html.fromHtml goes through
                // %s, which uses its toString, so any markup in the answer text is reduced to
                // plain text before it enters the span.
                replacementText = String.format("<span onclick=\"Android.onClickClozeDropdown('%1$s')\" class=\"%2$s\">%3$s</span>",
                        identifier,
                        (selectedAnswer != null ? "cloze-selected-v2" : "cloze-unselected-v2"),
                        Html.fromHtml(dropDownText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                // In review mode a missing selection counts as incorrect, so both the text class
                // and the checkmark class show incorrect unless a correct answer was picked.
                String cssClass = "cloze-incorrect-v2";
                if (selectedAnswer != null && selectedAnswer.getCorrect()) {
                    cssClass = "cloze-correct-v2";
                }
                String cssCheckClass = "highlight-checkmark-incorrect";
                if (selectedAnswer != null && selectedAnswer.getCorrect()) {
                    cssCheckClass = "highlight-checkmark-correct";
                }
                replacementText = String.format("<span class=\"%1$s\"></span><span class=\"%2$s\">%3$s</span>",
                        cssCheckClass,
                        cssClass,
                        Html.fromHtml(dropDownText, Html.FROM_HTML_MODE_LEGACY));
            }

            data.put(identifier, replacementText);
        }

        try {
            // escapeHTML(false) keeps the generated spans as live markup, and defaultValue("")
            // renders any placeholder without a map entry as empty text instead of failing.
            Mustache.Compiler compiler = Mustache.compiler()
                    .escapeHTML(false)
                    .defaultValue("");
            result = compiler.compile(flashcard.getQuestion()).execute(data);
        } catch (Exception e) {
            Debug.v(e);
        }
        return result;
    }

    @NonNull
    public static Uri createDeeplinkUri(@NonNull NavigationItemAsset navigationItem) {
        // Builds the https deep link for a navigation item from a fixed base path, the
        // destination, /resourceId when the id is nonzero, and bundle_asset_type=Category plus
        // bundle_asset_id when the extras hold a CategoryAsset. getNavigationItemAssetFromUri
        // reads this layout back. Example: destination quiz, resource 12 and category 5 end in
        // quiz/12?bundle_asset_type=Category&bundle_asset_id=5.
        Debug.v("navigationItem: %s", navigationItem);
        StringBuilder builder = new StringBuilder("https://app.studyprep.example/deeplinks/965030055/");
        builder.append(navigationItem.getNavigationDestination());
        if (navigationItem.getResourceId() != 0) {
            builder.append("/").append(navigationItem.getResourceId());
        }
        Bundle extras = navigationItem.getExtraBundle();
        Parcelable bundleExtra = extras.getParcelable("key_extra_bundle_asset");
        if (bundleExtra instanceof CategoryAsset) {
            builder.append("?").append("bundle_asset_type").append("=").append("Category");
            builder.append("&").append("bundle_asset_id").append("=").append(((CategoryAsset) bundleExtra).getId());
        }
        Uri uri = Uri.parse(builder.toString());
        Debug.v("uri: %s", uri);
        return uri;
    }

    @Nullable
    public static String createHighlightQuestion(@NonNull FlashcardAsset flashcard, boolean interactive) {
        // Renders a highlight question. Each answer fills the Mustache placeholder highlight-N,
        // where N is its sortOrder plus one, so sortOrder 0 fills highlight-1. Placeholders
        // without an answer render empty, and any template failure returns null.
        Debug.v();
        String result = null;
        HashMap<String, Object> data = new HashMap<>();

        for (AnswerAsset answer : flashcard.getAnswers()) {
            String identifier = "highlight-" + (answer.getSortOrder() + 1);
            String replacementText = "";
            if (interactive) {
                String cssClass = answer.isSelected() ? "highlight-selected" : "highlight-non-selected";
                // The interactive span reports the zero-based sortOrder to the Android bridge,
                // then toggles its own class between selected and non-selected in the page, so the
                // page updates right away without the host redrawing it. The answer text goes in
                // as raw markup.
                replacementText = String.format(Locale.getDefault(),
                        "<span id=\"%1$s\" class=\"%2$s\" onclick=\"Android.onClickHighlight('%3$d'); (function() { var el=getElementById('%4$s'); el.className = el.className === 'highlight-selected' ? 'highlight-non-selected' : 'highlight-selected'; }());\">%5$s</span>",
                        identifier,
                        cssClass,
                        answer.getSortOrder(),
                        identifier,
                        answer.getText());
            } else {
                // In review mode, correct and selected, correct but missed, and wrong but selected
                // each get their own text and checkmark classes. An unselected wrong answer keeps
                // the plain non-selected class and an empty checkmark class.
                String cssClass = "highlight-non-selected";
                String cssCheckClass = "";
                if (answer.getCorrect() && answer.isSelected()) {
                    cssClass = "highlight-selected-correct";
                    cssCheckClass = "highlight-checkmark-correct";
                } else if (answer.getCorrect() && !answer.isSelected()) {
                    cssClass = "highlight-non-selected-correct";
                    cssCheckClass = "highlight-checkmark-correct";
                } else if (!answer.getCorrect() && answer.isSelected()) {
                    cssClass = "highlight-selected-incorrect";
                    cssCheckClass = "highlight-checkmark-incorrect";
                }
                replacementText = String.format(Locale.getDefault(),
                        "<span class=\"%1$s\"></span><span id=\"%2$s\" class=\"%3$s\">%4$s</span>",
                        cssCheckClass,
                        identifier,
                        cssClass,
                        answer.getText());
            }
            data.put(identifier, replacementText);
        }

        try {
            Mustache.Compiler compiler = Mustache.compiler()
                    .escapeHTML(false)
                    .defaultValue("");
            result = compiler.compile(flashcard.getQuestion()).execute(data);
        } catch (Exception e) {
            Debug.v(e);
        }
        return result;
    }

    @NonNull
    public static Document createJsoupDocument(@Nullable String html, boolean removeRichMedia) {
        // A null input is parsed as an empty document.
        if (html == null) {
            html = "";
        }
        Document document = Jsoup.parse(html);
        // With pretty printing off, later output keeps the original whitespace and line layout.
        document.outputSettings(new Document.OutputSettings().prettyPrint(false));
        if (removeRichMedia) {
            // Each matching element is removed together with its contents, which leaves markup
            // holding only text and simple formatting.
            String select = "img, video, audio, table, math, style";
            Elements elements = document.select(select);
            for (Element element : elements) {
                element.remove();
            }
        }
        return document;
    }

    public static Uri createResIdUri(@NonNull Context context, @AnyRes int resId) {
        Resources res = context.getResources();
        String uriString = ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + "com.qualadex.awwa"
                + '/' + res.getResourceTypeName(resId)
                + '/' + res.getResourceEntryName(resId);
        return Uri.parse(uriString);
    }

    /**
     * Collects the ids of selected answers in list order into a primitive array; with no selection
     * the array is empty.
     */
    public static int[] createSelectedAnswersIds(@NonNull ArrayList<AnswerAsset> answers) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (AnswerAsset answer : answers) {
            if (answer.isSelected()) {
                ids.add(answer.getId());
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < ids.size(); ++i) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public static Typeface createTypeface(@Nullable Typeface baseTypeface, int textFontWeight, boolean isItalic) {
        // The weight and italic flag override the style of the base typeface, and a null base uses
        // the default family. The platform accepts weights from 1 to 1000.
        return Typeface.create(baseTypeface, textFontWeight, isItalic);
    }

    /**
     * Only forwards the click to the optional listener; the rated flag stays unset.
     */
    private static void onRateDialogNegativeClick(@Nullable DialogInterface.OnClickListener onActionsClickListener, DialogInterface dialog, int which) {
        if (onActionsClickListener != null) {
            onActionsClickListener.onClick(dialog, which);
        }
    }

    @VisibleForTesting
    @WorkerThread
    public static boolean downloadImage(@NonNull final Context context, @NonNull final String url) {
        // Fetches the URL synchronously as a bitmap through NetworkClient and reports whether the
        // request succeeded. It blocks, so call it off the main thread.
        return new NetworkClient.Builder(context)
                .url(url)
                .type(NetworkClient.Type.Bitmap)
                .buildAndRunSynchronously()
                .getSuccessful();
    }

    /**
     * Completion callback for the launched review flow; it only logs.
     */
    private static void onTaskCompleted(Task<Void> task) {
        Debug.v("completed");
    }

    public static String formatCalendarAsISO8601(@NonNull Calendar calendar, boolean toUTCTimeZone, boolean isDateOnly) {
        // Both patterns follow ISO 8601 without a zone designator. With toUTCTimeZone the fields
        // are rendered in UTC; otherwise a null zone is passed to DateFormatUtils. The output
        // never carries an offset, so readers must know which zone was used;
        // parseISO8601StringAsCalendar accepts both shapes.
        String format = "yyyy-MM-dd'T'HH:mm:ss";
        if (isDateOnly) {
            format = "yyyy-MM-dd";
        }
        TimeZone timeZone = null;
        if (toUTCTimeZone) {
            timeZone = TimeZone.getTimeZone("UTC");
        }
        String formattedDate = DateFormatUtils.format(calendar, format, timeZone);
        Debug.v("Formatted date: %s", formattedDate);
        return formattedDate;
    }

    public static String formatLongWithSuffix(long count) {
        // Counts below 1000, negatives included, come back as plain digits.
        if (count < 1000L) return "" + count;
        // The base-1000 logarithm picks the suffix, and the scaled value is rounded. Example: 1500
        // gives exp 1 and round(1.5) = 2, so "2k"; 2,500,000 gives exp 2 and round(2.5) = 3, so
        // "3m". The cap at 4 keeps larger counts in t.
        int exp = (int) (Math.log(count) / Math.log(1000));
        int maxLen = 4;
        if (exp > maxLen) exp = maxLen;
        return String.valueOf(Math.round(count / Math.pow(1000, exp))) + "kmbt".charAt(exp - 1);
    }

    @NonNull
    public static String generateCategoryPathString(@NonNull Context context, CategoryAsset categoryAsset) {
        // Returns an empty string when there is no category or the product variable turns off
        // category names.
        if (categoryAsset == null || !AssetHelper.loadProductVar(context, context.getString(R.string.include_category_names), false)) {
            return "";
        }

        StringBuilder categoryAssetNameBuilder = new StringBuilder(categoryAsset.getName());
        // Walks the parent ids upward and prepends each parent, which produces "A -> B -> C" from
        // root to leaf. The walk stops at a root (parent id 0) or when a parent cannot be loaded,
        // and keeps the chain built so far.
        while (categoryAsset != null && categoryAsset.getParentCategoryId() != 0) {
            categoryAsset = AssetHelper.loadCategory(context, categoryAsset.getParentCategoryId(), false, false);
            if (categoryAsset != null) {
                categoryAssetNameBuilder.insert(0, categoryAsset.getName() + " -> ");
            } else {
                break;
            }
        }

        return "Category Path:<br><br>" + categoryAssetNameBuilder;
    }

    @Nullable
    public static Activity getActivity(@NonNull Context context) {
        Debug.v();
        // Unwraps ContextWrapper layers until it finds an Activity; application or service
        // contexts give null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static HashMap<String, ArrayList<AnswerAsset>> getAnswerMapForBowtie(@NonNull ArrayList<AnswerAsset> answers) {
        // Groups bowtie answers by their raw dropdown identifier; each list is sorted by
        // sortOrder.
        return getAnswerMapForDropDownIdentifier(answers, "");
    }

    public static HashMap<String, ArrayList<AnswerAsset>> getAnswerMapForCloseDropdown(@NonNull ArrayList<AnswerAsset> answers) {
        // Adds the dropdown- prefix to the keys so they match the cloze template placeholders.
        return getAnswerMapForDropDownIdentifier(answers, "dropdown-");
    }

    private static HashMap<String, ArrayList<AnswerAsset>> getAnswerMapForDropDownIdentifier(@NonNull ArrayList<AnswerAsset> answers,
                                                                                             String prefixIdentifier) {
        // Puts answers into identifier groups in the order they are seen, then sorts each group by
        // ascending sortOrder. The map is a HashMap, so identifiers come out in no defined order.
        // Empty input gives an empty map.
        HashMap<String, ArrayList<AnswerAsset>> answersMap = new HashMap<>();
        for (AnswerAsset answer : answers) {
            String identifier = prefixIdentifier + answer.getDropDownIdentifier();
            ArrayList<AnswerAsset> newAnswers = answersMap.computeIfAbsent(identifier, k -> new ArrayList<>());
            newAnswers.add(answer);
        }
        for (Map.Entry<String, ArrayList<AnswerAsset>> entry : answersMap.entrySet()) {
            ArrayList<AnswerAsset> value = entry.getValue();
            value.sort(Comparator.comparingInt(AnswerAsset::getSortOrder));
        }
        return answersMap;
    }

    public static String getAppAndDeviceInfo(@NonNull Context context) {
        int userId = UserHelper.getActiveUser(context);
        UserAsset user = AssetHelper.loadUser(context, userId);
        String packageString = user == null ? "" : UserHelper.getOwnedPackagesString(context, user);
        // Builds an HTML paragraph of label/value lines: product name with a fixed version string,
        // owned packages, device name, API level, battery percent, available-memory percent,
        // account email and active user id. %% prints a literal percent sign. Without a loaded
        // user, packages and email are empty but the id is still printed.
        return String.format(Locale.getDefault(),
                "<p>%s %s %s<br>%s %s<br>%s %s<br>%s %d<br>%s %d%%<br>%s %d%%<br>%s %s<br>%s %s<br></p>",
                context.getString(R.string.app), com.qualadex.android.model.App.getInstance(context).getProductName(), "11.12.7229",
                context.getString(R.string.upgrades), packageString,
                context.getString(R.string.device), getDeviceName(),
                context.getString(R.string.api), Build.VERSION.SDK_INT,
                context.getString(R.string.battery_level), getBatteryLevel(context),
                context.getString(R.string.memory_usage), getMemoryUsage(context),

                // User Account Information
                context.getString(R.string.contact_us_account), user != null ? user.getEmail() : "",
                context.getString(R.string.user_id), userId);
    }

    /**
     * Returns the first install time in whole seconds since the epoch, or 0 if the package info
     * cannot be read.
     */
    public static long getAppInstallTime(@NonNull Context context) {
        long time = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time / 1000;
    }

    /**
     * Reads the duration field of the metadata as a decimal string of seconds, drops the fraction
     * and converts it to milliseconds: "12.7" gives 12, then 12000. Null metadata, a missing field
     * or unparseable text are caught and give 0.
     */
    public static long getAttachmentDurationMillis(@Nullable JsonElement content_meta) {
        long durationSeconds = 0;
        try {
            durationSeconds = (long) Double.parseDouble(content_meta.getAsJsonObject().get("duration").getAsString());
        } catch (Exception e) {
            Debug.v(e);
        }
        return TimeUnit.SECONDS.toMillis(durationSeconds);
    }

    public static String getAttachmentDurationProgressString(@NonNull AttachmentAsset attachment) {
        Integer progressPercent = getAttachmentStateProgress(attachment);
        // Shows the remaining time while an attachment is part-way played, and the full length
        // otherwise. Example: a duration of 120000 ms and a timestamp of 30000 ms give 25%, so
        // 90000 ms, shown as 01:30. With no saved timestamp, or with progress at or past 100, the
        // whole duration is shown.
        long milliseconds = (progressPercent == null || progressPercent >= 100) ? attachment.getDuration() : (attachment.getDuration() - attachment.getAttachmentState().getCurrentTimestampAsMillis());
        return getAttachmentDurationString(milliseconds);
    }

    /**
     * Formats the metadata duration as mm:ss.
     */
    public static String getAttachmentDurationString(@Nullable JsonElement content_meta) {
        return getAttachmentDurationString(getAttachmentDurationMillis(content_meta));
    }

    @Nullable
    public static Integer getAttachmentStateProgress(@NonNull AttachmentAsset attachment) {
        Long currentTimestampMillis = attachment.getAttachmentState().getCurrentTimestampAsMillis();
        long durationMillis = attachment.getDuration();
        // Null means progress is unknown: there is no saved timestamp, or the duration is not
        // positive, which also avoids dividing by zero.
        if (currentTimestampMillis == null || (durationMillis <= 0L)) {
            return null;
        }
        // Rounded percentage: 30000 of 120000 ms gives 25. The value can exceed 100 if the
        // timestamp is past the duration.
        double progress = currentTimestampMillis * 100.0 / durationMillis;
        return (int) Math.round(progress);
    }

    public static int getBatteryLevel(Context context) {
        // Reads the sticky battery broadcast; a null receiver returns the current intent without
        // registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // If either extra is missing, it reports 50.
        if (level == -1 || scale == -1) {
            return 50;
        }

        // Truncates level/scale to a whole percent, so 37 of 100 gives 37.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    public static @StringRes
    int getBowtieColumnHeaderStringRes(@IntRange(from = 1L, to = 3L) int sortOrder) {
        // Column 1 and column 2 get their own strings, and any other value gets the third.
        return (sortOrder == 1 ? R.string.action_to_take : sortOrder == 2 ? R.string.potential_conditions : R.string.parameters_to_monitor);
    }

    public static @StringRes
    int getBowtieColumnPlaceHolderStringRes(@IntRange(from = 1L, to = 3L) int sortOrder) {
        // The placeholder text differs from the header only for column 2.
        return (sortOrder == 1 ? R.string.action_to_take : sortOrder == 2 ? R.string.conditions_most_likely_experiencing : R.string.parameters_to_monitor);
    }

    public static @StringRes
    int getBowtieTabStringRes(@IntRange(from = 1L, to = 3L) int sortOrder) {
        // Short tab labels use the same rule: 1, 2, then anything else.
        return (sortOrder == 1 ? R.string.actions : sortOrder == 2 ? R.string.condition : R.string.parameters);
    }

    public static String getDeviceName() {
        // A null field is treated as empty.
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        // Avoids repeating the maker when the model already starts with it: maker "foo" with model
        // "foo 3" gives "Foo 3", while model "bar" gives "Foo bar". The prefix check is
        // case-sensitive, and only the first letter is capitalized.
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Get External Storage image directory. This method will try to create the directory if
     * it does not exist.
     *
     * @param context Application context
     * @return folder
     */
    @Nullable
    public static File getExternalStorageImageDirectory(@NonNull Context context) {
        File imageFolder = context.getExternalFilesDir("images");
        if (imageFolder != null) {
            // mkdirs runs inside the log call's arguments, and those are evaluated at every log
            // level, so the directory is still created. Keep that call if this log line changes.
            Debug.v("Dir created: %b, can write: %b", imageFolder.mkdirs(), imageFolder.canWrite());
        }
        return imageFolder;
    }

    @NonNull
    public static HashMap<String, String> getFlashcardEventProperties(@NonNull Context context,
                                                                      @Nullable FlashcardAsset flashcardAsset) {
        // Adds type, id, category id and, when the category loads, its name, under keys read from
        // string resources. A null flashcard gives an empty map.
        HashMap<String, String> properties = new HashMap<>();
        if (flashcardAsset != null) {
            properties.put(context.getString(R.string.property_source_type), flashcardAsset.getType());
            properties.put(context.getString(R.string.property_source_id), String.valueOf(flashcardAsset.getId()));
            properties.put(context.getString(R.string.property_source_category_id), String.valueOf(flashcardAsset.getCategoryId()));
            CategoryAsset categoryAsset = AssetHelper.loadCategory(context, flashcardAsset.getCategoryId(), false, false);
            if (categoryAsset != null) {
                properties.put(context.getString(R.string.property_source_category), categoryAsset.getName());
            }
        }
        return properties;
    }

    /**
     * Get a list of ids in a hidden nav item list that should be hidden for tiered users.
     *
     * @param context Application context
     * @return List
     */
    @NonNull
    public static List<Integer> getHiddenNavItemIdsTieredUsers(@NonNull Context context) {
        List<Integer> ids = new ArrayList<>();
        // The product variable holds a JSON array of integer ids, so "[3, 8]" gives [3, 8].
        // Subscription users always get an empty list, as do products without the variable or with
        // invalid JSON.
        String data = AssetHelper.loadProductVar(context, context.getString(R.string.hiddenNavItemIdsTieredUsers), null);
        if (data != null) {
            if (UserHelper.isSubscriptionUser(context)) {
                return ids;
            }
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Integer>>() {
                }.getType();
                ids = gson.fromJson(data, type);
            } catch (Exception e) {
                // Fall back to the empty list
            }
        }
        return ids;
    }

    @Nullable
    public static String getImagePathIfExists(@NonNull Context context, @Nullable String url, boolean includeFilePrefix) {
        String path = null;
        if (!TextUtils.isEmpty(url) && canReadFromExternalStorage()) {
            String name = SHA1(url);
            Debug.v("Checking for image %s in external storage", name);
            File imageFolder = Utils.getExternalStorageImageDirectory(context);
            if (imageFolder != null) {
                File imageFile = new File(imageFolder.getPath(), name);
                if (imageFile.exists()) {
                    StringBuilder imagePathString = new StringBuilder();
                    if (includeFilePrefix) {
                        imagePathString.append("file://");
                    }
                    imagePathString.append(imageFile.getPath());
                    path = imagePathString.toString();
                }
            }
        }
        Debug.v(path);
        return path;
    }

    @NonNull
    public static Uri getImagePathWithUriAsDefault(@NonNull Context context, Uri uri) {
        // Prefers a cached local file URI for the remote URI and falls back to the URI itself.
        String pathIfExists = getImagePathIfExists(context, uri.toString(), true);
        if (pathIfExists != null) {
            return Uri.parse(pathIfExists);
        }
        return uri;
    }

    @NonNull
    public static String getImagePathWithUrlAsDefault(@NonNull Context context, @NonNull String url) {
        String pathIfExists = getImagePathIfExists(context, url, true);
        if (pathIfExists != null) {
            return pathIfExists;
        }
        return url;
    }

    @Nullable
    public static String getImagePreviewUrl(@NonNull Context context, @NonNull AttachmentAsset attachment, int imagePreviewSize) {
        String url = null;
        // Size code 0 prefers the preserved-ratio small image, then the small content. Code 1
        // prefers the custom large preview, then the large content. Any other code gives null.
        switch (imagePreviewSize) {
            case 0: // small preview
                url = !TextUtils.isEmpty(attachment.getSmallPreservedRatioUrl()) ?
                        attachment.getSmallPreservedRatioUrl() : attachment.getSmallContentUrl();
                break;
            case 1: // large preview
                url = !TextUtils.isEmpty(attachment.getLargeCustomPreviewUrl()) ?
                        attachment.getLargeCustomPreviewUrl() : attachment.getLargeContentUrl();
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            // A non-empty choice is swapped for its cached local path when one exists.
            url = Utils.getImagePathWithUrlAsDefault(context, url);
        }
        Debug.v("url: %s", url);
        return url;
    }

    public static int getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Returns available memory as a whole percentage of total memory: 1.5 GB free of 4 GB
        // gives 37.
        return (int) (mi.availMem * 100.0f / mi.totalMem);
    }

    @Nullable
    public static NavigationItemAsset getNavigationItemAssetFromIntent(@NonNull Context context, @NonNull Intent intent) {
        Debug.v();
        // Tries the intent's data URI first. If that is absent, not a deep link or unsupported, it
        // parses the URI string stored in the deeplink extra.
        NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromUri(context, intent.getData());
        if (navigationItemAsset == null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("deeplink")) {
                Uri deeplinkUri = Uri.parse(extras.getString("deeplink"));
                navigationItemAsset = Utils.getNavigationItemAssetFromUri(context, deeplinkUri);
            }
        }
        return navigationItemAsset;
    }

    @Nullable
    public static NavigationItemAsset getNavigationItemAssetFromUri(@NonNull Context context, @Nullable Uri uri) {
        Debug.v("data: %s", uri);
        // Turns a deep link into a new NavigationItemAsset, or returns null when the URI is not a
        // deep link or its destination is not supported.
        NavigationItemAsset navItem = null;
        if (uri != null && isDeeplinkUri(uri)) {
            // Path: /deeplinks/<app id>/<destination>/<resource id>
            navItem = new NavigationItemAsset();
            navItem.setName(uri.getQueryParameter("name"));
            List<String> paths = uri.getPathSegments();
            if (paths != null) {
                int size = paths.size();
                // Segment 0 is deeplinks and segment 1 the app id, so the destination is at index
                // 2 and the resource id at index 3. Missing segments leave the item's defaults.
                if (size > 2) {
                    navItem.setNavigationDestination(paths.get(2));
                }
                if (size > 3) {
                    try {
                        // A non-numeric resource id is ignored, and the default id stays.
                        navItem.setResourceId(Integer.parseInt(paths.get(3)));
                    } catch (NumberFormatException e) {
                    }
                }
                String bundleAssetType = uri.getQueryParameter("bundle_asset_type");
                String bundleAssetId = uri.getQueryParameter("bundle_asset_id");

                // Only the Category type is rebuilt, with just its id set; other types add no
                // parcelable.
                if (!TextUtils.isEmpty(bundleAssetType) && !TextUtils.isEmpty(bundleAssetId)) {
                    if ("Category".equals(bundleAssetType)) {
                        CategoryAsset categoryAsset = new CategoryAsset();
                        categoryAsset.setId(Integer.parseInt(bundleAssetId));
                        navItem.getExtraBundle().putParcelable("key_extra_bundle_asset", categoryAsset);
                    }
                }

                // A flashcard link carrying discussionId is rerouted to the internal discussion
                // destination, with a DiscussionAsset holding that id.
                if ("flashcard".equals(navItem.getNavigationDestination())) {
                    String discussionId = uri.getQueryParameter("discussionId");

                    if (!TextUtils.isEmpty(discussionId)) {
                        DiscussionAsset discussionAsset = new DiscussionAsset();
                        discussionAsset.setId(Integer.parseInt(discussionId));
                        navItem.getExtraBundle().putParcelable("key_extra_bundle_asset", discussionAsset);
                        navItem.setNavigationDestination("internal_discussion_flashcard");
                    }
                }

                // A question-of-the-day link always gets a QuestionOfTheDayAsset; its date is the
                // raw query value and may be null.
                if ("qotd".equals(navItem.getNavigationDestination())) {
                    QuestionOfTheDayAsset questionOfTheDayAsset = new QuestionOfTheDayAsset();
                    String date = uri.getQueryParameter("date");
                    questionOfTheDayAsset.setDate(date);
                    navItem.getExtraBundle().putParcelable("key_extra_bundle_asset", questionOfTheDayAsset);
                }

                if ("category".equals(navItem.getNavigationDestination())) {
                    String navDest = uri.getQueryParameter("navigation_destination");
                    // Stores the follow-on destination even when the parameter is absent, in which
                    // case the value is null.
                    navItem.getExtraBundle().putString("key_extra_navigation_destination", navDest);
                }

                // Every query parameter, including ones already used above such as name, is also
                // copied into the extras as a string. For repeated keys only the first value is
                // kept.
                Set<String> extraKeys = uri.getQueryParameterNames();
                for (String key : extraKeys) {
                    navItem.getExtraBundle().putString(key, uri.getQueryParameter(key));
                }
            }
            Debug.v("Deeplink destination: %s, resource: %s", navItem.getNavigationDestination(), navItem.getResourceId());
            // The support check runs after the rewrites, so a rerouted discussion destination is
            // the one tested.
            if (!NavigationDestination.isSupported(context, navItem.getNavigationDestination())) {
                navItem = null;
            }
        }
        Debug.v("navItem: %s", navItem);
        return navItem;
    }

    @ColorInt
    public static int getNavigationItemColor(@NonNull Context context,
                                             @NonNull NavigationItemAsset navigationItemAsset,
                                             @ColorRes int navigationItemDefaultColorRes) {
        // The theme color key is looked up as a color resource name in this package. An empty key
        // or an unknown name (identifier 0) falls back to the given default resource.
        int colorRes = navigationItemDefaultColorRes;
        String colorResString = navigationItemAsset.getThemeColorKey();
        if (!TextUtils.isEmpty(colorResString)) {
            int resId = getResourceColorFromString(context, colorResString);
            if (resId != 0) {
                colorRes = resId;
            }
        }
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getNumRequiredAnswersForBowtieColumn(@IntRange(from = 1L, to = 3L) int sortOrder) {
        // Sets how many selections each bowtie column needs: 1 % 2 + 1 = 2, 2 % 2 + 1 = 1, 3 % 2 +
        // 1 = 2.
        return sortOrder % 2 + 1;
    }

    /**
     * Gets the question of the day calendar instance in UTC zone. Also, if it is before 3 am
     * it will set the date a day before because the question flips at 3 am UTC.
     *
     * @param resetToStartOfDay true to set the time to 3 am, otherwise false to leave the original time
     * @return calendar instance
     */
    public static Calendar getQuestionOfTheDayCalendar(boolean resetToStartOfDay) {
        // UTC keeps every device on the same question day. Example: at 02:30 UTC, with an offset
        // above 2, the calendar moves back one date, so it matches the question shown since the
        // last flip.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        // Calendar should be the day prior if it is less than 3 (new question at 3 am UTC)
        if (calendar.get(Calendar.HOUR_OF_DAY) < QuestionOfTheDayAsset.DAY_START_OFFSET_HOURS) {
            calendar.add(Calendar.DATE, -1);
        }
        if (resetToStartOfDay) {
            setQuestionOfTheDayCalendarToStartOfDay(calendar);
        }
        return calendar;
    }

    public static int getResourceColorFromString(@NonNull Context context, @NonNull String drawableName) {
        // Finds a resource id by name and type in this app's package; a missing resource gives 0.
        return context.getResources().getIdentifier(drawableName, "color", context.getPackageName());
    }

    public static int getResourceDrawableFromString(@NonNull Context context, @NonNull String drawableName) {
        // Same lookup for drawables, with 0 for a missing name.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    @ColorInt
    public static int getSearchWidgetColor(@NonNull Context context) {
        // Starts from a built-in default. A missing or unparseable product variable throws inside
        // the try and leaves that default.
        int color = Color.parseColor("#FF8A1A");
        try {
            String colorString = AssetHelper.loadProductVar(context, context.getString(R.string.search_widget_color), null);
            color = Color.parseColor(colorString);
        } catch (Exception e) {
        }
        return color;
    }

    public static String getSimpleAttachmentDurationString(long durationMillis) {
        // Gives a short duration without zero padding. Under a minute shows seconds ("45s" for
        // 45000 ms). Under an hour shows minutes and drops the seconds ("1m" for 90000 ms).
        // Anything longer shows hours and minutes ("1h 5m" for 3900000 ms).
        String format = "H'h 'm'm'";
        boolean pad = false;
        if (durationMillis < 60_000L) { // < 60 seconds
            format = "s's'";
        } else if (durationMillis < 60 * 60_000L) { // < 60 minutes
            format = "m'm'";
        }
        return Utils.getAttachmentDurationString(durationMillis, format, pad);
    }

    public static Spanned getStatusText(@NonNull Context context, @NonNull String singularItemName, @NonNull String pluralItemsName, int numberOfAvailableItems, int numberOfItems) {
        Debug.v("available: %d, total: %d", numberOfAvailableItems, numberOfItems);
        String formattedString = "";
        Spanned statusText = null;
        // When none are available the total count is shown, and when all are available the
        // available count is shown. The singular noun is used only for exactly 1, so 0 takes the
        // plural.
        if (numberOfAvailableItems == 0) {
            formattedString = context.getString(R.string.category_status_bold,
                    numberOfItems,
                    numberOfItems != 1 ? pluralItemsName : singularItemName);
        } else if (numberOfItems == numberOfAvailableItems) {
            formattedString = context.getString(R.string.category_status_bold,
                    numberOfAvailableItems,
                    numberOfAvailableItems != 1 ? pluralItemsName : singularItemName);
        } else {
            // Partial availability shows available, total and the plural noun, as in 3 of 10. The
            // resource text is HTML, parsed below in compact mode.
            formattedString = context.getString(R.string.category_status_partial_free_bold,
                    numberOfAvailableItems,
                    numberOfItems,
                    pluralItemsName);
        }
        statusText = Html.fromHtml(formattedString, Html.FROM_HTML_MODE_COMPACT);
        Debug.v(statusText);
        return statusText;
    }

    public static String getTimeRelativeToNow(Context context, long timeInMil) {
        long now = System.currentTimeMillis();
        String relTime;
        // Differences under one minute give the localized just-now string; otherwise the
        // platform's abbreviated relative span is used.
        if (now - timeInMil < 60000) {
            relTime = context.getResources().getString(R.string.just_now);
        } else {
            relTime = (String) DateUtils.getRelativeTimeSpanString(timeInMil, now, DateUtils.FORMAT_ABBREV_RELATIVE);
        }
        return relTime;
    }

    public static boolean hasMultipleCorrectAnswers(@NonNull FlashcardAsset flashcard) {
        Debug.v();
        boolean hasMultipleCorrect = false;
        int correctCount = 0;
        // Counts the correct answers and stops as soon as a second one appears.
        for (AnswerAsset answerAsset : flashcard.getAnswers()) {
            if (answerAsset.getCorrect()) {
                correctCount++;
            }
            if (correctCount > 1) {
                hasMultipleCorrect = true;
                break;
            }
        }
        return hasMultipleCorrect;
    }

    /**
     * Compares maps by size, key presence and Objects.equals on each value, with the same null
     * handling as bundleEquals. Values are not unwrapped recursively beyond their own equals.
     */
    public static <K, V> boolean hashMapEquals(HashMap<K, V> a, HashMap<?, ?> b) {
        if (a == b) return true;

        if (a == null || b == null) return false;

        if (a.size() != b.size()) return false;

        for (K k : a.keySet()) {
            if (!b.containsKey(k)) return false;

            Object va = a.get(k);
            Object vb = b.get(k);
            if (!Objects.equals(va, vb)) {
                return false;
            }
        }

        return true;
    }

    public static void hideKeyboard(@NonNull Context context, @Nullable View currentFocus) {
        Debug.v();
        // When no view is passed and the context is an Activity, the Activity's focused view is
        // used. With no focused view nothing happens, because hiding needs a window token.
        if (currentFocus == null && context instanceof Activity) {
            currentFocus = ((Activity) context).getCurrentFocus();
        }
        if (currentFocus != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    public static boolean isAdminLoginDeeplinkUri(@Nullable Uri uri) {
        // An admin login link is a deep link whose last path segment is login.
        boolean isAdminLoginDeepLinkUri = uri != null && isDeeplinkUri(uri) && "login".equals(uri.getLastPathSegment());
        if (isAdminLoginDeepLinkUri) {
            Debug.v("Admin login deeplink");
        }
        return isAdminLoginDeepLinkUri;
    }

    public static boolean isAnsweredCorrectly(@NonNull Context context, @NonNull FlashcardAsset flashcard) {
        Debug.v();
        // Reads the current selections and saved raw answer data, so the result reflects whatever
        // the flashcard holds at the time of the call.
        boolean correct = false;

        ArrayList<AnswerAsset> answers = flashcard.getAnswers();
        switch (flashcard.getQuestionType()) {
            case "Matrix Grid":
                correct = isMatrixGridAnsweredCorrectly(answers);
                break;

            case "Numeric Entry":
            case "Fractional Numeric Entry":
                // Numeric types keep the correct value in the first answer, so with no answers the
                // result stays false.
                AnswerAsset answer = !answers.isEmpty() ? answers.get(0) : null;
                if (answer != null) {
                    AnswerNumericEntry correctEntry = answer.getAnswerAsNumericEntry();
                    AnswerNumericEntry selectedEntry = new AnswerNumericEntry();
                    if (flashcard.getFlashcardState() != null) {
                        selectedEntry = flashcard.getFlashcardState().getRawAnswerDataAsNumericEntry();
                    }
                    // Plain numeric entries match when the values differ by less than 0.000001.
                    // Fractional entries compare quotients, so 2/4 matches 1/2.
                    boolean isTextCompletion = "Numeric Entry".equals(flashcard.getQuestionType());
                    if (isTextCompletion) {
                        correct = correctEntry.hasValidNumericEntryData() &&
                                selectedEntry.hasValidNumericEntryData() &&
                                Math.abs(Double.parseDouble(correctEntry.getNumeric()) - Double.parseDouble(selectedEntry.getNumeric())) < 0.000001;
                    } else {
                        //Handle this via doubles instead of converting to decimal before evaluating correctness
                        correct = correctEntry.hasValidFractionalEntryData() &&
                                selectedEntry.hasValidFractionalEntryData() &&
                                Math.abs(Double.parseDouble(correctEntry.getNumerator()) / Double.parseDouble(correctEntry.getDenominator()) -
                                        Double.parseDouble(selectedEntry.getNumerator()) / Double.parseDouble(selectedEntry.getDenominator())) < 0.000001;
                    }
                }
                break;

            case "Ordered Response":
                // Ordered Response checks the list's current order: it is correct when
                // correctOrder strictly increases along the list. So 1, 2, 3 passes, and 1, 3, 2
                // or a repeated value fails. An empty list counts as correct.
                int previousCorrectOrder = -1;
                correct = true;

                for (AnswerAsset answerAsset : answers) {
                    int correctOrder = answerAsset.getCorrectOrder();
                    if (previousCorrectOrder >= correctOrder) {
                        correct = false;
                        break;
                    }
                    previousCorrectOrder = correctOrder;
                }
                break;
            case "Hotspot":
                // Hotspot answers are checked against hotspot data loaded by flashcard id; without
                // saved state the answer is false.
                FlashcardState flashcardState = flashcard.getFlashcardState();
                if (flashcardState != null) {
                    correct = flashcardState.getRawAnswerDataAsHotspotEntry()
                            .isAnsweredCorrectly(AssetHelper.loadHotspot(context.getContentResolver(), flashcard.getId()));
                }
                break;
            default:
                // Every other type needs an exact match: each correct answer selected and no
                // incorrect one selected. No answers means true.
                correct = true;
                for (AnswerAsset answerAsset : answers) {
                    if ((answerAsset.getCorrect() && !answerAsset.isSelected()) ||
                            (!answerAsset.getCorrect() && answerAsset.isSelected())) {
                        correct = false;
                        break;
                    }
                }
                break;
        }
        return correct;
    }

    /**
     * Scans all networks and stops at the first one with internet capability. When useWifi is set,
     * a non-Wi-Fi internet network resets the flag and the scan goes on, so only a Wi-Fi internet
     * network gives true. The capability means the network is meant to reach the internet, not
     * that access was validated.
     */
    private static boolean isConnected(@NonNull Context context, boolean useWifi) {
        Debug.v();
        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                if (networkCapabilities != null) {
                    if (!isConnected && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        isConnected = true;

                        if (useWifi && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            isConnected = false;
                        }
                    }

                    if (isConnected) {
                        break;
                    }
                }
            }
        }
        Debug.v("mustUseWifi: %b, isConnected: %b", useWifi, isConnected);
        return isConnected;
    }

    /**
     * Determine if uri is a deeplink.
     *
     * @param uri uri to check
     * @return true if uri is a deeplink, otherwise false
     */
    public static boolean isDeeplinkUri(@Nullable Uri uri) {
        Debug.v("uri: %s", uri);
        boolean isDeeplink = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            Debug.v("scheme: %s", scheme);
            Debug.v("host: %s", host);
            Debug.v("path: %s", path);
            Debug.v("query: %s", query);
            // A deep link needs https, one fixed host, and a path under deeplinks followed by one
            // of two accepted app ids. The query is only logged.
            if (scheme != null && host != null && path != null) {
                isDeeplink = scheme.equals("https") &&
                        host.equals("app.studyprep.example") &&
                        (path.startsWith("/deeplinks/com.qualadex.awwa/") ||
                                path.startsWith("/deeplinks/965030055/"));
            }
        }
        Debug.v("isDeeplink: %b", isDeeplink);
        return isDeeplink;
    }

    public static boolean isMatrixGridAnsweredCorrectly(@NonNull ArrayList<AnswerAsset> answers) {
        int correctAnswers = 0;
        for (AnswerAsset answerAsset : answers) {
            if (isSingleMatrixGridAnswerCorrect(answerAsset)) {
                correctAnswers++;
            }
        }
        // Correct only if there is at least one row and every row's selections equal its correct
        // pattern, so an empty list is never correct.
        return !answers.isEmpty() && (correctAnswers == answers.size());
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        Debug.v();
        // Any network with internet capability counts.
        return isConnected(context, false);
    }

    public static boolean isNightModeActive(Context context) {
        boolean isNightModeActive;
        // Only the explicit night flag counts; undefined or unknown values are treated as day
        // mode.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                isNightModeActive = true;
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                isNightModeActive = false;
                break;
            default:
                isNightModeActive = false;
                break;
        }
        return isNightModeActive;
    }

    /**
     * Check if the specified preferred dashboard is equal to the specified navigation item asset.
     *
     * @param navigationItemAsset   specified navigation item asset
     * @param preferredDashboardId  specified id for the preferred dashboard
     * @return true if the specified dashboard id is the specified navigation item asset, otherwise false
     */
    public static boolean isPreferredDashboard(@NonNull NavigationItemAsset navigationItemAsset, int preferredDashboardId) {
        Debug.v("preferredDashboardId: %d, navigationItemAsset: %s", preferredDashboardId, navigationItemAsset);
        boolean equals = false;
        // Ids of zero or below never match. A group matches when any inner dashboard matches,
        // checked recursively so nested groups work. A plain dashboard matches on resource id, and
        // other destinations never match.
        if (preferredDashboardId > 0) {
            switch (navigationItemAsset.getNavigationDestination()) {
                case "dashboard_group":
                    Bundle extras = navigationItemAsset.getExtraBundle();
                    // Groups are expected to carry their inner dashboard list under this key.
                    ArrayList<NavigationItemAsset> dashboards = extras.getParcelableArrayList("bundle_extra_inner_dashboards");
                    for (NavigationItemAsset dashboard : dashboards) {
                        if (Utils.isPreferredDashboard(dashboard, preferredDashboardId)) {
                            equals = true;
                            break;
                        }
                    }
                    break;
                case "dashboard":
                    if (preferredDashboardId == navigationItemAsset.getResourceId()) {
                        equals = true;
                    }
                    break;
            }
        }
        return equals;
    }

    public static boolean isSingleMatrixGridAnswerCorrect(@NonNull AnswerAsset answerAsset) {
        ArrayList<Boolean> correctList = answerAsset.getMatrixGridCorrect();
        ArrayList<Boolean> selectedList = answerAsset.getMatrixGridSelected();
        // List.equals compares the selected and correct booleans element by element. A missing
        // correct list means the row is wrong, and lists of different length never match.
        boolean correct = (correctList != null) && (correctList.equals(selectedList));
        return correct;
    }

    public static boolean isWifiConnected(@NonNull Context context) {
        // Needs an internet-capable Wi-Fi network.
        return isConnected(context, true);
    }

    public static String[] mergeStringArrays(String[]... arrays) {
        // Joins the arrays in argument order and keeps duplicates; a null inner array throws.
        ArrayList<String> merged = new ArrayList<>();
        for (String[] array : arrays) {
            merged.addAll(Arrays.asList(array));
        }
        return merged.toArray(new String[0]);
    }

    public static void openAssetAssociation(@NonNull Context context, @NonNull AssetAssociable assetAssociable) {
        Debug.v();
        // Picks the opener by runtime type. Attachments open with the asset description allowed,
        // and any other associable type does nothing.
        if (assetAssociable instanceof AttachmentAsset) {
            openAttachment(context, (AttachmentAsset) assetAssociable, true);
        } else if (assetAssociable instanceof FlashcardAsset) {
            openFlashcardAsset(context, (FlashcardAsset) assetAssociable);
        } else if (assetAssociable instanceof TopicAsset) {
            openTopicAsset(context, (TopicAsset) assetAssociable);
        }
    }

    public static void openAttachment(@NonNull Context context, @NonNull AttachmentAsset attachment, boolean showAssetDescription) {
        Debug.v();
        // Images open in the image viewer dialog. Audio or video opens the AV dialog only when
        // showAssetDescription is false, and every other case goes through MediaHelper. The
        // dialogs need a FragmentActivity in the context chain; otherwise nothing is shown.
        if (MediaHelper.isMediaTypeImage(attachment.getContentContentType())) {
            Activity activity = getActivity(context);
            if (activity instanceof FragmentActivity) {
                ImagesDialogFragment.newInstance(attachment).show((FragmentActivity) activity);
            }
        } else if (!MediaHelper.isAttachmentMediaTypeAudioVideo(attachment.getContentContentType()) || showAssetDescription) {
            MediaHelper.startMediaAttachments(context, attachment, null);
        } else {
            Activity activity = getActivity(context);
            if (activity instanceof FragmentActivity) {
                AVDialogFragment.newInstance(attachment.getId()).show((FragmentActivity) activity);
            }
        }
    }

    public static void openCardAsset(@NonNull Context context, @Nullable CardAsset cardAsset) {
        Debug.v("cardAsset: %s", cardAsset);
        // Opens a card's target by its asset type string, and the asset object must be of the
        // matching class or the tap is ignored. Several branches cast context straight to
        // Activity, so callers must pass an Activity. Cards without a type or asset do nothing.
        if (cardAsset == null || cardAsset.getAssetType() == null || cardAsset.getAsset() == null) {
            return;
        }
        BaseAsset asset = cardAsset.getAsset();
        switch (cardAsset.getAssetType()) {
            case "LearningModule":
                if (asset instanceof LearningModuleAsset) {
                    NavigationItemAsset navItem = new NavigationItemAsset();
                    navItem.setResourceId(asset.getId());
                    navItem.setNavigationDestination("learning_module");
                    FragmentFactory.setFragment((Activity) context, navItem);
                }
                break;
            case "Deck":
                if (asset instanceof DeckAsset) {
                    openDeckAsset(context, (DeckAsset) asset);
                }
                break;
            case "Attachment":
                if (asset instanceof AttachmentAsset) {
                    MediaHelper.startMediaAttachments(context, (AttachmentAsset) asset, null);
                }
                break;
            case "Topic":
                if (asset instanceof AssetAssociable) {
                    openAssetAssociation(context, (AssetAssociable) asset);
                }
                break;
            case "Category": {
                if (!(asset instanceof CategoryAsset)) {
                    break;
                }
                CategoryAsset categoryAsset = (CategoryAsset) asset;
                CardConfig cardConfig = cardAsset.getCardConfig();
                // Category cards need a navigation destination in the card config; it chooses
                // between a category list, a content list, search, scenario or quiz.
                if (cardConfig == null || TextUtils.isEmpty(cardConfig.navigation_destination)) {
                    break;
                }
                NavigationItemAsset navItem = new NavigationItemAsset();
                navItem.setName(cardAsset.getTitle());
                switch (cardConfig.navigation_destination) {
                    case "scenario_categories":
                    case "flashcard_categories":
                    case "term_categories":
                    case "quiz_categories":
                    case "attachment_categories":
                    case "topic_categories":
                        // Category-list destinations use the category type id as the resource id
                        // and pass the card's asset id as the category to open.
                        navItem.setNavigationDestination(cardConfig.navigation_destination);
                        navItem.setResourceId(categoryAsset.getCategoryTypeId());
                        navItem.getExtraBundle().putInt("extra_categories_category_id", cardAsset.getAssetId());
                        FragmentFactory.setFragment((Activity) context, navItem);
                        break;
                    case "terminology":
                    case "flashcards": {
                        // Content is gated: unless the category is free or its premium purchase is
                        // owned, the upgrade screen is shown and nothing opens.
                        if (!categoryAsset.isPurchaseOrderFree(context) && !categoryAsset.isPurchaseOrderPremiumPurchased()) {
                            FragmentFactory.showUpgradeScreen(context);
                            return;
                        }
                        // Opens the category's flashcards with a new progress meter that counts
                        // them all as unanswered; an empty category opens nothing.
                        ArrayList<FlashcardAsset> flashcards = AssetHelper.loadFlashcards(context, cardAsset.getAssetId(), false);
                        if (!flashcards.isEmpty()) {
                            navItem.setNavigationDestination(cardConfig.navigation_destination);
                            ProgressMeterData progressMeterData = new ProgressMeterData(context, flashcards.size(), 0, 0, 0,
                                    false, FlashcardStatus.getInstance(context).unanswered);
                            FragmentFactory.setFragment((Activity) context, navItem, flashcards, progressMeterData);
                        }
                        break;
                    }
                    case "topics":
                        if (!categoryAsset.isPurchaseOrderFree(context) && !categoryAsset.isPurchaseOrderPremiumPurchased()) {
                            FragmentFactory.showUpgradeScreen(context);
                            return;
                        }
                        navItem.setNavigationDestination("topics");
                        // Topics open in the search screen, filtered to this category, rather than
                        // as a fragment.
                        navItem.getExtraBundle().putInt("extra_search_category_id", cardAsset.getAssetId());
                        FragmentFactory.startSearchActivity((Activity) context, navItem);
                        break;
                    case "scenario":
                        navItem.setNavigationDestination("scenario");
                        // Scenario uses the category object's id, while quiz uses the card's asset
                        // id.
                        navItem.setResourceId(categoryAsset.getId());
                        FragmentFactory.setFragment((Activity) context, navItem);
                        break;
                    case "attachments": {
                        if (!categoryAsset.isPurchaseOrderFree(context) && !categoryAsset.isPurchaseOrderPremiumPurchased()) {
                            FragmentFactory.showUpgradeScreen(context);
                            return;
                        }
                        ArrayList<Integer> categoryIds = new ArrayList<>();
                        categoryIds.add(cardAsset.getAssetId());
                        // Shows the category's supported attachments as an asset description list;
                        // if none are found, nothing is opened.
                        ArrayList<AttachmentAsset> attachments = AssetHelper.loadSupportedAttachmentsForCategories(context, categoryIds);
                        if (!attachments.isEmpty()) {
                            navItem.setNavigationDestination("internal_asset_description_list");
                            navItem.getExtraBundle().putParcelableArrayList("key_asset_descriptions_list", attachments);
                            FragmentFactory.setFragment((Activity) context, navItem);
                        }
                        break;
                    }
                    case "quiz":
                        navItem.setNavigationDestination("quiz");
                        navItem.setResourceId(cardAsset.getAssetId());
                        FragmentFactory.setFragment((Activity) context, navItem);
                        break;
                }
                break;
            }
            case "Grouping":
                if (asset instanceof GroupingAsset) {
                    GroupingAsset groupingAsset = (GroupingAsset) asset;
                    // The card title replaces the grouping's name before opening, which changes
                    // the asset held by the card.
                    groupingAsset.setName(cardAsset.getTitle());
                    openGrouping(context, groupingAsset);
                }
                break;
            case "CategoryType":
                if (asset instanceof CategoryTypeAsset) {
                    CardConfig cardConfig = cardAsset.getCardConfig();
                    // Category-type cards open the configured destination with the type id as the
                    // resource.
                    if (cardConfig != null && !TextUtils.isEmpty(cardConfig.navigation_destination)) {
                        NavigationItemAsset navItem = new NavigationItemAsset();
                        navItem.setNavigationDestination(cardConfig.navigation_destination);
                        navItem.setResourceId(asset.getId());
                        FragmentFactory.setFragment((Activity) context, navItem);
                    }
                }
                break;
        }
    }

    public static void openDeckAsset(@NonNull Context context, @NonNull DeckAsset deckAsset) {
        Debug.v();
        ArrayList<AssetDescription> assetDescriptions = new ArrayList<>();
        // Opens the asset description screen with the deck as its only entry, starting at index 0.
        assetDescriptions.add(deckAsset);
        FragmentFactory.startAssetDescriptionActivity(context, assetDescriptions, 0);
    }

    public static void openFlashcardAsset(@NonNull Context context, @NonNull FlashcardAsset flashcard) {
        Debug.v();
        NavigationItemAsset navItem = new NavigationItemAsset();
        // Flipcard questions open on the term screen and all others on the flashcard screen;
        // nothing opens without an Activity in the context chain.
        navItem.setNavigationDestination("Flipcard".equals(flashcard.getQuestionType()) ? "term" : "flashcard");
        navItem.setResourceId(flashcard.getId());
        Activity activity = getActivity(context);
        if (activity != null) {
            FragmentFactory.setFragment(activity, navItem);
        }
    }

    public static void openGrouping(@NonNull Context context, @Nullable GroupingAsset groupingAsset) {
        Debug.v("groupingAsset: %s", groupingAsset);
        if (groupingAsset == null || groupingAsset.getGroupingType() == null) {
            return;
        }
        // Progress groupings need the Progress feature purchased, or the upgrade screen opens.
        // Quiz groupings go through QuizUtils first and must be QuizGroupingAsset instances. Every
        // other type opens as an interactive case study.
        switch (groupingAsset.getGroupingType()) {
            case "Progress": {
                if (!PurchaseOrderHelper.getInstance(context).getPurchaseData().purchasedFeatures.contains("Progress")) {
                    FragmentFactory.showUpgradeScreen(context);
                    return;
                }
                NavigationItemAsset navItem = new NavigationItemAsset();
                navItem.setNavigationDestination("progress_grouping");
                navItem.setResourceId(groupingAsset.getId());
                FragmentFactory.setFragment((Activity) context, navItem);
                break;
            }
            case "Quiz": {
                NavigationItemAsset navItem = new NavigationItemAsset();
                navItem.setName(groupingAsset.getName());
                navItem.setNavigationDestination("internal_quiz_grouping");
                navItem.setResourceId(groupingAsset.getId());
                QuizUtils.checkForGroupingQuizStart(context, navItem, (QuizGroupingAsset) groupingAsset);
                break;
            }
            default: {
                NavigationItemAsset navItem = new NavigationItemAsset();
                navItem.setNavigationDestination("interactive_case_study");
                navItem.setResourceId(groupingAsset.getId());
                FragmentFactory.setFragment((Activity) context, navItem);
                break;
            }
        }
    }

    public static void openImageUrlInFullscreen(Context context, String url) {
        Debug.v("url: %s", url);
        if (context == null) {
            return;
        }
        // Wraps a bare image URL in a temporary AttachmentAsset with all its URL fields set to it,
        // so the viewer finds the URL whichever field it reads. A null context, or no
        // FragmentActivity in the chain, does nothing.
        AttachmentAsset attachment = new AttachmentAsset();
        attachment.setUrl(url);
        attachment.setSmallContentUrl(url);
        attachment.setLargeContentUrl(url);
        attachment.setSmallPreservedRatioUrl(url);
        attachment.setDisplayAttachmentUrl(url);
        Activity activity = getActivity(context);
        if (activity instanceof FragmentActivity) {
            ImagesDialogFragment.newInstance(attachment).show((FragmentActivity) activity);
        }
    }

    public static void openSearchViaWidget(@NonNull Context context) {
        // Switches to the search destination, then logs a nav-item selection with widget type
        // search; the context must be an Activity.
        NavigationItemAsset navItem = new NavigationItemAsset();
        navItem.setNavigationDestination("search");
        FragmentFactory.setFragment((Activity) context, navItem);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_widget_type), "search");
        Analytics.trackEvent(context, context.getString(R.string.event_selected_nav_item), properties);
    }

    public static void openTopicAsset(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        Debug.v();
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        NavigationItemAsset navItem = new NavigationItemAsset();
        navItem.setNavigationDestination("topic");
        navItem.setResourceId(topicAsset.getId());
        // Case Study topics carry the TopicAsset itself in the extras and commit a TopicFragment
        // directly, which needs a FragmentActivity. Other topics open through FragmentFactory by
        // id.
        if ("Case Study".equals(topicAsset.getTopicType())) {
            navItem.getExtraBundle().putParcelable("key_extra_bundle_asset", topicAsset);
            FragmentFactory.commitFragment(((FragmentActivity) activity).getSupportFragmentManager(),
                    TopicFragment.newInstance(navItem), false);
        } else {
            FragmentFactory.setFragment(activity, navItem);
        }
    }

    public static void openUrlInCustomTabs(Context context, String url, String source) {
        Debug.v("url: %s", url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The hyperlink event, with source and URL, is logged before the launch, so it is recorded
        // even if the launch fails.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_source), source);
        properties.put(context.getString(R.string.property_link_destination), url);
        Analytics.trackEvent(context, context.getString(R.string.event_clicked_hyperlink), properties);
        // Opens a Custom Tab with the app's primary toolbar color; launch errors are logged and
        // swallowed.
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
                    .build());
            builder.build().launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    @Nullable
    public static Calendar parseISO8601StringAsCalendar(@NonNull String dateString, boolean utcTimeZone) {
        try {
            TimeZone timeZone = utcTimeZone ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
            // Tries the longer pattern first, then the date-only one. A match must use up the
            // whole string, so trailing text such as a zone suffix or milliseconds gives null.
            // Values are read in UTC or the device zone, and the returned Calendar carries that
            // zone.
            for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
                SimpleDateFormat parser = new SimpleDateFormat(pattern);
                parser.setTimeZone(timeZone);
                ParsePosition position = new ParsePosition(0);
                Date date = parser.parse(dateString, position);
                if (date != null && position.getIndex() == dateString.length()) {
                    return org.apache.commons.lang3.time.DateUtils.toCalendar(date, timeZone);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String processTextSubstitutions(@Nullable String string, @NonNull Map<String, String> map) {
        Debug.v();
        if (string == null) {
            return null;
        }
        // Replaces {key} with the map's value, and {key|fallback} gives fallback when the key is
        // absent. A $ before the brace escapes it, so ${key} stays as the literal {key}. Unknown
        // keys without a fallback are left as written. Example with n=5: "x{n}" gives "x5", and
        // "{m|0}" gives "0".
        return new StringSubstitutor(map, "{", "}", '$', "|").replace(string);
    }

    public static ArrayList<FlashcardAsset> randomizeFlashcards(@NonNull Context context,
                                                                @NonNull ArrayList<FlashcardAsset> flashcards, int limit) {
        // Shuffles flashcards while keeping the cards of one grouping together, in association
        // order. limit above 0 trims the result to that many cards, and 0 means no limit.
        Debug.v("limit: %d", limit);
        ArrayList<FlashcardAsset> randomized = new ArrayList<>();
        HashMap<Integer, AssetAssociation> associations = AssetHelper.loadAssetAssociationsForFlashcardGroupings(context);
        ArrayList<FlashcardAsset> remaining = new ArrayList<>(flashcards);
        // Flashcards are grouped by grouping id; ungrouped flashcards get their own negative key
        SparseArray<ArrayList<FlashcardAsset>> groups = new SparseArray<>();
        for (int size = remaining.size(); size > 0; size--) {
            // Each pass draws one card at random from the working copy. When the loaded
            // associations map the card to a grouping, its grouping id and order are written onto
            // the card object itself, so the caller's cards change.
            FlashcardAsset flashcard = remaining.remove(new Random().nextInt(size));
            if (associations.size() > 0) {
                AssetAssociation association = associations.get(flashcard.getId());
                if (association != null) {
                    flashcard.setGroupingId(association.getAssetAId());
                    flashcard.setAssetAssociationOrder(association.getOrder());
                }
            }
            int groupingId = flashcard.getGroupingId();
            ArrayList<FlashcardAsset> group;
            // An ungrouped card gets the key -size, which is unique because size drops by one on
            // each draw, so every ungrouped card forms its own one-card group.
            if (groupingId == 0) {
                groupingId = -size;
                group = null;
            } else {
                group = groups.get(groupingId);
            }
            if (group == null) {
                group = new ArrayList<>();
            }
            group.add(flashcard);
            groups.put(groupingId, group);
        }
        // Groups are drawn in random order and appended whole. Example: ungrouped A, drawn at size
        // 3, gets key -3, while B and C share grouping 7. If 7 is drawn first and B has the lower
        // order, the result is B, C, A.
        for (int size = groups.size(); size > 0; size--) {
            int key = groups.keyAt(new Random().nextInt(size));
            ArrayList<FlashcardAsset> group = groups.get(key);
            // Only positive keys, the real groupings, are sorted, since the other groups hold a
            // single card.
            if (key > 0) {
                group.sort(Utils::compareFlashcardsByGrouping);
            }
            randomized.addAll(group);
            groups.remove(key);
        }
        if (limit > 0 && randomized.size() > limit) {
            return new ArrayList<>(randomized.subList(0, limit));
        }
        return randomized;
    }

    public static void requestAppRating(@NonNull Activity activity, @NonNull String title, @Nullable final String subTitle,
                                        @NonNull String positiveButtonText, @NonNull String negativeButtonText, @Nullable final DialogInterface.OnClickListener onActionsClickListener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only show rate dialog if they have never rated us
        if (!prefs.getBoolean(String.format(PREFS_HAS_RATED_APP_USER_X, UserHelper.getActiveUser(activity)), false)) {
            new CustomDialogFragment.Builder(activity)
                    .setIcon(R.drawable.ic_thumbsup_large)
                    .setIconHeight(R.dimen.global_padding_4xlarge)
                    .setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT))
                    .setSubTitle(!TextUtils.isEmpty(subTitle) ? Html.fromHtml(subTitle, Html.FROM_HTML_MODE_COMPACT) : null)
                    .setPositiveButton(positiveButtonText, (dialog, which) -> onRateDialogPositiveClick(onActionsClickListener, activity, prefs, dialog, which))
                    .setNegativeButton(negativeButtonText, new StudyGoalDialogListener(onActionsClickListener, 2))
                    .setCancelable(false)
                    .create().show();
            Analytics.trackEvent(activity, activity.getString(R.string.event_displayed_enjoying_app_dialog));
        } else {
            requestAppRating(activity, false);
        }
    }

    public static void restoreAnswerSelectionFromState(@NonNull FlashcardAsset flashcard) {
        Debug.v();
        FlashcardState state = flashcard.getFlashcardState();
        // Puts saved answers back onto the flashcard's answer objects. Types not listed, or a
        // missing state, leave the answers untouched.
        if (state != null && flashcard.getQuestionType() != null) {
            switch (flashcard.getQuestionType()) {
                case "Matrix Grid":
                    MatrixGridEntry entry = state.getRawAnswerDataAsMatrixGridEntry();
                    ArrayList<AnswerAsset> answers = flashcard.getAnswers();
                    // Matrix selections are restored only when the saved row count equals the
                    // answer count and, for each row, the saved list has the same length as the
                    // current one.
                    if (answers.size() == entry.matrix_grid_selections.size()) {
                        for (AnswerAsset answer : answers) {
                            for (MatrixGridEntry.Selection selection : entry.matrix_grid_selections) {
                                if (answer.getId() == selection.answer_id) {
                                    ArrayList<Boolean> flashCardSelections = answer.getMatrixGridSelected();

                                    if (flashCardSelections != null && selection.selections != null && flashCardSelections.size() == selection.selections.size()) {
                                        answer.setMatrixGridSelected(selection.selections);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "Multiple Choice":
                case "SATA":
                case "Single Correct SATA":
                case "Blank Text Completion":
                case "Highlight":
                case "Bowtie":
                case "Drag and Drop":
                case "Cloze / Dropdown":
                    // Select already answered answers
                    for (AnswerAsset answer : flashcard.getAnswers()) {
                        for (int id : state.getAnswerIds()) {
                            if (answer.getId() == id) {
                                answer.setSelected(true);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    public static boolean saveImage(@NonNull Bitmap bitmap, @NonNull String path) {
        boolean saved = false;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(path);
            // Alpha bitmaps are saved as lossless PNG to keep transparency, and others as JPEG at
            // quality 90, because JPEG has no alpha channel. Failure to open the file returns
            // false, and the stream is closed in the finally block.
            boolean hasAlpha = bitmap.hasAlpha();
            Debug.v("Bitmap has alpha: %b", hasAlpha);
            if (hasAlpha) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            }
            saved = true;
            Debug.v("Image Saved to %s", path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Debug.e("Image Could not save Image " + path);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    /**
     * Sets the hours, minutes, seconds, and milliseconds back to their starting values which is
     * the time the QOTD question flips over globally. Date will not change.
     *
     * @param calendar Date for this calendar instance will not change it is just set back to start of the day
     */
    public static void setQuestionOfTheDayCalendarToStartOfDay(@NonNull Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, QuestionOfTheDayAsset.DAY_START_OFFSET_HOURS);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void showKeyboard(@NonNull Context context, @NonNull View view) {
        Debug.v();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            // SHOW_IMPLICIT is a non-forced request, so the system may decline to show the
            // keyboard.
            keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Splits the list into consecutive chunks of subGroupSize, the last one possibly shorter: 7
     * items in chunks of 3 give sizes 3, 3, 1. The chunks are subList views backed by items, so
     * later changes to items show through them or invalidate them. subGroupSize must be positive.
     */
    public static <T> ArrayList<List<T>> split(List<T> items, int subGroupSize) {
        ArrayList<List<T>> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i = i + subGroupSize) {
            result.add(items.subList(i, Math.min(items.size(), i + subGroupSize)));
        }
        return result;
    }

    public static CharSequence trim(CharSequence s) {
        // Null or empty input gives an empty string.
        if (s == null || s.length() == 0) return "";
        int len = s.length();
        int st = 0;
        int end = len - 1;
        // Trims Character.isWhitespace characters from both ends, so "  ab " gives "ab".
        // All-whitespace input gives an empty string. For spanned text, subSequence keeps the
        // spans that fall inside the range.
        while ((st < len) && (Character.isWhitespace(s.charAt(st)))) {
            st++;
        }
        while ((end > 0) && (Character.isWhitespace(s.charAt(end)))) {
            end--;
        }
        return end >= st ? s.subSequence(st, end + 1) : "";
    }

    public static void verifyImageDownloaded(@NonNull Context context, @Nullable String url, boolean downloadIfMissing) {
        Debug.v(url);
        if (!TextUtils.isEmpty(url)) {
            // Checks the cache for the URL. If the image is missing and downloading is allowed, it
            // is fetched synchronously on the calling thread. Empty URLs are ignored.
            boolean exists = getImagePathIfExists(context, url, false) != null;
            Debug.v("Image verification (exists: %b, url:%s)", exists, url);
            if (!exists && downloadIfMissing) {
                downloadImage(context, url);
            }
        }
    }

    public static String getAttachmentDurationString(long millis) {
        // Player-style two-digit minutes and seconds: 65000 ms gives 01:05. Hours are not split
        // out, so 3900000 ms gives 65:00.
        String format = "mm:ss";
        boolean pad = true;
        return Utils.getAttachmentDurationString(millis, format, pad);
    }

    public static String getAttachmentDurationString(long millis, String format, boolean pad) {
        // Only the units present in the format are shown. A larger missing unit is folded into the
        // first unit present, and smaller missing units are dropped.
        return DurationFormatUtils.formatDuration(millis, format, pad);
    }

    @ColorInt
    public static int getNavigationItemColor(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        // Uses the primary color when the item has no usable theme color key.
        return getNavigationItemColor(context, navigationItemAsset, R.color.primary);
    }

    public static void verifyImageDownloaded(@NonNull Context context, @Nullable String url) {
        Debug.v(url);
        // Downloads the image when it is missing.
        verifyImageDownloaded(context, url, true);
    }

    @NonNull
    public static Document createJsoupDocument(@Nullable String html) {
        // Parses the HTML and keeps its rich media.
        return createJsoupDocument(html, false);
    }

    public static void requestAppRating(@NonNull Activity activity, boolean byUser) {
        Debug.v();
        // Fetches ReviewInfo and, on success, launches the review flow from the activity; failures
        // are only logged. The flow decides on its own whether to show anything. The tap event is
        // tracked right away when byUser is set, whatever the flow's result.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            boolean successful = task.isSuccessful();
            Debug.v("successful: %b", successful);
            if (successful) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(Utils::onTaskCompleted);
            } else {
                Debug.v("review error: %s", task.getException());
            }
        });
        // Track only if user initiated this action
        if (byUser) {
            Analytics.trackEvent(activity, activity.getString(R.string.event_tapped_on_rate_this_app));
        }
    }

    public static ArrayList<FlashcardAsset> randomizeFlashcards(@NonNull Context context,
                                                                @NonNull ArrayList<FlashcardAsset> flashcards) {
        // Shuffles the cards without a size limit.
        return randomizeFlashcards(context, flashcards, 0);
    }

    /**
     * Builds a mailto chooser intent to the product support address, prefilled with a feedback
     * subject and a body that includes app and device info. The setters can override these before
     * startIntent.
     */
    public static class SupportEmailIntentBuilder {
        Activity mActivity;
        Intent mSupportEmailIntent;

        public SupportEmailIntentBuilder(@NonNull Activity activity) {
            mActivity = activity;
            // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
            mSupportEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mSupportEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{com.qualadex.android.model.App.getInstance(activity).getProductEmail()});
            setSubject(activity.getString(R.string.app_feedback, com.qualadex.android.model.App.getInstance(activity).getProductName()));
            // The body wraps the HTML from getAppAndDeviceInfo in the intro string, and setBody
            // converts it to styled text.
            setBody(activity.getString(R.string.email_intro, getAppAndDeviceInfo(activity)));
        }

        public SupportEmailIntentBuilder setBody(@NonNull String text) {
            // Converts the HTML to styled text and replaces any earlier body.
            mSupportEmailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            return this;
        }

        public SupportEmailIntentBuilder setSubject(@NonNull String text) {
            mSupportEmailIntent.putExtra(Intent.EXTRA_SUBJECT, text);
            return this;
        }

        public SupportEmailIntentBuilder setUri(@NonNull Uri uri) {
            // Replaces the mailto: data URI set in the constructor.
            mSupportEmailIntent.setData(uri);
            return this;
        }

        public void startIntent() {
            // Wraps the email intent in a chooser with no title and starts it from the stored
            // activity.
            Intent intent = Intent.createChooser(mSupportEmailIntent, null);
            mActivity.startActivity(intent);
        }
    }

    public static void forwardDialogClick(DialogInterface.OnClickListener onActionsClickListener, DialogInterface dialog, int which) {
        // Forwards the dialog click to the optional listener; a null listener makes this do
        // nothing.
        onRateDialogNegativeClick(onActionsClickListener, dialog, which);
    }
}
