/*
 * Stand-in for the app's own back end: the tool lists, the charts, the Market Clock calls and the
 * quotes host (Money Calendar). The signal engines are not rebuilt: each tool's rows come from
 * stubs/backend/seed/tools.json and mc.json and are filtered and sorted by the request's own
 * parameters. Chart calls answer a URL on this server, which serves a placeholder PNG.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Accounts.list;
import static backend.Accounts.ok;
import static backend.Accounts.str;

class Tools {

    private static final Set<String> NEED_TOKEN = Set.of("getdarknet", "getdarknet_crypto", "getv3signals",
            "gettt3signals", "gettraderoi", "darknetchart", "darkcryptochart", "macryptochart", "getmwchart",
            "chartstock", "chartvol");
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private final BackendServer server;
    private final JsonObject seed;
    private final JsonArray opportunities;

    Tools(BackendServer server, JsonObject seed, JsonObject mc) {
        this.server = server;
        this.seed = seed;
        this.opportunities = mc.getAsJsonArray("opportunities");
    }

    JsonElement handle(String app, String op, Map<String, String> p) {
        Accounts.User user = null;
        if (NEED_TOKEN.contains(op)) {
            user = server.accounts.resolve(p.get("phtok"));
            if (user == null) return Accounts.expired();
        }
        switch (op) {
            case "getdarknet": return darknet();
            case "getdarknet_crypto": return crypto(p);
            case "getv3signals": return v3(p);
            case "gettt3signals": return tt3(user, p);
            case "gettraderoi": return mwa();
            case "geterndata": return ern();
            case "getmrpdata2": {
                JsonObject o = ok();
                o.addProperty("datadate", today());
                o.add("tables", seed.getAsJsonObject("mrp").deepCopy());
                return o;
            }
            case "darknetchart": return chart("oa", p);
            case "darkcryptochart": return chart("dcr", p);
            case "macryptochart": return chart("dcrma", p);
            case "getmwchart": return chart("mwa", p);
            case "chartstock": return chart(app, p);
            case "chartvol": return chart(app + "vol", p);
            default: return Accounts.error("-1", "Unknown request " + app + "_" + op);
        }
    }

    private String today() {
        return server.startDay.toString();
    }

    private JsonArray stamp() {
        return list(LocalDate.now().toString(), LocalTime.now().withNano(0).toString(), "EST");
    }

    private static List<String> rows(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static String field(String row, int i) {
        return row.split(",")[i];
    }

    private static double num(String row, int i) {
        return Double.parseDouble(field(row, i));
    }

    private static JsonArray array(List<String> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        if (rows.isEmpty()) a.add("");
        return a;
    }

    /** sortcol 0 = symbol; sortdir 1 = descending. */
    private static void sortBySymbol(List<String> rows, Map<String, String> p) {
        Comparator<String> c = Comparator.comparing(r -> field(r, 0));
        rows.sort("1".equals(p.get("sortdir")) ? c.reversed() : c);
    }

    // ---- tool lists

    private JsonObject darknet() {
        List<String> all = rows(seed.getAsJsonArray("oa"));
        all.sort(Comparator.comparing(r -> field(r, 0)));
        List<String> stk = new ArrayList<>();
        for (String r : all) if (num(r, 1) < 29) stk.add(r);
        JsonObject o = ok();
        o.add("stklist", array(stk));
        o.add("darknetlist", array(all));
        o.add("darknetdatetime", stamp());
        return o;
    }

    private JsonObject crypto(Map<String, String> p) {
        JsonObject dcr = seed.getAsJsonObject("dcr");
        boolean own = "1".equals(p.get("doma")) && !p.getOrDefault("mashort", "").isEmpty() && !p.getOrDefault("malong", "").isEmpty();
        List<String> all = rows(dcr.getAsJsonArray("rows"));
        sortBySymbol(all, p);
        JsonObject o = ok();
        o.add("stklist", array(all));
        o.add("darknetlist", array(all));
        o.add("darkCryptodatetime", stamp());
        o.add("mashort", list(own ? p.get("mashort") : str(dcr, "mashort")));
        o.add("malong", list(own ? p.get("malong") : str(dcr, "malong")));
        return o;
    }

    /** Rows: sym,close,spike_date,entry_price,entry_date,profit_exit,stop_loss,-,status,days_to_time_stop. */
    private JsonObject v3(Map<String, String> p) {
        String sym = p.getOrDefault("stksym", "");
        String list = p.getOrDefault("stocklist", "1");
        String display = p.getOrDefault("display", "2");
        List<String> out = new ArrayList<>();
        for (String r : rows(seed.getAsJsonArray("v3"))) {
            boolean bull = num(r, 5) > num(r, 3);
            String entry = field(r, 4);
            String shown = entry.equals("0000-00-00") ? "0" : entry.equals(today()) ? "1" : "2";
            boolean match = sym.isEmpty()
                    ? (bull ? "1" : "2").equals(list) && (display.equals(shown) || (display.equals("2") && shown.equals("1")))
                    : field(r, 0).equalsIgnoreCase(sym);
            if (match) out.add(r);
        }
        sortBySymbol(out, p);
        JsonObject o = ok();
        o.add("outsiglist", array(out));
        o.add("signaltme", stamp());
        return o;
    }

    /** maused 0/1 = the user's stored default/optimized MAs for the direction, 2 = the request's own. */
    private JsonObject tt3(Accounts.User user, Map<String, String> p) {
        String list = p.getOrDefault("stocklist", "1");
        String maused = p.getOrDefault("maused", "0");
        Map<String, String> s = server.accounts.settingsOf(user, "tt3");
        String dir = list.equals("2") ? "bear" : "bull";
        String ma = maused.equals("2")
                ? p.getOrDefault("mashort", "") + "_" + p.getOrDefault("malong", "") + "_" + p.getOrDefault("maboundary", "")
                : s.get(dir + (maused.equals("1") ? "_opt" : "_def"));
        List<String> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tt3")) {
            JsonObject set = e.getAsJsonObject();
            if (str(set, "list").equals(list) && str(set, "ma").equals(ma)) out.addAll(rows(set.getAsJsonArray("rows")));
        }
        sortBySymbol(out, p);
        String[] used = (ma + "_ _ ").split("_");
        JsonObject o = ok();
        o.add("outsiglist", array(out));
        o.add("signaltime", stamp());
        o.add("umashort", list(used[0].trim()));
        o.add("umalong", list(used[1].trim()));
        o.add("umaboudnary", list(used[2].trim()));
        return o;
    }

    /** Rows: sym,actionId,close,roi,volume,filterMask,tabDate; highest ROI first. */
    private JsonObject mwa() {
        List<String> all = rows(seed.getAsJsonArray("mwa"));
        all.sort(Comparator.comparingDouble((String r) -> num(r, 3)).reversed());
        String bull = BackendServer.tradingDay(server.startDay, 1).toString();
        String bear = bull;
        for (String r : all) {
            if ((int) num(r, 1) % 10 == 1) bull = field(r, 6);
            else if ((int) num(r, 1) % 10 == 2) bear = field(r, 6);
        }
        JsonObject o = ok();
        o.add("tradelist", array(all));
        o.add("roidatetime", list(LocalDate.now().toString(), LocalTime.now().withNano(0).toString(), "Open"));
        o.add("defentryc", list(bull));
        o.add("defentryp", list(bear));
        return o;
    }

    private JsonObject ern() {
        List<JsonObject> all = new ArrayList<>();
        seed.getAsJsonArray("ern").forEach(e -> all.add(e.getAsJsonObject().deepCopy()));
        all.sort(Comparator.comparingDouble((JsonObject r) -> r.get("avg_roi").getAsDouble()).reversed());
        JsonArray data = new JsonArray();
        all.forEach(data::add);
        JsonObject o = ok();
        o.addProperty("data_date", today());
        o.addProperty("data_time", "16:00:00");
        o.addProperty("eod_flag", "1");
        o.addProperty("passno", 1);
        o.add("erndata", data);
        return o;
    }

    private JsonObject chart(String tool, Map<String, String> p) {
        String sym = p.getOrDefault("stksym", "").trim().toUpperCase();
        if (sym.isEmpty()) return Accounts.error("-1", "No symbol given");
        JsonObject o = ok();
        o.add("charturl", list(server.url() + "charts/" + tool + "/" + sym + ".png"));
        return o;
    }

    // ---- Market Clock (mcall/)

    JsonElement mck(String op, Map<String, String> p) {
        JsonObject mck = seed.getAsJsonObject("mck");
        if (op.equals("flashGetTabs")) return mck.getAsJsonArray("tabs").deepCopy();
        JsonArray out = new JsonArray();
        JsonArray stocks = mck.getAsJsonObject("stocks").getAsJsonArray(p.getOrDefault("gid", "1"));
        if (stocks == null) return out;
        for (JsonElement e : stocks) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            double sum = 0, max = Double.NEGATIVE_INFINITY, peak = 0, dd = 0;
            int wins = 0, n = 0;
            for (JsonElement t : s.getAsJsonArray("trades")) {
                double v = t.getAsDouble();
                sum += v;
                n++;
                max = Math.max(max, v);
                if (v > 0) wins++;
                peak = Math.max(peak, sum);
                dd = Math.max(dd, peak - sum);
            }
            s.addProperty("len", String.valueOf(n));
            s.addProperty("avg", fmt(n == 0 ? 0 : sum / n));
            s.addProperty("result", fmt(sum));
            s.addProperty("mdd", fmt(dd));
            s.addProperty("mp", fmt(n == 0 ? 0 : max));
            s.addProperty("percent", fmt(n == 0 ? 0 : 100.0 * wins / n));
            s.addProperty("lDate", today());
            out.add(s);
        }
        return out;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---- quotes host (/app/<name>.php): the Money Calendar

    JsonElement quotes(String name, Map<String, String> p) {
        switch (name.replace(".php", "")) {
            case "getDay": return day();
            case "getSymbols": {
                JsonArray out = new JsonArray();
                for (JsonObject o : opportunities(p.getOrDefault("date", ""))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("symbol", str(o, "symbol"));
                    r.addProperty("duration", str(o, "len"));
                    r.addProperty("bS", str(o, "bS"));
                    r.addProperty("oID", str(o, "oID"));
                    out.add(r);
                }
                return out;
            }
            case "getTradeDetails": return details(p.get("oID"));
            case "getYearly": {
                JsonArray out = new JsonArray();
                JsonObject o = opportunity(p.get("oID"));
                if (o != null) {
                    for (Year y : years(o)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("year", String.valueOf(y.td.getYear()));
                        r.addProperty("pl", String.valueOf(y.pl));
                        r.addProperty("td", y.td.toString());
                        r.addProperty("len", str(o, "len"));
                        out.add(r);
                    }
                }
                return out;
            }
            case "getStockPrices": return prices(p);
            default: return Accounts.error("-1", "Unknown request " + name);
        }
    }

    private record Year(LocalDate td, double[] closes, long pl) {}

    private List<JsonObject> opportunities(String date) {
        List<JsonObject> out = new ArrayList<>();
        opportunities.forEach(e -> {
            if (str(e.getAsJsonObject(), "date").equals(date)) out.add(e.getAsJsonObject());
        });
        out.sort(Comparator.comparing(o -> str(o, "symbol")));
        return out;
    }

    private JsonObject opportunity(String oID) {
        for (JsonElement e : opportunities) if (str(e.getAsJsonObject(), "oID").equals(oID)) return e.getAsJsonObject();
        return null;
    }

    /** Past years, oldest first: entry on the first weekday on or after this year's entry day. */
    private List<Year> years(JsonObject o) {
        LocalDate entry = LocalDate.parse(str(o, "date"));
        JsonArray bars = o.getAsJsonArray("bars");
        int sign = str(o, "bS").equals("1") ? 1 : -1;
        List<Year> out = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            LocalDate td = BackendServer.tradingDay(entry.withYear(entry.getYear() - bars.size() + i), 0);
            String[] parts = bars.get(i).getAsString().trim().split("\\s+");
            double[] c = new double[parts.length];
            for (int k = 0; k < c.length; k++) c[k] = Double.parseDouble(parts[k]);
            out.add(new Year(td, c, Math.round((c[c.length - 1] - c[0]) * 100) * sign));
        }
        return out;
    }

    /** Today on the quotes host: the start day, or the day that the system property tgsuite.today names. */
    private JsonObject day() {
        LocalDate d = LocalDate.parse(System.getProperty("tgsuite.today", server.startDay.toString()));
        List<JsonObject> list = opportunities(d.toString());
        long bull = list.stream().filter(o -> str(o, "bS").equals("1")).count();
        JsonObject o = new JsonObject();
        o.addProperty("date", d.toString());
        o.addProperty("total", list.size());
        o.addProperty("bullish", String.valueOf(bull));
        o.addProperty("bearish", String.valueOf(list.size() - bull));
        o.addProperty("color", bull * 2 >= list.size() ? "0,204,0" : "204,0,0");
        o.addProperty("tradeDay", BackendServer.isWeekday(d));
        o.addProperty("text", BackendServer.isWeekday(d) ? "" : "The market is closed today");
        return o;
    }

    private JsonObject details(String oID) {
        JsonObject o = opportunity(oID);
        if (o == null) return Accounts.error("-1", "Trade not found");
        List<Year> years = years(o);
        long sum = 0, max = Long.MIN_VALUE, min = Long.MAX_VALUE;
        int wins = 0;
        for (Year y : years) {
            sum += y.pl;
            max = Math.max(max, y.pl);
            min = Math.min(min, y.pl);
            if (y.pl > 0) wins++;
        }
        int n = Math.max(1, years.size());
        LocalDate start = LocalDate.parse(str(o, "date"));
        JsonObject r = new JsonObject();
        r.addProperty("bs", str(o, "bS"));
        r.addProperty("avgTrade", "$" + fmt(sum / 100.0 / n));
        r.addProperty("duration", str(o, "len") + " days");
        r.addProperty("sDate", start.format(DOTTED));
        r.addProperty("eDate", BackendServer.tradingDay(start, Integer.parseInt(str(o, "len"))).format(DOTTED));
        r.addProperty("netP", "$" + fmt(sum / 100.0));
        r.addProperty("mProfit", "$" + fmt(years.isEmpty() ? 0 : max / 100.0));
        r.addProperty("mdd", years.isEmpty() || min >= 0 ? "$0.00" : "-$" + fmt(-min / 100.0));
        r.addProperty("accuracy", Math.round(100.0 * wins / n) + "%");
        return r;
    }

    /** Daily bars of one past year's trade: open = previous close, high/low a little beyond the body. */
    private JsonArray prices(Map<String, String> p) {
        JsonArray out = new JsonArray();
        String stock = p.getOrDefault("stock", ""), yr = p.getOrDefault("yr", "");
        for (JsonElement e : opportunities) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "symbol").equalsIgnoreCase(stock)) continue;
            for (Year y : years(o)) {
                if (!String.valueOf(y.td.getYear()).equals(yr)) continue;
                if (p.containsKey("td") && !p.get("td").equals(y.td.toString())) continue;
                double[] c = y.closes;
                for (int i = 0; i < c.length; i++) {
                    double open = i == 0 ? c[0] * (y.pl >= 0 ? 0.995 : 1.005) : c[i - 1];
                    JsonObject bar = new JsonObject();
                    bar.addProperty("index", i);
                    bar.addProperty("open", fmt(open));
                    bar.addProperty("high", fmt(Math.max(open, c[i]) * 1.004));
                    bar.addProperty("low", fmt(Math.min(open, c[i]) * 0.996));
                    bar.addProperty("close", fmt(c[i]));
                    out.add(bar);
                }
                return out;
            }
        }
        return out;
    }
}
