/*
 * Gathers the data for the resume home-screen widget and acts on it. requestUpdate sends an
 * explicit widget-update broadcast to AppWidgetResumeProvider for every placed instance.
 * getResumeData builds a ResumeData snapshot of the saved resume category off the main thread.
 * startFlashcardCategories opens either a shuffled session of unanswered flashcards or a
 * completion dialog. onResumeCategoryConfirmed navigates to a category by building a navigation
 * item from it. The object holds no state of its own; the data it works on comes from AssetHelper
 * and FlashcardStatus through the context.
 */
package com.qualadex.android.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.annotation.WorkerThread
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.DialogClickListener
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import java.util.Arrays
import java.util.Collections
import kotlin.jvm.JvmStatic

object AppWidgetResumeHelper {
    const val BUNDLE_EXTRAS_ANALYTICS_RESUME_APP_WIDGET_CLICK = "bundle_extras_analytics_resume_app_widget_click"

    /**
     * A mutable snapshot that getResumeData fills in. When no category is saved for resume,
     * callers get the defaults: a null category, an empty list, an empty title and zero counts.
     */
    data class ResumeData(
            var categoryAsset: CategoryAsset? = null,
            var flashcardAssets: ArrayList<FlashcardAsset> = ArrayList(),
            var title: String = "",
            var locked: Boolean = false,
            var total: Int = 0,
            var totalAnswered: Int = 0,
            var green: Int = 0,
            var yellow: Int = 0,
            var red: Int = 0,
            var correct: Int = 0,
            var incorrect: Int = 0
    )

    @JvmStatic
    fun requestUpdate(context: Context) {
        Debug.v()

        /**
         * Any exception from the widget manager or the broadcast is logged and swallowed, so
         * callers never see a failure from a refresh request.
         */
        try {
            // Get the application context.
            val applicationContext = context.applicationContext

            // Get the application widget ids.
            val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
            val componentName = ComponentName(applicationContext, AppWidgetResumeProvider::class.java)

            // Check for ids.
            var appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            val appWidgetIdsText = if (appWidgetIds != null) Arrays.toString(appWidgetIds) else null

            // Log ids.
            var message = "appWidgetIds: $appWidgetIdsText"
            Debug.v(message)

            // Check for app widget ids available.
            if (appWidgetIds?.isNotEmpty() == true) {
                val intent = Intent(applicationContext, AppWidgetResumeProvider::class.java)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                applicationContext.sendBroadcast(intent)
            }
        } catch (ex: Exception) {
            Debug.v(ex)
        }
    }

    /** Opens the finished category from the completed-category dialog. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun onResumeCategoryConfirmed(activity: Activity, categoryAsset: CategoryAsset, navigationItemAsset: NavigationItemAsset, dialog: DialogInterface?, which: Int) {
        // Copies the category's name and type id into a fresh navigation item but keeps the
        // caller's destination, so the destination opens scoped to this category.
        val navAsset = NavigationItemAsset().apply {
            name = categoryAsset.name
            resourceId = categoryAsset.categoryTypeId
            navigationDestination = navigationItemAsset.navigationDestination
        }
        FragmentFactory.setFragment(activity, navAsset)
    }

    @JvmStatic
    fun startFlashcardCategories(activity: Activity, navigationItemAsset: NavigationItemAsset, categoryAsset: CategoryAsset, categoryFlashcardAssets: ArrayList<FlashcardAsset>) {
        Debug.v("navigationItemAsset: $navigationItemAsset, categoryAsset: $categoryAsset")

        // Keep only the flashcards that have not been answered yet.
        val filteredFlashcardAssets = ArrayList<FlashcardAsset>()
        // A card counts as unanswered when it has no state or its correct flag is null. For
        // example, 10 cards with 7 answered leave 3 cards.
        for (flashcardAsset in categoryFlashcardAssets) {
            val correct = flashcardAsset.flashcardState?.correct
            if (correct != null) {
                continue
            }
            filteredFlashcardAssets.add(flashcardAsset)
        }
        // When every card is already answered, no session starts and a completion dialog is shown
        // instead.
        if (filteredFlashcardAssets.isEmpty()) {
            val dialog = CustomDialogFragment.Builder(activity)
                    .setIcon(R.drawable.ic_radio_correct)
                    .setIconHeight(R.dimen.answer_graphic_size)
                    .setTitle(activity.getString(R.string.you_ve_completed_the_x_category, categoryAsset.name))
                    .setPositiveButton(R.string.continue_studying, DialogClickListener(activity, 5, categoryAsset, navigationItemAsset))
                    .create()
            dialog.show()
        } else {
            // Go to flashcard fragment.
            Collections.shuffle(filteredFlashcardAssets)
            val status = FlashcardStatus.getInstance(activity)
            // The meter starts from the filtered count with zeroed tallies, so it covers only the
            // remaining cards and not the whole category.
            val progressMeterData = ProgressMeterData(activity, filteredFlashcardAssets.size, 0, 0, 0, false, status.unanswered)
            FragmentFactory.setFragment(activity, navigationItemAsset, filteredFlashcardAssets, progressMeterData)
        }
    }

    /**
     * Loads category and flashcard assets synchronously, so it must not run on the main thread.
     */
    @WorkerThread
    fun getResumeData(context: Context): ResumeData {
        val resumeData = ResumeData()
        resumeData.categoryAsset = AssetHelper.loadCategoryResume(context)
        Debug.v("categoryAsset: ${resumeData.categoryAsset}")

        // If there's a category to resume.
        if (resumeData.categoryAsset != null) {
            val categoryAsset = resumeData.categoryAsset!!
            var name = categoryAsset.name

            // Set the title.
            resumeData.title = name
            var category: CategoryAsset = categoryAsset
            // Walks up the parents until an id of 0 is reached or a parent fails to load,
            // prefixing each name. For example, C under B under the root A yields "A > B > C".
            while (category.parentCategoryId != 0) {
                category = AssetHelper.loadCategory(context, category.parentCategoryId, false, false) ?: break
                name = category.name
                resumeData.title = "$name > ${resumeData.title}"
            }

            // Set locked.
            resumeData.locked = !categoryAsset.isPurchaseOrderFree(context) && !categoryAsset.isPurchaseOrderPremiumPurchased

            // Count flashcard statuses and answers.
            val status = FlashcardStatus.getInstance(context)
            val categoryId = categoryAsset.id
            val flashcardAssets = AssetHelper.loadFlashcards(context, categoryId, true)
            // total counts every card, but the colour and answer tallies count only cards that
            // have state. A status id matching none of green, yellow or red adds to no colour.
            for (flashcardAsset in flashcardAssets) {
                val flashcardState = flashcardAsset.flashcardState
                if (flashcardState != null) {
                    val flashcardStatusId = flashcardState.flashcardStatusId
                    if (flashcardStatusId == status.green) {
                        resumeData.green++
                    } else if (flashcardStatusId == status.yellow) {
                        resumeData.yellow++
                    } else if (flashcardStatusId == status.red) {
                        resumeData.red++
                    }
                    val correct = flashcardState.correct
                    if (correct == true) {
                        resumeData.correct++
                    } else if (correct == false) {
                        resumeData.incorrect++
                    }
                    // Recomputed after each card so it always equals correct plus incorrect; cards
                    // with a null correct flag are left out.
                    resumeData.totalAnswered = resumeData.correct + resumeData.incorrect
                }
                resumeData.total++
            }

            // Set flashcard assets.
            resumeData.flashcardAssets = flashcardAssets
        }

        // Log resume data.
        Debug.v("resumeData: $resumeData")

        // Return resume data.
        return resumeData
    }
}
