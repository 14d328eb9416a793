/*
 * Receives the Mobile Ads initialization-complete callback and does nothing with it, so
 * initialization finishing triggers no follow-up work here.
 */
package app.recovery;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListenerThree implements OnInitializationCompleteListener {

    public AdInitListenerThree(RecoveryManager r) {}

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
