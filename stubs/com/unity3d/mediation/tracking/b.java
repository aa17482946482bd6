// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the HTTP client, which
// posts an event's bytes to a URL with OkHttp and hands the callback the response or the exception.
package com.unity3d.mediation.tracking;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class b implements d {
    private final OkHttpClient client = new OkHttpClient();

    public void a(byte[] body, String url, final d.a callback) {
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), body))
                    .build();
        } catch (IllegalArgumentException ex) {
            callback.a(ex);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                callback.a(ex);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.a(response);
            }
        });
    }
}
