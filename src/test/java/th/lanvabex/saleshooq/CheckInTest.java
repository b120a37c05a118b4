/*
 * Tests the home screen's check-in and check-out against the rows the base class's server keeps in
 * its "checkins" table. Location comes from a simulated fix. Check-out clicks go through the
 * confirmation dialogs in order, answered with the answer helper. The server-side check-in id that
 * AppPref stores is the state that check-in sets, check-out clears and a restart picks back up.
 * The tests also cover failures (toast, hidden progress bar, unchanged button), a recreated
 * fragment, the battery exemption prompt, and a click made before any fix.
 */
package th.lanvabex.saleshooq;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.lanvabex.api.ApiUtils;
import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.CheckInRequest;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.tth.lanvabex.salesvisit.CheckIn;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.app.tth.lanvabex.salesvisit.OverallReport;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class CheckInTest extends AppTest {

    /**
     * Creates LocationUpdatesService, feeds it a fix and polls until the service's tracked
     * latitude is set, so a following Check In or Check Out click finds a location; without this
     * the click only asks for one, as the last test shows.
     */
    private void fix() {
        Robolectric.buildService(LocationUpdatesService.class).create();
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> LocationUpdatesService.Companion.getMAddUpdateUserTrack().getLat() != null);
    }

    /**
     * The first idle lets a pending dialog appear, so getLatestDialog returns it; the second runs
     * whatever the click posted, such as the next dialog or a request.
     */
    private static void answer(int which) {
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls through waitUntil until the label equals the given text; the label changes only after
     * the server answers, so a plain assert would race.
     */
    private static void waitForText(MaterialButton button, String text) {
        waitUntil(() -> button.getText().toString().equals(text));
    }

    @Test
    public void checkInThenOut() {
        CheckInActivity activity = startMain();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitForText(button, "Check In");
        String greeting = ((TextView) activity.findViewById(R.id.welcome_greeting)).getText().toString();
        // The regex accepts all four parts of the day, so the test passes whatever the clock
        // reads.
        assertTrue(greeting, greeting.matches("Hello Somchai Sales, Good (Morning|Afternoon|Evening|Night)"));
        fix();
        button.performClick();
        waitForText(button, "Check Out");
        JsonObject checkin = server.table("checkins").get(0).getAsJsonObject();
        assertEquals(7, checkin.get("userId").getAsInt());
        // The id kept on the device must be the server row's _id, which is what a later check-out
        // refers to.
        assertEquals(checkin.get("_id").getAsString(), new AppPref(app).getCheckInId());

        button.performClick();
        // Check Out raises two dialogs in a row: the first is confirmed and the second is
        // declined, which goes on to the check-out itself; the next test shows that confirming the
        // second opens the overall report instead.
        answer(BUTTON_POSITIVE);
        answer(BUTTON_NEGATIVE);
        waitForText(button, "Check In");
        checkin = server.table("checkins").get(0).getAsJsonObject();
        assertFalse(checkin.get("checkoutTime").getAsString().isEmpty());
        // Expects latitude, a space and longitude, with 100.5340 written as 100.534, as Java
        // prints that double.
        assertEquals("13.7291 100.534", checkin.get("checkoutLatLon").getAsString());
        // After check-out the stored id is the empty string, not null.
        assertEquals("", new AppPref(app).getCheckInId());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_sales_visit).isVisible());
    }

    @Test
    public void openCheckInOnServerShowsCheckOutThatOffersTheOverallReport() {
        // The check-in is made straight through the API before the activity starts, so the screen
        // has to learn of the open check-in from the server at launch.
        signIn();
        String id = ApiUtils.INSTANCE.getAuthAPISales().checkIn(new CheckInRequest()).blockingFirst().getId();
        CheckInActivity activity = startMain();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitForText(button, "Check Out");
        assertEquals(id, new AppPref(app).getCheckInId());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_sales_visit).isVisible());

        fix();
        button.performClick();
        answer(BUTTON_POSITIVE);
        answer(BUTTON_POSITIVE);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OverallReport);
        // No checkoutTime key at all on the row shows that choosing the report sent no check-out.
        assertTrue(server.table("checkins").get(0).getAsJsonObject().get("checkoutTime") == null);
    }

    @Test
    public void aFailedCheckInEndsTheWaitWithAMessage() throws IOException {
        CheckInActivity activity = startMain();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitForText(button, "Check In");
        fix();
        // A null body and an HTML page are both tried, so neither an empty response nor one that
        // is not JSON may leave the wait spinning.
        for (String body : new String[] {null, "<html><body>502 Bad Gateway</body></html>"}) {
            brokenBackend(502, body);
            // Resetting the toast count each round makes the wait below see only this round's
            // toast.
            ShadowToast.reset();
            button.performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            assertEquals("Check In", button.getText().toString());
        }
        // crashes stays empty only if no uncaught exception was recorded during the failures.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aFailedCheckOutEndsTheWaitAndKeepsTheCheckIn() throws IOException {
        signIn();
        String id = ApiUtils.INSTANCE.getAuthAPISales().checkIn(new CheckInRequest()).blockingFirst().getId();
        CheckInActivity activity = startMain();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitForText(button, "Check Out");
        fix();
        brokenBackend(502, "<html><body>502 Bad Gateway</body></html>");
        ShadowToast.reset();
        button.performClick();
        answer(BUTTON_POSITIVE);
        answer(BUTTON_NEGATIVE);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Check Out", button.getText().toString());
        // The failed check-out must leave the stored id untouched, so a retry still refers to the
        // same check-in.
        assertEquals(id, new AppPref(app).getCheckInId());
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aHomeScreenThatTheSystemRecreatedChecksInAsTheUser() {
        CheckInActivity activity = startMain();
        // The system restores a fragment as a new instance with the old one's arguments.
        CheckIn restored = new CheckIn();
        // Only the arguments carry over, so the restored fragment must get the user name from
        // them; the assertion on userName proves it does.
        restored.setArguments(activity.getSupportFragmentManager().findFragmentById(R.id.content).getArguments());
        activity.showFragment(restored);
        shadowOf(getMainLooper()).idle();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        waitForText(button, "Check In");
        fix();
        button.performClick();
        waitForText(button, "Check Out");
        JsonObject checkin = server.table("checkins").get(0).getAsJsonObject();
        assertEquals("Somchai Sales", checkin.get("userName").getAsString());
        assertEquals(List.of(), crashes);
    }

    @Test
    public void theBatteryExemptionIsAskedOnlyOnceAScreen() {
        startMain();
        // A pause and resume of the same screen must not ask a second time.
        controller.pause().resume();
        int asked = 0;
        // getNextStartedActivity removes each intent it returns, so the loop drains every start
        // and counts only the battery exemption requests.
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            asked += Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void checkInWithoutFixWaitsForTheLocation() {
        CheckInActivity activity = startMain();
        activity.findViewById(R.id.btnCheckIn).performClick();
        shadowOf(getMainLooper()).idle();
        TextView snack = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // With no fix yet, the click shows a snackbar instead of sending anything.
        assertTrue(snack.getText().toString().startsWith("Determining device location"));
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> activity.getMLastLocation() != null);
        assertEquals(100.534, activity.getMLastLocation().getLongitude(), 0);
        // The fix arriving later updates the activity's location but does not replay the click, so
        // no check-in row exists.
        assertEquals(0, server.table("checkins").size());
    }
}
