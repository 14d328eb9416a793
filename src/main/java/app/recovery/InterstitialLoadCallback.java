/*
 * Receives the result of loading an interstitial ad. On success it stores the ad in the
 * RecoveryManager and attaches an AdContentCallback that clears it again after display. On failure
 * it clears the stored ad.
 */
package app.recovery;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final RecoveryManager mOwner;

    public InterstitialLoadCallback(RecoveryManager recoveryManager) {
        mOwner = recoveryManager;
    }

    @Override public void onAdLoaded(InterstitialAd interstitialAd) {
        mOwner.interstitialAd = interstitialAd;
        // Attached at load time, before the ad can be shown, so the dismiss and show-failure
        // events reach AdContentCallback.
        interstitialAd.setFullScreenContentCallback(new AdContentCallback(this));
    }

    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        mOwner.interstitialAd = null;
    }
}
