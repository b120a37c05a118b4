/*
 * Base for tests that need a checked-in user with the offline lists filled. checkIn must run
 * first, because show, text and type all act on the activity it stores. It waits for a fix before
 * the click, and then for the caches, because the button alone does not show they are filled.
 */
package th.lanvabex.saleshooq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;

import org.robolectric.Robolectric;

/**
 * The main screen after a check-in at a fix in Silom, once the customers, competitors and SKUs
 * are cached.
 */
abstract class CheckedInTest extends AppTest {
    /**
     * Set by checkIn; a subclass may also assign it directly from startMain when it needs no
     * check-in.
     */
    protected CheckInActivity activity;

    protected void checkIn() {
        activity = startMain();
        TextView button = activity.findViewById(R.id.btnCheckIn);
        waitUntil(() -> button.getText().toString().equals("Check In"));
        Robolectric.buildService(LocationUpdatesService.class).create();
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> LocationUpdatesService.Companion.getMAddUpdateUserTrack().getLat() != null);
        button.performClick();
        AppPref pref = new AppPref(app);
        // The wait ends only when all three AppPref lists are non-empty, so one filled list is not
        // enough for a test reading customers or SKUs.
        waitUntil(() -> !pref.getCustomersData().isEmpty() && !pref.getSkuInfo().isEmpty()
            && !pref.getCompetitorInfo().isEmpty());
    }

    protected void show(String screen) {
        activity.updateView(screen);
        // Idling runs the fragment transaction updateView posted, so the new screen's views exist
        // when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    protected void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }
}
