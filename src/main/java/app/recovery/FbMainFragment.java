/*
 * Shows the top-level list of storage locations and turns a tapped entry into a directory path for
 * the next screen. All state lives on the RecoveryManager singleton. onCreateView clears that
 * state. onActivityCreated then fills currentDirectoryItems and wraps it in a FolderAdapter. A tap
 * sets refreshTarget from the chosen entry and calls openFragment, which reads that target.
 * Gallery entries are the exception and start a separate activity instead. onDetach clears the
 * platform Fragment's child fragment manager through reflection.
 */
package app.recovery;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cupid.heartseeker.Activity_VideoGallery;
import cupid.heartseeker.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FbMainFragment extends ListFragment {

    /**
     * Reflective handle on the platform Fragment's private mChildFragmentManager field. It is null
     * when that field does not exist, and onDetach then skips its reset.
     */
    public static final Field childFragmentManagerField;
    static {
        Field f = null;
        try {
            // The field is private, so setAccessible is needed before onDetach can write to it.
            f = Fragment.class.getDeclaredField( "mChildFragmentManager" );
            f.setAccessible( true );
        } catch ( NoSuchFieldException e ) {
            // field not present, nothing to reset on detach
        }
        childFragmentManagerField = f;
    }

    /**
     * Set in onCreateView and read in onActivityCreated. The lifecycle runs onCreateView first, so
     * rootView is not null there.
     */
    public View rootView;

    /**
     * Created in onActivityCreated. onListItemClick looks up names in its mNames by position, so
     * entry order must match the order items are added.
     */
    public FolderAdapter adapter;

    public FbMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ListView shows this view instead of rows while the adapter holds no items.
        View emptyView = rootView.findViewById(R.id.empty_list_view);
        getListView().setEmptyView(emptyView);

        // A fresh list means a re-created activity does not append the menu entries a second time.
        RecoveryManager.getInstance().currentDirectoryItems = new ArrayList<>();

        try {
            // Entry order fixes the click positions. With showDirectLinks true, the direct links
            // item is at 0 and the SD card item at 3. With it false, the internal storage item is
            // at 0 and the SD card item at 2.
            if (RecoveryManager.getInstance().showDirectLinks) {
                RecoveryManager.getInstance().currentDirectoryItems.add(AppStrings.getInstance().directLinksItem);
            }
            RecoveryManager.getInstance().currentDirectoryItems.add(AppStrings.getInstance().internalItem);
            RecoveryManager.getInstance().currentDirectoryItems.add(AppStrings.getInstance().resetItem);
            RecoveryManager.getInstance().currentDirectoryItems.add(AppStrings.getInstance().sdCardItem);
            adapter = new FolderAdapter(RecoveryManager.getInstance().context,
                     RecoveryManager.getInstance().currentDirectoryItems);
            setListAdapter(adapter);
            adapter.notifyDataSetChanged();
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_fb_main, container, false);
        getActivity().setTitle(AppStrings.getInstance().fbTitle);
        // Each new view starts with no target path and both root-listing flags cleared, so an
        // earlier listing request does not carry over.
        RecoveryManager.getInstance().refreshTarget = "";
        RecoveryManager.getInstance().currentDirectoryItems = new ArrayList<>();
        RecoveryManager.getInstance().rootListingRequested = false;
        RecoveryManager.getInstance().rootListed = false;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // drop the child fragment manager so a re-attached fragment starts with a fresh one
        if ( childFragmentManagerField != null ) {
            try {
                childFragmentManagerField.set( this, null );

            } catch ( Exception e ) {
                // ignored, the field stays as it is
            }
        }

    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position,
                                final long id) {
        // State is reset before reading the name. Only the branches below that assign
        // refreshTarget replace what resetState leaves.
        RecoveryManager.getInstance().resetState();
        try {
            // position indexes the adapter's names, and the name is then matched against the
            // AppStrings entries.
            String s = adapter.mNames.get(position);

            // Gallery entries open the video gallery activity and skip the refreshTarget and
            // openFragment steps entirely.
            if (s.equals(AppStrings.getInstance().galleryItem) ||
                s.equals(AppStrings.getInstance().galleryAltItem)) {
                Intent intent = new Intent(RecoveryManager.getInstance().context,
                        Activity_VideoGallery.class);
                startActivity(intent);
            } else {
                // Photos, documents and audio each use their own recovery folder when it is not
                // empty, and otherwise fall back to externalStoragePath. For example, an empty
                // photoRecoveryPath makes the target externalStoragePath.
                if (s.equals(AppStrings.getInstance().photosItem)) {
                    if (!RecoveryManager.getInstance().isEmptyFolder(
                            RecoveryManager.getInstance().photoRecoveryPath)) {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().photoRecoveryPath;
                    } else {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().externalStoragePath;
                    }
                } else if (s.equals(AppStrings.getInstance().documentsItem)) {
                    if (!RecoveryManager.getInstance().isEmptyFolder(
                            RecoveryManager.getInstance().docRecoveryPath)) {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().docRecoveryPath;
                    } else {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().externalStoragePath;
                    }
                } else if (s.equals(AppStrings.getInstance().audioItem)) {
                    if (!RecoveryManager.getInstance().isEmptyFolder(
                            RecoveryManager.getInstance().audioRecoveryPath)) {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().audioRecoveryPath;
                    } else {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().externalStoragePath;
                    }
                }

                // The reset entry shows a dialog, clears the target and sets rootListingRequested
                // for the next screen to act on.
                if (s.equals(AppStrings.getInstance().resetItem)) {
                    String title = AppStrings.getInstance().dialogTitle;
                    String message = AppStrings.getInstance().dialogMessage;

                    RecoveryManager.getInstance().showSimpleDialog(title, message,
                            AppStrings.getInstance().dialogButton);
                    RecoveryManager.getInstance().refreshTarget = "";
                    RecoveryManager.getInstance().rootListingRequested = true;
                } else if (s.equals(AppStrings.getInstance().sdCardItem)) {
                    // Without an SD card the target stays empty rather than pointing at
                    // secondaryStoragePath.
                    if (!RecoveryManager.getInstance().sdCardExists) {
                        RecoveryManager.getInstance().refreshTarget = "";
                    } else {
                        RecoveryManager.getInstance().refreshTarget =
                                RecoveryManager.getInstance().secondaryStoragePath;
                    }
                } else if (s.equals(AppStrings.getInstance().internalItem)) {
                    RecoveryManager.getInstance().refreshTarget =
                            RecoveryManager.getInstance().externalStoragePath;
                } else if (s.equals(AppStrings.getInstance().directLinksItem)) {
                    RecoveryManager.getInstance().refreshTarget =
                            RecoveryManager.getInstance().binPath;
                }

                // Every non-gallery tap ends here, even when no branch matched the name. The
                // fragment keyed by internalItem then reads whatever refreshTarget now holds.
                RecoveryManager.getInstance().openFragment(AppStrings.getInstance().internalItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the storage fragment only when showDirectLinks is set; otherwise it does nothing.
     */
    public void openStartItem() {
        if (RecoveryManager.getInstance().showDirectLinks) {
            RecoveryManager.getInstance().openFragment(AppStrings.getInstance().storageFragmentItem);
        }
    }
}
