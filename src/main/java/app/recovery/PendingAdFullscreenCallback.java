package app.recovery;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Reaches the manager through the load callback and drops pendingAd after dismissal or a failed
 * show, since interstitials are single-use.
 */
public class PendingAdFullscreenCallback extends FullScreenContentCallback {
    public final PendingAdLoadCallback owner;

    public PendingAdFullscreenCallback(PendingAdLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("Util", "Ad dismissed fullscreen content.");
        owner.host.pendingAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e("Util", "Ad failed to show fullscreen content.");
        // A failed show clears the reference as well, so that ad is not shown again.
        owner.host.pendingAd = null;
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("Util", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("Util", "Ad showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when ad is clicked.
        Log.d("Util", "Ad was clicked.");
    }
}
