/*
 * Tests the overall report screen, which needs a completed check-in before it opens. openReport
 * starts the main activity, creates LocationUpdatesService, waits for the check-in button, feeds a
 * location fix, taps the button, and waits until AppPref holds a check-in id and competitor info.
 * Only then does it switch the view to "overallreport". addCompetitor and fill enter data through
 * the add dialog and the three text fields. The tests check that a submitted report reaches the
 * server's "reports" table and clears the form, that validation messages come in a fixed order,
 * and that a saved draft comes back after the view is rebuilt.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OverallReportTest extends AppTest {
    private CheckInActivity activity;

    private void openReport() {
        activity = startMain();
        // Created before the fix is simulated, because the wait below reads the tracked latitude
        // from the service's companion object, which stays null until a fix is recorded.
        Robolectric.buildService(LocationUpdatesService.class).create();
        MaterialButton button = activity.findViewById(R.id.btnCheckIn);
        // The button is clicked only once its label reads "Check In", so the click is tested in
        // that state.
        waitUntil(() -> button.getText().toString().equals("Check In"));
        simulateFix(13.7291, 100.5340);
        waitUntil(() -> LocationUpdatesService.Companion.getMAddUpdateUserTrack().getLat() != null);
        button.performClick();
        // Both values come back from the check-in. The check-in id must match the report's
        // checkInId later, and the competitor info is what the add dialog checks names against.
        waitUntil(() -> !new AppPref(app).getCheckInId().isEmpty() && !new AppPref(app).getCompetitorInfo().isEmpty());
        activity.updateView("overallreport");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog addCompetitor(String name) {
        activity.findViewById(R.id.btnAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, which is the one btnAdd just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
        ((TextView) dialog.findViewById(R.id.editTextDialogOtherInput)).setText("120");
        ((TextView) dialog.findViewById(R.id.editTextDialogOtherInput2)).setText("135");
        // The positive button can leave the dialog open with an error on the name field. The
        // refusal test relies on this and asserts on the returned dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void fill(String market, String comment, String district) {
        ((TextView) activity.findViewById(R.id.txtMarket)).setText(market);
        ((TextView) activity.findViewById(R.id.txtComment)).setText(comment);
        ((TextView) activity.findViewById(R.id.txtDistrict)).setText(district);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The idle step lets the Snackbar finish showing. The Snackbar's view is attached inside the
     * window's decor view, so its text is found there by the Material library's snackbar_text id.
     */
    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aReportReachesTheServerAndClearsTheForm() {
        openReport();
        addCompetitor("Siam Cement");
        fill("Pratunam", "Prices rising", "Bang Rak");
        activity.findViewById(R.id.btnSubmitReport).performClick();
        // The overall-report-sent flag marks that the upload has finished, and only then is the
        // server table safe to read.
        waitUntil(() -> new AppPref(app).getOverallReportSent());
        JsonObject report = server.table("reports").get(0).getAsJsonObject();
        assertEquals("Prices rising", report.get("remarks").getAsString());
        assertEquals("Bang Rak", report.get("district").getAsString());
        assertEquals("Pratunam", report.get("market").getAsString());
        assertEquals(new AppPref(app).getCheckInId(), report.get("checkInId").getAsString());
        assertEquals("Siam Cement", report.getAsJsonArray("competitorInfo").get(0).getAsJsonObject().get("compName").getAsString());
        // The joined text of the three fields is empty only if every field was cleared.
        assertEquals("", text(R.id.txtMarket) + text(R.id.txtComment) + text(R.id.txtDistrict));
        // The competitor rows are removed from the table, leaving it with no children.
        assertEquals(0, ((TableLayout) activity.findViewById(R.id.table_main)).getChildCount());
    }

    @Test
    public void anIncompleteReportIsRefused() {
        openReport();
        // This name is not a known competitor, so the dialog stays showing with an error on the
        // name field.
        AlertDialog dialog = addCompetitor("Holcim");
        assertTrue(dialog.isShowing());
        assertEquals("Please select valid competitor", ((TextView) dialog.findViewById(R.id.editTextDialogUserInput)).getError().toString());
        dialog.dismiss();
        fill("Pratunam", "Prices rising", "Bang Rak");
        activity.findViewById(R.id.btnSubmitReport).performClick();
        // Checks run in a fixed order. With no competitor, submit stops at the brand check. Once a
        // competitor is added but the market field is empty, it stops at the market check.
        assertEquals("No brand information added", snackbar());
        addCompetitor("Siam Cement");
        fill("", "Prices rising", "Bang Rak");
        activity.findViewById(R.id.btnSubmitReport).performClick();
        assertEquals("Market field is mandatory.", snackbar());
    }

    @Test
    public void aDraftSurvivesReopening() {
        openReport();
        addCompetitor("Siam Cement");
        fill("Pratunam", "Prices rising", "Bang Rak");
        activity.findViewById(R.id.btnSave).performClick();
        // Switching to an empty view and back forces the report view to be rebuilt, so the values
        // below must come from the saved draft.
        activity.updateView("");
        shadowOf(Looper.getMainLooper()).idle();
        activity.updateView("overallreport");
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout table = activity.findViewById(R.id.table_main);
        // The last row holds the competitor that was added most recently.
        assertEquals("Siam Cement", ((TextView) table.getChildAt(table.getChildCount() - 1).findViewById(R.id.txtCompany)).getText().toString());
        assertEquals("Pratunam", text(R.id.txtMarket));
        assertEquals("Prices rising", text(R.id.txtComment));
        assertEquals("Bang Rak", text(R.id.txtDistrict));
    }
}
