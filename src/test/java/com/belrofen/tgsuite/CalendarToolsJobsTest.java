/*
 * Robolectric tests that drive the Money Calendar, Weekly Cash Clock and Volume Spike tools
 * through a signed-in MainActivity, checking the text, row order, colours and started activities
 * each screen produces from the server's replies. Each test signs in, opens a tool by its
 * home-list title, waits with idleUntil or waitRows for the asynchronous replies, then clicks
 * views and compares what they show. The calendar tests pin the server's day through the
 * tgsuite.today system property, and serverToday clears it after every test so no pinned date
 * carries into the next. The static helpers turn dates, views and chart internals into plain
 * strings or values for the assertions, and phid gives the fixed device id that the expired-token
 * test later passes to clearDevice.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.MoCalTradeDetailsActivity;
import com.belrofen.tgsuite.Activity.StockChartActivity;
import com.belrofen.tgsuite.Fragment.MoneyCalenderFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.belrofen.tgsuite.Fragment.VTFragment;
import com.belrofen.tgsuite.Fragment.WeeklyCashClockFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** The Money Calendar (mc), Weekly Cash Clock (mwa) and Volume Spike (v3) tools, opened from the home list. */
public class CalendarToolsJobsTest extends AppTestBase {

    /**
     * Returned by phid and passed to clearDevice, so both refer to the same device.
     */
    static final String PHONE = "calendar-phone";

    /** A real device has an ANDROID_ID (the lists send it as phid); Robolectric's is null. */
    @Override
    String phid() {
        return PHONE;
    }

    /**
     * Flattens a view's visible text to one line; trimming first stops a trailing newline from
     * becoming a trailing '|', so "AAPL\n8\n" gives "AAPL|8".
     */
    static String line(View v) {
        return visibleTexts(v).trim().replace('\n', '|');
    }

    /**
     * Reads the text of the TextView with this id under root; the cast fails if the id belongs to
     * another kind of view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the chart's bar at index i, as a finger would (the chart is laid out in its activity). */
    static void tapBar(BarLineChartBase<?> chart, int i) {
        // x is the pixel of bar i's x value and y the vertical middle of the plotting area, so the
        // touch falls in bar i's column.
        float x = chart.getPixelForX(i), y = chart.getContentRect().centerY();
        // A DOWN and an UP at the same point with no move between them make the chart read a tap
        // rather than a drag.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the chart's private mData field by reflection; it stays null until the chart has data,
     * which the tests use as their wait condition.
     */
    static ChartData<?> data(BarLineChartBase<?> chart) {
        return ReflectionHelpers.getField(chart, "mData");
    }

    /**
     * System properties last for the whole JVM, so a day pinned in one test would otherwise shift
     * the dates of every later test.
     */
    @After
    public void serverToday() {
        System.clearProperty("tgsuite.today");
    }

    @Test
    public void moneyCalendarOnAClosedDay() {
        // next(SATURDAY) always gives a Saturday strictly after today, so the pinned day is a
        // weekend day even when the run itself falls on a Saturday.
        LocalDate saturday = LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.SATURDAY));
        System.setProperty("tgsuite.today", saturday.toString());
        View v = open(signIn("trader", "secret1"), "Money Calendar", MoneyCalenderFragment.class).getView();
        // Once the closed panel shows, the symbols panel must be hidden and the closed message
        // shown in its place.
        idleUntil("closed", () -> v.findViewById(R.id.llClosed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.llSymbols).getVisibility());
        assertEquals("The market is closed today", text(v, R.id.tvMarketClosed));
    }

    @Test
    public void moneyCalendar() {
        // the server's day is set to the first weekday on or after today; AAPL (long) and XOM (short) enter then
        LocalDate day = LocalDate.parse(trading(0));
        // Pinning the server to the same trading day the test computes lets the expected date and
        // the counts below match the server's data.
        System.setProperty("tgsuite.today", day.toString());
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Money Calendar", MoneyCalenderFragment.class).getView();
        idleUntil("day", () -> v.findViewById(R.id.llSymbols).getVisibility() == View.VISIBLE);
        // The expected string is the formatted date, then the total, bullish and bearish counts:
        // two symbols, one long and one short.
        assertEquals(day.format(DateTimeFormatter.ofPattern("MMM dd, yyyy")) + " 2 1 1", text(v, R.id.tvTodayDate) + " "
                + text(v, R.id.tvTotal) + " " + text(v, R.id.tvBullish) + " " + text(v, R.id.tvBearish));
        assertEquals(View.GONE, v.findViewById(R.id.llClosed).getVisibility());
        // The symbols panel's GradientDrawable fill is checked to be exactly rgb(0, 204, 0).
        assertEquals(Color.rgb(0, 204, 0), ((GradientDrawable) v.findViewById(R.id.llSymbols).getBackground()).getColor().getDefaultColor());

        v.findViewById(R.id.llSymbols).performClick();
        // Clicking the panel starts the symbols screen with the pinned day as its "date" extra.
        Activity symbols = follow(main);
        assertEquals(day.toString(), symbols.getIntent().getStringExtra("date"));
        ListView list = symbols.findViewById(R.id.listView);
        idleUntil("symbols", () -> list.getChildCount() == 2);
        View aapl = list.getChildAt(0);
        // Each row flattens to symbol and trade length: AAPL lasts 8 days, XOM 5.
        assertEquals("AAPL|8 XOM|5", line(aapl) + " " + line(list.getChildAt(1)));
        // the length bar: 30 days fill the list width / 1.75
        assertEquals(8 * (int) (list.getMeasuredWidth() / 1.75) / 30, aapl.findViewById(R.id.tvProgress).getLayoutParams().width);

        // Tapping AAPL's row opens its trade detail, where the trade-length tab is then selected.
        aapl.findViewById(R.id.llParent).performClick();
        Activity trade = follow(symbols);
        View t = trade.getWindow().getDecorView();
        t.findViewById(R.id.tvTradeLength).performClick();
        // The net profit stays empty until the reply arrives, so its first text marks the reply as
        // shown.
        idleUntil("trade length", () -> !text(t, R.id.tvNetProfit).isEmpty());
        assertEquals("AAPL 8 days $20.30 $4.06 80% -$1.60 $6.10", text(t, R.id.tvTradeName) + " " + text(t, R.id.tvDuration) + " "
                + text(t, R.id.tvNetProfit) + " " + text(t, R.id.tvAverageTrade) + " " + text(t, R.id.tvAccuracy) + " "
                + text(t, R.id.tvMaxDrawDown) + " " + text(t, R.id.tvMaxProfit));
        // the calendar marks every day from the entry to the exit, 8 trading days later
        LocalDate exit = day;
        // Each of the eight passes adds a day and then skips any weekend, so exit is the eighth
        // trading day after the entry; from a Monday it is the Thursday of the following week.
        for (int n = 0; n < 8; n++) {
            exit = exit.plusDays(1);
            while (exit.getDayOfWeek() == DayOfWeek.SATURDAY || exit.getDayOfWeek() == DayOfWeek.SUNDAY) exit = exit.plusDays(1);
        }
        // The +1 counts both the entry and the exit day, weekends included; for the Monday
        // example, 10 days apart gives 11.
        long days = ChronoUnit.DAYS.between(day, exit) + 1;
        assertEquals(String.valueOf(days), text(t, R.id.tvTotalDays));
        int marked = 0;
        // Looks up the cells ll1 to ll98 by name and counts those whose background came from
        // ll_add_green_back; all 98 cells must exist, or the missing view fails the test.
        for (int i = 1; i <= 98; i++) {
            View cell = t.findViewById(trade.getResources().getIdentifier("ll" + i, "id", trade.getPackageName()));
            if (shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.ll_add_green_back) marked++;
        }
        // Every calendar day from entry to exit is marked, weekend days too, and no other cell is.
        assertEquals(days, marked);

        t.findViewById(R.id.tvYearlyTradeResults).performClick();
        BarChart chart = t.findViewById(R.id.barChart);
        idleUntil("years", () -> data(chart) != null);
        assertEquals(5, data(chart).getEntryCount());
        // Bar 0 stands for the year five years back; the tap starts the prices screen with that
        // year and a "pl" extra of 610.
        tapBar(chart, 0);
        Intent next = shadowOf(trade).peekNextStartedActivity();
        assertEquals(String.valueOf(day.getYear() - 5) + " 610", next.getStringExtra("year") + " " + next.getStringExtra("pl"));
        Activity prices = follow(trade);
        CandleStickChart candles = prices.findViewById(R.id.candleStickChart);
        idleUntil("candles", () -> data(candles) != null);
        // Nine candles, with the last one, index 8, closing at 106.1.
        assertEquals(9, data(candles).getEntryCount());
        assertEquals((day.getYear() - 5) + "|P/L : 6.1", line(prices.findViewById(android.R.id.content)));
        assertEquals(106.1f, ((CandleEntry) ((CandleData) data(candles)).getDataSets().get(0).getEntryForIndex(8)).getClose(), 0.001f);
    }

    @Test
    public void weeklyCashClock() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Weekly Cash Clock", WeeklyCashClockFragment.class).getView();
        // the option kept from the last visit, Option 2 by default, keeps rows with filter bit 1
        waitRows(v, R.id.recyclerViewBullish, "AAPL|189.50|2.35\nMSFT|410.20|1.10\n");
        assertEquals("Option 2", text(v, R.id.tvDropDown));
        // The bullish tab's date is trading(2) and the bearish tab's trading(3), two and three
        // trading days from today.
        assertEquals(trading(2) + " " + trading(3), text(v, R.id.tvTabBullishDate) + " " + text(v, R.id.tvTabBearishDate));
        v.findViewById(R.id.llDropDown).performClick();
        // Item 0, Option 1, lets NVDA into the bullish rows ahead of AAPL and MSFT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("NVDA|880.00|4.80\nAAPL|189.50|2.35\nMSFT|410.20|1.10\n", rows(v, R.id.recyclerViewBullish));
        // close: high to low, then low to high; the symbol header: volume high to low, then A to Z
        v.findViewById(R.id.tvCloseBullish).performClick();
        assertEquals("NVDA|880.00|4.80\nMSFT|410.20|1.10\nAAPL|189.50|2.35\n", rows(v, R.id.recyclerViewBullish));
        v.findViewById(R.id.tvCloseBullish).performClick();
        assertEquals("AAPL|189.50|2.35\nMSFT|410.20|1.10\nNVDA|880.00|4.80\n", rows(v, R.id.recyclerViewBullish));
        v.findViewById(R.id.llSymbolBullish).performClick();
        assertEquals("AAPL|189.50|2.35\nNVDA|880.00|4.80\nMSFT|410.20|1.10\n", rows(v, R.id.recyclerViewBullish));
        v.findViewById(R.id.llSymbolBullish).performClick();
        assertEquals("AAPL|189.50|2.35\nMSFT|410.20|1.10\nNVDA|880.00|4.80\n", rows(v, R.id.recyclerViewBullish));
        // bearish rows with bit 0: AMZN (mask 1); TSLA (6) and XOM (2) stay out
        v.findViewById(R.id.llTabBearish).performClick();
        assertEquals("AMZN|176.30|1.75\n", rows(v, R.id.recyclerViewBearish));
        // Tapping a bearish symbol opens the DarkNet chart screen with this tool's initial "mwa".
        findText(v.findViewById(R.id.recyclerViewBearish), "AMZN").performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(DarknetChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("AMZN mwa", chart.getStringExtra("stock_name") + " " + chart.getStringExtra("appInitial"));
        // Option 3 keeps bit 2: TSLA (mask 6)
        v.findViewById(R.id.llDropDown).performClick();
        // Item 2 is Option 3, which the next visit must still show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("TSLA|171.10|3.05\n", rows(v, R.id.recyclerViewBearish));
        // the next visit opens with the kept option: NVDA (5) and AAPL (7) of the bullish rows
        main.onBackPressed();
        View again = open(main, "Weekly Cash Clock", WeeklyCashClockFragment.class).getView();
        waitRows(again, R.id.recyclerViewBullish, "NVDA|880.00|4.80\nAAPL|189.50|2.35\n");
        assertEquals("Option 3", text(again, R.id.tvDropDown));
    }

    @Test
    public void volumeSpike() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Volume Spike", VTFragment.class).getView();
        v.findViewById(R.id.llTabBullish).performClick();
        v.findViewById(R.id.llTabActive).performClick();
        // Selecting the bullish tab and then its Active list loads two rows with close, profit and
        // stop columns.
        waitRows(v, R.id.recyclerView, "MSFT|410.20|420.00|398.00\nNVDA|880.00|900.00|830.00\n");
        assertEquals("Profit|Stop", text(v, R.id.tvColumn3) + "|" + text(v, R.id.tvColumn4));
        v.findViewById(R.id.llTabPending).performClick();
        // The Pending list changes the third and fourth headers to Spike and Entry.
        waitRows(v, R.id.recyclerView, "AAPL|189.50|" + md(-2) + "|191.20\n");
        assertEquals("Spike|Entry", text(v, R.id.tvColumn3) + "|" + text(v, R.id.tvColumn4));
        v.findViewById(R.id.llTabToday).performClick();
        waitRows(v, R.id.recyclerView, "MSFT|410.20|" + md(-5) + "|405.00\n");
        v.findViewById(R.id.llTabBearish).performClick();
        waitRows(v, R.id.recyclerView, "TSLA|171.10|" + md(-4) + "|175.00\n");
        v.findViewById(R.id.llTabPending).performClick();
        waitRows(v, R.id.recyclerView, "AMZN|176.30|" + md(-3) + "|174.00\n");
        v.findViewById(R.id.llTabActive).performClick();
        waitRows(v, R.id.recyclerView, "TSLA|171.10|165.00|180.00\nXOM|118.90|114.00|124.00\n");
        // symbol Z to A, then A to Z; close high to low, then low to high
        String az = "TSLA|171.10|165.00|180.00\nXOM|118.90|114.00|124.00\n", za = "XOM|118.90|114.00|124.00\nTSLA|171.10|165.00|180.00\n";
        // The symbol header sorts Z to A on the first tap, putting XOM above TSLA, and A to Z on
        // the second.
        v.findViewById(R.id.tvColumn1).performClick();
        assertEquals(za, rows(v, R.id.recyclerView));
        v.findViewById(R.id.tvColumn1).performClick();
        assertEquals(az, rows(v, R.id.recyclerView));
        // Close sorts high to low first, TSLA 171.10 above XOM 118.90, which matches the A to Z
        // order; the second tap reverses it.
        v.findViewById(R.id.tvColumn2).performClick();
        assertEquals(az, rows(v, R.id.recyclerView));
        v.findViewById(R.id.tvColumn2).performClick();
        assertEquals(za, rows(v, R.id.recyclerView));
        findText(v.findViewById(R.id.recyclerView), "XOM").performClick();
        Activity detail = follow(main);
        View d = detail.getWindow().getDecorView();
        // The detail screen's volume image loads last, so waiting for it means the texts are
        // filled too.
        idleUntil("detail", () -> ((ImageView) d.findViewById(R.id.iv_volume_chart)).getDrawable() != null);
        String shown = line(d);
        // Cutting the text at the symbol drops any screen text that comes before it.
        assertEquals("XOM|Close|118.90|Volume Spike Date|" + md(-8) + "|Entry Date|" + md(-7) + "|Bearish Entry Price|121.00"
                + "|Profit Exit|114.00|Stop Loss|124.00|Days to Time Stop|3", shown.substring(shown.indexOf("XOM")));
        d.findViewById(R.id.iv_stock_chart).performClick();
        Intent chart = shadowOf(detail).getNextStartedActivity();
        assertEquals(StockChartActivity.class.getName(), chart.getComponent().getClassName());
        // The price image starts StockChartActivity with isStock true.
        assertTrue(chart.getBooleanExtra("isStock", false));
        d.findViewById(R.id.iv_volume_chart).performClick();
        // The default passed is true, so only an explicit false extra from the volume image
        // passes.
        assertEquals(false, shadowOf(detail).getNextStartedActivity().getBooleanExtra("isStock", true));
        // Replays the price-chart intent into a real StockChartActivity and waits for its picture
        // to load.
        Activity big = Robolectric.buildActivity(StockChartActivity.class, chart).setup().get();
        idleUntil("chart", () -> ((ImageView) big.findViewById(R.id.img_chart)).getDrawable() != null);
    }

    /** A list answered -3 (the token is gone: the device was cleared elsewhere): the dialog, then the login screen. */
    @Test
    public void tradeLengthKeepsItsPanelWhenTheConnectionDropsBeforeTheReply() {
        signIn("trader", "secret1");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MoCalTradeDetailsActivity.class)
                .putExtra("symbol", "AAPL").putExtra("oid", "17");
        // the screen's requests wait until the connection is gone
        List<Runnable> requests = new ArrayList<>();
        // Each AsyncTask runnable is queued in requests instead of run, so the screen's first
        // requests wait while the connection is taken away.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Activity trade = Robolectric.buildActivity(MoCalTradeDetailsActivity.class, opened).setup().get();
        ConnectivityManager network = (ConnectivityManager) trade.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the screen sees no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        // The normal executor comes back before the held requests run.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Each held request now starts with no connection and must end in the network-error
        // dialog.
        requests.forEach(Runnable::run);
        awaitDialog(Utils.NETWORK_ERROR);
        // The trade-length panel stays up and the yearly panel stays hidden after the failure.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.svTradeLength).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.svYearlyTrade).getVisibility());
    }

    @Test
    public void expiredTokenLeadsToLogin() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Weekly Cash Clock", WeeklyCashClockFragment.class).getView();
        idleUntil("rows", () -> !rows(v, R.id.recyclerViewBullish).isEmpty());
        // Clearing this device before the refresh makes the next list request come back as an
        // expired session.
        clearDevice(PHONE);
        v.findViewById(R.id.img_refresh).performClick();
        idleUntil("dialog", () -> !dialogMessage().isEmpty());
        assertEquals("Session expired, please sign in again", dialogMessage());
        // OK finishes MainActivity and starts LoginActivity.
        tapDialog(R.id.btn_ok_dialog);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, follow(main).getClass());
    }

    /**
     * Returns the nth trading day from today as an ISO date; the i = -1 pass only moves a weekend
     * today to Monday, and each later pass adds a day and skips weekends, so on a Saturday
     * trading(0) is Monday and trading(2) is Wednesday.
     */
    static String trading(int n) {
        LocalDate d = LocalDate.now();
        for (int i = -1; i < n; i++) {
            if (i >= 0) d = d.plusDays(1);
            while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        }
        return d.toString();
    }
}
