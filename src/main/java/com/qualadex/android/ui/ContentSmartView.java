/*
 * Shows an HTML string either as a HighlightableTextView or as a ContentWebView, chosen on each
 * setContent call by whether a jsoup parse finds any rich element or attribute. Most styling
 * setters only store values that take effect on the next setContent. setMaxLines and
 * setOnClickListener also update the current child. The layout holds at most one child, at index
 * 0, which getRenderedView returns. Height changes reach the listener directly from the web view,
 * or through a posted runnable on the text path.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.Syncable;

import org.jsoup.nodes.Document;

public class ContentSmartView extends FrameLayout {
    /**
     * Raw HTML passed to the last setContent, with null stored as an empty string.
     */
    protected String mText;
    protected float mTextAlpha = 1.0f;
    /**
     * Size in pixels; the web view path converts it to scaled units.
     */
    protected int mTextSize;
    protected float mLineHeightMultiplier;
    /**
     * Form "#RRGGBB" for the web view, with the alpha byte dropped.
     */
    protected String mTextColorString;
    protected int mTextColorInt;
    /**
     * Integer.MAX_VALUE means no limit, which the web view path turns into WRAP_CONTENT.
     */
    protected int mMaxLines = Integer.MAX_VALUE;
    protected int mTextStyle;
    protected int mTextFontWeight;
    protected boolean bStrikeThrough;
    protected Context mContext;
    protected int mGravity;
    protected boolean bTextIsSelectable;
    /**
     * 0 means no font resource, so the text view keeps its default typeface.
     */
    @FontRes
    protected int mFontFamilyResourceId;
    protected String mHighlightAttributeId;
    private ContentWebView.OnContentHeightChangedListener mContentHeightListener;
    private View.OnClickListener mOnClickListener;
    private Syncable mSyncable;

    public ContentSmartView(Context context) {
        this(context, null);
    }

    public ContentSmartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debug.v();

        // Clickable by default, so onInterceptTouchEvent lets touches reach the child.
        setClickable(true);
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentSmartView);

            // Attributes the layout does not set fall back to these defaults: line spacing 1.2,
            // normal style and weight, no gravity, selectable text. Without attrs, the font
            // resource and highlight id keep 0 and null.
            mTextSize = a.getDimensionPixelSize(R.styleable.ContentSmartView_textSize, getResources().getDimensionPixelSize(R.dimen.text_smart_view_default));
            mLineHeightMultiplier = a.getFloat(R.styleable.ContentSmartView_android_lineSpacingMultiplier, 1.2f);
            mTextStyle = a.getInt(R.styleable.ContentSmartView_android_textStyle, Typeface.NORMAL);
            mTextFontWeight = a.getInt(R.styleable.ContentSmartView_android_textFontWeight, getResources().getInteger(R.integer.font_weight_normal));
            mTextColorInt = a.getColor(R.styleable.ContentSmartView_textColor, ContextCompat.getColor(mContext, R.color.mastery_text_900));
            mGravity = a.getInt(R.styleable.ContentSmartView_android_gravity, Gravity.NO_GRAVITY);
            mFontFamilyResourceId = a.getResourceId(R.styleable.ContentSmartView_android_fontFamily, 0);
            mHighlightAttributeId = a.getString(R.styleable.ContentSmartView_highlightAttributeId);
            bTextIsSelectable = a.getBoolean(R.styleable.ContentSmartView_android_textIsSelectable, true);

            a.recycle();
        } else {
            mTextColorInt = ContextCompat.getColor(context, R.color.mastery_text_900);
            mTextSize = getResources().getDimensionPixelSize(R.dimen.text_smart_view_default);
            mLineHeightMultiplier = 1.2f;
            mTextStyle = Typeface.NORMAL;
            mTextFontWeight = getResources().getInteger(R.integer.font_weight_normal);
            mGravity = Gravity.NO_GRAVITY;
            bTextIsSelectable = true;
        }
        // Derived once here so the web view path has a string color even if setTextColor is never
        // called.
        mTextColorString = convertIntColorToString(mTextColorInt);
    }

    /**
     * Returns true as soon as one selector matches; any element carrying a style or class
     * attribute also counts. For example, "<b>x</b>" matches nothing and renders as text, while
     * "<span>x</span>" goes to the web view.
     */
    public static boolean containsRichMedia(Document document) {
        Debug.v();

        // Any of the following elements or attributes count as rich media
        return !document.select("math").isEmpty() || !document.select("img").isEmpty()
                || !document.select("a").isEmpty() || !document.select("table").isEmpty()
                || !document.select("[style]").isEmpty() || !document.select("style").isEmpty()
                || !document.select("ol").isEmpty() || !document.select("ul").isEmpty()
                || !document.select("li").isEmpty() || !document.select("sup").isEmpty()
                || !document.select("sub").isEmpty() || !document.select("[class]").isEmpty()
                || !document.select("span").isEmpty() || !document.select("video").isEmpty()
                || !document.select("audio").isEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercept all touches while not clickable
        if (isClickable()) {
            // When setClickable(false) has been called, returning true keeps all touches in this
            // view, so links and selection in the child get none.
            return super.onInterceptTouchEvent(event);
        }

        return true;
    }

    private String convertIntColorToString(int colorInt) {
        // Masks off the alpha byte: a color of 0x80FF0000 becomes "#FF0000".
        String colorString = String.format("#%06X", (0xffffff & mTextColorInt));
        Debug.v("Int color: %d, String color: %s", colorInt, colorString);
        return colorString;
    }

    private void setupAsTextView(@Nullable Syncable syncable, @NonNull String text) {
        Debug.v();

        removeAllViews();

        // A new view is built on every call, so styling stored since the last setContent is
        // applied here.
        final HighlightableTextView textView = new HighlightableTextView(mContext, mHighlightAttributeId, bTextIsSelectable);

        textView.setTextColor(mTextColorInt);
        textView.setAlpha(mTextAlpha);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setMaxLines(mMaxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // An extra of 0 makes the spacing a pure multiplier of the font's line height.
        textView.setLineSpacing(0, mLineHeightMultiplier);
        // Whitespace is trimmed from the HTML source before conversion and, through Utils.trim,
        // from the converted result.
        textView.setText(Utils.trim(Html.fromHtml(text.trim(), Html.FROM_HTML_MODE_LEGACY)), syncable);
        textView.setGravity(mGravity);

        Typeface typeface = textView.getTypeface();

        if (mFontFamilyResourceId != 0) {
            typeface = ResourcesCompat.getFont(mContext, mFontFamilyResourceId);
        }

        // Italic only when the style is exactly ITALIC; BOLD_ITALIC does not equal it, so boldness
        // comes only from the weight.
        textView.setTypeface(Utils.createTypeface(typeface, mTextFontWeight, mTextStyle == Typeface.ITALIC));

        if (bStrikeThrough) {
            textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        textView.setOnClickListener(mOnClickListener);

        addView(textView);

        if (mContentHeightListener != null) {
            // Only scheduled when a listener exists. Posting delays the report until the new view
            // has had a chance to be measured.
            textView.post(new DeferredActionRunnable(textView, 1, this));
        }
    }

    private void setupAsWebView(@Nullable Syncable syncable, @NonNull Document document) {
        Debug.v();

        removeAllViews();

        final ContentWebView webView = new ContentWebView(mContext);

        // Must be added before setMaxLines, which reads the child's layout params through
        // getRenderedView.
        addView(webView);

        setMaxLines(mMaxLines);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        // Pixels to scaled units, truncated: 48 px at a scaled density of 3 gives 16.
        int textSize = (int) (mTextSize / scaledDensity);

        webView.setTextSize(textSize);
        webView.setTextColor(mTextColorString);
        webView.setAlpha(mTextAlpha);
        webView.setStrikeThrough(bStrikeThrough);
        webView.setHighlightAttributeId(mHighlightAttributeId);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFontFamilyResourceId(mFontFamilyResourceId);
        webView.setOnClickListener(mOnClickListener);
        webView.setOnContentHeightChangedListener(mContentHeightListener);
        // Content is set last, after all styling and listeners are in place.
        webView.setContent(syncable, null, document, mTextFontWeight);
    }

    public String getLoadedContent() {
        Debug.v();

        // Returns null if setContent has never run, because there is no child yet.
        View view = getRenderedView();

        if (view != null) {
            if (view instanceof ContentWebView) {
                return ((ContentWebView) view).getContent();
            } else {
                // The text view keeps no HTML of its own, so the saved source is returned instead.
                return mText;
            }
        } else {
            return null;
        }
    }

    @Nullable
    public View getRenderedView() {
        Debug.v();

        if (getChildCount() > 0) {
            return getChildAt(0);
        } else {
            return null;
        }
    }

    public Syncable getSyncable() {
        return mSyncable;
    }

    public String getText() {
        return mText;
    }

    public void setContent(@Nullable Syncable syncable, @Nullable String text)  {
        Debug.v(text);
        Debug.v("text: %s", text);

        // After the first call mText is never null.
        if (text == null) {
            text = "";
        }

        // Save text
        mText = text;

        mSyncable          = syncable;

        Document document = Utils.createJsoupDocument(text);
        boolean bRichMedia = containsRichMedia(document);
        Debug.v("Rich media: %b", bRichMedia);

        // Setup view
        if (bRichMedia) {
            // Rich content is rendered in a WebView
            setupAsWebView(mSyncable, document);
        } else {
            setupAsTextView(mSyncable, mText);
        }

        // The raw HTML string, tags included, becomes the accessibility description.
        setContentDescription(text);
    }

    public void setGravity(int gravity) {
        Debug.v(gravity);

        mGravity = gravity;
    }

    public void setLineHeightMultiplier(float multiplier) {
        Debug.v(multiplier);

        mLineHeightMultiplier = multiplier;
    }

    public void setMaxLines(int maxLines) {
        Debug.v("maxLines: %d", maxLines);

        mMaxLines = maxLines;

        View view = getRenderedView();

        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(mMaxLines);
        } else if (view instanceof ContentWebView) {
            FrameLayout.LayoutParams layoutParams   = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Estimates 1.365 times the text size per line: 40 px and 3 lines give 163.8,
            // truncated to 163. The cast assumes the FrameLayout params that addView gives the
            // child.
            layoutParams.height = (mMaxLines == Integer.MAX_VALUE ? LayoutParams.WRAP_CONTENT : (int) (((float) mTextSize) * 1.365f * ((float) mMaxLines)));
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Kept so views built by later setContent calls get it too. super is not called, so this
        // layout's own click listener stays unset.
        mOnClickListener = onClickListener;

        View view = getRenderedView();

        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setOnContentHeightChangedListener(@Nullable ContentWebView.OnContentHeightChangedListener listener) {
        mContentHeightListener = listener;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        Debug.v("strikeThrough: %b", strikeThrough);
        bStrikeThrough = strikeThrough;
    }

    public void setTextAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        Debug.v(alpha);

        mTextAlpha = alpha;
    }

    public void setTextColor(int textColor)  {
        Debug.v(textColor);

        mTextColorInt = textColor;
        mTextColorString = convertIntColorToString(mTextColorInt);
        Debug.v(mTextColorString);
    }

    public void setTextFontWeight(int textFontWeight) {
        Debug.v("textFontWeight: %s", textFontWeight);
        mTextFontWeight = textFontWeight;
    }

    public void setTextSize(int textSize) {
        Debug.v(textSize);

        // Save mTextSize
        mTextSize = textSize;
    }

    public static void notifyHeightChanged(ContentSmartView smartView, HighlightableTextView textView) {
        // Reports the text view's measured height, so it must run after measuring and only while a
        // listener is set.
        smartView.mContentHeightListener.onHeightChanged(textView.getMeasuredHeight());
    }
}
