// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: a waterfall event.
package com.unity3d.mediation.tracking.v2.proto;

public class TrackingEvents$WaterfallEvent extends TrackingEvent {
    private TrackingEvents$WaterfallEvent(a builder) {
        super(builder);
    }

    public static a newBuilder() {
        return new a();
    }

    public static class a extends TrackingEvent.Builder<a> {
        public a a(h platform) { return set("platform", platform); }
        public a a(int sdk) { return set("sdk", sdk); }
        public a a(d action) { return set("action", action); }
        public a a(String abVariantId) { return set("ab_variant_id", abVariantId); }
        public a b(String adUnitId) { return set("ad_unit_id", adUnitId); }
        public a c(String sessionId) { return set("session_id", sessionId); }
        public a d(String configurationId) { return set("configuration_id", configurationId); }
        public a e(String lineItemId) { return set("line_item_id", lineItemId); }
        public a f(String eventId) { return set("event_id", eventId); }
        public a g(String errorMessage) { return set("error_message", errorMessage); }
        public a h(String unityInstanceId) { return set("unity_instance_id", unityInstanceId); }
        public a i(String sdkVersion) { return set("sdk_version", sdkVersion); }
        public a j(String instantiationId) { return set("instantiation_id", instantiationId); }
        public a k(String waterfallId) { return set("waterfall_id", waterfallId); }

        public TrackingEvents$WaterfallEvent build() {
            return new TrackingEvents$WaterfallEvent(this);
        }
    }
}
