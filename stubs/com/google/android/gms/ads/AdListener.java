// Stand-in for the ad SDK's ad listener (the ad network is not reachable here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
