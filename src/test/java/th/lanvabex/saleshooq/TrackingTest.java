/*
 * Follows location fixes to the server's tracks table. A fix must be uploaded for the signed-in
 * user, logging out must stop LocationUpdatesService, and the next sign-in must start it again for
 * the new user. A fix made while the API is unreachable must wait in the offline location table
 * and go up with its timestamp once connectivity returns.
 */
package th.lanvabex.saleshooq;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.app.lanvabex.db.DatabaseCreator;
import com.app.lanvabex.db.dao.LSOfflineLocationDao;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class TrackingTest extends AppTest {

    private JsonObject newestTrack() {
        JsonArray tracks = server.table("tracks");
        // The table holds three tracks before the fix, so the fourth is the one just sent; lat is
        // compared as text, 13.7291 as given to simulateFix.
        assertEquals(4, tracks.size());
        JsonObject track = tracks.get(3).getAsJsonObject();
        assertEquals(7, track.get("user_id").getAsInt());
        assertEquals("13.7291", track.get("lat").getAsString());
        return track;
    }

    @Test
    public void fixBecomesATrackOfTheUserAndTrackingRestartsAfterLogOut() {
        CheckInActivity activity = startMain();
        // The service is created directly so it is running when the fix arrives.
        ServiceController<LocationUpdatesService> service = Robolectric.buildService(LocationUpdatesService.class).create();
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> server.table("tracks").size() == 4);
        newestTrack();

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService does not tear down a controller-built service, so it is destroyed by hand.
        // Earlier starts are cleared so the next check sees only the start caused by the new
        // sign-in.
        service.destroy();
        shadowOf(app).clearStartedServices();
        startMain("0898765432", "secret456");
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A fresh instance is needed because the first was destroyed; the second user's fix must
        // carry user id 8.
        Robolectric.buildService(LocationUpdatesService.class).create();
        simulateFix(13.8283, 100.5600);
        waitUntil(() -> server.table("tracks").size() == 5);
        JsonObject track = server.table("tracks").get(4).getAsJsonObject();
        assertEquals(8, track.get("user_id").getAsInt());
        assertEquals("13.8283", track.get("lat").getAsString());
    }

    @Test
    public void fixKeptOfflineIsUploadedOnReconnect() throws InterruptedException {
        startMain();
        Robolectric.buildService(LocationUpdatesService.class).create();
        // Nothing listens on port 1 of the local host, so the upload fails and the fix is kept
        // offline.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        simulateFix(13.7291, 100.5340);
        LSOfflineLocationDao dao = DatabaseCreator.getInstance(app).getDatabase().LSOfflineLocationDao();
        waitUntil(() -> dao.loadLSOfflineLocations().size() == 1);
        String timestamp = dao.loadLSOfflineLocations().get(0).gettimestamp();

        System.setProperty("api.url", server.url());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        Thread.sleep(10000);
        waitUntil(() -> dao.loadLSOfflineLocations().isEmpty());
        // The uploaded track keeps the timestamp of the stored fix, not the time of the upload.
        assertEquals(timestamp, newestTrack().get("timestamp").getAsString());
    }
}
