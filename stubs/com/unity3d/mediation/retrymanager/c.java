// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: the retry manager, which
// runs a send once, handing it the callback; the stand-in makes no further attempts.
package com.unity3d.mediation.retrymanager;

import com.unity3d.mediation.tracking.d;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class c implements a {
    public void a(Function1<d.a, Unit> send, String description, d.a callback, a_2 mode) {
        send.invoke(callback);
    }
}
