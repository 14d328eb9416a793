/*
 * Receives full-screen events for an interstitial ad that InterstitialLoadCallback loaded. When
 * the ad is dismissed or fails to show, it clears the ad reference held by the RecoveryManager.
 * The remaining events are only logged.
 */
package app.recovery;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdContentCallback extends FullScreenContentCallback {
    /**
     * The load callback that created this object; its own mOwner is the RecoveryManager whose
     * interstitialAd field gets cleared.
     */
    public final InterstitialLoadCallback mOwner;

    public AdContentCallback(InterstitialLoadCallback interstitialLoadCallback) {
        mOwner = interstitialLoadCallback;
    }

    @Override public void onAdDismissedFullScreenContent() {
        Log.d("Util", "Ad dismissed fullscreen content.");
        // Two hops: this callback's owner, then that owner's RecoveryManager.
        mOwner.mOwner.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("Util", "Ad failed to show fullscreen content.");
        mOwner.mOwner.interstitialAd = null;
    }

    @Override public void onAdImpression() {
        Log.d("Util", "Ad recorded an impression.");
    }

    @Override public void onAdShowedFullScreenContent() {
        Log.d("Util", "Ad showed fullscreen content.");
    }

    @Override public void onAdClicked() {
        Log.d("Util", "Ad was clicked.");
    }
}
