/*
 * Robolectric tests that drive the TT DarkNet, Trend Trader and Crypto DarkNet lists and the chart
 * screen they open, checking row order after folder, tab and header-sort taps, the moving-average
 * dialogs' validation messages, and the extras each chart launch carries. Each test signs in under
 * the fixed DEVICE id, opens a tool by its home-list title, waits for rows, then taps views and
 * compares the lists. symbols cuts a list to its comma-joined first fields so orders compare
 * compactly, and maValues fills the three averages of the Trend Trader dialog. scale and pinch
 * measure and drive zoom on the chart image, and the last test clears DEVICE so the next list
 * request ends in an expired session.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.app.Dialog;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Fragment.MicroFragment;
import com.belrofen.tgsuite.Fragment.TTDarknetFragment;
import com.belrofen.tgsuite.Fragment.TTRFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The DarkNet (oa), TTR (tt3) and Micro (dcr) lists and their chart screen, opened from the home list. */
public class DarknetToolsJobsTest extends AppTestBase {

    /** ANDROID_ID is null under Robolectric, and Retrofit refuses a null phid: this run is one named device. */
    static final String DEVICE = "tools-device";

    @Override
    String phid() {
        return DEVICE;
    }

    @Test
    public void darknetTabsFoldersSortAndChart() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "TT DarkNet", TTDarknetFragment.class).getView();
        // Stocks tab: folder 1 (code 1) holds MSFT only
        waitRows(v, R.id.recycler1, "MSFT|1|410.20|0.80\n");
        v.findViewById(R.id.txt_trade).performClick();
        waitRows(v, R.id.recycler1, "AAPL|1|189.50|1.25\n");
        v.findViewById(R.id.txt_all).performClick();
        waitRows(v, R.id.recycler1, "AAPL|1|189.50|1.25\nMSFT|1|410.20|0.80\n");
        // The name header's first tap sorts Z to A, MSFT above AAPL.
        v.findViewById(R.id.txt_bullish_name).performClick();
        assertEquals("MSFT|1|410.20|0.80\nAAPL|1|189.50|1.25\n", rows(v, R.id.recycler1));
        // Percent change sorts high to low first, AAPL 1.25 above MSFT 0.80, and low to high on
        // the second tap.
        v.findViewById(R.id.txt_bullish_per_change).performClick();
        assertEquals("AAPL|1|189.50|1.25\nMSFT|1|410.20|0.80\n", rows(v, R.id.recycler1));
        v.findViewById(R.id.txt_bullish_per_change).performClick();
        assertEquals("MSFT|1|410.20|0.80\nAAPL|1|189.50|1.25\n", rows(v, R.id.recycler1));
        // folder 3 (re-bullish, code 2): META and TSLA; folder 1 closes
        v.findViewById(R.id.img_stk_layout_3).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.layout1).getVisibility());
        assertEquals("META|2|496.40|0.95\nTSLA|2|171.10|-0.60\n", rows(v, R.id.recycler3));
        // Close sorts high to low first, META 496.40 above TSLA 171.10, which matches the loaded
        // order; the second tap reverses it.
        v.findViewById(R.id.txt_re_bullish_close).performClick();
        assertEquals("META|2|496.40|0.95\nTSLA|2|171.10|-0.60\n", rows(v, R.id.recycler3));
        v.findViewById(R.id.txt_re_bullish_close).performClick();
        assertEquals("TSLA|2|171.10|-0.60\nMETA|2|496.40|0.95\n", rows(v, R.id.recycler3));
        View arrow = v.findViewById(R.id.img_stk_layout_3);
        arrow.setPressed(true);
        // A second click on the open folder's arrow collapses that folder.
        arrow.performClick();
        assertEquals(View.GONE, v.findViewById(R.id.layout3).getVisibility());
        // folder 2 (stop, codes 3 and 13); a symbol opens its chart
        v.findViewById(R.id.img_stk_layout_2).performClick();
        assertEquals("AMZN|3|176.30|-1.40\nJPM|3|198.70|0.20\n", rows(v, R.id.recycler2));
        findText(v.findViewById(R.id.recycler2), "AMZN").performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(DarknetChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("AMZN", chart.getStringExtra("stock_name"));
        // "oa" tells the chart screen which tool opened it.
        assertEquals("oa", chart.getStringExtra("appInitial"));
    }

    @Test
    public void ttrListsSortsAveragesDialogAndChart() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Trend Trader", TTRFragment.class).getView();
        // bullish, standard 10/30/200: newest cross first
        waitRows(v, R.id.recyclerView, "NVDA|880.00|" + md(-1) + "\nAAPL|189.50|" + md(-3) + "\nMSFT|410.20|" + md(-12) + "\n");
        // The symbol header sorts A to Z on the first tap and Z to A on the second.
        v.findViewById(R.id.tvColumn1).performClick();
        assertEquals("AAPL,MSFT,NVDA", symbols(v));
        v.findViewById(R.id.tvColumn1).performClick();
        assertEquals("NVDA,MSFT,AAPL", symbols(v));
        // Close sorts high to low first, NVDA 880.00, MSFT 410.20, AAPL 189.50, then low to high.
        v.findViewById(R.id.tvColumn2).performClick();
        assertEquals("NVDA,MSFT,AAPL", symbols(v));
        v.findViewById(R.id.tvColumn2).performClick();
        assertEquals("AAPL,MSFT,NVDA", symbols(v));
        // The third column's first tap brings back the order the list loaded in.
        v.findViewById(R.id.tvColumn3).performClick();
        assertEquals("NVDA,AAPL,MSFT", symbols(v));
        // optimized bullish set from the server's settings
        v.findViewById(R.id.lvMovingAvrage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the optimized set and submitting reloads the list with the averages 8, 21 and
        // 100.
        dialog.findViewById(R.id.rb_optimized).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        idleUntil("optimized list", () -> symbols(v).equals("AAPL,META"));
        assertEquals(" 8 / 21 / 100", ((TextView) v.findViewById(R.id.tv_moving_average_value)).getText().toString());
        // bearish tab, then custom values: out of range / out of order send nothing
        v.findViewById(R.id.llTabBearish).performClick();
        idleUntil("bearish list", () -> symbols(v).equals("AMZN,TSLA"));
        v.findViewById(R.id.lvMovingAvrage).performClick();
        Dialog ma = ShadowDialog.getLatestDialog();
        ma.findViewById(R.id.rb_custom).performClick();
        // Each bad triple must raise its own message and keep the dialog open; short lies in 2 to
        // 30, long in 10 to 75, longer in 50 to 255, each strictly above the one before, so
        // 5/60/60 passes every range and fails only the last rule.
        for (String[] bad : new String[][]{{"1", "15", "50", "SHORT MA must be between 2 and 30."},
                {"5", "76", "100", "LONG MA must be between 10 and 75."}, {"5", "15", "256", "LONGER MA must be between 50 and 255."},
                {"20", "15", "50", "LONG MA must be greater than SHORT MA."}, {"5", "60", "60", "LONGER MA must be greater than LONG MA."}}) {
            maValues(ma, bad[0], bad[1], bad[2]);
            ma.findViewById(R.id.btnSubmit).performClick();
            assertTrue(bad[3], latestDialogText().contains(bad[3]));
            assertTrue(ma.isShowing());
        }
        // A valid triple closes the dialog and reloads the bearish list as TSLA and XOM.
        maValues(ma, "5", "15", "50");
        ma.findViewById(R.id.btnSubmit).performClick();
        idleUntil("custom list", () -> symbols(v).equals("TSLA,XOM"));
        assertEquals(" 5 / 15 / 50", ((TextView) v.findViewById(R.id.tv_moving_average_value)).getText().toString());
        // the chart opens with the averages in use
        findText(v.findViewById(R.id.recyclerView), "XOM").performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals("XOM", chart.getStringExtra("stock_name"));
        assertEquals("tt3", chart.getStringExtra("appInitial"));
        // After submitting, TTRFragment's static fields hold the averages in use, and stockList is
        // 2 on the bearish tab.
        assertEquals("5/15/50/2", TTRFragment.maShort + "/" + TTRFragment.maLong + "/" + TTRFragment.maLonger + "/" + TTRFragment.stockList);
    }

    /**
     * Only fills the three fields; the caller presses submit.
     */
    static void maValues(Dialog ma, String shortMa, String longMa, String longerMa) {
        ((EditText) ma.findViewById(R.id.etShortMaDialog)).setText(shortMa);
        ((EditText) ma.findViewById(R.id.etLongMaDialog)).setText(longMa);
        ((EditText) ma.findViewById(R.id.etLongerMaDialog)).setText(longerMa);
    }

    /**
     * Reads the list with id recyclerView, the one the Trend Trader screen uses.
     */
    static String symbols(View v) {
        return symbols(v, R.id.recyclerView);
    }

    /** The first field of each row a list shows. */
    static String symbols(View v, int recycler) {
        // Splitting an empty list gives one empty string, which the isEmpty check skips, so the
        // result is empty; "AAPL|1\nMSFT|1\n" gives "AAPL,MSFT".
        StringBuilder out = new StringBuilder();
        for (String row : rows(v, recycler).split("\n")) {
            if (!row.isEmpty()) out.append(out.length() > 0 ? "," : "").append(row.split("\\|")[0]);
        }
        return out.toString();
    }

    @Test
    public void microTabsSectionsSortsSwitchDialogAndChart() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Crypto DarkNet", MicroFragment.class).getView();
        // All tab first, by volume; then symbol, close down and up
        idleUntil("All tab", () -> symbols(v, R.id.recyclerViewAll).equals("BTC,ETH,DOGE,SOL,XRP,ADA"));
        // The symbol header sorts A to Z, replacing the volume order the tab loaded with.
        v.findViewById(R.id.llSymbol).performClick();
        assertEquals("ADA,BTC,DOGE,ETH,SOL,XRP", symbols(v, R.id.recyclerViewAll));
        // Close sorts high to low first, BTC down to DOGE, and low to high on the second tap.
        v.findViewById(R.id.tvCloseAll).performClick();
        assertEquals("BTC,ETH,SOL,XRP,ADA,DOGE", symbols(v, R.id.recyclerViewAll));
        v.findViewById(R.id.tvCloseAll).performClick();
        assertEquals("DOGE,ADA,XRP,SOL,ETH,BTC", symbols(v, R.id.recyclerViewAll));
        // Active: phases 10-19 bullish, 30-39 stop; one section open at a time
        v.findViewById(R.id.tvActive).performClick();
        assertEquals("XRP,BTC", symbols(v, R.id.recyclerViewBullishActive));
        // Opening the stop section hides the bullish one, since only one section stays open.
        v.findViewById(R.id.ivStopExpandActive).performClick();
        assertEquals("SOL", symbols(v, R.id.recyclerViewStopActive));
        assertEquals(View.GONE, v.findViewById(R.id.llBullishListActive).getVisibility());
        // DarkNet: last digit 1; the switch turns it into the moving-average list
        v.findViewById(R.id.tvDarkNet).performClick();
        assertEquals("ADA,SOL,ETH,BTC", symbols(v, R.id.recyclerViewBullishDarkNet));
        ((CompoundButton) v.findViewById(R.id.scSwitch)).setChecked(true);
        assertEquals("MOVING AVERAGES", ((TextView) v.findViewById(R.id.tvDarkNet)).getText().toString());
        idleUntil("MA list", () -> symbols(v, R.id.recyclerViewBullishDarkNet).equals("ADA,SOL,ETH,BTC"));
        v.findViewById(R.id.tvChange).performClick();
        Dialog ma = ShadowDialog.getLatestDialog();
        // Short must lie in 1 to 50, long in 2 to 200 and above short, so 20/20 passes both ranges
        // and fails only the order rule.
        for (String[] bad : new String[][]{{"0", "20", "SHORT MA must be between 1 and 50."}, {"51", "60", "SHORT MA must be between 1 and 50."},
                {"5", "201", "LONG MA must be between 2 and 200."}, {"20", "20", "LONG MA must be greater than SHORT MA."}}) {
            ((EditText) ma.findViewById(R.id.etShortMaDialog)).setText(bad[0]);
            ((EditText) ma.findViewById(R.id.etLongMaDialog)).setText(bad[1]);
            ma.findViewById(R.id.btnSubmit).performClick();
            assertTrue(bad[2], latestDialogText().contains(bad[2]));
            assertTrue(ma.isShowing());
        }
        ((EditText) ma.findViewById(R.id.etShortMaDialog)).setText("5");
        ((EditText) ma.findViewById(R.id.etLongMaDialog)).setText("20");
        ma.findViewById(R.id.btnSubmit).performClick();
        ApplicationLoader app = (ApplicationLoader) main.getApplication();
        // Waits until the application object holds the new 5 and 20 and the list has reloaded.
        idleUntil("MA reply", () -> "5".equals(app.getMaShort()) && "20".equals(app.getMaLong()) && !rows(v, R.id.recyclerViewBullishDarkNet).isEmpty());
        assertEquals("5", ((TextView) v.findViewById(R.id.tvShortMa)).getText().toString());
        findText(v.findViewById(R.id.recyclerViewBullishDarkNet), "BTC").performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals("BTC", chart.getStringExtra("stock_name"));
        // "dcr" marks the Crypto DarkNet as the chart's source.
        assertEquals("dcr", chart.getStringExtra("appInitial"));
        // The application's moving-average flag follows the switch, on here and off once the
        // switch is turned off.
        assertTrue(app.isMovingAverageSelected());
        ((CompoundButton) v.findViewById(R.id.scSwitch)).setChecked(false);
        assertTrue(!app.isMovingAverageSelected());
    }

    @Test
    public void chartSavesTradeShowsPictureAndGoesBack() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "TT DarkNet", TTDarknetFragment.class).getView();
        waitRows(v, R.id.recycler1, "MSFT|1|410.20|0.80\n");
        findText(v.findViewById(R.id.recycler1), "MSFT").performClick();
        DarknetChartActivity chart = (DarknetChartActivity) follow(main);
        View back = chart.findViewById(R.id.img_left_logo);
        // The back logo shows once the chart picture has loaded, so the test waits on it.
        idleUntil("chart picture", () -> back.getVisibility() == View.VISIBLE);
        // the back end's placeholder chart: 120 x 80, a coloured bar across the middle
        Bitmap picture = ((BitmapDrawable) ((ImageView) chart.findViewById(R.id.img_chart)).getDrawable()).getBitmap();
        assertEquals("120x80", picture.getWidth() + "x" + picture.getHeight());
        // The middle of the 120 x 80 picture must not be white, so the bar was drawn.
        assertTrue(picture.getPixel(60, 45) != Color.WHITE);
        // two fingers spread far apart: the picture grows, up to the screen's zoom limit of 4
        ImageView zoomable = chart.findViewById(R.id.img_chart);
        layout(zoomable);
        // The scale after layout is the fitted size that the zoom limit is measured from.
        float fit = scale(zoomable);
        // The fingers start 100 px apart and end 800 px apart, an 8x spread, so the screen's limit
        // of 4 times the fitted scale is what ends up in force.
        pinch(zoomable, 100, 900);
        assertEquals(4 * fit, scale(zoomable), 0.01f);
        // Opening the chart must have saved MSFT into the "oa" folder's trades; (?s) lets .* match
        // across the newlines of the reply.
        String folders = get("allApp/svcall_getfolderlist.php?ttrid=1001");
        assertTrue(folders, folders.matches("(?s).*\"folder_name\": ?\"oa\",\\s*\"trades\": ?\"[^\"]*MSFT.*"));
        back.performClick();
        // The back logo closes the chart screen.
        assertTrue(chart.isFinishing());
    }

    static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X is the image matrix's horizontal scale factor.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers put down 100 px apart around the middle, then moved to x1 and x2. */
    static void pinch(View view, float x1, float x2) {
        // Pointer 0 starts at x 450 and pointer 1 at x 550, both at y 500.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 450 + 100 * i;
            at[i].y = 500;
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index 1, shifted into the action bits, tells the view that the second finger
        // is going down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Ten MOVE events step each finger linearly to its target; with x1 = 100, step 5 puts
        // finger 0 at 450 + (100 - 450) * 5 / 10 = 275.
        for (int step = 1; step <= 10; step++) {
            at[0].x = 450 + (x1 - 450) * step / 10;
            at[1].x = 550 + (x2 - 550) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Lifts the second pointer after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void expiredTokenOnListLeadsToLogin() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "TT DarkNet", TTDarknetFragment.class).getView();
        waitRows(v, R.id.recycler1, "MSFT|1|410.20|0.80\n");
        // Clearing the device makes the refreshed list come back as an expired session.
        clearDevice(DEVICE);
        v.findViewById(R.id.img_refresh).performClick();
        awaitDialog("Session expired");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.setCancelable(true);
        // OK finishes MainActivity, and the next activity started is LoginActivity.
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
