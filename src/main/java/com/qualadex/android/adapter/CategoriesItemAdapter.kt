/*
 * Shows a list of categories and reacts when a row is tapped, by the navigation destination of the
 * source item this adapter was made with. Assigning `categoryInfoHolder` refreshes the list.
 * `bind` then fills each row with a title, a lock state, a count and a status line. A tap does one
 * of three things. It opens the subcategory screen, or shows the upgrade screen for a locked row,
 * or gathers every unlocked category in the tree with `getCategoriesToStart` and hands them to
 * `startContent`. `startContent` routes them to a quiz, attachments or learning modules. Every tap
 * then records an analytics event for question and terminology categories.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ParentCategoryInfo
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder
import java.util.Objects
import kotlin.math.roundToInt

/**
 * `context` must be an Activity for any tap to navigate, because each navigation path casts it to
 * `Activity`.
 */
open class CategoriesItemAdapter constructor(val context: Context, val sourceNavigationItemAsset: NavigationItemAsset):
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Shared with the row holders, which use it to inflate their popup menus.
   */
  val layoutInflater: LayoutInflater = LayoutInflater.from(context)
  /**
   * Both names are assigned in `init` through `setupNames`, and each branch there sets both, so
   * they are filled before any row binds.
   */
  private lateinit var nameSingular: String
  private lateinit var namePlural: String

  /**
   * Get the container category for the items to display.
   */
  var categoryInfoHolder = CategoryInfoHolder()
    set(value) {
      // The field is assigned before the notify call, because the rebind reads
      // `categoryInfoHolder.categoryInfoList` for every row.
      field = value

      // Rebinds every row, because the whole holder was replaced.
      notifyDataSetChanged()
    }

  /**
   * Create an adapter with an item category that can be used to create sub item categories.
   */
  init {
    // Uses the source item's `resourceId` as the category type id to look up the display names.
    setupNames(sourceNavigationItemAsset.resourceId)
  }

  /**
   * Builds the item that `startQuiz` and the row popup use to launch a quiz. It keeps the source
   * destination and takes the category's name and id.
   */
  private fun createQuizNavigationItem(category: CategoryAsset): NavigationItemAsset {
    // Create the active quiz
    val quizNavigationItem = NavigationItemAsset()
    quizNavigationItem.navigationDestination = sourceNavigationItemAsset.navigationDestination
    quizNavigationItem.name = category.name
    quizNavigationItem.resourceId = category.id

    // Copy the dashboard name bundle extra
    Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, quizNavigationItem)

    return quizNavigationItem
  }

  /**
   * Walks the tree depth first and lists each available category before its subcategories. For
   * example, a free parent with two free children gives parent, child 1, child 2. A locked
   * category is left out together with its whole subtree, even if some of its children are free.
   */
  private fun getCategoriesToStart(categoryInfo: CategoryInfo): ArrayList<CategoryAsset> {
    val categories = ArrayList<CategoryAsset>()

    // Start the category if available
    if (categoryInfo.isPurchaseOrderFree(context) || categoryInfo.isPurchaseOrderPremiumPurchased) {
      categories.add(categoryInfo)

      // Recursively add in case of nested subcategories
      for (subcategoryInfo in categoryInfo.subcategoryInfos) {
        categories.addAll(getCategoriesToStart(subcategoryInfo))
      }
    }

    return categories
  }

  /**
   * Sets the singular and plural item names from the category type or the navigation destination.
   */
  private fun setupNames(categoryTypeId: Int) {
    // The lookup may return null, so both names below are nullable.
    val categoryTypeAsset = AssetHelper.loadCategoryType(context.contentResolver, categoryTypeId)
    val categoryTypeNameSingular = categoryTypeAsset?.displayNameSingular
    val categoryTypeNamePlural = categoryTypeAsset?.displayNamePlural

    // Set the item name by category type or from content
    when {
        // Both names must be non-empty to be used. If only one of them is present, the names fall
        // back to the destination defaults.
        !categoryTypeNameSingular.isNullOrEmpty()
                && !categoryTypeNamePlural.isNullOrEmpty() -> {
          nameSingular = categoryTypeNameSingular
          namePlural = categoryTypeNamePlural
        }
        else -> {
          // Display name by the destination
          when (sourceNavigationItemAsset.navigationDestination) {
            "scenario_categories",
            "quiz_categories",
            "quizzes" ->
              setNames(R.string.quiz, R.string.quizzes)
            "flashcard_categories",
            "term_categories" ->
              setNames(R.string.question, R.string.questions)
            "learning_module_categories" ->
              setNames(R.string.learning_module, R.string.learning_modules)
            else ->
              setNames(R.string.item, R.string.items)
          }
        }
    }

    // The names are only logged here.
    Debug.v("CategoryType NameSingular: $nameSingular, NamePlural: $namePlural")
  }

  /**
   * Both arguments are string resource ids.
   */
  private fun setNames(singular: Int, plural: Int) {
    nameSingular = context.getString(singular)
    namePlural = context.getString(plural)
  }

  /**
   * The extras stay empty for every destination other than `flashcard_categories`.
   */
  private fun showUpgradeScreen(categoryInfo: CategoryInfo) {
    // Flash category can show purchase of Preferred PO
    val extras = Bundle()
    if (sourceNavigationItemAsset.navigationDestination.equals("flashcard_categories")) {
      // Extras for Preferred PO purchase via Question
      extras.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_question_category)
      // Counts every item in the category. For example, 5 unanswered, 2 red, 3 yellow and 10 green
      // gives 20.
      extras.putInt("key_extra_preferred_po_config_category_item_count", categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green)
      extras.putString("key_extra_preferred_po_config_category_name", categoryInfo.name)
    }

    FragmentFactory.showUpgradeScreen(
      context,
      categoryInfo,
      context.getString(R.string.property_upgrade_screen_source_locked_category),
      categoryInfo.id.toString(),
      extras
    )
  }

  /**
   * Create a new bundle to start the attachments fragment.
   */
  private fun startAttachments(
    categories: ArrayList<CategoryAsset>,
    categoryInfo: CategoryInfo
  ) {
    // Opens the attachments screen for every category collected, which can be more than one.
    val itemNavigationItem = NavigationItemAsset()
    itemNavigationItem.name = categoryInfo.name
    itemNavigationItem.navigationDestination = "attachments"

    // Set up the categories to display attachments for
    val categoryIds = ArrayList<Int>()
    for (category in categories) {
      categoryIds.add(category.id)
    }
    // The ids keep the pre-order of `getCategoriesToStart`.
    itemNavigationItem.extraBundle.putIntegerArrayList("extra_attachments_category_ids", categoryIds)

    // Throws ClassCastException if `context` is not an Activity.
    FragmentFactory.setFragment(context as Activity, itemNavigationItem)
  }

  /**
   * Create a new bundle to start the items fragment.
   */
  private fun startLearningModules(categories: ArrayList<CategoryAsset>) {
    // With one category, its modules are loaded so that a single module can open directly. With
    // several categories, the list screen always opens.
    if (categories.size == 1) {
      // Start the single item
      val learningModuleAssets =
        AssetHelper.loadLearningModuleAssets(context, 0, intArrayOf(categories[0].id))
      // Only a category holding exactly one learning module opens it directly; several modules
      // open the list screen and zero modules open nothing.
      val learningModuleAsset = learningModuleAssets.singleOrNull()

      // Create learning module
      if (learningModuleAsset != null) {
        val learningModuleNavigationItem =
          navigationItemFor("learning_module")
        // Here the list holds exactly one asset, so index 0 is the asset found by `singleOrNull`.
        learningModuleNavigationItem.resourceId = learningModuleAssets[0].id

        FragmentFactory.setFragment(context as Activity, learningModuleNavigationItem)
      } else if (learningModuleAssets.size > 1) {
        val learningModulesNavigationItem =
          navigationItemFor("learning_modules")
        learningModulesNavigationItem.extraBundle.putIntArray(
          "extra_learning_modules_category_ids",
          intArrayOf(categories[0].id)
        )

        FragmentFactory.setFragment(context as Activity, learningModulesNavigationItem)
      }
    } else {
      // create items
      val learningModulesNavigationItem =
        navigationItemFor("learning_modules")
      // All collected category ids, in tree order, are passed to the list screen.
      val categoryIds = categories.map { category -> category.id }
      learningModulesNavigationItem.extraBundle.putIntArray(
        "extra_learning_modules_category_ids",
        categoryIds.toIntArray()
      )

      FragmentFactory.setFragment(context as Activity, learningModulesNavigationItem)
    }
  }

  /**
   * Create a new bundle to start the quiz fragment.
   */
  private fun startQuiz(categories: ArrayList<CategoryAsset>) {
    // Only start when there is a single category
    categories.singleOrNull()?.let {
      // A ParentCategoryInfo that has unlocked subcategories yields several entries, so nothing
      // starts for it here.
      val quizNavigationItem = createQuizNavigationItem(it)

      // Start the quiz
      QuizUtils.quickStartQuiz(context, quizNavigationItem, it.category_state_status_id)
    }
  }

  /**
   * Only question and terminology categories produce an event, and it carries the category id and
   * name.
   */
  private fun trackViewedCategoryEvent(categoryInfo: CategoryInfo) {
    // Track event
    var eventViewedCategory: Int? = null
    when (sourceNavigationItemAsset.navigationDestination) {
      "flashcard_categories" ->
        eventViewedCategory = R.string.event_viewed_question_category
      "term_categories" ->
        eventViewedCategory = R.string.event_viewed_terminology_category
    }

    // Send event if a category was matched
    if (eventViewedCategory != null) {
      // The matched value is a string resource id, resolved here into the event name.
      val eventCategory = context.getString(eventViewedCategory)
      Analytics.trackEvent(context, eventCategory, hashMapOf(
        context.getString(R.string.property_category_id) to categoryInfo.id.toString(),
        context.getString(R.string.property_category_name) to categoryInfo.name.toString()
      ))
    }
  }

  /**
   * Null means no count is shown. Subclasses may override this.
   */
  open fun getCategoryCount(categoryInfo: CategoryInfo): Int? {
    var categoryCount: Int? = null

    // Display count by category
    when (sourceNavigationItemAsset.navigationDestination) {
      "quiz_categories",
      "quizzes" ->
        categoryCount = categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green
      "scenario_categories",
      "learning_module_categories" ->
        categoryCount = if (categoryInfo.subcategoryInfos.isEmpty()) null else categoryInfo.subcategoryInfos.size
      // A null destination gets the same unanswered count as any unlisted destination.
      null ->
        categoryCount = categoryInfo.unansweredTotal
      else ->
        categoryCount = categoryInfo.unansweredTotal
    }

    // For example, with `quiz_categories`, 4 unanswered, 1 red, 0 yellow and 5 green give 10. With
    // `learning_module_categories` and no subcategories, the result is null.
    return categoryCount
  }

  /**
   * An inner class, so rows read the adapter's holder, context and source item directly.
   */
  inner class CategoryItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

    /**
     * A ParentCategoryInfo row is always started rather than drilled into, even when it has
     * subcategories. That lets the "All" row launch its whole tree.
     */
    fun onItemClick(
      categoryInfo: CategoryInfo,
      categoryItemHolder: CategoryItemHolder,
      categoryAdapter: CategoriesItemAdapter,
      itemView: View
    ) {
      // Determine if items or subcategories should be inspected
      if ((categoryInfo !is ParentCategoryInfo) && categoryInfo.subcategoryInfos.isNotEmpty()) {
        // Display subcategories
        val subcategoryNavigationItem = categoryAdapter.getSubcategoryNavigationItem(categoryInfo)
        // Casts the adapter's context to Activity.
        FragmentFactory.setFragment(categoryAdapter.context as Activity, subcategoryNavigationItem)
      } else {
        // Locked?
        if (categoryItemHolder.binding.lockIcon.visibility == View.VISIBLE) {
          // Display the upgrade screen
          categoryAdapter.showUpgradeScreen(categoryInfo)
        } else {
          // Start all the categories
          val categories = categoryAdapter.getCategoriesToStart(categoryInfo)


          // The list is empty only when the tapped category itself is not free and not purchased.
          if (categories.isNotEmpty()) {
            categoryAdapter.startContent(categories, categoryInfo)
          } else {
            // When the category is unavailable, the click only logs and tracks.
            Debug.v("No categories selected")
          }
        }
      }

      // Track an analytics event
      categoryAdapter.trackViewedCategoryEvent(categoryInfo)
    }

    /**
     * Builds a popup from the row's title, fills it with quiz actions for this category and shows
     * it anchored to `itemView`.
     */
    fun onPopupRequested(
      categoryItemHolder: CategoryItemHolder,
      categoryAdapter: CategoriesItemAdapter,
      title: String?,
      category: CategoryInfo,
      itemView: View
    ) {
      // The binding comes first because the window is created around it.
      val popupWindowListBinding = categoryItemHolder.inflatePopupWindowBinding(
        categoryAdapter.layoutInflater,
        title
      )
      val popupWindow =
        categoryItemHolder.createPopupWindow(categoryAdapter.context, popupWindowListBinding)

      // Setup the popup window items
      QuizUtils.setupQuizListPopupWindowItems(
        categoryAdapter.context,
        popupWindowListBinding,
        categoryAdapter.createQuizNavigationItem(category),
        category.category_state_status_id,
        ItemValueSupplier(popupWindow, 1) as () -> Unit
      )

      // Shown only after its items are set up.
      categoryItemHolder.show(popupWindow, itemView)
    }

    /**
     * Binds this adapter to the view and its event callbacks.
     */
    override fun bind() {
      // Determine the start position of the data
      val dataPosition = bindingAdapterPosition - listStartPositionOffset()

      // Subtracting the offset maps an adapter position to a list index. For example, with an
      // offset of 1, position 3 reads index 2.
      val category = categoryInfoHolder.categoryInfoList[dataPosition]
      val title = if (category is ParentCategoryInfo) {
        // ParentCategoryInfo rows are titled with the "all" string followed by the name.
        context.getString(R.string.all) + " " + category.name
      } else {
        category.name
      }
      Debug.v("title: $title")

      // Set the lock icon visibility
      setLockIconVisibility(context, category)

      // Set item data
      setTitle(title)
      // Cleared first because holders are reused. Only some destinations set a description below.
      setDescription(null)
      // A null count comes from `getCategoryCount` when nothing should be shown.
      setCount(getCategoryCount(category))
      // The options menu starts disabled, and only quiz leaf rows enable it below.
      setOptionsMenuClickListener(false)
      // Every tap on the row is routed through this dispatcher.
      setItemClickListener(CardItemClickDispatcher(category, 7, this, this@CategoriesItemAdapter))

      // Marks the "All" rows as selected so they render differently from normal rows.
      binding.title.isSelected = category is ParentCategoryInfo
      binding.count.isSelected = category is ParentCategoryInfo

      // Build subtext
      when (sourceNavigationItemAsset.navigationDestination) {
        "scenario_categories", "quiz_categories", "quizzes" -> {
          // Only leaf categories show quiz status, because a category with subcategories opens a
          // subcategory list instead.
          if (category.subcategoryInfos.isEmpty()) {
            // Calculate the total number of content in the category
            val total = category.unansweredTotal + category.red + category.yellow + category.green

            // Set the subtitle
            setDescription(QuizUtils.getQuizStatusText(context, category.category_state_status_id, category.category_state_number, total, category.correct,
                category.time))

            // This reads the lock icon state set earlier in `bind`, so the lock must be set first.
            // Locked rows get no usable options menu.
            setOptionsMenuClickListener(binding.lockIcon.visibility != View.VISIBLE, CategoryClickListener(0, this, this@CategoriesItemAdapter, title, category))
          }
        }
        "learning_module_categories" -> {
          // Only leaf learning module categories get a progress line.
          if (category.subcategoryInfos.isEmpty()) {
            // The branches are checked in order. So a state of 0 always reads "not started", even
            // when the unanswered total is also 0.
            val description = when (category.category_state_number) {
              0 -> context.getString(R.string.not_started)
              // Matches when the state number equals the unanswered total, which counts as
              // completed.
              category.unansweredTotal -> context.getString(R.string.completed)
              else -> {
                // For example, a state of 3 out of 4 gives 3 * 100 / 4 = 75, shown as 75 percent.
                val progressPercent = (category.category_state_number * 100f / category.unansweredTotal).roundToInt()
                context.getString(R.string.in_progress_x_completed, progressPercent)
              }
            }

            setDescription(description)
          }
        }
      }
    }
  }

  /**
   * Counts only the list entries and adds no `listStartPositionOffset` rows.
   */
  override fun getItemCount(): Int {
    return categoryInfoHolder.categoryInfoList.size
  }

  /**
   * Override this method to specify the start position of the data vs position.
   */
  open fun listStartPositionOffset() = 0

  /**
   * The subcategory screen receives the parent category's id in the extra bundle. Subclasses can
   * override this.
   */
  open fun getSubcategoryNavigationItem(categoryInfo: CategoryInfo): NavigationItemAsset {
    // The new item is built from the context and the source item, then renamed to the tapped
    // category.
    return NavigationItemAsset(context, this.sourceNavigationItemAsset).apply {
      name = categoryInfo.name
      extraBundle.putInt("extra_categories_category_id", categoryInfo.id)
    }
  }

  /**
   * Pass the category to the bind handler for the holder.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as ViewHolderBinder).bind()
  }

  /**
   * Every row uses the same layout and holder type.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // Inflate the base layout
    val binding = ListItemBinding.inflate(layoutInflater, parent, false)

    // `bind` is called on this holder later through `ViewHolderBinder` in `onBindViewHolder`.
    return CategoryItemHolder(Objects.requireNonNull(binding))
  }

  /**
   * Destinations not listed here, such as `flashcard_categories`, start nothing on a tap.
   * Subclasses may override this.
   */
  open fun startContent(categories: ArrayList<CategoryAsset>, categoryInfo: CategoryInfo) {
    when (sourceNavigationItemAsset.navigationDestination) {
      "quiz_categories", "quizzes", "scenario_categories" -> startQuiz(categories)
      "attachment_categories" -> startAttachments(categories, categoryInfo)
      "learning_module_categories" -> startLearningModules(categories)
    }
  }
}
