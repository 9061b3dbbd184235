package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * Base of the app's dialogs. A subclass hands a value back with dismissWithResult; whoever set the
 * OnDismissListener receives it when the dialog goes away, or null for a plain dismiss.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Receives the value given to dismissWithResult, or null when the dialog was closed any other
     * way.
     */
    public interface OnDismissListener {
        void onDismiss(Object value);
    }

    /**
     * Builders set mContext before the fragment is attached, so a dialog can be prepared ahead of
     * show(); onAttach sets it again.
     */
    protected Context mContext;
    protected View mDialogLayout;
    /**
     * Read from the "key_navigation_item" argument in onCreate; null when the dialog got none.
     */
    protected NavigationItemAsset mNavigationItemAsset;
    /**
     * Item listener of list dialogs; a subclass calls it with the tapped position.
     */
    protected DialogInterface.OnClickListener mOnClickListener;

    private OnDismissListener mOnDismissListener;
    private Object mResult;

    /**
     * The theme applied in onCreate; 0 keeps the default dialog theme.
     */
    @StyleRes
    public int getStyle() {
        return 0;
    }

    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnClickListener(@Nullable DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Dismisses the dialog and passes the given value to the dismiss listener.
     */
    public void dismissWithResult(@Nullable Object result) {
        mResult = result;
        dismissAllowingStateLoss();
    }

    /**
     * Closes the dialog once its own work is done; the dismiss listener then tells the host.
     */
    public void notifyHostOfDismissal() {
        dismissAllowingStateLoss();
    }

    /**
     * Uses the concrete class name as the tag, so each dialog type gets its own tag.
     */
    public void show(@NonNull FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mNavigationItemAsset = getArguments().getParcelable("key_navigation_item");
        }

        if (getStyle() != 0) {
            setStyle(STYLE_NORMAL, getStyle());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mResult);
        }
    }
}
