// Stand-in for the Unity Mediation SDK, an ad service that no registry serves: what a waterfall event
// tells of its waterfall.
package com.unity3d.mediation.tracking;

public class e {
    private final String configurationId;
    private final String lineItemId;
    private final String waterfallId;
    private final String abVariantId;

    public e(String configurationId, String lineItemId, String waterfallId, String abVariantId) {
        this.configurationId = configurationId;
        this.lineItemId = lineItemId;
        this.waterfallId = waterfallId;
        this.abVariantId = abVariantId;
    }

    public String a() {
        return configurationId;
    }

    public String b() {
        return lineItemId;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    public String getAbVariantId() {
        return abVariantId;
    }
}
