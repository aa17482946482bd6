// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: how an ad unit is used.
package com.unity3d.mediation.instantiationservice.v1.proto;

public final class Enums {
    public enum UsageType {
        USAGE_TYPE_UNSPECIFIED,
        USAGE_TYPE_TRADITIONAL,
        USAGE_TYPE_HEADER_BIDDER
    }
}
