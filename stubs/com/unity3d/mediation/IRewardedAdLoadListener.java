// Stand-in for the Unity Mediation SDK, an ad service that no registry serves.
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public interface IRewardedAdLoadListener {
    void onRewardedLoaded(RewardedAd rewardedAd);

    void onRewardedFailedLoad(RewardedAd rewardedAd, LoadError loadError, String errorMessage);
}
