// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: its logger.
package com.unity3d.mediation.logger;

public class Logger {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("UnityMediation");

    public static void fine(String message) {
        LOGGER.fine(message);
    }
}
