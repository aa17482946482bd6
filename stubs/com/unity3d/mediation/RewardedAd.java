// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: a rewarded ad that
// always loads, and when shown reports itself shown and then closed.
package com.unity3d.mediation;

import android.app.Activity;

public class RewardedAd {
    public RewardedAd(Activity activity, String adUnitId) {
    }

    public void load(IRewardedAdLoadListener listener) {
        listener.onRewardedLoaded(this);
    }

    public void show(IRewardedAdShowListener listener) {
        listener.onRewardedShowed(this);
        listener.onRewardedClosed(this);
    }
}
