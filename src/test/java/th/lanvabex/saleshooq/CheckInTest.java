package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckInTest extends AppTest {

    @Test
    public void checkInWithAFix() {
        CheckInActivity activity = startMain();
        Robolectric.buildService(LocationUpdatesService.class).create();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitUntil(() -> button.getText().toString().equals("Check In"));
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> LocationUpdatesService.Companion.getMAddUpdateUserTrack().getLat() != null);
        button.performClick();
        waitUntil(() -> button.getText().toString().equals("Check Out"));
        assertEquals(1, server.table("checkins").size());
        assertEquals(server.table("checkins").get(0).getAsJsonObject().get("_id").getAsString(), new AppPref(app).getCheckInId());
        waitUntil(() -> server.table("tracks").size() == 4);
    }
}
