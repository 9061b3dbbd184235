/*
 * Shows a modal loading dialog with a title and an optional subtitle. Both are read from the
 * arguments in onCreate and put on the views in onViewCreated. The dialog is made non-cancelable,
 * so it closes through cancel().
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.qualadex.android.databinding.DialogLoadingViewBinding

class LoadingDialogFragment : BaseDialogFragment() {

    private var _binding: DialogLoadingViewBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView.
     */
    private val binding: DialogLoadingViewBinding get() = _binding!!

    private var titleText: String? = null
    private var subtitleText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            titleText = getString(ARGS_TITLE_TEXT)
            // Returns null when newInstance was called without a subtitle.
            subtitleText = getString(ARGS_SUBTITLE_TEXT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLoadingViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Blocks dismissal by the back button and by touches outside the dialog.
        dialog?.setCancelable(false)
        binding.title.apply {
            text = titleText
        }
        binding.subtitle.apply {
            text = subtitleText
        }
    }

    fun cancel() {
        // Allowing state loss lets this run even after the host has saved its state, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss()
    }

    companion object {

        private const val ARGS_TITLE_TEXT = "args_title_text"
        private const val ARGS_SUBTITLE_TEXT = "args_subtitle_text"

        /**
         * Together with JvmOverloads, this gives Java callers a one-argument newInstance(title).
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String, subtitle: String? = null) =
            LoadingDialogFragment().apply {
                arguments = bundleOf(
                    ARGS_TITLE_TEXT to title,
                    ARGS_SUBTITLE_TEXT to subtitle
                )
            }
    }
}
