/*
 * Drives the login-side screens under Robolectric: each test opens the login screen, types into
 * fields, clicks views and follows each screen that starts, while the app talks to a local back
 * end. A test passes or fails on three things: the next screen's class and texts, the dialog
 * texts, and which back-end calls appear in the log through requested. The tests share back-end
 * state. Phones added for the device limit are removed after every test, and a changed login
 * setting is restored in a finally block. The static helpers here sit on the sign-in and dialog
 * helpers of AppTestBase.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrofen.tgsuite.Activity.ForgotPasswordActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.PrivacyLinkActivity;
import com.belrofen.tgsuite.Activity.SignUpActivity;
import com.belrofen.tgsuite.Activity.SignUpSuccessActivity;
import com.belrofen.tgsuite.Activity.SignUpVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Start, sign-in, sign-up and password reset, from the launcher against the back end stand-in. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Casts the view to EditText, so the id must name an EditText on that screen or a
     * ClassCastException ends the test.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Two other phones of the user are signed in; this third one signs in and meets the device limit. */
    static LoginActivity signInBlocked() throws Exception {
        // Both phones register through the same sign-in call the app uses, differing only in phid
        // and clearallreg: the first sends 1 and the second 0.
        signInElsewhere("login-phone-a", "1");
        signInElsewhere("login-phone-b", "0");
        device("login-phone-c");
        LoginActivity login = submit(openLogin(), "trader", "secret1");
        // The login screen is returned with this dialog still up, so callers answer it through
        // tapDialog.
        awaitDialog("Unable to add phone");
        return login;
    }

    /** Forgot password on the login screen, for the email given. */
    static Activity forgotPassword(String email) {
        LoginActivity login = openLogin();
        click(login, R.id.txt_forgot_password);
        // The cast fails at once if the link opens any screen other than ForgotPasswordActivity.
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        type(forgot, R.id.edt_email, email);
        click(forgot, R.id.btn_submit);
        // No result is checked here, so each caller decides whether to expect the next screen or
        // an error dialog.
        return forgot;
    }

    static void signInElsewhere(String phid, String clear) throws Exception {
        post("allApp/svcall_loginall.php", "oausername=trader&oauserpw=secret1&devtype=a&adduser=1&app2check=all&phid=" + phid + "&clearallreg=" + clear);
    }

    /** The phones these tests add leave the back end, so that the others stay one phone within the limit. */
    @After
    public void dropTestPhones() throws Exception {
        // Covers every phid these tests register, including the one in clearThisDeviceThenSignIn;
        // @After runs even when a test fails midway.
        for (String phid : new String[]{"login-phone-a", "login-phone-b", "login-phone-c", "login-phone-clear"}) {
            clearDevice(phid);
        }
    }

    static boolean requested(String file) {
        // Matches log lines that start with "url::" and contain the call name anywhere in them,
        // and skips entries with a null message; ShadowLog.clear resets what counts as requested.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("url::") && l.msg.contains(file));
    }

    // ---- one test a job

    @Test
    public void paidUserSignsInToTheHomeList() {
        String home = homeTexts(signIn("trader", "secret1"));
        assertTrue(home, home.contains("TT DarkNet") && home.contains("Money Calendar"));
    }

    @Test
    public void freeUserIsVerifiedThenSignsIn() {
        LoginActivity login = openLogin();
        String home = homeTexts(signIn(login, "free@mail.test", "freepw1"));
        // getNextStartedActivity removes the intent it returns, and signIn already took
        // MainActivity's, so null proves the verify-then-login path did not start it a second
        // time.
        assertNull("MainActivity is started once", shadowOf(login).getNextStartedActivity());
        assertTrue(requested("svcall_verifyfreeuser") && requested("svcall_loginall"));
        assertTrue(home, home.contains("Morning Report"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = submit(openLogin(), "trader", "wrong");
        awaitDialog("Invalid username or password");
        // peekNextStartedActivity reads without removing, so null means the rejected sign-in
        // started no screen at all.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void deviceLimitClearsTheOtherDevicesOnYes() throws Exception {
        LoginActivity login = signInBlocked();
        // Yes on the device limit dialog must carry on to MainActivity with the paid home list.
        tapDialog(R.id.btn_ok_dialog);
        assertTrue(homeTexts((MainActivity) next(login)).contains("TT DarkNet"));
    }

    @Test
    public void clearThisDeviceThenSignIn() {
        device("login-phone-clear");
        LoginActivity login = openLogin();
        type(login, R.id.edt_username_login, "trader");
        type(login, R.id.edt_password_login, "secret1");
        // The credentials are typed before ivClear, so the flow after Yes has them, and the test
        // expects it to end on MainActivity with the cleardevice call logged.
        click(login, R.id.ivClear);
        awaitDialog("Do you want to clear this device?");
        tapDialog(R.id.btn_ok_dialog);
        MainActivity main = (MainActivity) next(login);
        assertTrue(requested("svcall_cleardevice"));
        assertTrue(homeTexts(main).contains("TT DarkNet"));
    }

    @Test
    public void nextStartSignsInByItself() {
        signIn("trader", "secret1");
        // Clearing the log drops the first sign-in's URLs, so the settings call asserted below can
        // only come from the second start.
        ShadowLog.clear();
        LoginActivity again = openLogin();
        MainActivity main = (MainActivity) next(again);
        assertTrue(requested("svcall_getsettings"));
        assertTrue(homeTexts(main).contains("TT DarkNet"));
    }

    @Test
    public void forgotPasswordFallsBackToTheFreeUserCall() {
        Activity forgot = forgotPassword("free@mail.test");
        assertEquals(LoginActivity.class, next(forgot).getClass());
        assertTrue(requested("svcall_forgotpassword") && requested("svcall_freeforgot"));
        List<String> outbox = BackendServer.startShared().outbox();
        // The last outbox entry is the newest mail; get(size - 1) throws on an empty outbox, which
        // also fails the test.
        assertTrue(outbox.get(outbox.size() - 1).startsWith("To: free@mail.test\nSubject: Your password"));
    }

    @Test
    public void signUpMakesAFreeUser() {
        String email = "new" + System.nanoTime() + "@mail.test";
        LoginActivity login = openLogin();
        click(login, R.id.btn_sign_up);
        SignUpActivity signUp = (SignUpActivity) next(login);
        type(signUp, R.id.edt_email, "free@mail.test");
        click(signUp, R.id.btn_continue);
        awaitDialog("Email is already in use.");
        // No screen may start while the in-use dialog is up; tapDialog then closes it so the field
        // can be retyped on the same screen.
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
        // With (?s) the dot also matches newlines, and the greedy .* removes everything up to the
        // last "Password: ". For a body ending "Password: ab12", the result is "ab12".
        String password = outbox.get(outbox.size() - 1).replaceAll("(?s).*Password: ", "");
        assertTrue(homeTexts(signIn((LoginActivity) next(done), email, password)).contains("Morning Report"));
    }

    @Test
    public void termsLinkOpensThePrivacyPage() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_sign_up);
        Activity signUp = next(login);
        click(signUp, R.id.layout_terms);
        PrivacyLinkActivity privacy = (PrivacyLinkActivity) next(signUp);
        WebView page = privacy.findViewById(R.id.webview);
        // The expected URL is built from the tgsuite.server system property; if that property is
        // unset, the string reads "nullmobile/Privacy.html" and the assert fails.
        assertEquals(System.getProperty("tgsuite.server") + "mobile/Privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backOnLoginAsksToExit() {
        LoginActivity login = openLogin();
        // Only the key-down event is sent; the exit dialog is expected from that alone.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(latestDialogText().contains("Are you sure you want to Exit?"));
        tapDialog(R.id.btn_cancel_dialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    // ---- the rules those jobs rest on

    @Test
    public void emptyPasswordIsRefusedOnTheScreenAndSendsNothing() {
        submit(openLogin(), "trader", "");
        awaitDialog("Enter password");
        // Running a second of queued and delayed main-looper work gives a request sent by mistake
        // the chance to be logged before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(requested("svcall_loginall"));
    }

    @Test
    public void signInWithTheServerOutOfReachSaysSo() {
        LoginActivity login = openLogin();
        String server = Utils.BASE_URL;
        // Port 1 on localhost normally refuses connections, so the request fails quickly. BASE_URL
        // is static, hence the finally that puts it back for later tests.
        Utils.BASE_URL = "http://localhost:1/cgibin/";
        try {
            submit(login, "trader", "secret1");
            awaitDialog(Utils.NETWORK_ERROR);
        } finally {
            Utils.BASE_URL = server;
        }
        assertNull(shadowOf(login).peekNextStartedActivity());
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
        // After a second of idling, a delayed dialog would have shown by now, so an empty text
        // means none came after Cancel.
        assertEquals("", latestDialogText());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void withTheLoginSettingOffTheNextStartWaitsOnTheLoginScreen() throws Exception {
        // Turns trader's login setting off on the back end; the finally block turns it back on so
        // other tests keep the automatic sign-in.
        post("allApp/svcall_setsettings.php", "phtok=trader&new_gen_settings_login=0");
        try {
            signIn("trader", "secret1");
            LoginActivity again = openLogin();
            // Waits for the settings call and an empty username field. The second of idling after
            // it gives any start that was scheduled late time to happen before the null check.
            idleUntil("the login setting", () -> requested("svcall_getsettings") && ((EditText) again.findViewById(R.id.edt_username_login)).length() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(shadowOf(again).peekNextStartedActivity());
        } finally {
            post("allApp/svcall_setsettings.php", "phtok=trader&new_gen_settings_login=1");
        }
    }

    @Test
    public void freeUserNextStartSignsInWithoutTheSettingsCall() {
        signIn("free@mail.test", "freepw1");
        // The log is cleared after the first sign-in, so any settings or verify call seen below
        // belongs to the second start.
        ShadowLog.clear();
        MainActivity main = (MainActivity) next(openLogin());
        assertFalse(requested("svcall_getsettings") || requested("svcall_verifyfreeuser"));
        assertTrue(homeTexts(main).contains("Morning Report"));
    }

    @Test
    public void forgotPasswordOfAPaidUserStopsAtThePaidCall() {
        Activity forgot = forgotPassword("trader@mail.test");
        assertEquals(LoginActivity.class, next(forgot).getClass());
        // A paid account's mail must come from the paid call alone, with freeforgot never run.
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
