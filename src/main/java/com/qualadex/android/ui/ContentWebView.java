/*
 * Renders HTML or jsoup content inside a WebView, styled with bundled fonts and theme colors, and
 * reports page events back to the app. setContent stores the asset and analytics properties, hides
 * the view and hands the document to a static single-thread executor. There applyContentDocument
 * adds a template head, click handlers, cached math images or MathJax, CSS layers, strike-through
 * and stored highlights, saves the result in mContent and posts a load to the UI thread. WebClient
 * shows the view when the page commits or finishes, reports its height and keeps links out of the
 * view, while WebInterface receives calls from page scripts under the name "Android". Media play
 * and stop calls are paired through mMediaEvents, keyed by media URL, to report playback time, and
 * destroy flushes any play that has no matching stop.
 */
package com.qualadex.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.mathml.MathmlUtils;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentWebView extends WebView {
    // Default CSS for HTML content so it adapts to the current theme colors
    private static final String CSS_HTML_STYLE_OVERRIDE =
            "<style>" +
                    "body {" +
                        "color:%s !important; margin:0; padding:0; line-height:142%%;" +
                    "}" +
                    "p {" +
                        "color:%s !important;" + // body color fallback
                    "}" +
                    "p[style] {" +
                        "color:%s !important;" + // body color fallback
                    "}" +
                    "span[style] {" +
                        "color:%s !important;" + // body color fallback
                   "}" +
                    "table[style] {" +
                        "color:%s !important;" + // body color fallback
                    "}" +
                    "td[style] {" +
                        "color:%s !important;" + // body color fallback
                    "}" +
                    "div[style] {" +
                        "color:%s !important;" + // body color fallback
                    "}" +
                    "a {" +
                        "color:%s !important; opacity:0.85 !important;" +
                    "}" +
                    "img {" +
                        "background-color: white !important; padding:6px !important;" +
                    "}" +
                    "table tr:nth-child(odd) {" +
                        "background-color:%s !important;" + // background color
                    "}" +
                "</style>";
    /**
     * Appended after the other head styles when setContent gets a non-zero weight; the int goes
     * through %s, so 600 yields font-weight: 600 on the body, along with a fixed vertical offset
     * and an SVG path stroke width.
     */
    private static final String CSS_FONT_WEIGHT = "<style>body {font-weight: %s; vertical-align: -0.650ex}path {stroke-width: 40}</style>";
    /**
     * Three legend lines, each an icon span followed by text: %1$s takes the TextSelectedCorrect
     * class after a correct icon, %2$s TextSelectedIncorrect after an incorrect icon, and %3$s
     * TextNonSelectedCorrect after a correct icon.
     */
    public static final String HTML_HIGHLIGHT_LEGEND_X_X_X =
            "<span class=\"" + HtmlHighlightCssClassNames.IconCorrect + "\"></span>" +
            "<span style=\"line-height: 2.5;\" class=\"" + HtmlHighlightCssClassNames.TextSelectedCorrect + "\">" +
                "%1$s" + // text
            "</span><br/>" +

            "<span class=\"" + HtmlHighlightCssClassNames.IconIncorrect + "\"></span>" +
            "<span style=\"line-height: 2.5;\" class=\"" + HtmlHighlightCssClassNames.TextSelectedIncorrect + "\">" +
                "%2$s" + // text
            "</span><br/>" +

            "<span class=\"" + HtmlHighlightCssClassNames.IconCorrect + "\"></span>" +
            "<span style=\"line-height: 2.5;\" class=\"" + HtmlHighlightCssClassNames.TextNonSelectedCorrect + "\">" +
                "%3$s" + // text
            "</span>";
    /**
     * Front-side selectable span: %1$s and %4$s take the same element id, %2$s the starting class,
     * %3$d an integer for Android.onClickHighlight (a non-integer argument makes String.format
     * throw), and %5$s the text. Each tap reports the identifier and then flips the class between
     * the selected and non-selected names.
     */
    public static final String HTML_HIGHLIGHT_X_IDENTIFIER_X_CSSCLASS_X_CLICKIDENTIFIER_X_IDENTIFIER_X_TEXT_FRONT =
            "<span id=\"%1$s\" class=\"%2$s\" " +
                "onclick=\"Android.onClickHighlight('%3$d'); (function() { " +
                    "var el=getElementById('%4$s'); " +
                    "el.className = el.className === '" + HtmlHighlightCssClassNames.TextSelected + "' ? '" + HtmlHighlightCssClassNames.TextNonSelected + "' : '" + HtmlHighlightCssClassNames.TextSelected + "'; " +
                "}());\">" +
                "%5$s" + // text
            "</span>";
    /**
     * Back-side highlight: an icon span with class %1$s, then text %4$s in a span with id %2$s and
     * class %3$s, so a result icon sits just before the answer text.
     */
    public static final String HTML_HIGHLIGHT_X_ICONCSSCLASS_X_IDENTIFIER_X_CSSCLASS_X_TEXT_BACK =
            "<span class=\"%1$s\"></span>" +
            "<span id=\"%2$s\" class=\"%3$s\">" +
                "%4$s" + // text
            "</span>";
    /**
     * Back-side cloze answer: icon class %1$s, then text %3$s under class %2$s; unlike the front
     * template it has no click handler.
     */
    public static final String HTML_CLOZE_DROPDOWN_X_CSSCLASS_X_TEXT_BACK_ANSWER =
            "<span class=\"%1$s\"></span>" +
            "<span class=\"%2$s\">" +
                "%3$s" + // text
            "</span>";
    /**
     * Front-side cloze choice: a tap sends %1$s to Android.onClickClozeDropdown, which
     * WebInterface forwards to the WebViewCallback; %2$s is one of the
     * HtmlClozeDropdownCssClassNames and %3$s the visible text.
     */
    public static final String HTML_CLOZE_DROPDOWN_X_CLICKIDENTIFIER_X_CSSCLASS_X_TEXT_FRONT =
            "<span onclick=\"Android.onClickClozeDropdown('%1$s')\" class=\"%2$s\">" +
                "%3$s" + // text
            "</span>";

    /**
     * Values stored under PROPERTY_MEDIA_TYPE; trackMediaEndEvent adds the listening-time property
     * for Audio and the viewing-time property for Video.
     */
    public static final String PROPERTY_MEDIA_VIDEO = "Video";
    public static final String PROPERTY_MEDIA_AUDIO = "Audio";
    public static final String PROPERTY_MEDIA_TYPE = "Media Type";
    /**
     * Used as map keys, not values: which key a media event carries tells trackAnalyticsEvent
     * whether it is a start or an end, and its value is the wall-clock time in milliseconds.
     */
    public static final String PROPERTY_TIME_START = "Time Start";
    public static final String PROPERTY_TIME_END = "Time End";

    /**
     * Shared by every instance and backed by one thread, so content builds from all views run one
     * at a time, in submission order, off the UI thread.
     */
    private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Added to the head only when some math element has no cached image; it sets up MathJax for
     * MathML input rendered as HTML-CSS with automatic line breaks and no menu or status messages.
     * The relative script path resolves against the asset base URL used by loadContent.
     */
    private static final String JS_MATHML_SUPPORT =
            "<script type='text/x-mathjax-config'>" +
                "MathJax.Hub.Config({ " +
                "showMathMenu:false," +
                "messageStyle:'none'," +
                "jax:['input/MathML','output/HTML-CSS']," +
                "extensions:['mml2jax.js']," +
                "'HTML-CSS':{" +
                "linebreaks:{automatic:true}" +
                "}" +
                "});" +
                // This line executes the 'onMathJaxRenderCompleted' method in our interface
                // as soon as the page has finished rendering
                "MathJax.Hub.Queue(function() { Android.onMathJaxRenderCompleted(); });" +
            "</script>" +
            "<script type='text/javascript' src='MathJax/MathJax.js'></script>";

    /**
     * Pauses every audio and video element in the page; each pause fires the onPause attribute set
     * in setClickListeners, which reports a stop event for analytics.
     */
    private static final String JS_PAUSE_EMBEDDED_MEDIA =
            "(function() { " +
                "var medias = document.querySelectorAll('audio, video'); " +
                "medias.forEach(function(media) { " +
                    " media.pause(); " +
                "})" +
            "}())";

    /**
     * Run by WebClient.onPageFinished after each load; when an element with id showMore exists, it
     * gets a click listener that reports DataType.SHOW_MORE with empty data.
     */
    private static final String JS_ON_SHOW_MORE_CLICK =
            "(function() { " +
                "var element = document.getElementById(\"showMore\"); " +
                "if (element) { " +
                    " console.log(\"Found element id: showMore\"); " +
                    " element.addEventListener(\"click\"," +
                    "    function() {" +
                        "    Android.onClickElement('" + DataType.SHOW_MORE + "', '', '');" +
                    "   }" +
                "  );" +
            " }" +
        "}())";

    /**
     * Loaded from the assets only when a Syncable asset is set; the other highlight scripts call
     * the Highlighter object it defines.
     */
    private static final String JS_HIGHLIGHTER = "<script type='text/javascript' src='highlighter/highlighter.js'></script>";
    /**
     * Its result is parsed by HighlightState.fromHighlighterJson in onCreateHighlightResult; a
     * non-zero error code or empty text blocks the save.
     */
    public static final String JS_CREATE_HIGHLIGHT = "Highlighter.createHighlight();";
    /**
     * Returns the current selection; evaluateJavascript hands it back JSON-encoded, which is why
     * onMiraHighlightResult strips the surrounding quotes.
     */
    public static final String JS_MIRA_HIGHLIGHT_CREATE = "(function(){return window.getSelection().toString()})()";
    /**
     * The %s is a highlight id placed inside single quotes, as formatted by
     * onRemoveHighlightItemClicked.
     */
    public static final String JS_REMOVE_HIGHLIGHT = "Highlighter.removeHighlight('%s');";
    public static final String JS_MIRA_HIGHLIGHT_REMOVE = "window.getSelection().removeAllRanges()";
    /**
     * Placed in the body so Highlighter.init runs when parsing reaches it; tapping a restored
     * highlight reports type 'highlight' with its id. That literal must stay equal to
     * DataType.HIGHLIGHT, since onClickElement switches on the constant.
     */
    private static final String JS_RESTORE_HIGHLIGHTS =
            "<script type='text/javascript'>" +
                " Highlighter.init({" +
                    "  onClick: function(hid) {" +
                    "   Android.onClickElement('highlight', hid, '');" +
                    "  }" +
                " });" +
            " </script>";

    /**
     * Defines the helper that image, annotation and media onClick attributes call: it stops the
     * event from bubbling to the body, whose own onClick would also call Android.onClick, then
     * forwards type, data and text content to onClickElement.
     */
    private static final String JS_ONCLICK =
            "<script>" +
                "function onClickStopPropagate(e, type, data, textContent) { " +
                "var evt = e ? e:window.event; " +
                "if (evt.stopPropagation) evt.stopPropagation(); " +
                "if (evt.cancelBubble!=null) evt.cancelBubble = true; " +
                "Android.onClickElement(type, data, textContent);" +
                "}" +
            "</script>";

    /**
     * Type strings sent from page scripts to WebInterface.onClickElement; each must match the
     * literal written into the generated JavaScript, or the switch matches no case and the event
     * is dropped.
     */
    public static class DataType {
        public static final String AUDIO = "audio";
        public static final String AUDIO_PLAY = "audio_play";
        public static final String AUDIO_STOP = "audio_stop";
        public static final String VIDEO = "video";
        public static final String VIDEO_PLAY = "video_play";
        public static final String VIDEO_STOP = "video_stop";
        public static final String IMAGE = "image";
        public static final String HIGHLIGHT = "highlight";
        public static final String ANNOTATION = "annotation";
        public static final String SHOW_MORE = "show_more";
    }

    /**
     * Class names for spans built from the cloze templates; the annotation type is used here only
     * to hold string constants.
     */
    public @interface HtmlClozeDropdownCssClassNames {
        String Unselected = "cloze-unselected-v2";
        String Selected = "cloze-selected-v2";
        String Correct = "cloze-correct-v2";
        String Incorrect = "cloze-incorrect-v2";
    }

    /**
     * Class names shared by the highlight templates; the front template's toggle script embeds
     * TextSelected and TextNonSelected as literal strings, so a rename changes the markup and the
     * toggle together.
     */
    public @interface HtmlHighlightCssClassNames {
        String TextNonSelected = "highlight-non-selected";
        String TextNonSelectedCorrect = "highlight-non-selected-correct";
        String TextSelected = "highlight-selected";
        String TextSelectedCorrect = "highlight-selected-correct";
        String TextSelectedIncorrect = "highlight-selected-incorrect";

        String IconNone = "";
        String IconCorrect = "highlight-checkmark-correct";
        String IconIncorrect = "highlight-checkmark-incorrect";
    }

    protected Context mContext;
    /**
     * Created during construction, so it posts to the looper of the thread that built the view;
     * bridge callbacks and the executor use it to get back to that thread.
     */
    protected Handler mHandler = new Handler();
    /**
     * Read when the template is built on the executor thread: R.font.crimson_text selects
     * crimson_text, and any other value, including the default zero, selects inter.
     */
    @FontRes protected int mFontFamilyResourceId;
    /**
     * Injected as the text color into eight rules of CSS_HTML_STYLE_OVERRIDE and used to tint
     * cached math images; it must be set before the build runs for that page to use it.
     */
    protected String mTextColorString;
    /**
     * The full HTML last built by applyContentDocument; written on the executor thread, read on
     * the UI thread by reloadContent, and null until the first build finishes.
     */
    protected String mContent;
    /**
     * When set, written onto the body as data-highlightable-id, so the highlights stored under
     * that id are restored across the whole body.
     */
    protected String mHighlightAttributeId;
    protected boolean bStrikeThrough;
    /**
     * Raw screen coordinates of the last press, set in onTouchEvent and used to anchor the
     * remove-highlight menu.
     */
    private float mTouchX;
    private float mTouchY;
    private WebViewCallback mWebViewCallback;
    private View.OnClickListener mOnClickListener;
    private OnContentHeightChangedListener mOnContentHeightChangedListener;
    private boolean mImageClickEnabled = true;
    private boolean mStyleOverrideEnabled = true;
    private boolean mExcludeCmsCss = false;
    /**
     * The asset whose highlights are restored and saved; when null, no highlighter script is
     * loaded and highlight taps are ignored.
     */
    private Syncable mSyncableAsset;
    /**
     * Extra analytics properties merged into every tracked event; they override same-named keys
     * from the event itself.
     */
    private HashMap<String, String> mProperties;
    /**
     * Pending media plays keyed by media URL; each value holds one entry mapping the start event's
     * string id to its properties. A stop removes the entry, and destroy flushes what is left.
     */
    private final HashMap<String, SparseArray<HashMap<String, String>>> mMediaEvents = new HashMap<>();

    /**
     * Receives the value sent by a highlight or cloze tap in the page.
     */
    public interface WebViewCallback {
        void onValueSelected(String value);
    }

    /**
     * Called with the view's measured height about 100 ms after each page finishes loading.
     */
    public interface OnContentHeightChangedListener {
        void onHeightChanged(int height);
    }

    public ContentWebView(final Context context) {
        super(context);
        init(context);
    }

    public ContentWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Read when the next document is built, so a page already loaded is unaffected; when true, the
     * theme CSS from App is left out.
     */
    public void disableCmsCss(final boolean disable) {
        mExcludeCmsCss = disable;
    }

    /**
     * Unlike the style flags, this is read when an image tap arrives, so it applies to the page
     * already shown.
     */
    public void disableImageClick(final boolean disable) {
        Debug.v("disable: %b", disable);
        mImageClickEnabled = !disable;
    }

    /**
     * Read at the next build; when disabled, the color override block is omitted and the page
     * keeps its own colors.
     */
    public void disableStyleOverride(final boolean disable) {
        Debug.v("disable: %b", disable);
        mStyleOverrideEnabled = !disable;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Records where a press started, then defers to WebView; only ACTION_DOWN updates the point,
     * so a drag keeps its starting position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pausing fires each element's onPause handler, so a track that was playing also gets a stop
     * event reported.
     */
    public void pauseEmbeddedMedia() {
        Debug.v();
        evaluateJavascript(JS_PAUSE_EMBEDDED_MEDIA, null);
    }

    /**
     * The overloads funnel into the Document version; a weight of 0 adds no font-weight style, and
     * null properties leave mProperties null.
     */
    public void setContent(@Nullable final Syncable v, @Nullable final String content) {
        setContent(v, null, content, 0);
    }

    public void setContent(@Nullable final Syncable v, @Nullable final String content, int textFontWeight) {
        setContent(v, null, content, textFontWeight);
    }

    public void setContent(@Nullable final Syncable v, @Nullable final HashMap<String, String> properties, @Nullable final String content) {
        setContent(v, properties, content, 0);
    }

    /**
     * A null string is parsed as empty, so the page still gets the template head and body.
     */
    public void setContent(@Nullable final Syncable v, @Nullable final HashMap<String, String> properties, @Nullable final String content, int textFontWeight) {
        Debug.v(content);
        setContent(v, properties, Utils.createJsoupDocument(content == null ? "" : content), textFontWeight);
    }

    public void setContent(@Nullable final Syncable v, @Nullable final HashMap<String, String> properties, @NonNull final Document doc, final int textFontWeight) {
        Debug.v();
        // Shown again by WebClient once the new page commits or finishes, or by the MathJax
        // completion path.
        setVisibility(INVISIBLE);
        // Assigned before supportsActionMenu below, which reads it to decide whether text
        // selection is offered.
        mSyncableAsset = v;
        mProperties = properties;
        // With no highlightable asset and Mira unavailable there is nothing for a selection menu,
        // so long presses go to WebViewLongClickListener instead of starting selection.
        if (!supportsActionMenu()) {
            setLongClickable(false);
            setOnLongClickListener(new WebViewLongClickListener());
            setHapticFeedbackEnabled(false); // disables vibration
        }
        // The build reads mFontFamilyResourceId, mTextColorString, the style flags and
        // mSyncableAsset when it runs, not now; two quick calls each post a reload, and the one
        // posted last is the page that stays.
        sExecutorService.submit(() -> applyContentDocument(doc, textFontWeight));
    }

    public void setFontFamilyResourceId(@FontRes int fontFamilyResourceId) {
        Debug.v("fontFamilyResourceId: %s", fontFamilyResourceId);
        mFontFamilyResourceId = fontFamilyResourceId;
    }

    public void setHighlightAttributeId(String attributeId) {
        Debug.v(attributeId);
        mHighlightAttributeId = attributeId;
    }

    /**
     * Stored rather than passed to View: taps reach it only from the page, through Android.onClick
     * with the web view as argument, or through the show-more path with a view whose id is
     * R.id.more.
     */
    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        Debug.v();
        mOnClickListener = listener;
    }

    public void setOnContentHeightChangedListener(@Nullable final OnContentHeightChangedListener listener) {
        Debug.v();
        mOnContentHeightChangedListener = listener;
    }

    public void setStrikeThrough(boolean bStrikeThrough) {
        Debug.v(bStrikeThrough);
        this.bStrikeThrough = bStrikeThrough;
    }

    public void setTextColor(final String colorString) {
        Debug.v(colorString);
        mTextColorString = colorString;
    }

    /**
     * Applies to the WebView settings at once, unlike the CSS-based options, which wait for the
     * next setContent.
     */
    public void setTextSize(final int textSize) {
        Debug.v(textSize);
        getSettings().setDefaultFontSize(textSize);
    }

    public void setWebViewCallback(@Nullable final WebViewCallback callback) {
        Debug.v();
        mWebViewCallback = callback;
    }

    /**
     * The caller's callback is set aside; the replacement fills the menu from
     * addCreateHighlightActionMode, so selection shows only the Highlight and Ask Mira items, or
     * none. Those items carry their own click listeners, which is why onActionItemClicked returns
     * false.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Debug.v();
        return super.startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                addCreateHighlightActionMode(mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        }, type);
    }

    /**
     * Only hides the view and never shows it; visibility comes back through WebClient's page
     * callbacks or the MathJax completion call.
     */
    public void useMathmlFallback(boolean mathJaxFallback) {
        Debug.v(mathJaxFallback);
        if (mathJaxFallback) {
            setVisibility(INVISIBLE);
        }
    }

    private static String createDefaultHtmlTemplate(@FontRes int mFontFamilyResourceId) {
        Debug.v("fontFamilyResourceId: %d", mFontFamilyResourceId);
        String css;
        // Only an exact match with R.font.crimson_text picks crimson_text; any other id, zero
        // included, falls back to inter.
        if (R.font.crimson_text == mFontFamilyResourceId) {
            // Crimson Text (font-family: 'crimson_text')
            css =
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_regular.ttf\");" +
                    "    font-weight: 400;" + // normal
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_italic.ttf\");" +
                    "    font-weight: 400;" + // normal
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_semi_bold.ttf\");" +
                    "    font-weight: 600;" + // semi-bold
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_semi_bold_italic.ttf\");" +
                    "    font-weight: 600;" + // semi-bold
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_bold.ttf\");" +
                    "    font-weight: 700;" + // bold
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"crimson_text\";" +
                    "    src: url(\"file:///android_res/font/crimson_text_bold_italic.ttf\");" +
                    "    font-weight: 700;" + // bold
                    "    font-style: italic;" +
                    "}" +
                    "body {" +
                    "    font-family: 'crimson_text';" +
                    "    background-color: transparent !important;" +
                    "}";
        } else {
            // Inter (font-family: 'inter')
            css =
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_thin.ttf\");" +
                    "    font-weight: 100;" + // thin
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_thin_italic.ttf\");" +
                    "    font-weight: 100;" + // thin
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_extra_light.ttf\");" +
                    "    font-weight: 200;" + // extra light
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_extra_light_italic.ttf\");" +
                    "    font-weight: 200;" + // extra light
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_light.ttf\");" +
                    "    font-weight: 300;" + // light
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_light_italic.ttf\");" +
                    "    font-weight: 300;" + // light
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_regular.ttf\");" +
                    "    font-weight: 400;" + // normal / regular
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_italic.ttf\");" +
                    "    font-weight: 400;" + // normal / regular
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_medium.ttf\");" +
                    "    font-weight: 500;" + // medium
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_medium_italic.ttf\");" +
                    "    font-weight: 500;" + // medium
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_semi_bold.ttf\");" +
                    "    font-weight: 600;" + // semi-bold
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_semi_bold_italic.ttf\");" +
                    "    font-weight: 600;" + // semi-bold
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_bold.ttf\");" +
                    "    font-weight: 700;" + // bold
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_bold_italic.ttf\");" +
                    "    font-weight: 700;" + // bold
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_extra_bold.ttf\");" +
                    "    font-weight: 800;" + // extra bold
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_extra_bold_italic.ttf\");" +
                    "    font-weight: 800;" + // extra bold
                    "    font-style: italic;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_black.ttf\");" +
                    "    font-weight: 900;" + // black
                    "    font-style: normal;" +
                    "}" +
                    "@font-face {" +
                    "    font-family: \"inter\";" +
                    "    src: url(\"file:///android_res/font/inter_black_italic.ttf\");" +
                    "    font-weight: 900;" + // black
                    "    font-style: italic;" +
                    "}" +
                    "body {" +
                    "    font-family: 'inter';" +
                    "    background-color: transparent !important;" +
                    "}";
        }
        // The body stays empty: applyContentDocument either appends a fragment to it or takes just
        // the head's children.
        return "<html><head><meta name='viewport' content='width=device-width, user-scalable=no'><style>" + css + "</style></head><body></body></html>";
    }

    /**
     * Builds the properties of one play or stop event; startEndTime is PROPERTY_TIME_START or
     * PROPERTY_TIME_END and becomes the key for the current time in ms. For a play of a.mp3 with
     * attachment id 12, the map holds the media name, Time Start, Media Type Audio, the av id 12
     * and, if attachment 12 loads, its name as the title.
     */
    private HashMap<String, String> createEmbeddedMediaUrlProperties(final String url, final String attachmentIdString, final String mediaType, final String startEndTime) {
        Debug.v("url: %s, attachmentId: %s", url, attachmentIdString);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(mContext.getString(R.string.property_media_name), url);
        properties.put(startEndTime, String.valueOf(System.currentTimeMillis()));
        properties.put(PROPERTY_MEDIA_TYPE, mediaType);
        // An empty id adds neither id nor title; a non-numeric id or a failed load is swallowed,
        // leaving the id with no title.
        if (!TextUtils.isEmpty(attachmentIdString)) {
            properties.put(mContext.getString(R.string.property_av_id), attachmentIdString);
            try {
                AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(mContext, Integer.parseInt(attachmentIdString));
                Debug.v("attachmentAsset: %s", attachmentAsset);
                if (attachmentAsset != null) {
                    properties.put(mContext.getString(R.string.property_av_title), attachmentAsset.getName());
                }
            } catch (final Exception ignored) {}
        }
        return properties;
    }

    /**
     * Runs on the executor thread and assembles the page in a fixed order: template head or
     * wrapper, click handlers, math, extra head scripts and styles, strike-through, stored
     * highlights. It then stores the HTML string and posts the load to the UI handler.
     */
    private void applyContentDocument(@NonNull final Document document, int textFontWeight) {
        Debug.v();
        Document doc = document;
        // A document that has no html, head or body is treated as a bare fragment and placed into
        // the default template's body. Otherwise the template's head content (viewport meta and
        // font css) is inserted at the start of the document's head.
        if (document.html() == null && document.head() == null && document.body() == null) {
            // The original document is appended as a node, so all its content ends up inside the
            // template's body.
            doc = Utils.createJsoupDocument(createDefaultHtmlTemplate(mFontFamilyResourceId));
            doc.body().appendChild(document);
        } else {
            // A style element anywhere in the document counts; when there is none, one is added to
            // the head, so the check below passes whenever the head exists.
            Element style = document.select("style").first();
            if (style == null) {
                document.head().appendElement("style");
                style = document.select("style").first();
            }
            if (style != null) {
                // Insert the template's meta and fonts/css ahead of the existing head content
                document.head().insertChildren(0, Utils.createJsoupDocument(createDefaultHtmlTemplate(mFontFamilyResourceId)).head().childNodes());
            }
        }
        // Runs after the template step so the onClickStopPropagate script goes into the final head
        // and the body onClick onto the final body.
        doc = setClickListeners(doc);
        // MathJax is only needed when a math element has no cached image to replace it
        boolean mathmlSupport = false;
        // Stops at the first math element without a usable cached image: from then on MathJax is
        // loaded and renders that element and any after it, while earlier ones stay replaced by
        // their colored images.
        final Elements maths = doc.getElementsByTag("math");
        if (maths.size() > 0) {
            for (final Element element : maths) {
                boolean replaced = false;
                // The cache is keyed by a hash computed from the element's full markup.
                final String hash = MathmlUtils.getMD5Hash(element.toString());
                if (hash != null) {
                    // One query per math element; the cursor is closed after each, whether or not
                    // a row was found.
                    final Cursor cursor = mContext.getContentResolver().query(DatabaseContract.MathmlImages.buildMathmlImageUri(hash), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            final int contentColumnIndex = cursor.getColumnIndex("content");
                            if (contentColumnIndex != -1) {
                                final String content = cursor.getString(contentColumnIndex);
                                final String coloredContent = MathmlUtils.getColoredImage(content, mTextColorString);
                                // An empty result from getColoredImage counts as a miss, so
                                // MathJax handles that element instead.
                                if (!TextUtils.isEmpty(coloredContent)) {
                                    element.replaceWith(new DataNode(coloredContent));
                                    replaced = true;
                                }
                            }
                        }
                        cursor.close();
                    }
                }
                if (!replaced) {
                    mathmlSupport = true;
                    break;
                }
            }
        }
        // Order matters, since among rules of equal importance and specificity the later block
        // wins: theme CSS, then the optional font weight, then the !important color override,
        // which therefore beats matching !important rules in the theme CSS.
        final Element head = doc.head();
        if (head != null) {
            if (mathmlSupport) {
                head.appendChild(new DataNode(JS_MATHML_SUPPORT));
            }
            if (mSyncableAsset != null) {
                head.appendChild(new DataNode(JS_HIGHLIGHTER));
            }
            // A null theme CSS still adds an empty style element.
            if (!mExcludeCmsCss) {
                String css = App.getInstance(mContext).getThemeContentCss();
                if (css == null) {
                    css = "";
                }
                head.appendChild(new Element("style").append(css));
            }
            if (textFontWeight != 0) {
                head.appendChild(new DataNode(String.format(CSS_FONT_WEIGHT, textFontWeight)));
            }
            if (mStyleOverrideEnabled) {
                // Masks off the alpha byte and prints six hex digits: a color int 0xFF1A2B3C
                // becomes #1A2B3C, used for odd table rows.
                final String cssBgColor = "#" + String.format("%06X", (0xFFFFFF & mContext.getColor(R.color.day_night_brand_background_primary)));
                // The override string has nine %s slots: eight for the text color (body, p, styled
                // p, span, table, td, div and links) and the last for the row background, so eight
                // copies come before the background entry. A null text color is formatted as the
                // text null.
                ArrayList<String> cssOverrideArgs = new ArrayList<>(Collections.nCopies(8, mTextColorString));
                cssOverrideArgs.add(cssBgColor);
                head.appendChild(new DataNode(String.format(Locale.US, CSS_HTML_STYLE_OVERRIDE, cssOverrideArgs.toArray())));
            }
        }
        // Wraps each element directly under the body in its own s element; bare text nodes
        // directly under the body are not wrapped.
        if (bStrikeThrough) {
            doc.body().children().wrap("<s></s>");
        }
        if (mSyncableAsset != null) {
            // Maps each data-highlightable-id value to the highlights stored for the asset.
            HashMap<String, ArrayList<HighlightState>> highlights = AssetHelper.loadHighlightStatesForHighlightableAsset(mContext.getContentResolver(), null, mSyncableAsset);
            final Element body = doc.body();
            // jsoup's attribute search includes the body itself, so this id makes the whole body
            // one highlightable section.
            if (mHighlightAttributeId != null) {
                body.attr("data-highlightable-id", mHighlightAttributeId);
            }
            final Elements elements = body.getElementsByAttribute("data-highlightable-id");
            for (Element e : elements) {
                ArrayList<HighlightState> text = highlights.get(e.attr("data-highlightable-id"));
                // Sections with no stored highlights get no data-highlights attribute.
                if (text == null) {
                    continue;
                }
                e.attr("data-highlights", HighlightState.toHighlighterJson(text));
            }
            // Placed before the first script already in the body, or at its end when there is
            // none, so Highlighter.init runs before any body script.
            final Elements scripts = body.getElementsByTag("script");
            if (scripts.size() != 0) {
                scripts.first().before(JS_RESTORE_HIGHLIGHTS);
            } else {
                body.append(JS_RESTORE_HIGHLIGHTS);
            }
        }
        // Saved before the post so reloadContent, running on the UI thread, loads the finished
        // page.
        mContent = doc.toString();
        // Copied into a final local so the lambda can capture it; true means MathJax was added.
        final boolean useMathmlFallback = mathmlSupport;
        mHandler.post(() -> reloadContent(useMathmlFallback));
    }

    /**
     * Adds JavaScript handlers as attributes and returns the same document. Images, annotation
     * spans, video and audio call onClickStopPropagate, so their taps do not also trigger the
     * body's Android.onClick.
     */
    private Document setClickListeners(@NonNull final Document document) {
        Debug.v("Document: %s", document);
        final Element body = document.body();
        if (body != null) {
            body.attr("onClick", "Android.onClick()");
        }
        final Element head = document.head();
        if (head != null) {
            head.appendChild(new DataNode(JS_ONCLICK));
        }
        {
            // Boolean.parseBoolean accepts only true, ignoring case; any other value, or no
            // attribute, leaves the image clickable. The tap sends the image's resolved src as
            // data.
            final Elements elements = document.getElementsByTag("img");
            for (final Element element : elements) {
                if (!Boolean.parseBoolean(element.attr("data-hlt-ignore"))) { // if click disabled from asset, ignore
                    element.attr("onClick", "onClickStopPropagate(event, '" + DataType.IMAGE + "', this.src)");
                }
                Debug.v("element: %s", element);
            }
        }
        {
            // Matches spans whose class attribute is exactly annotation; a span with more than
            // that one class is not matched. The tap sends the span's data-id and its text.
            final Elements elements = document.select("span[class=annotation]");
            for (final Element element : elements) {
                if (!Boolean.parseBoolean(element.attr("data-hlt-ignore"))) { // if click disabled from asset, ignore
                    element.attr("onClick", "onClickStopPropagate(event, '" + DataType.ANNOTATION + "', getAttribute('data-id'), this.textContent)");
                }
                Debug.v("element: %s", element);
            }
        }
        {
            // Only the first source child supplies URL and attachment id; without one both are
            // empty. Play sends a start event, and pause or end each send a stop; a stop with no
            // pending start for that URL reports nothing.
            final Elements elements = document.getElementsByTag("video");
            for (final Element element : elements) {
                final Element srcElement = element.getElementsByTag("source").first();
                String url = "";
                String attachmentId = "";
                if (srcElement != null) {
                    url = srcElement.attr("src");
                    attachmentId = srcElement.attr("data-hlt-attachment-id");
                }
                // Escaped so a quote or other unusual character in the URL cannot end the
                // single-quoted literal in the handler.
                final String jsUrl = escapeJsString(url);
                final String jsAttachmentId = escapeJsString(attachmentId);
                element.attr("onPlay", "Android.onClickElement('" + DataType.VIDEO_PLAY + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                element.attr("onPause", "Android.onClickElement('" + DataType.VIDEO_STOP + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                element.attr("onEnded", "Android.onClickElement('" + DataType.VIDEO_STOP + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                // The click itself only stops propagation; on the Java side it is just logged.
                element.attr("onClick", "onClickStopPropagate(event, '" + DataType.VIDEO + "', '')");
            }
        }
        {
            // Same wiring as video, with the audio event types.
            final Elements elements = document.getElementsByTag("audio");
            for (final Element element : elements) {
                final Element srcElement = element.getElementsByTag("source").first();
                String url = "";
                String attachmentId = "";
                if (srcElement != null) {
                    url = srcElement.attr("src");
                    attachmentId = srcElement.attr("data-hlt-attachment-id");
                }
                final String jsUrl = escapeJsString(url);
                final String jsAttachmentId = escapeJsString(attachmentId);
                element.attr("onPlay", "Android.onClickElement('" + DataType.AUDIO_PLAY + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                element.attr("onPause", "Android.onClickElement('" + DataType.AUDIO_STOP + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                element.attr("onEnded", "Android.onClickElement('" + DataType.AUDIO_STOP + "', '" + jsUrl + "', '" + jsAttachmentId + "')");
                element.attr("onClick", "onClickStopPropagate(event, '" + DataType.AUDIO + "', '')");
            }
        }
        return document;
    }

    /**
     * Keeps ASCII letters and digits and the listed URL punctuation, and writes every other UTF-16
     * unit as a backslash-u escape of four hex digits. For a b'c, the letters stay while the space
     * and the apostrophe become the escapes 0020 and 0027, which a JavaScript string literal reads
     * back as the original text.
     */
    private static String escapeJsString(@NonNull final String value) {
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            // The c < 128 test sends non-ASCII letters such as é, which Character.isLetterOrDigit
            // accepts, to the escape branch instead, giving 00E9.
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
            } else if ("/:.-_?=&%#+,;~@!*()$".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * The base URL makes relative paths such as MathJax/MathJax.js and highlighter/highlighter.js
     * resolve into the app's assets; a null MIME type makes the WebView treat the data as
     * text/html.
     */
    private void loadContent(@NonNull final String content, final boolean useMathmlFallback) {
        Debug.v();
        useMathmlFallback(useMathmlFallback);
        loadDataWithBaseURL("file:///android_asset/", content, null, null, null);
    }

    /**
     * In the layout editor only the focus and dark-mode settings apply. The interface name Android
     * must match every Android call in the generated scripts.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(final Context context) {
        Debug.v();
        setFocusable(false);
        // Automatic darkening is turned off; the page's colors come from the injected CSS.
        setForceDarkAllowed(false);
        mContext = context;
        if (!isInEditMode()) {
            setWebChromeClient(new ChromeClient());
            setWebViewClient(new ContentWebView.WebClient());
            setBackgroundColor(Color.TRANSPARENT);
            setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WebSettings webSettings = getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            // File access lets the page load asset scripts and the android_res font files named in
            // the template.
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            // Every load bypasses the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            addJavascriptInterface(new ContentWebView.WebInterface(this), "Android");
        }
    }

    /**
     * True when the selection menu has something to offer: a highlightable asset or an available
     * Mira.
     */
    private boolean supportsActionMenu() {
        return (mSyncableAsset != null && mSyncableAsset.isHighlightable()) || Mira.isAvailable();
    }

    /**
     * Adds Highlight when the asset is highlightable, and Ask Mira when Mira is available and the
     * host activity is a BaseActivity that allows it; with neither, the menu stays empty.
     */
    private void addCreateHighlightActionMode(@NonNull final ActionMode mode, final Menu menu) {
        Debug.v();
        if (menu != null) {
            if (mSyncableAsset != null && mSyncableAsset.isHighlightable()) { // support highlighting
                final MenuItem highlightItem = menu.add(R.string.highlight);
                highlightItem.setOnMenuItemClickListener(new HighlightMenuItemListener(this, mode, 0));
            }
            if (Mira.isAvailable()) { // support mira highlighting
                final Activity activity = Utils.getActivity(mContext);
                if (activity instanceof BaseActivity && ((BaseActivity)activity).isMiraHighlightAvailable()) {
                    final MenuItem askMiraItem = menu.add(R.string.ask_mira);
                    askMiraItem.setOnMenuItemClickListener(new ContextMenuClickListener(this, activity, mode, 1));
                }
            }
        }
    }

    /**
     * Replaces the menu with Remove Highlight and Close items for the given id; clearing it first
     * drops anything already in it.
     */
    private void addRemoveHighlightActionMode(@NonNull final ActionMode mode, @NonNull final String id) {
        Debug.v(id);
        final Menu menu = mode.getMenu();
        if (menu != null) {
            menu.clear();
            final MenuItem removeHighlightItem = menu.add(R.string.remove_highlight);
            removeHighlightItem.setOnMenuItemClickListener(new ContextMenuClickListener(this, id, mode, 0));
            final MenuItem cancelItem = menu.add(R.string.close);
            cancelItem.setIcon(R.drawable.icon_close);
            cancelItem.setOnMenuItemClickListener(new ActionModeMenuListener(mode, 0));
        }
    }

    /**
     * Takes the JSON returned by Highlighter.createHighlight and saves only when an asset exists,
     * the JSON parses, the error code is 0 and the text is non-empty; otherwise it shows a toast.
     * The action mode is finished in every case.
     */
    private void onCreateHighlightResult(final ActionMode mode, final String jsonResult) {
        Debug.v("highlight: %s; highlightableAsset: %s", jsonResult, mSyncableAsset);
        final HighlightState highlightState = HighlightState.fromHighlighterJson(jsonResult);
        Debug.v("highlightState: %s", highlightState);
        if (mSyncableAsset != null && highlightState != null && highlightState.getJsErrorCode() == 0 && !TextUtils.isEmpty(highlightState.getHighlightText())) {
            AssetHelper.updateHighlight(mContext, highlightState, mSyncableAsset, false);
            trackAnalyticsEvent(R.string.event_highlighted_text);
        } else {
            int stringId = R.string.cannot_save_highlight;
            // error code 100: the selection spans multiple sections
            if (highlightState != null && highlightState.getJsErrorCode() == HighlightState.JS_MULTI_SECTION_ERROR) {
                stringId = R.string.cannot_highlight_multiple_sections;
            }
            Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT).show();
        }
        mode.finish();
    }

    /**
     * Unlike creation, checks no error code. highlightErrorAlert is true on the menu path and
     * false when the page asks for the removal, so only the menu path shows a toast on failure.
     */
    private void deleteHighlight(final String jsonResult, boolean highlightErrorAlert) {
        Debug.v("Highlight to delete: %s", jsonResult);
        final HighlightState highlightState = HighlightState.fromHighlighterJson(jsonResult);
        if (mSyncableAsset != null && highlightState != null && !TextUtils.isEmpty(highlightState.getHighlightText())) {
            AssetHelper.updateHighlight(mContext, highlightState, mSyncableAsset, true);
            trackAnalyticsEvent(R.string.event_remove_highlighted_text);
        } else if (highlightErrorAlert) {
            Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_highlight), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value arrives JSON-encoded: a selection of cell wall comes as that text inside quotes,
     * and the substring drops them. The string null and results of two characters or fewer, such
     * as an empty quoted string, are ignored. The activity is cast to BaseActivity, so callers
     * must pass one.
     */
    private void onMiraHighlightResult(final Activity activity, final String result) {
        if (result != null && !result.equals("null") && result.length() > 2) {
            // highlight includes quotes, remove them with substring
            final String selectedText = result.substring(1, result.length() - 1);
            Debug.v("Selected text for Mira: %s", selectedText);
            ((BaseActivity)activity).submitMiraHighlight(selectedText);
            // Clears the page selection only after the text has been handed over.
            evaluateJavascript(JS_MIRA_HIGHLIGHT_REMOVE, null);
        }
    }

    private void trackAnalyticsEvent(@StringRes final int eventNameStringId) {
        trackAnalyticsEvent(eventNameStringId, null);
    }

    /**
     * Merges the event's properties with mProperties, which win on duplicate keys. Media events
     * are recognized by a Time Start or Time End key; any other event is sent at once with the
     * asset id and type added.
     */
    private void trackAnalyticsEvent(@StringRes final int eventNameStringId, @Nullable final HashMap<String, String> properties) {
        Debug.v();
        final HashMap<String, String> mergedProperties = new HashMap<>();
        if (properties != null) {
            mergedProperties.putAll(properties);
        }
        if (mProperties != null) {
            mergedProperties.putAll(mProperties);
        }
        boolean mediaEventStart = false;
        boolean mediaEventEnd = false;
        String mediaName = null;
        if (properties != null) {
            mediaEventStart = properties.containsKey(PROPERTY_TIME_START);
            mediaEventEnd = properties.containsKey(PROPERTY_TIME_END);
            mediaName = properties.get(mContext.getString(R.string.property_media_name));
        }
        Debug.v("mediaEventStart: %b, mediaEventEnd: %b, mediaUrl: %s", mediaEventStart, mediaEventEnd, mediaName);
        if (mediaEventStart || mediaEventEnd) {
            if (mSyncableAsset != null) {
                mergedProperties.put(mContext.getString(R.string.property_av_resource_id), String.valueOf(mSyncableAsset.getId()));
                mergedProperties.put(mContext.getString(R.string.property_av_resource_type), mSyncableAsset.getType());
            }
            // Stored under the media URL so the matching stop can find it; a second play of the
            // same URL before a stop replaces the first. The copy that is sent drops Media Type
            // and Time Start, which stay in the stored map for the end calculation.
            if (mediaEventStart) {
                SparseArray<HashMap<String, String>> mediaEventSparseArray = new SparseArray<>();
                mediaEventSparseArray.append(eventNameStringId, mergedProperties);
                mMediaEvents.put(mediaName, mediaEventSparseArray);
                HashMap<String, String> startProperties = new HashMap<>(mergedProperties);
                startProperties.remove(ContentWebView.PROPERTY_MEDIA_TYPE);
                startProperties.remove(ContentWebView.PROPERTY_TIME_START);
                Analytics.trackEvent(mContext, mContext.getString(eventNameStringId), startProperties);
            }
            // The stop's own merged properties are not sent; the stored start properties are, with
            // the playback time added. The end time is removed from the caller's map.
            if (mediaEventEnd) {
                SparseArray<HashMap<String, String>> startMediaEvent = mMediaEvents.remove(mediaName);
                String endTime = properties.remove(PROPERTY_TIME_END);
                long timeEventEnd = (endTime != null) ? Long.parseLong(endTime) : 0;
                trackMediaEndEvent(eventNameStringId, startMediaEvent, timeEventEnd);
            }
        } else {
            if (mSyncableAsset != null) {
                mergedProperties.put(mContext.getString(R.string.property_asset_id), String.valueOf(mSyncableAsset.getId()));
                mergedProperties.put(mContext.getString(R.string.property_asset_type), mSyncableAsset.getType());
            }
            Analytics.trackEvent(mContext, mContext.getString(eventNameStringId), mergedProperties);
        }
    }

    /**
     * Reads the single entry a start event creates. With both times positive the duration is in
     * whole seconds: start 10000 and end 73500 give 63. The event is sent under the given id,
     * normally the ended event, but carries the start's properties.
     */
    private void trackMediaEndEvent(@StringRes final int eventNameStringId, @Nullable SparseArray<HashMap<String, String>> mediaEvent, long timeEventEnd) {
        Debug.v("eventResId: %s, mediaEvent: %s", eventNameStringId, mediaEvent);
        if (mediaEvent != null) {
            int key = mediaEvent.keyAt(0);
            HashMap<String, String> mediaProperties = mediaEvent.get(key);
            String timeEventStartString = mediaProperties.remove(PROPERTY_TIME_START);
            long timeEventStart = (timeEventStartString != null) ? Long.parseLong(timeEventStartString) : 0;
            Debug.v("eventTimeStart: %s, eventTimeEnd: %s", timeEventStart, timeEventEnd);
            // If either time is missing, no duration is added and Media Type stays in the
            // properties sent.
            if (timeEventStart > 0 && timeEventEnd > 0) {
                long mediaPlaybackTime = (timeEventEnd - timeEventStart) / 1000; // ms to seconds
                Debug.v("mediaPlaybackTime: %d", mediaPlaybackTime);
                String mediaType = mediaProperties.remove(ContentWebView.PROPERTY_MEDIA_TYPE);
                Debug.v("mediaType: %s", mediaType);
                if (mediaType != null) {
                    switch (mediaType) {
                        case ContentWebView.PROPERTY_MEDIA_AUDIO:
                            mediaProperties.put(mContext.getString(R.string.property_time_spent_listening), String.valueOf(mediaPlaybackTime));
                            break;
                        case ContentWebView.PROPERTY_MEDIA_VIDEO:
                            mediaProperties.put(mContext.getString(R.string.property_time_spent_viewing), String.valueOf(mediaPlaybackTime));
                            break;
                    }
                }
            }
            Analytics.trackEvent(mContext, mContext.getString(eventNameStringId), mediaEvent.get(key));
        }
    }

    /**
     * Each play still pending is closed with the current time as its end, so an unfinished track
     * still reports time spent; then the WebView is destroyed.
     */
    @Override
    public void destroy() {
        Debug.v();
        Iterator<String> iterator = mMediaEvents.keySet().iterator();
        while (iterator.hasNext()) {
            String mediaUrl = iterator.next();
            SparseArray<HashMap<String, String>> mediaEvent = mMediaEvents.get(mediaUrl);
            // Removed through the iterator so the map can shrink while it is being walked.
            iterator.remove();
            if (mediaEvent != null) {
                // Only entries created by the viewed-track event are reported; any other entry is
                // dropped.
                int key = mediaEvent.keyAt(0);
                if (key == R.string.event_viewed_av_track) {
                    // update the time at when the view was destroyed
                    trackMediaEndEvent(R.string.event_ended_av_track, mediaEvent, System.currentTimeMillis());
                }
            }
        }
        super.destroy();
    }

    /**
     * Hands HTML5 fullscreen video to the host BaseActivity; under any other activity, enter and
     * exit requests are ignored.
     */
    public class ChromeClient extends WebChromeClient {
        private ChromeClient() {}

        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onHideCustomView() {
            Debug.v();
            Activity activity = Utils.getActivity(mContext);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideHTML5FullscreenVideo();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Debug.v();
            Activity activity = Utils.getActivity(mContext);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showHTML5FullscreenVideo(view, callback);
            }
        }
    }

    public class WebClient extends WebViewClient {
        private WebClient() {}

        /**
         * Assumes a height listener is set; onPageFinished schedules this only when one is.
         */
        private void reportContentHeight(WebView view) {
            mOnContentHeightChangedListener.onHeightChanged(view.getMeasuredHeight());
        }

        /**
         * Shows the view as soon as the new page can first be drawn, before loading fully
         * finishes.
         */
        @Override
        public void onPageCommitVisible(@NonNull WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Debug.v();
            view.setVisibility(View.VISIBLE);
        }

        /**
         * The show-more script is injected after every load because each setContent replaces the
         * whole page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Inject dynamic "show more" button JavaScript
            evaluateJavascript(JS_ON_SHOW_MORE_CLICK, null);

            view.setVisibility(View.VISIBLE);
            if (mOnContentHeightChangedListener != null) {
                // allow some slight delay in calculating the height of the content inside the WebView
                view.postDelayed(new DeferredActionRunnable(view, 0, this), 100);
            }
        }

        /**
         * Always returns true, so the WebView never follows a link itself. A URI that maps to a
         * navigation item opens in the app, a mailto link starts the email intent, and anything
         * else opens in Custom Tabs; with no activity, every link goes to Custom Tabs.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            Debug.v("url: %s", uri.toString());
            final Context context = webView.getContext();
            final Activity activity = Utils.getActivity(context);
            final NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromUri(context, uri);
            Debug.v("navigationItemAsset: %s", navigationItemAsset);
            if (activity != null && navigationItemAsset != null) {
                FragmentFactory.startDeeplinkNavigationItem(activity, navigationItemAsset);
            } else if (activity != null && "mailto".equalsIgnoreCase(uri.getScheme())) {
                new Utils.SupportEmailIntentBuilder(activity).setUri(uri).startIntent();
            } else {
                Utils.openUrlInCustomTabs(context, uri.toString(), mContext.getString(R.string.value_web_view));
            }
            return true;
        }

        public static void reportContentHeight(WebClient owner, WebView view) {
            owner.reportContentHeight(view);
        }
    }

    /**
     * Exposed to page scripts as Android. Its JavascriptInterface methods run off the UI thread,
     * so UI work is posted to mHandler or to the view; the static dispatch methods forward to the
     * private handlers.
     */
    public class WebInterface {
        private final WebView webView;

        public WebInterface(WebView webView) {
            this.webView = webView;
        }

        /**
         * Posts only when a click listener is set.
         */
        @JavascriptInterface
        public void onClick() {
            Debug.v();
            if (mOnClickListener != null) {
                mHandler.post(new WebInterfaceRunnable(this, 1));
            }
        }

        private void clickContent() {
            mOnClickListener.onClick(webView);
        }

        /**
         * Highlight-template taps and cloze taps both end in WebViewCallback.onValueSelected,
         * posted with different codes; nothing is posted when no callback is set.
         */
        @JavascriptInterface
        public void onClickHighlight(@Nullable String value) {
            Debug.v("value: %s", value);
            if (mWebViewCallback != null) {
                mHandler.post(new WebInterfaceTextRunnable(this, value, 1));
            }
        }

        private void highlightValueSelected(String value) {
            mWebViewCallback.onValueSelected(value);
        }

        @JavascriptInterface
        public void onClickClozeDropdown(@Nullable String value) {
            Debug.v("value: %s", value);
            if (mWebViewCallback != null) {
                mHandler.post(new WebInterfaceTextRunnable(this, value, 0));
            }
        }

        private void clozeValueSelected(String value) {
            mWebViewCallback.onValueSelected(value);
        }

        /**
         * Called from the MathJax queue once rendering completes; posts to the view itself rather
         * than to the shared handler.
         */
        @JavascriptInterface
        public void onMathJaxRenderCompleted() {
            Debug.v();
            if (webView != null) {
                webView.post(new WebInterfaceRunnable(this, 0));
            }
        }

        private void makeWebViewVisible() {
            webView.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the bridge thread. Play and stop calls are tracked right here, with data as the
         * media URL and textContent as the attachment id; image, highlight, annotation and
         * show-more taps are posted to the UI thread; plain audio and video taps are only logged.
         */
        @JavascriptInterface
        public void onClickElement(final String type, final String data, final String textContent) {
            Debug.v("type: %s, data: %s, textContent: %s", type, data, textContent);
            switch (type) {
            case DataType.AUDIO:
                Debug.v("onAudioClick");
                break;
            case DataType.AUDIO_PLAY:
                Debug.v("onAudioPlay url: %s", data);
                trackAnalyticsEvent(R.string.event_viewed_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_AUDIO, PROPERTY_TIME_START));
                break;
            case DataType.AUDIO_STOP:
                Debug.v("onAudioStop url: %s", data);
                trackAnalyticsEvent(R.string.event_ended_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_AUDIO, PROPERTY_TIME_END));
                break;
            case DataType.VIDEO:
                Debug.v("onVideoClick");
                break;
            case DataType.VIDEO_PLAY:
                Debug.v("onVideoPlay url: %s", data);
                trackAnalyticsEvent(R.string.event_viewed_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_VIDEO, PROPERTY_TIME_START));
                break;
            case DataType.VIDEO_STOP:
                Debug.v("onVideoStop url: %s", data);
                trackAnalyticsEvent(R.string.event_ended_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_VIDEO, PROPERTY_TIME_END));
                break;
            // Checked when the tap arrives, so disableImageClick affects a page already shown.
            case DataType.IMAGE:
                Debug.v("imageClickEnabled: %b, url: %s", mImageClickEnabled, data);
                if (mImageClickEnabled) {
                    mHandler.post(new WebInterfaceTextRunnable(this, data, 3));
                }
                break;
            // data is the highlight id from Highlighter.init's onClick; the tap is ignored with no
            // asset or an empty id.
            case DataType.HIGHLIGHT:
                if (mSyncableAsset != null && !TextUtils.isEmpty(data)) {
                    mHandler.post(new WebInterfaceTextRunnable(this, data, 2));
                }
                break;
            case DataType.ANNOTATION:
                // data is the span's data-id, parsed as an int; the annotation loads on this
                // bridge thread and only the overlay is posted. It appears only when the context
                // itself is a BaseActivity.
                AnnotationAsset annotation = AssetHelper.loadAnnotation(mContext.getContentResolver(), Integer.parseInt(data));
                Debug.v("annotation: %s", annotation);
                if (annotation != null && mContext instanceof BaseActivity) {
                    mHandler.post(() -> showAnnotationOverlay(annotation, textContent));
                }
                break;
            case DataType.SHOW_MORE:
                Debug.v("Clicked Show More button");
                if (mOnClickListener != null) {
                    // Post a click of a placeholder view carrying the "more" id
                    View dummyView = new View(mContext);
                    // The R.id.more id lets the click listener tell this tap from a plain content
                    // tap, which passes the web view.
                    dummyView.setId(R.id.more);
                    mHandler.post(new DeferredActionRunnable(dummyView, 2, this));
                }

                break;
            }
        }

        /**
         * Casts mContext directly; onClickElement checks that it is a BaseActivity before posting.
         */
        private void showAnnotationOverlay(AnnotationAsset annotationAsset, String textSelected) {
            ((BaseActivity)mContext).showAnnotationOverlay(annotationAsset, textSelected, mSyncableAsset);
        }

        private void clickView(View view) {
            mOnClickListener.onClick(view);
        }

        private void openImageFullscreen(String url) {
            Utils.openImageUrlInFullscreen(mContext, url);
        }

        /**
         * Called by page scripts to remove a highlight section; the post carries the section
         * string.
         */
        @JavascriptInterface
        public void removeHighlight(final String section) {
            mHandler.post(new WebInterfaceTextRunnable(this, section, 4));
        }

        /**
         * Opens a floating action mode on the activity holding only Remove Highlight and Close;
         * onGetContentRect anchors it at a zero-size rectangle at the last press point from
         * onTouchEvent.
         */
        private void showRemoveHighlightMenu(String highlightId) {
            ((BaseActivity)mContext).startActionMode(new ActionMode.Callback2() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    addRemoveHighlightActionMode(mode, highlightId);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                    super.onGetContentRect(mode, view, outRect);
                    outRect.set((int) mTouchX, (int) mTouchY, (int) mTouchX, (int) mTouchY);
                }
            }, ActionMode.TYPE_FLOATING);
        }

        public static void dispatchMathJaxRendered(WebInterface webInterface) {
            webInterface.makeWebViewVisible();
        }

        public static void dispatchClick(WebInterface webInterface) {
            webInterface.clickContent();
        }

        public static void dispatchClozeValue(WebInterface webInterface, String value) {
            webInterface.clozeValueSelected(value);
        }

        public static void dispatchHighlightClick(WebInterface webInterface, String value) {
            webInterface.highlightValueSelected(value);
        }

        public static void dispatchRemoveHighlight(WebInterface webInterface, String highlightId) {
            webInterface.showRemoveHighlightMenu(highlightId);
        }

        public static void dispatchOpenImage(WebInterface webInterface, String url) {
            webInterface.openImageFullscreen(url);
        }

        /**
         * Forwards to removeHighlightSection, which deletes the given highlight JSON and stays
         * silent on failure.
         */
        public static void dispatchElementClick(WebInterface webInterface, String section) {
            webInterface.removeHighlightSection(section);
        }

        private void removeHighlightSection(String section) {
            removeHighlightFromWebView(section);
        }

        public static void dispatchViewClick(WebInterface webInterface, View view) {
            webInterface.clickView(view);
        }
    }

    /**
     * Used for removals the page asks for, so failures show no toast.
     */
    private void removeHighlightFromWebView(String jsonResult) {
        deleteHighlight(jsonResult, false);
    }

    /**
     * Menu path: a failure shows a toast, and the action mode is closed afterwards either way.
     */
    private void onRemoveHighlightResult(final ActionMode mode, final String jsonResult) {
        deleteHighlight(jsonResult, true);
        mode.finish();
    }

    /**
     * Always loads the stored mContent, which is the last page built.
     */
    private void reloadContent(boolean useMathmlFallback) {
        Debug.v();
        loadContent(mContent, useMathmlFallback);
    }

    public static void onMiraHighlightResult(ContentWebView owner, Activity activity, String result) {
        owner.onMiraHighlightResult(activity, result);
    }

    public static void onCreateHighlightResult(ContentWebView owner, ActionMode mode, String jsonResult) {
        owner.onCreateHighlightResult(mode, jsonResult);
    }

    public static void onRemoveHighlightResult(ContentWebView owner, ActionMode mode, String jsonResult) {
        owner.onRemoveHighlightResult(mode, jsonResult);
    }

    /**
     * Closes the menu without changing anything; returning true marks the click handled.
     */
    public static boolean onCloseHighlightMenuItemClicked(ActionMode mode, MenuItem item) {
        mode.finish();
        return true;
    }

    /**
     * The action mode is left open here; onRemoveHighlightResult finishes it after deleting.
     */
    public static boolean onRemoveHighlightItemClicked(ContentWebView webView, String highlightId, ActionMode mode, MenuItem item) {
        // delete highlight text from JS webview
        webView.evaluateJavascript(String.format(JS_REMOVE_HIGHLIGHT, highlightId), new WebViewValueCallback(webView, mode, 0));
        return true;
    }

    /**
     * Finishes the menu right after starting the script, without waiting for its result.
     */
    public static boolean onAskMiraItemClicked(ContentWebView webView, BaseActivity activity, ActionMode mode, MenuItem item) {
        webView.evaluateJavascript(JS_MIRA_HIGHLIGHT_CREATE, new WebViewValueCallback(webView, activity, 2));
        mode.finish();
        return true;
    }

    /**
     * Leaves the action mode open; onCreateHighlightResult finishes it once the highlight JSON is
     * handled.
     */
    public static boolean onCreateHighlightItemClicked(ContentWebView webView, ActionMode mode, MenuItem item) {
        webView.evaluateJavascript(JS_CREATE_HIGHLIGHT, new WebViewValueCallback(webView, mode, 1));
        return true;
    }

    public static boolean consumeViewClick(View view) {
        // Long presses are swallowed, so the web view never starts its own text selection.
        return true;
    }
}
