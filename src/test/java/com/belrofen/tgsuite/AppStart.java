package com.belrofen.tgsuite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start command: the app as its users start it, by the launcher activity, with
 * Robolectric as the host and the back end stand-in on this machine. Prints what each screen shows.
 */
public class AppStart extends AppTestBase {

    static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.print(visibleTexts(activity.getWindow().getDecorView()));
    }

    @Test
    public void start() {
        System.out.println("back end: " + System.getProperty("tgsuite.server"));
        Activity splash = launch();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = follow(splash);
        show(login);
        System.out.println("--- signs in as trader / secret1");
        ((EditText) login.findViewById(R.id.edt_username_login)).setText("trader");
        ((EditText) login.findViewById(R.id.edt_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = follow(login);
        idleUntil("home list", () -> ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount() > 0);
        show(main);
    }
}
