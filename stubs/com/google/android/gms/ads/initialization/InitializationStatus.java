// Stand-in for the ad service's initialisation result (stubs/).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
