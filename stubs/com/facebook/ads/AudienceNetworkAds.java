// Stand-in for Facebook Audience Network, an ad service: the served SDK keeps its implementation
// in a dex file that the JVM can't load.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
