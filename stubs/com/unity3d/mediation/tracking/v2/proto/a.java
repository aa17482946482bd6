// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: ad unit actions.
package com.unity3d.mediation.tracking.v2.proto;

public enum a {
    AD_UNIT_ACTION_CONFIGURATION_REQUESTED,
    AD_UNIT_ACTION_CONFIGURATION_REQUEST_SUCCESS,
    AD_UNIT_ACTION_CONFIGURATION_REQUEST_FAILED,
    AD_UNIT_ACTION_LOAD_CALLED,
    AD_UNIT_ACTION_SHOW_CALLED
}
