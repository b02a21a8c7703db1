/*
 * Fetches one help text from the server and shows it as formatted HTML in a single text view.
 * onCreate checks connectivity once, then getApp picks one of three request methods by
 * MainActivity.aPPInitial. Each method sends the intent's "help" extra under the key "phelp" with
 * the service code "HELP". The result arrives in onSuccess or onFailure. getApp's "mrp" branch
 * reads Utils.sharedPreferences, so onCreate must assign it before getApp runs.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.HelpModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.util.HashMap;

public class HelpDetailActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {
    ImageView img_left_logo;
    TextView txt_register;
    boolean isNetAvailable;
    HelpModel helpModel;
    String help = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is locked only when the portrait_only boolean resource is true.
        // Otherwise the system default applies.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        // Utils.sharedPreferences is a static field shared across the app. It is reassigned here
        // so the "mrp" branch of getApp reads USER_NAME from the PREF_NAME file.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);

        isNetAvailable = Utils.checkInternetConnection(HelpDetailActivity.this);

        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setOnClickListener(this);

        txt_register = (TextView) findViewById(R.id.txt_register);
        // When offline, no request is sent and txt_register keeps whatever the layout gives it.
        if (!isNetAvailable) {
            Utils.showMessageOK(HelpDetailActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            getApp(MainActivity.aPPInitial);
        }

    }

    /**
     * With no extras, nothing is requested, and an unknown app code also falls to the default
     * branch and does nothing. app must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public void getApp(String app) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            switch (app) {
                case "mc":
                    help(extras.getString("help"));

                    break;
                case "oa":
                    getTTRDarknetHelp(extras.getString("help"));
                    break;
                case "mck":
                    help(extras.getString("help"));
                    break;
                case "tt3":
                    help(extras.getString("help"));
                    break;
                case "mrp":
                    String username1 = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                    boolean isUserFreeUser = username1.contains("@");
                    if (isUserFreeUser) {
                        helpFree(extras.getString("help"));
                    } else {
                        help(extras.getString("help"));
                    }
                    break;
                case "mwa":
                    help(extras.getString("help"));
                    break;
                case "ern":
                    help(extras.getString("help"));
                    break;
                case "dcr":
                    help(extras.getString("help"));
                    break;
                case "v3":
                    help(extras.getString("help"));
                    break;
                case "all":
                    help(extras.getString("help"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * help, helpFree and getTTRDarknetHelp build the same one-entry map and tag the call "HELP",
     * so the callbacks handle all three alike. They differ only in which APICalls method is
     * called.
     */
    public void help(String hlp) {
        HashMap<String, String> input = new HashMap<>();
        input.put("phelp", hlp);
        new APICalls().helpInfoApi(this, HelpDetailActivity.this, input, "HELP", true, true);
    }

    public void helpFree(String hlp) {
        HashMap<String, String> input = new HashMap<>();
        input.put("phelp", hlp);
        new APICalls().helpFreeInfoApi(this, HelpDetailActivity.this, input, "HELP", true, true);
    }

    public void getTTRDarknetHelp(String hlp) {
        HashMap<String, String> input = new HashMap<>();
        input.put("phelp", hlp);
        new APICalls().getTTRDarknetHelpInfoApi(this, HelpDetailActivity.this, input, "HELP", true, true);
    }

    @Override
    public void onSuccess(String serviceCode, Object response) {
        switch (serviceCode) {
            case "HELP":
                try {
                    // Connectivity is checked again when the response arrives; if it has been
                    // lost, the response is dropped.
                    isNetAvailable = Utils.checkInternetConnection(HelpDetailActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(HelpDetailActivity.this, "Alert", Utils.NETWORK_ERROR);
                    }
                    else {
                        Gson gson = new Gson();
                        helpModel = gson.fromJson(response.toString(), HelpModel.class);
                        // A retcode other than "0" leaves the text unchanged and shows no message.
                        if (helpModel.retcode.equalsIgnoreCase("0")) {
                            // Only the first tom_message entry is shown. Each literal backslash-n
                            // pair ("\\n" in Java source) becomes <br> before Html.fromHtml,
                            // because HTML ignores plain line breaks. For example, "Step 1\nStep
                            // 2" renders as two lines.
                            txt_register.setText(Html.fromHtml(helpModel.tom_message.get(0).replace("\\n", "<br>")));

                        }
                    }
                } catch (Exception e) {
                    // An empty message list, a null field or malformed JSON all end here and
                    // produce the same generic alert.
                    e.printStackTrace();
                    Utils.showMessageOK(HelpDetailActivity.this, "Alert", "Unable to load help. Please try again.");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String serviceCode, Object response) {
        switch (serviceCode) {

            case "HELP":
                try {
                    Gson gson = new Gson();
                    helpModel = gson.fromJson(response.toString(), HelpModel.class);
                    // The server status is shown only when retcode is not "0". A parse error is
                    // logged and nothing is shown to the user.
                    if (!helpModel.retcode.equalsIgnoreCase("0")) {
                        Utils.showMessageOK(HelpDetailActivity.this, "Alert", helpModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The back key closes the activity. It returns false, so the event is reported as not consumed
     * even though finish() has already been called.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                finish();

                break;
            default:
                break;
        }
        return false;
    }
}
