/*
 * Shows a details screen of community activity figures, built from a navigation item passed as the
 * fragment argument. onCreate unpacks that item's extra bundle into an asset holding the counts
 * and a config holding texts, an image URL and the share message. onViewCreated then binds these
 * to the layout, and onResume sets the toolbar title from the config. All later steps read the two
 * lateinit fields, so onCreate must run first.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.qualadex.android.R
import com.qualadex.android.ShareHelper
import com.qualadex.android.databinding.FragmentSocialProofDetailsBinding
import com.qualadex.android.databinding.SocialProofDetailsDetailBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.SocialProofAsset
import com.qualadex.android.model.WidgetSocialProofConfig
import java.text.NumberFormat

class SocialProofDetailsFragment : BaseBindingFragment<FragmentSocialProofDetailsBinding>(FragmentSocialProofDetailsBinding::inflate) {

    /**
     * Set only in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialProofAsset: SocialProofAsset
    private lateinit var socialProofConfig: WidgetSocialProofConfig

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onShareClick(owner: SocialProofDetailsFragment, view: View) =
            ShareHelper.showSocialProofShareMessage(owner.requireActivity(), owner.socialProofConfig)

        /**
         * Keys for the two values read from the navigation item's extra bundle in onCreate.
         */
        const val KEY_SOCIAL_PROOF_DATA = "key_social_proof_data"
        const val KEY_SOCIAL_PROOF_CONFIG = "key_social_proof_config"

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): SocialProofDetailsFragment {
            val fragment = SocialProofDetailsFragment()
            // Stores the item under a literal key, separate from the two keys above.
            fragment.arguments = bundleOf("key_navigation_item_asset" to navigationItemAsset)
            return fragment
        }
    }

    private fun setupDetailHolder(detailBinding: SocialProofDetailsDetailBinding, @StringRes label: Int, value: Long, showDivider: Boolean) {
        detailBinding.label.setText(label)
        // Formats with the default locale's grouping, e.g. 1234567 shows as "1,234,567" under US
        // English.
        detailBinding.value.setText(NumberFormat.getNumberInstance().format(value))

        // GONE removes the divider from layout instead of leaving blank space.
        detailBinding.upperDivider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigationItemAsset.extraBundle.apply {
            // A fresh default instance is passed as the fallback for each value.
            socialProofAsset = getParcelable(this, KEY_SOCIAL_PROOF_DATA, SocialProofAsset())
            socialProofConfig = getParcelable(this, KEY_SOCIAL_PROOF_CONFIG, WidgetSocialProofConfig())
        }
    }

    override fun onResume() {
        super.onResume()

        // Set here rather than once, so the title is reapplied whenever the fragment resumes.
        toolbarTitle = socialProofConfig.socialProofHeader
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            Glide.with(activityContext)
                .load(socialProofConfig.bgImageUrl)
                .into(bgImage)

            title.text = socialProofConfig.socialProofTitle
            description.text = socialProofConfig.socialProofDescription

            // Only this first row passes true, so only it shows the upper divider.
            setupDetailHolder(membersStudying, R.string.social_proof_members_studying_now, socialProofAsset.totalActiveUsers1h, true)
            setupDetailHolder(totalMembers, R.string.social_proof_total_members, socialProofAsset.totalActiveUsers, false)
            setupDetailHolder(totalAnswers, R.string.social_proof_total_questions_answered, socialProofAsset.totalQuestionsAnswered, false)
            setupDetailHolder(answersToday, R.string.social_proof_questions_answered_today, socialProofAsset.totalQuestionsAnswered24h, false)

            shareButtonText.text = socialProofConfig.socialProofShareText

            root.setOnClickListener(FragmentClickListener(this@SocialProofDetailsFragment, 12))
        }
    }
}
