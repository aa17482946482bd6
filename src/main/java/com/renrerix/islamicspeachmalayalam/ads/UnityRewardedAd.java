/*
 * Loads a rewarded ad through Unity mediation and shows it as soon as loading succeeds. The
 * activity, the database handler and the ad sit in static fields that the two shared listeners
 * read. load must run before any callback fires, because the show and click listeners use
 * adManagerDatabaseHandler and anActivity, which only load sets. For a subscribed user, loading is
 * gated by the app status and by the daily impression cap in Utils, and each show and click is
 * saved through the handler. An unsubscribed user loads with no gate and nothing is recorded.
 */
package com.renrerix.islamicspeachmalayalam.ads;

import android.app.Activity;
import android.util.Log;

import com.renrerix.islamicspeachmalayalam.AppConfig;
import com.unity3d.mediation.IReward;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class UnityRewardedAd {
    /**
     * Set by load and read by the show listener when it saves an impression; because it is static,
     * a later load replaces it for every callback still pending.
     */
    public static Activity anActivity;
    public static AdManagerDatabaseHandler adManagerDatabaseHandler;
    /**
     * Replaced on every load call; the listeners act on the ad passed into each callback, not on
     * this field.
     */
    public static RewardedAd rewardedAd;
    public static IRewardedAdLoadListener loadListener = new IRewardedAdLoadListener() {
        @Override
        public void onRewardedLoaded(RewardedAd rewardedAd) {
            Log.d("UnityMediation", "onRewardedLoaded");
            // Shows the ad as soon as it loads: the one that loaded, even when a newer load call
            // has replaced the static field.
            rewardedAd.show(showListener);
        }

        @Override
        public void onRewardedFailedLoad(RewardedAd rewardedAd, LoadError loadError, String errorMessage) {
            // A failed load is only logged; nothing here retries it.
            Log.d("UnityMediation", "onRewardedFailedLoad " + errorMessage);
        }
    };
    public static IRewardedAdShowListener showListener = new IRewardedAdShowListener() {
        @Override
        public void onRewardedShowed(RewardedAd rewardedAd) {
            Log.d("UnityMediation", "onRewardedShowed");
            // Incremented on every show, whether or not the user is subscribed.
            AppConfig.INTERSTITIAL_POSITION++;
            // A subscribed user's shows count toward today's cap and are recorded for the report.
            if(adManagerDatabaseHandler.isSubscribed())
            {
                Utils.saveImpression(anActivity, "Unity");
                try {
                    // Any exception from saving the action is swallowed, so a database error never
                    // breaks the show callback; saveImpression has already counted the show by
                    // this point.
                    adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, "Unity", "Impression", 0.0, "US");
                } catch (Exception e) {}
            }
        }

        @Override
        public void onRewardedFailedShow(RewardedAd rewardedAd, ShowError showError, String errorMessage) {
            Log.d("UnityMediation", "onRewardedFailedShow " + errorMessage);
        }

        @Override
        public void onRewardedClicked(RewardedAd rewardedAd) {
            Log.d("UnityMediation", "onRewardedClicked");
            if(adManagerDatabaseHandler.isSubscribed())
            {
                try {
                    adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, "Unity", "Click", 0.0, "US");
                } catch (Exception e) {}
            }
        }

        @Override
        public void onRewardedClosed(RewardedAd rewardedAd) {
            // Closing and the reward callback only log, so this code grants nothing to the user.
            Log.d("UnityMediation", "onRewardedClosed");
        }

        @Override
        public void onUserRewarded(RewardedAd rewardedAd, IReward iReward) {
            Log.d("UnityMediation", "onUserRewarded");
        }

    };

    public static void load(Activity theActivity) {
        // Each call creates a new handler and a new ad, overwriting the static fields that the
        // listeners read.
        adManagerDatabaseHandler = new AdManagerDatabaseHandler(theActivity);
        anActivity = theActivity;
        rewardedAd = new RewardedAd(anActivity, "Android_Rewarded");
        // Subscribed users load only when appStatus is true and canPushAd allows it, meaning fewer
        // than eight impressions are counted for today; otherwise no load starts and no callback
        // fires.
        if(adManagerDatabaseHandler.isSubscribed())
        {
            if(adManagerDatabaseHandler.appStatus() && Utils.canPushAd(anActivity, "Unity"))
            {
                rewardedAd.load(loadListener);
            }
        }
        else
        {
            rewardedAd.load(loadListener);
        }
    }
}
