// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the instantiation's id.
package com.unity3d.mediation.instantiationservice;

public class d {
    public final String a;

    public d(String instantiationId) {
        this.a = instantiationId;
    }
}
