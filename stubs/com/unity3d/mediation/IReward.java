// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the reward that a
// watched ad earns.
package com.unity3d.mediation;

public interface IReward {
}
