// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the ad networks.
package com.unity3d.mediation.mediationadapter;

public enum AdNetwork {
    UNITY,
    FACEBOOK
}
