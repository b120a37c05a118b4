/*
 * Tests the create and update customer screens after a check-in, checking the three places a
 * customer ends up. Those are the server's "customers" table, the offline list that
 * OfflineInteractor returns, and the customerdata directory for offline work. open picks a cached
 * customer as the activity's current one before showing the screen, so the update form has
 * something to edit. cached and stored both return null when no name matches, so waitUntil can
 * poll them until a write lands.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.lanvabex.model.CustomerData;
import com.app.lanvabex.service.NetworkStateChangeReceiver;
import com.app.lanvabex.service.OfflineInteractor;
import com.app.tth.lanvabex.salesvisit.SalesVisit;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

public class CustomerTest extends CheckedInTest {

    private void open(String screen) {
        checkIn();
        activity.setCustomerData(cached("Silom Hardware Co."));
        showFilled(screen);
    }

    private void showFilled(String screen) {
        show(screen);
        // The create screen fills txtDistrict and the others txtDistrictComplete; the district
        // reading "Bang Rak" marks that the address lookup for the fix has finished.
        waitUntil(() -> text(screen.equals("newcustomer") ? R.id.txtDistrict : R.id.txtDistrictComplete).equals("Bang Rak"));
    }

    private CustomerData cached(String name) {
        return OfflineInteractor.INSTANCE.getOfflineCustomersData(app).stream()
            .filter(c -> name.equals(c.getName())).findFirst().orElse(null);
    }

    private JsonObject stored(String name) {
        for (JsonElement c : server.table("customers")) {
            if (name.equals(c.getAsJsonObject().get("name").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private void create(String name, String phone) {
        type(R.id.txtName, name);
        type(R.id.txtContactName, "Khun Dao");
        type(R.id.txtContactNumber, phone);
        activity.findViewById(R.id.btnCreate).performClick();
    }

    /**
     * Idles first so a snackbar posted by the last click is attached before its text view is
     * looked up.
     */
    private TextView snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void newCustomerReachesServerAndCachedList() {
        open("newcustomer");
        assertEquals("Bangkok", text(R.id.txtState));
        assertEquals("10500", text(R.id.txtPinCode));
        assertEquals("Silom, Bang Rak, Bangkok 10500, Thailand", text(R.id.txtAddress));
        create("Lumphini Steel", "0811112222");
        waitUntil(() -> cached("Lumphini Steel") != null);
        JsonObject customer = stored("Lumphini Steel");
        assertEquals("Bang Rak", customer.get("district").getAsString());
        assertEquals("0811112222", customer.get("contactNumber").getAsString());
        assertEquals(13.7291, customer.get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void newCustomerOfflineIsKeptListedAndSentOnReconnect() {
        open("newcustomer");
        // Loopback port 1 makes every request fail, so the create falls back to being kept on the
        // device.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        create("Lumphini Steel", "0811112222");
        File dir = app.getDir("customerdata", Context.MODE_PRIVATE);
        // One file in customerdata plus an entry in the cached list show the customer is both kept
        // for sending and already listed.
        waitUntil(() -> dir.list().length == 1 && cached("Lumphini Steel") != null);
        System.setProperty("api.url", server.url());
        // Calling the listener directly plays the reconnect; api.url is restored first so the
        // resend reaches the server.
        NetworkStateChangeReceiver.Companion.getConnectivityReceiverListener().onNetworkConnectionChanged(true);
        // Success needs both the directory emptied and the row stored, which shows the pending
        // file is removed once it is sent.
        waitUntil(() -> dir.list().length == 0 && stored("Lumphini Steel") != null);
    }

    @Test
    public void retagChangesServerCachedCustomerAndLaterVisits() {
        open("updatecustomer");
        type(R.id.txtContactName, "Khun Boon");
        type(R.id.txtLocation, "12 Convent Road, Bang Rak");
        activity.findViewById(R.id.btnUpdate).performClick();
        waitUntil(() -> "Khun Boon".equals(cached("Silom Hardware Co.").getContactName()));
        assertEquals("Khun Boon", stored("Silom Hardware Co.").get("contactName").getAsString());
        // The cached latitude comes from the fix, so a retag also moves the customer to where the
        // device is.
        assertEquals(13.7291, cached("Silom Hardware Co.").getLat(), 1e-9);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SalesVisit);
        // After the update the screen moves on to SalesVisit with the same customer already
        // selected.
        assertEquals("Silom Hardware Co.", text(R.id.txtCustomer));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sales_visit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Silom Hardware Co.", text(R.id.txtCustomer));
        type(R.id.txtRemarks, "After the move");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The test waits for two rows and checks the later one, which is the visit submitted after
        // the retag and must carry the new address.
        waitUntil(() -> server.table("visits").size() == 2);
        assertEquals("12 Convent Road, Bang Rak", server.table("visits").get(1).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void badPhoneNumbersAreRejected() {
        open("updatecustomer");
        // Nine digits on the update form and a +66 prefix on the create form must both be refused.
        type(R.id.txtClientPhone, "082345678");
        type(R.id.txtContactName, "Khun Boon");
        activity.findViewById(R.id.btnUpdate).performClick();
        TextView rejected = snackbar();
        assertEquals("Invalid Phone number", rejected.getText().toString());
        showFilled("newcustomer");
        create("Lumphini Steel", "+66811112222");
        // Each rejection shows a new snackbar view, so the second message is not the first one
        // left on screen.
        assertNotSame(rejected, snackbar());
        assertEquals("Invalid Phone number", snackbar().getText().toString());
        assertEquals("Khun Anong", stored("Silom Hardware Co.").get("contactName").getAsString());
        // The unchanged contact and the fixed count of 5 rows show that neither rejected form
        // reached the server.
        assertEquals(5, server.table("customers").size());
    }
}
