// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: usage types.
package com.unity3d.mediation.tracking.v2.proto;

public enum i {
    USAGE_TYPE_UNKNOWN,
    USAGE_TYPE_TRADITIONAL,
    USAGE_TYPE_HEADER_BIDDER
}
