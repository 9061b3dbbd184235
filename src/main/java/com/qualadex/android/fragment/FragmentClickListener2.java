/*
 * Dispatches a view click to one of many fragment handlers, each given two captured objects plus
 * the clicked view. The constructor stores first, second and kind without checks. onClick picks
 * the handler by kind and casts both objects to the types that handler takes, so the creator must
 * pair each kind with objects of exactly those types. Kinds with no case, namely 0, 1, 2, 6, 9, 11
 * and anything above 29 or below 0, throw IllegalArgumentException.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.qualadex.android.databinding.ContinueButtonBinding;
import com.qualadex.android.databinding.FragmentWidgetSocialLobbyBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.WidgetSocialProofConfig;
import com.qualadex.android.ui.TooltipCard;
import com.qualadex.android.viewmodel.ActivityTrackerViewModel;
import com.qualadex.android.viewmodel.WidgetUpgradeViewModel;

import java.util.ArrayList;
import java.util.Calendar;

public final class FragmentClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order follows the fields, not the handler. For kinds 7, 15, 23 and 28, first
     * holds a binding, entry, asset or data object and second holds the fragment, while the other
     * kinds hold the fragment first.
     */
    public FragmentClickListener2(Object first, Object second, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kinds 3 to 5 all target AssetDescriptionFragment and differ only in what second
            // holds: a content source, an attachment or a list.
            case 3:
                AssetDescriptionFragment.onContentSourceClick((AssetDescriptionFragment) this.first, (ContentSourceAsset) this.second, view);
                return;
            case 4:
                AssetDescriptionFragment.onAttachmentClick((AssetDescriptionFragment) this.first, (AttachmentAsset) this.second, view);
                return;
            case 5:
                AssetDescriptionFragment.onListClick((AssetDescriptionFragment) this.first, (ArrayList) this.second, view);
                return;
            case 7:
                CustomQuizBuilderStepThreeFragment.onContinueClick((ContinueButtonBinding) this.first, (CustomQuizBuilderStepThreeFragment) this.second, view);
                return;
            case 8:
                DashboardWidgetFragment.onTooltipClick((DashboardWidgetFragment) this.first, (TooltipCard) this.second, view);
                return;
            case 10:
                LessonReviewFragment.onLayoutClick((LessonReviewFragment) this.first, (ConstraintLayout) this.second, view);
                return;
            // Kinds 12 and 13 both go to ProfileAccountFragment, split by whether second is a
            // purchase order or a text view.
            case 12:
                ProfileAccountFragment.onPurchaseOrderClick((ProfileAccountFragment) this.first, (PurchaseOrderAsset) this.second, view);
                return;
            case 13:
                ProfileAccountFragment.onTextViewClick((ProfileAccountFragment) this.first, (MaterialTextView) this.second, view);
                return;
            // The second object must be a String array; its elements are not checked here.
            case 14:
                ProfileAdditionalSettingsFragment.onOptionsClick((ProfileAdditionalSettingsFragment) this.first, (String[]) this.second, view);
                return;
            case 15:
                ProfileEditFragment.onStateEntryClick((UserProfileStateEntry) this.first, (ProfileEditFragment) this.second, view);
                return;
            // Kinds 16 and 18 both pass a String but route to different fragments' item handlers,
            // so swapping their kinds would send the string to the wrong handler.
            case 16:
                ProfileHelpAndSupportFragment.onItemClick((ProfileHelpAndSupportFragment) this.first, (String) this.second, view);
                return;
            case 17:
                ProfileNotificationsFragment.onTimePickerClick((ProfileNotificationsFragment) this.first, (MaterialTimePicker) this.second, view);
                return;
            case 18:
                ProfileNotificationsFragment.onItemClick((ProfileNotificationsFragment) this.first, (String) this.second, view);
                return;
            case 19:
                QuestionContainerFragment.onTextViewClick((QuestionContainerFragment) this.first, (TextView) this.second, view);
                return;
            // The Calendar for kind 20 is the same object on every click, so any change the
            // handler makes to it carries into the next click.
            case 20:
                QuestionnaireDatePickerFragment.onDateClick((QuestionnaireDatePickerFragment) this.first, (Calendar) this.second, view);
                return;
            // Kinds 21 and 22 share the Button pairing, but one goes to the multiple-choice
            // question fragment and the other to the SATA question fragment.
            case 21:
                QuestionnaireQuestionMCFragment.onButtonClick((QuestionnaireQuestionMCFragment) this.first, (Button) this.second, view);
                return;
            case 22:
                QuestionnaireQuestionSATAFragment.onButtonClick((QuestionnaireQuestionSATAFragment) this.first, (Button) this.second, view);
                return;
            // Kinds 23 to 29 go to widget fragments. Kinds 28 and 29 both take a Data object, but
            // from different view models: ActivityTrackerViewModel and WidgetUpgradeViewModel.
            case 23:
                WidgetCarouselFragment.onCarouselHeaderClicked((NavigationItemAsset) this.first, (WidgetCarouselFragment) this.second, view);
                return;
            case 24:
                WidgetCustomQuizFragment.onViewQuizListClicked((WidgetCustomQuizFragment) this.first, (NavigationItemAsset) this.second, view);
                return;
            case 25:
                WidgetDeckFragment.onDeckClick((WidgetDeckFragment) this.first, (DeckAsset) this.second, view);
                return;
            case 26:
                WidgetSocialLobbyFragment.onLobbyClick((WidgetSocialLobbyFragment) this.first, (FragmentWidgetSocialLobbyBinding) this.second, view);
                return;
            case 27:
                WidgetSocialProofFragment.openSocialProofDetails((WidgetSocialProofFragment) this.first, (WidgetSocialProofConfig) this.second, view);
                return;
            case 28:
                WidgetStreakAndGoalFragment.onDataClick((ActivityTrackerViewModel.Data) this.first, (WidgetStreakAndGoalFragment) this.second, view);
                return;
            case 29:
                WidgetUpgradeFragment.onDataClick((WidgetUpgradeFragment) this.first, (WidgetUpgradeViewModel.Data) this.second, view);
                return;
            // This is reached for any kind without a case, since the constructor accepts any int.
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.kind);
        }
    }
}
