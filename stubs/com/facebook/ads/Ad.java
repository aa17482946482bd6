// Stand-in for Facebook Audience Network, an ad service whose served SDK the JVM can't load.
package com.facebook.ads;

public interface Ad {
}
