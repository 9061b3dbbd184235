/*
 * Base for screens built on a ViewPager2 with an optional TabLayout, where subclasses supply the
 * adapter through setupAdapter. onCreate restores the selected page number, registers a page
 * callback that records mCurrentIndex and calls onPageSelectedBehavior, then attaches the adapter
 * and sets up the tabs. Tab appearance comes from updateTabView, which installs the adapter's
 * custom view and styles its title and icon by selection state; it runs from the tab-selection
 * listener and from setTabIcons.
 */
package com.qualadex.android.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.model.NavigationItemAsset;

public abstract class BasePagerActivity extends BaseActivity {

    /* Constants */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Saved-state key for mCurrentIndex.
     */
    private static final String KEY_CURRENT_INDEX = "key_current_index";

    /* Constants (public) */
    public static final float TAB_SELECTED_ALPHA = 1.0f;
    /**
     * Alpha for unselected tab text and icons; selected ones use full opacity.
     */
    public static final float TAB_UNSELECTED_ALPHA = 0.4f;

    /* Fields */
    protected int mCurrentIndex;
    protected BasePagerAdapter mAdapter;

    /* UI components */
    protected ViewPager2 mPager;
    protected TabLayout mTabLayout;

    /** Override this in subclasses to provide the adapter. */
    public abstract BasePagerAdapter setupAdapter();

    /** Override this in subclasses to change how many pages are kept offscreen. */
    public int getOffscreenPageLimit() {
        // One page on each side of the current one is kept alive unless a subclass overrides this.
        return DEFAULT_OFFSCREEN_PAGES;
    }

    /** Override this in subclasses to react to page selection. */
    public void onPageSelectedBehavior(int position) {

    }

    /** Tab configuration used by the mediator; leaves tabs unchanged. */
    private static void applyTabConfiguration(TabLayout.Tab tab, int position) {

    }

    /** Override with custom color. */
    public int getTabColorResourceId() {
        return R.color.text_primary;
    }

    /**
     * Applies tab configuration.
     * @param tab Tab object.
     * @param position tab position.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        // Forwards to applyTabConfiguration, which does nothing, so tabs are left as they are.
        applyTabConfiguration(tab, position);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Without saved state the index keeps its default of 0.
        if (savedInstanceState != null) {
            // Restore the selected page.
            mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
        }

        // Pager.
        mPager = findViewById(R.id.view_pager);
        mPager.setOffscreenPageLimit(getOffscreenPageLimit());
        // The index is stored before the subclass hook runs, so onPageSelectedBehavior can read
        // getCurrentIndex.
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Debug.v(position);
                mCurrentIndex = position;
                onPageSelectedBehavior(position);
            }
        });

        // Adapter.
        mAdapter = setupAdapter();
        mPager.setAdapter(mAdapter);

        // Tabs.
        mTabLayout = findViewById(R.id.tab_layout);
        // findViewById returns null when the layout has no tab_layout view; setupTabLayout checks
        // for that.
        setupTabLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Debug.v();

        // Save the selected page.
        outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);

        super.onSaveInstanceState(outState);
    }

    @CallSuper
    public void setTabIcons() {
        Debug.v();
        // Unlike setupTabLayout, this does not check mTabLayout for null, so it needs a layout
        // that has a tab_layout view.
        int tabs = mTabLayout.getTabCount();
        Debug.v("tabs: %d", tabs);
        for (int i = 0; i < tabs; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                boolean active = (mCurrentIndex == i);
                if (active) {
                    // Selecting the tab also fires the selection listener, which styles it; the
                    // call below styles every tab either way.
                    tab.select();
                }
                updateTabView(tab, active);
            }
        }
    }

    @CallSuper
    public void setupTabLayout() {
        Debug.v();
        if (mTabLayout != null) {
            // Link the tab layout with the view pager. Tabs get their views, titles and icons in
            // updateTabView, so nothing is configured here.
            new TabLayoutMediator(mTabLayout, mPager, (tab, position) -> { }).attach();

            // Handle selection and design changes.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Debug.v();
                    updateTabView(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Debug.v();
                    updateTabView(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the current tab changes nothing.
                    Debug.v();
                }
            });
        }
    }

    /**
     * Apply custom tab styling.
     * @param tab Custom tab view to style programmatically.
     * @param active Whether or not the tab is active.
     */
    @CallSuper
    public void updateTabView(@Nullable final TabLayout.Tab tab, final boolean active) {
        Debug.v();
        if (tab != null) {
            int position = tab.getPosition();
            // Tabs at positions the adapter does not cover are left unstyled.
            if (position < mAdapter.getItemCount()) {
                Debug.v("position: %d, active: %b", position, active);
                if (tab.getCustomView() == null) {
                    // The custom view is created once per tab and reused on later calls.
                    tab.setCustomView(mAdapter.getTabCustomView());
                }
                View tabCustomView = tab.getCustomView();
                if (tabCustomView != null) {
                    // Default text color and alpha.
                    int colorResourceId = getTabColorResourceId();
                    // Default icon alpha; upgrade destinations below override it.
                    float alpha = active ? TAB_SELECTED_ALPHA : TAB_UNSELECTED_ALPHA;

                    // Look for tab tag.
                    NavigationItemAsset navigationItemAsset = (NavigationItemAsset) tab.getTag();
                    if (navigationItemAsset != null) {
                        // Custom colors based on tab tag values.
                        switch (navigationItemAsset.getNavigationDestination()) {
                            case "upgrade":
                            case "upgrade_subscription":
                                // Always show "Upgrade" items very brightly.
                                colorResourceId = R.color.accent_four;
                                alpha = TAB_SELECTED_ALPHA;
                                break;
                            default:
                                break;
                        }
                    }

                    // Prepare.
                    int color = ContextCompat.getColor(mContext, colorResourceId);
                    String title = mAdapter.getTabTitle(position, active);
                    TextView textView = tabCustomView.findViewById(R.id.title);
                    ImageView imageView = tabCustomView.findViewById(R.id.icon);

                    // Apply.
                    if (textView != null) {
                        if (active) {
                            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                            // The text view's content description is "1" when selected and "0"
                            // otherwise.
                            textView.setContentDescription("1");
                            textView.setAlpha(TAB_SELECTED_ALPHA);
                        } else {
                            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                            textView.setContentDescription("0");
                            textView.setAlpha(TAB_UNSELECTED_ALPHA);
                        }
                        textView.setText(title);
                        textView.setTextColor(color);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (imageView != null) {
                        Drawable drawable = mAdapter.getTabDrawable(position, active);
                        if (drawable != null) {
                            // mutate() gives this drawable its own state so the color filter does
                            // not tint other uses of the same drawable.
                            drawable.mutate();
                            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                            imageView.setBackground(drawable);
                            imageView.setAlpha(alpha);
                        }
                    }
                    // For a title "Home" the whole tab view is described as "tab(Home)".
                    tabCustomView.setContentDescription("tab(" + title + ")");
                }
            }
        }
    }
}
