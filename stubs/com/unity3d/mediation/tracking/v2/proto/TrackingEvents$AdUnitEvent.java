// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: an ad unit event.
package com.unity3d.mediation.tracking.v2.proto;

public class TrackingEvents$AdUnitEvent extends TrackingEvent {
    private TrackingEvents$AdUnitEvent(a builder) {
        super(builder);
    }

    public static a newBuilder() {
        return new a();
    }

    public static class a extends TrackingEvent.Builder<a> {
        public a a(String adUnitId) { return set("ad_unit_id", adUnitId); }
        public a a(h platform) { return set("platform", platform); }
        public a a(com.unity3d.mediation.tracking.v2.proto.a action) { return set("action", action); }
        public a a(int sdk) { return set("sdk", sdk); }
        public a b(String sessionId) { return set("session_id", sessionId); }
        public a c(String eventId) { return set("event_id", eventId); }
        public a d(String errorMessage) { return set("error_message", errorMessage); }
        public a e(String unityInstanceId) { return set("unity_instance_id", unityInstanceId); }
        public a f(String sdkVersion) { return set("sdk_version", sdkVersion); }
        public a g(String instantiationId) { return set("instantiation_id", instantiationId); }

        public TrackingEvents$AdUnitEvent build() {
            return new TrackingEvents$AdUnitEvent(this);
        }
    }
}
