// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the device and SDK facts.
package com.unity3d.mediation.deviceinfo;

public class f {
    public String getSdkVersion() {
        return "0.0.0-stand-in";
    }
}
