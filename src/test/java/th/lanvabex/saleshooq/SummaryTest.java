/*
 * Checks the visit summary screen. A visit posted for now must be counted and listed for the day
 * the summary opens on, and another day picked in the date dialog must show none. Reopening the
 * screen must load the count again. show switches screens through updateView, and count reads the
 * total label.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lanvabex.api.ApiUtils;
import com.app.lanvabex.model.SalesVisitData;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SummaryTest extends AppTest {
    private CheckInActivity activity;

    private void show(String screen) {
        activity.updateView(screen);
        // Idling runs the work that the screen switch queued on the main thread, so views exist
        // when the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.salesvisitCount)).getText().toString();
    }

    @Test
    public void theSummaryShowsTheChosenDaysVisits() {
        activity = startMain();
        SalesVisitData visit = new SalesVisitData();
        visit.setCustomerName("Silom Hardware Co.");
        // The time is formatted as now in a fixed locale, so the visit falls on the day the
        // summary first shows.
        visit.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // blockingFirst waits for the upload, so the summary's first load can already see it.
        ApiUtils.INSTANCE.getAuthAPISales().postReport(visit).blockingFirst();
        show("summary");
        RecyclerView visits = activity.findViewById(R.id.visitRecyclerView);
        waitUntil(() -> count().equals("Total Visit (s) : 1") && visits.getChildCount() == 1);
        assertEquals("Silom Hardware Co.", ((TextView) visits.getChildAt(0).findViewById(R.id.clientname)).getText().toString());
        activity.findViewById(R.id.editDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero; any fixed day other than today has no visit, so the
        // count must drop to 0.
        picker.updateDate(2024, 4, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count().equals("Total Visit (s) : 0"));
        assertEquals(0, visits.getAdapter().getItemCount());
    }

    @Test
    public void theSummaryShowsTheDayAgainWhenReopened() {
        activity = startMain();
        show("summary");
        waitUntil(() -> count().equals("Total Visit (s) : 0"));
        show("");
        show("summary");
        waitUntil(() -> count().equals("Total Visit (s) : 0"));
    }
}
