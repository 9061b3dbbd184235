package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.slider.Slider;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.databinding.FragmentEditProfileBinding;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.sync.SyncUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * Edits the user's profile: the photo, the first name (on its own screen), the date entries of the
 * user profile (such as the exam date) and the daily study goal.
 */
public class ProfileEditFragment extends ProfileBaseFragment<FragmentEditProfileBinding> {

    private ActivityResultLauncher<Intent> mPickImageLauncher;

    public ProfileEditFragment() {
        super(FragmentEditProfileBinding::inflate);
    }

    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        return new ProfileEditFragment().withNavigationArgs(navigationItemAsset);
    }

    public static void onActivityResultReceived(ProfileEditFragment fragment, ActivityResult result) {
        fragment.uploadProfilePicture(result);
    }

    public static Object onDateSelected(UserProfileStateEntry entry, ProfileEditFragment fragment, Long selection) {
        fragment.saveDateEntry(entry, selection);
        return Unit.INSTANCE;
    }

    public static void onDialogClick(ProfileEditFragment fragment, DialogInterface dialogInterface, int which) {
        fragment.deleteProfilePicture();
    }

    public static void onEditNameClicked(ProfileEditFragment fragment, View view) {
        fragment.createAndLaunchDestination("internal_profile_name_edit", fragment.getString(R.string.edit_name_profile));
    }

    public static void onStateEntryClick(UserProfileStateEntry entry, ProfileEditFragment fragment, View view) {
        fragment.showDatePicker(entry);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FragmentCallbacks hands every activity result to onActivityResultReceived.
        mPickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FragmentCallbacks(this, 0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentEditProfileBinding binding = getBinding();
        binding.profilePictureActionUpdate.setOnClickListener(v -> pickProfilePicture());
        binding.profilePictureActionDelete.setOnClickListener(v -> confirmDeleteProfilePicture());
        binding.valueName.setOnClickListener(new FragmentClickListener(this, 3));

        // The slider only reports the goal once the user lets go of it.
        binding.slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                StudyGoalHelper.setUserStudyGoal(activityContext, (int) slider.getValue(), true);
                updateViews();
            }
        });
    }

    @Override
    public void updateViews() {
        FragmentEditProfileBinding binding = getBinding();
        UserAsset userAsset = getUserAsset();

        configureProfilePicture(binding.profilePicture, binding.profilePictureLetter, binding.profilePictureDefaultImage);
        boolean hasPicture = userAsset.getAvatarThumbUrl() != null && !userAsset.getAvatarThumbUrl().isEmpty();
        binding.profilePictureActionDelete.setVisibility(hasPicture ? View.VISIBLE : View.GONE);

        binding.valueName.setText(userAsset.getFirstName());

        // The date row shows the first date entry of the profile, e.g. the exam date.
        UserProfileStateEntry dateEntry = null;
        for (UserProfileStateEntry entry : AssetHelper.loadUserProfileStateEntries(activityContext, userAsset, false)) {
            if (entry.isValueDate()) {
                dateEntry = entry;
                break;
            }
        }
        int dateVisibility = dateEntry != null ? View.VISIBLE : View.GONE;
        binding.titleDate.setVisibility(dateVisibility);
        binding.valueDate.setVisibility(dateVisibility);
        binding.profileSectionDividerDate.setVisibility(dateVisibility);
        if (dateEntry != null) {
            binding.titleDate.setText(dateEntry.getDisplayName());
            binding.valueDate.setText(dateEntry.getValueAsDate() != null ? ProfileBaseFragment.Companion.getDateFormat().format(dateEntry.getValueAsDate()) : null);
            binding.valueDate.setOnClickListener(new FragmentClickListener2(dateEntry, this, 15));
        }

        // The daily goal can only be edited where the app configures a study goal.
        boolean hasStudyGoal = StudyGoalHelper.getStudyGoalConfig(activityContext) != null;
        binding.studyGoalSection.setVisibility(hasStudyGoal ? View.VISIBLE : View.GONE);
        if (hasStudyGoal) {
            int studyGoal = StudyGoalHelper.getUserStudyGoal(activityContext);
            binding.valueDailyGoal.setText(String.valueOf(studyGoal));
            float value = Math.max(binding.slider.getValueFrom(), Math.min(binding.slider.getValueTo(), studyGoal));
            binding.slider.setValue(value);
        }
    }

    private void confirmDeleteProfilePicture() {
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_delete_profile_picture));

        new CustomDialogFragment.Builder(activityContext)
                .setTitle(R.string.delete_photo_title)
                .setSubTitle(R.string.delete_photo_subtitle)
                .setPositiveButton(R.string.delete, new BaseDialogClickListener(this, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    private void deleteProfilePicture() {
        UserAsset userAsset = getUserAsset();
        new NetworkClient.Builder(activityContext)
                .method(NetworkClient.Method.PUT)
                .userAsset(userAsset)
                .url(getUserUrl() + "?user.remove_avatar=true")
                .callback(new NetworkClient.Callback() {
                    @Override
                    public void success(@NonNull Response response) {
                        userAsset.setAvatarThumbUrl(null);
                        userAsset.setAvatarMediumUrl(null);
                        userAsset.setAvatarOriginalUrl(null);
                        AssetHelper.saveUser(activityContext, userAsset);
                        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_profile_picture_deleted));
                        if (isAdded()) {
                            updateViews();
                        }
                    }

                    @Override
                    public void failed(@NonNull Response response) {
                        Debug.v("response: %s", response);
                    }
                })
                .buildAndExecute();
    }

    private String getUserUrl() {
        // The path comes from the Api annotation on UserAsset, as for the name update.
        Api api = UserAsset.class.getAnnotation(Api.class);
        return "https://backend.example/api/v3/" + (api != null ? api.path() : "user");
    }

    private void pickProfilePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        mPickImageLauncher.launch(Intent.createChooser(intent, getString(R.string.user_profile_your_photo)));
    }

    private void saveDateEntry(@NonNull UserProfileStateEntry entry, @Nullable Long selection) {
        Debug.v("entry: %s, selection: %s", entry, selection);
        if (selection == null) {
            return;
        }

        // The picker answers in UTC midnight of the chosen day.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(selection);
        entry.setValue(UserProfileStateEntry.getFormattedDateForApi(calendar));
        AssetHelper.saveState(activityContext, getUserAsset(), entry);
        SyncUtils.uploadUserProfileStates(activityContext);
        updateViews();
    }

    private void showDatePicker(@NonNull UserProfileStateEntry entry) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker()
                .setTitleText(entry.getDisplayName());
        if (entry.getValueAsDate() != null) {
            builder.setSelection(entry.getValueAsCalenderDate().getTimeInMillis());
        }
        MaterialDatePicker<Long> picker = builder.build();
        ProfileEditLongFunction onSelected = new ProfileEditLongFunction(entry, this);
        picker.addOnPositiveButtonClickListener(onSelected::invoke);
        picker.show(getParentFragmentManager(), "ProfileEditDatePicker");
    }

    private void uploadProfilePicture(@NonNull ActivityResult result) {
        Intent data = result.getData();
        Uri uri = data != null ? data.getData() : null;
        if (result.getResultCode() != Activity.RESULT_OK || uri == null) {
            return;
        }

        byte[] bytes;
        try (InputStream inputStream = activityContext.getContentResolver().openInputStream(uri);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            if (inputStream == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            bytes = outputStream.toByteArray();
        } catch (IOException e) {
            Debug.e(e);
            return;
        }

        String mimeType = activityContext.getContentResolver().getType(uri);
        UserAsset userAsset = getUserAsset();
        new NetworkClient.Builder(activityContext)
                .method(NetworkClient.Method.PUT)
                .userAsset(userAsset)
                .url(getUserUrl())
                .requestBody(bytes, "multipart/form-data", "user[avatar]", "avatar", mimeType != null ? mimeType : "image/jpeg")
                .callback(new NetworkClient.Callback() {
                    @Override
                    public void success(@NonNull Response response) {
                        // The answer is the updated user; only its photo addresses are taken over.
                        UserAsset userFromResponse = AssetFactory.createAssetFromResponse(UserAsset.class, response.getContent());
                        if (userFromResponse != null) {
                            userAsset.setAvatarThumbUrl(userFromResponse.getAvatarThumbUrl());
                            userAsset.setAvatarMediumUrl(userFromResponse.getAvatarMediumUrl());
                            userAsset.setAvatarOriginalUrl(userFromResponse.getAvatarOriginalUrl());
                            AssetHelper.saveUser(activityContext, userAsset);
                        }
                        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_profile_picture_updated));
                        if (isAdded()) {
                            updateViews();
                        }
                    }

                    @Override
                    public void failed(@NonNull Response response) {
                        Debug.v("response: %s", response);
                    }
                })
                .buildAndExecute();
    }
}
