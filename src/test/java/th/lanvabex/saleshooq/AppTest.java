/*
 * Base of the Robolectric tests. Before each test it starts a stub server, points the app at it
 * and resets the app's static state; after each test it stops the servers and restores RxJava's
 * default error handling. The helpers drive the app as a user would: signing in, opening the main
 * screen, feeding GPS fixes, pumping the main looper while background requests finish, and
 * swapping in a failing backend.
 */
package th.lanvabex.saleshooq;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.app.lanvabex.api.ApiUtils;
import com.app.lanvabex.data.AppPref;
import com.app.lanvabex.model.AddUserTrackRequest;
import com.app.lanvabex.model.SignInRequest;
import com.app.lanvabex.model.SigninSuccess;
import com.app.lanvabex.service.LocationUpdatesService;
import com.app.lanvabex.service.NetworkStateChangeReceiver;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Each test gets a fresh stub server that the app reaches through the api.url setting, and a
 * clean copy of the app's process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Default credentials for signIn and startMain.
     */
    protected static final String PHONE = "0812345678";
    protected static final String EMAIL = "somchai@saleshooq.example";
    protected static final String PASSWORD = "secret123";
    protected StubServer server;
    protected Application app;
    protected ActivityController<CheckInActivity> controller;
    /** Errors that reached RxJava's last resort: on a device each one ends the app. */
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * Backend from brokenBackend; null until one is started.
     */
    private HttpServer broken;

    @Before
    public void setUpApp() {
        server = StubServer.start(0);
        // The app reaches its backend through this property, so it is set before any request is
        // made.
        System.setProperty("api.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The token, the tracked location and the connectivity listener live in static objects
        // that outlive a test, so each is reset here.
        AppPref.UserInfo.INSTANCE.setToken(null);
        AddUserTrackRequest track = LocationUpdatesService.Companion.getMAddUpdateUserTrack();
        track.setLat(null);
        track.setLon(null);
        track.setTimestamp(null);
        NetworkStateChangeReceiver.Companion.setConnectivityReceiverListener(null);
        // Granted so that location checks pass in every test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Errors RxJava can't deliver are collected for the test to inspect instead of being
        // rethrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void stopServer() {
        server.stop();
        if (broken != null) {
            broken.stop(0);
        }
        // null restores RxJava's default handling for whatever runs next.
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Points the app at a backend that answers geocoding with no results and every other request
     * with this status and body; a null body drops the connection unanswered.
     */
    protected void brokenBackend(int code, String body) throws IOException {
        if (broken != null) {
            // A second call stops the first broken server before replacing it.
            broken.stop(0);
        }
        // Port 0 lets the system pick a free port, which is read back below for api.url.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            boolean geocode = exchange.getRequestURI().getPath().contains("geocode");
            // With a null body, String.valueOf gives text that is never sent, since no headers go
            // out below.
            byte[] bytes = (geocode ? "{\"results\":[]}" : String.valueOf(body)).getBytes(StandardCharsets.UTF_8);
            if (geocode || body != null) {
                exchange.sendResponseHeaders(geocode ? 200 : code, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            // Close runs in every case; with nothing sent first, the client sees the connection
            // drop.
            exchange.close();
        });
        broken.start();
        // Only requests made after this call reach the broken server.
        System.setProperty("api.url", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests run in the
     * background.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds, checking about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks posted to the main thread, which is where main-thread Rx
            // observers deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs callbacks posted while the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A GPS fix as the device reports it, once the location helper listens to the location manager.
     */
    protected void simulateFix(double lat, double lon) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix simulated before a listener is registered would reach no one.
        waitUntil(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Signs the seeded user in as the sign-in screen does: the token is stored and kept in memory.
     */
    protected void signIn() {
        signIn(PHONE, PASSWORD);
    }

    protected void signIn(String phone, String password) {
        SignInRequest request = new SignInRequest();
        request.setUsername(phone);
        request.setPassword(password);
        // blockingFirst makes a real request to the stub and holds the test thread until it
        // answers.
        SigninSuccess token = ApiUtils.INSTANCE.getApiService().doSignIn(request).blockingFirst().getSuccess();
        new AppPref(app).setUserToken(new Gson().toJson(token));
        AppPref.UserInfo.INSTANCE.setToken(token);
    }

    /**
     * The main screen as sign-in opens it, with the signed-in user's details.
     */
    protected CheckInActivity startMain() {
        return startMain(PHONE, PASSWORD);
    }

    protected CheckInActivity startMain(String phone, String password) {
        signIn(phone, password);
        // The profile is fetched through the authenticated service once signIn has run, and is
        // handed to the activity as JSON under userProfile.
        String profile = new Gson().toJson(ApiUtils.INSTANCE.getAuthAPIService().getUserDetails().blockingFirst());
        Intent intent = new Intent(app, CheckInActivity.class).putExtra("userProfile", profile);
        // setup drives the activity through create, start and resume before the looper is idled.
        controller = Robolectric.buildActivity(CheckInActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
