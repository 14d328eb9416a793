package app.recovery;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps manager.loadedInterstitial pointing at the last loaded ad, or null after a failed load.
 */
public class GalleryAdLoadCallback extends InterstitialAdLoadCallback {

    public final RecoveryManager manager;

    public GalleryAdLoadCallback(RecoveryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        manager.loadedInterstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        manager.loadedInterstitial = interstitialAd;
        // Dismissal or a failed show clears loadedInterstitial again.
        interstitialAd.setFullScreenContentCallback(new LoadedInterstitialCallback(this));
    }
}
