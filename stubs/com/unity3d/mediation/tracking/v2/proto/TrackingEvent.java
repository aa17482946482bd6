// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: what the tracking events
// share: the fields that their builders set, serialized with Gson.
package com.unity3d.mediation.tracking.v2.proto;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class TrackingEvent {
    private final Map<String, Object> fields;

    TrackingEvent(Builder<?> builder) {
        this.fields = new LinkedHashMap<>(builder.fields);
    }

    public byte[] toByteArray() {
        return new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8);
    }

    abstract static class Builder<B extends Builder<B>> {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        B set(String name, Object value) {
            fields.put(name, value);
            return (B) this;
        }
    }
}
