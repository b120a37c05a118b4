/*
 * Drives the sign-in screen through Robolectric against the test server. A user id and password
 * typed on the phone or email tab must open CheckInActivity with the profile and store the token.
 * A wrong password, empty fields, a server field error or leaving mid-request must open nothing.
 * The signInWith overloads fill one tab and click, and assertOpensCheckIn waits for the started
 * activity and keeps it in opened for later extra checks.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.UserDetailsResponse;
import com.app.lanvabex.ui.activity.SiginActivity;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import ui.util.PreferencesManager;

public class SignInTest extends AppTest {
    /**
     * Set only by assertOpensCheckIn, because getNextStartedActivity hands each intent out once.
     */
    private Intent opened;

    private SiginActivity signInWith(int field, String user, int passwordField, String password, int button) {
        return signInWith(Robolectric.buildActivity(SiginActivity.class).setup().get(), field, user, passwordField, password, button);
    }

    private SiginActivity signInWith(SiginActivity activity, int field, String user, int passwordField, String password, int button) {
        // The email fields sit on the second page of the view pager and exist only once that page
        // is shown; any other field id is taken to be on the first page.
        if (field == R.id.textEmailAddress) {
            ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
            waitUntil(() -> activity.findViewById(R.id.textEmailAddress) != null);
        }
        ((EditText) activity.findViewById(field)).setText(user);
        ((EditText) activity.findViewById(passwordField)).setText(password);
        activity.findViewById(button).performClick();
        return activity;
    }

    private void assertOpensCheckIn(SiginActivity activity) {
        // Polls until an activity is started, keeping the intent in opened since the queue will
        // not return it again.
        waitUntil(() -> (opened = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CheckInActivity.class.getName(), opened.getComponent().getClassName());
        UserDetailsResponse profile = new Gson().fromJson(opened.getStringExtra("userProfile"), UserDetailsResponse.class);
        assertEquals("Somchai Sales", profile.getSuccess().getName());
        assertEquals(Integer.valueOf(7), profile.getSuccess().getId());
        // The stored token is read as text and must carry the JSON pair userId 7 from the
        // signed-in profile.
        assertTrue(new AppPref(app).getUserToken().contains("\"userId\":7"));
    }

    @Test
    public void signInByPhoneOpensCheckInWithTheProfile() {
        assertOpensCheckIn(signInWith(R.id.user_phone_number, PHONE, R.id.textPassword, PASSWORD, R.id.phone_number));
    }

    @Test
    public void signInWorksOnASignInScreenThatWasRecreated() {
        // recreate() swaps in a new instance after setup, so sign-in must be wired to the rebuilt
        // screen.
        SiginActivity activity = Robolectric.buildActivity(SiginActivity.class).setup().recreate().get();
        assertOpensCheckIn(signInWith(activity, R.id.user_phone_number, PHONE, R.id.textPassword, PASSWORD, R.id.phone_number));
    }

    @Test
    public void leavingDuringSignInOpensNothing() throws InterruptedException {
        ActivityController<SiginActivity> controller = Robolectric.buildActivity(SiginActivity.class).setup();
        SiginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.user_phone_number)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.textPassword)).setText(PASSWORD);
        activity.findViewById(R.id.phone_number).performClick();
        // The screen is destroyed while the sign-in request may still be running; the real-time
        // sleep lets it finish, and idle runs whatever it posted to the main thread.
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No crash may be recorded while the late result arrives at a destroyed screen.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aFieldErrorFromTheServerIsShownOnBothTabs() throws IOException {
        brokenBackend(400, "{\"error\":{\"email\":[\"The email must be a valid email address.\"]}}");
        // Both tabs send the same bad value; the server names the email field, yet the phone tab
        // must show the message too.
        for (int[] tab : new int[][] {{R.id.user_phone_number, R.id.textPassword, R.id.phone_number},
                {R.id.textEmailAddress, R.id.password, R.id.siginwithEmail}}) {
            // Without the reset, the second tab could pass on the first tab's toast.
            ShadowToast.reset();
            signInWith(tab[0], "somchai@", tab[1], PASSWORD, tab[2]);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("The email must be a valid email address.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signInByEmailOpensCheckIn() {
        assertOpensCheckIn(signInWith(R.id.textEmailAddress, EMAIL, R.id.password, PASSWORD, R.id.siginwithEmail));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        SiginActivity activity = signInWith(R.id.user_phone_number, PHONE, R.id.textPassword, "wrong", R.id.phone_number);
        // Snackbar text lives in the window's decor view, not the activity layout, and it is
        // waited for because it is not there right after the click.
        waitUntil(() -> activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid username or password", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", new AppPref(app).getUserToken());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        SiginActivity activity = signInWith(R.id.user_phone_number, "", R.id.textPassword, PASSWORD, R.id.phone_number);
        assertEquals("Empty phone number", ((TextInputLayout) activity.findViewById(R.id.contact_number_input)).getError().toString());
        // A second click with the phone still empty must send nothing either; only the final table
        // check shows that.
        activity.findViewById(R.id.phone_number).performClick();
        ((EditText) activity.findViewById(R.id.user_phone_number)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.textPassword)).setText("");
        activity.findViewById(R.id.phone_number).performClick();
        assertEquals("Empty password", ((TextInputLayout) activity.findViewById(R.id.password_toggle)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The server's pushTokens table serves as the sign that no request got through.
        assertEquals(0, server.table("pushTokens").size());
    }

    @Test
    public void aStoredTokenResumesTheSession() {
        signIn();
        // Clearing the token held in memory leaves only the stored one, so the new screen must
        // resume the session from it.
        AppPref.UserInfo.INSTANCE.setToken(null);
        // A launch carrying value, as from a notification, must hand that text on as the
        // notification extra.
        Intent fromNotification = new Intent(app, SiginActivity.class).putExtra("value", "Meet at the office at 9");
        SiginActivity activity = Robolectric.buildActivity(SiginActivity.class, fromNotification).setup().get();
        assertOpensCheckIn(activity);
        assertEquals("somchai@saleshooq.example", AppPref.UserInfo.INSTANCE.getToken().getEmail());
        assertEquals("Meet at the office at 9", opened.getStringExtra("notification"));
    }

    @Test
    public void theFirstLaunchStoresThePushIdAndKey() {
        PreferencesManager preferences = new PreferencesManager(app);
        assertFalse(preferences.isAvailable("pushkey"));
        // Only the setup runs here; the ids are written afterwards, so the test polls, then checks
        // that the key is the id followed by a colon.
        Robolectric.buildActivity(SiginActivity.class).setup();
        waitUntil(() -> preferences.isAvailable("pushkey"));
        String id = preferences.getValue("pushid", "");
        assertNotNull(id);
        assertTrue(preferences.getValue("pushkey", "").startsWith(id + ":"));
    }
}
