package com.qualadex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CardState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuizGroupingAsset;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Helper-class for common user interface logic.
 */
public class UiHelper {

    /**
     * Add the {@link AssetDescription} fields to the given {@link TextView} objects. This works
     * for any {@link AssetDescription} type.
     *
     * @param assetDescription the {@link AssetDescription} for the {@link TextView} objects
     * @param title the {@link TextView} for the {@link AssetDescription#getDisplayTitle()} (optional)
     * @param description the {@link TextView} for the {@link AssetDescription#getDisplayDescription()} (optional)
     */
    public static void addAssetDescription(@NonNull AssetDescription assetDescription,
            @Nullable TextView title, @Nullable TextView description) {
        // set the title and description texts
        addTitleAndDescription(assetDescription.getDisplayTitle(), assetDescription.getDisplayDescription(), title, description);
    }

    /**
     * Add the given title and description blurb to the view objects specified. If one of the objects
     * is null then it is skipped.
     *
     * @param titleText the title text to add optionally
     * @param descriptionText the description text to add
     * @param title the {@link TextView} for the {@code titleText}
     * @param description the {@link TextView} for the {@code descriptionText}
     */
    public static void addTitleAndDescription(@Nullable String titleText,
            @Nullable String descriptionText, @Nullable TextView title, @Nullable TextView description) {
        // set the modules name
        if (title != null) {
            title.setText(titleText);
        }

        // set the description
        if (description != null) {
            // The description is hidden first so that a reused view with empty new text does not
            // keep showing the old description.
            description.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(descriptionText)) {
                description.setText(Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY));
                description.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Add the given {@link AssetDescription} source details to the given views.
     *
     * @param context the context in use
     * @param assetDescription the {@link AssetDescription} with the source details to add
     * @param contentSourceHolder the parent {@link View} of the other views
     * @param contentSourceImage the {@link ImageView} for the image of the source
     * @param contentSourceText the {@link TextView} for the name of the source
     */
    public static void addContentSource(@NonNull Context context,
            @NonNull AssetDescription assetDescription,
            @NonNull View contentSourceHolder,
            @NonNull ImageView contentSourceImage,
            @NonNull TextView contentSourceText) {
        // hide the holder
        contentSourceHolder.setVisibility(View.GONE);

        // clear out the image
        Glide.with(context)
              .clear(contentSourceImage);
        // The request is cleared and the drawable reset before the source check, so a recycled
        // view never keeps the previous source image.
        contentSourceImage.setImageDrawable(null);

        // ensure we have a source
        if (!TextUtils.isEmpty(assetDescription.getContentSourceName())) {
            // set the image
            Glide.with(context)
              .load(assetDescription.getContentSourcePreviewUrl())
              .into(contentSourceImage);

            // set the text
            contentSourceText.setText(assetDescription.getContentSourceName());

            // show the holder
            contentSourceHolder.setVisibility(View.VISIBLE);

            // set the click listener to handle content source clicks
            final AssetDescription description = assetDescription;
            // The listener is only set when a source name exists; a reused holder without a source
            // keeps any earlier listener but is hidden.
            contentSourceHolder.setOnClickListener(view -> onContentSourceClick(description, context, view));
        }
    }

    /**
     * Appends the asset difficult level (like "Basic" or "Expert") to the
     * given {@link TextView}
     *
     * @param assetDescription The asset to get the difficult level form.
     * @param assetDifficultyText Where the level will be appended.
     */
    private static void appendAssetDifficultyLevel(@NonNull
                                                           AssetDescription assetDescription,
                                                   @NonNull
                                                           TextView assetDifficultyText) {
        final String difficultyLowerBoundLabel = assetDescription.getDifficultyLowerBoundLabel();

        if (!TextUtils.isEmpty(difficultyLowerBoundLabel)) {
            // The bullet separator is only added when the view already has text, so a difficulty
            // label alone appears without a leading bullet.
            assetDifficultyText.append((!TextUtils.isEmpty(assetDifficultyText.getText()) ? " • " : "")
                    + difficultyLowerBoundLabel);
        }
    }

    /**
     * Handle clicks for answer rationale expand.
     *
     * @param answerAsset the answer asset
     * @param context the Context in use
     * @param multipleChoiceAnswerHolder the {@link MultipleChoiceAnswerHolder} in use
     * @param view the View that was clicked
     */
    public static void onAnswerExpandClick(@NonNull final AnswerAsset answerAsset,
                                            @NonNull final Context context,
                                            @NonNull final MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                            @NonNull final View view) {
        handleAnswerExpandClick(answerAsset, context, multipleChoiceAnswerHolder, view);
    }

    /**
     * Handle clicks for the attachment bookmark button.
     *
     * @param context the {@link Context} in use
     * @param attachmentAsset the attachment asset
     * @param sourceAsset the source asset
     * @param view the View that was clicked
     */
    public static void onAttachmentBookmarkClick(@NonNull final Context context,
                                                 @NonNull final AttachmentAsset attachmentAsset,
                                                 @Nullable final BaseAsset sourceAsset,
                                                 @NonNull final View view) {
        // handle the bookmark click behavior
        handleAttachmentBookmarkClick(context, attachmentAsset, sourceAsset, view);
    }

    /**
     * Handle clicks for the content source image.
     *
     * @param assetDescription the {@link AssetDescription} with the content source
     * @param context the Context in use
     * @param view the View that was clicked
     */
    public static void onContentSourceClick(@NonNull final
                                                    AssetDescription assetDescription,
                                            @NonNull final Context context,
                                            @NonNull final View view) {
        handleContentSourceClick(assetDescription, context, view);
    }

    /**
     * Handle clicks for the topic bookmark button.
     *
     * @param context the {@link Context} in use
     * @param topicAsset the topic asset
     * @param sourceAsset the source asset
     * @param view the View that was clicked
     */
    public static void onTopicBookmarkClick(@NonNull final Context context,
                                            @NonNull final TopicAsset topicAsset,
                                            @Nullable final BaseAsset sourceAsset,
                                            @NonNull final View view) {
        // handle the bookmark click behavior
        handleTopicBookmarkClick(context, topicAsset, sourceAsset, view);
    }

    /**
     * Display the preview image for the {@link AttachmentAsset}; includes the correct image for
     * a fallback image.
     *
     * @param context the Context in use
     * @param imageView the {@link ImageView} to display the image
     * @param attachmentAsset the {@link AttachmentAsset} for the preview
     * @param fallbackImagePadding the padding to use for the fallback image
     */
    public static void displayAttachmentPreviewImage(@NonNull Context context, @NonNull ImageView imageView,
                                              @NonNull AttachmentAsset attachmentAsset,
                                              int fallbackImagePadding,
                                              @Nullable String imageIconDefaultUrl) {
        // get the fallback image resource
        int fallbackImageResource = 0;
        // A content type that matches none of the three media kinds leaves the fallback at 0,
        // meaning no placeholder drawable.
        if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
            fallbackImageResource = R.drawable.ic_asset_description_audio;
        } else if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
            fallbackImageResource = R.drawable.ic_asset_description_video;
        } else if (MediaHelper.isMediaTypeImage(attachmentAsset.getContentContentType())) {
            fallbackImageResource = R.drawable.ic_asset_description_image;
        }

        // display the image
        displayPreviewImage(context, imageView, attachmentAsset.getDisplayAttachmentUrl(),
                fallbackImageResource, fallbackImagePadding, imageIconDefaultUrl);
    }

    /**
     * Display the preview image for the {@link CardAsset}; includes the correct image for
     * featured image and fallback image.
     *
     * @param context the Context in use
     * @param imageView the {@link ImageView} to display the image
     * @param cardAsset the {@link CardAsset} for the preview
     * @param fallbackImagePadding the padding to use for the fallback image
     */
    public static void displayCardPreviewImage(@NonNull Context context, @NonNull ImageView imageView,
                                               @NonNull CardAsset cardAsset,
                                               int fallbackImagePadding, @Nullable String imageIconDefaultUrl) {
        // get the fallback image resource
        int fallbackImageResource = 0;
        switch (cardAsset.getAssetType()) {
            case "Attachment":
                // The cast relies on the card asset type string matching the wrapped asset class;
                // a mismatch throws ClassCastException.
                AttachmentAsset attachmentAsset = (AttachmentAsset) cardAsset.getAsset();
                if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
                    fallbackImageResource = R.drawable.ic_asset_description_audio;
                } else if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
                    fallbackImageResource = R.drawable.ic_asset_description_video;
                } else {
                    fallbackImageResource = R.drawable.ic_asset_description_image;
                }
                break;
            case "Topic":
                fallbackImageResource = R.drawable.ic_asset_description_topic;
                break;
            case "Deck":
                fallbackImageResource = R.drawable.ic_asset_description_series;
                break;
            case "Grouping":
                fallbackImageResource = R.drawable.ic_asset_description_ics;
                break;
            case "LearningModule":
                fallbackImageResource = R.drawable.ic_asset_description_lm;
                // Asset types not listed, such as categories, keep 0 and show no fallback
                // drawable.
                break;
        }

        // display the image
        displayPreviewImage(context, imageView, cardAsset.getFeaturedImageUrl(), fallbackImageResource, fallbackImagePadding, imageIconDefaultUrl);
    }

    /**
     * Display the preview image for the {@link DeckAsset}; includes the correct image for
     * a fallback image.
     *
     * @param context the Context in use
     * @param imageView the {@link ImageView} to display the image
     * @param deckAsset the {@link DeckAsset} for the preview
     * @param fallbackImagePadding the padding to use for the fallback image
     */
    public static void displayDeckPreviewImage(@NonNull Context context, @NonNull ImageView imageView,
                                               @NonNull DeckAsset deckAsset,
                                               int fallbackImagePadding, @Nullable String imageIconDefaultUrl) {
        int fallbackImageResource = R.drawable.ic_asset_description_series;

        // display the image
        displayPreviewImage(context, imageView, deckAsset.getDisplayAttachmentUrl(), fallbackImageResource, fallbackImagePadding, imageIconDefaultUrl);
    }

    /**
     * Display the preview image for the {@link TopicAsset}; includes the correct image for
     * a fallback image.
     *
     * @param context the Context in use
     * @param imageView the {@link ImageView} to display the image
     * @param topicAsset the {@link TopicAsset} for the preview
     * @param fallbackImagePadding the padding to use for the fallback image
     */
    public static void displayTopicPreviewImage(@NonNull Context context, @NonNull ImageView imageView,
                                                @NonNull TopicAsset topicAsset,
                                                int fallbackImagePadding, @Nullable String imageIconDefaultUrl) {
        int fallbackImageResource = R.drawable.ic_asset_description_topic;

        // display the image
        displayPreviewImage(context, imageView, topicAsset.getDisplayAttachmentUrl(), fallbackImageResource, fallbackImagePadding, imageIconDefaultUrl);
    }

    /**
     * Process the click on the content source.
     *
     * @param assetDescription The {@link AssetDescription} with the source
     * @param context the Context in use
     * @param view the View clicked
     */
    private static void handleContentSourceClick(@NonNull AssetDescription assetDescription,
            @NonNull Context context, @NonNull View view) {
        // create the internal navigation
        NavigationItemAsset sourceAsset = new NavigationItemAsset();
        sourceAsset.setName(assetDescription.getContentSourceName());
        sourceAsset.setNavigationDestination("internal_content_source");
        sourceAsset.setResourceId(assetDescription.getContentSourceId());

        // handle the click
        FragmentFactory.setFragment((Activity) context, sourceAsset);
    }

    /**
     * Process the bookmark click operation.
     * @param context the {@link Context} in use
     * @param attachmentAsset the asset of the click
     * @param view the view that was clicked
     */
    private static void handleAttachmentBookmarkClick(@NonNull Context context,
                                   @NonNull AttachmentAsset attachmentAsset,
                                   @Nullable BaseAsset sourceAsset,
                                   @NonNull View view) {
        // toggle the bookmark asset
        toggleBookmark(context, view, attachmentAsset, sourceAsset);
    }

    /**
     * Process the bookmark click operation.
     * @param context the {@link Context} in use
     * @param topicAsset the asset of the click
     * @param view the view that was clicked
     */
    private static void handleTopicBookmarkClick(@NonNull Context context,
                                                 @NonNull TopicAsset topicAsset,
                                                 @Nullable BaseAsset sourceAsset,
                                                 @NonNull View view) {
        // toggle the bookmark asset
        toggleBookmark(context, view, topicAsset, sourceAsset);
    }

    /**
     * Handle clicks for answer rationale expand.
     *
     * @param answerAsset the answer asset
     * @param context the Context in use
     * @param multipleChoiceAnswerHolder the view holder in use
     * @param view the View that was clicked
     */
    private static void handleAnswerExpandClick(@NonNull final AnswerAsset answerAsset,
                                                @NonNull final Context context,
                                                @NonNull final MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                                @NonNull final View view) {
        // The expanded flag is flipped before the visibility update, which reads the new value to
        // choose the direction of the animation.
        answerAsset.setExpanded(!answerAsset.isExpanded());
        setExpandedContentVisibility(context, multipleChoiceAnswerHolder, answerAsset, true);
        // The analytics event is only sent on expansion, not on collapse.
        if (answerAsset.isExpanded()) {
            // track the event with present answer
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(context.getString(R.string.property_asset_id), String.valueOf(answerAsset.getId()));
            attributes.put(context.getString(R.string.property_answer_choice), answerAsset.getText());
            Analytics.trackEvent(context, context.getString(R.string.event_expanded_answer_choice_rationale), attributes);
        }
    }

    /**
     * Convert the given minutes to an approximate time string.
     *
     * @param context the {@link Context} in use
     * @param amount time value which is to be converted
     * @return corresponding formatted time string
     */
    public static String minutesToApproximateTimeString(@NonNull Context context, int amount) {
        String timeString = context.getString(R.string.approx);
        // Minutes are split into hours and remainder: 125 gives 2 hours and 5 minutes; plural
        // strings are used above 1.
        int h = amount / 60;
        int m = amount % 60;

        if (h > 0) {
            timeString = timeString + h + context.getString(h > 1 ? R.string.approx_hrs : R.string.approx_hr);
        }

        if (m > 0) {
            // A space only goes between the two parts when both hours and minutes are shown.
            if (h >0) {
                timeString += " ";
            }
            timeString = timeString + m + context.getString(m > 1 ? R.string.approx_mins : R.string.approx_min);
        }

        // Zero or negative input leaves both parts at zero or below, so the approx prefix is
        // followed by the none string.
        if (h == 0 && m == 0) {
            return timeString + context.getString(R.string.approx_none);
        }
        return timeString;
    }

    /**
     * Display a bookmark state for attachment
     *
     * @param context The context on which bookmarking is executed.
     * @param bookmarkImage view that has the bookmark image
     * @param attachmentAsset attachment asset
     */
    public static void renderAttachmentBookmark(@NonNull Context context,
                                                  @NonNull View bookmarkImage,
                                                  @NonNull final AttachmentAsset attachmentAsset,
                                                  @NonNull final BaseAsset sourceAsset) {
        bookmarkImage.setVisibility(View.VISIBLE);
        bookmarkImage.setSelected(attachmentAsset.isBookmarked());
        bookmarkImage.setOnClickListener(new UiClickListener(context, 2, attachmentAsset, sourceAsset));
    }

    /**
     * Render attachment asset metadata.
     *
     * @param context the Context in use
     * @param attachmentAsset the {@link AttachmentAsset} with the dynamic content to render
     * @param progressView the ProgressBar that will show the progress state; it will be made visible
     *                     or invisible to show or hide the progress as needed
     * @param durationProgressView the text view displaying the duration progress of the attachment
     * @param iconView the {@link ImageView} that will show the icon for the asset type
     * @param showInProgress if the attachment is being started then display the "remaining time"
     *                       instead of just the duration
     * @param showAssetDifficultyLevel if the difficult level should be rendered under duration
     */
    public static void renderAttachmentMetaDataCardUI(@NonNull Context context,
                                                      @NonNull AttachmentAsset attachmentAsset,
                                                      @NonNull ProgressBar progressView,
                                                      @NonNull TextView durationProgressView,
                                                      @NonNull ImageView iconView,
                                                      boolean showInProgress,
                                                      boolean showAssetDifficultyLevel) {
		Debug.v();
        // render the progress bar
        boolean inProgress = renderProgressBar(attachmentAsset, progressView);

        // get the content type
        final String contentType = attachmentAsset.getContentContentType();
        Debug.v("contentType: %s", contentType);
        if (MediaHelper.isMediaTypeAudio(contentType)) {
			Debug.v("audio");
            // set the icon
            iconView.setImageResource(R.drawable.ic_asset_description_audio);

            // set the icon description
            iconView.setContentDescription("audio");

            // set the time
            String durationProgress = Utils.getAttachmentDurationProgressString(attachmentAsset);
            if (showInProgress && inProgress) {
                durationProgress = context.getString(R.string.x_remaining, durationProgress);
            }
            durationProgressView.setText(durationProgress);

            // show the time
            durationProgressView.setVisibility(View.VISIBLE);
        } else if (MediaHelper.isMediaTypeVideo(contentType)) {
			Debug.v("video");
            // set the icon
            iconView.setImageResource(R.drawable.ic_asset_description_video);

            // set the icon description
            iconView.setContentDescription("video");

            // set the time
            String durationProgress = Utils.getAttachmentDurationProgressString(attachmentAsset);
            if (showInProgress && inProgress) {
                durationProgress = context.getString(R.string.x_remaining, durationProgress);
            }
            durationProgressView.setText(durationProgress);

            // show the time
            durationProgressView.setVisibility(View.VISIBLE);
        } else if (MediaHelper.isMediaTypeImage(contentType)) {
			Debug.v("image");
            // set the icon
            iconView.setImageResource(R.drawable.ic_asset_description_image);

            // set the icon description
            iconView.setContentDescription("image");

            // clear the text
            durationProgressView.setText(null);
        } else {
            Debug.v("other generic type");
            // clear the text
            durationProgressView.setText(null);

            // hide the icon
            iconView.setImageResource(0);

            // clear the icon description
            iconView.setContentDescription(null);
        }

        if (showAssetDifficultyLevel) {
            appendAssetDifficultyLevel(attachmentAsset, durationProgressView);
        }
    }

    /**
     * Render metadata for the mentioned category card
     *
     * @param cardAsset The asset to get the metadata form.
     * @param metadataTextView Where data should be write.
     */
    private static void renderCategoryMetaData(final CardAsset cardAsset,
                                               final TextView metadataTextView,
                                               final boolean displayDescription) {
        if (displayDescription) {
            metadataTextView.setText(cardAsset.getDescription());
            metadataTextView.setVisibility(View.VISIBLE);
        } else {
            metadataTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Displays text metadata for the card - the count of items and level
     * of expertise to render on the card.
     *
     * @param inContext the Context in use
     * @param inDeckAsset Asset from where we will get count of items.
     * @param inCompletionTime the completion time in minutes (optional)
     * @param inAssetSeriesTextView Given textView
     */
    public static void renderDeckMetaData(@NonNull Context inContext,
                                              @NonNull DeckAsset inDeckAsset,
                                              @NonNull TextView inAssetSeriesTextView,
                                              @NonNull ImageView iconView,
                                              @Nullable Integer inCompletionTime,
                                              boolean isCardUI) {
        iconView.setImageResource(isCardUI ? R.drawable.ic_asset_description_series : R.drawable.icon_arrow_more);

        // get the item text
        String text = getDeckItemCountText(inContext, inDeckAsset.getDeckType(), inDeckAsset.getDeckCardCount());

        // display the text
        inAssetSeriesTextView.setText(text);
        inAssetSeriesTextView.setVisibility(View.VISIBLE);

        if (isCardUI) {
            //adding difficulty level
            appendAssetDifficultyLevel(inDeckAsset, inAssetSeriesTextView);

            // append the completion time
            if ("Duration".equals(inDeckAsset.getDeckType()) && null != inCompletionTime) {
                inAssetSeriesTextView.append(" - " + minutesToApproximateTimeString(inContext, inCompletionTime));
            }
        }
    }

    /**
     * Display meta data for the ICS/LM card - the approximate completion time and the icon.
     *
     * @param inContext the Context in use
     * @param cardAsset Asset with the {@link CardState} to render.
     * @param textView Given textView
     */
    public static void renderICSLMMetaData(@NonNull Context inContext, @NonNull CardAsset cardAsset, @NonNull TextView textView, @NonNull ImageView iconView, boolean isCardUI) {
        final CardState cardState = (CardState) cardAsset.getAsset();
        Debug.v("cardState: %s", cardState);

        // set the total completion time
        if (cardState.getCompletionTime() > 0) {
            textView.setText(minutesToApproximateTimeString(inContext, cardState.getCompletionTime()));
            textView.setVisibility(View.VISIBLE);
        }

        // render the icon
        iconView.setImageResource(isCardUI ? ((CardState)cardAsset.getAsset()).getIcon() : R.drawable.icon_arrow_more);
        // The cast assumes the card wraps a CardState; the same cast is repeated for the icon and
        // label.
        iconView.setContentDescription(((CardState)cardAsset.getAsset()).getCardLabel());
    }

    /**
     * Display the meta data for the card - for all card types
     *
     * @param context the Context in use
     * @param cardAsset the {@link CardAsset} with the dynamic content to render
     * @param cardView the {@link View} with the contents for the card
     * @param titleView the {@link TextView} where the title is to be rendered.
     * @param attachmentProgressView the {@link ProgressBar} that will show the progress state; shown
     *                               only if applicable for the attachment
     * @param countView the {@link TextView} for the count
     * @param durationProgressView the {@link TextView} for the duration progress
     * @param iconView the {@link ImageView} for the icon
     * @param bookmarkView the {@link View} that will show the bookmark icon; shown only if
     *                     applicable for the asset
     * @param statusHolder the status {@link View} that will be shown only if the state is one of
     *                     Continue/Completed for ICS/LM
     * @param statusIcon the {@link ImageView} that shows the status icon of the asset
     * @param statusText the {@link TextView} for the status text of the asset
     * @param showInProgress if the attachment is being started then display the "remaining time"
     *                       instead of just the duration
     * @param showAssetDifficultyLevel if the difficulty level should be rendered under duration
     */
    public static void renderMetaData(@NonNull Context context, @NonNull CardAsset cardAsset,
                                      @NonNull View cardView, @NonNull TextView titleView,
                                      @NonNull ProgressBar attachmentProgressView,
                                      @NonNull TextView countView,
                                      @Nullable TextView durationProgressView,
                                      @NonNull ImageView iconView,
                                      @NonNull View bookmarkView,
                                      @Nullable View statusHolder,
                                      @Nullable ImageView statusIcon,
                                      @Nullable TextView statusText,
                                      boolean showInProgress,
                                      boolean showAssetDifficultyLevel) {
        // show the icon; card types without one hide it again below
        iconView.setVisibility(View.VISIBLE);
        switch (cardAsset.getAssetType()) {
            case "Grouping":
            case "LearningModule":
                // special case for Progress grouping
                if ((cardAsset.getAsset() instanceof GroupingAsset) &&
                        ("Progress".equalsIgnoreCase(((GroupingAsset) cardAsset.getAsset()).getGroupingType()))) {
                    Debug.v("Progress grouping");

                    // hide meta data
                    countView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);

                    // render the locked icon, if needed
                    if (!PurchaseOrderHelper.getInstance(context).getPurchaseData().purchasedFeatures.contains("Progress")) {
                        // grouping is locked
                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_card, 0, 0, 0);
                    }
                } else {
                    Debug.v("ics and lm");
                    // render the ics/lm metadata
                    renderICSLMMetaData(context, cardAsset, countView, iconView, true);

                    // check status holder availability
                    if ((statusHolder != null) && (statusIcon != null) && (statusText != null)) {
                        CardState cardState = (CardState) cardAsset.getAsset();
                        Debug.v("cardState: %s", cardState);

                        // show the status
                        if (cardState.getState() == 0) {
                            // need to load state
                            new StatesLoader(context, cardView, statusHolder, statusIcon, statusText, cardState).start();
                        } else {
                            // render status
                            renderState(statusHolder, statusIcon, statusText, cardState);
                        }
                    }
                }
                break;
            case "Deck":
				Debug.v("topics and decks - groups");
                // render the deck metadata
                renderDeckMetaData(context, (DeckAsset) cardAsset.getAsset(), countView, iconView, cardAsset.getCompletionTime(), true);
                break;
            case "Attachment":
				Debug.v("attachment - audio video item");
                // get the attachment asset
                AttachmentAsset attachmentAsset = (AttachmentAsset) cardAsset.getAsset();
                // render the attachment metadata
                renderAttachmentMetaDataCardUI(context, attachmentAsset, attachmentProgressView,
                        durationProgressView != null ? durationProgressView : countView, iconView,
                        showInProgress, showAssetDifficultyLevel);

                // render the bookmark state
                renderAttachmentBookmark(context, bookmarkView, attachmentAsset, cardAsset);
                break;
            case "Topic":
				Debug.v("topic item - topic asset");
				// render topic asset metadata
				TopicAsset topicAsset = (TopicAsset) cardAsset.getAsset();
				Debug.v("topicAsset: %s", topicAsset);
				renderTopicMetaData(context, topicAsset, countView, iconView, true);

                // render bookmark state
                renderTopicBookmark(context, bookmarkView, topicAsset, cardAsset);
				break;
            // check category type or item
            case "CategoryType":
            case "Category": {
                // The description is only shown when difficulty levels are not requested, so the
                // two flags exclude each other on category cards.
                renderCategoryMetaData(cardAsset, countView, !showAssetDifficultyLevel);
                iconView.setVisibility(View.GONE);

                // Only a Category item can be locked; a CategoryType card never gets the lock
                // icon.
                if ("Category".equals(cardAsset.getAssetType())) {
                    final CategoryAsset itemCategore = (CategoryAsset) cardAsset.getAsset();

                    final boolean isFreePremiumItem =
                            itemCategore.isPurchaseOrderFree(context) || itemCategore.isPurchaseOrderPremiumPurchased();

                    // render the locked icon, if needed
                    if (!isFreePremiumItem) {
                        // category is locked
                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_card, 0, 0, 0);
                    }
                }
                break;
            }
        }
    }

    /**
     * Render the progress bar for the attachment.
     *
     * @param attachmentAsset the {@link AttachmentAsset} with the progress state
     * @param progressBar the {@link ProgressBar} with the visibility state set; gone if there
     *                    is no progress state, visible if there is a progress state available
     * @return true if in progress, false otherwise
     */
    private static boolean renderProgressBar(@NonNull AttachmentAsset attachmentAsset,
                                             @NonNull ProgressBar progressBar) {
        // get the attachment state progress
        Integer progress = Utils.getAttachmentStateProgress(attachmentAsset);

        // check if we are in progress
        boolean inProgress = (progress != null) && (progress < 100);

        // set the progress
        progressBar.setProgress(progress != null ? progress : 0);
        progressBar.setVisibility(progress == null ? View.GONE : View.VISIBLE);

        return inProgress;
    }

    /**
     * Renders state of ics/lm assets in items view.
     *
     * @param statusHolder the parent status holder
     * @param statusIcon the status icon view for the item
     * @param statusText the status text view for the item
     * @param cardState the {@link CardState} with state
     */
    private static void renderState(@NonNull View statusHolder,
                                    @NonNull ImageView statusIcon,
                                    @NonNull TextView statusText,
                                    @NonNull CardState cardState) {
        Debug.v("cardState: %s", cardState);

        // get the text
        int textResource = 0;

        switch (cardState.getState()) {
            case 2:
                textResource = R.string.continue_button;
                break;
            case 4:
                textResource = R.string.completed_button;
                break;
        }

        // Only states 2 and 4 set a text; for other states the holder stays hidden.
        statusHolder.setVisibility(View.GONE);
        if (textResource != 0) {
            // The state 1 check can never be true here, since state 1 never sets a text resource.
            if (1 != cardState.getState()) {
                // show the button holder
                statusHolder.setVisibility(View.VISIBLE);

                // show the icon only when completed
                statusIcon.setVisibility((4 == cardState.getState()) ? View.VISIBLE : View.GONE);

                // set the text
                statusText.setText(textResource);
            }
        }
    }

    /**
     * Display a bookmark state for topic
     *
     * @param context The context on which bookmarking is executed.
     * @param bookmarkImage view that has the bookmark image
     * @param topicAsset topic asset
     */
    public static void renderTopicBookmark(@NonNull Context context, @NonNull View bookmarkImage,
                                @NonNull final TopicAsset topicAsset, @NonNull final BaseAsset sourceAsset) {
        bookmarkImage.setVisibility(View.VISIBLE);
        bookmarkImage.setSelected(topicAsset.isBookmarked());
        bookmarkImage.setOnClickListener(new UiClickListener(context, 1, topicAsset, sourceAsset));
    }

    /**
     * Render topic asset metadata.
     *
     * @param context the Context in use
     * @param topicAsset the {@link TopicAsset} with the metadata
     * @param iconView the {@link ImageView} that will show the icon for the topic
     */
    public static void renderTopicMetaData(final @NonNull Context context,
                                           final @NonNull TopicAsset topicAsset,
                                           final @NonNull TextView estimatedReadTimeTextView,
                                           @NonNull ImageView iconView, boolean isCardUI) {
        iconView.setImageResource(isCardUI ? R.drawable.ic_asset_description_topic : R.drawable.icon_arrow_more);
        estimatedReadTimeTextView.setText(getTopicTimeToRead(context, topicAsset));
        estimatedReadTimeTextView.setVisibility(View.VISIBLE);

        if (isCardUI) {
            appendAssetDifficultyLevel(topicAsset, estimatedReadTimeTextView);
        }
    }

    /**
     * Adds a {@link UiClickListener} to the answer holder, answer view and answer rationale view
     * if the answer rationale expand view is visible.
     *
     * @param context the {@link Context} in use
     * @param multipleChoiceAnswerHolder the {@link MultipleChoiceAnswerHolder} with the content views
     * @param answerAsset the {@link AnswerAsset} for the generic data access
     */
    public static void setAnswerExpandClickListener(@NonNull Context context, @NonNull MultipleChoiceAnswerHolder multipleChoiceAnswerHolder, @NonNull AnswerAsset answerAsset) {
        // ensure we have the rationale views
        if (multipleChoiceAnswerHolder.answerRationaleExpand.getVisibility() == View.VISIBLE) {
            UiClickListener clickListener = new UiClickListener(context, multipleChoiceAnswerHolder, answerAsset);

            // handle clicks on the entire holder
            multipleChoiceAnswerHolder.answerHolder.setOnClickListener(clickListener);

            // handle clicks on the answer view
            multipleChoiceAnswerHolder.answerView.setOnClickListener(clickListener);

            // handle clicks on the answer rationale view
            multipleChoiceAnswerHolder.answerRationaleView.setOnClickListener(clickListener);
        }
    }

    /**
     * Render the state of the card into the given status views.
     *
     * @param statusHolder the parent status holder
     * @param statusIcon the status icon view for the item
     * @param statusText the status text view for the item
     * @param cardState the {@link CardState} with state
     */
    public static void renderCardState(View statusHolder, ImageView statusIcon, TextView statusText,
                                       CardState cardState) {
        renderState(statusHolder, statusIcon, statusText, cardState);
    }

    /**
     * Collapse the answer rationale and show a maximum number of 1 line.
     *
     * @param answerRationaleView the {@link ContentSmartView} to collapse
     */
    public static void collapseAnswerRationale(@NonNull ContentSmartView answerRationaleView) {
        // collapsed (show only one line of text)
        setAnswerRationaleState(answerRationaleView, false);
    }

    /**
     * Get the count of display text for the given deck type.
     *
     * @param inContext the Context in use
     * @param deckType deck type
     * @param itemsCount the count of items in the deck
     *
     * @return Returns the displayable count of items text (like 1 article, 2 articles, etc.)
     * according to the deck type passed.
     */
    public static String getDeckItemCountText(@NonNull Context inContext, String deckType, int itemsCount) {
        String displayText;

        // A null deck type throws NullPointerException at this switch on strings.
        switch (deckType) {
            case "Standard":
                displayText = inContext.getString(itemsCount == 1 ? R.string.deck_type_item : R.string.deck_type_items);
                break;

            case "Articles":
                displayText = inContext.getString(itemsCount == 1 ? R.string.deck_type_article : R.string.deck_type_articles);
                break;

            case "Episodes":
                displayText = inContext.getString(itemsCount == 1 ? R.string.deck_type_episode : R.string.deck_type_episodes);
                break;

            default:
                displayText = inContext.getString(itemsCount == 1 ? R.string.deck_type_item : R.string.deck_type_items);
                break;
        }

        // The count comes before the noun, and only exactly 1 uses the singular, so 0 gives for
        // example "0 items".
        return (itemsCount + " " + displayText);
    }

    /**
     * Get time to read (minutes) for a topic asset
     *
     * @param context the {@link Context} in use
     * @param topicAsset the {@link TopicAsset} with the metadata for the time to read
     * @return the string of time to read
     */
    @Nullable
    public static String getTopicTimeToRead(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        if (null != topicAsset.getContent()) {
            final String contentOfTopic = Html.fromHtml(topicAsset.getContent(), Html.FROM_HTML_MODE_LEGACY).toString();
            // Word count is based on tokenizing words by spaces.
            final StringTokenizer stringTokenizer = new StringTokenizer(contentOfTopic);
            int wordCount = stringTokenizer.countTokens();
            // Compute minutes to read based on estimated words read per minute of 200 words.
            final float WPM = 200F;
            // Words are counted on the text with HTML stripped, split on whitespace, at 200 per
            // minute, rounded up: 450 words give ceil(2.25) = 3 minutes, and empty content gives
            // 0.
            int minutesToRead = (int)Math.ceil(wordCount / WPM);
            // build the time to read text
            return context.getString(R.string.approx_x_min_read, minutesToRead);
        } else {
            // Null content gives null rather than a zero-minute string, and setText then shows an
            // empty view.
            return null;
        }
    }

    /**
     * Hide the answer stat view.
     *
     * @param answerStatView the {@link TextView} for the answer stat
     */
    public static void hideAnswerStat(@Nullable TextView answerStatView) {
        setAnswerStatVisibility(answerStatView, false, true);
    }

    /**
     * Helper method to display a preview image for the given parameters.
     *
     * @param context the Context in use
     * @param imageView the {@link ImageView} to display the image
     * @param displayAttachmentUrl the display url for the attachment
     * @param fallbackImageResource the resource for the fallback
     * @param fallbackImagePadding the padding to use for the fallback image (top and bottom)
     */
    private static void displayPreviewImage(@NonNull Context context, @NonNull ImageView imageView,
                                            @NonNull String displayAttachmentUrl,
                                            @DrawableRes int fallbackImageResource,
                                            final int fallbackImagePadding,
                                            @Nullable String imageIconDefaultUrl) {
        String imagePath = Utils.getImagePathWithUrlAsDefault(context, displayAttachmentUrl);

        // set up the padding
        imageView.setPadding(0, fallbackImagePadding, 0, fallbackImagePadding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // clear any previously requested image on the ImageView
        Glide.with(context).clear(imageView);

        Glide.with(context)
                .load(imagePath)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .placeholder(!TextUtils.isEmpty(imageIconDefaultUrl) ? 0 : fallbackImageResource)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, @Nullable Object o, @NonNull Target<Drawable> target, boolean b) {
                        // Returning false lets Glide go on with its default failure handling, so
                        // the padded placeholder setup stays in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable drawable, @NonNull Object o, Target<Drawable> target, @NonNull DataSource dataSource, boolean b) {
                        // remove the padding and allow CENTER_CROP to fill the entire view
                        imageView.setPadding(0, 0, 0, 0);
                        // The padding and CENTER_INSIDE set before the load only suit the fallback
                        // icon; a loaded image replaces them with no padding and CENTER_CROP.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Sets the state of the answer rationale to either show only one line of text or everything.
     *
     * @param answerRationaleView the {@link ContentSmartView} for the answer rationale
     * @param expanded true for expanded, false otherwise
     */
    private static void setAnswerRationaleState(@NonNull ContentSmartView answerRationaleView, boolean expanded) {
        answerRationaleView.setMaxLines(expanded ? Integer.MAX_VALUE : 1);
    }

    /**
     * Shows the answer rationale if there is text for it; the visibility is left unchanged otherwise.
     *
     * @param answerRationaleView the {@link ContentSmartView} for the answer rationale
     * @return true if the rationale has text i.e. is visible, false otherwise
     */
    private static boolean setAnswerRationaleVisibility(@NonNull ContentSmartView answerRationaleView) {
        boolean visible = (!TextUtils.isEmpty(answerRationaleView.getText()));

        // set the visibility
        if (visible) {
            answerRationaleView.setVisibility(View.VISIBLE);
        }

        return visible;
    }

    /**
     * Sets the visibility of the answer stat as needed. The stat is only shown if there is text available.
     *
     * @param answerStatView the {@link TextView} for the answer stat
     * @param expanded true if the view is expanded, false otherwise
     * @param hasContentRationale true if the view has rationale content, false otherwise
     */
    private static void setAnswerStatVisibility(@Nullable TextView answerStatView,
                                                boolean expanded, boolean hasContentRationale) {
        // visibility is only set if we have the view and stat text
        if (answerStatView != null && !TextUtils.isEmpty(answerStatView.getText())) {
            // show the view if we are expanding (or expanded) or if there is no content rationale
            answerStatView.setVisibility(expanded || !hasContentRationale ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets expanded or collapsed content visibility for the views within the answer rationale holder.
     * Any animation changes the height of the answer holder and rotates the expand view.
     *
     * @param context the {@link Context} in use
     * @param multipleChoiceAnswerHolder the holder containing the question, answers, and feedback
     * @param answerAsset the asset with the expanded state for the rationale
     * @param animate true to use animation for the change in visibility, false otherwise
     */
    public static void setExpandedContentVisibility(@NonNull Context context,
                                                    @NonNull MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                                    @NonNull AnswerAsset answerAsset,
                                                    boolean animate) {
        boolean expanded = answerAsset.isExpanded();

        if (animate) {
            // store the original holder height
            int holderOriginalHeight = multipleChoiceAnswerHolder.answerHolder.getHeight();

            // Pins the holder to its current pixel height before visibility and line changes, so
            // the layout does not jump to the new size before the animator starts.
            multipleChoiceAnswerHolder.answerHolder.getLayoutParams().height = holderOriginalHeight;

            // support the dynamic increase in height based on content of the rationale
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(multipleChoiceAnswerHolder.answerRationaleView.getWidth(), View.MeasureSpec.EXACTLY);
            // UNSPECIFIED height with an EXACTLY width lets the rationale report its full wrapped
            // height at the current width, with no cap from the parent.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int rationaleSmartViewOriginalHeight;

            // show fully or collapse
            if (expanded) {
                // When expanding, the current on-screen height is the collapsed height, so it is
                // read before the line limit is lifted.
                rationaleSmartViewOriginalHeight = multipleChoiceAnswerHolder.answerRationaleView.getHeight();

                // reverse the content visibility processing from the collapsing processing
                setAnswerRationaleState(multipleChoiceAnswerHolder.answerRationaleView, true);
                setAnswerStatVisibility(multipleChoiceAnswerHolder.answerStat, true, true);
            } else {
                // collapse the view
                setAnswerRationaleState(multipleChoiceAnswerHolder.answerRationaleView, false);

                // capture the height of the rationale view once collapsed
                multipleChoiceAnswerHolder.answerRationaleView.measure(widthMeasureSpec, heightMeasureSpec);
                // When collapsing, the view is still expanded on screen, so the collapsed height
                // has to be measured after applying the one-line limit.
                rationaleSmartViewOriginalHeight = multipleChoiceAnswerHolder.answerRationaleView.getMeasuredHeight();

                // apply the "expanded" layout settings for the end state
                setAnswerRationaleState(multipleChoiceAnswerHolder.answerRationaleView, true);
            }

            // capture the height to grow
            int heightToGrow = 0;
            // Growth is the full rationale height minus its one-line height; for example a 200px
            // rationale with a 40px collapsed height grows or shrinks the holder by 160px.
            if (multipleChoiceAnswerHolder.answerRationaleView.getVisibility() == View.VISIBLE) {
                multipleChoiceAnswerHolder.answerRationaleView.measure(widthMeasureSpec, heightMeasureSpec);
                heightToGrow += multipleChoiceAnswerHolder.answerRationaleView.getMeasuredHeight();
                heightToGrow -= rationaleSmartViewOriginalHeight;
            }

            // While collapsing, the stat is still visible here, so its height and margins are
            // added to the amount the holder shrinks, and it is hidden at the end.
            if (multipleChoiceAnswerHolder.answerStat != null && multipleChoiceAnswerHolder.answerStat.getVisibility() == View.VISIBLE) {
                // account for the height to grow by the stat
                multipleChoiceAnswerHolder.answerStat.measure(widthMeasureSpec, heightMeasureSpec);

                // add the top and bottom margins of the stat
                ConstraintLayout.LayoutParams answerStatViewParams = (ConstraintLayout.LayoutParams) multipleChoiceAnswerHolder.answerStat.getLayoutParams();
                // Cast to ConstraintLayout params assumes the stat view's parent is a
                // ConstraintLayout; another parent type would throw here.
                heightToGrow += multipleChoiceAnswerHolder.answerStat.getMeasuredHeight()
                        + answerStatViewParams.topMargin + answerStatViewParams.bottomMargin;
            }

            // animate the answer holder on vertical axis
            ValueAnimator answerHolderValueAnimator = ValueAnimator.ofInt(holderOriginalHeight,
                    holderOriginalHeight + (!expanded ? -heightToGrow : heightToGrow));
            answerHolderValueAnimator.addUpdateListener(valueAnimator -> {
                multipleChoiceAnswerHolder.answerHolder.getLayoutParams().height =
                        (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the height into the layout params directly, and requestLayout
                // is needed for that change to take effect.
                multipleChoiceAnswerHolder.answerHolder.requestLayout();
            });
            answerHolderValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // set the correct final state
                    if (!expanded) {
                        // collapse the view again
                        collapseAnswerRationale(multipleChoiceAnswerHolder.answerRationaleView);

                        // hide the stat view
                        hideAnswerStat(multipleChoiceAnswerHolder.answerStat);
                    }

                    // set the content description
                    multipleChoiceAnswerHolder.answerRationaleExpand.setContentDescription(context.getString(
                            expanded ? R.string.answer_rationale_expanded : R.string.answer_rationale_collapsed));

                    // reset the height of the the holder back to wrap content
                    multipleChoiceAnswerHolder.answerHolder.getLayoutParams().height =
                            ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    // After the animation the fixed pixel height is dropped again so later content
                    // changes can resize the holder.
                    multipleChoiceAnswerHolder.answerHolder.requestLayout();
                }
            });

            // animate the expand image view
            ObjectAnimator expandImageViewAnimator = ObjectAnimator.ofFloat(multipleChoiceAnswerHolder.answerRationaleExpand,
                    "rotation", expanded ? 180f : 0f);

            // create the set with the animators
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    answerHolderValueAnimator,
                    expandImageViewAnimator
            );
            // Both animators share one duration so the arrow rotation and the height change finish
            // together.
            animatorSet.setDuration(context.getResources().getInteger(R.integer.animation_duration));
            animatorSet.start();
        } else {
            // make the children visible/gone as needed
            boolean rationaleVisible = setAnswerRationaleVisibility(multipleChoiceAnswerHolder.answerRationaleView);
            setAnswerRationaleState(multipleChoiceAnswerHolder.answerRationaleView, expanded);
            setAnswerStatVisibility(multipleChoiceAnswerHolder.answerStat, expanded, rationaleVisible);

            multipleChoiceAnswerHolder.answerRationaleExpand.setRotation(expanded ? 180f : 0f);
            multipleChoiceAnswerHolder.answerRationaleExpand.setContentDescription(context.getString(
                    expanded ? R.string.answer_rationale_expanded : R.string.answer_rationale_collapsed));
            multipleChoiceAnswerHolder.answerRationaleExpand.setVisibility(rationaleVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Generates list from passed categories. It also sorts the categories by premium
     * and free categories. It displays the free categories on the top of list. To
     * be consistent with sorting it also sorts the sub categories of every category.
     *
     * @param context Context needed to check the purchase state of the categories.
     * @param categoryInfos Categories that need to be sorted.
     */
    public static void sortCategoryInfos(@NonNull final Context context, @NonNull final ArrayList<CategoryInfo> categoryInfos, final boolean includeSubCategories) {
        final ArrayList<CategoryInfo> freeCategories = new ArrayList<>();

        final ArrayList<CategoryInfo> premiumCategories = new ArrayList<>();

        for (final CategoryInfo categoryInfo : categoryInfos) {
            Debug.v("categoryInfo: %s", categoryInfo);

            // check type
            if (categoryInfo.isPurchaseOrderFree(context) || categoryInfo.isPurchaseOrderPremiumPurchased()) {
                // add as a free category
                freeCategories.add(categoryInfo);
            } else {
                // add as a premium category
                premiumCategories.add(categoryInfo);
            }

            // sort the subcategories if requested
            if (includeSubCategories) {
                // Recursion passes false, so only one level of subcategories is reordered; deeper
                // levels keep their order.
                sortCategoryInfos(
                        context,
                        categoryInfo.subcategoryInfos,
                        false);
            }
        }

        // build new list by adding first the free then the premium
        categoryInfos.clear();
        // An empty input list leaves the list empty, and the loop does no purchase checks.
        categoryInfos.addAll(freeCategories);
        categoryInfos.addAll(premiumCategories);
    }

    public static void startTaggableAsset(@NonNull Context context, @NonNull Taggable taggable,
                                          @NonNull TagAsset parentTag, @NonNull TagAsset childTag,
                                          ArrayList<Taggable> childTaggables,
                                          @NonNull String location) {
		Debug.v();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(context.getString(R.string.property_parent_tag), parentTag.getName());
        attributes.put(context.getString(R.string.property_child_tag), childTag.getName());
        attributes.put(context.getString(R.string.property_asset_location), location);

        switch (taggable.getType()) {
            case "Topic":
                final TopicAsset topicAsset = (TopicAsset) taggable;

                // add the attributes
                attributes.put(context.getString(R.string.property_asset_id), String.valueOf(topicAsset.getId()));
                attributes.put(context.getString(R.string.property_asset_title), topicAsset.getTitle());
                attributes.put(context.getString(R.string.property_asset_type), topicAsset.getType());

                // create the internal navigation
                NavigationItemAsset navigationAsset = new NavigationItemAsset();
                navigationAsset.setNavigationDestination("topic");
                navigationAsset.setResourceId(topicAsset.getId());

                // handle the click
                FragmentFactory.setFragment((Activity) context, navigationAsset);
                break;
            case "Deck":
                final DeckAsset deckAsset = (DeckAsset) taggable;

                // add the attributes
                attributes.put(context.getString(R.string.property_asset_id), String.valueOf(deckAsset.getId()));
                attributes.put(context.getString(R.string.property_asset_title), deckAsset.getTitle());
                attributes.put(context.getString(R.string.property_asset_type), deckAsset.getType());

                // start the detail page
                FragmentFactory.startAssetDescriptionActivity(context, new ArrayList<AssetDescription>() {{
                    add(deckAsset);
                }}, 0);
                break;
            case "Attachment":
                AttachmentAsset attachmentAsset = (AttachmentAsset) taggable;
                // add the attributes
                attributes.put(context.getString(R.string.property_asset_id), String.valueOf(attachmentAsset.getId()));
                attributes.put(context.getString(R.string.property_asset_title), attachmentAsset.getName());
                attributes.put(context.getString(R.string.property_asset_type),
                        MediaHelper.getMediaTypeText(context, attachmentAsset.getContentContentType()));
                ArrayList<AttachmentAsset> attachmentAssets = new ArrayList<>();
                // Only AttachmentAsset children are passed on for media playback; other taggable
                // types in the same list are skipped.
                for (Taggable childTaggable : childTaggables) {
                    if (childTaggable instanceof AttachmentAsset) {
                        attachmentAssets.add((AttachmentAsset) childTaggable);
                    }
                }
                MediaHelper.startMediaAttachments(context, attachmentAsset, attachmentAssets);
                break;
        }

        // track the event
        Analytics.trackEvent(context, context.getString(R.string.event_viewed_library_asset), attributes);
    }

    /**
     * Toggle the "bookmarked" state of the asset and the UI to show the state.
     *
     * @param context the Context in use
     * @param bookmarkView the {@link View} with the bookmark image; this image view will be updated for the state of the "bookmarked" state
     * @param bookmarkableAsset the {@link Syncable} with the bookmarked state property
     * @param sourceAsset the source asset
     */
    private static void toggleBookmark(@NonNull Context context,
                                       @NonNull View bookmarkView, @NonNull Syncable bookmarkableAsset,
                                       @Nullable BaseAsset sourceAsset) {
        Debug.v();

        // the bookmarked state before the toggle
        Boolean bookmarked = null;

        // update bookmark and state
        if (bookmarkableAsset instanceof AttachmentAsset) {
            AttachmentAsset attachmentAsset = (AttachmentAsset) bookmarkableAsset;
            bookmarked = attachmentAsset.isBookmarked();
            attachmentAsset.setBookmarked(!bookmarked);
        } else if (bookmarkableAsset instanceof TopicAsset) {
            TopicAsset topicAsset = (TopicAsset) bookmarkableAsset;
            bookmarked = topicAsset.isBookmarked();
            topicAsset.setBookmarked(!bookmarked);
        }

        Debug.v("bookmarked: %s", bookmarked);
        // Null means the asset is neither an attachment nor a topic; then nothing is toggled and
        // nothing is saved.
        if (bookmarked != null) {
            bookmarkView.setSelected(!bookmarked);

            // commit the bookmarks
            BookmarkHelper.updateBookmarkState(context, bookmarkableAsset, null, sourceAsset, null, bookmarked);
        }
    }

    /**
     * The background thread to read states for ICS & LM
     */
    public static class StatesLoader extends Thread {
        Context context;
        View itemView;
        View statusHolder;
        ImageView statusIcon;
        TextView statusText;
        CardState cardState;
        /**
         * The Handler is created in the constructor, so it binds to the looper of the constructing
         * thread; the loader must be built on the main thread for the posted render to run there.
         */
        Handler handler = new Handler();
        /**
         * Constructor
         *
         * @param context context
         * @param itemView the item view tagged with the card state
         * @param statusHolder states view
         * @param statusIcon status image
         * @param statusText status text view
         * @param cardState card state to get state from
         */
        public StatesLoader(@NonNull Context context,
                            @NonNull View itemView,
                            @NonNull View statusHolder,
                            @NonNull ImageView statusIcon,
                            @NonNull TextView statusText,
                            @NonNull CardState cardState) {
            this.context = context;
            this.itemView = itemView;
            this.statusHolder = statusHolder;
            this.statusIcon = statusIcon;
            this.statusText = statusText;
            this.cardState = cardState;

            // The card state is stored as the view tag so run() can later check, by identity, that
            // this view still shows the same card before posting; a recycled view gets a new tag
            // and the stale result is dropped.
            itemView.setTag(this.cardState);
        }

        public static void renderStatus(StatesLoader loader) {
            loader.renderStatusOnUi();
        }

        // The load itself, when an executor runs it (BackgroundTask kind 0) instead of start().
        public static void runLoad(StatesLoader loader) {
            loader.run();
        }

        private void renderStatusOnUi(){
            renderCardState(statusHolder, statusIcon, statusText, cardState);
        }

        @Override
        public void run() {
            Debug.v();
            // This runs on a background thread; the loaders called below update the card state in
            // place, and the state is only rendered back on the handler's thread.
            if (cardState instanceof GroupingAsset) {
                // check grouping type for different type of ICS
                GroupingAsset grouping = (GroupingAsset) cardState;
                if (grouping.getGroupingType() != null) {
                    switch (grouping.getGroupingType()) {
                        case "Quiz":
                            // load to get value
                            AssetHelper.loadQuizGroupingFlashcardsWithGroupingState(context, (QuizGroupingAsset) cardState);
                            break;
                        default:
                            // load to get value
                            InteractiveCaseStudyHelper.loadCaseStudyInfo(context, grouping);
                            break;
                    }
                }
            } else if (cardState instanceof LearningModuleAsset) {
                LearningModuleAsset learningModuleAsset = (LearningModuleAsset) cardState;
                // get updated status from content provider
                LearningModuleAsset lm = AssetHelper.loadLearningModuleAssetForCards(context, learningModuleAsset.getId());
                Debug.v("learningModule: %s", lm);
                // A missing module or zero viewed items maps to state 1, which renderState never
                // displays; all items viewed maps to 4 (completed) and anything between maps to 2
                // (continue).
                if ((lm == null) || lm.getViewedItems() == 0) {
                    // nothing completed
                    learningModuleAsset.setState(1);
                } else if (lm.getViewedItems() == lm.getTotalItems()) {
                    // everything completed
                    learningModuleAsset.setState(4);
                } else {
                    // in progress
                    learningModuleAsset.setState(2);
                }
            }

            // check if supposed to render state
            if (cardState == itemView.getTag()) {
                // Only posted when the tag still matches this loader's card state, so a view
                // rebound to another card during the load never receives this result.
                handler.post(new CarouselHeaderClickListener(this, 0));
            }
        }
    }

    public static void onTopicClick(Context context, TopicAsset topicAsset, BaseAsset sourceAsset, View view) {
        handleTopicBookmarkClick(context, topicAsset, sourceAsset, view);
    }

    public static void onAttachmentClick(Context context, AttachmentAsset attachmentAsset, BaseAsset sourceAsset, View view) {
        handleAttachmentBookmarkClick(context, attachmentAsset, sourceAsset, view);
    }

    public static void onAnswerClick(AnswerAsset answerAsset, Context context, MultipleChoiceAnswerHolder multipleChoiceAnswerHolder, View view) {
        handleAnswerExpandClick(answerAsset, context, multipleChoiceAnswerHolder, view);
    }
}
