// Stand-in for the ad service's error type (stubs/).
package com.google.android.gms.ads;

public class AdError {

    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
