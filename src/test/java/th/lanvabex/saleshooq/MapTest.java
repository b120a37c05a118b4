/*
 * Robolectric tests of the map screen in CheckInActivity. showMap starts the main activity,
 * records a user track through the API service, switches the view to "map", and waits until the
 * map fragment has delivered a GoogleMap with three markers and the group list has rows. It leaves
 * the map, activity and list in fields that the helpers and assertions read, so every test must
 * call it first. The tests check marker icons and how tapping a marker changes the selection, the
 * intents the row buttons start, and the expand button's toggle of the list.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lanvabex.api.ApiUtils;
import com.app.lanvabex.model.AddUserTrackRequest;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

public class MapTest extends AppTest {
    /**
     * Set only inside the getMapAsync callback, so it stays null until the main looper has run
     * that callback.
     */
    private GoogleMap map;
    private CheckInActivity activity;
    private RecyclerView list;

    private void showMap() {
        activity = startMain();
        AddUserTrackRequest track = new AddUserTrackRequest();
        track.setLat("13.7291");
        track.setLon("100.5340");
        // blockingFirst waits for the first emission, so the track request has completed before
        // the map view is requested.
        ApiUtils.INSTANCE.getAuthAPIService().addUserTrack(track).blockingFirst();
        activity.updateView("map");
        // Runs the queued main-looper work so the fragment transaction started by updateView has
        // executed and findFragmentById can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(m -> map = m);
        list = activity.findViewById(R.id.group_recycler_view);
        // All three conditions are needed: the map callback may not have fired yet, markers can
        // arrive after the map, and the list can lay out later. The count of 3 matches the three
        // members the tests assert on.
        waitUntil(() -> map != null && map.getMarkers().size() == 3 && list.getChildCount() > 0);
    }

    private String topRow() {
        // Child 0 is the first row currently laid out, which is adapter position 0 only while the
        // list sits at its top.
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView6)).getText().toString();
    }

    private Marker marker(String name) {
        // get() throws NoSuchElementException when no marker has that title, so a missing member
        // fails at the lookup rather than at an assertion.
        return map.getMarkers().stream().filter(m -> m.getTitle().equals(name)).findFirst().get();
    }

    @Test
    public void theGroupShowsItsMembersAndATapSelectsOne() {
        showMap();
        assertEquals("Bangkok Team", ((Spinner) activity.findViewById(R.id.searchSpinner)).getSelectedItem().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Somchai Sales", topRow());
        assertEquals(R.drawable.placeholder, marker("Somchai Sales").getIcon().getResourceId());
        assertEquals(R.drawable.pin_older, marker("Prasert Field").getIcon().getResourceId());
        // The click is handled on the main looper, so the idle below must run before icons and
        // rows are checked. The tapped marker should switch to the selected icon, the other marker
        // should keep the plain one, and the tapped member should move to the top row.
        map.click(marker("Prasert Field"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.placeholder_selected, marker("Prasert Field").getIcon().getResourceId());
        assertEquals(R.drawable.placeholder, marker("Somchai Sales").getIcon().getResourceId());
        assertEquals("Prasert Field", topRow());
    }

    @Test
    public void rowButtonsReachTheMember() {
        showMap();
        // One component whose single filter accepts DIAL, SENDTO and VIEW with the tel, mailto,
        // smsto and google.navigation schemes gives every row button's intent something to resolve
        // to in the shadow package manager.
        ComponentName handler = new ComponentName("com.google.android.apps.maps", "Any");
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addAction(Intent.ACTION_SENDTO);
        filter.addAction(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : new String[] {"tel", "mailto", "smsto", "google.navigation"}) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
        View row = list.getChildAt(0);
        row.findViewById(R.id.imageButton2).performClick();
        // getNextStartedActivity removes the oldest recorded intent, so each assertion consumes
        // the intent started by the click just before it.
        assertEquals("tel:0812345678", shadowOf(activity).getNextStartedActivity().getDataString());
        row.findViewById(R.id.imageButton6).performClick();
        assertEquals(EMAIL, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        row.findViewById(R.id.imageButton7).performClick();
        assertEquals("smsto:0812345678", shadowOf(activity).getNextStartedActivity().getDataString());
        row.findViewById(R.id.imageButton8).performClick();
        // The longitude is set as 100.5340 but appears as 100.534 in the navigation URI, the
        // trailing zero dropped.
        assertEquals("google.navigation:q=13.7291,100.534", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void expandTogglesTheList() {
        showMap();
        View button = activity.findViewById(R.id.button);
        // The first click collapses the list and sets the tag to "collapse". The second click
        // restores the list and sets the tag back to "expand".
        button.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("collapse", button.getTag());
        button.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("expand", button.getTag());
    }
}
