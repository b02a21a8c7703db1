/*
 * Checks the settings screens reached from the main drawer by comparing each switch or radio
 * choice in three places: the screen, the app's SharedPreferences, and what the back end returns
 * when its PHP endpoints are queried directly. Static fields on SettingsNewActivity
 * (message_value, message_value_mrp) hold the fetched message settings; tests wait on them and
 * reset them to "" before reopening, so a wait can pass only after a fresh fetch. Server lookups
 * return "?" on any failure, so idleUntil keeps polling instead of failing at once. Some tests
 * also sign the trader in on "other-phone" from outside the app to check how clearing sign-ins
 * affects each device.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrofen.tgsuite.Activity.AlertActivitySettings;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.LoginActivitySettings;
import com.belrofen.tgsuite.Activity.SettingsNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Settings, message and login settings, alerts, clear sign-in, about and help, from the drawer. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * Used both as the app's phid and in the direct server queries, so both address the same
     * device.
     */
    static final String PHONE = "settings-phone";

    /** This test's device, so the screens' requests carry a phid; it leaves no device behind. */
    @Override
    String phid() {
        return PHONE;
    }

    /** Taps the home list's row titled title and waits until the tool is the current one. */
    static void openTool(MainActivity main, String title, String app) {
        tapTool(main, title);
        // The tool switch completes asynchronously; the static aPPInitial tells when it is done.
        idleUntil(title, () -> app.equals(MainActivity.aPPInitial));
    }

    /** A tap as the user makes it: pressed while clicked. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        // Pressed is cleared again so the view is not left pressed for a later tap.
        v.setPressed(false);
    }

    /** Asks the back end stand-in directly, as a second device would. */
    static JsonObject server(String path) throws Exception {
        // A response that is not a JSON object throws, which the callers turn into "?".
        return JsonParser.parseString(get(path)).getAsJsonObject();
    }

    @Test
    public void settingsRowsOnHomeAndInTool() {
        MainActivity main = signIn("trader", "secret1");
        Activity all = drawer(main, R.id.nav_setting);
        assertEquals(SettingsNewActivity.class, all.getClass());
        // At home, Settings lists Login and Clear Sign In; inside a tool both rows are absent.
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
        // The mrp settings load after the screen opens, so their value is waited for before the
        // switch is read.
        idleUntil("mrp settings", () -> "1".equals(SettingsNewActivity.message_value_mrp));
        settings.findViewById(R.id.txt_messages).performClick();
        Activity messages = follow(settings);
        CompoundButton message = messages.findViewById(R.id.switch_message);
        assertTrue(message.isChecked());
        tap(message);
        idleUntil("mrp set", () -> "0".equals(SettingsNewActivity.message_value_mrp));
        String token = Utils.sharedPreferences.getString(Utils.USER_ID, "");
        // The server keeps each setting as a one-element array, and toString gives its JSON text,
        // ["0"].
        assertEquals("[\"0\"]", server("mrpApp/svcmrp_getsettings.php?phid=" + PHONE + "&phtok=" + token).get("alerts_messages").toString());
        assertEquals("0", messages.getSharedPreferences("notify8", 0).getString(Utils.NOTIFY_SET, ""));
        CompoundButton sound = messages.findViewById(R.id.switch1);
        assertTrue("on since sign-in", sound.isChecked());
        tap(sound);
        // The sound switch is stored in "switch_set8", a file of its own separate from the message
        // switch's "notify8".
        assertEquals("0", messages.getSharedPreferences("switch_set8", 0).getString(Utils.SWITCH_SET, ""));
        // back, and in again: the screen shows what the server holds
        SettingsNewActivity.message_value_mrp = "";
        messages.findViewById(R.id.img_left_logo).performClick();
        settings = (SettingsNewActivity) follow(messages);
        idleUntil("mrp settings again", () -> "0".equals(SettingsNewActivity.message_value_mrp));
        settings.findViewById(R.id.txt_messages).performClick();
        messages = follow(settings);
        // Both switches come back off: the message switch from the server's value, the sound
        // switch from its stored "0".
        assertEquals(false, ((CompoundButton) messages.findViewById(R.id.switch_message)).isChecked());
        assertEquals(false, ((CompoundButton) messages.findViewById(R.id.switch1)).isChecked());
        tap(messages.findViewById(R.id.switch_message));
        // The mrp message setting returns to "1", the value this test started from.
        idleUntil("mrp set back", () -> "1".equals(SettingsNewActivity.message_value_mrp));
    }

    /** The trader on the home list: Settings, once it holds the server's values, then its row. */
    static Activity fromHomeSettings(int row) {
        MainActivity main = signIn("trader", "secret1");
        // Reset before opening so the wait needs a new fetch and cannot pass on a value left by an
        // earlier test.
        SettingsNewActivity.message_value = "";
        SettingsNewActivity settings = (SettingsNewActivity) drawer(main, R.id.nav_setting);
        idleUntil("settings", () -> "1".equals(SettingsNewActivity.message_value));
        settings.findViewById(row).performClick();
        return follow(settings);
    }

    @Test
    public void homeMessageSwitchGoesToTheUsersSettings() throws Exception {
        Activity messages = fromHomeSettings(R.id.txt_messages);
        CompoundButton message = messages.findViewById(R.id.switch_message);
        assertTrue(message.isChecked());
        tap(message);
        // The home switch writes to the user's "all" settings, polled until the server shows "0".
        idleUntil("stored", () -> allSetting("trader", "alerts_messages").equals("0"));
        // At home the switch uses the "notify" file, without the numeric suffix the tool screen
        // uses.
        assertEquals("0", messages.getSharedPreferences("notify", 0).getString(Utils.NOTIFY_SET, ""));
        tap(message);
        idleUntil("stored again", () -> allSetting("trader", "alerts_messages").equals("1"));
    }

    @Test
    public void paidLoginSettingGoesToServerAndStore() throws Exception {
        Activity login = fromHomeSettings(R.id.txt_login);
        assertEquals(LoginActivitySettings.class, login.getClass());
        CompoundButton stay = login.findViewById(R.id.switch_login);
        assertTrue(stay.isChecked());
        tap(stay);
        // For a paid user the switch writes gen_settings on the server and also the LOGIN_FLAG and
        // "login" preferences.
        idleUntil("stored", () -> allSetting("trader", "gen_settings").equals("0"));
        assertEquals("0", Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, ""));
        assertEquals("0", login.getSharedPreferences("login", 0).getString(Utils.LOGIN_SET, ""));
        tap(stay);
        idleUntil("stored again", () -> allSetting("trader", "gen_settings").equals("1"));
    }

    @Test
    public void freeLoginSettingStaysLocal() throws Exception {
        MainActivity main = signInFree();
        Activity login = drawer(main, R.id.nav_login_settings);
        CompoundButton stay = login.findViewById(R.id.switch_login);
        assertTrue(stay.isChecked());
        tap(stay);
        // Running the looper for a second gives any request time to land, so the unchanged server
        // value below means none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Default true, so false proves the switch wrote the key.
        assertEquals(false, login.getSharedPreferences("set_free_login", 0).getBoolean(Utils.FREE_DASHBOARD_SWITCH_FLAG, true));
        assertEquals("1", allSetting(FREE, "gen_settings"));
    }

    /** The seed's free user. */
    static final String FREE = "free@mail.test";

    static MainActivity signInFree() throws Exception {
        return signIn(FREE, "freepw1");
    }

    /** One of the user's "all" settings on the server, or "?" when unreachable. */
    static String allSetting(String user, String key) {
        try {
            // A missing key makes get return null, and getAsString then throws, which is caught
            // and returns "?", the same as an unreachable server.
            return server("allApp/svcall_getsettings.php?phtok=" + user).get(key).getAsString();
        } catch (Exception e) {
            return "?";
        }
    }

    @Test
    public void alertsChoiceGoesToDarknetSettingsAndComesBack() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        openTool(main, "TT DarkNet", "oa");
        Activity alerts = drawer(main, R.id.nav_alerts);
        assertEquals(AlertActivitySettings.class, alerts.getClass());
        // The layout becomes visible only after the settings load, so the radio state is read
        // after that.
        idleUntil("alerts", () -> alerts.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        RadioGroup choice = alerts.findViewById(R.id.radioGroup_login_type);
        // Child indices used below: 0 is All, 2 gives mid day, 4 gives none.
        assertTrue("All, from the seed", ((RadioButton) choice.getChildAt(0)).isChecked());
        CompoundButton lock = alerts.findViewById(R.id.switch_alert);
        assertTrue(lock.isChecked());
        tap(lock);
        // The lock switch is stored only locally, in LOCK_SCREEN_FLAG, before any server check.
        assertEquals("0", Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG, ""));
        String token = Utils.sharedPreferences.getString(Utils.USER_ID, "");
        tap(choice.getChildAt(2));
        // Choice 2 sets alert_rcv and alert_dnmid, giving "1|0|0|1|0"; choice 4 clears all five,
        // and choice 0 sets alert_rcv and alert_dnall.
        idleUntil("mid day stored", () -> darknet(token).equals("1|0|0|1|0"));
        alerts.findViewById(R.id.img_left_logo).performClick();
        Activity again = drawer(main, R.id.nav_alerts);
        RadioGroup shown = again.findViewById(R.id.radioGroup_login_type);
        idleUntil("mid day shown", () -> ((RadioButton) shown.getChildAt(2)).isChecked());
        assertEquals(false, ((CompoundButton) again.findViewById(R.id.switch_alert)).isChecked());
        tap(shown.getChildAt(4));
        idleUntil("none stored", () -> darknet(token).equals("0|0|0|0|0"));
        // Choosing none also sets the local ALERT_FLAG to "0".
        assertEquals("0", Utils.sharedPreferences.getString(Utils.ALERT_FLAG, ""));
        tap(shown.getChildAt(0));
        idleUntil("all stored", () -> darknet(token).equals("1|1|0|0|0"));
    }

    /** alert_rcv|alert_dnall|alert_dnfirst|alert_dnmid|alert_dneod of the DarkNet settings on the server. */
    static String darknet(String token) {
        try {
            JsonObject o = server("oaApp/svc90_getsettings.php?phid=" + PHONE + "&phtok=" + token);
            StringBuilder out = new StringBuilder();
            for (String k : new String[]{"alert_rcv", "alert_dnall", "alert_dnfirst", "alert_dnmid", "alert_dneod"}) {
                // Reads the first element of each array, in key order, with a bar only between
                // values, so "1|1|0|0|0" lines up with the names above.
                out.append(out.length() > 0 ? "|" : "").append(o.getAsJsonArray(k).get(0).getAsString());
            }
            return out.toString();
        } catch (Exception e) {
            return "?";
        }
    }

    /** Signs the trader in on another phone, from outside the app; returns that phone's token for app. */
    static String otherPhone(String app) throws Exception {
        JsonObject o = server("allApp/svcall_loginall.php?oausername=trader&oauserpw=secret1&phid=other-phone&app2check=" + app);
        // The login response holds the new token under "app0".
        return o.getAsJsonObject("app0").get("phtok").getAsString();
    }

    static String retcode(String app, String token) {
        try {
            // The path is built from the app's initial: "oa" gives oaApp/svcoa_getsettings.php.
            return server(app + "App/svc" + app + "_getsettings.php?phid=other-phone&phtok=" + token).get("retcode").getAsString();
        } catch (Exception e) {
            return "?";
        }
    }

    /** Settings → Clear Sign In → OK. */
    static SettingsNewActivity clearSignIn(MainActivity main) {
        SettingsNewActivity settings = (SettingsNewActivity) drawer(main, R.id.nav_setting);
        settings.findViewById(R.id.txt_clear_reg).performClick();
        // The clear is only sent once the dialog's OK is tapped.
        tapDialog(R.id.btn_ok_dialog);
        return settings;
    }

    @Test
    public void clearSignInDropsOtherPhones() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        String otherDarknet = otherPhone("oa");
        clearSignIn(main);
        // Polls until the other phone's settings request answers retcode "-3".
        idleUntil("other phone dropped", () -> retcode("oa", otherDarknet).equals("-3"));
        clearDevice("other-phone");
    }

    @Test
    public void droppedSignInLeadsToLogin() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        openTool(main, "Weekly Cash Clock", "mwa");
        otherPhone("oa");
        // Clears the trader's sign-ins for every app from outside, so the app's next request finds
        // its session gone.
        server("allApp/svcall_clearreg.php?phtok=trader&phid=other-phone&app2check=all&clearreg=1");
        SettingsNewActivity settings = (SettingsNewActivity) drawer(main, R.id.nav_setting);
        // Opening Settings makes a request, which now shows the expired dialog; its OK starts
        // LoginActivity.
        idleUntil("expired", () -> dialogMessage().equals("Session expired, please sign in again"));
        Dialog expired = ShadowDialog.getLatestDialog();
        expired.findViewById(R.id.btn_ok_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        clearDevice("other-phone");
    }

    @Test
    public void aboutShowsAppOrTool() {
        MainActivity main = signIn("trader", "secret1");
        Activity about = drawer(main, R.id.nav_about);
        // At home About names the app; inside a tool it names the tool and moves the app name onto
        // the version line.
        assertEquals("About\nToms Option Tools\nVersion : 2.0.3\n", visibleTexts(about.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, about.findViewById(R.id.applogo).getVisibility());
        openTool(main, "Weekly Cash Clock", "mwa");
        about = drawer(main, R.id.nav_about);
        assertEquals("About\nWeekly Cash Clock\nToms Option Tools Version : 2.0.3\n", visibleTexts(about.getWindow().getDecorView()));
    }

    @Test
    public void helpTopicsOpenTheServersText() {
        MainActivity main = signIn("trader", "secret1");
        openTool(main, "Weekly Cash Clock", "mwa");
        Activity help = drawer(main, R.id.nav_help);
        // A paid user in a tool gets a Messages topic; the free user's list below has none.
        assertEquals("Help\nRegister\nSettings\nMessages\nUsing Weekly Cash Clock\n", visibleTexts(help.getWindow().getDecorView()));
        help.findViewById(R.id.txt_usage).performClick();
        Activity detail = follow(help);
        TextView text = detail.findViewById(R.id.txt_register);
        // The usage text is fetched from the server, so it is waited for.
        idleUntil("usage", () -> text.getText().toString().equals("Weekly Cash Clock\nBullish and bearish weekly trades ranked by ROI."));
    }

    @Test
    public void freeHelpInMorningReport() throws Exception {
        MainActivity main = signInFree();
        openTool(main, "Morning Report", "mrp");
        Activity help = drawer(main, R.id.nav_help);
        assertEquals("Help\nRegister\nSettings\nUsing Morning Report\n", visibleTexts(help.getWindow().getDecorView()));
        help.findViewById(R.id.txt_register).performClick();
        TextView text = follow(help).findViewById(R.id.txt_register);
        // Only the start is fixed, "Free account".
        idleUntil("free register", () -> text.getText().toString().startsWith("Free account"));
    }
}
