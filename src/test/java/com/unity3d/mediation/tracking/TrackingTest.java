/*
 * Builds an h aimed at a StubServer, makes the calls shown, and checks the events the server
 * records and the calls that reach the failure callback. Each test starts its own server on a free
 * port and stops it afterwards. Results are checked by polling, since the test waits for them to
 * appear rather than expecting them when a call returns. The failure callback keeps only the URL
 * and code, which lets the second test check a 404 answer and a send to a closed port.
 */
package com.unity3d.mediation.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public class TrackingTest {
    private StubServer server;
    /** What the failure logger was handed: the URL, then the code. */
    private final List<Object[]> failures = new CopyOnWriteArrayList<>();
    /**
     * One set of ids reused by the waterfall and line-item calls; waterfall-1 and line-1 reappear
     * in the asserted events.
     */
    private final e waterfall = new e("config-1", "line-1", "waterfall-1", "variant-1");

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, so each test gets a new server with an empty event list.
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private h tracker(String baseUrl) {
        // Keeps only url and code; the other arguments are not asserted.
        c failureLogger = new c() {
            @Override
            public void a(String name, String value1, String value2, String url, String message, int code) {
                failures.add(new Object[]{url, code});
            }
        };
        // Only the base URL changes between tests; the string given to d reappears as
        // instantiation_id in the events.
        return new h(baseUrl, new com.unity3d.mediation.instantiationservice.d("instantiation-1"), new b(),
                failureLogger, new com.unity3d.mediation.deviceinfo.f(), new com.unity3d.mediation.retrymanager.c());
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, then asserts, so a timeout fails instead
     * of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Checks the endpoint recorded at that position, then parses the body recorded with it as
     * JSON.
     */
    private JsonObject event(int index, String endpoint) {
        assertEquals(endpoint, server.trackingEvents.get(index)[0]);
        return new Gson().fromJson(server.trackingEvents.get(index)[1], JsonObject.class);
    }

    @Test
    public void eachReportPostsItsEventToItsEndpoint() throws Exception {
        // The trailing slash is stripped, since the expected URLs join base and path with a single
        // slash, as in closed + "/api/v1/lineitemevent".
        h tracker = tracker(server.url().replaceAll("/$", ""));
        tracker.c("session-1", "unit-1", "instance-1", null);
        // Each call is awaited before the next, so the recorded order matches the call order and
        // the indices below hold.
        waitFor(() -> server.trackingEvents.size() == 1);
        tracker.b("app-1", null);
        waitFor(() -> server.trackingEvents.size() == 2);
        tracker.a(waterfall, "session-1", "unit-1", "instance-1", "no fill");
        waitFor(() -> server.trackingEvents.size() == 3);
        Enums.UsageType[] usageTypes = Enums.UsageType.values();
        for (int i = 0; i < usageTypes.length; i++) {
            tracker.g("placement-1", AdNetwork.UNITY, waterfall, "session-1", "unit-1", "instance-1", usageTypes[i], null);
            int sent = 4 + i;
            // sent is a separate effectively final local so the lambda can capture it; i changes
            // and cannot be captured.
            waitFor(() -> server.trackingEvents.size() == sent);
        }

        JsonObject adUnit = event(0, "adunitevent");
        assertEquals("AD_UNIT_ACTION_LOAD_CALLED", adUnit.get("action").getAsString());
        assertEquals("unit-1", adUnit.get("ad_unit_id").getAsString());
        assertEquals("instantiation-1", adUnit.get("instantiation_id").getAsString());
        // A null message is expected to leave error_message out of the JSON rather than send it
        // empty.
        assertFalse(adUnit.has("error_message"));
        assertEquals("INITIALIZATION_ACTION_INITIALIZE_SUCCESS", event(1, "initializationevent").get("action").getAsString());
        JsonObject waterfallEvent = event(2, "waterfallevent");
        assertEquals("WATERFALL_ACTION_AD_REQUEST_FAILED", waterfallEvent.get("action").getAsString());
        assertEquals("no fill", waterfallEvent.get("error_message").getAsString());
        assertEquals("waterfall-1", waterfallEvent.get("waterfall_id").getAsString());
        List<String> sentUsageTypes = new ArrayList<>();
        // Indices 3 to 5 are the three line-item events, whose usage types must come back in the
        // enum's own order.
        for (int i = 3; i < 6; i++) {
            JsonObject lineItem = event(i, "lineitemevent");
            assertEquals("LINE_ITEM_ACTION_IMPRESSION", lineItem.get("action").getAsString());
            assertEquals("unity", lineItem.get("ad_network_id").getAsString());
            assertEquals("line-1", lineItem.get("line_item_id").getAsString());
            sentUsageTypes.add(lineItem.get("usage_type").getAsString());
        }
        assertEquals(List.of("USAGE_TYPE_UNKNOWN", "USAGE_TYPE_TRADITIONAL", "USAGE_TYPE_HEADER_BIDDER"), sentUsageTypes);
        // No call along the way may reach the failure callback.
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aNon2xxAnswerOrAFailedSendReachesTheFailureLogger() throws Exception {
        // The server does not serve this path, so it answers 404 and the callback receives the
        // full event URL.
        tracker(server.url() + "missing").d("session-1", "unit-1", "instance-1", null);
        waitFor(() -> failures.size() == 1);
        assertEquals(server.url() + "missing/api/v1/adunitevent", failures.get(0)[0]);
        assertEquals(404, failures.get(0)[1]);

        // The address is taken before the server stops, so the send goes to a port with nothing
        // listening.
        String closed = server.url().replaceAll("/$", "");
        server.stop();
        tracker(closed).h("placement-1", AdNetwork.FACEBOOK, waterfall, "session-1", "unit-1", "instance-1", Enums.UsageType.USAGE_TYPE_TRADITIONAL, null);
        waitFor(() -> failures.size() == 2);
        assertEquals(closed + "/api/v1/lineitemevent", failures.get(1)[0]);
        // A send that got no answer reaches the callback with code 0.
        assertEquals(0, failures.get(1)[1]);
        // Nothing was recorded: the first event was refused and the second never arrived.
        assertTrue(server.trackingEvents.isEmpty());
    }
}
