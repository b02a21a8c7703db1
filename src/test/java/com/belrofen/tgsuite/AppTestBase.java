package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Fragment.FragmentHome;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the back end stand-in, which starts once per run on a
 * free loopback port; the system property tgsuite.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        BackendServer.startShared();
    }

    /** A new process starts on the home list ("all"); Robolectric keeps the app's statics between tests. */
    @Before
    public void freshProcess() {
        MainActivity.aPPInitial = "all";
    }

    /** The ANDROID_ID (phid) this class's tests run as, or null: Robolectric's, none. */
    String phid() {
        return null;
    }

    /** Before each test: the class's device. */
    @Before
    public void deviceOn() {
        if (phid() != null) device(phid());
    }

    /** After each test: the class's device leaves the back end, which frees its slot and ends its tokens. */
    @After
    public void deviceOff() throws Exception {
        if (phid() != null) clearDevice(phid());
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a step, until the condition holds, while the
     * app's requests run on their own threads.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the launcher starts: the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrofen.tgsuite");
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    static Activity start(Intent intent) {
        return Robolectric.buildActivity(startedClass(intent), intent).setup().get();
    }

    /** Follows the activity's next started intent, as the system would, and returns the new one. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from.getClass().getSimpleName(), next != null);
        return start(next);
    }

    /** Picks a drawer item and follows to the screen it starts. */
    static Activity drawer(MainActivity main, int item) {
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        return follow(main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> startedClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews (buttons and fields included), one a line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : (text.getHint() != null ? "[" + text.getHint() + "]" : "");
            if (!shown.isEmpty()) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The login screen, as the launcher opens it after the splash. */
    static LoginActivity openLogin() {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (LoginActivity) follow(splash);
    }

    /** Waits until from starts the next screen, and follows to it. */
    static Activity next(Activity from) {
        idleUntil("the screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** Types user and password on the login screen and taps Sign In. */
    static LoginActivity submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_username_login)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in on the login screen; returns MainActivity once its home list shows. */
    static MainActivity signIn(LoginActivity login, String user, String password) {
        MainActivity main = (MainActivity) next(submit(login, user, password));
        homeTexts(main);
        return main;
    }

    /** Launcher → splash → login → signs in → MainActivity with its home list. */
    static MainActivity signIn(String user, String password) {
        return signIn(openLogin(), user, password);
    }

    /** The fragment the main screen shows. */
    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The home list of tools, laid out. */
    static RecyclerView homeList(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        if (list != null) {
            layout(list);
        }
        return list;
    }

    /** Waits for the home list of tools and gives its texts. */
    static String homeTexts(MainActivity main) {
        idleUntil("the home list", () -> content(main) instanceof FragmentHome && homeList(main).getChildCount() > 0);
        return visibleTexts(homeList(main));
    }

    /** Taps the home list's row with this title. */
    static void tapTool(MainActivity main, String title) {
        RecyclerView list = homeList(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /** Taps the home list's row titled title and waits for the tool's fragment. */
    static Fragment open(MainActivity main, String title, Class<?> fragment) {
        tapTool(main, title);
        return shown(main, fragment);
    }

    /** Waits until the main screen shows a fragment of this class, and gives it. */
    static Fragment shown(MainActivity main, Class<?> fragment) {
        idleUntil(fragment.getSimpleName(), () -> fragment.isInstance(content(main)));
        return content(main);
    }

    /** Lays the view out 1080 wide and 4000 high. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The rows the RecyclerView under root shows. */
    static String rows(View root, int recycler) {
        return rows((RecyclerView) root.findViewById(recycler));
    }

    /** The rows a RecyclerView shows, each row's texts joined by "|", one a line; "" while it shows none. */
    static String rows(RecyclerView list) {
        if (list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return "";
        layout(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(visibleTexts(list.getChildAt(i)).trim().replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    /** Waits until the list shows these rows. */
    static void waitRows(View root, int recycler, String expected) {
        idleUntil(expected, () -> rows(root, recycler).equals(expected));
    }

    /** The first TextView under root that shows this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = findText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Today plus days as the lists show it (MM-dd; the stand-in dates its rows from today). */
    static String md(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    /** The texts of the dialog on top, "" when none shows. */
    static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? visibleTexts(d.getWindow().getDecorView()) : "";
    }

    /** Waits for a dialog that shows this text. */
    static void awaitDialog(String text) {
        idleUntil("a dialog with " + text, () -> latestDialogText().contains(text));
    }

    /** The message of the latest dialog made by Utils.showMessageOK, or "". */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.msg);
        return msg == null || !d.isShowing() ? "" : msg.getText().toString();
    }

    /** Taps the latest dialog's button. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Sets ANDROID_ID: the app then runs as this device (Robolectric's is null, and Retrofit refuses a null phid). */
    static void device(String phid) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, phid);
    }

    /** Drops the device's registration and its tokens on the back end, as the app's cleardevice call does. */
    static void clearDevice(String phid) throws Exception {
        post("allApp/svcall_cleardevice.php", "phid=" + phid);
    }

    /** A form posted straight at the back end (path below cgibin/), as another phone or the user's settings would send it. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Utils.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** A GET straight at the back end (path below cgibin/); gives the reply. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(Utils.BASE_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
