package com.qualadex.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.Syncable;

import java.util.HashMap;

/**
 * Dialog for creating, editing or deleting one note. Whatever the outcome, close() passes the
 * resulting NoteState to the listener before dismissing.
 */
public class NoteDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_NOTE_STATE = "key_note_state";
    private static final String KEY_NOTABLE_ASSET = "key_notable_asset";
    private static final String KEY_CONTEXT_ASSET = "key_context_asset";

    public interface OnUpdateListener {
        void onUpdate(@Nullable NoteState noteState);
    }

    private OnUpdateListener mOnUpdateListener;

    private EditText mInputText;
    private TextView mTitleText;
    private ImageView mClosetButton;
    private ImageView mDeleteButton;
    private Button mSubmitButton;

    private Syncable mContextAsset;
    private Syncable mNotableAsset;

    private NoteState mNoteState;

    private void close() {
        Debug.v();

        // After a delete mNoteState is null, so the listener receives null and shows no note.
        if (null != mOnUpdateListener) {
            mOnUpdateListener.onUpdate(mNoteState);
        }

        // State-loss dismissal is used because close can run from the confirmation dialog's
        // callback, possibly after state is saved.
        dismissAllowingStateLoss();
    }

    private void delete() {
        Debug.v();

        final CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext)
                .setIcon(R.drawable.ic_alert)
                .setIconHeight(R.dimen.dialog_ic_alert_height)
                .setSubTitle(R.string.delete_note_confirmation)
                .setPositiveButton(R.string.delete, this::performDelete)
                .setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Create an instance of {@link NoteDialogFragment}.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} to display the note for.
     * @param noteState           The {@link NoteState} to display for note.
     * @param <T>                 The type of {@link Syncable}.
     * @return The new instance of a {@link NoteDialogFragment}.
     */
    public static <T extends Syncable> NoteDialogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @Nullable NoteState noteState, @Nullable T notableAsset, @Nullable T contextAsset) {
        Debug.v();

        final NoteDialogFragment dialogFragment = new NoteDialogFragment();

        final Bundle args = new Bundle();
        args.putParcelable("key_navigation_item", navigationItemAsset);
        args.putParcelable(KEY_NOTE_STATE, noteState);
        // The Syncable arguments are cast to Parcelable, so any asset passed here must also
        // implement Parcelable or this throws.
        args.putParcelable(KEY_NOTABLE_ASSET, (Parcelable) notableAsset);
        args.putParcelable(KEY_CONTEXT_ASSET, (Parcelable) contextAsset);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * Deletion is a soft delete: the state is saved with a deleted flag and a fresh timestamp
     * rather than removed. The field is then cleared so close() reports no remaining note.
     */
    private void performDelete(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        Debug.v();

        final long now = System.currentTimeMillis();
        mNoteState.setUpdatedAt(now);
        mNoteState.setDeleted(true);
        AssetHelper.saveState(mContext, mNoteState);
        mNoteState = null;

        final HashMap<String, String> properties = new HashMap<>();
        // mNotableAsset must be non-null here and in save(), although newInstance accepts null for
        // it.
        properties.put(getString(R.string.property_asset_id), String.valueOf(mNotableAsset.getId()));
        properties.put(getString(R.string.property_asset_type), mNotableAsset.getType());
        Analytics.trackEvent(mContext, getString(R.string.event_deleted_note), properties);

        close();
    }

    private void save() {
        Debug.v();

        final String content = mInputText.getText().toString();
        final HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_asset_id), String.valueOf(mNotableAsset.getId()));
        properties.put(getString(R.string.property_asset_type), mNotableAsset.getType());
        // With no existing state a new note is created; otherwise the existing one is updated in
        // place with a new timestamp. Either way it is saved before closing.
        if (null == mNoteState) {
            mNoteState = AssetHelper.createNoteState(mNotableAsset, mContextAsset, content);
            Analytics.trackEvent(mContext, getString(R.string.event_created_note), properties);
        } else {
            final long now = System.currentTimeMillis();
            mNoteState.setUpdatedAt(now);
            mNoteState.setContent(content);
            Analytics.trackEvent(mContext, getString(R.string.event_edited_note), properties);
        }
        AssetHelper.saveState(mContext, mNoteState);

        close();
    }

    private void setInputCursorVisible(@SuppressWarnings("unused") View v, boolean hasFocus) {
        mInputText.setCursorVisible(hasFocus);
    }

    private void setSoftInputModeResize() {
        Debug.v();
        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public NoteDialogFragment() {
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        Debug.v();

        // The keyboard is hidden before every click action, since each one may dismiss the dialog.
        Utils.hideKeyboard(mContext, mInputText);

        final int viewId = v.getId();
        if (viewId == R.id.button_submit) {
            save();
        } else if (viewId == R.id.button_delete) {
            delete();
        } else if (viewId == R.id.close) {
            Analytics.trackEvent(mContext, getString(R.string.event_dismissed_notes_screen));
            close();
        }
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity) on Attach} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle) on Create View}.
     *
     * <p>Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see {@link #onViewCreated(View, Bundle)}
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        final Bundle args = getArguments();
        if (null != args) {
            mNoteState = args.getParcelable(KEY_NOTE_STATE);
            mNotableAsset = (Syncable) args.getParcelable(KEY_NOTABLE_ASSET);
            mContextAsset = (Syncable) args.getParcelable(KEY_CONTEXT_ASSET);
        }

        // Tracked in onCreate, so a recreated fragment reports another view event.
        Analytics.trackEvent(mContext, getString(R.string.event_viewed_notes_screen));
    }

    /**
     * Called to have the fragment instantiate its user interface
     * view.  This is optional, and non-graphical fragments can return null
     * (which is the default implementation).  This will be called between
     * {@link #onCreate(Bundle) on Create} and
     * {@link #onActivityCreated(Bundle) on Activity Created}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView() on Destroy View} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Returns the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        mDialogLayout = inflater.inflate(R.layout.fragment_note, container, false);

        // We set the focus to the bottom bar because we don't want
        // the (keyboard) focus to immediately focus the input text.
        final View bottomBar = mDialogLayout.findViewById(R.id.bottom_bar);
        bottomBar.requestFocus();

        // Set the close button.
        mClosetButton = mDialogLayout.findViewById(R.id.close);
        mClosetButton.setOnClickListener(this);

        // Set the title.
        mTitleText = mDialogLayout.findViewById(R.id.title);

        // Set the submit button.
        mSubmitButton = mDialogLayout.findViewById(R.id.button_submit);
        mSubmitButton.setOnClickListener(this);

        // Set the delete button.
        mDeleteButton = mDialogLayout.findViewById(R.id.button_delete);
        mDeleteButton.setOnClickListener(this);

        // Set the input text view.
        mInputText = mDialogLayout.findViewById(R.id.text_input);
        mInputText.setOnFocusChangeListener(this::setInputCursorVisible);
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the input is non-empty, so save() never stores
                // empty content typed by the user.
                final boolean enabled = !TextUtils.isEmpty(s.toString());
                mSubmitButton.setEnabled(enabled);
            }
        });

        if (null == mNoteState) {
            // mNavigationItemAsset is read here but is not set in this class' onCreate. It must
            // come from the base class, presumably from the "key_navigation_item" argument.
            mTitleText.setText(mContext.getString(R.string.create_a_note_for_x, mNavigationItemAsset.getName()));
            mDeleteButton.setVisibility(View.GONE);
        } else {
            mTitleText.setText(mContext.getString(R.string.view_note_for_x, mNavigationItemAsset.getName()));
            mDeleteButton.setVisibility(View.VISIBLE);
            // Setting existing text fires the watcher and enables submit; the later
            // setEnabled(false) overrides this, so an unchanged note cannot be resubmitted until
            // edited.
            mInputText.setText(mNoteState.getContent());
        }

        // Called here and again posted from onResume, because the dialog window may not exist yet
        // while the view is being created.
        setSoftInputModeResize();

        // Hide the cursor until the text input gains focus.
        mInputText.setCursorVisible(false);

        // Initialize the submit button status to "false".
        // We want the user to type whatever they're saying in the input_text
        // before letting them click submit.
        mSubmitButton.setEnabled(false);

        return mDialogLayout;
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        // Re-apply the resize soft input mode once the layout has been posted.
        mDialogLayout.post(this::setSoftInputModeResize);
    }

    /**
     * Set a listener to be invoked when notes are updated.
     *
     * @param onUpdateListener The {@link OnUpdateListener} to listen for note updates.
     */
    public void setOnUpdateListener(@NonNull OnUpdateListener onUpdateListener) {
        Debug.v();
        mOnUpdateListener = onUpdateListener;
    }
}
