package com.qualadex.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.TipsBinding;

/**
 * A short hint (a graphic and a line of text) laid over a card. It is added into a container of
 * the card, not shown as a window, and the card removes it again.
 */
public class TipsDialog extends Fragment {

    private static final String ARGS_DRAWABLE_RES = "args_drawable_res";
    private static final String ARGS_STRING_RES = "args_string_res";

    @NonNull
    public static TipsDialog newInstance(@DrawableRes int drawableResourceId, @StringRes int stringResourceId) {
        Debug.v();

        TipsDialog fragment = new TipsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGS_DRAWABLE_RES, drawableResourceId);
        arguments.putInt(ARGS_STRING_RES, stringResourceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TipsBinding binding = TipsBinding.inflate(inflater, container, false);

        Bundle arguments = requireArguments();
        binding.tipGraphic.setImageResource(arguments.getInt(ARGS_DRAWABLE_RES));
        binding.tipText.setText(arguments.getInt(ARGS_STRING_RES));

        return binding.getRoot();
    }
}
