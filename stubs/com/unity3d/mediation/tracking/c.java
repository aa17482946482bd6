// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the failure logger,
// which logs each tracking event that could not be sent.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.logger.Logger;

public class c {
    public void a(String name, String value1, String value2, String url, String message, int code) {
        Logger.fine("Tracking event not sent to " + url + " (" + code + " " + message + "): "
                + name + ", " + value1 + ", " + value2);
    }
}
