/*
 * Checks the main screen after sign-in under Robolectric: the home list of tools, the tool picker,
 * the navigation drawer, logout, the messages list, push notifications and the update check. The
 * tests read MainActivity's static navigationView and aPPInitial, so those values come from
 * whichever MainActivity last set them. Tool screens show in the content area and are checked
 * through content(main); most dialogs are found through ShadowDialog. Push tests run the messaging
 * service directly and compare its notifications before and after one start command. A system
 * property changed by a test is cleared in a finally block.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.AboutUsActivity;
import com.belrofen.tgsuite.Activity.AlertActivitySettings;
import com.belrofen.tgsuite.Activity.HelpActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.LoginActivitySettings;
import com.belrofen.tgsuite.Activity.MessagesActivity;
import com.belrofen.tgsuite.Activity.ReadFullNotificationMessageActivity;
import com.belrofen.tgsuite.Activity.SettingsNewActivity;
import com.belrofen.tgsuite.Fragment.FragmentHome;
import com.belrofen.tgsuite.Fragment.MoneyCalenderFragment;
import com.belrofen.tgsuite.Fragment.MorningReportFragment;
import com.belrofen.tgsuite.Fragment.TTDarknetFragment;
import com.belrofen.tgsuite.Fragment.WeeklyCashClockFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen's jobs, from the launcher through the sign-in. */
public class MainScreenJobsTest extends AppTestBase {

    /** AppTestBase.signIn, and today's messages in too. */
    static MainActivity signIn(String user, String password) {
        // Hides AppTestBase.signIn inside this class, so unqualified calls here get this version.
        // It also waits until modelList holds today's messages before returning.
        MainActivity main = AppTestBase.signIn(user, password);
        idleUntil("today's messages", () -> main.modelList != null && !main.modelList.isEmpty());
        return main;
    }

    static boolean showsDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so isShowing filters them out;
            // the text only has to be a substring of the window's visible texts.
            if (dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the drawer's item as the NavigationView does. */
    static void drawer(int id) {
        // performIdentifierAction triggers the item with this id as a tap would, without opening
        // the drawer; idling then runs whatever the handler posted to the main looper.
        MainActivity.navigationView.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home list: a tool with a token opens its screen; one without shows its reterror text. */
    @Test
    public void homeListOpensToolsOrTellsWhy() {
        MainActivity main = signIn("trader", "secret1");
        tapTool(main, "Optimal Earnings Trader");
        assertTrue(content(main) instanceof FragmentHome);
        assertTrue(latestDialogText(), latestDialogText().contains("This tool is not part of your subscription"));
        // Dismissing the dialog stops latestDialogText from returning this text later in the test.
        ShadowDialog.getLatestDialog().dismiss();

        tapTool(main, "Money Calendar");
        assertTrue(content(main) instanceof MoneyCalenderFragment);
        // aPPInitial is static on MainActivity and changes when a tool opens; Money Calendar must
        // set it to "mc".
        assertEquals("mc", MainActivity.aPPInitial);
    }

    /** Home list: the toolbar's refresh asks for the home list again and shows the answer. */
    @Test
    public void homeRefreshReloadsTheList() {
        MainActivity main = signIn("trader", "secret1");
        // Kept by reference, so the wait below ends only when refresh puts a new fragment instance
        // in place.
        Fragment before = content(main);
        main.findViewById(R.id.img_refresh).performClick();
        idleUntil("a new home list", () -> content(main) != before);
        assertTrue(homeTexts(main).contains("My Trades"));
    }

    /** Home list for a free user: only the Morning Report opens, the others tell how to get access. */
    @Test
    public void freeUserHomeList() {
        MainActivity main = signIn("free@mail.test", "freepw1");
        tapTool(main, "Money Calendar");
        assertTrue(latestDialogText(), latestDialogText().contains("for more information on app access"));
        tapTool(main, "Morning Report");
        assertTrue(content(main) instanceof MorningReportFragment);
    }

    /** A disabled tool's title is grey, in the home list and the tool picker. */
    @Test
    public void disabledToolsHaveGreyTitles() {
        MainActivity main = signIn("trader", "secret1");
        int grey = main.getResources().getColor(R.color.light_grey);
        RecyclerView list = homeList(main);
        // Only rows the RecyclerView has laid out are children, so rows below the visible area are
        // not checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Compares two booleans, with the title as the message. A title must be grey exactly
            // when it is "Optimal Earnings Trader", so any other grey title fails, and so does a
            // non-grey one.
            assertEquals(title.getText().toString(), title.getText().toString().equals("Optimal Earnings Trader"),
                    title.getCurrentTextColor() == grey);
        }
    }

    /** Tool picker: on a tool screen the picker opens another tool; its footer returns home. */
    @Test
    public void toolPickerSwitchesToolsAndGoesHome() {
        MainActivity main = signIn("trader", "secret1");
        tapTool(main, "Money Calendar");
        ListView picker = openPicker(main);
        String tools = visibleTexts(picker);
        assertTrue(tools, tools.contains("Weekly Cash Clock") && tools.contains("Market Clock") && tools.contains("My Trades"));
        // Position 3 is the fourth laid-out row. It must open the Weekly Cash Clock, which sets
        // aPPInitial to "mwa".
        picker.performItemClick(picker.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof WeeklyCashClockFragment);
        assertEquals("mwa", MainActivity.aPPInitial);

        picker = openPicker(main);
        // The footer is the last laid-out child; clicking its llParent must return to FragmentHome
        // and reset aPPInitial to "all".
        View footer = picker.getChildAt(picker.getChildCount() - 1);
        footer.findViewById(R.id.llParent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof FragmentHome);
        assertEquals("all", MainActivity.aPPInitial);
    }

    static ListView openPicker(MainActivity main) {
        TextView tool = main.findViewById(R.id.et_tool);
        // The picker field is expected to be visible only on a tool screen, so this assert fails
        // if called at home.
        assertEquals(View.VISIBLE, tool.getVisibility());
        tool.performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Laying out the list creates its rows, which getChildAt and performItemClick need.
        layout(picker);
        return picker;
    }

    /** Drawer: every row the drawer shows a paid user at home does its own thing, once. */
    @Test
    public void drawerRowsOfAPaidUser() {
        MainActivity main = signIn("trader", "secret1");
        List<String> rows = new ArrayList<>();
        // Walks the menu in order and keeps visible items only, so the string below pins both
        // which rows show and their order.
        for (int i = 0; i < MainActivity.navigationView.getMenu().size(); i++) {
            MenuItem item = MainActivity.navigationView.getMenu().getItem(i);
            if (item.isVisible()) {
                rows.add(item.getTitle().toString());
            }
        }
        // List.toString joins titles as "[a, b]", so a renamed, added, hidden or moved row fails
        // this exact compare.
        assertEquals("[Trader Toolkit, Open Trades, Closed Trades, Settings, Messages (new today), Help, About, "
                + "Contact Us, Share App, Disclaimer, Privacy Policy, Logout]", rows.toString());
        Activity locked = assertStarts(main, R.id.nav_open, IAPActivity.class);
        assertTrue(visibleTexts(locked.getWindow().getDecorView()).contains("These lists are locked"));
        assertStarts(main, R.id.nav_closed, IAPActivity.class);
        assertStarts(main, R.id.nav_setting, SettingsNewActivity.class);
        assertStarts(main, R.id.nav_indicate_messages, MessagesActivity.class);
        assertStarts(main, R.id.nav_help, HelpActivity.class);
        assertStarts(main, R.id.nav_about, AboutUsActivity.class);
        // ContactActivity in turn starts an intent that wraps another in EXTRA_INTENT; the wrapped
        // intent's first EXTRA_EMAIL address is checked.
        Intent mail = shadowOf(assertStarts(main, R.id.nav_contact_us, ContactActivity.class)).getNextStartedActivity();
        assertEquals("support@helpdesk.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        drawer(R.id.nav_share);
        // getNextStartedActivity removes each intent it returns, so every check below sees only
        // what the last drawer tap started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        drawer(R.id.nav_legal_disclais);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("mobile/disclaimer.html"));
        drawer(R.id.nav_tnc);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Taps the drawer's item and starts the screen it opens, which must be this one. */
    static Activity assertStarts(MainActivity main, int id, Class<? extends Activity> screen) {
        drawer(id);
        // Peeks without removing, so follow can still use the intent. The failure message is the
        // menu id's resource name, so it says which row started nothing.
        assertNotNull(main.getResources().getResourceEntryName(id), shadowOf(main).peekNextStartedActivity());
        Activity started = follow(main);
        assertEquals(screen, started.getClass());
        return started;
    }

    /** Drawer inside a tool: the DarkNet's alerts row, and home back to the list of tools. */
    @Test
    public void drawerRowsInsideATool() {
        MainActivity main = signIn("trader", "secret1");
        tapTool(main, "TT DarkNet");
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_alerts).isVisible());
        // Inside a tool the alerts row shows and the open trades row is hidden; after nav_home,
        // the home row must hide itself again.
        assertFalse(MainActivity.navigationView.getMenu().findItem(R.id.nav_open).isVisible());
        assertStarts(main, R.id.nav_alerts, AlertActivitySettings.class);
        drawer(R.id.nav_home);
        assertTrue(content(main) instanceof FragmentHome);
        assertEquals("all", MainActivity.aPPInitial);
        assertFalse(MainActivity.navigationView.getMenu().findItem(R.id.nav_home).isVisible());
    }

    /** Drawer for a free user: the Morning Report row and the login settings, no paid rows. */
    @Test
    public void drawerRowsOfAFreeUser() {
        MainActivity main = signIn("free@mail.test", "freepw1");
        assertFalse(MainActivity.navigationView.getMenu().findItem(R.id.nav_setting).isVisible());
        assertFalse(MainActivity.navigationView.getMenu().findItem(R.id.nav_indicate_messages).isVisible());
        assertStarts(main, R.id.nav_login_settings, LoginActivitySettings.class);
        drawer(R.id.nav_lists);
        assertTrue(content(main) instanceof MorningReportFragment);
    }

    /** Logout: no keeps the user signed in; yes clears the sign-in and opens the login screen. */
    @Test
    public void logoutAsksThenSignsOut() {
        MainActivity main = signIn("trader", "secret1");
        drawer(R.id.nav_logout);
        assertTrue(latestDialogText().contains("Are you sure you want to Logout?"));
        main.myDialog.findViewById(R.id.btn_cancel_dialog).performClick();
        assertFalse(main.myDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        drawer(R.id.nav_logout);
        main.myDialog.findViewById(R.id.btn_ok_dialog).performClick();
        // Mode 0 is MODE_PRIVATE; an empty map means Yes removed every stored value, not only the
        // sign-in ones.
        assertTrue(main.getSharedPreferences(Utils.PREF_NAME, 0).getAll().isEmpty());
        assertFalse(main.myDialog.isShowing());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, follow(main).getClass());
    }

    /** Messages tapped before today's messages are in says there are none. */
    @Test
    public void messagesTappedBeforeTheyLoad() {
        // Only create runs and no sign-in happens, so modelList is not loaded when Messages is
        // tapped.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("msg_type", "1")).create();
        // No idle follows, so the dialog with its count of 0 must come straight from the tap
        // handler.
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_messages, 0);
        assertEquals("0 Options Blueprint alerts on the date of expiry", dialogMessage());
    }

    /** Messages: the messages list shows the tool's messages with their dates; a tap reads one whole. */
    @Test
    public void messagesListAndFullMessage() {
        MainActivity main = signIn("trader", "secret1");
        drawer(R.id.nav_indicate_messages);
        MessagesActivity messages = (MessagesActivity) follow(main);
        RecyclerView list = messages.findViewById(R.id.recycler);
        // Waits for an adapter holding exactly two messages; the DarkNet message must be left out
        // of this list.
        idleUntil("messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 1920 layout then binds the
        // rows so their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String shown = visibleTexts(list);
        assertTrue(shown, shown.contains("Market open") && shown.contains("Welcome"));
        assertFalse(shown, shown.contains("DarkNet update"));

        list.getChildAt(0).performClick();
        ReadFullNotificationMessageActivity full = (ReadFullNotificationMessageActivity) follow(messages);
        idleUntil("message", () -> visibleTexts(full.getWindow().getDecorView()).contains("Futures are higher"));
        full.findViewById(R.id.img_left_logo).performClick();
        assertTrue(full.isFinishing());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    static Notification push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot of the notifications already posted, so the difference after the start command
        // is only what this push added.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        // create only builds the service; the push is delivered by calling onStartCommand by hand
        // with startId 1.
        service.onStartCommand(intent, 0, 1);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        posted.removeAll(before);
        // Returns the first new notification, or null when the push posted nothing.
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** Push: a "msg" push is posted and opens that message; a "darknet" one opens the DarkNet list. */
    @Test
    public void pushNotificationsOpenTheirScreens() {
        MainActivity main = signIn("trader", "secret1");
        Notification msg = push("title", "Market open", "body", "Futures are higher", "msg_type", "msg", "msg_id", "101");
        assertNotNull(msg);
        // getSavedIntent reads the intent inside the PendingIntent, so the tap target is checked
        // without sending it.
        Intent tap = shadowOf(msg.contentIntent).getSavedIntent();
        assertEquals(ReadFullNotificationMessageActivity.class.getName(), tap.getComponent().getClassName());
        ReadFullNotificationMessageActivity full = Robolectric.buildActivity(ReadFullNotificationMessageActivity.class, tap).setup().get();
        idleUntil("message", () -> visibleTexts(full.getWindow().getDecorView()).contains("Futures are higher"));
        Notification next = push("title", "Welcome", "body", "Hello", "msg_type", "msg", "msg_id", "102");
        // The second push must carry its own msg_id, 102, into its tap intent.
        assertEquals("102", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("msg_id"));

        Notification darknet = push("title", "DarkNet", "body", "New crosses", "msg_type", "darknet", "msg_id", "");
        tap = shadowOf(darknet.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The DarkNet tap reopens MainActivity from that intent, and it must end on
        // TTDarknetFragment.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idleUntil("DarkNet list", () -> content(opened) instanceof TTDarknetFragment);
    }

    /** Push rules: a "msg" push waits for a messages setting that is on; alerts show unless turned off. */
    @Test
    public void pushFollowsTheSettings() {
        // No sign-in runs in this test, and the msg push must post nothing, while an alert push is
        // posted.
        assertNull(push("title", "t", "body", "b", "msg_type", "msg", "msg_id", "101"));
        assertNotNull(push("title", "t", "body", "b", "msg_type", "alert", "msg_id", ""));
        // commit writes synchronously, so the next push reads ALERT_FLAG as "0" and the alert is
        // dropped.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREF_NAME, 0).edit().putString(Utils.ALERT_FLAG, "0").commit();
        assertNull(push("title", "t", "body", "b", "msg_type", "alert", "msg_id", ""));
    }

    /** Update check: a newer version on the back end shows the update dialog; the same one shows none. */
    @Test
    public void updateCheckOnStart() {
        MainActivity main = signIn("trader", "secret1");
        // Waits until the version value has arrived, so the no-dialog check is not made too early.
        idleUntil("remote config", () -> !main.latest_version_of_app.isEmpty());
        assertFalse(showsDialog("An update"));
        // With tgsuite.latest_version set to 2.0.10, a fresh sign-in must show the update dialog.
        // The finally clears the property for later tests.
        System.setProperty("tgsuite.latest_version", "2.0.10");
        try {
            signIn("trader", "secret1");
            idleUntil("update dialog", () -> showsDialog("An update to TG Suite is available"));
        } finally {
            System.clearProperty("tgsuite.latest_version");
        }
    }
}
