// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the retry manager's type.
package com.unity3d.mediation.retrymanager;

public interface a {
    enum a_2 {
        PER_ATTEMPT
    }
}
