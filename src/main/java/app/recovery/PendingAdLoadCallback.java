/*
 * Keeps RecoveryManager.pendingAd in step with the interstitial load. It stores the ad on success
 * and clears it on failure. A full-screen callback is attached that clears it again after the ad
 * closes or fails to show.
 */
package app.recovery;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PendingAdLoadCallback extends InterstitialAdLoadCallback {

    public final RecoveryManager host;

    public PendingAdLoadCallback(RecoveryManager manager) {
        host = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        host.pendingAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        host.pendingAd = interstitialAd;
        // The callback receives this loader so it can reach host and null pendingAd later.
        interstitialAd.setFullScreenContentCallback(new PendingAdFullscreenCallback(this));
    }
}
