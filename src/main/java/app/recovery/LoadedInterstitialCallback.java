package app.recovery;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An interstitial is single-use, so the manager's reference is dropped once the ad is dismissed or
 * fails to show. The other events are only logged.
 */
public class LoadedInterstitialCallback extends FullScreenContentCallback {

    public final GalleryAdLoadCallback owner;

    public LoadedInterstitialCallback(GalleryAdLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("Util", "Ad dismissed fullscreen content.");
        owner.manager.loadedInterstitial = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e("Util", "Ad failed to show fullscreen content.");
        // Failure clears the reference as well, so a broken ad is not kept for another show.
        owner.manager.loadedInterstitial = null;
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
