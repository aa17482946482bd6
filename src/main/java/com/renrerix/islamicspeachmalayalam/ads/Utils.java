/*
 * Helps with ad gating in two ways: it fetches the advertising id on a background thread into
 * AppConfig, and it keeps a per-day impression counter in DataProcessor storage. saveImpression
 * and canPushAd share the keys LAST_IMPRESSION_DATE and IMPRESSION_COUNT. As a result, a count
 * saved on an earlier day is ignored by both methods and is reset by the next saved impression.
 * Neither method reads its adNetwork argument, so the cap is one count shared by all callers.
 */
package com.renrerix.islamicspeachmalayalam.ads;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.renrerix.islamicspeachmalayalam.AppConfig;
import com.renrerix.islamicspeachmalayalam.DataProcessor;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Date;

public class Utils {
    public static synchronized void getAdvertisingId(final Context c) {
        // Below KitKat nothing is fetched, and ADVERTISING_ID keeps whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getAdvertisingIdInfo blocks, so it runs on its own thread; synchronized covers only
            // the start of that thread, and the id is written some time after this method returns.
            new Thread() {
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(c);
                        AppConfig.ADVERTISING_ID = ((adInfo != null) ? adInfo.getId() : null);
                    } catch (IOException|GooglePlayServicesRepairableException|GooglePlayServicesNotAvailableException e) {
                        // On any of these errors ADVERTISING_ID is left unchanged.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public static void saveImpression(Context c, String adNetwork) {
        // Days are compared as dd-MM-yyyy strings in the device's local time, so the count rolls
        // over at local midnight.
        String todayDate = String.valueOf(DateFormat.format("dd-MM-yyyy", new Date()));
        Long impressionTimeStamp = (System.currentTimeMillis() / 1000);
        DataProcessor dataProcessor = new DataProcessor(c);
        String lastImpressionDate = dataProcessor.getString("LAST_IMPRESSION_DATE", "01-01-2022");

        int tempImpressionCount = 1;
        // Example: if the stored date is today and the count is 3, this stores 4; if the stored
        // date is yesterday, it stores 1 whatever the old count was.
        if(lastImpressionDate.equalsIgnoreCase(todayDate))
        {
            int impressionCount = dataProcessor.getInt("IMPRESSION_COUNT", 0);
            tempImpressionCount = impressionCount + 1;
        }

        dataProcessor.setString("LAST_IMPRESSION_DATE", todayDate);
        // Stored in seconds since the epoch; neither method here reads it back.
        dataProcessor.setLong("LAST_IMPRESSION_TIMESTAMP", impressionTimeStamp);
        dataProcessor.setInt("IMPRESSION_COUNT", tempImpressionCount);
    }

    public static boolean canPushAd(Context c, String adNetwork) {
        boolean canPush = true;

        String todayDate = String.valueOf(DateFormat.format("dd-MM-yyyy", new Date()));
        DataProcessor dataProcessor = new DataProcessor(c);
        String lastImpressionDate = dataProcessor.getString("LAST_IMPRESSION_DATE", "01-01-2022");

        if(lastImpressionDate.equalsIgnoreCase(todayDate))
        {
            int impressionCount = dataProcessor.getInt("IMPRESSION_COUNT", 0);
            // The cap is eight per day: with a count of 8 or more saved today this returns false,
            // and a count from an earlier day never blocks.
            if(impressionCount >= 8) {
                canPush = false;
                // Toast must be shown from a thread with a Looper, so this method belongs on the
                // UI thread when the cap is hit.
                Toast.makeText(c, "Error: 108", Toast.LENGTH_SHORT).show();
            }
        }

        return canPush;
    }
}
