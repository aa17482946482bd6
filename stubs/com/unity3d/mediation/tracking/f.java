// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the tracking API
// that h implements.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

public interface f {
    void a(e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void b(e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void a(String appId, String errorMessage);

    void b(String appId, String errorMessage);

    void c(String appId, String errorMessage);

    void a(String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void b(String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void c(String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void d(String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void e(String sessionId, String adUnitId, String unityInstanceId, String errorMessage);

    void a(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void b(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void c(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void d(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void e(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void f(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void g(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);

    void h(String placementId, AdNetwork network, e waterfallInfo, String sessionId, String adUnitId, String unityInstanceId, Enums.UsageType adUnitType, String errorMessage);
}
