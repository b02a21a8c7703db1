package com.belrofen.tgsuite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
        show(follow(splash));
    }
}
