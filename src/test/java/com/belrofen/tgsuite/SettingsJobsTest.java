package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.MessageNewActivitySettings;
import com.belrofen.tgsuite.Activity.SettingsNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/** Settings, message and login settings, alerts, clear sign-in, about and help, from the drawer. */
public class SettingsJobsTest extends AppTestBase {

    static final String PHONE = "settings-phone";

    /** This test's device, so the screens' requests carry a phid; it leaves no device behind. */
    @Before
    public void phone() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, PHONE);
    }

    @After
    public void dropPhone() throws Exception {
        server("allApp/svcall_cleardevice.php?phid=" + PHONE);
    }

    /** Launcher → login → the home list; returns MainActivity. */
    static MainActivity signIn(String user, String password) {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = follow(splash);
        ((EditText) login.findViewById(R.id.edt_username_login)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) follow(login);
        idleUntil("home list", () -> homeList(main) != null && homeList(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView homeList(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    /** Taps the home list's row titled title and waits until the tool is the current one. */
    static void openTool(MainActivity main, String title, String app) {
        RecyclerView list = homeList(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        idleUntil(title, () -> app.equals(MainActivity.aPPInitial));
    }

    /** Picks a drawer item and follows to the screen it starts. */
    static Activity drawer(MainActivity main, int item) {
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        return follow(main);
    }

    /** A tap as the user makes it: pressed while clicked. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** The message of the latest dialog made by Utils.showMessageOK, or "". */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.msg);
        return msg == null || !d.isShowing() ? "" : msg.getText().toString();
    }

    /** Asks the back end stand-in directly, as a second device would. */
    static JsonObject server(String path) throws Exception {
        try (InputStream in = new URL(BackendServer.startShared().url() + "cgibin/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void settingsRowsOnHomeAndInTool() {
        MainActivity main = signIn("trader", "secret1");
        Activity all = drawer(main, R.id.nav_setting);
        assertEquals(SettingsNewActivity.class, all.getClass());
        assertEquals("Settings\nAlerts\nMessages\nLogin\nClear Sign In\nAbout\n", visibleTexts(all.getWindow().getDecorView()));
        openTool(main, "Weekly Cash Clock", "mwa");
        Activity tool = drawer(main, R.id.nav_setting);
        assertEquals("Settings\nAlerts\nMessages\nAbout\n", visibleTexts(tool.getWindow().getDecorView()));
    }

    @Test
    public void messageSwitchGoesToToolEndpointAndComesBack() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        openTool(main, "Morning Report", "mrp");
        SettingsNewActivity settings = (SettingsNewActivity) drawer(main, R.id.nav_setting);
        idleUntil("mrp settings", () -> "1".equals(SettingsNewActivity.message_value_mrp));
        settings.findViewById(R.id.txt_messages).performClick();
        Activity messages = follow(settings);
        CompoundButton message = messages.findViewById(R.id.switch_message);
        assertTrue(message.isChecked());
        tap(message);
        idleUntil("mrp set", () -> "0".equals(SettingsNewActivity.message_value_mrp));
        String token = Utils.sharedPreferences.getString(Utils.USER_ID, "");
        assertEquals("[\"0\"]", server("mrpApp/svcmrp_getsettings.php?phid=" + PHONE + "&phtok=" + token).get("alerts_messages").toString());
        assertEquals("0", messages.getSharedPreferences("notify8", 0).getString(Utils.NOTIFY_SET, ""));
        CompoundButton sound = messages.findViewById(R.id.switch1);
        assertTrue("on since sign-in", sound.isChecked());
        tap(sound);
        assertEquals("0", messages.getSharedPreferences("switch_set8", 0).getString(Utils.SWITCH_SET, ""));
        // back, and in again: the screen shows what the server holds
        SettingsNewActivity.message_value_mrp = "";
        messages.findViewById(R.id.img_left_logo).performClick();
        settings = (SettingsNewActivity) follow(messages);
        idleUntil("mrp settings again", () -> "0".equals(SettingsNewActivity.message_value_mrp));
        settings.findViewById(R.id.txt_messages).performClick();
        messages = follow(settings);
        assertEquals(false, ((CompoundButton) messages.findViewById(R.id.switch_message)).isChecked());
        assertEquals(false, ((CompoundButton) messages.findViewById(R.id.switch1)).isChecked());
        tap(messages.findViewById(R.id.switch_message));
        idleUntil("mrp set back", () -> "1".equals(SettingsNewActivity.message_value_mrp));
    }
}
