/*
 * Builds the photo bin screen from its layout and ties its size slider to the default shared
 * preferences. onCreateView takes the free space of external storage as the size limit and puts
 * the saved bin size into the label and the slider. It passes the slider's change events to
 * BinSizeSeekListener, along with this fragment and an editor for the same preferences. It then
 * starts Bin_Service only when RecoveryManager says it is not already running, so reopening the
 * screen does not start it again.
 */
package cupid.heartseeker;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.recovery.AppStrings;
import app.recovery.BinSizeSeekListener;
import app.recovery.RecoveryManager;

/**
 * The photo bin screen: sets the bin size, and starts the bin service unless it already runs.
 */
public class BinFragment extends Fragment {

    public View rootView;
    public TextView sizeLabel;
    public SeekBar sizeBar;
    // Bin sizes above this many MB, the free storage when the screen opens, get the limit message.
    public int maxMemory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bin, container, false);
        getActivity().setTitle(R.string.app_name);
        // The limit is read only when the view is created, so it does not follow space freed or
        // used while the screen stays open.
        maxMemory = (int) RecoveryManager.getInstance().getFreeSpaceMb(RecoveryManager.getInstance().externalStoragePath);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A bin size that was never saved reads as 0, so the first visit shows 0 in the label and
        // puts the slider at its start.
        int binSize = settings.getInt(getString(R.string.bin_photo_str_memmb), 0);

        sizeLabel = rootView.findViewById(R.id.bin_size_label);
        sizeLabel.setText(AppStrings.get().binSizeLabel + binSize);
        sizeBar = rootView.findViewById(R.id.bin_size_seekbar);
        sizeBar.setProgress(binSize);
        sizeBar.setOnSeekBarChangeListener(new BinSizeSeekListener(this, settings.edit()));

        if (!RecoveryManager.getInstance().isServiceRunning(Bin_Service.class)) {
            Intent service = new Intent(getActivity(), Bin_Service.class);
            // From API 26 a service started this way must go through startForegroundService, which
            // older releases lack, so the call is chosen by the running API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(service);
            } else {
                getActivity().startService(service);
            }
        }
        return rootView;
    }

    /**
     * Shows the text as a long toast over the fragment's activity, so the fragment must be
     * attached when this is called.
     */
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
