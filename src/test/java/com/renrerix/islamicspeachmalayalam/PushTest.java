/*
 * Checks the push path: a message becomes one notification with a thumbnail, a video already
 * notified is not notified again, a new token reaches the server, and NotifyActivity refreshes the
 * categories and then starts the main screen and the player. Messages are built by hand as a
 * Bundle whose gcm_data field joins, with /##/, a number used as the notification id, then title,
 * description and video id. Results appear after the service call returns, so each check idles the
 * main looper until they do.
 */
package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the payload under the gcm_data key of a RemoteMessage, as onMessageReceived is handed
     * it here.
     */
    private static RemoteMessage message(String gcmData) {
        Bundle data = new Bundle();
        data.putString("gcm_data", gcmData);
        return new RemoteMessage(data);
    }

    @Test
    public void aMessagePostsOneNotificationWithTheThumbnailWhoseTapOpensTheVideo() throws Exception {
        TestSupport.online();
        // The launcher creates the table of notified videos.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The thumbnail host, img.youtube.com, is this machine in the JVM's hosts file.
        StubServer thumbnails = StubServer.start(80);
        // The server stops in finally, so a failed assertion does not leave port 80 bound for
        // later tests.
        try {
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // The first field, 5, becomes the notification id, which is why the notification is
            // read back below with getNotification(5).
            service.onMessageReceived(message("5/##/Parents/##/Duties to parents/##/fam0000001"));
            waitFor(() -> notifications.size() == 1);

            Notification notification = notifications.getNotification(5);
            assertEquals("Parents", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Duties to parents", notification.extras.getString(Notification.EXTRA_TEXT));
            // A picture extra shows that the thumbnail was fetched and attached.
            assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
            // The shadow of the PendingIntent gives the Intent it would start, without starting
            // it.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NotifyActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("fam0000001", tap.getStringExtra("VIDEO_ID"));
            assertEquals("Parents", tap.getStringExtra("TITLE"));

            // Same video id under a new notification id 6: the table of notified videos, created
            // by the launcher above, is expected to block a second notification.
            service.onMessageReceived(message("6/##/Parents/##/Again/##/fam0000001"));
            // waitFor cannot wait for something that should not happen, so a fixed pause and one
            // more looper pass give a second notification time to appear before the count is
            // checked.
            Thread.sleep(500);
            waitFor(() -> true);
            assertEquals(1, notifications.size());
        } finally {
            thumbnails.stop();
        }
    }

    @Test
    public void aMissingThumbnailStillPostsTheNotification() {
        // online() is not called, and the test requires only the notification and its title, not
        // its picture.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        service.onMessageReceived(message("7/##/Parents/##/Duties to parents/##/fam0000001"));
        waitFor(() -> notifications.size() == 1);
        assertEquals("Parents", notifications.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewTokenIsKeptAndSentToTheServer() {
        StubServer server = TestSupport.online();
        // The server keeps registrations across tests, so the list is cleared for the count to
        // start at zero.
        server.tokenRegistrations.clear();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-123");
        // The token is kept at once; only its upload is waited for.
        assertEquals("token-123", AppConfig.FIREBASE_TOKEN);
        waitFor(() -> server.tokenRegistrations.size() == 1);
        assertEquals(Map.of("token", "token-123"), server.tokenRegistrations.get(0));
    }

    /**
     * Opens NotifyActivity for a fixed video and waits until it finishes, which it does after
     * starting screens and also after showing the error.
     */
    private NotifyActivity openNotification() {
        Intent intent = new Intent(app, NotifyActivity.class)
                .putExtra("VIDEO_ID", "pray000001")
                .putExtra("TITLE", "Morning prayer")
                .putExtra("DESCRIPTION", "Starting the day");
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void aNotificationTapRefreshesTheCategoriesAndOpensMainThenTheVideo() {
        TestSupport.online();
        NotifyActivity activity = openNotification();
        // The cached home data holds the server's three categories, so the refresh ran before the
        // screens were started.
        assertEquals(3, new DataProcessor(app).getHomeData().getCategoryCount());
        // The last started comes first: the player, above the main screen started before it.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pray000001", play.getStringExtra("VIDEO_ID"));
        assertEquals("Morning prayer", play.getStringExtra("TITLE"));
        assertEquals("Starting the day", play.getStringExtra("DESCRIPTION"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithNoCachedCategoriesTheTapClosesWithTheConnectionError() {
        // offline() stops the server and a new test has no cached categories, so the refresh has
        // nothing to fall back on.
        TestSupport.offline();
        NotifyActivity activity = openNotification();
        // Null means neither the main screen nor the player was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());
    }
}
