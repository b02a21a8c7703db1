package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.ForgotPasswordActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.PrivacyLinkActivity;
import com.belrofen.tgsuite.Activity.SignUpActivity;
import com.belrofen.tgsuite.Activity.SignUpSuccessActivity;
import com.belrofen.tgsuite.Activity.SignUpVerifyActivity;
import com.belrofen.tgsuite.Fragment.FragmentHome;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Start, sign-in, sign-up and password reset, from the launcher against the back end stand-in. */
public class LoginJobsTest extends AppTestBase {

    static LoginActivity openLogin() {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (LoginActivity) follow(splash);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static Activity next(Activity from) {
        idleUntil("the screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** The texts of the dialog on top, "" when none shows. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? visibleTexts(d.getWindow().getDecorView()) : "";
    }

    static void awaitDialog(String text) {
        idleUntil("a dialog with " + text, () -> dialog().contains(text));
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static LoginActivity submit(LoginActivity login, String user, String password) {
        type(login, R.id.edt_username_login, user);
        type(login, R.id.edt_password_login, password);
        click(login, R.id.btn_login);
        return login;
    }

    static MainActivity signIn(LoginActivity login, String user, String password) {
        return (MainActivity) next(submit(login, user, password));
    }

    /** Two other phones of the user are signed in; this third one signs in and meets the device limit. */
    static LoginActivity signInBlocked() throws Exception {
        signInElsewhere("i5-phone-a", "1");
        signInElsewhere("i5-phone-b", "0");
        device("i5-phone-c");
        LoginActivity login = submit(openLogin(), "trader", "secret1");
        awaitDialog("Unable to add phone");
        return login;
    }

    /** Forgot password on the login screen, for the email given. */
    static Activity forgotPassword(String email) {
        LoginActivity login = openLogin();
        click(login, R.id.txt_forgot_password);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        type(forgot, R.id.edt_email, email);
        click(forgot, R.id.btn_submit);
        return forgot;
    }

    /** Waits for the home list of tools and gives its texts. */
    static String homeList(MainActivity main) {
        idleUntil("the home list", () -> {
            if (!(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentHome)) {
                return false;
            }
            RecyclerView list = main.findViewById(R.id.recyclerview);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return visibleTexts(main.findViewById(R.id.recyclerview));
    }

    /** A request straight at the back end, as another phone of the user or the user's own settings would send it. */
    static void post(String file, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Utils.BASE_URL + "allApp/" + file).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    static void signInElsewhere(String phid, String clear) throws Exception {
        post("svcall_loginall.php", "oausername=trader&oauserpw=secret1&devtype=a&adduser=1&app2check=all&phid=" + phid + "&clearallreg=" + clear);
    }

    /** The phones these tests add leave the back end, so that the others stay one phone within the limit. */
    @After
    public void dropTestPhones() throws Exception {
        for (String phid : new String[]{"i5-phone-a", "i5-phone-b", "i5-phone-c", "i5-phone-clear"}) {
            post("svcall_cleardevice.php", "app2check=all&clearphid=1&phid=" + phid);
        }
    }

    static boolean requested(String file) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("url::") && l.msg.contains(file));
    }

    // ---- one test a job

    @Test
    public void job2PaidUserSignsInToTheHomeList() {
        String home = homeList(signIn(openLogin(), "trader", "secret1"));
        assertTrue(home, home.contains("TT DarkNet") && home.contains("Money Calendar"));
    }

    @Test
    public void job3FreeUserIsVerifiedThenSignsIn() {
        LoginActivity login = openLogin();
        String home = homeList(signIn(login, "free@mail.test", "freepw1"));
        assertNull("MainActivity is started once", shadowOf(login).getNextStartedActivity());
        assertTrue(requested("svcall_verifyfreeuser") && requested("svcall_loginall"));
        assertTrue(home, home.contains("Morning Report"));
    }

    @Test
    public void job4WrongPasswordShowsTheServersMessage() {
        LoginActivity login = submit(openLogin(), "trader", "wrong");
        awaitDialog("Invalid username or password");
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void job5DeviceLimitClearsTheOtherDevicesOnYes() throws Exception {
        LoginActivity login = signInBlocked();
        tapDialog(R.id.btn_ok_dialog);
        assertTrue(homeList((MainActivity) next(login)).contains("TT DarkNet"));
    }

    @Test
    public void job6ClearThisDeviceThenSignIn() {
        device("i5-phone-clear");
        LoginActivity login = openLogin();
        type(login, R.id.edt_username_login, "trader");
        type(login, R.id.edt_password_login, "secret1");
        click(login, R.id.ivClear);
        awaitDialog("Do you want to clear this device?");
        tapDialog(R.id.btn_ok_dialog);
        MainActivity main = (MainActivity) next(login);
        assertTrue(requested("svcall_cleardevice"));
        assertTrue(homeList(main).contains("TT DarkNet"));
    }

    @Test
    public void job7NextStartSignsInByItself() {
        homeList(signIn(openLogin(), "trader", "secret1"));
        ShadowLog.clear();
        LoginActivity again = openLogin();
        MainActivity main = (MainActivity) next(again);
        assertTrue(requested("svcall_getsettings"));
        assertTrue(homeList(main).contains("TT DarkNet"));
    }

    @Test
    public void job8ForgotPasswordFallsBackToTheFreeUserCall() {
        Activity forgot = forgotPassword("free@mail.test");
        assertEquals(LoginActivity.class, next(forgot).getClass());
        assertTrue(requested("svcall_forgotpassword") && requested("svcall_freeforgot"));
        List<String> outbox = BackendServer.startShared().outbox();
        assertTrue(outbox.get(outbox.size() - 1).startsWith("To: free@mail.test\nSubject: Your password"));
    }

    @Test
    public void job9SignUpMakesAFreeUser() {
        String email = "new" + System.nanoTime() + "@mail.test";
        LoginActivity login = openLogin();
        click(login, R.id.btn_sign_up);
        SignUpActivity signUp = (SignUpActivity) next(login);
        type(signUp, R.id.edt_email, "free@mail.test");
        click(signUp, R.id.btn_continue);
        awaitDialog("Email is already in use.");
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        tapDialog(R.id.btn_ok_dialog);
        type(signUp, R.id.edt_email, email);
        click(signUp, R.id.btn_continue);
        SignUpVerifyActivity names = (SignUpVerifyActivity) next(signUp);
        type(names, R.id.edt_first_name, "Nia");
        type(names, R.id.edt_last_name, "New");
        click(names, R.id.btn_create_accnt);
        SignUpSuccessActivity done = (SignUpSuccessActivity) next(names);
        List<String> outbox = BackendServer.startShared().outbox();
        assertTrue(outbox.get(outbox.size() - 1).startsWith("To: " + email + "\nSubject: Your free account\n\nWelcome Nia."));
        click(done, R.id.btn_login);
        String password = outbox.get(outbox.size() - 1).replaceAll("(?s).*Password: ", "");
        assertTrue(homeList(signIn((LoginActivity) next(done), email, password)).contains("Morning Report"));
    }

    @Test
    public void job10TermsLinkOpensThePrivacyPage() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_sign_up);
        Activity signUp = next(login);
        click(signUp, R.id.layout_terms);
        PrivacyLinkActivity privacy = (PrivacyLinkActivity) next(signUp);
        WebView page = privacy.findViewById(R.id.webview);
        assertEquals(System.getProperty("tgsuite.server") + "mobile/Privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void job11BackOnLoginAsksToExit() {
        LoginActivity login = openLogin();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog().contains("Are you sure you want to Exit?"));
        tapDialog(R.id.btn_cancel_dialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    // ---- the rules those jobs rest on

    @Test
    public void emptyPasswordIsRefusedOnTheScreenAndSendsNothing() {
        submit(openLogin(), "trader", "");
        awaitDialog("Enter password");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(requested("svcall_loginall"));
    }

    @Test
    public void freeUserWithAWrongPasswordStopsAtTheVerifyCall() {
        LoginActivity login = submit(openLogin(), "free@mail.test", "wrong");
        awaitDialog("Invalid password");
        assertFalse(requested("svcall_loginall"));
    }

    @Test
    public void deviceLimitCancelStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = signInBlocked();
        tapDialog(R.id.btn_cancel_dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", dialog());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void withTheLoginSettingOffTheNextStartWaitsOnTheLoginScreen() throws Exception {
        post("svcall_setsettings.php", "phtok=trader&new_gen_settings_login=0");
        try {
            homeList(signIn(openLogin(), "trader", "secret1"));
            LoginActivity again = openLogin();
            idleUntil("the login setting", () -> requested("svcall_getsettings") && ((EditText) again.findViewById(R.id.edt_username_login)).length() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(shadowOf(again).peekNextStartedActivity());
        } finally {
            post("svcall_setsettings.php", "phtok=trader&new_gen_settings_login=1");
        }
    }

    @Test
    public void freeUserNextStartSignsInWithoutTheSettingsCall() {
        homeList(signIn(openLogin(), "free@mail.test", "freepw1"));
        ShadowLog.clear();
        MainActivity main = (MainActivity) next(openLogin());
        assertFalse(requested("svcall_getsettings") || requested("svcall_verifyfreeuser"));
        assertTrue(homeList(main).contains("Morning Report"));
    }

    @Test
    public void forgotPasswordOfAPaidUserStopsAtThePaidCall() {
        Activity forgot = forgotPassword("trader@mail.test");
        assertEquals(LoginActivity.class, next(forgot).getClass());
        assertFalse(requested("svcall_freeforgot"));
        List<String> outbox = BackendServer.startShared().outbox();
        assertTrue(outbox.get(outbox.size() - 1).startsWith("To: trader@mail.test\nSubject: Your password\n\nUser name: trader"));
    }

    @Test
    public void forgotPasswordOfAnUnknownEmailShowsTheFreeCallsMessage() {
        Activity forgot = forgotPassword("nobody@mail.test");
        awaitDialog("No free account for this email");
        assertNull(shadowOf(forgot).peekNextStartedActivity());
    }
}
