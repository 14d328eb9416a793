// Stand-in for the ad service's banner view (stubs/): a plain container that serves no ad,
// so it holds no child and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad is served, so the banner stays empty.
    }
}
