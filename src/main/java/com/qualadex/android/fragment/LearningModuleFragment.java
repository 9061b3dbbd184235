package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentLearningModuleBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.LearningModuleAsset;

/**
 * The first and the last page of a learning module: the intro with the featured image,
 * description and additional information, or the completion page once all sections were passed.
 */
public class LearningModuleFragment extends BaseFragment {

    private static final String KEY_LEARNING_MODULE = "key_learning_module";
    private static final String KEY_COMPLETION = "key_completion";

    public static LearningModuleFragment newInstance(@NonNull LearningModuleAsset learningModuleAsset, boolean completion) {
        Debug.v("learningModuleAsset: %s, completion: %b", learningModuleAsset, completion);

        LearningModuleFragment fragment = new LearningModuleFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_LEARNING_MODULE, learningModuleAsset);
        arguments.putBoolean(KEY_COMPLETION, completion);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentLearningModuleBinding binding = FragmentLearningModuleBinding.inflate(inflater, container, false);
        mainView = binding.getRoot();

        Bundle arguments = requireArguments();
        LearningModuleAsset learningModuleAsset = arguments.getParcelable(KEY_LEARNING_MODULE);
        boolean completion = arguments.getBoolean(KEY_COMPLETION);
        if (learningModuleAsset == null) {
            return mainView;
        }

        binding.title.setText(learningModuleAsset.getTitle());

        if (completion) {
            binding.complete.setVisibility(View.VISIBLE);
            binding.featuredImage.setVisibility(View.GONE);
            binding.description.setContent(learningModuleAsset, learningModuleAsset.getCompletionPageHtml());
            binding.divider.setVisibility(View.GONE);
            binding.additionalInformation.setVisibility(View.GONE);
        } else {
            binding.complete.setVisibility(View.GONE);

            AttachmentAsset featuredImage = learningModuleAsset.getFeaturedImage();
            if (featuredImage != null && !TextUtils.isEmpty(featuredImage.getLargeContentUrl())) {
                binding.featuredImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(featuredImage.getLargeContentUrl())
                        .into(binding.featuredImage);
            } else {
                binding.featuredImage.setVisibility(View.GONE);
            }

            binding.description.setContent(learningModuleAsset, learningModuleAsset.getDescription());

            // The divider only separates the additional information, so both go when it is empty.
            boolean hasAdditionalInformation = !TextUtils.isEmpty(learningModuleAsset.getAdditionalInformationHtml());
            binding.divider.setVisibility(hasAdditionalInformation ? View.VISIBLE : View.GONE);
            binding.additionalInformation.setVisibility(hasAdditionalInformation ? View.VISIBLE : View.GONE);
            if (hasAdditionalInformation) {
                binding.additionalInformation.setContent(learningModuleAsset, learningModuleAsset.getAdditionalInformationHtml());
            }
        }

        return mainView;
    }
}
