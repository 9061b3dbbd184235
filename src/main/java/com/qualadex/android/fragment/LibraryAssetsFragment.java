/*
 * Shows the library assets for one primary tag. newInstance stores the tag in the arguments.
 * onCreate reads it back into the view model, which is observed with the fragment as owner and
 * reloaded on every resume. Each result goes through onLibraryDataChanged to the adapter, which
 * onViewCreated attaches to a plain vertical list.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.adapter.LibraryAssetsAdapter;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.viewmodel.LibraryAssetsViewModel;

/**
 * A fragment that displays the library assets for a primary tag.
 */
public class LibraryAssetsFragment extends BaseFragment {
    /**
     * Key used both to write the tag in newInstance and to read it back in onCreate.
     */
    private static final String ARGS_PRIMARY_TAG = "args_primary_tag";

    private LibraryAssetsAdapter mLibraryAssetsAdapter;
    /**
     * Holds the primary tag set in onCreate and loads the data for it on each resume.
     */
    private LibraryAssetsViewModel mLibraryAssetsViewModel;

    /**
     * Creates a new instance of {@link LibraryAssetsFragment}.
     */
    public static LibraryAssetsFragment newInstance(@NonNull TagAsset primaryTagAsset) {
        // Arguments
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGS_PRIMARY_TAG, primaryTagAsset);

        // Fragment
        LibraryAssetsFragment libraryFragment = new LibraryAssetsFragment();
        libraryFragment.setArguments(arguments);
        return libraryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the fragment was built without newInstance.
        Bundle arguments = getArguments();

        // Adapter
        mLibraryAssetsAdapter = new LibraryAssetsAdapter(activityContext);

        // View model
        mLibraryAssetsViewModel = new ViewModelProvider(this).get(LibraryAssetsViewModel.class);
        // Without arguments the view model gets a null tag instead of failing here.
        mLibraryAssetsViewModel.setPrimaryTagAsset(arguments != null ?
                (TagAsset) arguments.getParcelable(ARGS_PRIMARY_TAG) :
                null
        );
        // Observed with the fragment, not its view, so data reaches the adapter even while no view
        // exists.
        mLibraryAssetsViewModel.getData().observe(this, new FragmentObserver(this, 10));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the plain recycler layout and adds no divider, unlike the list fragments; the view
        // is also kept in mainView.
        return mainView = inflater.inflate(R.layout.plain_recycler_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the library shows current data after returning to it.
        mLibraryAssetsViewModel.loadData(activityContext);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A fixed accessibility label that lets tools find this list.
        recyclerView.setContentDescription("Library Holder");
        recyclerView.setAdapter(mLibraryAssetsAdapter);
    }

    // *********************************************************************************************
    // Private Methods
    // *********************************************************************************************

    /**
     * This method is called when the data from the {@link LibraryAssetsViewModel} changes.
     *
     * @param data The new {@link LibraryAssetsViewModel.Data}.
     */
    private void updateLibraryData(LibraryAssetsViewModel.Data data) {
        // The whole data object is passed to the adapter, which decides how to display it.
        mLibraryAssetsAdapter.updateData(data);
    }

    /**
     * Static entry for delivering new library data to the private update method.
     */
    static void onLibraryDataChanged(LibraryAssetsFragment fragment, LibraryAssetsViewModel.Data data) {
        fragment.updateLibraryData(data);
    }
}
