// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: what the tracking events
// share: the fields that their builders set, serialized with Gson.
package com.unity3d.mediation.tracking.v2.proto;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class TrackingEvent {
    private final Map<String, Object> fields;

    TrackingEvent(Map<String, Object> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    public byte[] toByteArray() {
        return new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8);
    }
}
