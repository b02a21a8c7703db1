/*
 * Robolectric test that the launched activity is the splash screen, which starts nothing at first
 * and leads to the login screen after one second.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLogin() {
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertNull("Login before the splash delay", shadowOf(splash).peekNextStartedActivity());
        // Runs the main-looper tasks that fall due within one second; a splash delay longer than
        // that would fail the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, follow(splash).getClass());
    }
}
