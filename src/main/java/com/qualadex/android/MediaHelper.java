/*
 * Classifies attachment content types into audio, video and image groups with OkHttp's MediaType
 * parser, and uses that grouping to decide how an attachment is opened. Every group check goes
 * through getMediaTypeFromContentType and compares only the top-level type, so subtypes and
 * parameters do not change which group a type falls in. startMediaAttachments is the main entry.
 * Audio/video and image attachments, with their same-group siblings, go to the asset description
 * screen. Any other typed attachment is handed to an external viewer through an ACTION_VIEW
 * intent, with a dialog offering a support e-mail when no app can open it. The same static list of
 * supported types also yields a selection string for querying stored attachments.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;

public class MediaHelper {

    // Supported media file MIME Types
    private static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/*");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/*");
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    // List of app supported category media file MIME Types
    private static final ArrayList<MediaType> sSupportedMediaTypes = new ArrayList<>();

    static {
        // The order of these adds fixes the order of the OR clauses in
        // getCategoriesSupportedAttachmentsQuerySelection. All three entries have subtype "*", so
        // isSupportedMediaType accepts any subtype of these types.
        sSupportedMediaTypes.add(MEDIA_TYPE_AUDIO);
        sSupportedMediaTypes.add(MEDIA_TYPE_VIDEO);
        sSupportedMediaTypes.add(MEDIA_TYPE_IMAGE);
    }

    // Opens a support e-mail describing the file that could not be opened
    public static void sendFileErrorEmail(Context context, Uri uri, String mimeType, DialogInterface dialog, int which) {
        // The cast requires the context to be an Activity. The dialog listener in
        // startIntentForUriAndMimeType passes on the context it was given, so callers reaching
        // this through that path must supply an Activity. The dialog and which arguments fit the
        // button callback's shape and are not read.
        Activity activity = (Activity) context;
        new Utils.SupportEmailIntentBuilder(activity)
                .setBody(context.getString(R.string.file_error_x_x, uri, mimeType))
                .startIntent();
    }

    /**
     * Builds one LIKE clause per supported type, matching the top-level type as a prefix, joins
     * the clauses with OR and wraps them in parentheses so the result can be combined with other
     * conditions. With the current three entries it returns (content_content_type LIKE 'audio%' OR
     * content_content_type LIKE 'video%' OR content_content_type LIKE 'image%').
     */
    public static String getCategoriesSupportedAttachmentsQuerySelection() {
        StringBuilder attachmentsSelection = new StringBuilder();
        attachmentsSelection.append('(');
        for (int i = 0; i < sSupportedMediaTypes.size(); i++) {
            MediaType type = sSupportedMediaTypes.get(i);
            if (i != 0) {
                attachmentsSelection.append(" OR ");
            }
            attachmentsSelection.append("content_content_type LIKE '");
            attachmentsSelection.append(type.type());
            attachmentsSelection.append("%'");
        }

        attachmentsSelection.append(')');

        return attachmentsSelection.toString();
    }

    public static String getMediaTitle(@NonNull AttachmentAsset attachment) {
        final String title = attachment.getName();

        return title;
    }

    /**
     * Returns null for a null string. For a non-null string the result is whatever MediaType.parse
     * gives, which in OkHttp 3 is null when the string is not a well-formed type/subtype.
     */
    @Nullable
    public static MediaType getMediaTypeFromContentType(@Nullable String contentType) {
        Debug.v(contentType);
        MediaType result = null;
        if (contentType != null) {
            result = MediaType.parse(contentType);
        }
        return result;
    }

    /**
     * Checks audio, then video, then image, and returns the label of the first match. It returns
     * null for a null, unparseable or other content type, so callers must handle a missing label.
     */
    public static String getMediaTypeText(@NonNull Context context, @Nullable String contentType) {
        String mediaTypeText = null;
        if (isMediaTypeAudio(contentType)) {
            mediaTypeText = context.getString(R.string.value_audio);
        } else if (isMediaTypeVideo(contentType)) {
            mediaTypeText = context.getString(R.string.value_video);
        } else if (isMediaTypeImage(contentType)) {
            mediaTypeText = context.getString(R.string.value_image);
        }
        return mediaTypeText;
    }

    /**
     * Delegates to the preview URL builder in Utils, passing 0 as its last argument.
     */
    public static String getMediaUrl(@NonNull Context context, @NonNull AttachmentAsset modelAsset) {
        return Utils.getImagePreviewUrl(context, modelAsset, 0);
    }

    /**
     * An asset without a URL never counts as audio/video, even when its content type matches. For
     * such an asset, startMediaAttachments opens nothing but still tracks the view.
     */
    public static boolean isAttachmentMediaTypeAudioVideo(@Nullable AttachmentAsset asset) {
        boolean result = false;
        if (asset != null && asset.getUrl() != null) {

            result = isAttachmentMediaTypeAudioVideo(asset.getContentContentType());
        }
        return result;
    }

    public static boolean isAttachmentMediaTypeImage(@Nullable AttachmentAsset asset) {
        boolean result = false;
        if (asset != null && asset.getUrl() != null) {

            result = isMediaTypeImage(asset.getContentContentType());
        }
        return result;
    }

    public static boolean isMediaTypeAudio(@Nullable String contentType) {
        boolean result = false;
        if (MEDIA_TYPE_AUDIO != null) {
            MediaType type = getMediaTypeFromContentType(contentType);
            if (type != null) {
                result = MEDIA_TYPE_AUDIO.type().equals(type.type());
            }
        }
        Debug.v("isMediaTypeAudio: (type: %s, isAudio: %b)", contentType, result);
        return result;
    }

    public static boolean isMediaTypeImage(@Nullable String contentType) {
        boolean result = false;
        if (MEDIA_TYPE_IMAGE != null) {
            MediaType type = getMediaTypeFromContentType(contentType);
            if (type != null) {
                result = MEDIA_TYPE_IMAGE.type().equals(type.type());
            }
        }
        Debug.v("isMediaTypeImage: (type: %s, isImage: %b)", contentType, result);
        return result;
    }

    public static boolean isMediaTypeVideo(@Nullable String contentType) {
        boolean result = false;
        if (MEDIA_TYPE_VIDEO != null) {
            MediaType type = getMediaTypeFromContentType(contentType);
            if (type != null) {
                result = MEDIA_TYPE_VIDEO.type().equals(type.type());
            }
        }
        Debug.v("isMediaTypeVideo: (type: %s, isVideo: %b)", contentType, result);
        return result;
    }

    /**
     * Unlike the three single-group checks, this one also compares subtypes, but a supported entry
     * with subtype "*" matches any subtype. Example: "video/mp4" parses to type video, which
     * matches the video entry's type, and that entry's "*" subtype accepts mp4, so the loop stops
     * with true. "text/plain" matches no entry and yields false.
     */
    public static boolean isSupportedMediaType(@Nullable String contentType) {

        boolean result = false;

        final MediaType type = getMediaTypeFromContentType(contentType);
        if (type != null) {
            for (MediaType supportedCategoryMediaType : sSupportedMediaTypes) {
                final boolean equalsTypes = supportedCategoryMediaType.type().equals(type.type());
                final boolean equalsSubtypes = supportedCategoryMediaType.subtype().equals("*") || supportedCategoryMediaType.subtype().equals(type.subtype());
                if (equalsTypes && equalsSubtypes) {
                    result = true;
                    break;
                }
            }
        }

        Debug.v("isCategoriesSupportedMediaType: (type: %s, isCategoriesSupportedMediaType: %b)", contentType, result);

        return result;
    }

    private static void startIntentForUriAndMimeType(@NonNull Context context, @NonNull Uri uri, @NonNull String mimeType) {
        Debug.v("Creating a %s intent for %s", mimeType, uri);

        // Create the intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the receiving app read a content URI it would otherwise have no access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Resolve the intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // When no installed app handles this type, the user gets a dialog instead of an
            // ActivityNotFoundException. Its positive button sends a support e-mail naming the URI
            // and the type.
            CustomDialogFragment.Builder unableToOpenDialog = new CustomDialogFragment.Builder(context);
            unableToOpenDialog.setSubTitle(R.string.unable_to_open_file)
                              .setPositiveButton(R.string.contact_us, (dialog, which) -> sendFileErrorEmail(context, uri, mimeType, dialog, which))
                              .setNegativeButton(android.R.string.cancel, null);

            unableToOpenDialog.create()
                              .show();
        }
    }

    /**
     * Chooses a branch by the model's own type. For audio/video or image, the viewer list holds
     * just the model when attachments is null. Otherwise it holds those entries of attachments
     * that are in the same group and have a URL, and each gets the model's source properties
     * through putAll, which changes those assets in place and overwrites any keys they share. The
     * start index is the model's position in that filtered list. Other types open externally only
     * when both content type and URL are present. The analytics event is sent after whichever
     * branch ran, even when nothing was opened.
     */
    public static void startMediaAttachments(@NonNull Context context, @NonNull AttachmentAsset model, @Nullable ArrayList<AttachmentAsset> attachments) {

        Debug.v();

        // Audio/Video
        if (isAttachmentMediaTypeAudioVideo(model)) {

            // Propagate attachment parents if present
            ArrayList<AssetDescription> attachmentAssets = new ArrayList<>();
            if (attachments == null) {
                attachmentAssets.add(model);
            } else {
                for (AttachmentAsset asset : attachments) {
                    if (isAttachmentMediaTypeAudioVideo(asset)) {
                        attachmentAssets.add(asset);
                        asset.getSourceProperties()
                             .putAll(model.getSourceProperties());
                    }
                }
            }
            FragmentFactory.startAssetDescriptionActivity(context, attachmentAssets, attachmentAssets.indexOf(model));

            // Image
        } else if (isAttachmentMediaTypeImage(model)) {

            // Propagate attachment parents if present
            ArrayList<AssetDescription> attachmentAssets = new ArrayList<>();
            if (attachments == null) {
                attachmentAssets.add(model);
            } else {
                for (AttachmentAsset asset : attachments) {
                    if (isAttachmentMediaTypeImage(asset)) {
                        attachmentAssets.add(asset);
                        asset.getSourceProperties()
                             .putAll(model.getSourceProperties());
                    }
                }
            }
            FragmentFactory.startAssetDescriptionActivity(context, attachmentAssets, attachmentAssets.indexOf(model));

            // Other
        } else if (model.getContentContentType() != null && model.getUrl() != null) {
            // The stored URL string is parsed as-is, and the declared content type, not one
            // inferred from the URI, becomes the intent's MIME type.
            Uri uri = Uri.parse(model.getUrl());
            MediaHelper.startIntentForUriAndMimeType(context, uri, model.getContentContentType());
        }

        // Track event
        HashMap<String, String> eventProperties = new HashMap<>();
        // The id is turned into text with String.valueOf. The type and title may be null and go
        // into the map as they are.
        eventProperties.put(context.getString(R.string.property_attachment_id), String.valueOf(model.getId()));
        eventProperties.put(context.getString(R.string.property_attachment_type), model.getContentContentType());
        eventProperties.put(context.getString(R.string.property_attachment_title), model.getDisplayTitle());
        Analytics.trackEvent(context, context.getString(R.string.event_viewed_attachment), eventProperties);
    }

    /**
     * Overload for raw content types: true when the top-level type is audio or video. Unlike the
     * AttachmentAsset overload, it has no URL requirement.
     */
    public static boolean isAttachmentMediaTypeAudioVideo(@Nullable String contentType) {
        return MediaHelper.isMediaTypeAudio(contentType) || MediaHelper.isMediaTypeVideo(contentType);
    }
}
