/*
 * Holds a deck's fallback icon attachment id and image type under snake_case serial keys; the
 * nested annotation marks imageType and names its expected string values.
 */
package com.qualadex.android.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asset to hold widget carousel deck configuration.
 */
@Serializable
@Parcelize
data class WidgetCarouselDeckConfig(
    @SerialName("fallback_icon_attachment_id")
    var fallbackIconAttachmentId: Int = 0,
    @SerialName("image_type")
    @ImageType
    var imageType: String? = null
) : Asset() {

    /**
     * Runtime retention keeps the marker visible to reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ImageType {
        companion object {
            /**
             * imageType defaults to null, so neither value applies until one is set.
             */
            const val SQUARE = "square"
            const val LANDSCAPE = "landscape"
        }
    }
}
