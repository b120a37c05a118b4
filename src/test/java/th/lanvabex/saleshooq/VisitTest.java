/*
 * Fills the sales and site visit forms as a user would after checking in, then reads what the
 * server's visits table receives. chooseCustomer picks from the customer drop-down, fill adds a
 * competitor or SKU row through its dialog, submit types remarks and sends, and sentVisit returns
 * the new entry. Other tests cover rejected dialog names, a visit kept offline until reconnect,
 * and a customer list narrowed to favourite districts.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.service.NetworkStateChangeReceiver;
import com.app.lanvabex.service.OfflineInteractor;
import com.app.tth.lanvabex.salesvisit.BaseFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;

public class VisitTest extends CheckedInTest {

    private void chooseCustomer(String name) {
        AutoCompleteTextView field = activity.findViewById(R.id.txtCustomer);
        field.setText(name);
        // Waits for the filter to narrow the list to one match, which the popup click at position
        // 0 then picks.
        waitUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    private void fill(int button, String name, String... values) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The SKU dialog takes name, stock and order; the other dialog takes a name and up to two
        // values, so passing more than two values would run past ids.
        int[] ids = button == R.id.btnAddSku ? new int[] {R.id.editTextSku, R.id.editTextStock, R.id.editTextOrder}
            : new int[] {R.id.editTextDialogUserInput, R.id.editTextDialogOtherInput, R.id.editTextDialogOtherInput2};
        ((TextView) dialog.findViewById(ids[0])).setText(name);
        for (int i = 0; i < values.length; i++) {
            ((TextView) dialog.findViewById(ids[i + 1])).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog still open after the positive click means the name was refused: its field must
        // show an error, and the dialog is dismissed so it does not stay over the form.
        if (dialog.isShowing()) {
            assertNotNull(((TextView) dialog.findViewById(ids[0])).getError());
            dialog.dismiss();
        }
    }

    private void submit(String remarks) {
        type(R.id.txtRemarks, remarks);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private JsonObject sentVisit() {
        // The table starts with one visit, so the second entry is the one just sent.
        waitUntil(() -> server.table("visits").size() == 2);
        return server.table("visits").get(1).getAsJsonObject();
    }

    @Test
    public void salesVisitReachesServer() {
        checkIn();
        show("salesvisit");
        chooseCustomer("Silom Hardware Co.");
        fill(R.id.btnAdd, "Siam Cement", "120.5", "130");
        fill(R.id.btnAddSku, "Mortar Mix 40kg", "5", "12");
        submit("Good week");
        JsonObject visit = sentVisit();
        JsonObject competitor = visit.getAsJsonArray("competitorInfo").get(0).getAsJsonObject();
        assertEquals("Siam Cement", competitor.get("compName").getAsString());
        assertEquals("120.5", competitor.get("WSP").getAsString());
        assertEquals(130, competitor.get("RSP").getAsInt());
        // A sales visit sends each SKU as name, colon and quantity: stock 5 and order 12 give
        // these two strings.
        assertEquals("Mortar Mix 40kg: 12", visit.get("order").getAsString());
        assertEquals("Mortar Mix 40kg: 5", visit.get("stock").getAsString());
        assertEquals(new AppPref(app).getCheckInId(), visit.get("checkInId").getAsString());
        assertEquals("65f0a1b2c3d4e5f602000001", visit.get("customerId").getAsString());
        assertEquals(7, visit.get("userId").getAsInt());
    }

    private void assertNameChecked(int button, int table, String known, String... rest) {
        // Empty and unknown names are refused, and the known name is added once with its repeat
        // refused, so exactly one row must remain.
        for (String name : new String[] {"", "Nobody", known, known}) {
            fill(button, name, rest);
        }
        assertEquals(1, ((TableLayout) activity.findViewById(table)).getChildCount());
    }

    @Test
    public void dialogsStayOpenOnEmptyUnknownOrRepeatedNames() {
        checkIn();
        show("salesvisit");
        assertNameChecked(R.id.btnAdd, R.id.table_main, "TPI Polene", "100", "110");
        assertNameChecked(R.id.btnAddSku, R.id.table_sku, "Rapid Set 25kg", "2", "3");
        show("sitevisit");
        // The site visit's competitor dialog takes only a name.
        assertNameChecked(R.id.btnAdd, R.id.table_main, "TPI Polene");
        assertNameChecked(R.id.btnAddSku, R.id.table_sku, "Rapid Set 25kg", "2", "3");
    }

    @Test
    public void offlineVisitIsKeptAndSentOnReconnect() {
        checkIn();
        show("salesvisit");
        chooseCustomer("Pak Kret Construction Mart");
        System.setProperty("api.url", "http://127.0.0.1:1/");
        submit("Closed today");
        File dir = app.getDir("salesdata", Context.MODE_PRIVATE);
        // The unsent visit is kept as one file in the salesdata directory until the network
        // returns.
        waitUntil(() -> dir.list().length == 1);
        System.setProperty("api.url", server.url());
        // Calls the receiver's listener directly instead of sending a connectivity broadcast.
        NetworkStateChangeReceiver.Companion.getConnectivityReceiverListener().onNetworkConnectionChanged(true);
        waitUntil(() -> dir.list().length == 0);
        assertEquals("Closed today", sentVisit().get("remarks").getAsString());
    }

    @Test
    public void siteVisitReachesServer() {
        checkIn();
        show("sitevisit");
        chooseCustomer("Chaeng Watthana Tower Site");
        fill(R.id.btnAdd, "Jalaprathan");
        fill(R.id.btnAddSku, "Portland Cement 50kg", "5", "12");
        fill(R.id.btnAddSku, "Rapid Set 25kg", "3", "4");
        submit("Pour next week");
        JsonObject visit = sentVisit();
        assertEquals("Jalaprathan", visit.get("currentBrand").getAsString());
        assertEquals("Jalaprathan", visit.getAsJsonArray("competitorInfo").get(0).getAsJsonObject().get("compName").getAsString());
        // A site visit sums the SKU rows: order 12 + 4 = 16, and stock 5 + 3 = 8.
        assertEquals(16, visit.get("order").getAsInt());
        assertEquals(8, visit.get("stock").getAsInt());
        assertEquals("65f0a1b2c3d4e5f602000004", visit.get("customerId").getAsString());
    }

    @Test
    public void customersFollowFavouriteDistrictsAndBackAsksOnlyForUnsentInput() {
        new AppPref(app).setFilterList("[{\"state\":\"Nonthaburi\",\"district\":\"Pak Kret\",\"checked\":true}]");
        checkIn();
        // Preselects the first offline customer, which is why the field shows Silom Hardware Co.
        // before any typing.
        activity.setCustomerData(OfflineInteractor.INSTANCE.getOfflineCustomersData(app).get(0));
        show("salesvisit");
        AutoCompleteTextView field = activity.findViewById(R.id.txtCustomer);
        // With Pak Kret as the only checked district, the drop-down offers three customers.
        assertEquals(3, field.getAdapter().getCount());
        assertEquals("Silom Hardware Co.", text(R.id.txtCustomer));
        BaseFragment form = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Back is intercepted while the form holds unsent input; once the visit is sent it must no
        // longer be, which may take a moment, hence the wait below.
        assertTrue(form.onBackPressed());
        submit("Quiet");
        assertEquals("65f0a1b2c3d4e5f602000001", sentVisit().get("customerId").getAsString());
        waitUntil(() -> !form.onBackPressed());
    }
}
