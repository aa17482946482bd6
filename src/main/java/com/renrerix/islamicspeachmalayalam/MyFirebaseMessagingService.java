/*
 * Turns FCM data messages into notifications for a video. The "gcm_data" value is split on "/##/"
 * into an id, a title, a description and a video id. A table named notification in the app
 * database holds the last notified video id: isNotified checks it and notified replaces it, so a
 * message is dropped only when its video id matches the one stored. The video's thumbnail is
 * loaded with Glide; notification posts a big-picture notification, or one with the launcher icon
 * when no image is available, and falls back to simpleNotification if building or posting throws.
 * onNewToken stores a refreshed token and uploads it.
 */
package com.renrerix.islamicspeachmalayalam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.ApiClient;
import com.renrerix.islamicspeachmalayalam.retrofit.Empty;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data payload are ignored.
        if (remoteMessage.getData().size() > 0) {
            try {
                Map<String, String> data = remoteMessage.getData();
                // A missing "gcm_data" key gives null, and the NullPointerException from split is
                // caught, so the message is dropped silently.
                String gcmData = data.get("gcm_data");
                String[] fields = gcmData.split("/##/");
                // The id is parsed as an integer later and becomes both the notification id and
                // the PendingIntent request code.
                String ID = fields[0];
                String TITLE = fields[1];
                String DESCRIPTION = fields[2];
                String VIDEO_ID = fields[3];

                if ((isNotified(MyFirebaseMessagingService.this, VIDEO_ID)).equals(false)) {
                    // The video id is recorded before the image loads, so a duplicate that arrives
                    // in the meantime is already skipped.
                    notified(MyFirebaseMessagingService.this, VIDEO_ID);

                    // The notification is posted once the video's thumbnail has loaded, or
                    // without the picture when it fails to load.
                    Glide
                            .with(MyFirebaseMessagingService.this)
                            .asBitmap()
                            .load("http://img.youtube.com/vi/"+VIDEO_ID+"/hqdefault.jpg")
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap image, Transition<? super Bitmap> transition) {
                                    notification(image,TITLE,DESCRIPTION,VIDEO_ID,Integer.valueOf(ID));
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    notification(null,TITLE,DESCRIPTION,VIDEO_ID,Integer.valueOf(ID));
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                            });

                }
            } catch (NullPointerException ex) {}
        }

    }


    /**
     * Keeps the new token and registers it with the server, one multipart part per value.
     */
    @Override
    public void onNewToken(String token) {
        // The token is stored before the upload, so it stays set even if the request fails; both
        // callbacks ignore the result.
        AppConfig.FIREBASE_TOKEN = token;
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
        ApiClient.getClient().create(Api.class).updateFirebaseToken(params).enqueue(new Callback<Empty>() {
            @Override
            public void onResponse(Call<Empty> call, Response<Empty> response) {
            }

            @Override
            public void onFailure(Call<Empty> call, Throwable t) {
            }
        });
    }


    // SQLite Access -----------------------------------------------------------------------------------------------------
    public static Boolean isNotified(Context mContext, String item_id) {
        // The database is opened on each call and closed before returning. Any query error, such
        // as a missing table, leaves the result false.
        SQLiteDatabase db = mContext.openOrCreateDatabase(AppConfig.DB_NAME, Context.MODE_PRIVATE, null);
        Boolean result = false;

        try {

            Cursor c = db.rawQuery("SELECT notification_id FROM notification WHERE notification_id=?", new String[]{item_id});
            // Any matching row makes the result true; the loop only repeats that assignment.
            if (c.moveToFirst()) {
                do {
                    result = true;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {}
        db.close();
        return result;

    }

    /**
     * Deletes every row and then inserts this id, so once both succeed the table holds only the
     * latest video. Errors in either statement are swallowed.
     */
    public static void notified(Context mContext, String item_id) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(AppConfig.DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("DELETE FROM notification");
        } catch (Exception x) {
        }

        try {
            db.execSQL("INSERT INTO notification(notification_id) VALUES(?)", new Object[]{item_id});
        } catch (Exception x) {
        }

        db.close();
    }


    // Notification Part ---------------------------------------------------------------------------------------

    public void notification(Bitmap image, String TITLE, String DESCRIPTION, String VIDEO_ID, int Nid) {
        // Because Nid is both the request code and the notification id, a message with the same id
        // replaces the earlier notification. FLAG_CANCEL_CURRENT also replaces its pending intent,
        // so the extras are current.
        try {
            Intent i = new Intent(MyFirebaseMessagingService.this, NotifyActivity.class);
            i.putExtra("VIDEO_ID", VIDEO_ID);
            i.putExtra("TITLE", TITLE);
            i.putExtra("DESCRIPTION", DESCRIPTION);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing NotifyActivity instead
            // of stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, Nid, i, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mNotificationBuilder;

            // A null image means Glide failed, so the launcher icon stands in and no big-picture
            // style is used.
            if (image==null) {
                mNotificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "FCM_DEFAULT_CHANNEL_ID")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(TITLE)
                        .setContentText(DESCRIPTION)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pIntent);
            } else {
                mNotificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "FCM_DEFAULT_CHANNEL_ID")
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setLargeIcon(image)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).bigLargeIcon(null))
                        .setContentTitle(TITLE)
                        .setContentText(DESCRIPTION)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pIntent);
            }

            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8.0 and later need the channel before notify; creating it again with the
            // same id does not duplicate it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("FCM_DEFAULT_CHANNEL_ID", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mgr.createNotificationChannel(channel);
            }
            mgr.notify(Nid, mNotificationBuilder.build());
        } catch (Exception ex) {
            // Any exception while building or posting falls back to a plain notification with the
            // same id.
            simpleNotification(TITLE, DESCRIPTION,VIDEO_ID,Nid);
        }
    }

    public void simpleNotification(String TITLE, String DESCRIPTION, String VIDEO_ID, int Nid) {
        try {
            Intent i = new Intent(MyFirebaseMessagingService.this, NotifyActivity.class);
            i.putExtra("VIDEO_ID", VIDEO_ID);
            i.putExtra("TITLE", TITLE);
            i.putExtra("DESCRIPTION", DESCRIPTION);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, Nid, i, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mNotificationBuilder;

            mNotificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "FCM_DEFAULT_CHANNEL_ID")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentTitle(TITLE)
                    .setContentText(DESCRIPTION)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pIntent);

            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The system keeps an existing channel's importance, so IMPORTANCE_HIGH applies
                // only if this call is the one that creates the channel.
                NotificationChannel channel = new NotificationChannel("FCM_DEFAULT_CHANNEL_ID", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                mgr.createNotificationChannel(channel);
            }
            // Failures here are swallowed, so no notification is shown at all.
            mgr.notify(Nid, mNotificationBuilder.build());
        } catch (Exception ex) {}
    }




}
