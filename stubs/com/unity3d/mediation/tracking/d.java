// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the HTTP client that
// sends tracking events, and the callback that hears how a send ended.
package com.unity3d.mediation.tracking;

import okhttp3.Response;

public interface d {
    interface a {
        void a(Exception ex);

        void a(Response res);
    }
}
