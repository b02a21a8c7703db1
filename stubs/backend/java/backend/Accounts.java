/*
 * Stand-in for the app's own back end: the account side (loginall, free users, devices, per-tool
 * tokens, settings, clear registration, messages, help, advert, saved trades and trade folders).
 * State lives in memory, starting from stubs/backend/seed/accounts.json and content.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Accounts {

    static final class User {
        String ttrid, username, password, email, fname, lname, kind;
        final Set<String> tools = new LinkedHashSet<>();
        final Map<String, String> devices = new LinkedHashMap<>(); // phid -> phdevid

        boolean free() {
            return "free".equals(kind);
        }
    }

    /** A per-tool token handed out by loginall for one user, tool and device. */
    record Token(User user, String app, String phid) {}

    /** Set parameter name -> name the get calls answer under. */
    private static final Map<String, String> SET_TO_GET = Map.of(
            "new_alerts_receive", "alerts_messages",
            "new_gen_settings_login", "gen_settings",
            "new_darknet_receive", "alert_rcv",
            "new_darknet_allalert", "alert_dnall",
            "new_darknet_firstalert", "alert_dnfirst",
            "new_darknet_midalert", "alert_dnmid",
            "new_darknet_eodalert", "alert_dneod",
            "new_stocklist", "stocklist");

    private final BackendServer server;
    private final JsonObject seed;
    private final JsonObject content;
    private final int maxDevices;
    private final List<JsonObject> apps = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> settings = new HashMap<>(); // "user|app" -> values
    private final List<String[]> savedTrades = new ArrayList<>(); // ttrid, tool, symbol
    private int nextTtrid = 3001;

    Accounts(BackendServer server, JsonObject seed, JsonObject content) {
        this.server = server;
        this.seed = seed;
        this.content = content;
        this.maxDevices = seed.get("max_devices").getAsInt();
        seed.getAsJsonArray("apps").forEach(a -> apps.add(a.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.ttrid = str(o, "ttrid");
            u.username = str(o, "username");
            u.password = str(o, "password");
            u.email = str(o, "email");
            u.fname = str(o, "fname");
            u.lname = str(o, "lname");
            u.kind = str(o, "kind");
            o.getAsJsonArray("tools").forEach(t -> u.tools.add(t.getAsString()));
            users.add(u);
        }
    }

    // ---- envelope helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("retcode", "0");
        o.addProperty("info", "");
        return o;
    }

    static JsonObject error(String retcode, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("retcode", retcode);
        o.addProperty("info", "");
        o.addProperty("message", status);
        return o;
    }

    static JsonObject expired() {
        return error("-3", "Session expired, please sign in again");
    }

    static JsonArray list(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- lookups

    synchronized User byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users) {
            if (u.username.equalsIgnoreCase(name) || u.email.equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    /** phtok is either a per-tool token or the user name (email for free users). */
    synchronized User resolve(String phtok) {
        Token t = phtok == null ? null : tokens.get(phtok);
        return t != null ? t.user() : byName(phtok);
    }

    synchronized JsonElement handle(String app, String op, Map<String, String> p) {
        switch (op) {
            case "loginall": return login(p);
            case "verifyfreeuser": return verifyFree(p.get("uemail"), p.get("userpw"));
            case "freeuser_exist": {
                JsonObject o = ok();
                o.addProperty("exists", byName(p.get("uemail")) != null ? 1 : 0);
                return o;
            }
            case "addfreeuser": return addFree(p);
            case "forgotpassword": return forgot(p.get("uemail"), false);
            case "freeforgot": return forgot(p.get("uemail"), true);
            case "cleardevice": return clearDevice(p.get("phid"));
            case "getsettings": return getSettings(app, p.get("phtok"));
            case "setsettings": return setSettings(app, p);
            case "clearreg": return clearReg(app, p.get("phtok"), p.get("phid"));
            case "getmessages": return messages(p.get("phtok"), null);
            case "getmessagebyid": return messages(p.get("phtok"), p.get("msgid"));
            case "gethelpinfo": return help(app, p.get("phelp"));
            case "gethelpinfo_free": return help(app + "_free", p.get("phelp"));
            case "getadvert": {
                JsonObject adv = seed.getAsJsonObject("advert");
                JsonObject o = ok();
                o.addProperty("image_url", server.url() + "cgibin/" + str(adv, "image"));
                o.addProperty("link_url", server.url() + str(adv, "link"));
                return o;
            }
            case "savetrade": return saveTrade(p);
            case "getfolderlist": return folders(p.get("ttrid"));
            default: return null;
        }
    }

    // ---- login and devices

    private JsonObject login(Map<String, String> p) {
        User u = byName(p.get("oausername"));
        if (u == null || !u.password.equals(p.get("oauserpw"))) return error("-1", "Invalid username or password");
        String phid = p.getOrDefault("phid", "");
        String limit = null;
        if (!u.devices.containsKey(phid)) {
            if (u.devices.size() >= maxDevices && "1".equals(p.get("clearallreg"))) dropOtherDevices(u, phid);
            if (u.devices.size() < maxDevices) u.devices.put(phid, p.getOrDefault("phdevid", ""));
            else limit = str(seed, "device_limit");
        } else {
            u.devices.put(phid, p.getOrDefault("phdevid", ""));
        }
        JsonObject o = ok();
        o.addProperty("toolids", String.join(",", u.tools));
        o.addProperty("ttrid", u.ttrid);
        String check = p.getOrDefault("app2check", "all");
        int i = 1;
        for (JsonObject a : apps) {
            String app = str(a, "app");
            if (!check.equals("all") && !check.equals(app)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("app", app);
            row.addProperty("appname", str(a, "appname"));
            String phtok = "";
            String reterror;
            if (limit != null) {
                reterror = limit;
            } else if (u.free()) {
                reterror = u.tools.contains(app) ? "" : str(seed, "free_tool");
            } else if (u.tools.contains(app)) {
                phtok = token(u, app, phid);
                reterror = "";
            } else {
                reterror = str(seed, "not_subscribed");
            }
            row.addProperty("phtok", phtok);
            row.addProperty("reterror", reterror);
            row.addProperty("live", a.get("live").getAsInt());
            if (!u.free()) row.addProperty("enabled", phtok.isEmpty() ? "0" : "1");
            o.add(check.equals("all") ? "app" + i++ : "app0", row);
        }
        return o;
    }

    private String token(User u, String app, String phid) {
        for (Map.Entry<String, Token> e : tokens.entrySet()) {
            Token t = e.getValue();
            if (t.user() == u && t.app().equals(app) && t.phid().equals(phid)) return e.getKey();
        }
        String tok = app + u.ttrid + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tokens.put(tok, new Token(u, app, phid));
        return tok;
    }

    private void dropOtherDevices(User u, String phid) {
        u.devices.keySet().removeIf(d -> !d.equals(phid));
        tokens.values().removeIf(t -> t.user() == u && !t.phid().equals(phid));
    }

    private JsonObject clearDevice(String phid) {
        if (phid == null) return error("-1", "No device given");
        for (User u : users) u.devices.remove(phid);
        tokens.values().removeIf(t -> t.phid().equals(phid));
        return ok();
    }

    private JsonObject clearReg(String app, String phtok, String phid) {
        User u = resolve(phtok);
        if (u == null) return expired();
        if (app.equals("all")) {
            dropOtherDevices(u, phid == null ? "" : phid);
        } else {
            tokens.values().removeIf(t -> t.user() == u && t.app().equals(app) && !t.phid().equals(phid));
        }
        return ok();
    }

    // ---- free users and passwords

    private JsonObject verifyFree(String email, String pw) {
        User u = byName(email);
        if (u == null || !u.free()) return error("-1", "User not found");
        if (!u.password.equals(pw)) return error("-1", "Invalid password");
        return ok();
    }

    private JsonObject addFree(Map<String, String> p) {
        String email = p.getOrDefault("uemail", "").trim();
        if (!email.contains("@")) return error("-1", "Please enter a valid email");
        if (byName(email) != null) return error("-1", "Email is already in use");
        User u = new User();
        u.ttrid = String.valueOf(nextTtrid++);
        u.username = email;
        u.email = email;
        u.fname = p.getOrDefault("fname", "");
        u.lname = p.getOrDefault("lname", "");
        u.kind = "free";
        String pw = p.getOrDefault("userpw", "");
        u.password = pw.isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : pw;
        u.tools.add("mrp");
        users.add(u);
        server.mail(email, "Your free account", "Welcome " + u.fname + ".\nPassword: " + u.password);
        return ok();
    }

    private JsonObject forgot(String email, boolean free) {
        User u = byName(email);
        if (u == null || u.free() != free || !u.email.equalsIgnoreCase(email == null ? "" : email)) {
            return error("-1", free ? "No free account for this email" : "Message from server: No email match");
        }
        server.mail(u.email, "Your password", "User name: " + u.username + "\nPassword: " + u.password);
        return ok();
    }

    // ---- settings

    private Map<String, String> values(User u, String app) {
        return settings.computeIfAbsent(u.username + "|" + app, k -> {
            Map<String, String> m = new LinkedHashMap<>();
            JsonObject defaults = seed.getAsJsonObject("settings");
            for (String key : new String[]{"all", app}) {
                if (defaults.has(key)) defaults.getAsJsonObject(key).entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
            }
            return m;
        });
    }

    synchronized Map<String, String> settingsOf(User u, String app) {
        return values(u, app);
    }

    private JsonObject getSettings(String app, String phtok) {
        User u = resolve(phtok);
        if (u == null) return expired();
        Map<String, String> v = values(u, app);
        JsonObject o = ok();
        if (app.equals("all")) {
            o.addProperty("phtok", u.username);
            o.addProperty("gen_settings", v.get("gen_settings"));
            o.addProperty("alerts_messages", v.get("alerts_messages"));
        } else {
            v.forEach((k, val) -> o.add(k, list(val)));
        }
        return o;
    }

    private JsonObject setSettings(String app, Map<String, String> p) {
        User u = resolve(p.get("phtok"));
        if (u == null) return expired();
        Map<String, String> v = values(u, app);
        p.forEach((k, val) -> {
            if (k.startsWith("new_")) v.put(SET_TO_GET.getOrDefault(k, k.substring(4)), val);
        });
        return ok();
    }

    // ---- messages, help

    private JsonObject messages(String phtok, String id) {
        User u = resolve(phtok);
        if (u == null) return expired();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean visible = false;
            for (String t : str(m, "tools").split("_")) visible |= t.equals("all") || u.tools.contains(t);
            if (id != null ? str(m, "id").equals(id) : visible) rows.add(m);
        }
        if (id != null && rows.isEmpty()) return error("-1", "Message not found");
        rows.sort(Comparator.comparing((JsonObject m) -> str(m, "ts")).reversed());
        JsonArray texts = new JsonArray();
        List<String> tags = new ArrayList<>();
        for (JsonObject m : rows) {
            texts.add(str(m, "ts") + "~" + str(m, "id") + "~<b>" + str(m, "title") + "</b><br>" + str(m, "body"));
            tags.add(str(m, "tools"));
        }
        JsonObject o = ok();
        o.add("tom_message", texts);
        o.add("tools", list(String.join(",", tags)));
        return o;
    }

    private JsonObject help(String app, String topic) {
        JsonObject help = content.getAsJsonObject("help");
        for (String key : new String[]{app, "all"}) {
            if (help.has(key) && help.getAsJsonObject(key).has(topic)) {
                JsonObject o = ok();
                o.add("tom_message", list(str(help.getAsJsonObject(key), topic)));
                return o;
            }
        }
        return error("-1", "No help for " + topic);
    }

    // ---- trades

    private JsonObject saveTrade(Map<String, String> p) {
        User u = resolve(p.get("phtok"));
        if (u == null) {
            JsonObject o = error("-3", "Unknown user");
            o.addProperty("message", "Unknown user, please sign in again");
            return o;
        }
        String tool = p.getOrDefault("toolname", "");
        String sym = p.getOrDefault("stksym", "").toUpperCase();
        if (sym.isEmpty()) return error("-1", "No symbol given");
        boolean known = savedTrades.stream().anyMatch(t -> t[0].equals(u.ttrid) && t[1].equals(tool) && t[2].equals(sym));
        if (!known) savedTrades.add(new String[]{u.ttrid, tool, sym});
        JsonObject o = ok();
        o.addProperty("message", known ? "Trade already saved" : "Trade saved");
        return o;
    }

    private JsonObject folders(String ttrid) {
        User u = null;
        for (User x : users) if (x.ttrid.equals(ttrid)) u = x;
        if (u == null) return expired();
        JsonObject o = ok();
        o.addProperty("datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        int id = 1;
        for (JsonElement e : seed.getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "ttrid").equals(ttrid)) o.add("f" + id, folder(id++, str(f, "folder_name"), str(f, "trades")));
        }
        Map<String, List<String>> byTool = new LinkedHashMap<>();
        for (String[] t : savedTrades) if (t[0].equals(ttrid)) byTool.computeIfAbsent(t[1], k -> new ArrayList<>()).add(t[2]);
        for (Map.Entry<String, List<String>> e : byTool.entrySet()) {
            o.add("f" + id, folder(id++, e.getKey(), String.join(" ", e.getValue())));
        }
        return o;
    }

    private static JsonObject folder(int id, String name, String trades) {
        JsonObject f = new JsonObject();
        f.addProperty("folder_id", String.valueOf(id));
        f.addProperty("folder_name", name);
        f.addProperty("trades", trades);
        return f;
    }
}
