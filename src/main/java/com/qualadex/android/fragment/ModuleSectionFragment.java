package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentModuleSectionBinding;
import com.qualadex.android.model.ModuleSectionAsset;

/**
 * The page before and after the assets of a learning module section: its title and description
 * the first time through, and its completion page once all of its assets were seen.
 */
public class ModuleSectionFragment extends BaseFragment {

    private static final String KEY_MODULE_SECTION = "key_module_section";
    private static final String KEY_COMPLETION = "key_completion";

    public static ModuleSectionFragment newInstance(@NonNull ModuleSectionAsset moduleSectionAsset, boolean completion) {
        Debug.v("moduleSectionAsset: %s, completion: %b", moduleSectionAsset, completion);

        ModuleSectionFragment fragment = new ModuleSectionFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_MODULE_SECTION, moduleSectionAsset);
        arguments.putBoolean(KEY_COMPLETION, completion);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentModuleSectionBinding binding = FragmentModuleSectionBinding.inflate(inflater, container, false);
        mainView = binding.getRoot();

        Bundle arguments = requireArguments();
        ModuleSectionAsset moduleSectionAsset = arguments.getParcelable(KEY_MODULE_SECTION);
        boolean completion = arguments.getBoolean(KEY_COMPLETION);
        if (moduleSectionAsset == null) {
            return mainView;
        }

        binding.title.setText(moduleSectionAsset.getTitle());
        binding.complete.setVisibility(completion ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(completion ? View.VISIBLE : View.GONE);
        binding.description.setContent(moduleSectionAsset, completion
                ? moduleSectionAsset.getCompletionPageHtml()
                : moduleSectionAsset.getDescription());

        return mainView;
    }
}
