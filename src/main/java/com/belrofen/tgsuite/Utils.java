/*
 * Static helper shared across the app that holds its constants, namely relative service paths,
 * absolute URLs built by server() and SharedPreferences key strings, plus small UI, validation and
 * networking helpers. Its state is all static: sharedPreferences must be set before the store and
 * clear methods run, showMessageOK keeps its latest dialog in myDialog and alertView, and
 * showProgressDialog and hideProgressDialog share one progress Dialog. Both postRequest overloads
 * block the calling thread on an HTTP POST and return the body as a string, or null when anything
 * throws.
 */
package com.belrofen.tgsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HTTP;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Holds the dialog most recently built by showMessageOK; its OK button dismisses whatever this
     * field refers to when the click happens.
     */
    public static AlertDialog myDialog;
    /**
     * Nothing in this class assigns this, so it has to be set before storeString, storeInt,
     * storeBoolean or clearSharedPreferences run, or they throw a NullPointerException.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Only the second log call in the form-posting postRequest uses this tag; the other logs pass
     * the literal "TAG".
     */
    public static String TAG = "darkNetUtils";
    public static String NETWORK_ERROR = "Internet connection lost";

    public enum NAVIGATION_ICON {
        MENU,
        BACK
    }

    /**
     * These are relative paths with no host, and those ending in "?" are ready for a query string
     * to be appended.
     */
    public static String API_VT_CHART_STOCK = "svcv3_chartstock.php?";
    public static String API_VT_CHART_VOLUME = "svcv3_chartvol.php?";
    public static String API_CRPTO_STOCKS = "svcdcr_getdarknet_crypto.php";
    public static String API_DARKNET_CHART = "svcdcr_darkcryptochart.php";
    public static String API_MADARKNET_CHART = "svcdcr_macryptochart.php";
    public static String API_GET_SETTINGS = "svc90_getsettings.php";
    public static String API_SET_SETTINGS = "svc90_setsettings.php";
    public static String API_CLEAR_REGISTRATION = "svc90_clearreg.php";
    public static String API_TD_STOCKS = "svc90_getdarknet.php";
    public static String API_TTDARKNET_CHART = "svc90_darknetchart.php";
    public static String API_HELP = "svc90_gethelpinfo.php";
    public static String API_MESSAGES = "svc90_getmessages.php";
    public static String API_MESSAGE_DETAIL = "svc90_getmessagebyid.php";
    public static String API_STOCKS = "mwaApp/svcmwa_gettraderoi.php";
    public static String WCC_DARKNET_CHART = "mwaApp/svcmwa_getmwchart.php";

    public static String API_MSG = "allApp/svcall_getmessages.php";
    /**
     * Static initializers like this one call server() when the class first loads, so the
     * tgsuite.server property has to be set before Utils is first touched to have any effect on
     * them.
     */
    public static String ICON_URL = server("http://cdn.apps.example/", "cgibin/allApp/icons/");

    /**
     * The written host, or the one server that the system property tgsuite.server names (for
     * example "http://127.0.0.1:8080/"), followed by the path.
     */
    public static String server(String host, String path) {
        return System.getProperty("tgsuite.server", host) + path;
    }


    public static String API_GET_SYMBOL = server("http://quotes-host.example/", "app/getSymbols.php?");
    public static String API_GET_TRADE_DETAIL = server("http://quotes-host.example/", "app/getTradeDetails.php?");
    public static String API_GET_STOCK_PRICE = server("http://quotes-host.example/", "app/getStockPrices.php?");
    public static String API_GET_YEARL = server("http://quotes-host.example/", "app/getYearly.php?");
    public static String API_GET_DAYS = server("http://www.quotes-host.example/", "app/getDay.php?");


    public static String LOGIN_URL = "allApp/svcall_loginall.php";


/*  SharedPreferences */

    public static String PREF_NAME = "DarkNet";

    /**
     * These strings are the stored preference keys, and changing any value leaves data already
     * saved under the old key unreachable; the constant names can change freely.
     */
    public static String LOCK_SCREEN_FLAG = "lockscreen_flag";
    public static String ALERT_FLAG = "alert_flag";
    public static String NOTIFICATION_FLAG = "notification_flag";
    public static String NOTIFICATION_FLAG1 = "notification_flag1";
    public static String NOTIFICATION_FLAG2 = "notification_flag2";
    public static String NOTIFICATION_FLAG3 = "notification_flag3";
    public static String NOTIFICATION_FLAG4 = "notification_flag4";
    public static String NOTIFICATION_FLAG5 = "notification_flag5";
    public static String NOTIFICATION_FLAG6 = "notification_flag6";
    public static String NOTIFICATION_FLAG7 = "notification_flag7";
    public static String NOTIFICATION_FLAG8 = "notification_flag8";
    public static String NOTIFICATION_FLAG9 = "notification_flag9";
    public static String NOTIFICATION_FLAG10 = "notification_flag10";

    public static String SWITCH_FLAG = "switch_flag";

    public static String SWITCH_FLAG1 = "switch_flag1";
    public static String SWITCH_FLAG2 = "switch_flag2";
    public static String SWITCH_FLAG3 = "switch_flag3";
    public static String SWITCH_FLAG4 = "switch_flag4";
    public static String SWITCH_FLAG5 = "switch_flag5";
    public static String SWITCH_FLAG6 = "switch_flag6";
    public static String SWITCH_FLAG7 = "switch_flag7";
    public static String SWITCH_FLAG8 = "switch_flag8";
    public static String SWITCH_FLAG9 = "switch_flag9";
    public static String SWITCH_FLAG10= "switch_flag10";

    public static String USER_ID = "userid";
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "password";
    public static String DEVICE_ID = "device_id";
    public static String TTR_ID = "ttr_id";
    public static String LAST_ACTIVETED_DATE = "last_date";
    public static String DASHBOARD_SWITCH_FLAG = "dashboard_switch_flag";
    public static String FREE_DASHBOARD_SWITCH_FLAG = "free_dashboard_switch_flag";
    public static String LOGIN_FLAG = "login_flag";
    public static String TABLE_KEY = "table_key";
    public static String LAST_DROP_DOWN_VALUE = "last_drop_down_value";
    public static String FREE_USER_EMAIL = "free_user_email";

    public static String BASE_URL = server("http://tools-api.example/", "cgibin/");

    public static String SELECTED_SETTING = "selected_setting";
    public static String MUSED = "mused";
    public static String SHORT_MA = "shortMA";
    public static String LONG_MA = "longMA";
    public static String LONGER_MA = "longerMA";
    public static String BULL_DEF = "bull_def";
    public static String BEAR_DEF = "bear_def";
    public static String OPTIMAL_DATE = "optimal_date";

    /**
     * The stored key text is "back_set", which differs from the constant's name.
     */
    public static String SWITCH_SET = "back_set";
    /**
     * This key and the ones below that start with an underscore differ from their plain
     * counterparts only by that prefix, so the two sets of keys don't collide.
     */
    public static String SELECTED_SETTING_ = "_selected_setting";

    public static String MUSED_ = "_mused";
    public static String SHORT_MA_ = "_shortMA";
    public static String LONG_MA_ = "_longMA";
    public static String LONGER_MA_ = "_longerMA";
    public static String LOGIN_SET = "_flag";
    public static String NOTIFY_SET = "_notify";
    public static String USER_SET = "user_set";
    public static String PWD_SET = "pwd_set";

    public static String BULL_OPT = "bull_opt";
    public static String BEAR_OPT = "bear_opt";

    public static String DATE_TIME = "date_time";
    public static String STOCK_SYMBOL = "stksym";
    public static String CUSTOM_SHORT_MA = "custom_shortMA";
    public static String CUSTOM_LONG_MA = "custom_longMA";
    public static String CUSTOM_LONGER_MA = "custom_longerMA";
    public static String LOGIN_CHECK = "login_check";

    public static String CUSTOM_SHORT_MA_ = "_custom_shortMA";
    public static String CUSTOM_LONG_MA_ = "_custom_longMA";
    public static String CUSTOM_LONGER_MA_ = "_custom_longerMA";

    public static String APP_NAME = "appName";
    public static String ALERT = "Alert";
    public static String ACCOUNT_UNLOCK = "account_unlock";

    public static View alertView;
    /**
     * Caches the last value returned by getDeviceID.
     */
    public static String android_id;

    public static void hide_keyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void ShareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the Play Store market link built from this app's own package name as plain text
        // through a chooser titled "Share".
        intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static boolean checkInternetConnection(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the first check stops
        // there with false; otherwise the network must be both available and connected.
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected());
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both large and xlarge screens count as
        // tablets and small and normal ones don't.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Put Sting value in SharedPreferences
    public static void storeString(String key, String value) {
        // commit() writes synchronously and blocks until the value is on disk, so a later read
        // sees it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void storeInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void storeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void clearSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in the preferences file, including login and settings values.
        editor.clear();
        editor.commit();
    }

    public static boolean validateString(String value) {
        // Returns false for null, "", whitespace-only text, and "null" or "(null)" in any letter
        // case; for example, "  " trims to length 0 and "NULL" matches the null check, so both
        // fail.
        return !(value == null || value.isEmpty() || value.equalsIgnoreCase("null") || value.trim().length() <= 0 || value.equalsIgnoreCase("(null)"));
    }

    private static final String EMAIL_PATTERN =
            "^[A-Za-z0-9]([\\w!#$%&'*+/=?`{|}~^-])*+" + "(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*"
                    + "@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";

    public static boolean isEmailValid(String Email) {
        // The pattern is compiled on every call, and Email must not be null because
        // Pattern.matcher throws on null input.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(Email);
        return matcher.matches();
    }

    /**
     * Accepts exactly ten digits with the first being 7, 8 or 9: "9876543210" passes, while
     * "6876543210" and "+919876543210" fail.
     */
    private static final String MOBILE_PATTERN = "^[7-9][0-9]{9}$";

    public static boolean isMobileValid(String mobile) {
        Pattern pattern = Pattern.compile(MOBILE_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    // Show alertDailog
    public static void showMessageOK(Context mContext, String title, String Message) {
        AlertDialog.Builder innerBuilder = new AlertDialog.Builder(mContext);
        // The layout is inflated with no parent, and the view is stored in the static alertView so
        // callers can reach it after the dialog is shown.
        alertView = LayoutInflater.from(mContext).inflate(R.layout.alert_success, null);
        innerBuilder.setView(alertView);
        innerBuilder.setCancelable(true);

        TextView okTV = alertView.findViewById(R.id.btn_ok_dialog);
        TextView titleTV = alertView.findViewById(R.id.result);
        TextView messageTV = alertView.findViewById(R.id.msg);

        titleTV.setText(title);
        messageTV.setText(Message);

        // The listener reads myDialog at click time; it is assigned just below, before show(), so
        // it is set by the time a click can arrive.
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog = innerBuilder.create();
        // The transparent window background lets the custom layout's own shape show in place of
        // the default dialog frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    // Get DeviceID
    public static String getDeviceID(Context mContext) {
        // Reads the platform's ANDROID_ID secure setting, which the system keeps per device.
        android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    private static Dialog dialogView;

    public static void showProgressDialog(AppCompatActivity cAct) {
        try {
            // Any dialog already showing is dismissed first, so at most one progress dialog is
            // tracked in dialogView.
            hideProgressDialog(cAct);
            // Creation runs on the UI thread, so this method can be called from a background
            // thread, but the dialog appears only after the posted task runs.
            cAct.runOnUiThread(() -> {
                dialogView = new Dialog(cAct, R.style.MyAlertDialogStyle);
                dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogView.setContentView(R.layout.progress_dialog);
                if (dialogView.getWindow() != null) {
                    dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                // Not cancelable, so back presses and outside taps leave it up; only
                // hideProgressDialog removes it.
                dialogView.setCancelable(false);
                dialogView.show();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog(AppCompatActivity cAct) {
        try {
            // Only a dialog that is showing is dismissed and cleared; a created but hidden one
            // stays in dialogView.
            if (dialogView != null && dialogView.isShowing()) {
                dialogView.dismiss();
                dialogView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String postRequest(String url, List<NameValuePair> nameValuePairs) {
        try {
            Log.e("TAG", "url:: " + url);
            String request = "";
            for (int i = 0; i < nameValuePairs.size(); i++) {
                // Builds a log line from the parameter names alone, each followed by "&": pairs
                // a=1 and b=2 log as "a&b&".
                request = request + nameValuePairs.get(i).getName() + "&";
            }
            Log.e(Utils.TAG, "request:: " + request);
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(url);
                HttpParams httpParameters2 = new BasicHttpParams();
                // Both the connect timeout and the socket read timeout are 20,000 ms, so 20
                // seconds.
                HttpConnectionParams.setConnectionTimeout(httpParameters2, 20000);
                HttpConnectionParams.setSoTimeout(httpParameters2, 20000);
                httppost.setParams(httpParameters2);
                // Parameters go in the body URL-encoded as UTF-8 form data.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                // The body is read fully before the finally block shuts down the connection
                // manager; reading it after shutdown would fail.
                String res = EntityUtils.toString(response.getEntity());
                // Logs the body in 1000-character slices so long responses fit the log: a
                // 2,500-character body gives i = 0, 1, 2 and slices 0–1000, 1000–2000 and
                // 2000–2500.
                for (int i = 0; i <= res.length() / 1000; i++) {
                    Log.e("TAG", "" + res.substring(i * 1000, (i + 1) * 1000 > res.length() ? res.length() : (i + 1) * 1000));
                }
                // Removes every "<p>" opening tag from the body; closing tags stay.
                res = res.replace("<p>", "");
                return res;
            } finally {
                // Runs on success and on failure, so each call frees the connections of the client
                // it created.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // Any failure, such as a timeout, an I/O error or Android's exception for network use
            // on the main thread, ends here and gives null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts to the URL with no body, so any parameters must already be in the URL's query string.
     */
    public static String postRequest(String url) {
        try {
            Log.e("TAG", "url:: " + url);
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(url);
                HttpParams httpParameters2 = new BasicHttpParams();
                // Both timeouts here are 200,000 ms, so 200 seconds, ten times the form-posting
                // overload.
                HttpConnectionParams.setConnectionTimeout(httpParameters2, 200000);
                HttpConnectionParams.setSoTimeout(httpParameters2, 200000);
                httppost.setParams(httpParameters2);
                HttpResponse response = httpclient.execute(httppost);
                String res = EntityUtils.toString(response.getEntity());
                for (int i = 0; i <= res.length() / 1000; i++) {
                    Log.e("TAG", "" + res.substring(i * 1000, (i + 1) * 1000 > res.length() ? res.length() : (i + 1) * 1000));
                }
                // Unlike the form-posting overload, the body comes back without "<p>" tags
                // removed.
                return res;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
