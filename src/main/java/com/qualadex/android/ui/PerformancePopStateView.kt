/*
 * Shows readiness levels as a row of bars that rise evenly in height from the smallest to the
 * largest dimension. Each bar has a name and, when its level has a state, a confidence percent and
 * a colour. Assigning popReadinessLevelAssets rebuilds everything: the first asset carrying a
 * state supplies the title and next-update text. If no asset has a state, the header is hidden,
 * every bar and name is faded and the names are also blurred. The card's background, corners,
 * elevation and stroke are set once in init.
 */
package com.qualadex.android.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.PerformancePopStateBinding
import com.qualadex.android.databinding.PopReadinessLvlBinding
import com.qualadex.android.model.PopReadinessLevelAsset
import kotlin.math.roundToInt

class PerformancePopStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val binding = PerformancePopStateBinding.inflate(layoutInflater, this)

    private val minHeight = context.resources.getDimensionPixelSize(R.dimen.performance_pop_level_height_min)
    private val maxHeight = context.resources.getDimensionPixelSize(R.dimen.performance_pop_level_height_max)

    var popReadinessLevelAssets: ArrayList<PopReadinessLevelAsset> = arrayListOf()
        set(value) {
            field = value
            updateReadinessLevels()
        }

    init {
        setCardBackgroundColor(resources.getColor(R.color.day_night_background_primary, null))
        setRadius(context.resources.getDimension(R.dimen.corner_radius_12))
        setElevation(context.resources.getDimension(R.dimen.elevation_xsmall))
        setStrokeColor(resources.getColor(R.color.day_night_border_secondary, null))
        setStrokeWidth(context.resources.getDimensionPixelSize(R.dimen.stroke_width_small))
    }

    /**
     * Below API 31 this does nothing, so there hidden names are only faded; passing false sets a
     * null effect, which clears any blur.
     */
    private fun blurView(view: View, enabled: Boolean) {
        // Apply blur - RenderEffect requires API 31
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val renderEffect = when {
                enabled -> RenderEffect.createBlurEffect(5f, 5f, Shader.TileMode.CLAMP)
                else -> null
            }
            view.setRenderEffect(renderEffect)
        }
    }

    private fun updateReadinessLevels() {
        val firstPopReadinessStateAsset = popReadinessLevelAssets.firstOrNull { asset -> asset.popReadinessState != null }
        val popReadinessState = firstPopReadinessStateAsset?.popReadinessState
        binding.title.text = firstPopReadinessStateAsset?.name
        binding.nextUpdateDetails.text = context.getString(R.string.performance_pop_next_update_details, popReadinessState?.nextUpdateProgress, popReadinessState?.nextUpdateTotal)

        val headerGroup = binding.headerGroup
        headerGroup.isVisible = popReadinessState != null
        val hideUser = headerGroup.isVisible.not()

        val levelsContainer = binding.levelsContainer
        // Level rows are inflated anew on each update, and clearing first keeps repeated
        // assignments from stacking rows.
        levelsContainer.removeAllViews()

        val numberOfLevels = popReadinessLevelAssets.size
        // Spreads the height range over the gaps between bars: with min 40, max 100 and four
        // levels the step is 20, giving heights of 40, 60, 80 and 100 px.
        val heightIncrement = ((maxHeight - minHeight) / (numberOfLevels - 1f)).roundToInt()
        val isNightModeActive = Utils.isNightModeActive(levelsContainer.context)

        popReadinessLevelAssets.forEachIndexed { index, levelAsset ->
            val binding = PopReadinessLvlBinding.inflate(layoutInflater, levelsContainer, true)

            binding.bar.layoutParams.height = minHeight + (heightIncrement * index)
            // Without a state, bars are dimmed to 0.4 in night mode or 0.2 otherwise; with a state
            // they stay opaque.
            binding.bar.alpha = if (hideUser) if (isNightModeActive) 0.4f else 0.2f else 1f
            binding.name.text = levelAsset.name
            binding.name.alpha = if (hideUser) 0.075f else 1f
            binding.name.alpha = if (hideUser) if (isNightModeActive) 0.35f else 0.1f else 1f
            blurView(binding.name, hideUser)

            val popReadinessState = levelAsset.popReadinessState
            // Levels without a state keep the layout's own confidence visibility and bar tint.
            if (popReadinessState != null) {
                binding.confidence.text = levelsContainer.context.getString(R.string.performance_pop_confidence_percent, popReadinessState.confidence)
                binding.confidence.isVisible = true

                try {
                    // A null colour code gives a transparent tint, while a malformed one makes
                    // parseColor throw and the catch below swallows it.
                    binding.bar.backgroundTintList = ColorStateList.valueOf(levelAsset.colorCodeHex?.let(Color::parseColor) ?: Color.TRANSPARENT)
                } catch (_: Exception) {
                    // Invalid color code: keep the current bar tint
                }
            }
        }
    }
}
