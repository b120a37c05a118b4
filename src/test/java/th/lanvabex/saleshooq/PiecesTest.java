/*
 * Robolectric tests of individual UI and utility classes, each run against a plain
 * AppCompatActivity built fresh before every test. Host is a test activity that implements both
 * the competitor form listener and the SaveDialog listener and records each callback as a string
 * in entries, so tests can assert on the exact sequence of calls. The helpers show a framework
 * DialogFragment and advance the main looper by a second so that dialog creation and delayed work
 * complete. Each test covers one piece on its own: the save and contact dialogs, the competitor
 * form, two list adapters, the welcome pager, badge drawing, the snackbar behavior, connectivity
 * checks and the event handler thread.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lanvabex.contacts.Contact;
import com.app.lanvabex.model.GroupMember;
import com.app.lanvabex.ui.activity.AddCompitorFragment;
import com.app.lanvabex.ui.activity.CommonAdapter;
import com.app.lanvabex.ui.activity.SelectContactDialog;
import com.app.lanvabex.util.MoveUp;
import com.app.lanvabex.util.Utils;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import briribex.util.ConnectionUtil;
import briribex.util.LanvabexHandlerThread;
import ui.WelcomePagerAdapter;
import ui.activity.SaveDialog;
import ui.adapter.GroupUserRecyclerViewAdapter;
import ui.adapter.RecyclerViewAdapter;
import ui.fragments.UpperFragment;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
    private AppCompatActivity activity;

    /**
     * Must be a public static nested class with the implicit no-argument constructor so the
     * framework can instantiate it, including on recreate.
     */
    public static class Host extends AppCompatActivity
            implements AddCompitorFragment.OnFragmentInteractionListener, SaveDialog.IDialogClickListener {
        final List<String> entries = new ArrayList<>();

        @Override
        public void onFragmentInteraction(String name, String wsp, String rsp) {
            entries.add(name + "/" + wsp + "/" + rsp);
        }

        @Override
        public boolean onClickOk(String key) {
            // ArrayList.add always returns true, so this callback always reports true.
            return entries.add("ok " + key);
        }

        @Override
        public boolean onCancelClick() {
            return entries.add("cancel");
        }
    }

    @Before
    public void host() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        // idleFor also advances the clock, so tasks posted with delays of up to one second run
        // too, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * These are framework android.app.DialogFragment instances, so they need the framework
     * fragment manager, not the support one. getDialog is read after idling, once the dialog has
     * been created.
     */
    private Dialog show(android.app.DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "d");
        idle();
        return dialog.getDialog();
    }

    @Test
    public void saveDialogOkNeedsANameAndCancelReports() {
        List<String> calls = new ArrayList<>();
        SaveDialog.IDialogClickListener listener = new SaveDialog.IDialogClickListener() {
            public boolean onClickOk(String key) {
                return calls.add("ok " + key);
            }

            public boolean onCancelClick() {
                return calls.add("cancel");
            }
        };
        Dialog d = show(new SaveDialog(activity, listener));
        Button ok = d.findViewById(R.id.btnOk);
        EditText name = d.findViewById(R.id.location_name);
        // Whether OK is enabled follows the name text: disabled when empty, enabled once text is
        // typed, and disabled again when the text is cleared.
        assertFalse(ok.isEnabled());
        name.setText("Home");
        assertTrue(ok.isEnabled());
        name.setText("");
        assertFalse(ok.isEnabled());
        name.setText("Home");
        ok.performClick();
        assertFalse(d.isShowing());

        SaveDialog prefilled = new SaveDialog(activity, listener);
        // setInfo before showing pre-fills the dialog, so OK starts enabled and the size text is
        // visible.
        prefilled.setInfo("2 MB", "Office");
        d = show(prefilled);
        assertTrue(d.findViewById(R.id.btnOk).isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(R.id.size_text).getVisibility());
        d.findViewById(R.id.btnCancel).performClick();
        // Exactly two callbacks in order: the OK from the first dialog and the cancel from the
        // second.
        assertEquals(List.of("ok Home", "cancel"), calls);
    }

    @Test
    public void dialogsComeBackWhenTheHostIsRecreated() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        new SaveDialog(host, host).show(host.getFragmentManager(), "save");
        new SelectContactDialog(host, List.of(new Contact("1", "Ann")), list -> { }).show(host.getFragmentManager(), "contacts");
        idle();
        // recreate destroys the activity and builds a new Host. The framework manager restores
        // both dialog fragments under their tags. The restored SaveDialog reports to the new host,
        // whose entries start empty, so only the later OK is recorded.
        host = controller.recreate().get();
        idle();
        assertTrue(((android.app.DialogFragment) host.getFragmentManager().findFragmentByTag("contacts")).getDialog().isShowing());
        Dialog save = ((SaveDialog) host.getFragmentManager().findFragmentByTag("save")).getDialog();
        ((EditText) save.findViewById(R.id.location_name)).setText("Home");
        save.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("ok Home"), host.entries);
    }

    @Test
    public void selectContactDialogHandsOverTappedRowsInListOrder() {
        List<String> picked = new ArrayList<>();
        List<Contact> contacts = List.of(new Contact("1", "Ann"), new Contact("2", "Ben"), new Contact("3", "Cat"));
        Dialog d = show(new SelectContactDialog(activity, contacts, list -> list.forEach(c -> picked.add(c.getName()))));
        ListView list = d.findViewById(R.id.contactList);
        // Row 1 is tapped twice, which deselects it, leaving rows 2 and 0 selected. The callback
        // gets them in list order (0 then 2), not in tap order.
        for (int row : new int[] {2, 1, 0, 1}) {
            shadowOf(list).performItemClick(row);
        }
        d.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("Ann", "Cat"), picked);
        assertFalse(d.isShowing());
    }

    @Test
    public void addCompetitorRefusesEmptyFieldsInOrderAndReportsAFullEntry() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddCompitorFragment form = new AddCompitorFragment();
        // Adding to the back stack lets the form remove itself when finalized. The later asserts
        // show it is no longer added while the host activity keeps running.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        View v = form.requireView();
        int[] fields = {R.id.txtName, R.id.txtWSP, R.id.txtRSP};
        String[] values = {"Acme", "12.5", "15"};
        String[] refusals = {"Name is mandatory", "WSP is mandatory", "RSP is mandatory"};
        // Each round taps finalize while field i is still empty. It expects that field's toast and
        // focus on that field, then fills it, so the checks must run name, WSP, RSP in that order.
        for (int i = 0; i < 3; i++) {
            v.findViewById(R.id.btnFinalize).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            assertTrue(v.findViewById(fields[i]).hasFocus());
            ((EditText) v.findViewById(fields[i])).setText(values[i]);
        }
        v.findViewById(R.id.btnFinalize).performClick();
        // The values arrive as the typed strings, joined by Host as name/wsp/rsp.
        assertEquals(List.of("Acme/12.5/15"), host.entries);
        assertEquals("", ((EditText) v.findViewById(R.id.txtName)).getText().toString());
        assertFalse(form.isAdded());
        assertFalse(host.isFinishing());
    }

    @Test
    public void upperFragmentShowsAtMostTwentyMembersAndReportsATappedRow() {
        UpperFragment upper = new UpperFragment();
        // The context is set before the fragment is committed.
        upper.setContext(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, upper).commitNow();
        List<GroupMember> tapped = new ArrayList<>();
        upper.setGetDirectionListener(tapped::add);
        List<GroupMember> members = new ArrayList<>();
        // 25 members are created and the adapter caps at 20. Member 1's contact number gets the
        // "Phone: " prefix in its second text line.
        for (int i = 0; i < 25; i++) {
            GroupMember m = new GroupMember();
            m.setName("Member " + i);
            m.setContactNo("081000000" + i);
            members.add(m);
        }
        upper.updateDataSet(members);
        idle();
        RecyclerView list = upper.requireView().findViewById(R.id.my_recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(list.getItemDecorationAt(0) instanceof ui.util.DividerItemDecoration);
        View row = list.getChildAt(1);
        assertEquals("Member 1", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("Phone: 0810000001", ((TextView) row.findViewById(R.id.text2)).getText().toString());
        row.performClick();
        // The listener receives the same GroupMember object that was passed in, not a copy with
        // equal fields.
        assertEquals(List.of(members.get(1)), tapped);

        GroupMember first = new GroupMember();
        first.setName("New member");
        ((RecyclerViewAdapter) list.getAdapter()).addItem(first, 0);
        list.scrollToPosition(0);
        idle();
        for (int position = 0; position < 2; position++) {
            View shown = list.getLayoutManager().findViewByPosition(position);
            assertEquals(position == 0 ? "New member" : "Member 0", ((TextView) shown.findViewById(R.id.text1)).getText().toString());
        }
    }

    @Test
    public void aGroupRowWithoutAFixStillReachesItsOwnMember() {
        GroupMember located = new GroupMember();
        located.setName("Somchai");
        located.setContactNo("0812345678");
        located.setLat("13.7291");
        located.setLong("100.5340");
        // This member has no latitude or longitude.
        GroupMember unlocated = new GroupMember();
        unlocated.setName("Prasert");
        unlocated.setContactNo("0898765432");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        GroupUserRecyclerViewAdapter adapter = new GroupUserRecyclerViewAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.updateDataSet(List.of(located, unlocated));
        idle();
        // Only a tel DIAL handler is registered, so a navigation intent has nothing to resolve to.
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        View row = list.getChildAt(1);
        assertEquals("Address unavailable", ((TextView) row.findViewById(R.id.textView10)).getText().toString());
        row.findViewById(R.id.imageButton2).performClick();
        assertEquals("tel:0898765432", shadowOf(activity).getNextStartedActivity().getDataString());
        row.findViewById(R.id.imageButton8).performClick();
        // For the member without a fix, the navigation button starts no activity, while dialing
        // still uses that row's own number.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void welcomePagerAndCommonAdapterBuildTheirRows() {
        // Devices accept an "@type/name" resource name; Robolectric's resource table needs the "@" dropped.
        Resources base = activity.getResources();
        // Built from the same assets, display metrics and configuration, so only identifier lookup
        // differs, and the ContextThemeWrapper hands these resources to the pager adapter.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return super.getIdentifier(name.replaceFirst("^@", ""), type, pkg);
            }
        };
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new WelcomePagerAdapter(context,
                new int[] {R.layout.rv_item, R.layout.rv_item, R.layout.help_tutorial_page}));
        // Jumping straight to page 2 without animation makes the pager instantiate the tutorial
        // page. The idle step lays it out so its image can be checked against page_2_foreground.
        pager.setCurrentItem(2, false);
        idle();
        ImageView image = pager.findViewById(R.id.fragment_help_tutorial_imageview);
        assertEquals(R.drawable.page_2_foreground, shadowOf(image.getDrawable()).getCreatedFromResId());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CommonAdapter(activity));
        activity.setContentView(list);
        // Scrolling to the last of the 100 items makes its row laid out, so findViewByPosition(99)
        // does not return null.
        list.scrollToPosition(99);
        idle();
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("Item", ((TextView) list.getLayoutManager().findViewByPosition(99)).getText().toString());
    }

    /**
     * Renders into a fixed 48 by 48 ARGB bitmap so two drawings can be compared pixel for pixel
     * with sameAs.
     */
    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void badgeDrawsACountOverTheIconAndNoneForZero() {
        LayerDrawable icon = (LayerDrawable) activity.getDrawable(R.drawable.badge_icon);
        Bitmap plain = draw(icon);
        // A count of 7 changes the drawn pixels. A count of 0 keeps the same badge layer object
        // yet draws exactly like the untouched icon.
        Utils.setBadgeCount(activity, icon, 7);
        Drawable badge = icon.findDrawableByLayerId(R.id.ic_badge);
        assertFalse(plain.sameAs(draw(icon)));
        Utils.setBadgeCount(activity, icon, 0);
        assertSame(badge, icon.findDrawableByLayerId(R.id.ic_badge));
        assertTrue(plain.sameAs(draw(icon)));
    }

    @Test
    public void moveUpLiftsTheChildWhileASnackbarShows() {
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View child = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 100);
        // The MoveUp behavior is attached through the child's CoordinatorLayout params.
        params.setBehavior(new MoveUp());
        parent.addView(child, params);
        activity.setContentView(parent);
        Snackbar bar = Snackbar.make(parent, "Saved", Snackbar.LENGTH_INDEFINITE);
        bar.show();
        idle();
        // A positive height keeps the next check from passing trivially at zero. The child must be
        // lifted by the snackbar's full height, within 0.5, and return to 0 after dismissal.
        assertTrue(bar.getView().getHeight() > 0);
        assertEquals(-bar.getView().getHeight(), child.getTranslationY(), 0.5);
        bar.dismiss();
        idle();
        assertEquals(0, child.getTranslationY(), 0.5);
    }

    @Test
    public void isConnectedWithMobileOrConnectedWifiOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // With Wi-Fi off, only the active network decides: a connected mobile network gives true
        // and no network gives false. With Wi-Fi on and a completed supplicant state, the result
        // is true even though the active network is still null.
        wifi.setWifiEnabled(false);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectionUtil.isConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ConnectionUtil.isConnected(app));
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 2}));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        assertTrue(ConnectionUtil.isConnected(app));
    }

    @Test
    public void handlerThreadDeliversEventsOnItsThreadUntilShutdown() throws Exception {
        List<String> received = new ArrayList<>();
        CountDownLatch delivered = new CountDownLatch(1);
        LanvabexHandlerThread thread = new LanvabexHandlerThread("fsm") {
            @Override
            protected void onEvent(AbstractEvent event) {
                // The suffix is added only when the event runs on the handler thread itself, which
                // the assertion requires. The latch signals delivery to the test thread.
                received.add(event.getName() + (Thread.currentThread() == this ? " on thread" : ""));
                delivered.countDown();
            }
        };
        thread.start();
        // AbstractEvent is an inner class of the thread, so it is created through thread.new with
        // an empty subclass body.
        assertTrue(thread.postEvent(thread.new AbstractEvent("ping") {}));
        // Delivery happens on another thread, so the test waits up to five seconds. A successful
        // await also makes the list write visible before received is read.
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("ping on thread"), received);
        thread.shutdown();
        // After shutdown, postEvent returns false.
        assertFalse(thread.postEvent(thread.new AbstractEvent("late") {}));
    }
}
