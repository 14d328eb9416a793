/*
 * Shows an eight-row recovery menu and turns each row tap into a chain of dialogs. Each dialog
 * passes its title, or its title plus the shared tagSuffix for another button, to handleAction.
 * handleAction compares that key against known strings and then opens another dialog, asks
 * RecoveryManager to delete, browse or open a link, or starts a search. A search shows a
 * horizontal progress dialog that a separate thread fills through the shared progress,
 * progressDialog and handler fields, while a single-thread executor runs the recovery work with a
 * callback attached to its result. The pendingOption field carries the photo or video choice from
 * a row tap to the later retry dialog.
 */
package app.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import cupid.heartseeker.R;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

//***************************************************
// Purpose: Photo fragment class 
// Extends the ListFragment so it appears with a list of options
//***************************************************
public class PhotoFragment extends ListFragment {

    /**
     * Menu labels from the string array; their order must match the positions handled in getView
     * and onListItemClick.
     */
    public String[] options;
    /**
     * Texts read once in onCreateView; retryTag and skipTag also serve as action keys that
     * handleAction compares against.
     */
    public String storagePath, messageTitle,
            retryTag, detailMessage, skipTag, finishedMessage,
            secondButtonTitle, deleteMessage;

    public View rootView;
    public CheckBox sdCardCheckBox;
    /**
     * iconDrawable is the icon for rows 0 and 1. pendingOption holds 1 for photo or 2 for video
     * when the retry dialog is shown, and any other value makes the retry path stop without a
     * dialog.
     */
    public int iconDrawable, pendingOption;

    /**
     * Reflective handle to the platform Fragment's private child manager field, or null when that
     * field does not exist; assigned once in the static block at the end of the class.
     */
    public static final Field childFragmentManagerField;
    public String activityTitle;
    /**
     * Each holds the icon view of its row as last bound by getView; rows 2 and 6 share
     * placeholderIcon, so it points at whichever of them was bound last.
     */
    public ImageView placeholderIcon, instructionsIcon, facebookIcon,
            binPhotoIcon, firstRowIcon, secondRowIcon;
    /**
     * Created anew for each search in handleAction and dismissed by the progress thread, which
     * reaches it through this field.
     */
    public ProgressDialog progressDialog;

    // Progress value shown in the progress dialog
    public int progress = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the progress threads post
     * dialog updates through it to run there.
     */
    public Handler handler = new Handler();
    public ArrayAdapter<String> optionsAdapter;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The banner belongs to the activity's layout, not the fragment's, so it is looked up
        // there and an ad is only loaded when that layout has it.
        AdView adView = getActivity().findViewById(R.id.recovery_banner_adview);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_recovery, viewGroup, false);
        options = getResources().getStringArray(R.array.pr_options_photorecovery);

        // Folder whose emptiness decides, in onListItemClick, between a fresh search and the retry
        // dialog; handleAction also asks for it to be deleted.
        storagePath = RecoveryManager.getInstance().photoRecoveryPath;

        messageTitle = AppStrings.get().dialogTitle;
        retryTag = AppStrings.get().retryAction;
        detailMessage = AppStrings.get().detailText;
        skipTag = AppStrings.get().skipAction;
        finishedMessage = AppStrings.get().finishedMessage;
        secondButtonTitle = AppStrings.get().secondButton;
        iconDrawable = R.drawable.drawer_pr;
        activityTitle = AppStrings.get().activityTitle;


        deleteMessage = AppStrings.get().deleteMessage;

        // The base adapter fills the title from options, then the switch sets the icon and
        // description by position; positions past 7 keep only what the base adapter set.
        optionsAdapter = new ArrayAdapter<String>(rootView.getContext(), R.layout.listitem_recovery, R.id.listitem_recovery_title, options) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(R.id.listitem_recovery_description);

                // Rows 2 and 6 get the placeholder icon and a blank description, and
                // onListItemClick ignores taps on them.
                switch (position) {
                    case 0:
                        firstRowIcon = view.findViewById(R.id.listitem_recovery_icon);
                        firstRowIcon.setImageResource(iconDrawable);
                        textView.setText(AppStrings.get().photoAction);
                        break;
                    case 1:
                        secondRowIcon = view.findViewById(R.id.listitem_recovery_icon);
                        secondRowIcon.setImageResource(iconDrawable);
                        textView.setText(AppStrings.get().videoAction);
                        break;
                    case 2:
                        placeholderIcon = view.findViewById(R.id.listitem_recovery_icon);
                        placeholderIcon.setImageResource(R.drawable.misc_listplaceholder);
                        textView.setText("");
                        break;
                    case 3:
                        instructionsIcon = view.findViewById(R.id.listitem_recovery_icon);
                        instructionsIcon.setImageResource(R.drawable.drawer_quickinstructions);
                        break;
                    case 4:
                        facebookIcon = view.findViewById(R.id.listitem_recovery_icon);
                        facebookIcon.setImageResource(R.drawable.drawer_fb);
                        textView.setText(""); //setting description as empty
                        break;
                    case 5:
                        binPhotoIcon = view.findViewById(R.id.listitem_recovery_icon);
                        binPhotoIcon.setImageResource(R.drawable.drawer_bin_photo);
                        textView.setText(""); //setting description as empty
                        break;
                    case 6:
                        placeholderIcon = view.findViewById(R.id.listitem_recovery_icon);
                        placeholderIcon.setImageResource(R.drawable.misc_listplaceholder);
                        textView.setText("");
                        break;
                    case 7:
                        textView.setText(AppStrings.get().helpAction);
                        break;

                }


                return view;
            }
        };
        setListAdapter(optionsAdapter);
        optionsAdapter.notifyDataSetChanged();

        // Defaults the retry path to photo search until a tap on row 1 chooses video.
        pendingOption = 1;
        getActivity().setTitle(activityTitle);


        // If the layout has no check box, findViewById returns null and the next call throws; the
        // catch prints it and the view is still returned.
        try {
            sdCardCheckBox = rootView.findViewById(R.id.recovery_sdcheck);
            sdCardCheckBox.setChecked(false);
            // Each new view starts unchecked, so the manager's flag is reset to match the box
            // instead of keeping a value from an earlier screen.
            RecoveryManager.getInstance().secondaryStorageEnabled = false;


            sdCardCheckBox.setOnClickListener(new SdCheckClickListener(this));
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets this instance's platform child manager field to null on detach, but only when the
        // static lookup found the field.
        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                // the field is left as it is
            }
        }
    }


    //*************************************
    // Method: showConfirmDialog
    // Purpose: Show a confirmation dialog 
    //*************************************
    public final void showConfirmDialog(final String title, final String message, String firstButton, String secondButton, final View v) {

        // Built on the manager's stored context rather than the fragment's activity; with no
        // context nothing is shown, so neither button can reach handleAction.
        try {
            if (RecoveryManager.getInstance().context != null) {
                final AlertDialog alertDialog = new AlertDialog.Builder(RecoveryManager.getInstance().context).create();

                //adds the title, message (message content) and buttons
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);


                //**************START LISTENERS********************
                //listener for the first button of the dialogue
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, firstButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The positive button sends the plain title as the key; for example, a
                        // dialog titled skipTag leads to the photo search confirmation.
                        handleAction(title, v);
                        return;
                    }
                });

                //listener for the second button of the dialog
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, secondButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The neutral button sends the title plus tagSuffix, so one title yields
                        // two keys; a dialog titled photoAction sends the key that starts the
                        // photo search.
                        handleAction(title + AppStrings.get().tagSuffix, v);

                        return;
                    }
                });
                //************END LISTENER**********************


                alertDialog.setCancelable(false);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialog.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*************************************
    // Method: showInfoDialog
    // Purpose: Show a info dialog
    //*************************************
    public final void showInfoDialog(final String title, final String message, String firstButton, final View v) {

        try {
            // Single-button form whose only button sends the plain title; the search flow moves
            // from the interstitialAction dialog to the infoAction dialog this way.
            if (RecoveryManager.getInstance().context != null) {
                final AlertDialog alertDialog = new AlertDialog.Builder(RecoveryManager.getInstance().context).create();
                //adds the title, message (message content) and buttons
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);


                //**************START LISTENERS********************
                //listener for the first button of the dialogue
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, firstButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        handleAction(title, v);

                        return;
                    }
                });


                //************END LISTENER**********************


                alertDialog.setCancelable(false);
                // Also not cancelable, so the chain continues only through the button.
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //*************************************
    // Method: showChoiceDialog
    // Purpose: Show a confirmation dialog
    //*************************************
    public void showChoiceDialog(final String title, final String message, String firstButton,
                                 String secondButton, String thirdButton, final View v) {
        try {
            // Three buttons: positive only closes the dialog, neutral sends the title, negative
            // sends the title plus tagSuffix. Unlike the other two dialogs it keeps the default
            // cancelable setting, so back can close it without any button.
            if (RecoveryManager.getInstance().context != null) {
                final AlertDialog alertDialog = new AlertDialog.Builder(RecoveryManager.getInstance().context).create();
                //adds the title, message (message content) and buttons
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);


                //**************START LISTENERS********************
                //listener for the first button of the dialogue
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, firstButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Returning without a call lets the dialog close on its own, so this
                        // button is a plain dismiss.
                        return;
                    }
                });

                //listener for the second button of the dialog
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, secondButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // With retryTag as title, the middle button opens the storage browser. The
                        // third button, via retryTag plus tagSuffix, clears the results and restarts
                        // the chosen search.
                        handleAction(title, v);

                        return;
                    }
                });


                //listener for the third button of the dialog
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, thirdButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        handleAction(title + AppStrings.get().tagSuffix, v);

                        return;
                    }
                });

                //************END LISTENER**********************


                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps each row position to an action; rows 0 and 1 branch on whether storagePath is empty,
     * offering a new search when it is and the retry choice when earlier results remain.
     */
    @Override
    public void onListItemClick(ListView l, final View v, int position, long id) {

        String title = "";
        String message = "";
        String firstButton = "";
        String secondButton = "";


        switch (position) {

            case 0: {
                // For example, with an empty result folder, tapping row 0 opens a dialog titled
                // photoAction whose neutral button sends photoAction plus tagSuffix and starts the
                // search.
                if (RecoveryManager.getInstance().isEmptyFolder(storagePath)) {
                    //PR result folder is empty. It proceeds with search operation.

                    //dialog texts
                    title = AppStrings.get().photoAction;
                    message = AppStrings.get().photoDetail;


                    firstButton = AppStrings.get().confirmLabel;
                    secondButton = AppStrings.get().startSearchLabel;

                    showConfirmDialog(title, message, firstButton, secondButton, v);
                } else {
                    //asks to retry
                    showChoiceDialog(retryTag, messageTitle, AppStrings.get().confirmLabel,
                            AppStrings.get().retryButton, AppStrings.get().cancelButton, v);

                    // show returns without waiting for a click, so this value is in place before
                    // any button runs; the retry path in handleAction later reads it to pick the
                    // photo confirmation.
                    pendingOption = 1;

                }

                break;
            }
            case 1: {
                if (RecoveryManager.getInstance().isEmptyFolder(storagePath)) {
                    //PR result folder is empty. It proceeds with search operation.

                    //dialog texts
                    title = AppStrings.get().videoAction;
                    message = AppStrings.get().videoDetail;

                    firstButton = AppStrings.get().confirmLabel;
                    secondButton = AppStrings.get().startSearchLabel;

                    showConfirmDialog(title, message, firstButton, secondButton, v);
                } else {
                    //asks to retry
                    showChoiceDialog(retryTag, messageTitle, AppStrings.get().confirmLabel,
                            AppStrings.get().retryButton, AppStrings.get().cancelButton, v);

                    // Records video, so the retry dialog's negative button later reopens the video
                    // confirmation instead of the photo one.
                    pendingOption = 2;

                }

                break;
            }
            case 2: {

                //only an empty divider
                break;
            }
            case 3: {

                //show quick instructions
                RecoveryManager.getInstance().showQuickInstructions();
                break;
            }
            // With no results yet, offers photo search (positive, key skipTag) or video search
            // (neutral, skipTag plus tagSuffix); with results, it opens the storage browser with
            // refreshTarget set to external storage.
            case 4: {

                //open the storage browser
                if (RecoveryManager.getInstance().isEmptyFolder(storagePath)) {
                    showConfirmDialog(skipTag, detailMessage, AppStrings.get().photoAction, AppStrings.get().videoAction, v);

                } else {
                    RecoveryManager.getInstance().refreshTarget = RecoveryManager.getInstance().externalStoragePath;
                    RecoveryManager.getInstance().openFragment(AppStrings.get().storageBrowserFragment);
                }
                break;
            }
            // The positive button sends deleteAction, which handleAction turns into a deletion
            // request for storagePath.
            case 5: {
                //show confirmation dialog for deletion
                //dialog texts
                title = AppStrings.get().deleteAction;
                message = deleteMessage;

                firstButton = AppStrings.get().binAction;
                secondButton = AppStrings.get().confirmLabel;

                showConfirmDialog(title, message, firstButton, secondButton, v);


                break;
            }
            case 6: {

                //only an empty divider
                break;
            }
            // The positive button sends helpAction, which handleAction turns into opening helpUrl.
            case 7: {
                //help section
                title = AppStrings.get().helpAction;
                message = AppStrings.get().helpTitle;

                firstButton = AppStrings.get().helpPositive;
                secondButton = AppStrings.get().helpNegative;

                showConfirmDialog(title, message, firstButton, secondButton, v);
                break;
            }

        }


    }

    //**************************************************
    // Method: handleAction
    // Purpose: Launches the selected action
    //**************************************************
    public void handleAction(String title, final View v) {
        // Dispatches on exact string equality against keys built from AppStrings and the tag
        // fields, checked top to bottom; the first match wins, and a key that matches none does
        // nothing.
        if (title.equals(AppStrings.get().photoAction + AppStrings.get().tagSuffix)) {
            //show info dialog before ad
            showInfoDialog(AppStrings.get().interstitialAction, AppStrings.get().waitMessage, AppStrings.get().interstitialAction, v);
            //request a new interstitial ad
            RecoveryManager.getInstance().loadInterstitialAd("1");

            //show progress dialog
            progressDialog = new ProgressDialog(v.getContext());
            // Range 0 to 100 and not cancelable; the progress thread advances it and dismisses it
            // once the shared counter reaches 100.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(AppStrings.get().photoProgressMessage);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();


            // The thread shares this fragment's progress, progressDialog and handler fields, and
            // it starts before the work is submitted so the bar moves while recovery runs.
            Thread pgThread = new ProgressThread(PhotoFragment.this);
            pgThread.start();


            // Each search builds its own single-thread executor, so its recovery work runs on a
            // separate worker thread.
            ListeningExecutorService listeningExecutorService =
                    MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

            // FinishCallable calls the manager's recoverFiles and yields "100"; the callback
            // receives the fragment so it can act on that result.
            final ListenableFuture<String> listenableFuture =
                    listeningExecutorService.submit(new FinishCallable(PhotoFragment.this));
            // directExecutor runs the callback on the thread that completes the future, here the
            // worker, or on this thread if the future is already done when the callback is added.
            Futures.addCallback(listenableFuture, new ProgressDialogCallback(PhotoFragment.this),
                    MoreExecutors.directExecutor());
            // The worker thread ends once the submitted run and its callback are done.
            listeningExecutorService.shutdown();

        } else if (title.equals(AppStrings.get().videoAction + AppStrings.get().tagSuffix)) {
            //show info dialog before ad
            showInfoDialog(AppStrings.get().interstitialAction, AppStrings.get().waitMessage, AppStrings.get().interstitialAction, v);
            //request a new interstitial ad
            RecoveryManager.getInstance().loadInterstitialAd("2");

            //show progress dialog
            progressDialog = new ProgressDialog(v.getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(AppStrings.get().videoProgressMessage);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();


            // Follows the same steps as the photo branch, but with the video progress message, a
            // different progress thread class, RefreshCallable as the work and a different
            // callback type.
            Thread pgThread = new CopyProgressThread(PhotoFragment.this);
            pgThread.start();


            ListeningExecutorService listeningExecutorService =
                    MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

            final ListenableFuture<String> listenableFuture =
                    listeningExecutorService.submit(new RefreshCallable(PhotoFragment.this));
            Futures.addCallback(listenableFuture,
                            new ProgressDialogFutureCallback(PhotoFragment.this),
                    MoreExecutors.directExecutor());
            listeningExecutorService.shutdown();

        } else if (title.equals(retryTag)) {


            //open the storage browser
            RecoveryManager.getInstance().refreshTarget = RecoveryManager.getInstance().externalStoragePath;
            // Reached from the retry dialog's neutral button; sets the browser's start target to
            // external storage, then opens it.
            RecoveryManager.getInstance().openFragment(AppStrings.get().storageBrowserFragment);


        } else if (title.equals(retryTag + AppStrings.get().tagSuffix)) {


            //delete PR folder
            RecoveryManager.getInstance().deleteFolderAsync(storagePath, null);

            // The deletion is requested first, then the confirmation for the remembered option is
            // shown. pendingOption 1 gives photo and 2 gives video; any other value returns after
            // the deletion request with no dialog.
            String message;

            //launch recover action depending on what was clicked before.
            switch (pendingOption) {
                case 1:

                    //dialog texts
                    title = AppStrings.get().photoAction;
                    message = AppStrings.get().photoDetail;


                    break;
                case 2:

                    //dialog texts
                    title = AppStrings.get().videoAction;
                    message = AppStrings.get().videoDetail;

                    break;
                default:
                    return;
            }


            // Same confirmation as a fresh tap on row 0 or 1, so its neutral button starts the
            // search through the tagSuffix key.
            showConfirmDialog(title, message, AppStrings.get().confirmLabel,
                    AppStrings.get().startSearchLabel, v);


        } else if (title.equals(skipTag)) {
            //dialog texts
            title = AppStrings.get().photoAction;
            // Positive button of the no-results dialog from row 4; shows the photo confirmation.
            String message = AppStrings.get().photoDetail;

            showConfirmDialog(title, message, AppStrings.get().confirmLabel,
                    AppStrings.get().startSearchLabel, v);

        } else if (title.equals(skipTag + AppStrings.get().tagSuffix)) {
            //dialog texts
            title = AppStrings.get().videoAction;
            // Neutral button of that same dialog; shows the video confirmation.
            String message = AppStrings.get().videoDetail;

            showConfirmDialog(title, message, AppStrings.get().confirmLabel,
                    AppStrings.get().startSearchLabel, v);
        } else if (title.equals(AppStrings.get().deleteAction)) {

            //delete PR folder
            RecoveryManager.getInstance().deleteFolderAsync(storagePath, null);


        } else if (title.equals(AppStrings.get().interstitialAction)) {

            //show the interstitial ad if one is loaded, otherwise load one
            RecoveryManager recoveryManager = RecoveryManager.getInstance();
            // Failures here, such as a context that is not an Activity, are printed and do not
            // prevent the follow-up dialog below.
            try {
                // Search flow: the info dialog titled interstitialAction leads here, then an info
                // dialog titled infoAction, whose button opens the storage browser. An ad is shown
                // only when the manager allows it; otherwise a new one is requested.
                if (recoveryManager.shouldShowInterstitial()) {
                    InterstitialAd interstitialAd = recoveryManager.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show((Activity) recoveryManager.context);
                    } else {
                        // Only logs; the chain still moves on to the next dialog.
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                } else {
                    // When the manager declines to show an ad, a new one is requested with the
                    // same context instead.
                    recoveryManager.loadInterstitial(recoveryManager.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //then show the info dialog
            showInfoDialog(AppStrings.get().infoAction, finishedMessage,
                    secondButtonTitle, v);


        } else if (title.equals(AppStrings.get().infoAction)) {

            //open the storage browser
            RecoveryManager.getInstance().refreshTarget = RecoveryManager.getInstance().externalStoragePath;
            // Last step of the search flow; opens the browser the same way as the retry and row 4
            // paths.
            RecoveryManager.getInstance().openFragment(AppStrings.get().storageBrowserFragment);

        } else if (title.equals(AppStrings.get().helpAction)) {


            // Opens the help link through the manager.
            RecoveryManager.getInstance().openUrl(AppStrings.get().helpUrl);
        }


    }

    static {
        // Looks up the private field once per class load; when the platform class has no such
        // field, the handle stays null and onDetach skips the reset.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            // Required because the field is private to the platform Fragment class.
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // the field stays null
        }
        childFragmentManagerField = f;
    }


}
