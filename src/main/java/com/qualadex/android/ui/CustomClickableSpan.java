/*
 * A ClickableSpan that passes clicks to a View.OnClickListener and colors the link with a color
 * resource, floater_two unless another is given.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qualadex.android.R;

public class CustomClickableSpan extends ClickableSpan {

    private final Context mContext;
    @ColorRes
    private final int mLinkColor;
    private final View.OnClickListener mOnClickListener;

    public CustomClickableSpan(@NonNull Context context, @NonNull View.OnClickListener onClickListener) {
        this(context, R.color.floater_two, onClickListener);
    }

    public CustomClickableSpan(@NonNull Context context, @ColorRes int linkColor, @NonNull View.OnClickListener onClickListener) {
        super();

        mContext = context;
        mLinkColor = linkColor;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        mOnClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // linkColor is set before super, which paints the text in linkColor and underlines it. The
        // resource is resolved on every draw.
        textPaint.linkColor = ContextCompat.getColor(mContext, mLinkColor);
        super.updateDrawState(textPaint);
    }
}
