package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Fragment.TTDarknetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import java.time.Duration;

/** The DarkNet (oa), TTR (tt3) and Micro (dcr) lists and their chart screen, opened from the home list. */
public class DarknetToolsJobsTest extends AppTestBase {

    /** ANDROID_ID is null under Robolectric, and Retrofit refuses a null phid: this run is one named device. */
    static final String DEVICE = "tools-device";

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Frees the device slot again (and ends its tokens), as the app's own cleardevice call does. */
    @After
    public void clearDevice() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tgsuite.server")
                + "cgibin/allApp/svcall_cleardevice.php?phid=" + DEVICE).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** Launcher → login as trader → the home list; returns MainActivity. */
    static MainActivity signIn() {
        Activity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = follow(splash);
        ((EditText) login.findViewById(R.id.edt_username_login)).setText("trader");
        ((EditText) login.findViewById(R.id.edt_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) follow(login);
        idleUntil("home list", () -> homeList(main) != null && homeList(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView homeList(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    /** Taps the home list's row titled title and waits for the tool's fragment. */
    static Fragment open(MainActivity main, String title, Class<?> fragment) {
        RecyclerView list = homeList(main);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        idleUntil(title, () -> fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content)));
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The rows a list shows, each row's texts joined by "|". */
    static String rows(View root, int recycler) {
        RecyclerView list = root.findViewById(recycler);
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return "";
        layout(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(visibleTexts(list.getChildAt(i)).trim().replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    static void waitRows(View root, int recycler, String expected) {
        try { idleUntil(expected, () -> rows(root, recycler).equals(expected)); }
        catch (AssertionError e) { System.out.println("SHOWN:\n" + rows(root, recycler) + "\nALL:\n" + visibleTexts(root)); throw e; }
    }

    static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = findText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void darknetTabsFoldersSortAndChart() {
        MainActivity main = signIn();
        View v = open(main, "TT DarkNet", TTDarknetFragment.class).getView();
        // Stocks tab: folder 1 (code 1) holds MSFT only
        waitRows(v, R.id.recycler1, "MSFT|1|410.20|0.80\n");
        v.findViewById(R.id.txt_trade).performClick();
        waitRows(v, R.id.recycler1, "AAPL|1|189.50|1.25\n");
        v.findViewById(R.id.txt_all).performClick();
        waitRows(v, R.id.recycler1, "AAPL|1|189.50|1.25\nMSFT|1|410.20|0.80\n");
        v.findViewById(R.id.txt_bullish_name).performClick();
        assertEquals("MSFT|1|410.20|0.80\nAAPL|1|189.50|1.25\n", rows(v, R.id.recycler1));
        v.findViewById(R.id.txt_bullish_per_change).performClick();
        assertEquals("AAPL|1|189.50|1.25\nMSFT|1|410.20|0.80\n", rows(v, R.id.recycler1));
        v.findViewById(R.id.txt_bullish_per_change).performClick();
        assertEquals("MSFT|1|410.20|0.80\nAAPL|1|189.50|1.25\n", rows(v, R.id.recycler1));
        // folder 3 (re-bullish, code 2): META and TSLA; folder 1 closes
        v.findViewById(R.id.img_stk_layout_3).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.layout1).getVisibility());
        assertEquals("META|2|496.40|0.95\nTSLA|2|171.10|-0.60\n", rows(v, R.id.recycler3));
        v.findViewById(R.id.txt_re_bullish_close).performClick();
        assertEquals("META|2|496.40|0.95\nTSLA|2|171.10|-0.60\n", rows(v, R.id.recycler3));
        v.findViewById(R.id.txt_re_bullish_close).performClick();
        assertEquals("TSLA|2|171.10|-0.60\nMETA|2|496.40|0.95\n", rows(v, R.id.recycler3));
        View arrow = v.findViewById(R.id.img_stk_layout_3);
        arrow.setPressed(true);
        arrow.performClick();
        assertEquals(View.GONE, v.findViewById(R.id.layout3).getVisibility());
        // folder 2 (stop, codes 3 and 13); a symbol opens its chart
        v.findViewById(R.id.img_stk_layout_2).performClick();
        assertEquals("AMZN|3|176.30|-1.40\nJPM|3|198.70|0.20\n", rows(v, R.id.recycler2));
        findText(v.findViewById(R.id.recycler2), "AMZN").performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(DarknetChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("AMZN", chart.getStringExtra("stock_name"));
        assertEquals("oa", chart.getStringExtra("appInitial"));
    }
}
