/*
 * Tests the shell around the screens: the drawer menu, the toolbar's navigation button, back
 * handling, logging out, and leaving a screen while a request is pending. shown idles first so a
 * posted transaction has run before the fragment in the content container is read. Toolbar offers
 * no public getter for its navigation button, so tapNavigation finds the ImageButton whose
 * drawable is the navigation icon and fails with an AssertionError if none matches. Dialogs are
 * answered as in the check-in tests, idling before and after each click.
 */
package th.lanvabex.saleshooq;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.CustomerData;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.lanvabex.ui.activity.SiginActivity;
import com.app.tth.lanvabex.salesvisit.AboutUs;
import com.app.tth.lanvabex.salesvisit.BaseFragment;
import com.app.tth.lanvabex.salesvisit.CheckIn;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.app.tth.lanvabex.salesvisit.Favourite;
import com.app.tth.lanvabex.salesvisit.Map;
import com.app.tth.lanvabex.salesvisit.NewCustomer;
import com.app.tth.lanvabex.salesvisit.OverallReport;
import com.app.tth.lanvabex.salesvisit.SalesVisit;
import com.app.tth.lanvabex.salesvisit.SiteVisit;
import com.app.tth.lanvabex.salesvisit.Summary;
import com.app.tth.lanvabex.salesvisit.UpdateCustomer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class MainScreenTest extends AppTest {

    private static Fragment shown(CheckInActivity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Menu menu(CheckInActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private static void answer(int which) {
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Drawable navigationIcon(CheckInActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon();
    }

    private static void tapNavigation(CheckInActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void drawerOpensEveryScreen() {
        CheckInActivity activity = startMain();
        Menu menu = menu(activity);
        // Before check-in these four items are hidden, yet the loop below still opens them through
        // performIdentifierAction, which ignores visibility.
        for (int id : new int[]{R.id.nav_sales_visit, R.id.nav_site_visit, R.id.nav_new_customer, R.id.nav_overall_report}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        // Each row holds a menu id, the fragment it must show, and whether the toolbar icon must
        // be something other than the drawer toggle; true means a back-style icon.
        Object[][] screens = {{R.id.nav_map, Map.class, false}, {R.id.nav_sales_visit, SalesVisit.class, true},
                {R.id.nav_site_visit, SiteVisit.class, true}, {R.id.nav_new_customer, NewCustomer.class, true},
                {R.id.nav_overall_report, OverallReport.class, true}, {R.id.nav_summary, Summary.class, true},
                {R.id.nav_favourite, Favourite.class, true}, {R.id.nav_about, AboutUs.class, false},
                {R.id.nav_home, CheckIn.class, false}};
        for (Object[] screen : screens) {
            menu.performIdentifierAction((int) screen[0], 0);
            assertEquals(screen[1], shown(activity).getClass());
            assertNotNull(navigationIcon(activity));
            assertEquals(screen[1].toString(), screen[2], !(navigationIcon(activity) instanceof DrawerArrowDrawable));
            if (screen[1] == Map.class) {
                // The map's spinner adapter is set after a load, so the loop waits for it before
                // going on.
                waitUntil(() -> ((Spinner) activity.findViewById(R.id.searchSpinner)).getAdapter() != null);
            }
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        tapNavigation(activity);
        // The drawer slides open over time; a second of looper time runs the animation, and
        // computeScroll applies the last frame so isDrawerOpen becomes true.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backAsksBeforeDroppingInputAndOtherwiseGoesHome() {
        CheckInActivity activity = startMain();
        CustomerData customer = new Gson().fromJson(server.table("customers").get(0), CustomerData.class);
        activity.setCustomerData(customer);
        activity.updateView("updatecustomer");
        // The fragment's onBackPressed returning true means it would hold the back press, which is
        // the state where leaving must ask first.
        waitUntil(() -> shown(activity) instanceof UpdateCustomer && ((BaseFragment) shown(activity)).onBackPressed());

        tapNavigation(activity);
        // Confirming this dialog keeps the form, so the user stays on UpdateCustomer.
        answer(BUTTON_POSITIVE);
        assertTrue(shown(activity) instanceof UpdateCustomer);
        UpdateCustomer update = (UpdateCustomer) shown(activity);
        activity.onBackPressed();
        // Declining leaves the form for SalesVisit, and the customer being edited becomes the
        // activity's current one as the same object.
        answer(BUTTON_NEGATIVE);
        assertTrue(shown(activity) instanceof SalesVisit);
        assertSame(update.getCustomerDataTemp(), activity.getCustomerData());
        assertEquals(customer.getId(), activity.getCustomerData().getId());
        activity.onBackPressed();
        // SalesVisit also asks, and declining there goes home.
        answer(BUTTON_NEGATIVE);
        assertTrue(shown(activity) instanceof CheckIn);

        activity.updateView("summary");
        shown(activity);
        tapNavigation(activity);
        // From a screen with no input, the navigation button goes home without any dialog.
        assertTrue(shown(activity) instanceof CheckIn);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Back on the home screen finishes the activity instead of switching screens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAScreenBeforeItsAnswerArrivesIsSafe() throws InterruptedException {
        CheckInActivity activity = startMain();
        activity.setCustomerData(new Gson().fromJson(server.table("customers").get(0), CustomerData.class));
        Robolectric.buildService(LocationUpdatesService.class).create();
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> LocationUpdatesService.Companion.getMAddUpdateUserTrack().getLat() != null);
        // An unreachable API makes every request started below fail after the screen has already
        // been left.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        // The empty name opens the home screen, where a check-in click starts a request; the other
        // two start theirs on opening.
        for (String screen : new String[] {"", "favourite", "updatecustomer"}) {
            activity.updateView(screen);
            // Running the transaction at once makes each screen really attach before it is
            // replaced.
            activity.getSupportFragmentManager().executePendingTransactions();
            if (screen.isEmpty()) {
                activity.findViewById(R.id.btnCheckIn).performClick();
            }
            activity.updateView("about");
            activity.getSupportFragmentManager().executePendingTransactions();
            // The sleep gives the failing request time to return, and the idle then delivers its
            // callback to a fragment that is gone; crashes must stay empty.
            Thread.sleep(500);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void logOutAsksThenEndsTheSession() {
        CheckInActivity activity = startMain();
        String token = new AppPref(app).getUserToken();
        menu(activity).performIdentifierAction(R.id.nav_logout, 0);
        answer(BUTTON_NEGATIVE);
        // Declining keeps the token and the activity.
        assertEquals(token, new AppPref(app).getUserToken());
        assertFalse(activity.isFinishing());

        // Clears earlier starts, so the intent read below is the one logout launches.
        shadowOf(activity).clearNextStartedActivities();
        menu(activity).performIdentifierAction(R.id.nav_logout, 0);
        answer(BUTTON_POSITIVE);
        assertEquals("", new AppPref(app).getUserToken());
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiginActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen gets the user's email as an extra, and the stored token is the empty
        // string.
        assertEquals(EMAIL, signIn.getStringExtra("email"));
        assertTrue(activity.isFinishing());
    }
}
