// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: a line item event.
package com.unity3d.mediation.tracking.v2.proto;

public class TrackingEvents$LineItemEvent extends TrackingEvent {
    private TrackingEvents$LineItemEvent(a builder) {
        super(builder);
    }

    public static a newBuilder() {
        return new a();
    }

    public static class a extends TrackingEvent.Builder<a> {
        public a a(h platform) { return set("platform", platform); }
        public a a(int sdk) { return set("sdk", sdk); }
        public a a(c action) { return set("action", action); }
        public a a(i usageType) { return set("usage_type", usageType); }
        public a a(String abVariantId) { return set("ab_variant_id", abVariantId); }
        public a b(String networkId) { return set("ad_network_id", networkId); }
        public a c(String adUnitId) { return set("ad_unit_id", adUnitId); }
        public a d(String sessionId) { return set("session_id", sessionId); }
        public a e(String configurationId) { return set("configuration_id", configurationId); }
        public a f(String lineItemId) { return set("line_item_id", lineItemId); }
        public a g(String eventId) { return set("event_id", eventId); }
        public a h(String errorMessage) { return set("error_message", errorMessage); }
        public a i(String placementId) { return set("placement_id", placementId); }
        public a j(String unityInstanceId) { return set("unity_instance_id", unityInstanceId); }
        public a k(String sdkVersion) { return set("sdk_version", sdkVersion); }
        public a l(String instantiationId) { return set("instantiation_id", instantiationId); }
        public a m(String waterfallId) { return set("waterfall_id", waterfallId); }

        public TrackingEvents$LineItemEvent build() {
            return new TrackingEvents$LineItemEvent(this);
        }
    }
}
