// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: platforms.
package com.unity3d.mediation.tracking.v2.proto;

public enum h {
    PLATFORM_ANDROID
}
