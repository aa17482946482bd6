// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: waterfall actions.
package com.unity3d.mediation.tracking.v2.proto;

public enum d {
    WATERFALL_ACTION_AD_REQUESTED,
    WATERFALL_ACTION_AD_REQUEST_FAILED
}
