// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the values that the
// tracking events carry of the SDK and of a network.
package com.unity3d.mediation.ad;

import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.Locale;

public class e {
    /** The SDK's number in the tracking events. */
    public static final int SDK_UNITY_MEDIATION = 1;

    public static String a(AdNetwork network) {
        return network.name().toLowerCase(Locale.ROOT);
    }

    public static int a() {
        return SDK_UNITY_MEDIATION;
    }
}
