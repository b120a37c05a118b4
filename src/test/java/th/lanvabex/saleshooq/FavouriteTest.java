package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.lanvabex.data.AppPref;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class FavouriteTest extends AppTest {
    private CheckInActivity activity;

    private void start() {
        activity = startMain();
        waitUntil(() -> {
            try {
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
        return (CheckBox) list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void appliedFavouritesAreCheckedWhenReopened() {
        start();
        ListView list = showFavourites();
        assertEquals("Pak Kret, Nonthaburi", row(list, 3).getText().toString());
        tap(list, 3);
        activity.findViewById(R.id.apply).performClick();
        waitUntil(() -> server.table("favorites").size() == 1);
        assertEquals("Pak Kret", server.table("favorites").get(0).getAsJsonObject().get("value").getAsString());
        assertTrue(new AppPref(app).getFilterList().contains("\"district\":\"Pak Kret\""));
        list = showFavourites();
        assertEquals("Pak Kret, Nonthaburi", row(list, 0).getText().toString());
        assertTrue(row(list, 0).isChecked());
        assertFalse(row(list, 1).isChecked());
        System.setProperty("api.url", "http://127.0.0.1:1/");
        list = showFavourites();
        assertEquals(1, list.getCount());
        assertTrue(row(list, 0).isChecked());
    }

    @Test
    public void theFilterDialogChecksTheSavedStates() {
        new AppPref(app).setFilterList("[{\"state\":\"Nonthaburi\",\"district\":\"Mueang Nonthaburi\"}]");
        start();
        activity.updateView("salesvisit");
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.toolbarButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < 6; i++) {
            assertEquals(row(list, i).getText().toString(), i == 3, row(list, i).isChecked());
        }
        tap(list, 0);
        tap(list, 3);
        assertTrue(row(list, 0).isChecked());
        assertFalse(row(list, 3).isChecked());
    }
}
