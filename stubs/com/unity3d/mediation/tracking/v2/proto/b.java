// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: initialization actions.
package com.unity3d.mediation.tracking.v2.proto;

public enum b {
    INITIALIZATION_ACTION_INITIALIZE_CALLED,
    INITIALIZATION_ACTION_INITIALIZE_SUCCESS,
    INITIALIZATION_ACTION_INITIALIZE_FAILED
}
