// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the tracking events,
// one nested class each.
package com.unity3d.mediation.tracking.v2.proto;

/**
 * Events built here serialize, through TrackingEvent, to UTF-8 JSON keyed by the snake_case names
 * given to set, with enum values written by name, whereas the SDK's protobuf messages serialize to
 * binary wire format keyed by field numbers.
 */
public final class TrackingEvents {
    private TrackingEvents() {
    }

    // An ad unit event.
    public static final class AdUnitEvent extends TrackingEvent {
        private AdUnitEvent(a builder) {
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

            public AdUnitEvent build() {
                return new AdUnitEvent(this);
            }
        }
    }

    // An initialization event.
    public static final class InitializationEvent extends TrackingEvent {
        private InitializationEvent(a builder) {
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

            public InitializationEvent build() {
                return new InitializationEvent(this);
            }
        }
    }

    // A line item event.
    public static final class LineItemEvent extends TrackingEvent {
        private LineItemEvent(a builder) {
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

            public LineItemEvent build() {
                return new LineItemEvent(this);
            }
        }
    }

    // A waterfall event.
    public static final class WaterfallEvent extends TrackingEvent {
        private WaterfallEvent(a builder) {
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

            public WaterfallEvent build() {
                return new WaterfallEvent(this);
            }
        }
    }
}
