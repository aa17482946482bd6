// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: an initialization
// event.
package com.unity3d.mediation.tracking.v2.proto;

public class TrackingEvents$InitializationEvent extends TrackingEvent {
    private TrackingEvents$InitializationEvent(a builder) {
        super(builder);
    }

    public static a newBuilder() {
        return new a();
    }

    public static class a extends TrackingEvent.Builder<a> {
        public a a(String appId) { return set("app_id", appId); }
        public a a(h platform) { return set("platform", platform); }
        public a a(com.unity3d.mediation.tracking.v2.proto.b action) { return set("action", action); }
        public a a(int sdk) { return set("sdk", sdk); }
        public a b(String eventId) { return set("event_id", eventId); }
        public a c(String errorMessage) { return set("error_message", errorMessage); }
        public a d(String sdkVersion) { return set("sdk_version", sdkVersion); }
        public a e(String instantiationId) { return set("instantiation_id", instantiationId); }

        public TrackingEvents$InitializationEvent build() {
            return new TrackingEvents$InitializationEvent(this);
        }
    }
}
