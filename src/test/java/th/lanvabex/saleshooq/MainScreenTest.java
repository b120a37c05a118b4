package th.lanvabex.saleshooq;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.CustomerData;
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
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void drawerOpensEveryScreen() {
        CheckInActivity activity = startMain();
        Menu menu = menu(activity);
        for (int id : new int[]{R.id.nav_sales_visit, R.id.nav_site_visit, R.id.nav_new_customer, R.id.nav_overall_report}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        Object[][] screens = {{R.id.nav_map, Map.class}, {R.id.nav_sales_visit, SalesVisit.class},
                {R.id.nav_site_visit, SiteVisit.class}, {R.id.nav_new_customer, NewCustomer.class},
                {R.id.nav_overall_report, OverallReport.class}, {R.id.nav_summary, Summary.class},
                {R.id.nav_favourite, Favourite.class}, {R.id.nav_about, AboutUs.class}, {R.id.nav_home, CheckIn.class}};
        for (Object[] screen : screens) {
            menu.performIdentifierAction((int) screen[0], 0);
            assertEquals(screen[1], shown(activity).getClass());
            if (screen[1] == Map.class) {
                waitUntil(() -> ((Spinner) activity.findViewById(R.id.searchSpinner)).getAdapter() != null);
            }
        }
    }

    @Test
    public void backAsksBeforeDroppingInputAndOtherwiseGoesHome() {
        CheckInActivity activity = startMain();
        CustomerData customer = new Gson().fromJson(server.table("customers").get(0), CustomerData.class);
        activity.setCustometData(customer);
        activity.updateView("updatecustomer");
        waitUntil(() -> shown(activity) instanceof UpdateCustomer && ((BaseFragment) shown(activity)).onBackPressed());

        activity.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertTrue(shown(activity) instanceof UpdateCustomer);
        UpdateCustomer update = (UpdateCustomer) shown(activity);
        activity.onBackPressed();
        answer(BUTTON_NEGATIVE);
        assertTrue(shown(activity) instanceof SalesVisit);
        assertSame(update.getCustomerDataTemp(), activity.getCustometData());
        assertEquals(customer.getId(), activity.getCustometData().getId());
        activity.onBackPressed();
        answer(BUTTON_NEGATIVE);
        assertTrue(shown(activity) instanceof CheckIn);

        activity.updateView("about");
        shown(activity);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CheckIn);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutAsksThenEndsTheSession() {
        CheckInActivity activity = startMain();
        String token = new AppPref(app).getUserToken();
        menu(activity).performIdentifierAction(R.id.nav_logout, 0);
        answer(BUTTON_NEGATIVE);
        assertEquals(token, new AppPref(app).getUserToken());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clearNextStartedActivities();
        menu(activity).performIdentifierAction(R.id.nav_logout, 0);
        answer(BUTTON_POSITIVE);
        assertEquals("", new AppPref(app).getUserToken());
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(EMAIL, signIn.getStringExtra("email"));
        assertTrue(activity.isFinishing());
    }
}
