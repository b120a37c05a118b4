/*
 * Drives NotificationService directly: each test builds the service with Robolectric, passes a
 * RemoteMessage made from a Bundle to onMessageReceived, and then inspects what the shadow
 * NotificationManager recorded. One message carries a notification title, a body and a type; the
 * test checks the posted title, that tapping opens CheckInActivity, and that the body is stored in
 * AppPref. The other message carries only a value key; the test checks that the app name becomes
 * the title and the value becomes the text.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.app.lanvabex.data.AppPref;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import briribex.notification.NotificationService;

public class NotificationTest extends AppTest {

    @Test
    public void pushMessagePostsANotificationThatOpensTheMainScreen() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Bundle message = new Bundle();
        message.putString("from", "hooq");
        // RemoteMessage.getNotification reads the title and body from these gcm.notification keys,
        // so this bundle makes a notification message, not a data-only one.
        message.putString("gcm.notification.title", "Team meeting");
        message.putString("gcm.notification.body", "Meet at the office at 9");
        message.putString("type", "message");
        service.onMessageReceived(new RemoteMessage(message));

        // Returns every notification posted during the test, and each test expects exactly one.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Team meeting", shadowOf(posted.get(0)).getContentTitle());
        assertEquals(CheckInActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Meet at the office at 9", new AppPref(app).getMessage());
    }

    @Test
    public void aDataOnlyPushWithoutATypeStillPostsItsValue() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Bundle message = new Bundle();
        message.putString("from", "hooq");
        // No gcm.notification keys and no "type" entry, so the value key is the only content the
        // service can show.
        message.putString("value", "New customers are assigned to you");
        service.onMessageReceived(new RemoteMessage(message));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle());
        assertEquals("New customers are assigned to you", shadowOf(posted.get(0)).getContentText());
    }
}
