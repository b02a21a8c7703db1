/*
 * Drives the report tools end to end under Robolectric, signing in as seeded users and checking
 * what each screen shows once rows arrive from the back end. Each test follows the same chain: tap
 * a row or tile, assert the class of the activity that tap started, start it, wait for its list to
 * fill, then compare its visible text, flattened into strings, with fixed expectations. The tests
 * also check sort orders, row colours, chart intent extras and, for the free user, what is hidden
 * or not started. MainActivity.aPPInitial is static, so a tool's initial reads back as soon as its
 * fragment is open.
 */
package com.belrofen.tgsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Activity.GetMorningActivity;
import com.belrofen.tgsuite.Activity.GetMorningsActivity;
import com.belrofen.tgsuite.Activity.MCKStockDetailActivity;
import com.belrofen.tgsuite.Activity.OptimalStockDetailActivity;
import com.belrofen.tgsuite.Fragment.CreateTradeFragment;
import com.belrofen.tgsuite.Fragment.DeleteTradeFragment;
import com.belrofen.tgsuite.Fragment.MCKFragment;
import com.belrofen.tgsuite.Fragment.MorningReportFragment;
import com.belrofen.tgsuite.Fragment.MyTradeFragment;
import com.belrofen.tgsuite.Fragment.OptimalTraderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** Morning Report (mrp), Optimal Trader (ern), MCK (mck) and My Trades (msc). */
public class ReportToolsJobsTest extends AppTestBase {

    /** A real device has an ANDROID_ID (MCK's settings send it as phid); Robolectric's is null. */
    @Override
    String phid() {
        // A fixed value keeps this class's device apart from SettingsJobsTest's "settings-phone".
        return "report-phone";
    }

    /** The tapped row's next started activity, checked for its class. */
    static Intent started(Activity from, Class<?> expected) {
        // Robolectric removes the intent from the shadow's queue, so each started activity can be
        // read only once; a second call for the same tap returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting first gives a readable failure instead of a NullPointerException on
        // getComponent.
        assertTrue("nothing started from " + from.getClass().getSimpleName(), next != null);
        // The component holds only the class name, so the names are compared rather than Class
        // objects.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Joins every adapter item's text with a trailing '|', so ["Select Folder", "Watch list"]
     * gives "Select Folder|Watch list|"; because of the trailing bar, a startsWith check such as
     * "…|1|" cannot match an item "10".
     */
    static String items(View root, int spinner) {
        Spinner s = root.findViewById(spinner);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.getAdapter().getCount(); i++) b.append(s.getAdapter().getItem(i)).append('|');
        return b.toString();
    }

    /** The messages list the drawer opens for the tool on screen. */
    static String toolMessages(MainActivity main) {
        RecyclerView list = drawer(main, R.id.nav_indicate_messages).findViewById(R.id.recycler);
        // Messages load asynchronously; the null check comes first so the count is never read from
        // a missing adapter.
        idleUntil("messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView has no child views until it is laid out, and visibleTexts reads child
        // views.
        layout(list);
        return visibleTexts(list);
    }

    /** The table a Morning Report tile or the multi row opens, once its rows are in. */
    static Activity table(Activity from, View tap) {
        tap.performClick();
        // The tiles and the multi row all open GetMorningsActivity; only its intent differs.
        Activity table = start(started(from, GetMorningsActivity.class));
        idleUntil("table", () -> rows(table.findViewById(R.id.recycler_mrp_stock)).length() > 0);
        // Running the looper for one more second lets any work still queued after the first row
        // settle before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return table;
    }

    @Test
    public void morningReportTilesTablesAndChart() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Morning Report", MorningReportFragment.class).getView();
        // Tile order is fixed: index 0 Top Option Volume, 1 Low IV, 2 Earnings Movers, 3 High IV,
        // which the getChildAt calls below rely on.
        waitRows(v, R.id.recyclerView, "Top Option Volume\nLow IV\nEarnings Movers\nHigh IV\n");
        // For the paid trader the multi row is shown and the advert hidden; the free-user test
        // expects the reverse.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lv_multi).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.iv_advertise).getVisibility());
        RecyclerView tiles = v.findViewById(R.id.recyclerView);
        // option table (its subtitle names an option column), IV table, earnings table, multi row
        Activity option = table(main, tiles.getChildAt(0));
        // The decor view reads title, table name, four column headings, then three rows of four
        // cells.
        assertEquals("Morning Report\nTop Option Volume\nStock\nOption Volume\nDTE\nIV\n"
                + "AAPL\n912000\n14\n31.2\nNVDA\n850000\n9\n55.4\nTSLA\n790000\n11\n60.1\n", visibleTexts(option.getWindow().getDecorView()));
        Activity iv = table(main, tiles.getChildAt(1));
        assertEquals("XOM|35.0|18.0|18.5\nJPM|30.2|16.4|17.0\nAAPL|40.1|20.3|21.0\n", rows(iv.findViewById(R.id.recycler_mrp_stock)));
        assertEquals(View.VISIBLE, iv.findViewById(R.id.lv_iv_table).getVisibility());
        Activity earnings = table(main, tiles.getChildAt(2));
        assertEquals("NVDA|9|8.2| 6.5 2\nAAPL|14|4.1| 3.9 1\n", rows(earnings.findViewById(R.id.recycler_mrp_stock)));
        assertEquals(View.VISIBLE, earnings.findViewById(R.id.lv_earning_table).getVisibility());
        // The multi row opens the same table activity, titled "Stocks in Multiple Tables", with a
        // symbol and a count per row.
        Activity multi = table(main, v.findViewById(R.id.lv_multi));
        assertEquals("Stocks in Multiple Tables", ((TextView) multi.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("NVDA|3\nAAPL|3\nTSLA|2\n", rows(multi.findViewById(R.id.recycler_mrp_stock)));
        // a paid user's tapped stock opens its chart
        findText(option.findViewById(R.id.recycler_mrp_stock), "NVDA").performClick();
        Intent chart = started(option, DarknetChartActivity.class);
        // The chart receives the tapped symbol and "mrp" as the tool's initial.
        assertEquals("NVDA", chart.getStringExtra("stock_name"));
        assertEquals("mrp", chart.getStringExtra("appInitial"));
    }

    /** A table opened with the rows it was handed reloads the server's rows on refresh. */
    @Test
    public void morningTableRefreshReloadsItsRows() {
        signIn("trader", "secret1");
        // Each "stocks" entry is "count,symbol", so "1,OLD" is shown as the row "OLD|1", matching
        // the subtitle order "Times,Stock".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMorningActivity.class)
                .putExtra("key", "multi").putExtra("stock_title", "Stocks in Multiple Tables")
                .putExtra("subtitle", "Times,Stock").putExtra("stocks", new ArrayList<>(Arrays.asList("1,OLD")));
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first assertion.
        ActivityController<GetMorningActivity> table = Robolectric.buildActivity(GetMorningActivity.class, intent).setup();
        assertEquals("OLD|1\n", rows(table.get().findViewById(R.id.recycler_mrp_stock)));
        table.get().findViewById(R.id.img_refresh).performClick();
        // After refresh, the handed rows are replaced by the server's multi rows, the same three
        // the multi tile shows.
        idleUntil("rows", () -> rows(table.get().findViewById(R.id.recycler_mrp_stock)).equals("NVDA|3\nAAPL|3\nTSLA|2\n"));
    }

    @Test
    public void freeUserGetsTheAdvertButNeitherMultiRowNorCharts() {
        MainActivity main = signIn("free@mail.test", "freepw1");
        View v = open(main, "Morning Report", MorningReportFragment.class).getView();
        waitRows(v, R.id.recyclerView, "Top Option Volume\nLow IV\nEarnings Movers\nHigh IV\n");
        // The advert appears only once the account type is known, so it is waited for; the multi
        // row is asserted gone after that.
        idleUntil("advert", () -> v.findViewById(R.id.iv_advertise).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.lv_multi).getVisibility());
        Activity option = table(main, ((RecyclerView) v.findViewById(R.id.recyclerView)).getChildAt(0));
        findText(option.findViewById(R.id.recycler_mrp_stock), "AAPL").performClick();
        // For a free user the tap starts nothing, so the queue is empty.
        assertEquals(null, shadowOf(option).getNextStartedActivity());
    }

    @Test
    public void optimalTraderListsSortingAndDetail() {
        MainActivity main = signIn("earner", "secret2");
        View v = open(main, "Optimal Earnings Trader", OptimalTraderFragment.class).getView();
        String nvda = "NVDA|" + md(0) + "|" + md(8) + "|6.40\n", aapl = "AAPL|" + md(5) + "|" + md(13) + "|3.20\n";
        waitRows(v, R.id.recyclerView, nvda + aapl);
        // The bearish tab swaps the list to TSLA and JPM, and the sorting below runs on those two
        // rows.
        v.findViewById(R.id.llTabBearish).performClick();
        String tsla = "TSLA|" + md(4) + "|" + md(10) + "|5.10\n", jpm = "JPM|" + md(0) + "|" + md(6) + "|2.30\n";
        waitRows(v, R.id.recyclerView, tsla + jpm);
        // symbol A-Z, entry and exit earliest first, ROI highest first; a second tap flips
        String[] sorted = {jpm + tsla, jpm + tsla, jpm + tsla, tsla + jpm, jpm + tsla};
        int[] columns = {R.id.tvColumn1, R.id.tvColumn2, R.id.tvColumn3, R.id.tvColumn4, R.id.tvColumn4};
        for (int i = 0; i < columns.length; i++) {
            v.findViewById(columns[i]).performClick();
            assertEquals(sorted[i], rows(v.findViewById(R.id.recyclerView)));
        }
        v.findViewById(R.id.tvColumn1).performClick();
        // Two taps in a row on symbol leave it Z-A, so TSLA comes before JPM.
        v.findViewById(R.id.tvColumn1).performClick();
        assertEquals(tsla + jpm, rows(v.findViewById(R.id.recyclerView)));
        findText(v.findViewById(R.id.recyclerView), "TSLA").performClick();
        // The fragment starts the detail from MainActivity, so the intent is read from main's
        // queue.
        Activity detail = start(started(main, OptimalStockDetailActivity.class));
        assertEquals("TSLA\nSymbol\nTSLA\nEntry Date\n" + md(4) + "\nExit Date\n" + md(10) + "\nNext Earnings Date\n" + md(11)
                + "\nEarnings Type\nBMO\nAverage ROI\n5.10\nHistoric ROI\n4.0,6.3,5.0\nPrice\n171.10\nAvg IV Change\n15.0\nChart\n",
                visibleTexts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.btnChart).performClick();
        Intent chart = started(detail, DarknetChartActivity.class);
        assertEquals("TSLA", chart.getStringExtra("stock_name"));
        assertEquals("ern", chart.getStringExtra("appInitial"));
    }

    @Test
    public void mckTabsTradesSortingAndDetail() throws Exception {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "Market Clock", MCKFragment.class).getView();
        // aPPInitial is static and set when the tool opens, so it is read straight from the class.
        assertEquals("mck Market Clock", MainActivity.aPPInitial + " " + ((TextView) v.findViewById(R.id.tvAppName)).getText());
        String aapl = "AAPL|Long|09:30|10:15\n", nvda = "NVDA|Long|14:00|15:00\n", tsla = "TSLA|Short|10:00|11:00\n";
        waitRows(v, R.id.recyclerView, aapl + nvda + tsla);
        assertEquals("Top Stocks by \nOption Volume", ((TextView) v.findViewById(R.id.tvTabTopStocks)).getText().toString());
        assertEquals("Top ETFs", ((TextView) v.findViewById(R.id.tvTabTopETFS)).getText().toString());
        // symbol (a second tap flips), direction Short first, start and end earliest first
        String[] sorted = {tsla + nvda + aapl, tsla + nvda + aapl, aapl + tsla + nvda, aapl + tsla + nvda, nvda + tsla + aapl};
        int[] columns = {R.id.tvColumn1, R.id.tvColumn2, R.id.tvColumn3, R.id.tvColumn4, R.id.tvColumn4};
        for (int i = 0; i < columns.length; i++) {
            v.findViewById(columns[i]).performClick();
            assertEquals(sorted[i], rows(v.findViewById(R.id.recyclerView)));
        }
        v.findViewById(R.id.llTabTopETFS).performClick();
        waitRows(v, R.id.recyclerView, "QQQ|Short|15:00|16:00\nSPY|Long|09:30|10:00\n");
        // Short rows red, Long rows green
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // Child 0 is QQQ, the Short row; child 1 is SPY, the Long row.
        assertEquals(0xFFCC0000, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.llParent).getBackground()).getColor());
        assertEquals(0xFF1B981B, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.llParent).getBackground()).getColor());
        findText(v.findViewById(R.id.recyclerView), "SPY").performClick();
        Intent intent = started(main, MCKStockDetailActivity.class);
        // The detail figures below follow from these four numbers read as cents: total 35-12+48+20
        // = 91 gives $0.91, 91/4 = 22.75 rounds to $0.23, the extremes give -$0.12 and $0.48, and
        // 3 of 4 positive gives 75%, with Length 4.
        assertEquals(Arrays.asList("35", "-12", "48", "20"), intent.getSerializableExtra("trades"));
        Activity detail = start(intent);
        // LocalDate.toString gives yyyy-MM-dd, so the screen's first line must be today's date in
        // that form.
        assertEquals(LocalDate.now() + "\nSPY\nStart Time\n09:30\nEnd Time\n10:00\nLength\n4\nAverage Profit\n$0.23\n"
                + "Total Profit\n$0.91\nMax Drawdown\n-$0.12\nMax Profit\n$0.48\nAccuracy\n75%\nDirection\nLong\n",
                visibleTexts(detail.getWindow().getDecorView()));
        assertEquals(detail.getResources().getColor(R.color.back3),
                ((ColorDrawable) detail.findViewById(R.id.llBackground_stock).getBackground()).getColor());
        // MCK's own settings and messages are answered; the trade is saved in the user's "mck" folder
        assertEquals("1", main.getSharedPreferences("notify7", 0).getString(Utils.NOTIFY_SET, ""));
        assertTrue(toolMessages(main).contains("intraday windows"));
        // Saving happens in the background, so the server's folder list is polled; the lambda
        // cannot throw a checked exception, so it is wrapped.
        idleUntil("saved", () -> {
            try {
                return get("mscApp/svcmsc_getfolderlist.php?ttrid=1001").contains("\"folder_name\":\"mck\",\"trades\":\"SPY\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void myTradesFoldersAndTheirFragments() {
        MainActivity main = signIn("trader", "secret1");
        View v = open(main, "My Trades", MyTradeFragment.class).getView();
        assertEquals("msc My Trades", MainActivity.aPPInitial + " " + ((TextView) v.findViewById(R.id.tvAppName)).getText());
        // The folder spinner gets its adapter only after the folder list returns.
        idleUntil("folders", () -> ((Spinner) v.findViewById(R.id.spFolder)).getAdapter() != null);
        assertTrue(toolMessages(main).contains("intraday windows"));
        // the seed folders come first; trades saved from the tools follow in folders of their own
        assertTrue(items(v, R.id.spFolder).startsWith("Select Folder|Watch list|Earnings|"));
        assertTrue(items(v, R.id.spTradeFolder).startsWith("Select Trade Folder|1|2|"));
        assertTrue(items(v, R.id.spTrades).startsWith("Select Trades|AAPL|MSFT|NVDA|"));
        assertTrue(((TextView) main.findViewById(R.id.txt_title)).getText().toString().endsWith(" EST"));
        // refresh asks for the folders again
        Object before = ((Spinner) v.findViewById(R.id.spFolder)).getAdapter();
        v.findViewById(R.id.img_refresh).performClick();
        idleUntil("refresh", () -> ((Spinner) v.findViewById(R.id.spFolder)).getAdapter() != before);
        v.findViewById(R.id.tvCreateTrade).performClick();
        assertEquals("Create Trade (folder 1)\n", visibleTexts(shown(main, CreateTradeFragment.class).getView()));
        // Popping the back stack returns to MyTradeFragment, which is looked up again before the
        // delete tap.
        main.getSupportFragmentManager().popBackStackImmediate();
        shown(main, MyTradeFragment.class).getView().findViewById(R.id.tvDeleteTrade).performClick();
        assertEquals("Delete Trade (folder 1)\n", visibleTexts(shown(main, DeleteTradeFragment.class).getView()));
    }
}
