/*
 * Fills one shared list-row layout for a RecyclerView: subclasses call these setters to put title,
 * description, count, icon, lock and options-menu state into the row. Title and description are
 * parsed as HTML, and the first case-insensitive match of a search query is made bold. Icons load
 * asynchronously through Glide and stay hidden until an image arrives. setCount also dims and
 * disables the row for a zero count, and the popup helpers build a focusable list popup and place
 * it beside an anchor inside the row.
 */
package com.qualadex.android.viewholder

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.databinding.PopupWindowListBinding
import com.qualadex.android.model.BaseAsset

/**
 * Every setter writes into the one ListItemBinding passed in, so a recycled holder must have each
 * setter called again or it keeps the previous row's state.
 */
abstract class BaseListItemViewHolder(
        val binding: ListItemBinding): RecyclerView.ViewHolder(binding.root),
        ViewHolderBinder {

    /**
     * Selects one of three dimension sets in setIconStyle; SMALL and MEDIA share margins, while
     * LARGE uses smaller ones.
     */
    enum class IconStyle {
        SMALL,
        LARGE,
        MEDIA
    }

    private fun setQueriedText(textView: TextView,
                               text: String?,
                               query: String?) {
        // Null or blank text clears the view rather than skipping it, so a recycled row never
        // shows the text of the row it last held.
        if (!text.isNullOrBlank()) {
            val spanned = Html.fromHtml(
                    text,
                    Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                    .trim()
            val string = SpannableString(spanned)
            if (!query.isNullOrBlank()) {
                // Only the first match is bolded, and it is searched in the parsed text, so tags
                // do not shift it: "Intro to <b>Kotlin</b>" with query "kot" becomes "Intro to
                // Kotlin", start 9, end 12.
                val start = string.indexOf(query, ignoreCase = true)
                val end = start + query.length
                // indexOf gives -1 when there is no match; end is computed before this check but
                // used only when it passes.
                if (start > -1) {
                    string.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            textView.text = string
        } else {
            textView.text = null
        }
    }

    fun createPopupWindow(context: Context, binding: PopupWindowListBinding): PopupWindow {
        val resources = context.resources
        val itemWidth = resources.getDimensionPixelSize(R.dimen.custom_quiz_popup_window_width)
        // The width comes from a fixed dimension and the height wraps its content; the same width
        // is used again in show to measure the content.
        return PopupWindow(binding.root, itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
            elevation = resources.getDimension(R.dimen.global_elevation)
            isFocusable = true
        }
    }

    fun inflatePopupWindowBinding(
            layoutInflater: LayoutInflater,
            titleText: String?): PopupWindowListBinding {

        return PopupWindowListBinding.inflate(layoutInflater).apply {
            title.text = titleText
        }
    }

    /**
     * In media style the count is a duration shown with a play icon, and a null count becomes a
     * duration of 0. Otherwise a null count becomes the text "null", but in both cases the view is
     * then hidden.
     */
    fun setCount(countValue: Int?, isMediaStyle: Boolean = false) {
        with (binding.count) {
            val text: String?
            if (isMediaStyle) {
                isActivated = true
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_small, 0, 0, 0)
                text = Utils.getSimpleAttachmentDurationString(countValue?.toLong() ?: 0L)
            } else {
                isActivated = false
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                text = countValue.toString()
            }

            this.text = text
            visibility = if (countValue != null) View.VISIBLE else View.GONE
        }

        with (binding) {
            // Only an exact 0 disables the row; a null count leaves it enabled. The 0.5 alpha dims
            // the icon, lock, title and description, but not the count or the options menu.
            val enabled = countValue != 0
            root.isEnabled = enabled
            val alpha = if (root.isEnabled) 1.0f else 0.5f
            icon.alpha = alpha
            lockIcon.alpha = alpha
            title.alpha = alpha
            description.alpha = alpha
        }
    }

    fun setDescription(descriptionText: String?, query: String? = null) {
        binding.description.apply {
            setQueriedText(this, descriptionText, query)
            // The text is read back after parsing, so visibility follows the trimmed result;
            // "<p></p>" parses to blank and hides the view.
            val text = text
            visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
        }

        binding.title.apply {
            // The title uses two fixed lines when there is no description and one otherwise, and
            // minLines equal to maxLines keeps row heights uniform.
            maxLines = if (binding.description.visibility != View.VISIBLE) 2 else 1
            minLines = maxLines
        }
    }

    fun setIconSelected(isSelected: Boolean) {
        binding.icon.apply {
            this.isSelected = isSelected
        }
    }

    fun setIcon(context: Context, iconUrl: String?) {
        // A blank URL becomes Uri.EMPTY and still goes through the Uri overload, so the icon is
        // reset either way.
        val iconUri = if (!iconUrl.isNullOrBlank()) {
            Uri.parse(iconUrl)
        } else {
            Uri.EMPTY
        }
        setIcon(context, iconUri)
    }

    fun setIcon(context: Context, iconUri: Uri) {
        binding.icon.apply {
            // The icon is hidden before loading and clear cancels any pending request for this
            // view, so an earlier load cannot land in a reused holder.
            visibility = View.GONE

            val imageView = this
            Glide.with(context).clear(this)
            Glide.with(context)
                    .load(Utils.getImagePathWithUriAsDefault(context, iconUri))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean): Boolean {
                            // Hide the icon view if Glide fails to load the image.
                            imageView.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean): Boolean {
                            imageView.visibility = View.VISIBLE
                            // Returning false lets Glide go on and set the drawable into the view;
                            // the listener only toggles visibility.
                            return false
                        }
                    })
                    .into(this)
        }
    }

    fun setIconStyle(iconStyle: IconStyle) {
        // Dimension resources: width, height, margin start, margin end, gone end margin
        val (iconWidthResId, iconHeightResId, iconMarginStartResId, iconMarginEndResId, iconGoneMarginEndResId) =
                when (iconStyle) {
                    IconStyle.SMALL -> listOf(
                            R.dimen.list_item_icon_small_size,
                            R.dimen.list_item_icon_small_size,
                            R.dimen.margin_4,
                            R.dimen.margin_12,
                            R.dimen.margin_8)
                    IconStyle.LARGE -> listOf(
                            R.dimen.list_item_icon_large_size,
                            R.dimen.list_item_icon_large_size,
                            R.dimen.margin_0,
                            R.dimen.margin_8,
                            R.dimen.margin_4)
                    IconStyle.MEDIA -> listOf(
                            R.dimen.list_item_icon_media_width,
                            R.dimen.list_item_icon_media_height,
                            R.dimen.margin_4,
                            R.dimen.margin_12,
                            R.dimen.margin_8)
                }
        val imageView = binding.icon
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        imageView.apply {
            resources.let {
                layoutParams.width = it.getDimensionPixelSize(iconWidthResId)
                layoutParams.height = it.getDimensionPixelSize(iconHeightResId)
                layoutParams.marginStart = it.getDimensionPixelSize(iconMarginStartResId)
                layoutParams.marginEnd = it.getDimensionPixelSize(iconMarginEndResId)
                // goneEndMargin applies when the view the icon's end is constrained to is GONE.
                layoutParams.goneEndMargin = it.getDimensionPixelSize(iconGoneMarginEndResId)
            }
        }
    }

    fun setItemClickListener(onClickListener: View.OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
    }

    fun setLockIconVisibility(context: Context, baseAsset: BaseAsset) {
        // The lock shows unless the asset is free or its premium purchase has been made.
        val isAssetAccessible = baseAsset.isPurchaseOrderFree(context)
                || baseAsset.isPurchaseOrderPremiumPurchased()

        setLockIconVisibility(!isAssetAccessible)
    }

    fun setLockIconVisibility(isVisible: Boolean) {
        binding.lockIcon.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setOptionsMenuClickListener(isVisible: Boolean,
                                    onClickListener: View.OnClickListener? = null) {
        binding.apply {
            optionsMenu.visibility = if (isVisible) View.VISIBLE else View.GONE
            optionsMenu.setOnClickListener(onClickListener)
        }
    }

    fun setTitle(titleText: String?, query: String? = null) {
        binding.title.apply {
            setQueriedText(this, titleText, query)
        }
    }

    // Adapters outside the holder open its popup through this form.
    fun show(popupWindow: PopupWindow, anchor: View) = popupWindow.show(anchor)

    // Its own JVM name, as the form above has the same signature on the JVM.
    @JvmName("showPopupWindow")
    fun PopupWindow.show(anchor: View) {
        binding.root.apply {
            val resources = anchor.resources
            // showAsDropDown measures x from the anchor's left, so shifting by minus (popup width
            // minus padding) puts the popup's right edge just that padding past the anchor's left
            // edge.
            val xOffset = this@show.width - resources.getDimensionPixelSize(R.dimen.global_padding_xxsmall)
            val yOverlap = anchor.height / 2
            val yOffset = run {
                val contentView = contentView
                // Show above the anchor when the item sits in the lower half of its parent
                val showAbove = (y + height / 2) > (parent as View).height / 2
                if (showAbove) {
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(
                            resources.getDimensionPixelSize(R.dimen.custom_quiz_popup_window_width),
                            View.MeasureSpec.EXACTLY)
                    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    // The content is measured at the exact popup width with unlimited height, so
                    // its full height is known before it is shown.
                    contentView.measure(measureSpec, unspecified)
                    contentView.measuredHeight
                } else {
                    0
                }
            }

            // The popup is moved up by half the anchor's height so it overlaps the anchor. When
            // opening above, it also moves up by the content height: with an anchor of 48 and
            // content of 300 the offset is -324, which puts the popup's bottom at the anchor's
            // middle.
            showAsDropDown(anchor, -xOffset, -(yOverlap + yOffset))
        }
    }
}
