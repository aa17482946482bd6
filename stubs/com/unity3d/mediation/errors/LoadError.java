// Stand-in for the Unity Mediation SDK, an ad service that no registry serves.
package com.unity3d.mediation.errors;

public enum LoadError {
    NO_FILL
}
