/*
 * The serializable InputItem and Content classes model one request message. text and image build
 * such messages, and each sets only the Content fields its part type uses.
 */
package com.qualadex.android.assistant.util

import kotlinx.serialization.Serializable

/**
 * Builds the "input" items of a responses request: one message per item, its content either text
 * or an image with the text that goes with it.
 */
object InputItemFactory {

    @Serializable
    data class InputItem(
        val role: String,
        val content: List<Content>
    )

    /**
     * Unset fields stay out of the encoded JSON (defaults are not encoded), so a text part carries
     * no image_url and an image part no empty text.
     */
    @Serializable
    data class Content(
        val type: String,
        val text: String? = null,
        val image_url: String? = null
    )

    /**
     * The message has a single input_text part.
     */
    @JvmStatic
    fun text(role: String, text: String): InputItem =
        InputItem(role, listOf(Content(type = "input_text", text = text)))

    /**
     * The text part comes first, then the image part, both inside one message of the given role.
     */
    @JvmStatic
    fun image(role: String, message: String, imageURL: String): InputItem =
        InputItem(role, listOf(Content(type = "input_text", text = message), Content(type = "input_image", image_url = imageURL)))
}
