/*
 * Builds the recovery menu screen. onCreateView inflates fragment_rec, sets the title and colors
 * nine labels black. It then gives each button a click listener, and each listener forwards the
 * tap to a dialog or help method on the RecoveryManager singleton. No screen state is kept beyond
 * the view references. onDetach uses the same reflective child fragment manager reset as
 * FbMainFragment.
 */
package app.recovery;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cupid.heartseeker.R;

import java.lang.reflect.Field;

public class RecoveryFragment extends Fragment {

    /**
     * Reflective handle on the platform Fragment's private mChildFragmentManager field. It is null
     * when that field does not exist, and onDetach then skips its reset.
     */
    public static final Field childFragmentManagerField;
    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField( "mChildFragmentManager" );
            f.setAccessible( true );
        } catch ( NoSuchFieldException e ) {
            // field not present, nothing to reset on detach
        }
        childFragmentManagerField = f;
    }

    /**
     * Root of the inflated fragment_rec layout. It is the source of every label and button lookup
     * and is returned from onCreateView.
     */
    public View rootView;
    /**
     * Label fields are filled in onCreateView. If an id is missing from fragment_rec, findViewById
     * returns null and the setTextColor call below throws.
     */
    public TextView photoRecoveryText;
    public TextView traText;
    public TextView audioRecoveryText;
    public TextView documentRecoveryText;
    public TextView photoBinText;
    public TextView videoRecoveryText;
    public TextView vidBinText;
    public TextView arBinText;
    public TextView drBinText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rec, container, false);
        getActivity().setTitle(AppStrings.getInstance().recoveryTitle);
        photoRecoveryText = rootView.findViewById(R.id.TextViewPhotoRecovery);
        traText = rootView.findViewById(R.id.TextViewTRA);
        audioRecoveryText = rootView.findViewById(R.id.TextViewAudioRecovery);
        documentRecoveryText = rootView.findViewById(R.id.TextViewDocumentRecovery);
        photoBinText = rootView.findViewById(R.id.TextViewPhotoBin);
        videoRecoveryText = rootView.findViewById(R.id.TextViewVideoRecovery);
        vidBinText = rootView.findViewById(R.id.TextViewVidBin);
        arBinText = rootView.findViewById(R.id.TextViewARBin);
        drBinText = rootView.findViewById(R.id.TextViewDRBin);
        // All nine labels get the same black text color, whatever color the layout gives them.
        photoRecoveryText.setTextColor(Color.BLACK);
        traText.setTextColor(Color.BLACK);
        audioRecoveryText.setTextColor(Color.BLACK);
        documentRecoveryText.setTextColor(Color.BLACK);
        photoBinText.setTextColor(Color.BLACK);
        videoRecoveryText.setTextColor(Color.BLACK);
        vidBinText.setTextColor(Color.BLACK);
        arBinText.setTextColor(Color.BLACK);
        drBinText.setTextColor(Color.BLACK);

        // prepare the listeners
        final Button buttonPhoto = rootView.findViewById(R.id.ButtonPhotoRecovery);
        // Each listener calls a RecoveryManager singleton method when clicked. Changing which
        // dialog a button opens means changing the listener class, not this fragment.
        buttonPhoto.setOnClickListener(new PhotoRecoveryClickListener(this));

        final Button buttonTra = rootView.findViewById(R.id.ButtonTRA);
        buttonTra.setOnClickListener(new TraClickListener(this));

        final Button buttonVid = rootView.findViewById(R.id.ButtonVideoRecovery);
        buttonVid.setOnClickListener(new VideoRecoveryClickListener(this));

        final Button buttonAr = rootView.findViewById(R.id.ButtonAudioRecovery);
        buttonAr.setOnClickListener(new AudioRecoveryClickListener(this));

        final Button buttonPb = rootView.findViewById(R.id.ButtonPhotoBin);
        buttonPb.setOnClickListener(new PhotoBinClickListener(this));

        final Button buttonVb = rootView.findViewById(R.id.ButtonVidBin);
        buttonVb.setOnClickListener(new VidBinClickListener(this));

        final Button buttonDr = rootView.findViewById(R.id.ButtonDocumentRecovery);
        buttonDr.setOnClickListener(new DocumentRecoveryClickListener(this));

        final Button buttonDr2 = rootView.findViewById(R.id.ButtonDocumentRecovery);
        buttonDr2.setOnClickListener(new DocumentRecoveryClickListenerTwo(this));

        // The bin buttons are wired like the recovery buttons, one listener instance per button.
        final Button buttonDb = rootView.findViewById(R.id.ButtonDRBin);
        buttonDb.setOnClickListener(new DrBinClickListener(this));

        final Button buttonAb = rootView.findViewById(R.id.ButtonARBin);
        buttonAb.setOnClickListener(new ArBinClickListener(this));

        // The same view is kept in rootView, so it stays reachable after this returns.
        return rootView;
    }

    @Override
    public void onDetach() {
        // super.onDetach runs first, and only then is the child fragment manager cleared.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the platform behavior; all setup is done in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }
}
