/*
 * Turns each tracking callback into one of four event kinds (ad unit, initialization, line item or
 * waterfall) and posts it. Every public override only picks an action constant and hands it to one
 * of four private builders. A builder fills a protobuf message with the Android platform, a fresh
 * random event id, instantiationInfo.a, the SDK version and the caller's ids. It then gives a send
 * closure to retryManager, which is tagged PER_ATTEMPT. Each attempt posts the serialized bytes to
 * baseUrl plus an endpoint path. A thrown exception or a non-successful response goes through the
 * static helpers to failureLogger.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;
import com.unity3d.mediation.tracking.v2.proto.i;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;

/**
 * Sends events to the tracking service v2.
 * This class is responsible for sending all the tracking events through the tracking API
 * {@link f}.
 */
public class h implements f {

    /**
     * Host that all four endpoint paths are appended to; it is never empty after construction.
     */
    public final String baseUrl;
    public final com.unity3d.mediation.instantiationservice.d instantiationInfo;
    /**
     * Cast to b at send time, so the object passed in must be a b or the first event throws
     * ClassCastException.
     */
    public final d httpClient;
    /**
     * Receives every failed send: with the HTTP message and status code for a bad response, or
     * with the exception text and code 0 for a thrown error.
     */
    public final c failureLogger;
    public final com.unity3d.mediation.deviceinfo.f deviceInfo;
    /**
     * Cast to com.unity3d.mediation.retrymanager.c at send time, so any other implementation fails
     * with ClassCastException on the first event.
     */
    public final com.unity3d.mediation.retrymanager.a retryManager;

    public h(String baseUrl,
             com.unity3d.mediation.instantiationservice.d instantiationInfo,
             d httpClient,
             c failureLogger,
             com.unity3d.mediation.deviceinfo.f deviceInfo,
             com.unity3d.mediation.retrymanager.a retryManager) {
        // An empty baseUrl falls back to a built-in production host; a null baseUrl throws
        // NullPointerException here.
        this.baseUrl = baseUrl.isEmpty() ? "https://mediation-tracking.prd.mz.internal.unity3d.com" : baseUrl;
        this.instantiationInfo = instantiationInfo;
        this.httpClient = httpClient;
        this.failureLogger = failureLogger;
        this.deviceInfo = deviceInfo;
        this.retryManager = retryManager;
    }

    /**
     * Reports a failed waterfall request; this method and b below use the same waterfall builder
     * and differ only in the action constant.
     */
    @Override
    public void a(e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(
                com.unity3d.mediation.tracking.v2.proto.d.WATERFALL_ACTION_AD_REQUEST_FAILED,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                errorMessage);
    }

    /**
     * Line-item overrides a through h all pass network through com.unity3d.mediation.ad.e.a and
     * differ only in the action: a requested, b request failed, c received, d reward callback, e
     * click, f shown, g impression, h complete.
     */
    @Override
    public void a(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_AD_REQUESTED,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    /**
     * Initialization overrides map a to called, b to success and c to failed; all three share the
     * app-level builder, which leaves the error field unset when errorMessage is null.
     */
    @Override
    public void a(String appId, String errorMessage) {
        a(appId, com.unity3d.mediation.tracking.v2.proto.b.INITIALIZATION_ACTION_INITIALIZE_CALLED, errorMessage);
    }

    /**
     * The four-string ad-unit overrides map a to configuration request failed, b to configuration
     * success, c to load called, d to show called and e to configuration requested.
     */
    @Override
    public void a(String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(sessionId,
                adUnitId,
                com.unity3d.mediation.tracking.v2.proto.a.AD_UNIT_ACTION_CONFIGURATION_REQUEST_FAILED,
                unityInstanceId,
                errorMessage);
    }

    /**
     * Reports a waterfall request; a above reports the failure of the same request.
     */
    @Override
    public void b(e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(
                com.unity3d.mediation.tracking.v2.proto.d.WATERFALL_ACTION_AD_REQUESTED,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                errorMessage);
    }

    @Override
    public void b(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_AD_REQUEST_FAILED,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void b(String appId, String errorMessage) {
        a(appId, com.unity3d.mediation.tracking.v2.proto.b.INITIALIZATION_ACTION_INITIALIZE_SUCCESS, errorMessage);
    }

    @Override
    public void b(String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(sessionId,
                adUnitId,
                com.unity3d.mediation.tracking.v2.proto.a.AD_UNIT_ACTION_CONFIGURATION_REQUEST_SUCCESS,
                unityInstanceId,
                errorMessage);
    }

    @Override
    public void c(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_AD_RECEIVED,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void c(String appId, String errorMessage) {
        a(appId, com.unity3d.mediation.tracking.v2.proto.b.INITIALIZATION_ACTION_INITIALIZE_FAILED, errorMessage);
    }

    @Override
    public void c(String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(sessionId, adUnitId, com.unity3d.mediation.tracking.v2.proto.a.AD_UNIT_ACTION_LOAD_CALLED, unityInstanceId, errorMessage);
    }

    @Override
    public void d(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_REWARD_CALLBACK,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void d(String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(sessionId, adUnitId, com.unity3d.mediation.tracking.v2.proto.a.AD_UNIT_ACTION_SHOW_CALLED, unityInstanceId, errorMessage);
    }

    @Override
    public void e(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_CLICK,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void e(String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  String errorMessage) {
        a(sessionId,
                adUnitId,
                com.unity3d.mediation.tracking.v2.proto.a.AD_UNIT_ACTION_CONFIGURATION_REQUESTED,
                unityInstanceId,
                errorMessage);
    }

    @Override
    public void f(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_AD_SHOWN,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void g(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_IMPRESSION,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    @Override
    public void h(String placementId,
                  AdNetwork network,
                  e waterfallInfo,
                  String sessionId,
                  String adUnitId,
                  String unityInstanceId,
                  Enums.UsageType adUnitType,
                  String errorMessage) {
        a(
                placementId,
                com.unity3d.mediation.ad.e.a(network),
                com.unity3d.mediation.tracking.v2.proto.c.LINE_ITEM_ACTION_COMPLETE,
                waterfallInfo,
                sessionId,
                adUnitId,
                unityInstanceId,
                adUnitType,
                errorMessage);
    }

    /**
     * Reports a non-successful response; value1 and value2 are whichever ids the caller chose,
     * such as sessionId and adUnitId for ad-unit events.
     */
    public static void a(h trackingEventSender,
                         String name, String value1,
                         String value2, String url, Response res) {
        trackingEventSender.failureLogger.a(name, value1, value2, url, res.message(), res.code());
    }

    /**
     * An exception has no HTTP status, so code 0 is reported in its place.
     */
    public static void a(h trackingEventSender,
                         String name,
                         String value1, String value2, String url, Exception ex) {
        trackingEventSender.failureLogger.a(name, value1, value2, url, ex.toString(), 0);
    }

    /**
     * Posts one ad-unit event to /api/v1/adunitevent; each call draws a new random UUID, so
     * sending the same action twice produces two distinct events.
     */
    public final void a(String sessionId,
                        final String adUnitId,
                        final com.unity3d.mediation.tracking.v2.proto.a action,
                        String unityInstanceId,
                        String errorMessage) {
        String url = baseUrl + "/api/v1/adunitevent";
        // The builder is captured by the send closure and built again on each attempt, so a
        // repeated attempt sends the same bytes with the same event id.
        TrackingEvents.AdUnitEvent.a builder = TrackingEvents.AdUnitEvent.newBuilder()
                .b(sessionId)
                .a(com.unity3d.mediation.tracking.v2.proto.h.PLATFORM_ANDROID)
                .a(adUnitId)
                .a(action)
                .c(UUID.randomUUID().toString())
                .a(com.unity3d.mediation.ad.e.a())
                .g(instantiationInfo.a)
                .f(deviceInfo.getSdkVersion())
                .e(unityInstanceId);
        // Protobuf setters reject null, so the error field is set only when there is a message and
        // otherwise keeps its default.
        if (errorMessage != null) {
            builder.d(errorMessage);
        }
        ((com.unity3d.mediation.retrymanager.c) retryManager).a(
                (Function1<d.a, Unit>) callback -> {
                    ((b) httpClient).a(builder.build().toByteArray(), url, callback);
                    return Unit.INSTANCE;
                },
                action.name() + " - " + url,
                new d.a() {
                    @Override
                    public void a(Exception ex) {
                        Logger.fine("Failed to send Ad Unit Tracking Event with adUnitId: "
                                + adUnitId + ", eventType: " + action.name());
                        h.a(h.this, sessionId, adUnitId, "00000000-0000-0000-0000-000000000000", url, ex);
                    }

                    @Override
                    public void a(Response res) {
                        Logger.fine("Ad Unit Tracking Event with adUnitId: " + adUnitId
                                + ", eventType: " + action.name());
                        // Only responses outside the 2xx range are reported, and none of them
                        // throws; the response is closed in this callback whatever its status,
                        // which releases the connection.
                        if (!res.isSuccessful()) {
                            h.a(h.this, sessionId, adUnitId, "00000000-0000-0000-0000-000000000000", url, res);
                        }
                        res.close();
                    }
                },
                com.unity3d.mediation.retrymanager.a.a_2.PER_ATTEMPT
        );
    }

    /**
     * Posts an initialization event, which has no session or ad unit; for that reason failure
     * reports carry appId as the first id and a fixed string for the other two.
     */
    public final void a(String appId,
                        final com.unity3d.mediation.tracking.v2.proto.b action,
                        String errorMessage) {
        String url = baseUrl + "/api/v1/initializationevent";
        TrackingEvents.InitializationEvent.a builder = TrackingEvents.InitializationEvent.newBuilder()
                .a(appId)
                .a(com.unity3d.mediation.tracking.v2.proto.h.PLATFORM_ANDROID)
                .a(action)
                .b(UUID.randomUUID().toString())
                .a(com.unity3d.mediation.ad.e.a())
                .e(instantiationInfo.a)
                .d(deviceInfo.getSdkVersion());
        // Same null guard as the ad-unit builder: protobuf setters reject null.
        if (errorMessage != null) {
            builder.c(errorMessage);
        }
        ((com.unity3d.mediation.retrymanager.c) retryManager).a(
                (Function1<d.a, Unit>) callback -> {
                    ((b) httpClient).a(builder.build().toByteArray(), url, callback);
                    return Unit.INSTANCE;
                },
                action.name() + " - " + url,
                new d.a() {
                    @Override
                    public void a(Exception ex) {
                        Logger.fine("Failed to send App Tracking Event with appId: " + appId + ", eventType: " + action.name());
                        h.a(h.this, appId, "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000", url, ex);
                    }

                    @Override
                    public void a(Response res) {
                        Logger.fine("App Tracking Event with appId: " + appId + ", eventType: " + action.name());
                        if (!res.isSuccessful()) {
                            h.a(h.this, appId, "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000", url, res);
                        }
                        res.close();
                    }
                },
                com.unity3d.mediation.retrymanager.a.a_2.PER_ATTEMPT
        );
    }

    /**
     * Posts a line-item event carrying the waterfall fields, the placement, the network id and a
     * usage type derived from adUnitType. Failure reports pass waterfallInfo.b() as the third id.
     */
    public final void a(String placementId,
                        String networkId,
                        final com.unity3d.mediation.tracking.v2.proto.c action,
                        final e waterfallInfo,
                        String sessionId,
                        String adUnitId,
                        String unityInstanceId,
                        Enums.UsageType adUnitType,
                        String errorMessage) {
        String url = baseUrl + "/api/v1/lineitemevent";
        // waterfallInfo must be non-null, since it is dereferenced here before anything is sent.
        // This value feeds the log lines, while the failure reports call waterfallInfo.b() again
        // when the callback runs.
        String lineItemId = waterfallInfo.b();
        i usageType;
        // Ordinals 1 and 2 are the traditional and header bidder usage types; anything else is unknown
        switch (adUnitType.ordinal()) {
            case 1:
                usageType = i.USAGE_TYPE_TRADITIONAL;
                break;
            case 2:
                usageType = i.USAGE_TYPE_HEADER_BIDDER;
                break;
            // The mapping uses the ordinal, so reordering the constants of Enums.UsageType changes
            // what is sent. For example, an adUnitType with ordinal 0 is sent as
            // USAGE_TYPE_UNKNOWN.
            default:
                usageType = i.USAGE_TYPE_UNKNOWN;
                break;
        }
        // The same random-UUID and build-per-attempt rules as the ad-unit builder apply, so each
        // call is one event however many attempts it takes.
        TrackingEvents.LineItemEvent.a builder = TrackingEvents.LineItemEvent.newBuilder()
                .a(com.unity3d.mediation.tracking.v2.proto.h.PLATFORM_ANDROID)
                .a(com.unity3d.mediation.ad.e.a())
                .g(UUID.randomUUID().toString())
                .l(instantiationInfo.a)
                .d(sessionId)
                .c(adUnitId)
                .i(placementId)
                .b(networkId)
                .a(action)
                .e(waterfallInfo.a())
                .f(lineItemId)
                .m(waterfallInfo.getWaterfallId())
                .k(deviceInfo.getSdkVersion())
                .j(unityInstanceId)
                .a(usageType)
                .a(waterfallInfo.getAbVariantId());
        if (errorMessage != null) {
            builder.h(errorMessage);
        }
        ((com.unity3d.mediation.retrymanager.c) retryManager).a(
                (Function1<d.a, Unit>) callback -> {
                    ((b) httpClient).a(builder.build().toByteArray(), url, callback);
                    return Unit.INSTANCE;
                },
                action.name() + " - " + url,
                new d.a() {
                    @Override
                    public void a(Exception ex) {
                        Logger.fine("Failed to send Line Item Tracking Event: " + lineItemId + " adUnitId: " + adUnitId
                                + " adNetworkId: " + networkId + " eventType: " + action.name());
                        h.a(h.this, sessionId, adUnitId, waterfallInfo.b(), url, ex);
                    }

                    @Override
                    public void a(Response res) {
                        Logger.fine("Line Item Tracking Event: " + lineItemId + " adUnitId: " + adUnitId
                                + " adNetworkId: " + networkId + " eventType: " + action.name());
                        // A non-2xx response is reported with the line item's ids and then closed
                        // like every other response.
                        if (!res.isSuccessful()) {
                            h.a(h.this, sessionId, adUnitId, waterfallInfo.b(), url, res);
                        }
                        res.close();
                    }
                },
                com.unity3d.mediation.retrymanager.a.a_2.PER_ATTEMPT
        );
    }

    /**
     * Posts a waterfall event with the same waterfall fields as a line-item event but no
     * placement, network or usage type.
     */
    public final void a(final com.unity3d.mediation.tracking.v2.proto.d action,
                        final e waterfallInfo,
                        String sessionId,
                        String adUnitId,
                        String unityInstanceId,
                        String errorMessage) {
        String url = baseUrl + "/api/v1/waterfallevent";
        // waterfallInfo must be non-null here too; this value is used only in the log lines.
        String lineItemId = waterfallInfo.b();
        TrackingEvents.WaterfallEvent.a builder = TrackingEvents.WaterfallEvent.newBuilder()
                .a(com.unity3d.mediation.tracking.v2.proto.h.PLATFORM_ANDROID)
                .a(com.unity3d.mediation.ad.e.a())
                .f(UUID.randomUUID().toString())
                .j(instantiationInfo.a)
                .c(sessionId)
                .b(adUnitId)
                .a(action)
                .d(waterfallInfo.a())
                .e(lineItemId)
                .k(waterfallInfo.getWaterfallId())
                .i(deviceInfo.getSdkVersion())
                .h(unityInstanceId)
                .a(waterfallInfo.getAbVariantId());
        if (errorMessage != null) {
            builder.g(errorMessage);
        }
        ((com.unity3d.mediation.retrymanager.c) retryManager).a(
                (Function1<d.a, Unit>) callback -> {
                    ((b) httpClient).a(builder.build().toByteArray(), url, callback);
                    return Unit.INSTANCE;
                },
                action.name() + " - " + url,
                new d.a() {
                    @Override
                    public void a(Exception ex) {
                        Logger.fine("Failed to send Waterfall Tracking Event: " + lineItemId + " adUnitId: "
                                + adUnitId + " eventType: " + action.name());
                        h.a(h.this, sessionId, adUnitId, waterfallInfo.b(), url, ex);
                    }

                    @Override
                    public void a(Response res) {
                        Logger.fine("Waterfall Tracking Event: " + lineItemId + " adUnitId: "
                                + adUnitId + " eventType: " + action.name());
                        // A non-2xx response is reported with the waterfall's ids, and the
                        // response is closed either way.
                        if (!res.isSuccessful()) {
                            h.a(h.this, sessionId, adUnitId, waterfallInfo.b(), url, res);
                        }
                        res.close();
                    }
                },
                com.unity3d.mediation.retrymanager.a.a_2.PER_ATTEMPT
        );
    }
}
