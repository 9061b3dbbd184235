/*
 * Shows one catalog add-on page: hero image, icon, title, HTML description, a marquee pager, a
 * rating, social-proof rows, a review pager and an add or open action button. Two view models each
 * start a load on every resume, and the page asset and the social-proof list arrive separately
 * through onCatalogPageChanged and onListChanged. Whichever arrives first is kept in a field, so
 * the page is complete whatever the order. A java.util.Timer posts a runnable to a main-thread
 * Handler five seconds after each start, and the marquee's scroll-state callback restarts that
 * countdown whenever paging goes idle. Analytics events share one property map, seeded from the
 * navigation item and extended with the page id and name.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.CatalogMarqueeAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogPageMarqueeAsset;
import com.qualadex.android.model.CatalogPageReviewAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.CatalogPageSocialProofViewModel;
import com.qualadex.android.viewmodel.CatalogViewModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CatalogPageFragment extends BaseFragment {

    /**
     * The Z pattern letter expects a numeric offset such as +0000, so review dates that end in a
     * literal Z are rewritten before they are parsed with this pattern.
     */
    private final static String API_REVIEW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Milliseconds. It is used as a one-shot delay that is scheduled again after each idle state,
     * not as a fixed-rate period.
     */
    private static final long AUTO_SCROLL_DELAY = 5000;

    /**
     * Stores the item in the fragment arguments under key_navigation_item_asset, so it is kept
     * when the framework re-creates the fragment.
     */
    public static CatalogPageFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        CatalogPageFragment fragment = new CatalogPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    private CatalogViewModel mCatalogViewModel;
    private CatalogPageSocialProofViewModel mCatalogPageSocialProofViewModel;
    private CatalogPageAsset mCatalogPageAsset;
    /**
     * Starts as an empty list rather than null, so updateCatalogPageUI can replay it before any
     * social-proof data has arrived.
     */
    private List<CatalogPageSocialProofViewModel.SocialProofItem> mSocialProofItems = new ArrayList<>();
    /**
     * Shared by every analytics event on the page. onCreate seeds it from the navigation item's
     * extra bundle, and updateCatalogPageUI adds the page id and name.
     */
    private final HashMap<String, String> mCatalogAnalyticsProperties = new HashMap<>();
    /**
     * Makes the viewed-catalog-page event fire only for the first non-null page asset shown by
     * this instance, even though the data reloads on every resume.
     */
    private boolean bTriggerAnalytics = true;

    private ImageView mHeroImage;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    private ViewPager2 mMarqueeViewPager;
    private TabLayout mMarqueePageIndicator;
    private TextView mRatingText;
    private RatingBar mRatingValue;
    private ViewPager2 mReviewViewPager;
    private TabLayout mReviewPageIndicator;
    private MaterialButton mButtonAction;
    private LinearLayout mSocialProofHolder;
    /**
     * One background timer thread serves the fragment's whole lifetime. Each countdown gets a
     * fresh mTimerTask, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer mTimer;
    private Handler mHandler;
    private TimerTask mTimerTask;

    public CatalogPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        mTimer = new Timer();
        // Created during onCreate, which runs on the main thread, so the Handler is bound to the
        // main looper and work posted from the timer thread may touch views.
        mHandler = new Handler();

        // Get the analytics source key/value pairs for the add-on Catalog Monetization events.
        Serializable analyticsSourceProperties = navigationItemAsset.getExtraBundle().getSerializable("bundle_extra_analytics_source_catalog_home_screen");

        // Add the source properties to the analytics properties.
        if (analyticsSourceProperties != null) {
            // Unchecked cast. A value of any other Serializable type would throw
            // ClassCastException here.
            mCatalogAnalyticsProperties.putAll((HashMap<String, String>) analyticsSourceProperties);
        }

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);

        mCatalogViewModel = viewModelProvider.get(CatalogViewModel.class);
        mCatalogViewModel.setNavigationItemAsset(navigationItemAsset);
        // Both observers are tied to the fragment's lifecycle rather than the view's.
        mCatalogViewModel.getData().observe(this, new CatalogPageObserver(this, 0));

        mCatalogPageSocialProofViewModel = viewModelProvider.get(CatalogPageSocialProofViewModel.class);
        mCatalogPageSocialProofViewModel.setNavigationItemAsset(navigationItemAsset);
        mCatalogPageSocialProofViewModel.getData().observe(this, new CatalogPageObserver(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_catalog_page,container,false);
        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();

        Debug.v();

        stopAutoScrollTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        // Every resume reloads both streams and restarts the countdown. onPause cancels it, so no
        // advance is posted while the page is not in front.
        reloadContent();
        startAutoScrollTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mMarqueeViewPager = view.findViewById(R.id.marquee);
        mMarqueeViewPager.setOffscreenPageLimit(1);
        mMarqueeViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging or settling cancels the pending advance, and idle starts a fresh
                // five-second wait. A user swipe and the smooth scroll started by an automatic
                // advance both pass through these states, which keeps the cycle going.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                    case ViewPager2.SCROLL_STATE_SETTLING:
                        stopAutoScrollTimer();
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        startAutoScrollTimer();
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                Debug.v();

                // Ignores selections made before any page asset is stored. position indexes the
                // same marquee list that was handed to the adapter.
                if (mCatalogPageAsset != null) {
                    CatalogPageMarqueeAsset catalogPageMarqueeAsset =
                        mCatalogPageAsset.getMarqueeAssets().get(position);

                    HashMap<String, String> properties = new HashMap<>();
                    properties.put(activityContext.getString(R.string.property_benefit_name), catalogPageMarqueeAsset.getTitle());
                    // putAll runs after the benefit name is put, so a shared property with the
                    // same key overrides it.
                    properties.putAll(mCatalogAnalyticsProperties);

                    Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_add_on_benefits), properties);
                }
            }
        });
        mReviewViewPager = view.findViewById(R.id.review);
        mReviewViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Debug.v();

                // Same guard and indexing as the marquee callback, using the review list given to
                // ReviewAdapter.
                if (mCatalogPageAsset != null) {
                    CatalogPageReviewAsset pageReviewAsset =
                        mCatalogPageAsset.getReviewAssets().get(position);

                    HashMap<String, String> properties = new HashMap<>();
                    properties.put(activityContext.getString(R.string.property_review_name), pageReviewAsset.getTitle());
                    properties.putAll(mCatalogAnalyticsProperties);

                    Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_add_on_reviews), properties);
                }
            }
        });
        mHeroImage = mainView.findViewById(R.id.hero_image);
        mIcon = mainView.findViewById(R.id.icon);
        mTitle = mainView.findViewById(R.id.title);
        mDescription = mainView.findViewById(R.id.description);
        mMarqueePageIndicator = mainView.findViewById(R.id.marquee_page_indicator);
        mRatingText = mainView.findViewById(R.id.rating_text);
        mRatingValue = mainView.findViewById(R.id.rating_value);
        mReviewPageIndicator = mainView.findViewById(R.id.review_page_indicator);
        mButtonAction = mainView.findViewById(R.id.button_action);
        mSocialProofHolder = mainView.findViewById(R.id.social_proof_holder);
    }

    private void reloadContent() {
        Debug.v();

        // Both loads start on every resume, and the results come back through the data observed in
        // onCreate.
        mCatalogViewModel.loadData(activityContext);
        mCatalogPageSocialProofViewModel.loadData(activityContext);
    }

    private void startAutoScrollTimer() {
        Debug.v();

        // Cancels any pending task first, so two countdowns are never pending at once.
        stopAutoScrollTimer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Debug.v();

                // Post code to run on the UI thread.
                mHandler.post(new FragmentRunnable2(CatalogPageFragment.this, 0));
            }
        };

        // Runs once after the delay and does not repeat. The next run is scheduled again from the
        // idle callback or from onResume.
        mTimer.schedule(mTimerTask, AUTO_SCROLL_DELAY);
    }

    /**
     * Wraps back to the first page. With 3 pages and the current item 2, nextItem is 3, which
     * equals getItemCount, so it becomes 0. Without an adapter it stays current + 1.
     */
    static void advanceMarquee(CatalogPageFragment fragment) {
        ViewPager2 marqueeViewPager = fragment.mMarqueeViewPager;
        if (marqueeViewPager != null) {
            int nextItem = marqueeViewPager.getCurrentItem() + 1;

            CatalogMarqueeAdapter adapter = (CatalogMarqueeAdapter) marqueeViewPager.getAdapter();

            if (adapter != null) {
                if (nextItem == adapter.getItemCount()) {
                    nextItem = 0;
                }
            }

            marqueeViewPager.setCurrentItem(nextItem, true);
        }
    }

    /**
     * Only the task is cancelled. The Timer thread stays alive for later tasks, and cancelling a
     * task that has already run or been cancelled has no effect.
     */
    private void stopAutoScrollTimer() {
        Debug.v();

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    private void updateCatalogPageUI(CatalogPageAsset catalogPageAsset) {
        Debug.v();

        // Stored even when null. A null asset leaves every view as it was and sends no event.
        mCatalogPageAsset = catalogPageAsset;

        if (mCatalogPageAsset != null) {
            // Set the catalog add-on page ID and name.
            mCatalogAnalyticsProperties.put(activityContext.getString(R.string.property_catalog_page_id), String.valueOf(mCatalogPageAsset.getId()));
            mCatalogAnalyticsProperties.put(activityContext.getString(R.string.property_catalog_page_name), mCatalogPageAsset.getTitle());

            // Clear and load the hero image.
            Glide.with(activityContext).clear(mHeroImage);

            // The image is cleared before this check, so an empty URL leaves the view blank rather
            // than showing the image from an earlier load.
            if (!TextUtils.isEmpty(mCatalogPageAsset.getHeroImageUrl())) {
                Glide.with(activityContext).load(mCatalogPageAsset.getHeroImageUrl()).into(mHeroImage);
            }

            // Clear and load the icon.
            Glide.with(activityContext).clear(mIcon);

            if (!TextUtils.isEmpty(mCatalogPageAsset.getIconUrl())) {
                Glide.with(activityContext).load(mCatalogPageAsset.getIconUrl()).into(mIcon);
            }

            // Set the title and description.
            mTitle.setText(mCatalogPageAsset.getTitle());
            // A null description is shown as empty text. Legacy mode parses it as HTML.
            mDescription.setText(Html.fromHtml(mCatalogPageAsset.getDescription() == null
                    ? "" : mCatalogPageAsset.getDescription(), Html.FROM_HTML_MODE_LEGACY));

            // Create the marquee adapter.
            CatalogMarqueeAdapter adapter =
                    new CatalogMarqueeAdapter(activityContext, mCatalogPageAsset.getMarqueeAssets());
            mMarqueeViewPager.setAdapter(adapter);

            // Create the marquee page indicator.
            TabLayoutMediator tabLayoutMediator =
                    new TabLayoutMediator(mMarqueePageIndicator, mMarqueeViewPager, (tab, position) -> {
                    });
            // The empty tab configurer creates one tab per page with no text, so the TabLayout
            // acts only as a page indicator.
            tabLayoutMediator.attach();

            // Set the rating and rating value.
            mRatingText.setText(String.valueOf((double) Math.round(mCatalogPageAsset.getRating() * 10) / 10));
            // The text shows the rating rounded to one decimal: 4.36 × 10 = 43.6, which rounds to
            // 44, and 44 / 10 gives "4.4". The bar gets the unrounded value as a float.
            mRatingValue.setRating((float) mCatalogPageAsset.getRating());
            mRatingValue.setVisibility(View.VISIBLE);

            // Shows social-proof items that arrived before the page asset.
            updateSocialProofUI(mSocialProofItems);

            // Create the review adapter.
            mReviewViewPager.setOffscreenPageLimit(1);

            ReviewAdapter reviewAdapter =
                    new ReviewAdapter(activityContext, mCatalogPageAsset.getReviewAssets());
            // The pager is built from the same review list that the review page callback indexes.
            mReviewViewPager.setAdapter(reviewAdapter);

            // Create the review page indicator.
            TabLayoutMediator reviewTabLayoutMediator =
                    new TabLayoutMediator(mReviewPageIndicator, mReviewViewPager, (tab, position) -> {
                    });
            reviewTabLayoutMediator.attach();

            // Determine whether we should display the Action button.
            boolean bDisplayActionButton = CatalogHelper.displayActionButton(mCatalogPageAsset);
            // The choice between the open and add styles depends on the current time as well as on
            // the asset.
            boolean bDisplayActionButtonAsOpenButton = CatalogHelper.displayActionButtonAsOpenButton(mCatalogPageAsset, System.currentTimeMillis());
            Debug.v("displayActionButton: %b, displayActionButtonAsOpenButton: %b", bDisplayActionButton, bDisplayActionButtonAsOpenButton);

            // These properties go only to the click listeners. The source id and name reuse the
            // page's own id and title.
            if (bDisplayActionButton) {
                // Set up analytics for the add-on add/enable.
                HashMap<String, String> properties = new HashMap<>();
                properties.put(activityContext.getString(R.string.property_add_on_id), String.valueOf(mCatalogPageAsset.getId()));
                properties.put(activityContext.getString(R.string.property_add_on_name), mCatalogPageAsset.getTitle());
                properties.put(activityContext.getString(R.string.property_source_id), String.valueOf(mCatalogPageAsset.getId()));
                properties.put(activityContext.getString(R.string.property_source_name), mCatalogPageAsset.getTitle());
                properties.put(activityContext.getString(R.string.property_source_type), activityContext.getString(R.string.value_catalog_home_page));

                // Configure the Action button and its listener.
                mButtonAction.setVisibility(View.VISIBLE);

                if (bDisplayActionButtonAsOpenButton) {
                    mButtonAction.setText(R.string.catalog_button_open);
                    mButtonAction.setTextColor(ContextCompat.getColor(activityContext, R.color.nav_item_5));
                    // Resource 0 removes the icon that the add style sets.
                    mButtonAction.setIconResource(0);
                    mButtonAction.setBackgroundResource(R.drawable.btn_nav_item_five_outline);
                    mButtonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerOpen(activityContext, mCatalogPageAsset, properties));
                } else {
                    // Falls back to the catalog_button_add string when the asset gives no enable
                    // text.
                    mButtonAction.setText(TextUtils.isEmpty(mCatalogPageAsset.getEnableButtonText()) ? activityContext.getString(R.string.catalog_button_add) : mCatalogPageAsset.getEnableButtonText());
                    mButtonAction.setTextColor(ContextCompat.getColor(activityContext, R.color.white));
                    mButtonAction.setIconResource(R.drawable.icon_catalog_add);
                    mButtonAction.setIconTintMode(PorterDuff.Mode.SRC_ATOP);
                    mButtonAction.setIconTintResource(R.color.white);
                    mButtonAction.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
                    mButtonAction.setIconSize(activityContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));
                    mButtonAction.setBackgroundResource(R.drawable.btn_nav_item_5);
                    mButtonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerAdd(activityContext, mCatalogPageAsset, properties));
                }
            } else {
                mButtonAction.setVisibility(View.GONE);
            }

            // Track the viewed catalog page analytics event once.
            if (bTriggerAnalytics) {
                // Passes the shared map itself rather than a copy.
                Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_catalog_page), mCatalogAnalyticsProperties);
                bTriggerAnalytics = false;
            }
        }
    }

    private void updateSocialProofUI(List<CatalogPageSocialProofViewModel.SocialProofItem> socialProofItems) {
        Debug.v();

        // Saved before the null check, so updateCatalogPageUI can draw these items once the page
        // asset arrives.
        mSocialProofItems = socialProofItems;

        if (mCatalogPageAsset == null) {
            return;
        }

        // Update social proof UI.
        mSocialProofHolder.removeAllViews();
        // The rows are rebuilt from scratch on each call. An empty list hides the holder.
        if (mSocialProofItems.size() > 0) {
            mSocialProofHolder.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(activityContext);
            for (CatalogPageSocialProofViewModel.SocialProofItem item : mSocialProofItems) {
                // Inflated against the holder for its layout params, but not attached until
                // addView.
                View view = inflater.inflate(R.layout.catalog_social_proof_item, mSocialProofHolder, false);
                ((TextView) view.findViewById(R.id.key)).setText(item.display_name);
                ((TextView) view.findViewById(R.id.value)).setText(item.value);
                mSocialProofHolder.addView(view);
            }
        } else {
            mSocialProofHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the list reference it is given and does not copy it, so the item count follows that
     * list.
     */
    public static class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.SlideHolder> {

        ArrayList<CatalogPageReviewAsset> mReviewAssets;
        Context mContext;

        public ReviewAdapter(@NonNull Context context, ArrayList<CatalogPageReviewAsset> reviewAssets) {
            mContext = context;
            mReviewAssets = reviewAssets;
        }

        @Override
        public int getItemCount() {
            return mReviewAssets.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
            CatalogPageReviewAsset reviewAsset = mReviewAssets.get(position);

            String formattedDate = null;
            try {
                SimpleDateFormat format = new SimpleDateFormat(API_REVIEW_DATE_FORMAT, Locale.getDefault());
                // Parses the review date with the default locale and formats it as abbreviated
                // month and year with no day. Any failure, such as a null date or text that does
                // not match the pattern, is swallowed and leaves formattedDate null.
                formattedDate = android.text.format.DateUtils.formatDateTime(mContext, format.parse(reviewAsset.getReviewDate().replaceAll("Z$", "+0000")).getTime(),
                        android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                        | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
            } catch (Exception e) {
                // Ignore.
            }

            holder.title.setText(reviewAsset.getTitle());
            holder.text.setText(Html.fromHtml(reviewAsset.getReviewText() == null
                    ? "" : reviewAsset.getReviewText(), Html.FROM_HTML_MODE_LEGACY));
            // When parsing failed this sets null, which TextView shows as empty text.
            holder.date.setText(formattedDate);
            holder.author.setText(reviewAsset.getByLine());
        }

        @NonNull
        @Override
        public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SlideHolder(LayoutInflater.from(mContext).inflate(R.layout.review_slide_item, parent, false));
        }

        public static class SlideHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView date;
            TextView text;
            TextView author;

            public SlideHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                date = itemView.findViewById(R.id.date);
                text = itemView.findViewById(R.id.text);
                author = itemView.findViewById(R.id.author);
            }
        }
    }

    /**
     * Static entry point that takes the fragment explicitly and forwards the new page asset to the
     * UI update.
     */
    public static void onCatalogPageChanged(CatalogPageFragment fragment, CatalogPageAsset catalogPageAsset) {
        fragment.updateCatalogPageUI(catalogPageAsset);
    }

    /**
     * Static entry point that forwards a new social-proof list, which is stored even if the page
     * asset has not arrived yet.
     */
    public static void onListChanged(CatalogPageFragment fragment, List<CatalogPageSocialProofViewModel.SocialProofItem> socialProofItems) {
        fragment.updateSocialProofUI(socialProofItems);
    }
}
