/*
 * Tests the favourite-districts list and the district filter dialog. The saved choice lives in two
 * places: the AppPref filter list, which is JSON with district, state and checked fields, and the
 * server's "favorites" table. Helpers open the list and tap rows through the adapter.
 * assertChecked compares every row's check state with the expected positions, so an unexpected
 * extra check also fails. The tests follow one selection through applying, searching, resuming,
 * losing the network and recreating the activity.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.CustomerData;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteTest extends CheckedInTest {

    private void waitForDistricts() {
        waitUntil(() -> {
            try {
                // filterItems is private, so reflection is the only way to see when the district
                // list has loaded; a missing field becomes an AssertionError rather than an
                // endless wait.
                Field districts = CheckInActivity.class.getDeclaredField("filterItems");
                districts.setAccessible(true);
                return !((List<?>) districts.get(activity)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private ListView showFavourites() {
        activity.updateView("favourite");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static CheckBox row(ListView list, int position) {
        // Passing no convertView makes the adapter build a fresh CheckBox, so its checked state
        // reflects the adapter's data now, not a stale row.
        return (CheckBox) list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    private static void assertChecked(ListView list, int... positions) {
        for (int i = 0; i < list.getCount(); i++) {
            final int row = i;
            // The row's text is the assertion message, so a failure names the district that is
            // wrong.
            assertEquals(row(list, i).getText().toString(), Arrays.stream(positions).anyMatch(p -> p == row),
                row(list, i).isChecked());
        }
    }

    private boolean shows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches every view in the window by text, which finds a message wherever the screen
        // shows it.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private ListView openFilter() {
        activity.findViewById(R.id.toolbarButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    @Test
    public void appliedFavouritesAreCheckedWhenReopenedAndSearched() {
        activity = startMain();
        waitForDistricts();
        ListView list = showFavourites();
        // Before any choice the district sits at row 3; once applied it moves to row 0, so checked
        // favourites are listed first.
        assertEquals("Pak Kret, Nonthaburi", row(list, 3).getText().toString());
        tap(list, 3);
        activity.findViewById(R.id.apply).performClick();
        waitUntil(() -> server.table("favorites").size() == 1);
        assertEquals("Pak Kret", server.table("favorites").get(0).getAsJsonObject().get("value").getAsString());
        assertTrue(new AppPref(app).getFilterList().contains("\"district\":\"Pak Kret\""));
        list = showFavourites();
        assertEquals("Pak Kret, Nonthaburi", row(list, 0).getText().toString());
        assertChecked(list, 0);

        SearchView search = activity.findViewById(R.id.search_view);
        // "pa" leaves two rows, with the checked one after the unchecked one in the filtered
        // order.
        search.setQuery("pa", false);
        assertEquals(2, list.getCount());
        assertEquals("Pathum Wan, Bangkok", row(list, 0).getText().toString());
        assertEquals("Pak Kret, Nonthaburi", row(list, 1).getText().toString());
        search.setQuery("", false);
        // Clearing the query brings back the full list, where the new district can be tapped at
        // row 3.
        assertEquals("Chatuchak, Bangkok", row(list, 3).getText().toString());
        tap(list, 3);
        assertChecked(list, 0, 3);
        activity.findViewById(R.id.apply).performClick();
        waitUntil(() -> server.table("favorites").size() == 2);
        String saved = new AppPref(app).getFilterList();
        // Only tapped districts are saved; one that merely matched the search stays out.
        assertTrue(saved.contains("\"district\":\"Chatuchak\"") && !saved.contains("Pathum Wan"));
        Adapter before = list.getAdapter();
        controller.pause().resume();
        // A final copy of list for the lambda, since list is reassigned later.
        ListView resumed = list;
        // The resume installs a new adapter; waiting for it to differ from the old one shows the
        // reload happened before the search is checked again.
        waitUntil(() -> resumed.getAdapter() != before);
        search.setQuery("pa", false);
        assertEquals(2, list.getCount());

        System.setProperty("api.url", "http://127.0.0.1:1/");
        list = showFavourites();
        // With the server unreachable the list still shows the two saved favourites, both checked.
        assertEquals(2, list.getCount());
        assertChecked(list, 0, 1);
        tap(list, 0);
        assertChecked(list, 1);
        activity.findViewById(R.id.apply).performClick();
        saved = new AppPref(app).getFilterList();
        // Apply updates the local filter list at once, before the failing request ends in the
        // message below.
        assertTrue(saved, saved.contains("\"district\":\"Chatuchak\"") && !saved.contains("Pak Kret"));
        waitUntil(() -> shows("Please try after some time"));
    }

    @Test
    public void theFilterDialogChecksTheSavedDistrictsAndNarrowsTheVisit() {
        // The filter is preset before check-in, so the dialog must start from it rather than from
        // anything the user chose.
        new AppPref(app).setFilterList("[{\"state\":\"Bangkok\",\"district\":\"Chatuchak\",\"checked\":true},"
            + "{\"state\":\"Nonthaburi\",\"district\":\"Bang Bua Thong\",\"checked\":true}]");
        checkIn();
        waitForDistricts();
        show("salesvisit");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarButton).getVisibility());
        ListView list = openFilter();
        // Rows 2 and 5 are the two preset districts.
        assertChecked(list, 2, 5);
        tap(list, 2);
        tap(list, 3);
        // Cancelling the dialog still saves the toggles; the saved list shows one district swapped
        // for another.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        String saved = new AppPref(app).getFilterList();
        assertTrue(saved, saved.contains("Pak Kret") && saved.contains("Bang Bua Thong") && !saved.contains("Chatuchak"));
        Adapter customers = ((AutoCompleteTextView) activity.findViewById(R.id.txtCustomer)).getAdapter();
        // The customer dropdown keeps only the two customers in the one district still selected.
        assertEquals(2, customers.getCount());
        for (int i = 0; i < customers.getCount(); i++) {
            assertEquals("Pak Kret", ((CustomerData) customers.getItem(i)).getDistrict());
        }
        list = openFilter();
        assertChecked(list, 3, 5);
        tap(list, 5);
        // Recreating with an unsaved toggle pending must bring the dialog back showing that
        // toggle; cancelling then saves it.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertChecked(list, 3);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        saved = new AppPref(app).getFilterList();
        assertTrue(saved, saved.contains("Pak Kret") && !saved.contains("Bang Bua Thong"));
    }
}
