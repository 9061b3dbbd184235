/*
 * Builds a configurable dialog that can show an icon, a title, a subtitle, up to three buttons and
 * a list of items, each shown only when configured. Builder gathers the settings and create()
 * writes the plain values into an arguments Bundle. Listeners and the context go straight into
 * fields. onCreate reads the Bundle back into fields, and onCreateDialog may first replace some of
 * those values from a JSON product var before inflating the layout and wiring clicks. Clicks reach
 * the private handlers through the static on*Clicked entry points, and show() adds the fragment to
 * the activity's fragment manager.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.GravityInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.ReviewDialogClickListener;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.ui.ContentSmartView;

/**
 * The purpose of this class is to provide a generic dialog fragment
 * which can be used throughout the app.
 * <br><br>
 * Intended to be built with its {@link Builder} class.
 * Shown by calling {@link #show()} with a {@link FragmentActivity}
 * context.
 */
public class CustomDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface {

    /**
     * Bundle keys; Builder.create() writes every one of them and onCreate() reads every one back,
     * so a new setting needs a key, a put and a get.
     */
    private static final String ARGS_CANCELABLE = "args_cancelable";
    private static final String ARGS_CLOSE_ICON_VISIBILITY = "args_close_icon_visibility";
    private static final String ARGS_EXPLICITLY_DISMISS_DIALOG = "args_explicitly_dismiss_dialog";
    private static final String ARGS_ICON = "args_icon";
    private static final String ARGS_ICON_HEIGHT_DIMEN = "args_icon_height_dimen";
    private static final String ARGS_ICON_URL = "args_icon_url";
    private static final String ARGS_ITEMS = "args_items";
    private static final String ARGS_NEGATIVE_BUTTON_TEXT = "args_negative_button_text";
    private static final String ARGS_NEUTRAL_BUTTON_TEXT = "args_neutral_button_text";
    private static final String ARGS_POSITIVE_BUTTON_TEXT = "args_positive_button_text";
    private static final String ARGS_PRODUCT_VAR_TYPE_ID = "args_product_var_type_id";
    private static final String ARGS_SUB_TITLE = "args_sub_title";
    private static final String ARGS_TEXT_GRAVITY = "args_text_gravity";
    private static final String ARGS_TITLE = "args_title";

    /**
     * Replaced from the arguments in onCreate, where the Builder's default of true is what
     * normally arrives.
     */
    private boolean mCancelable;
    /**
     * The initial true only matters when the fragment has no arguments; otherwise onCreate
     * overwrites it.
     */
    private boolean mCloseIconVisibility = true;
    /**
     * When true, button clicks call their listener but leave the dialog open, so the caller must
     * dismiss it; item clicks ignore this flag.
     */
    private boolean mExplicitlyDismissDialog;
    /**
     * Drawable resource id; 0 means none. It is used only when mIconUrl is empty.
     */
    private int mIcon;
    /**
     * Dimen resource id for the icon height; 0 keeps the layout's height. It is applied only on
     * the drawable path, not the URL path.
     */
    private int mIconHeightDimen;
    /**
     * String resource id whose text is the product var path; only values above 0 turn on the JSON
     * overrides.
     */
    private int mProductVarTypeId;
    /**
     * Applied to both title and subtitle; see onCreate for how its default works.
     */
    private int mTextGravity;
    private CharSequence mNegativeButtonText;
    private CharSequence mNeutralButtonText;
    private CharSequence mPositiveButtonText;
    private CharSequence mSubTitle;
    private CharSequence mTitle;
    private CharSequence[] mItems;
    /**
     * When non-empty this wins over mIcon, and a product var attachment can set it even if the
     * builder did not.
     */
    private String mIconUrl;
    /**
     * Button listeners are kept only in fields, not in the arguments Bundle.
     */
    private OnClickListener mNegativeButtonListener;
    private OnClickListener mNeutralButtonListener;
    private OnClickListener mPositiveButtonListener;
    private OnDialogCreatedListener mOnDialogCreatedListener;

    // Click listeners.

    public static void onCloseButtonClicked(CustomDialogFragment fragment, View view) {
        // Static entry points let a separate click listener object that holds the fragment reach
        // the private handlers.
        fragment.handleCloseButtonClick(view);
    }

    public static void onNegativeButtonClicked(CustomDialogFragment fragment, View view) {
        fragment.handleNegativeButtonClick(view);
    }

    public static void onNeutralButtonClicked(CustomDialogFragment fragment, View view) {
        fragment.handleNeutralButtonClick(view);
    }

    public static void onPositiveButtonClicked(CustomDialogFragment fragment, View view) {
        fragment.handlePositiveButtonClick(view);
    }

    public static void onItemClicked(CustomDialogFragment fragment, int pos, View view) {
        fragment.handleItemClick(pos, view);
    }

    // User click handlers.

    private void handleCloseButtonClick(View view) {
        // Simply dismiss the dialog.
        dismissAllowingStateLoss();
    }

    /**
     * The listener runs before any dismissal, so it still sees a live dialog and receives this
     * fragment as the DialogInterface.
     */
    private void handlePositiveButtonClick(View view) {
        if (mPositiveButtonListener != null) {
            // Allow the triggering view to handle the response.
            mPositiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }

        // With the default false, every positive click dismisses, even when no listener was given.
        if (!mExplicitlyDismissDialog) {
            // Dismiss the dialog unless explicitly not being dismissed as a result of the click.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same order as the positive handler: the listener first, then dismissal unless
     * mExplicitlyDismissDialog is set.
     */
    private void handleNegativeButtonClick(View view) {
        if (mNegativeButtonListener != null) {
            // Allow the triggering view to handle the response.
            mNegativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }

        if (!mExplicitlyDismissDialog) {
            // Dismiss the dialog unless explicitly not being dismissed as a result of the click.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same order as the positive handler, reporting BUTTON_NEUTRAL.
     */
    private void handleNeutralButtonClick(View view) {
        if (mNeutralButtonListener != null) {
            // Allow the triggering view to handle the response.
            mNeutralButtonListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
        }

        if (!mExplicitlyDismissDialog) {
            // Dismiss the dialog unless explicitly not being dismissed as a result of the click.
            dismissAllowingStateLoss();
        }
    }

    /**
     * pos is the item's index in mItems, passed on unchanged as the listener's "which" value.
     */
    private void handleItemClick(int pos, View view) {
        Debug.v();

        // mOnClickListener comes from the base class via Builder.setItems. With no listener an
        // item click does nothing at all, not even dismiss.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this, pos);
            dismissAllowingStateLoss();

        }
    }

    // Accessors.

    @Override
    public void cancel() {
        // Only logs; cancelling through this DialogInterface does not dismiss the fragment.
        Debug.v();
    }

    /**
     * Returns a plain String copy, so any spans are dropped; null when the button was never
     * configured. After onCreateDialog this reflects product var overrides.
     */
    public @Nullable String getNegativeButtonText() {
        return (mNegativeButtonText != null) ? mNegativeButtonText.toString() : null;
    }

    public @Nullable String getNeutralButtonText() {
        return (mNeutralButtonText != null) ? mNeutralButtonText.toString() : null;
    }

    public @Nullable String getPositiveButtonText() {
        return (mPositiveButtonText != null) ? mPositiveButtonText.toString() : null;
    }

    public @Nullable String getTitle() {
        return (mTitle != null) ? mTitle.toString() : null;
    }

    // Mutators.

    public static void setNegativeButtonListener(CustomDialogFragment fragment, OnClickListener listener) {
        // Static setters are used by Builder.create(); they replace any earlier listener, and null
        // simply disables the callback.
        fragment.mNegativeButtonListener = listener;
    }

    public static void setNeutralButtonListener(CustomDialogFragment fragment, OnClickListener listener) {
        fragment.mNeutralButtonListener = listener;
    }

    public static void setOnDialogCreatedListener(CustomDialogFragment fragment, OnDialogCreatedListener listener) {
        fragment.mOnDialogCreatedListener = listener;
    }

    public static void setPositiveButtonListener(CustomDialogFragment fragment, OnClickListener listener) {
        fragment.mPositiveButtonListener = listener;
    }

    // Handle persisted state on creation.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // With no arguments every field keeps its declared default. Missing keys read as 0, false
        // or null.
        Bundle args = getArguments();
        if (args != null) {
            // Did the calling code configure this dialog with any data?
            mIcon = args.getInt(ARGS_ICON);
            mIconHeightDimen = args.getInt(ARGS_ICON_HEIGHT_DIMEN);
            mIconUrl = args.getString(ARGS_ICON_URL);
            mTitle = args.getCharSequence(ARGS_TITLE);
            mSubTitle = args.getCharSequence(ARGS_SUB_TITLE);
            // Builder always writes this key (0 when setTextGravity was never called), so
            // Gravity.CENTER applies only to arguments that lack the key; a builder default of 0
            // is Gravity.NO_GRAVITY.
            mTextGravity = args.getInt(ARGS_TEXT_GRAVITY, Gravity.CENTER);
            mPositiveButtonText = args.getCharSequence(ARGS_POSITIVE_BUTTON_TEXT);
            mNegativeButtonText = args.getCharSequence(ARGS_NEGATIVE_BUTTON_TEXT);
            mNeutralButtonText = args.getCharSequence(ARGS_NEUTRAL_BUTTON_TEXT);
            mCancelable = args.getBoolean(ARGS_CANCELABLE);
            mExplicitlyDismissDialog = args.getBoolean(ARGS_EXPLICITLY_DISMISS_DIALOG);
            mCloseIconVisibility = args.getBoolean(ARGS_CLOSE_ICON_VISIBILITY);
            mProductVarTypeId = args.getInt(ARGS_PRODUCT_VAR_TYPE_ID);
            mItems = args.getCharSequenceArray(ARGS_ITEMS);
        }
    }

    /**
     * Assembles the dialog in a fixed order: apply product var overrides, configure the close
     * icon, icon, texts, buttons and items, then build the AlertDialog and notify the creation
     * listener. Overrides come first so that every later step sees them.
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Debug.v();

        // mContext must already be set, normally by Builder.create(); inflating with a null parent
        // leaves sizing to the dialog.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_custom_view, null);

        // Allow product vars to override default constructor properties
        if (mProductVarTypeId > 0) {
            // The string resource's text is used as the product var path.
            String resourcePath = getString(mProductVarTypeId);
            String json = AssetHelper.loadProductVar( mContext, resourcePath, null );
            Gson gson = new Gson();
            // Gson fills fields whose names match JSON keys, so {"title":"Hi"} sets only title and
            // leaves attachment_id at 0; a null json string gives a null result, which the check
            // below covers.
            DialogProductVar dialogProductVar = gson.fromJson(json, DialogProductVar.class);
            if( dialogProductVar != null ) {
                // icon
                AttachmentAsset asset = AssetHelper.loadAttachment( mContext, dialogProductVar.attachment_id );
                // Only a found attachment changes the icon; its URL then takes priority over any
                // drawable set in the builder.
                if( asset != null ) {
                    mIconUrl = asset.getLargeContentUrl();
                }

                // title text
                if( dialogProductVar.title != null ) {
                    // Each override applies only when its JSON value is non-null, so a product var
                    // can replace text but never hide an element the builder configured.
                    mTitle = dialogProductVar.title;
                }

                // subtitle / body text
                if( dialogProductVar.body_text != null ) {
                    mSubTitle = dialogProductVar.body_text;
                }

                // primary button text
                if( dialogProductVar.primary_button_text != null ) {
                    // Primary, secondary and tertiary map to the positive, negative and neutral
                    // buttons, while their listeners stay the ones from the builder.
                    mPositiveButtonText = dialogProductVar.primary_button_text;
                }

                // secondary button text
                if( dialogProductVar.secondary_button_text != null ) {
                    mNegativeButtonText = dialogProductVar.secondary_button_text;
                }

                // tertiary button text
                if( dialogProductVar.tertiary_button_text != null ) {
                    mNeutralButtonText = dialogProductVar.tertiary_button_text;
                }
            }
        }

        // Should the close icon be displayed?
        View closeIcon = view.findViewById(R.id.close_icon);
        // The close click dismisses without calling any button listener.
        if (mCloseIconVisibility) {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new CustomDialogClickListener(this, 0));
        } else {
            closeIcon.setVisibility(View.GONE);
        }

        // Is there a top-level icon provided?
        if (!TextUtils.isEmpty(mIconUrl) || mIcon != 0) {
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            iconView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mIconUrl)) {
                // Hide the dialog until this image is loaded
                view.setVisibility(View.INVISIBLE);

                // The view is shown again from both callbacks, so a failed load still reveals the
                // dialog, just without the image.
                Glide.with(mContext)
                    .load(mIconUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            showDialogView();
                            // Returning false lets Glide carry on and set the result or error into
                            // the ImageView itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            showDialogView();
                            return false;
                        }

                        private void showDialogView() {
                            // Show the dialog now that the image is either loaded or has failed to load.
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .into(iconView);
            } else {
                // Drawable path: the image is set right away and the view is never hidden.
                Drawable iconDrawable = ContextCompat.getDrawable(mContext, mIcon);
                iconView.setImageDrawable(iconDrawable);

                if (mIconHeightDimen != 0) {
                    // This changes the existing layout params in place before the view is
                    // attached, so no separate relayout call is needed.
                    iconView.getLayoutParams().height = getResources().getDimensionPixelSize(mIconHeightDimen);
                }
            }
        }

        // Is there a title and/or subtitle?
        if (mTitle != null) {
            ContentSmartView textView = (ContentSmartView) view.findViewById(R.id.title);
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(mTextGravity);
            // The title is passed as a String, so spans from a resource text are dropped here.
            textView.setContent(null, mTitle.toString());
        }

        if (mSubTitle != null) {
            ContentSmartView textView = (ContentSmartView) view.findViewById(R.id.subtitle);
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(mTextGravity);
            textView.setContent(null, mSubTitle.toString());
        }

        // Are there positive, negative and / or neutral buttons?
        if (mPositiveButtonText != null) {
            Button button = (Button) view.findViewById(R.id.button_positive);
            button.setVisibility(View.VISIBLE);
            button.setText(mPositiveButtonText);
            // Each button gets its own listener object, which carries this fragment to the
            // matching static entry point.
            button.setOnClickListener(new CustomDialogClickListener(this, 1));
        }

        if (mNegativeButtonText != null) {
            Button button = (Button) view.findViewById(R.id.button_negative);
            button.setVisibility(View.VISIBLE);
            button.setText(mNegativeButtonText);
            button.setOnClickListener(new CustomDialogClickListener(this, 2));
        }

        if (mNeutralButtonText != null) {
            Button button = (Button) view.findViewById(R.id.button_neutral);
            button.setVisibility(View.VISIBLE);
            button.setText(mNeutralButtonText);
            button.setOnClickListener(new CustomDialogClickListener(this, 3));
        }

        // Are there items/options to choose from?
        if (mItems != null) {
            ViewGroup itemsContainer = (ViewGroup) view.findViewById(R.id.items);
            itemsContainer.setVisibility(View.VISIBLE);

            // Add them all.
            for (int i = 0; i < mItems.length; i++) {
                // attachToRoot is false so each row is returned on its own, then it is added
                // explicitly below.
                View item = inflater.inflate(R.layout.dialog_custom_item, itemsContainer, false);
                TextView itemName = item.findViewById(R.id.item_name);

                itemName.setText(mItems[i]);

                // The listener carries index i, which handleItemClick passes on as the selected
                // position.
                itemName.setOnClickListener(new ReviewDialogClickListener(this, i, 1));

                itemsContainer.addView(item);
            }
        }

        // The AlertDialog holds only the custom view; its own title and buttons are never used.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        // Instantiate Dialog instance.
        Dialog dialog = builder.create();

        // Do not allow canceling if non-cancelable.
        dialog.setCancelable(mCancelable);
        // Outside touches follow the same flag, so a non-cancelable dialog can be closed only by a
        // button or item, or by the close icon.
        dialog.setCanceledOnTouchOutside(mCancelable);

        Window window = dialog.getWindow();

        // Use a transparent background for the dialog window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The fragment's flag is set as well as the dialog's so the two agree when DialogFragment
        // applies its own setting.
        setCancelable(mCancelable);

        // Was a listener provided to be notified about dialog creation?
        if (mOnDialogCreatedListener != null) {
            // Runs before the dialog is returned, so it has not yet been shown at this point.
            mOnDialogCreatedListener.onDialogCreated(this);
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // No-op. This is just to satisfy View.OnClickListener interface.
        // Individual handlers are assigned to each view.
    }

    /**
     * Adds the fragment by transaction instead of DialogFragment.show. mContext must be a
     * FragmentActivity, or the cast throws ClassCastException; if the activity is finishing,
     * nothing happens.
     */
    public void show() {
        Debug.v();
        FragmentActivity activity = (FragmentActivity) mContext;
        if (activity != null && !activity.isFinishing()) {
            // commitAllowingStateLoss lets this run after the activity saved its state. Each call
            // adds another fragment under the same tag.
            activity.getSupportFragmentManager()
                    .beginTransaction().add(this, "CustomDialogFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Shape of the product var JSON; the field names match the JSON keys exactly. A missing
     * attachment_id reads as 0, and a missing text field is null and so leaves the builder's value
     * in place.
     */
    public static class DialogProductVar {
        @Expose public int attachment_id;
        @Expose public String title;
        @Expose public String body_text;
        @Expose public String primary_button_text;
        @Expose public String secondary_button_text;
        @Expose public String tertiary_button_text;

        private DialogProductVar() {}
    }

    /**
     * Allows a listener to be notified about dialog creation.
     */
    public interface OnDialogCreatedListener {
        /**
         * This is called when dialog creation is complete.
         *
         * @param dialogFragment The dialog fragment instance.
         */
        void onDialogCreated(CustomDialogFragment dialogFragment);
    }

    /**
     * Allows a {@link CustomDialogFragment} to be built with its
     * corresponding properties.
     */
    public static class Builder {

        /**
         * Cancelable defaults to true here, and create() always passes it on, so a built dialog is
         * cancelable unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        private boolean mCloseIconVisibility = true;
        private boolean mExplicitlyDismissDialog;
        private int mIcon;
        private int mIconHeightDimen;
        private int mProductVarTypeId;
        private int mTextGravity;
        private CharSequence mNegativeButtonText;
        private CharSequence mNeutralButtonText;
        private CharSequence mPositiveButtonText;
        private CharSequence mSubTitle;
        private CharSequence mTitle;
        private CharSequence[] mItems;
        /**
         * Resolves resource ids in the setters and becomes the fragment's mContext; show() needs
         * it to be a FragmentActivity.
         */
        private final Context mContext;
        private String mIconUrl;
        private BaseDialogFragment.OnDismissListener mOnDismissListener;
        private OnClickListener mNegativeButtonListener;
        private OnClickListener mNeutralButtonListener;
        /**
         * Item listener, set only together with the items through setItems.
         */
        private OnClickListener mOnClickListener;
        private OnClickListener mPositiveButtonListener;
        private OnDialogCreatedListener mOnDialogCreatedListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Every setting is written to the Bundle, defaults included, so onCreate reads explicit
         * values rather than its own fallbacks. Listeners and the context are assigned directly
         * because they are not stored as arguments.
         */
        public CustomDialogFragment create() {
            // Construct the dialog fragment with the specified arguments.
            CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle args = new Bundle();

            args.putInt(ARGS_ICON, mIcon);
            args.putInt(ARGS_ICON_HEIGHT_DIMEN, mIconHeightDimen);
            args.putString(ARGS_ICON_URL, mIconUrl);
            args.putCharSequence(ARGS_TITLE, mTitle);
            args.putCharSequence(ARGS_SUB_TITLE, mSubTitle);
            args.putInt(ARGS_TEXT_GRAVITY, mTextGravity);
            args.putCharSequence(ARGS_POSITIVE_BUTTON_TEXT, mPositiveButtonText);
            args.putCharSequence(ARGS_NEGATIVE_BUTTON_TEXT, mNegativeButtonText);
            args.putCharSequence(ARGS_NEUTRAL_BUTTON_TEXT, mNeutralButtonText);
            args.putBoolean(ARGS_CANCELABLE, mCancelable);
            args.putBoolean(ARGS_EXPLICITLY_DISMISS_DIALOG, mExplicitlyDismissDialog);
            args.putBoolean(ARGS_CLOSE_ICON_VISIBILITY, mCloseIconVisibility);
            args.putInt(ARGS_PRODUCT_VAR_TYPE_ID, mProductVarTypeId);
            args.putCharSequenceArray(ARGS_ITEMS, mItems);

            dialog.setArguments(args);
            dialog.setOnDismissListener(mOnDismissListener);
            // Stored by the base class and read back as mOnClickListener when an item is clicked.
            dialog.setOnClickListener(mOnClickListener);

            // Store reference to listeners where supported.
            setPositiveButtonListener(dialog, mPositiveButtonListener);
            setNegativeButtonListener(dialog, mNegativeButtonListener);
            setNeutralButtonListener(dialog, mNeutralButtonListener);
            CustomDialogFragment.setOnDialogCreatedListener(dialog, mOnDialogCreatedListener);

            // Must be set before show() or onCreateDialog, which both read mContext.
            dialog.mContext = mContext;

            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setCloseIconVisibility(boolean closeIconVisibility) {
            this.mCloseIconVisibility = closeIconVisibility;
            return this;
        }

        public Builder setExplicitlyDismissDialog(boolean explicitlyDismissDialog) {
            this.mExplicitlyDismissDialog = explicitlyDismissDialog;
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            this.mIcon = icon;
            return this;
        }

        public Builder setIconHeight(@DimenRes int iconHeightDimen) {
            this.mIconHeightDimen = iconHeightDimen;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.mIconUrl = iconUrl;
            return this;
        }

        /**
         * Replaces any earlier items and item listener; the listener receives the clicked index.
         */
        public Builder setItems(@NonNull CharSequence[] items, OnClickListener listener) {
            this.mItems = items;
            this.mOnClickListener = listener;
            return this;
        }

        /**
         * Resolved at once with getText, which keeps spans; buttons show them through setText,
         * while title and subtitle lose them through toString.
         */
        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(@StringRes int textId, OnClickListener listener) {
            return setNeutralButton(mContext.getText(textId), listener);
        }

        public Builder setOnDismissListener(BaseDialogFragment.OnDismissListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnDialogCreatedListener(OnDialogCreatedListener listener) {
            this.mOnDialogCreatedListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        /**
         * Stores the resource id, not the path; the text is resolved and loaded in onCreateDialog.
         * 0 turns the overrides off.
         */
        public Builder setProductVarTypeId(@StringRes int productVarTypeResourceId) {
            this.mProductVarTypeId = productVarTypeResourceId;
            return this;
        }

        public Builder setSubTitle(@StringRes int messageId) {
            return setSubTitle(mContext.getText(messageId));
        }

        /**
         * Never calling this passes 0 to the fragment, not Gravity.CENTER.
         */
        public Builder setTextGravity(@GravityInt int textGravity) {
            this.mTextGravity = textGravity;
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        /**
         * Non-null text makes the button appear; the listener may be null, and a click still
         * dismisses unless explicit dismissal is on.
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            this.mNeutralButtonText = text;
            this.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * A null message hides the subtitle, unless a product var supplies body_text.
         */
        public Builder setSubTitle(CharSequence message) {
            this.mSubTitle = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }
    }
}
