/*
 * Checks that each of the three buttons on the about view starts a view intent for its own link.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.tth.lanvabex.salesvisit.CheckInActivity;

import org.junit.Test;

public class AboutTest extends AppTest {

    @Test
    public void anAboutLinkOpensItsPage() {
        CheckInActivity activity = startMain();
        activity.updateView("about");
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.imageButton3, R.id.imageButton4, R.id.imageButton5};
        String[] urls = {"http://company.example", "https://www.linkedin.com/company/example-company/",
            "https://www.facebook.com/ExampleCompany/"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest intent not yet read, so each pass checks the
            // one its own click started; the two arrays pair by index.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
