/*
 * Turns a list of catalog sections into one flat RecyclerView list, with each section shown as a
 * header row followed by a card row for each of its pages. Each section takes 1 + (its page count)
 * positions, and the two private lookups map a flat position back to its page and to its section.
 * getItemViewType chooses the holder type by whether a page is found, and onBindViewHolder hands
 * both lookups' results to the holder's bind. Page cards style themselves by whether their section
 * has id 0, set up the action button through CatalogHelper, and open the page through
 * FragmentFactory.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Callback;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Catalog adapter; CatalogSections are a way of organizing CatalogPages.
 * Has two possible view types:
 * 1) CatalogPage, representing one CatalogPage model
 * 2) CatalogSection, representing a group of CatalogPages
 * A call to getItemViewType() is used to differentiate between view types when calls to
 * OnBindViewHolder() or OnCreateViewHolder() are made.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ItemHolder> {

    // Different types of items the adapter can use
    private static final int TYPE_CATALOG_PAGE    = 1;
    /**
     * The view-type codes returned by getItemViewType and switched on in onCreateViewHolder; those
     * are the only two values getItemViewType can return.
     */
    private static final int TYPE_CATALOG_SECTION = 2;

    // The actual backing data for the adapter
    private ArrayList<CatalogSectionAsset> mCatalogSectionAssets = null;

    /**
     * The sections in display order; null until updateData is first called, and getItemCount
     * reports 0 while it is null.
     */
    private final Context           mContext;
    /**
     * Passed unchanged to every bind call; neither holder shown here reads it, and it may be null.
     */
    private final Callback          mCallback;
    private final LayoutInflater    mLayoutInflater;

    public CatalogAdapter(@NonNull Context context, @Nullable Callback callback) {
        Debug.v();

        this.mContext           = context;
        this.mCallback          = callback;
        this.mLayoutInflater    = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Total rows are the sections plus all their pages, e.g. sections with 2 and 3 pages give
        // 1 + 2 + 1 + 3 = 7 rows.
        int result = 0;

        if (mCatalogSectionAssets != null) {
            // Iterate through list of sections
            // Each catalog section counts as one item plus the number of contained catalog pages
            for (CatalogSectionAsset catalogSectionAsset : mCatalogSectionAssets) {
                result++;
                result += catalogSectionAsset.getCatalogPageAssets().size();
            }
        }

        return result;
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Debug.v();

        // Each type inflates its own layout without attaching it, leaving attachment to the
        // RecyclerView.
        View imageView;

        // Create ViewHolder for given view type
        switch (viewType) {
            case TYPE_CATALOG_PAGE:
                // Catalog card
                imageView = mLayoutInflater.inflate(R.layout.item_catalog_page, parent, false);
                return new CatalogPageItemHolder(imageView);

            case TYPE_CATALOG_SECTION:
                // Catalog section header
                imageView = mLayoutInflater.inflate(R.layout.item_catalog_section, parent, false);
                return new CatalogPageItemHolder.CatalogSectionItemHolder(imageView);

            // Unreachable through getItemViewType, which only yields the two codes above; this
            // branch returns a blank view whose bind does nothing.
            default:
                /*
                 * NOTE: Should never happen
                 */
                return new ItemHolder(new View(mContext)) {
                    @Override
                    public void bind(@NonNull Context context, @Nullable CatalogPageAsset catalogPageAsset, @NonNull CatalogSectionAsset catalogSectionAsset, @NonNull ArrayList<CatalogSectionAsset> catalogSectionAssets, @Nullable Callback callback) {                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Debug.v();

        // Header rows receive a null page, while page rows receive both the page and its owning
        // section; the lookups walk the list on every bind.
        holder.bind(mContext, getCatalogPageAsset(position), getCatalogSectionAsset(position), mCatalogSectionAssets, mCallback);
    }

    /**
     * A position is a page row exactly when getCatalogPageAsset finds a page there, so this rule
     * and the bind logic always agree on the row type.
     */
    @Override
    public int getItemViewType(int position) {
        // Determine what type of view to use for given position
        if (getCatalogPageAsset(position) != null) {
            return TYPE_CATALOG_PAGE;

        } else {
            return TYPE_CATALOG_SECTION;
        }
    }

    /**
     * Swaps in the new list and redraws every row, since no finer change information is kept.
     */
    public void updateData(@NonNull ArrayList<CatalogSectionAsset> catalogSectionAssets) {
        Debug.v();

        this.mCatalogSectionAssets = catalogSectionAssets;
        this.notifyDataSetChanged();
    }

    /**
     * Walks the sections, moving past each header and then each page block, and returns the page
     * at the position, or null when the position is a header or lies past the end. Example with
     * sections A (2 pages) and B (3 pages): position 4 passes A (index 1, then 3), lands on B's
     * header (index 4) and returns B's page 0. Position 3 reaches index 4 > 3 and returns null, so
     * it is B's header. This method expects the backing list to be set, which holds whenever
     * getItemCount has been non-zero.
     */
    private CatalogPageAsset getCatalogPageAsset(int position) {
        // Local reference to the backing data
        ArrayList<CatalogSectionAsset> catalogSectionAssets = this.mCatalogSectionAssets;

        CatalogPageAsset result = null;
        int index = 0;

        // Iterate through list of sections
        for (CatalogSectionAsset catalogSectionAsset : catalogSectionAssets) {

            // Steps over the current section's header row, so index is the flat position of its
            // first page.
            index++;

            // If true, index has passed by the position, so position must be a section
            if (index > position) {

                // The position was the header just skipped.
                result = null;
                break;
            }

            // Determine if catalogPageAsset is within this section
            if (index + catalogSectionAsset.getCatalogPageAssets().size() > position) {
                // position - index is the offset into this section's pages, e.g. 4 - 4 = 0 in the
                // example above.
                result = catalogSectionAsset.getCatalogPageAssets().get(position - index);
                break;

            } else {
                // Skips this section's pages so index points at the next section's header.
                index += catalogSectionAsset.getCatalogPageAssets().size();
            }
        }

        return result;
    }

    /**
     * Adds each section's span (pages + 1) to a running end and returns the first section whose
     * end passes the position, so the result covers both header and page rows. With A (2 pages)
     * and B (3 pages), position 2 stops at A (end 3), and position 3 moves on to B (end 7). It
     * returns null for positions past the total row count.
     */
    private CatalogSectionAsset getCatalogSectionAsset(int position) {
        // Local reference to the backing data
        ArrayList<CatalogSectionAsset> catalogSectionAssets = this.mCatalogSectionAssets;

        CatalogSectionAsset result = null;
        int index = 0;

        // Iterate through list of sections
        for (CatalogSectionAsset catalogSectionAsset : catalogSectionAssets) {

            index += catalogSectionAsset.getCatalogPageAssets().size() + 1;

            // If true, index has passed by the position, so position is within this section
            if (index > position) {
                result = catalogSectionAsset;
                break;
            }
        }

        return result;
    }

    /**
     * A single bind signature shared by both holder types, so onBindViewHolder needs no type
     * check.
     */
    public interface DataBinder {
        void bind(@NonNull Context context, @Nullable CatalogPageAsset catalogPageAsset, @NonNull CatalogSectionAsset catalogSectionAsset, @NonNull ArrayList<CatalogSectionAsset> catalogSectionAssets, @Nullable Callback callback);
    }

    /**
     * Basic holder class when creating or binding views
     */
    public static abstract class ItemHolder extends RecyclerView.ViewHolder implements DataBinder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * View item for a catalog page
     */
    public static class CatalogPageItemHolder extends ItemHolder {

        /**
         * Looked up once per inflated layout and reused across rebinds, so bind must set every
         * property it changes on every call.
         */
        @NonNull CardView       card;
        @NonNull ImageView      heroImage;
        @NonNull ImageView      icon;
        @NonNull TextView       title;
        @NonNull TextView       description;
        @NonNull TextView       tryFree;
        @NonNull MaterialButton buttonAction;

        public CatalogPageItemHolder(@NonNull View itemView) {
            super(itemView);
            Debug.v();

            card            = itemView.findViewById(R.id.card_view);
            heroImage       = itemView.findViewById(R.id.hero_image);
            icon            = itemView.findViewById(R.id.icon);
            title           = itemView.findViewById(R.id.title);
            description     = itemView.findViewById(R.id.description);
            tryFree         = itemView.findViewById(R.id.try_free);
            buttonAction    = itemView.findViewById(R.id.button_action);
        }

        /**
         * Only page rows reach this holder, and those always have a non-null page, because the
         * view type is picked from the same lookup.
         */
        @Override
        public void bind(@NonNull Context context, @Nullable CatalogPageAsset catalogPageAsset, @NonNull CatalogSectionAsset catalogSectionAsset, @NonNull ArrayList<CatalogSectionAsset> catalogSectionAssets, @Nullable Callback callback) {
            Debug.v("catalogSectionAsset: %s", catalogSectionAsset);

            // Create attribute list for analytics event tracking
            HashMap<String, String> attributeList = new HashMap<>();
            // The page id and title are recorded both as the add-on and as the source; this map
            // travels with every click listener and with navigation.
            attributeList.put(
                    context.getString(R.string.property_add_on_id),
                    String.valueOf(catalogPageAsset.getId())
            );
            attributeList.put(
                    context.getString(R.string.property_add_on_name),
                    catalogPageAsset.getTitle()
            );
            attributeList.put(
                    context.getString(R.string.property_source_id),
                    String.valueOf(catalogPageAsset.getId())
            );
            attributeList.put(
                    context.getString(R.string.property_source_name),
                    catalogPageAsset.getTitle()
            );
            attributeList.put(
                    context.getString(R.string.property_source_type),
                    context.getString(R.string.value_catalog_home_page)
            );

            // Set page title
            title.setText(catalogPageAsset.getTitle());
            // Set description
            description.setText(Html.fromHtml((catalogPageAsset.getShortDescription() == null) ? "" : catalogPageAsset.getShortDescription(), Html.FROM_HTML_MODE_LEGACY));

            // Clear icon default values
            Glide.with(context).clear(icon);
            // Recycled holders may still show the previous page's icon or have a load pending, so
            // the icon is cleared before any new load.
            icon.setImageDrawable(null);

            // Modify images if icon Url set
            if (!TextUtils.isEmpty(catalogPageAsset.getIconUrl())) {
                // Attempt to load icon URL
                Glide.with(context).load(catalogPageAsset.getIconUrl()).into(icon);
            }

            // Determine whether action button should be displayed
            long currentDate = System.currentTimeMillis();
            // The decisions come from CatalogHelper; the open-button check also depends on the
            // current time.
            boolean displayActionButton = CatalogHelper.displayActionButton(catalogPageAsset);
            boolean displayActionButtonAsOpenButton = CatalogHelper.displayActionButtonAsOpenButton(catalogPageAsset, currentDate);
            Debug.v("displayActionButton: %b, displayActionButtonAsOpenButton: %b", displayActionButton, displayActionButtonAsOpenButton);

            // Action button dependent on display
            if (displayActionButton) {
                buttonAction.setVisibility(View.VISIBLE);

                if (displayActionButtonAsOpenButton) {
                    // The try-free label is only shown for the add form of the button, using the
                    // page's prefix text or the default string when it is empty.
                    tryFree.setVisibility(View.GONE);
                } else {
                    tryFree.setVisibility(View.VISIBLE);
                    tryFree.setText(
                            TextUtils.isEmpty(catalogPageAsset.getEnableButtonPrefix())
                                    ? context.getString(R.string.catalog_text_try_free)
                                    : catalogPageAsset.getEnableButtonPrefix()
                    );
                }

            } else {
                buttonAction.setVisibility(View.GONE);
                tryFree.setVisibility(View.GONE);
            }

            // Adjust card appearance if section is recommended
            int margin = 0;
            // Section id 0 marks the recommended section, which gets margins, the hero image, a
            // coloured card and white text; every other section resets these, because holders are
            // reused across both kinds.
            if (catalogSectionAsset.getId() == 0) {
                Debug.v("page recommended");

                // Cards with margin & background color
                margin = context.getResources().getDimensionPixelSize(R.dimen.margin_14);

                // Show hero image if set
                Glide.with(context).clear(heroImage);
                if (!TextUtils.isEmpty(catalogPageAsset.getHeroImageUrl())) {
                    heroImage.setVisibility(View.VISIBLE);
                    // Resets the image before the Glide load, so a recycled hero view does not
                    // flash the previous image.
                    heroImage.setImageResource(0);
                    Glide.with(context).load(catalogPageAsset.getHeroImageUrl()).into(heroImage);
                } else {
                    heroImage.setVisibility(View.GONE);
                }

                card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.nav_item_5));
                title.setTextColor(ContextCompat.getColor(context, R.color.white));
                description.setTextColor(ContextCompat.getColor(context, R.color.white));

                if (displayActionButton) {
                    if (displayActionButtonAsOpenButton) {
                        // Open button
                        buttonAction.setText(context.getString(R.string.catalog_button_open));
                        buttonAction.setTextColor(ContextCompat.getColor(context, R.color.nav_item_5));
                        // Resource 0 removes any add icon left over from a previous bind.
                        buttonAction.setIconResource(0);
                        buttonAction.setBackgroundResource(R.drawable.btn_catalog_white);
                        buttonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerOpen(context, catalogPageAsset, attributeList));

                    } else {
                        // Add button
                        buttonAction.setText(TextUtils.isEmpty(catalogPageAsset.getEnableButtonText())
                                ? context.getString(R.string.catalog_button_add)
                                : catalogPageAsset.getEnableButtonText());
                        buttonAction.setTextColor(ContextCompat.getColor(context, R.color.nav_item_5));
                        buttonAction.setIconResource(R.drawable.icon_catalog_add);
                        buttonAction.setIconTintMode(PorterDuff.Mode.SRC_ATOP);
                        buttonAction.setIconTintResource(R.color.nav_item_5);
                        buttonAction.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
                        // The icon is sized with the 14 text-size dimension so it matches the
                        // button label.
                        buttonAction.setIconSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                        buttonAction.setBackgroundResource(R.drawable.btn_catalog_white);
                        buttonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerAdd(context, catalogPageAsset, attributeList));

                        tryFree.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                }

            } else {
                Debug.v("page available");

                // The hero image is hidden and emptied, so a holder that last showed a recommended
                // page does not keep its image.
                heroImage.setVisibility(View.GONE);
                heroImage.setImageResource(0);

                // A null colour state list takes the card back from the recommended colour.
                card.setCardBackgroundColor(null);
                title.setTextColor(ContextCompat.getColor(context, R.color.black));
                description.setTextColor(ContextCompat.getColor(context, R.color.black));

                if (displayActionButton) {
                    if (displayActionButtonAsOpenButton) {
                        // Open button
                        buttonAction.setText(R.string.catalog_button_open);
                        buttonAction.setTextColor(ContextCompat.getColor(context, R.color.nav_item_5));
                        buttonAction.setIconResource(0);
                        buttonAction.setBackgroundResource(R.drawable.btn_nav_item_five_outline);
                        buttonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerOpen(context, catalogPageAsset, attributeList));

                    } else {
                        // Add button
                        buttonAction.setText(TextUtils.isEmpty(catalogPageAsset.getEnableButtonText())
                                ? context.getString(R.string.catalog_button_add)
                                : catalogPageAsset.getEnableButtonText());
                        buttonAction.setTextColor(ContextCompat.getColor(context, R.color.white));
                        buttonAction.setIconResource(R.drawable.icon_catalog_add);
                        buttonAction.setIconTintMode(PorterDuff.Mode.SRC_ATOP);
                        buttonAction.setIconTintResource(R.color.white);
                        buttonAction.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
                        buttonAction.setIconSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                        buttonAction.setBackgroundResource(R.drawable.btn_nav_item_5);
                        buttonAction.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerAdd(context, catalogPageAsset, attributeList));

                        tryFree.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
            }

            // Set margins, used for recommended section
            FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) this.card.getLayoutParams();
            cardLayoutParams.setMargins(margin,margin,margin,margin);

            // Setup general onClickListener for the entire card
            card.setOnClickListener(new CardItemClickDispatcher(catalogPageAsset, 0, attributeList, context));
        }

        /**
         * Opens the given catalog page when the card is clicked
         */
        public static void openCatalogPage(Context context, CatalogPageAsset catalogPageAsset, HashMap attributeList, View view) {
            // Passes its arguments on to navigateToCatalogPage in that method's parameter order.
            navigateToCatalogPage(catalogPageAsset, attributeList, context, view);
        }

        /**
         * Navigates to the catalog page through a NavigationItemAsset carrying the analytics attributes.
         */
        private static void navigateToCatalogPage(CatalogPageAsset catalogPageAsset, HashMap attributeList, Context context, View view) {
            Debug.v();

            // The destination string and the page id identify the screen; the attribute map rides
            // along as a Serializable extra under a fixed key.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("catalog_page");
            navigationItemAsset.setResourceId(catalogPageAsset.getId());
            navigationItemAsset.getExtraBundle().putSerializable("bundle_extra_analytics_source_catalog_home_screen", attributeList);

            // The context must be an Activity, otherwise this cast throws ClassCastException.
            FragmentFactory.setFragment((Activity)context, navigationItemAsset);
        }

        /**
         * View item for catalog section header
         */
        public static class CatalogSectionItemHolder extends ItemHolder {

            /**
             * The header shows the section title, and the divider separates this section from the
             * content above it.
             */
            @NonNull TextView   header;
            @NonNull View       divider;

            public CatalogSectionItemHolder(@NonNull View itemView) {
                super(itemView);
                Debug.v();

                header  = itemView.findViewById(R.id.header);
                divider = itemView.findViewById(R.id.divider);
            }

            /**
             * The section's position is found with indexOf, so duplicate entries match the first
             * one and a missing section gives -1, which keeps the divider shown.
             */
            @Override
            public void bind(@NonNull Context context, @Nullable CatalogPageAsset catalogPageAsset, @NonNull CatalogSectionAsset catalogSectionAsset, @NonNull ArrayList<CatalogSectionAsset> catalogSectionAssets, @Nullable Callback callback) {
                Debug.v();

                // Display divider only if section is non-recommended & not first section (assuming only
                // one recommended section is displayed at top)
                int index = catalogSectionAssets.indexOf(catalogSectionAsset);
                boolean displayDivider;
                // The recommended header never has a divider, and the section right after a
                // leading recommended section skips it too. Any other header, including a
                // non-recommended one at index 0, shows it. Example: for [recommended, A, B], A
                // (index 1) has no divider and B has one; for [A, B], both have one.
                if (catalogSectionAsset.getId() == 0) {
                    displayDivider = false;
                } else {
                    displayDivider = !(index == 1 && catalogSectionAssets.size() > 0 && catalogSectionAssets.get(0).getId() == 0);
                }

                header.setText(catalogSectionAsset.getTitle());
                divider.setVisibility((!displayDivider) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
