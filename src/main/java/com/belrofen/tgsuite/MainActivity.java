/*
 * Runs the app's main screen: a drawer, a toolbar and one content container into which tool
 * fragments are swapped. Shortly after start it logs in with the stored username and password. It
 * turns each per-app JSON object in the reply into a RowItem, collects these in rowItems and shows
 * them through FragmentHome. Choosing a row from the toolbar's popup list stores that row's token
 * and app initial, then loads the fragment for that initial. The static aPPInitial is either "all"
 * or one app's initial; it decides which drawer menu groups are visible and which messages
 * messagesAll keeps. Other requests fetch today's messages, sync alert settings and compare the
 * installed version with a remote-config value that can raise an update prompt.
 */
package com.belrofen.tgsuite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrofen.tgsuite.Activity.AlertActivitySettings;
import com.belrofen.tgsuite.Activity.HelpActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.MessagesActivity;
import com.belrofen.tgsuite.Activity.PrivacyLinkActivity;
import com.belrofen.tgsuite.Activity.SettingsNewActivity;
import com.belrofen.tgsuite.Adapter.AppListAdapter;
import com.belrofen.tgsuite.Fragment.CryptoFragment;
import com.belrofen.tgsuite.Fragment.FragmentHome;
import com.belrofen.tgsuite.Fragment.MCKFragment;
import com.belrofen.tgsuite.Fragment.MicroFragment;
import com.belrofen.tgsuite.Fragment.MoneyCalenderFragment;
import com.belrofen.tgsuite.Fragment.MorningReportFragment;
import com.belrofen.tgsuite.Fragment.MyTradeFragment;
import com.belrofen.tgsuite.Fragment.OptimalTraderFragment;
import com.belrofen.tgsuite.Fragment.TTDarknetFragment;
import com.belrofen.tgsuite.Fragment.TTRFragment;
import com.belrofen.tgsuite.Fragment.VTFragment;
import com.belrofen.tgsuite.Fragment.WeeklyCashClockFragment;
import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.ClearDeviceRequestTask;
import com.belrofen.tgsuite.WebService.GetAllNoProgress;
import com.belrofen.tgsuite.WebService.LoginRequestNoProgress;
import com.belrofen.tgsuite.WebService.LoginRequestTask;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.WebService.SetSettingsNoProgress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the logo and refresh icons that onCreate registers with
 * this. The tool button, the drawer header and the menu items use their own lambdas. Most methods
 * here run from the asynchronous request classes' callbacks, so they pass results to each other
 * through fields rather than return values.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    LinearLayout lv_crypto_switch;
    /**
     * Public and static, so it can be reached without an activity reference. initNavigationDrawer
     * reassigns it on every onCreate, and every menu-group visibility change in this class goes
     * through it.
     */
    public static NavigationView navigationView;
    private ImageView img_left_logo, img_refresh;
    TextView txt_title;
    private CryptoFragment cryptoFragment;

    ImageView img_close_menu;
    TextView btn_tool;
    /**
     * One field shared by every AlertDialog this class builds. Each builder assigns it just before
     * show(), and each button handler dismisses whatever dialog the field holds at the moment of
     * the click.
     */
    AlertDialog myDialog;
    /**
     * Reinflated by each dialog method, so it only ever refers to the layout of the most recently
     * built dialog.
     */
    View alertView;
    String TAG = "MainActivity";
    /**
     * "all" means the combined home view; any other value is the initial of the open tool, for
     * example "mc" after getAPP handles a Money row. Because it is static it survives activity
     * re-creation. The login handler passes it to getInitial when savedState is non-null, and
     * messagesAll filters messages against it.
     */
    public static String aPPInitial = "all";
    /**
     * Incremented on each logo tap handled in onClick and only written to the log.
     */
    int count = 0;
    RowItem model;
    /**
     * Rebuilt from scratch by each login response in sorted key order. The popup in showDialog
     * indexes into it by list position, so popup position 0 is rowItems.get(0).
     * FragmentHome.newInstance receives this list whenever the home view is shown.
     */
    ArrayList<RowItem> rowItems;
    /**
     * Result of the most recent connectivity check. Several methods refresh it first, but
     * messagesAll, getAllAlert and getDarkent act on the stored value without checking again.
     */
    boolean isNetAvailable;
    String from = "";
    /**
     * Set when a row is picked: appIcon in showDialog, appName in getAPP and getDarkent. Both are
     * static, so they remain readable after the activity that set them is gone.
     */
    public static String appIcon = "";
    public static String appName = "";

    /*Fragment*/
    private final String SIMPLE_FRAGMENT_TAG = "myfragmenttag";
    /**
     * getInitial passes these tags to findFragmentByTag. loadFragment replaces the content without
     * giving a tag, so a lookup only finds a fragment that was added under one of these tags.
     */
    private final String SIMPLE_FRAGMENT_TAG1 = "myfragmenttag1";
    private final String SIMPLE_FRAGMENT_TAG2 = "myfragmenttag2";
    private final String SIMPLE_FRAGMENT_TAG3 = "myfragmenttag3";
    private final String SIMPLE_FRAGMENT_TAG4 = "myfragmenttag4";
    private final String SIMPLE_FRAGMENT_TAG5 = "myfragmenttag5";
    private final String SIMPLE_FRAGMENT_TAG6 = "myfragmenttag6";
    private final String SIMPLE_FRAGMENT_TAG7 = "myfragmenttag7";
    private final String SIMPLE_FRAGMENT_TAG8 = "myfragmenttag8";

    /**
     * These fields are assigned only by getInitial's tag lookups, and each is null when no
     * fragment carries the matching tag.
     */
    private TTDarknetFragment fragmentSimple;
    private MoneyCalenderFragment moneyCalenderFragment;
    private WeeklyCashClockFragment weeklyCashClockFragment;
    private MCKFragment mckFragment;
    private TTRFragment ttrFragment;
    private VTFragment vtFragment;
    private MorningReportFragment morningReportFragment;
    private OptimalTraderFragment optimalTraderFragment;
    /**
     * Kept in a field so onDestroy can dismiss its progress dialog. requestNoTask holds the
     * no-progress variant that getAutoLogin starts.
     */
    LoginRequestTask requestTask;
    LoginRequestNoProgress requestNoTask;
    /**
     * Collects the reterror text of each accepted app while a login reply is parsed. It is
     * replaced with a new empty list at the start of every reply.
     */
    ArrayList<String> reterrorArray;
    /*Message All API*/
    ArrayList<MessageDataModel> modelList;
    /**
     * Sent with every login, message and device request: phone_id comes from Utils.getDeviceID and
     * device_id is the Firebase instance token. phtok holds the per-app token of the row last
     * parsed or picked.
     */
    private String phone_id = "";
    private String device_id = "";
    private String phtok = "";
    String reterror = "";
    /**
     * Read from the launching intent's "msg_type" extra and null when the extra is absent. The
     * comparisons are written as "darknet".equals(Msg_type), so a null value does not throw. The
     * value "darknet" makes the login handler call getDarkent instead of showing the home list.
     */
    String Msg_type = "";
    String status = "";


    FirebaseRemoteConfig fbRemoteConfig;
    /**
     * Filled by applyConfig: the version string from remote config and the installed versionName.
     * They are compared through the Version class.
     */
    String latest_version_of_app = "", currentVersion = "";
    /**
     * Non-null only when the activity is re-created from saved state. In that case the login
     * handler calls getInitial to restore the drawer menu instead of replacing the content with
     * FragmentHome.
     */
    private Bundle savedState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait on configurations where the portrait_only boolean resource
        // is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Utils.sharedPreferences is a static field, and every later read of USER_NAME, PASSWORD,
        // LOGIN_CHECK or ACCOUNT_UNLOCK goes through it. It must therefore be set before
        // initNavigationDrawer and before the posted login run.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        fbRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Loaded from the assets folder on each onCreate and applied only to the tool button.
        Typeface fontName = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        phone_id = Utils.getDeviceID(MainActivity.this);
        // FirebaseInstanceId.getToken can return null before a token exists. The value is passed
        // unchanged to the login and settings requests.
        device_id = FirebaseInstanceId.getInstance().getToken();
        btn_tool = (TextView) findViewById(R.id.et_tool);
        btn_tool.setTypeface(fontName);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        lv_crypto_switch = findViewById(R.id.lv_crypto_switch);
        img_left_logo = findViewById(R.id.img_left_logo);
        img_refresh = findViewById(R.id.img_refresh);
        txt_title = findViewById(R.id.txt_title);
        img_left_logo.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
        // Stored here and read later by messagesAll and getDarkent without a fresh check.
        isNetAvailable = Utils.checkInternetConnection(getApplicationContext());


        Msg_type = getIntent().getStringExtra("msg_type");

        drawerLayout.setVisibility(View.VISIBLE);

        savedState = savedInstanceState;
        // The Runnable is posted to the main thread's queue, so it runs only after onCreate
        // returns, by which time initNavigationDrawer has set navigationView and the drawer
        // listeners. The "0" passed to logins is the token_check value; clearDevice calls logins
        // again with "1".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logins("0");
            }
        }, 10);
        // Runs synchronously before the posted login, so every response handler that changes menu
        // groups finds navigationView already set.
        initNavigationDrawer();
        // Starts a remote-config fetch. Its completion is handled separately from the login flow
        // and can open the update dialog at any time.
        updateConfig();
    }

    /**
     * Binds the drawer: the header close icon, group visibility by account type, the menu item
     * handlers and a drawer listener that refreshes messages whenever the drawer opens. onCreate
     * calls it once after the views have been found.
     */
    public void initNavigationDrawer() {
        navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        img_close_menu = header.findViewById(R.id.img_close_menu);
        // The close icon in the drawer header shuts every open drawer.
        img_close_menu.setOnClickListener((View v) -> {
            drawerLayout.closeDrawers();
        });
        // The first menu item is checked on entry, and the home, popup-footer and getAPP paths
        // check it again every time the mode changes.
        navigationView.getMenu().getItem(0).setChecked(true);
        // With a null tint list the menu icons keep their own drawable colors instead of taking
        // the theme tint.
        navigationView.setItemIconTintList(null);

        // Account-type rule repeated throughout this class: when the stored username contains "@",
        // group3 and group2 are hidden and group9 and group10 are shown; otherwise the reverse.
        // For example, a username with "@" in it sees only group9 and group10 of these four.
        if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
            //your username is email
            navigationView.getMenu().setGroupVisible(R.id.group3, false);
            navigationView.getMenu().setGroupVisible(R.id.group2, false);
            navigationView.getMenu().setGroupVisible(R.id.group9, true);
            navigationView.getMenu().setGroupVisible(R.id.group10, true);
        } else {
            navigationView.getMenu().setGroupVisible(R.id.group3, true);
            navigationView.getMenu().setGroupVisible(R.id.group2, true);
            navigationView.getMenu().setGroupVisible(R.id.group9, false);
            navigationView.getMenu().setGroupVisible(R.id.group10, false);
        }


        // The first item's title follows the mode: "Trader Toolkit" in "all" mode, "Lists" when a
        // single tool is open.
        if (aPPInitial.equals("all")) {
            navigationView.getMenu().getItem(0).setTitle("Trader Toolkit");
        } else {
            navigationView.getMenu().getItem(0).setTitle("Lists");
        }

        // Each handled case returns true to mark the item as selected. Ids not listed here go to
        // MainDrawerListener, and its return value is passed back unchanged.
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    int id = item.getItemId();

                    switch (id) {
                        // Hides the keyboard, shows group5 only in "all" mode, then opens the
                        // drawer again so the list entries are visible.
                        case R.id.nav_list:
                            Utils.hide_keyboard(this);
                            if (aPPInitial.equals("all")) {
                                navigationView.getMenu().setGroupVisible(R.id.group5, true);
                            } else {
                                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                            }
                            drawerLayout.openDrawer(3);
                            break;
                        case R.id.nav_help:
                            drawerLayout.closeDrawers();
                            Intent intentHelp = new Intent(MainActivity.this, HelpActivity.class);
                            startActivity(intentHelp);
                            break;
                        // Opens SFragment only when ACCOUNT_UNLOCK equals "unlocked", ignoring
                        // case. Any other value, including a missing key that reads as "", starts
                        // IAPActivity instead and leaves the drawer open.
                        case R.id.nav_open:
                            if (Utils.sharedPreferences.getString(Utils.ACCOUNT_UNLOCK, "").equalsIgnoreCase("unlocked")) {
                                drawerLayout.closeDrawers();
                                SFragment getSFragment = new SFragment();
                                loadFragment(getSFragment);
                            } else {
                                Intent intent = new Intent(MainActivity.this, IAPActivity.class);
                                startActivity(intent);
                            }

                            break;
                        // Applies the same unlock rule as nav_open, but loads NSFragment.
                        case R.id.nav_closed:
                            if (Utils.sharedPreferences.getString(Utils.ACCOUNT_UNLOCK, "").equalsIgnoreCase("unlocked")) {
                                drawerLayout.closeDrawers();
                                NSFragment nsFragment = new NSFragment();
                                loadFragment(nsFragment);
                            } else {
                                Intent intent = new Intent(MainActivity.this, IAPActivity.class);
                                startActivity(intent);
                            }

                            break;
                        case R.id.nav_setting:
                            drawerLayout.closeDrawers();
                            Intent intentContact = new Intent(MainActivity.this, SettingsNewActivity.class);
                            startActivity(intentContact);
                            break;
                        case R.id.nav_contact_us:
                            drawerLayout.closeDrawers();
                            Intent intentForm = new Intent(MainActivity.this, ContactActivity.class);
                            startActivity(intentForm);
                            break;
                        // The URL is built with Utils.server. Any exception while starting the
                        // viewer, such as no app handling ACTION_VIEW for it, is caught and shown
                        // as a generic alert.
                        case R.id.nav_legal_disclais:
                            drawerLayout.closeDrawers();
                            try {
                                String url = Utils.server("https://www.apps.example/", "mobile/disclaimer.html");
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            } catch (Exception e) {
                                Utils.showMessageOK(MainActivity.this, Utils.ALERT, "Sorry, Something went wrong.Please try again");
                            }
                            break;
                        // Same fallback for the privacy link: if the view intent cannot be
                        // started, the user gets the generic alert instead.
                        case R.id.nav_tnc:
                            drawerLayout.closeDrawers();
                            try {
                                String url = PrivacyLinkActivity.PRIVACY_URL;
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            } catch (Exception e) {
                                Utils.showMessageOK(MainActivity.this, Utils.ALERT, "Sorry, Something went wrong.Please try again");
                            }
                            break;
                        case R.id.nav_share:
                            drawerLayout.closeDrawers();
                            Utils.ShareApp(MainActivity.this);
                            break;

                        // Depends on modelList from the last messagesAll reply. Before any reply
                        // it is null, so the user sees the "0 ... alerts" message instead of
                        // MessagesActivity.
                        case R.id.nav_messages:
                            drawerLayout.closeDrawers();
                            if (modelList == null || modelList.isEmpty()) {
                                Utils.showMessageOK(this, Utils.ALERT, "0 Options Blueprint alerts on the date of expiry");
                            } else {
                                Intent intentsettings = new Intent(this, MessagesActivity.class);
                                startActivity(intentsettings);
                                Log.e("messages", "yes");
                            }
                            break;
                        case R.id.nav_alerts:
                            drawerLayout.closeDrawers();
                            Intent intentAlerts = new Intent(this, AlertActivitySettings.class);
                            startActivity(intentAlerts);
                            break;
                        // Returns to "all" mode. messagesAll is started first, but its reply
                        // handler reads aPPInitial only when it runs, which comes after aPPInitial
                        // is set to "all" further down in this case.
                        case R.id.nav_home:
                            messagesAll();
                            drawerLayout.closeDrawers();
                            toolbar.setVisibility(View.VISIBLE);
                            navigationView.getMenu().getItem(0).setChecked(true);
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                //your username is email
                                navigationView.getMenu().setGroupVisible(R.id.group3, false);
                                navigationView.getMenu().setGroupVisible(R.id.group2, false);
                                navigationView.getMenu().setGroupVisible(R.id.group9, true);
                                navigationView.getMenu().setGroupVisible(R.id.group10, true);
                            } else {
                                navigationView.getMenu().setGroupVisible(R.id.group3, true);
                                navigationView.getMenu().setGroupVisible(R.id.group2, true);
                                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                                navigationView.getMenu().setGroupVisible(R.id.group10, false);
                            }
                            // Resets the mode before getAutoLogin starts, because getAutoLogin's
                            // handler only replaces the content when aPPInitial is "all".
                            aPPInitial = "all";
                            navigationView.getMenu().getItem(0).setChecked(true);
                            navigationView.getMenu().getItem(0).setTitle("Trader Toolkit");
                            navigationView.getMenu().setGroupVisible(R.id.group5, true);
                            navigationView.getMenu().setGroupVisible(R.id.group6, false);
                            navigationView.getMenu().setGroupVisible(R.id.group7, false);
                            // Starts a fresh silent login that rebuilds rowItems. The transaction
                            // just below uses rowItems as it stands now, and getAutoLogin's
                            // handler replaces the home fragment again once the new list is ready.
                            getAutoLogin("0");
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                            ft.commit();
                            // group8 and group2 are decided from modelList as it stands before the
                            // messagesAll reply started above arrives. That reply's handler sets
                            // them again. Email accounts get both hidden here.
                            if (modelList == null || modelList.isEmpty()) {
                                System.out.println("The ArrayList is empty");
                                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                    //your username is email
                                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                                } else {
                                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                                    navigationView.getMenu().setGroupVisible(R.id.group2, true);
                                }
                            } else {
                                System.out.println("The ArrayList is not empty");
                                Log.e("hg", "*****");

                                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                    //your username is email
                                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                                } else {
                                    navigationView.getMenu().setGroupVisible(R.id.group8, true);
                                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                                }

                            }
                            break;
                        default:
                            // Any other menu id is handed to MainDrawerListener, which is built
                            // with this activity.
                            return new MainDrawerListener(this).onNavigationItemSelected(item);
                    }
                    return true;
                });

        // The toggle is used only for its drawer callbacks. onDrawerOpened refreshes the message
        // list on every open so that group8 and group2 follow today's messages.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Runs after the drawer has settled fully open, not while it slides.
                messagesAll();
            }
        };
        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Hides the toggle's own indicator. The drawer is opened through the img_left_logo
        // listener in onClick or the MENU listener installed by updatedToolbar.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
    }


    /**
     * Fetches the general and alert-message settings for the stored username, saves each as "1" or
     * "0" in its own preferences file, then calls getAllAlert to send both values back. onResume
     * calls it only for usernames without "@". A failed request calls onErrorReceived, which does
     * nothing.
     */
    public void allGetSetting() {
        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
        if (isNetAvailable) {
            GetAllNoProgress getAllNoProgress = new GetAllNoProgress(MainActivity.this);
            getAllNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (isNetAvailable) {
                            // The reply is expected to be an AllSettingModel. Any exception in
                            // this block, including a failed cast or a null status, is caught and
                            // only printed.
                            AllSettingModel settingModel = (AllSettingModel) result;
                            if (settingModel.status.equalsIgnoreCase("ok")) {
                                // Stored in fields because getAllAlert reads them when it builds
                                // its request, so they must be set before that call.
                                login_value = settingModel.gen_settings;
                                message_value = settingModel.alerts_messages;

                                // Only "1", ignoring case, is stored as "1"; any other value, such
                                // as "0" or "", is stored as "0".
                                if (login_value.equalsIgnoreCase("1")) {
                                    // These values go to the separate "login" and "notify"
                                    // preference files, not to Utils.sharedPreferences.
                                    SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("login", 0);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(Utils.LOGIN_SET, "1");
                                    editor.commit();
                                } else {
                                    SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("login", 0);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(Utils.LOGIN_SET, "0");
                                    editor.commit();
                                }
                                if (message_value.equalsIgnoreCase("1")) {
                                    SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("notify", 0);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(Utils.NOTIFY_SET, "1");
                                    editor.commit();
                                } else {
                                    SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("notify", 0);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(Utils.NOTIFY_SET, "0");
                                    editor.commit();
                                }
                                /*Alert Api*/
                                getAllAlert();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // The request takes only the stored username; a missing username is sent as "".
            getAllNoProgress.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /**
     * Last values of gen_settings and alerts_messages from allGetSetting. They start as "" and are
     * sent by getAllAlert.
     */
    String message_value = "";
    String login_value = "";

    /**
     * Sets up the toolbar for the current screen. Each boolean shows or hides one element; the
     * logo image, title text and navigation icon mode come with them. Only the MENU navigation
     * mode installs a listener. Any other mode leaves img_left_logo with whatever listener it had
     * before.
     */
    public void updatedToolbar(boolean set_tbar, boolean set_logo, int logoId, boolean set_tool, int toolId, boolean set_title, String title, Utils.NAVIGATION_ICON navigation_icon, boolean set_crypto, boolean set_refresh) {
        if (set_tbar) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        if (set_logo) {
            img_left_logo.setImageResource(logoId);
            img_left_logo.setVisibility(View.VISIBLE);
        } else {
            img_left_logo.setVisibility(View.GONE);
        }

        // A new click listener replaces the old one on every call with set_tool true. The popup is
        // placed from the button's own bounds.
        if (set_tool) {
            btn_tool.setVisibility(View.VISIBLE);
            btn_tool.setOnClickListener((View view) -> {
                // Worked example: a button with top 20 and width 100 gives dialogX = (int)(20 -
                // 3.0) = 17. dialogY is the button's bottom plus 0, so the popup's top lines up
                // with the button's bottom edge.
                int dialogX = (int) (view.getTop() - view.getWidth() * .03);
                int dialogY = view.getBottom() + (view.getHeight() * 0);
                showDialog(MainActivity.this, dialogX, dialogY);

            });
        } else {
            btn_tool.setVisibility(View.GONE);
        }

        if (set_title) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        // Only MENU is handled. It replaces the onClick(this) listener set in onCreate, so after
        // this the logo no longer counts taps; it just opens the drawer.
        switch (navigation_icon) {
            case MENU:
                Log.e(TAG, "MENU click");
                img_left_logo.setOnClickListener((View view) -> {

                    if (aPPInitial.equals("all")) {
                        navigationView.getMenu().setGroupVisible(R.id.group5, true);
                    } else {
                        navigationView.getMenu().setGroupVisible(R.id.group5, false);
                    }

                    drawerLayout.openDrawer(3);
                });
        }

        if (set_crypto) {
            lv_crypto_switch.setVisibility(View.VISIBLE);
        } else {
            lv_crypto_switch.setVisibility(View.GONE);
        }
        if (set_refresh) {
            img_refresh.setVisibility(View.VISIBLE);
        } else {
            img_refresh.setVisibility(View.GONE);
        }
    }


    /**
     * Runs only when LOGIN_CHECK equals "login", ignoring case. If the drawer is already open, the
     * message list is refreshed. Usernames without "@" also re-sync their settings through
     * allGetSetting.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Makes the drawer visible again and re-checks the first menu item before any other step.
        if (Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "").equalsIgnoreCase("login")) {
            drawerLayout.setVisibility(View.VISIBLE);
            navigationView.getMenu().getItem(0).setChecked(true);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

                messagesAll();
                Log.e("Drawer", "open");
            }
            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                //your username is email
            } else {
                allGetSetting();
            }
        }


    }

    /**
     * Shown to email-username users who pick a row without a token. The text contains the support
     * address, so showMessageOK can turn it into a link.
     */
    String free_user_error = "Email support@helpdesk.example for more information on app access";

    /**
     * Builds the toolbar popup. It lists rowItems through AppListAdapter, adds a footer that
     * returns to "all" mode, and places the window at the given offsets from the top-right corner.
     * The window is 60% of the screen width and dims nothing behind it. Tapping outside closes it.
     */
    public void showDialog(Context context, int x, int y) {
        //creating a popup menu
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater adbInflater = LayoutInflater.from(this);
        // getDrawable(int) is the Resources call without a theme. The drawable is loaded into the
        // dialog window's background.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
        alertView = adbInflater.inflate(R.layout.alert_list_app, null);

        dialog.setContentView(alertView);
        final ListView listView = (ListView) alertView.findViewById(R.id.listView);

        // Uses the application context and the current rowItems. The row positions in this list
        // are the indexes that the click handler passes to rowItems.get.
        AppListAdapter adapter = new AppListAdapter(rowItems,
                getApplicationContext());
        listView.setAdapter(adapter);

        // Positions 0 to 9 run the same steps; any position outside that range is dismissed and
        // nothing else happens. Each case reads the row at its own position, so the list must have
        // at least that many rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // Before validating the row, its token is copied into phtok, its icon into
                        // appIcon and its token into the USER_ID preference; an empty token is
                        // stored too.
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        // A row with an empty token cannot be opened. Email users see
                        // free_user_error. Other users see the row's reterror: through this
                        // class's showMessageOK, which makes the support address clickable, when
                        // the text contains it, and otherwise through Utils.showMessageOK.
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                // The check guards showMessageOK, which needs the support address
                                // to be present in the text in order to place its clickable span.
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            // With a token present, the row's app initial becomes the current mode
                            // and getAPP loads that tool's fragment and menu groups.
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }

                        break;
                    // Same steps as position 0. Only the index used with rowItems differs.
                    case 1:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 2:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 3:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 4:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 5:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 6:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 7:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 8:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;
                    case 9:
                        phtok = rowItems.get(position).getPhtok();
                        appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, phtok);
                        reterror = rowItems.get(position).getReterror();
                        if (phtok.equals("") || phtok.equals(null)) {
                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                showMessageOK(MainActivity.this, "Alert", free_user_error);
                            } else {
                                if (reterror.contains("support@helpdesk.example")) {
                                    showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                } else {
                                    Utils.showMessageOK(MainActivity.this, "Alert", rowItems.get(position).getReterror());
                                }

                            }
                        } else {
                            aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, aPPInitial);
                        }
                        break;

                }

            }
        });

        // The footer is inflated with the ListView as parent but not attached, so addFooterView
        // can add it as the last row below the adapter's items.
        LayoutInflater footerInflate = getLayoutInflater();
        View footerView = footerInflate.inflate(R.layout.list_footer, listView, false);
        LinearLayout llParent = (LinearLayout) footerView.findViewById(R.id.llParent);
        // Returns to "all" mode. It resets the first item's title and the account-type groups,
        // shows group5 and hides group6 and group7, starts a silent login, and shows FragmentHome
        // with the current rowItems. Unlike nav_home, it does not call messagesAll, so group8 and
        // group2 follow the existing modelList.
        llParent.setOnClickListener((View v) -> {
            dialog.dismiss();
            aPPInitial = "all";
            navigationView.getMenu().getItem(0).setChecked(true);
            navigationView.getMenu().getItem(0).setTitle("Trader Toolkit");
            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                //your username is email
                navigationView.getMenu().setGroupVisible(R.id.group3, false);
                navigationView.getMenu().setGroupVisible(R.id.group2, false);
                navigationView.getMenu().setGroupVisible(R.id.group9, true);
                navigationView.getMenu().setGroupVisible(R.id.group10, true);
            } else {
                navigationView.getMenu().setGroupVisible(R.id.group3, true);
                navigationView.getMenu().setGroupVisible(R.id.group2, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                navigationView.getMenu().setGroupVisible(R.id.group10, false);
            }
            navigationView.getMenu().setGroupVisible(R.id.group5, true);
            navigationView.getMenu().setGroupVisible(R.id.group6, false);
            navigationView.getMenu().setGroupVisible(R.id.group7, false);
            // Starts the silent login. Its handler replaces FragmentHome again with the rebuilt
            // list because aPPInitial is now "all".
            getAutoLogin("0");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
            ft.commit();

            // Same group8 and group2 rule as nav_home, based on modelList as it stands now.
            if (modelList == null || modelList.isEmpty()) {
                System.out.println("The ArrayList is empty");
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    //your username is email
                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                } else {
                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                    navigationView.getMenu().setGroupVisible(R.id.group2, true);
                }
            } else {
                System.out.println("The ArrayList is not empty");
                Log.e("hg", "*****");


                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    //your username is email
                    navigationView.getMenu().setGroupVisible(R.id.group8, false);
                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                } else {
                    navigationView.getMenu().setGroupVisible(R.id.group8, true);
                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                }


            }
        });
        listView.addFooterView(footerView);
        // The popup closes when the user taps outside it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the popup at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With RIGHT gravity, the window manager treats wlp.x as an offset from the right edge,
        // and wlp.y as an offset from the top.
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.x = x;   //x position
        wlp.y = y;   //y position
        // Worked example: on a 1080-pixel-wide screen, dialogw = (int)(1080 * 0.6) = 648 pixels.
        // The height wraps the list.
        int dialogw = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);

        dialog.getWindow().setLayout(dialogw, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Maps an app initial to its fragment and menu groups and loads that fragment with
     * loadFragment. It also stores the row's initial and title in aPPInitial and appName and
     * renames the first item "Lists". An initial with no case here loads nothing and changes no
     * menu state, though showDialog has already stored it in aPPInitial.
     */
    public void getAPP(int position, String app_Initial) {
        switch (app_Initial) {
            // "oa" is the only initial that shows group6 together with group7; every other case
            // hides group6.
            case "oa":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, true);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                loadFragment(new TTDarknetFragment());
                break;
            case "mc":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                loadFragment(new MoneyCalenderFragment());
                break;
            case "mwa":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                loadFragment(new WeeklyCashClockFragment());
                break;
            case "dcr":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                loadFragment(new MicroFragment());
                break;
            // The static fields of VTFragment are set on the class before the fragment is created
            // and loaded.
            case "v3":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                VTFragment.stockList = 1;
                VTFragment.display = 2;
                loadFragment(new VTFragment());
                break;
            // TTRFragment.stockList is set before the new fragment is created, just as in the "v3"
            // case.
            case "tt3":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                TTRFragment.stockList = 1;
                loadFragment(new TTRFragment());
                break;
            // MCKFragment.id is a static field set before the new instance is loaded.
            case "mck":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                MCKFragment.id = "1";
                loadFragment(new MCKFragment());
                break;
            // "mrp" reapplies the account-type groups instead of hiding group9 the same way as the
            // others. Email users also lose group10 here, and group9 is hidden for both account
            // types.
            case "mrp":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    //your username is email
                    navigationView.getMenu().setGroupVisible(R.id.group3, false);
                    navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    navigationView.getMenu().setGroupVisible(R.id.group10, false);
                } else {
                    navigationView.getMenu().setGroupVisible(R.id.group3, true);
                    navigationView.getMenu().setGroupVisible(R.id.group2, true);
                }
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                loadFragment(new MorningReportFragment());
                break;
            // OptimalTraderFragment.stockList is set to "c" before the fragment is created.
            case "ern":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                OptimalTraderFragment.stockList = "c";
                loadFragment(new OptimalTraderFragment());
                break;
            case "msc":
                aPPInitial = rowItems.get(position).getAppInitial();
                appName = rowItems.get(position).getTitle();
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                navigationView.getMenu().setGroupVisible(R.id.group9, false);
                loadFragment(new MyTradeFragment());
                break;
        }
    }

    /**
     * Handles only the two views registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.img_left_logo:
                // The logo toggles the start drawer, as long as updatedToolbar has not replaced
                // this listener with its MENU listener.
                count++;
                Log.e("Count", "" + count);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }

                break;
            // Refresh repeats the full login with a progress dialog, which rebuilds rowItems and
            // the home or restored view.
            case R.id.img_refresh:
                logins("0");
                break;
        }
    }

    /**
     * Every back-key press opens the exit confirmation. super.onKeyDown is not called, and false
     * is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
        }
        return false;
    }

    /**
     * Builds a non-cancelable confirmation from the shared logout layout; only its two buttons
     * close it. myDialog is assigned before show(), so the button handlers dismiss this dialog.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);
        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("EXIT");
        txt.setText("Are you sure you want to Exit?");
        // Confirming finishes this task's activities and then ends the process with
        // System.exit(0).
        btn_ok_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
            finishAffinity();
            finish();
            System.exit(0);
        });
        btn_cancel_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();
    }

    /**
     * Swaps the content container to the given fragment and adds the change to the back stack; a
     * null fragment is ignored. commitAllowingStateLoss lets this run from request callbacks even
     * after the activity has saved its state, at the cost that such a commit can be lost on
     * restore.
     */
    public void loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Logs in with the stored username and password, showing a progress dialog. It parses each
     * per-app object into rowItems and decides what to show: FragmentHome, the darknet view, or a
     * restored menu. token_check is passed through as the seventh request value: "0" from onCreate
     * and refresh, "1" after the user agrees in clearDevice.
     */
    public void logins(String token_check) {
        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
        // With no network, showAlert is used, and its OK button opens LoginActivity.
        if (!isNetAvailable) {
            showAlert(Utils.NETWORK_ERROR);
        } else {
            requestTask = new LoginRequestTask(MainActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // Both lists are replaced before parsing, so rows from an earlier reply
                        // never mix with this one.
                        rowItems = new ArrayList<>();
                        reterrorArray = new ArrayList<>();
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MainActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            // The reply must contain string values for "retcode" and "status". If
                            // either is missing, JSONException is thrown and caught below, and
                            // nothing is shown.
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            String retcode = jsonObject1.getString("retcode");
                            String status = jsonObject1.getString("status");
                            // Success needs both status "ok" and retcode "0"; for example, status
                            // "ok" with retcode "1" takes the alert branch.
                            if (status.equals("ok") && retcode.equals("0")) {
                                // Requests today's messages as soon as the login succeeds.
                                messagesAll();
                                String toolid = jsonObject1.getString("toolids");
                                String[] toolIds = toolid.split(",");
                                // Allowed app initials. A parsed app is kept only if its "app"
                                // value matches one entry here. This array is used only for that
                                // membership test; the row order comes from the sorted keys.
                                String[] order = new String[10];
                                order[0] = "oa";
                                order[1] = "mc";
                                order[2] = "mwa";
                                order[3] = "dcr";
                                order[4] = "v3";
                                order[5] = "tt3";
                                order[6] = "mrp";
                                order[7] = "ern";
                                order[8] = "mck";
                                order[9] = "msc";
                                String value = "";

                                // "app7" is sorted as "b400" so it lands after the other app keys
                                Iterator<String> iter = jsonObject1.keys();
                                ArrayList<String> list = new ArrayList<>();
                                while (iter.hasNext()) {
                                    value = iter.next();
                                    if (value.equals("app7")) {
                                        value = "b400";
                                    }
                                    list.add(value);
                                }
                                // Worked example: keys app0, app1, app7, retcode, status and
                                // toolids become app0, app1, b400, retcode, status and toolids
                                // after mapping and sorting. The sort is by string, so app10 would
                                // come before app2.
                                Collections.sort(list);
                                for (int i = 0; i < list.size(); i++) {
                                    String val = list.get(i);
                                    Log.e("val", val);
                                    if (val.equals("b400")) {
                                        val = "app7";
                                    }
                                    // Only values that are JSON objects become rows; plain fields
                                    // such as "status" or "toolids" are skipped.
                                    if (jsonObject1.get(val) instanceof JSONObject) {

                                        JSONObject json_data = jsonObject1.getJSONObject(val);
                                        String app = json_data.getString("app");
                                        String appname = json_data.getString("appname");
                                        String icon = "";
                                        phtok = json_data.getString("phtok");
                                        reterror = json_data.getString("reterror");
                                        // Each app object must hold "app", "appname", "phtok",
                                        // "reterror" and "live". A missing one throws
                                        // JSONException, which stops the parse and keeps only the
                                        // rows added so far.
                                        int live = json_data.getInt("live");

                                        // Icon choice: if "enabled" is present, "1" selects app +
                                        // ".png" and any other value selects app + "_dark.jpg".
                                        // Without "enabled", only the "mrp" app for email users
                                        // gets the ".png" icon. For example, app "mc" with enabled
                                        // "1" gets ICON_URL + "mc.png".
                                        if (json_data.has("enabled")) {
                                            if (json_data.optString("enabled").equals("1")) {
                                                icon = Utils.ICON_URL + app + ".png";
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                            //your username is email
                                            if (app.equals("mrp")) {
                                                //Morning report
                                                icon = Utils.ICON_URL + app + ".png";
                                                // For email users the "mrp" row takes the username
                                                // as its token, so showDialog treats that row as
                                                // openable.
                                                phtok = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else {
                                            icon = Utils.ICON_URL + app + "_dark.jpg";
                                        }
                                        // reterror holds a message and a code separated by "|".
                                        // Worked example: "Access ended|-18" leaves reterror as
                                        // "Access ended" and code as "-18". An empty reterror
                                        // skips this and goes to the plain-row branch.
                                        if (!reterror.isEmpty()) {
                                            StringTokenizer st = new StringTokenizer(reterror, "|");
                                            reterror = st.nextToken();
                                            Log.e("tag1", reterror);
                                            code = st.nextToken();
                                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                                // Code "-23" asks whether to clear the registered
                                                // devices and stops parsing the remaining keys,
                                                // because the return leaves the handler.
                                                if (code.equals("-23")) {
                                                    clearDevice();
                                                    return;
                                                } else {
                                                    // For email users, every code other than "-23" still
                                                    // adds the row. The home fragment is then replaced
                                                    // right away, once per such row, and the last
                                                    // replacement carries the full list.
                                                    for (String order1 : order) {
                                                        if (app.equals(order1)) {
                                                            RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                            rowItems.add(item);
                                                        }
                                                    }
                                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                    ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                                                    ft.commitAllowingStateLoss();
                                                }
                                            } else {
                                                // For other users, "-23" asks to clear devices and
                                                // stops parsing. "-18" is accepted like an empty
                                                // reterror. Any other code shows the message through
                                                // showAlert, whose OK opens LoginActivity, and stops
                                                // parsing.
                                                if (code.equals("-23")) {
                                                    clearDevice();
                                                    return;
                                                } else if (code.equals("-18")) {
                                                    reterrorArray.add(reterror);
                                                    for (String order1 : order) {
                                                        if (app.equals(order1)) {
                                                            RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                            rowItems.add(item);
                                                        }
                                                    }
                                                    // With a "darknet" launch extra, the view is chosen
                                                    // by getDarkent instead of the home list. This runs
                                                    // once per accepted row, so one reply can start
                                                    // several requests.
                                                    if ("darknet".equals(Msg_type)) {
                                                        getDarkent("0");
                                                    } else {
                                                        // On re-creation, getInitial restores the drawer
                                                        // menu for the saved mode. Otherwise FragmentHome is
                                                        // replaced once per accepted row, and the last
                                                        // replacement holds every row added so far.
                                                        if (savedState != null) {
                                                            getInitial(aPPInitial);
                                                        } else {
                                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                            ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                                                            ft.commitAllowingStateLoss();
                                                        }
                                                    }

                                                } else {
                                                    // Shows the server's text for any unrecognized code;
                                                    // the rows already added stay in rowItems.
                                                    showAlert(reterror);
                                                    return;
                                                }
                                            }
                                        } else {
                                            //ok then show activity dynamically
                                            reterrorArray.add(reterror);
                                            // Only initials listed in order become rows; an
                                            // unknown "app" value is left out of the list.
                                            for (String order1 : order) {
                                                if (app.equals(order1)) {
                                                    RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                    rowItems.add(item);
                                                }
                                            }
                                            if ("darknet".equals(Msg_type)) {
                                                getDarkent("0");
                                            } else {
                                                if (savedState != null) {
                                                    getInitial(aPPInitial);
                                                } else {
                                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                    ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                                                    ft.commitAllowingStateLoss();
                                                }
                                            }

                                        }
                                    }
                                }

                            } else {
                                // On failure, the alert text is the first of "status", "message"
                                // and "msg" that the reply contains. Nothing is shown when none of
                                // them is present.
                                String alert;
                                if (jsonObject1.has("status")) {
                                    alert = jsonObject1.getString("status");
                                } else if (jsonObject1.has("message")) {
                                    alert = jsonObject1.getString("message");
                                } else if (jsonObject1.has("msg")) {
                                    alert = jsonObject1.getString("msg");
                                } else {
                                    alert = "";
                                }
                                if (!alert.isEmpty()) {
                                    showAlert(alert);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Sends the username and password from preferences, the two device identifiers, fixed
            // values "a" and "1", token_check, and "all". getDarkent sends "oa" in this last
            // position instead.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), Utils.sharedPreferences.getString(Utils.PASSWORD, ""), phone_id, device_id, "a", "1", token_check, "all");
        }
    }

    /**
     * The code part of the last reterror parsed by logins or getAutoLogin.
     */
    String code = "";

    /**
     * Silent version of logins, with no progress dialog. It rebuilds rowItems the same way but
     * does not request messages and does not replace fragments per row. After the loop, it shows
     * FragmentHome once, and only in "all" mode. It is started from nav_home and the popup footer.
     */
    public void getAutoLogin(String token_check) {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            showAlert(Utils.NETWORK_ERROR);
        } else {
            requestNoTask = new LoginRequestNoProgress(this);
            requestNoTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // Starts each reply with new lists, as logins does.
                        rowItems = new ArrayList<>();
                        reterrorArray = new ArrayList<>();
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MainActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            String retcode = jsonObject1.getString("retcode");
                            String status = jsonObject1.getString("status");
                            // Same success rule as logins: status "ok" and retcode "0" together.
                            if (status.equals("ok") && retcode.equals("0")) {
                                String toolid = jsonObject1.getString("toolids");
                                String[] toolIds = toolid.split(",");
                                String[] order = new String[10];
                                order[0] = "oa";
                                order[1] = "mc";
                                order[2] = "mwa";
                                order[3] = "dcr";
                                order[4] = "v3";
                                order[5] = "tt3";
                                order[6] = "mrp";
                                order[7] = "ern";
                                order[8] = "mck";
                                order[9] = "msc";
                                String value = "";

                                // "app7" is sorted as "b400" so it lands after the other app keys
                                Iterator<String> iter = jsonObject1.keys();
                                ArrayList<String> list = new ArrayList<>();
                                while (iter.hasNext()) {
                                    value = iter.next();
                                    if (value.equals("app7")) {
                                        value = "b400";
                                    }
                                    list.add(value);
                                }
                                Collections.sort(list);
                                for (int i = 0; i < list.size(); i++) {
                                    String val = list.get(i);

                                    Log.e("val", val);
                                    if (val.equals("b400")) {
                                        val = "app7";
                                    }
                                    if (jsonObject1.get(val) instanceof JSONObject) {
                                        JSONObject json_data = jsonObject1.getJSONObject(val);
                                        String app = json_data.getString("app");

                                        String appname = json_data.getString("appname");
                                        String icon = "";
                                        phtok = json_data.getString("phtok");

                                        int live = json_data.getInt("live");
                                        reterror = json_data.getString("reterror");

                                        if (json_data.has("enabled")) {
                                            if (json_data.optString("enabled").equals("1")) {
                                                icon = Utils.ICON_URL + app + ".png";
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                            //your username is email
                                            if (app.equals("mrp")) {
                                                //Morning report
                                                icon = Utils.ICON_URL + app + ".png";
                                                phtok = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else {
                                            icon = Utils.ICON_URL + app + "_dark.jpg";
                                        }


                                        if (!reterror.isEmpty()) {
                                            StringTokenizer st = new StringTokenizer(reterror, "|");
                                            reterror = st.nextToken();
                                            Log.e("tag1", reterror);
                                            code = st.nextToken();
                                            // For email users, "-23" goes to clearDevice, which
                                            // retries the login with a progress dialog. Any other
                                            // code adds the row and records its message in
                                            // reterrorArray.
                                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                                if (code.equals("-23")) {
                                                    clearDevice();
                                                    return;
                                                } else {
                                                    reterrorArray.add(reterror);
                                                    for (String order1 : order) {
                                                        if (app.equals(order1)) {
                                                            RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                            rowItems.add(item);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // For other users, "-23" goes to clearDeviceAuto,
                                                // which sends the user to LoginActivity. "-18" keeps
                                                // the row, and any other code shows showAlert and
                                                // stops parsing.
                                                if (code.equals("-23")) {
                                                    clearDeviceAuto();
                                                    return;
                                                } else if (code.equals("-18")) {
                                                    reterrorArray.add(reterror);
                                                    for (String order1 : order) {
                                                        if (app.equals(order1)) {
                                                            RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                            rowItems.add(item);
                                                        }
                                                    }
                                                } else {
                                                    showAlert(reterror);
                                                    return;
                                                }
                                            }
                                        } else {
                                            //ok then show activity dynamically
                                            reterrorArray.add(reterror);
                                            for (String order1 : order) {
                                                if (app.equals(order1)) {
                                                    RowItem item = new RowItem(appname, icon, app, phtok, reterror);
                                                    rowItems.add(item);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The home view is replaced only while the mode is still "all". If
                                // the user opened a tool before the reply arrived, that tool stays
                                // on screen.
                                if (aPPInitial.equals("all")) {
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                                    ft.commitAllowingStateLoss();
                                }
                            } else {
                                String alert;
                                if (jsonObject1.has("status")) {
                                    alert = jsonObject1.getString("status");
                                } else if (jsonObject1.has("message")) {
                                    alert = jsonObject1.getString("message");
                                } else if (jsonObject1.has("msg")) {
                                    alert = jsonObject1.getString("msg");
                                } else {
                                    alert = "";
                                }
                                if (!alert.isEmpty()) {
                                    showAlert(alert);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Same request values as logins, without the progress dialog.
            requestNoTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), Utils.sharedPreferences.getString(Utils.PASSWORD, ""), phone_id, device_id, "a", "1", token_check, "all");
        }
    }

    /**
     * Requests the "oa" app entry directly and opens its view when the entry has a token. With an
     * empty token it falls back to the home list, titled "TG Suite".
     */
    public void getDarkent(String tk) {
        // Uses the stored isNetAvailable value instead of checking the connection again.
        if (!isNetAvailable) {
            Utils.showMessageOK(MainActivity.this, "Error", Utils.NETWORK_ERROR);
        } else {
            LoginRequestTask task = new LoginRequestTask(MainActivity.this);
            task.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result.toString());
                        Log.e("res", jsonObject1.getString("retcode"));
                        // Only retcode "0" is handled; any other value leaves the screen as it is.
                        if (jsonObject1.getString("retcode").equals("0")) {
                            navigationView.getMenu().getItem(0).setChecked(true);
                            // The reply must contain an "app0" object; without one, JSONException
                            // is caught and nothing changes. This local phtok hides the field of
                            // the same name.
                            JSONObject object = jsonObject1.getJSONObject("app0");
                            aPPInitial = object.getString("app");
                            appName = object.getString("appname");
                            String phtok = object.getString("phtok");
                            // With no token for the app, the mode returns to "all" and the home
                            // list is shown with the current rowItems.
                            if (phtok.equals("") || phtok.equals(null)) {
                                aPPInitial = "all";
                                navigationView.getMenu().getItem(0).setTitle("TG Suite");
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content, FragmentHome.newInstance(rowItems));
                                ft.commit();
                            } else {
                                // The token is saved as USER_ID before TTDarknetFragment loads,
                                // and groups 6 and 7 are shown as getAPP does for "oa".
                                Utils.storeString(Utils.USER_ID, phtok);
                                navigationView.getMenu().getItem(0).setTitle("Lists");
                                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                                navigationView.getMenu().setGroupVisible(R.id.group6, true);
                                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                                loadFragment(new TTDarknetFragment());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Same credentials and device values as logins, with the tk argument and the "oa" app
            // filter.
            task.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), Utils.sharedPreferences.getString(Utils.PASSWORD, ""), phone_id, device_id, "a", "1", tk, "oa");
        }
    }

    /**
     * Non-cancelable prompt shown when the login code is "-23". Confirming repeats logins with
     * token_check "1"; cancelling leaves the current screen unchanged.
     */
    public void clearDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);
        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Unable to add phone");
        txt.setText("Do you want to clear all previously registered devices and register the current device?");
        btn_ok_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
            logins("1");

        });
        btn_cancel_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Same prompt as clearDevice, used by getAutoLogin for usernames without "@". Confirming opens
     * LoginActivity instead of retrying in place.
     */
    public void clearDeviceAuto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);
        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Unable to add phone");
        txt.setText("Do you want to clear all previously registered devices and register the current device?");
        btn_ok_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        });
        btn_cancel_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /*Message Api*/
    public void messagesAll() {
        // Uses the stored isNetAvailable value. The request sends phone_id and the username, and
        // afterwards group8 or group2 is shown depending on whether any of today's messages match
        // the current mode.
        if (isNetAvailable) {
            MessageRequestNoProgress task = new MessageRequestNoProgress(MainActivity.this);
            task.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (isNetAvailable) {
                            // retcode must be "0"; otherwise modelList keeps its previous value.
                            MessagesModel messagesModel = (MessagesModel) result;
                            if (messagesModel.retcode.equalsIgnoreCase("0")) {
                                modelList = new ArrayList<>();
                                // Starts as 100 nulls. After the loop it holds the comma-split
                                // parts of the last entry in tools; if tools is empty, indexing it
                                // below throws and the catch ends the parse.
                                String[] toolsPart1 = new String[100];
                                for (int i = 0; i < messagesModel.tools.size(); i++) {
                                    String tools = messagesModel.tools.get(i);
                                    toolsPart1 = tools.split(",");
                                }
                                // The message at index i is paired with toolsPart1[i]. Worked
                                // example: toolsPart1 = ["oa_mc", "mrp"] means message 0 belongs
                                // to "oa" and "mc" and message 1 to "mrp". With aPPInitial "mc",
                                // only message 0 can be kept. In "all" mode a message is kept only
                                // if one of its initials is "all".
                                for (int i = 0; i < messagesModel.tom_message.size(); i++) {
                                    String spt2[] = toolsPart1[i].split("_");
                                    for (String s : spt2) {
                                        if (s.equals(aPPInitial)) {
                                            // Each message has the form date~id~text, with the
                                            // date in yyyy-MM-dd form. Fewer than three "~" parts
                                            // throw an index error, which is caught and ends the
                                            // parse.
                                            String spt1[] = messagesModel.tom_message.get(i).split("~");
                                            String date = spt1[0];
                                            String msgId = spt1[1];
                                            String message = spt1[2];
                                            // A literal backslash-n in the text becomes "<br>", so
                                            // the message can be shown as HTML line breaks.
                                            message = message.replace("\\n", "<br>");


                                            // The formatter uses the default locale and time zone.
                                            // An unparseable date throws ParseException, which is
                                            // caught by the broad catch.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            Date myDate = dateFormat.parse(date);


                                            Calendar messageCalendar = Calendar.getInstance();
                                            messageCalendar.setTime(myDate);
                                            Calendar currentCal = Calendar.getInstance();

                                            // A message is kept only if it is dated today: same
                                            // year and same day of year in the device's time zone.
                                            boolean sameDay = messageCalendar.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                                                    messageCalendar.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR);
                                            if (sameDay) {
                                                modelList.add(new MessageDataModel(date, msgId, message));
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after an exception. modelList may then be null, the previous list,
                    // or a partly filled new one, and this check treats null as empty.
                    boolean isEmpty = modelList == null || modelList.isEmpty();
                    // Email users' group8 and group2 are not changed here; the home and footer
                    // paths keep both hidden for them.
                    if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                        //your username is email

                    } else {
                        if (isEmpty) {
                            System.out.println("The ArrayList is empty");
                            navigationView.getMenu().setGroupVisible(R.id.group8, false);
                            navigationView.getMenu().setGroupVisible(R.id.group2, true);
                        } else {
                            System.out.println("The ArrayList is not empty");
                            Log.e("hg", "*****");
                            navigationView.getMenu().setGroupVisible(R.id.group8, true);
                            navigationView.getMenu().setGroupVisible(R.id.group2, false);
                        }
                    }

                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // The request takes phone_id and the stored username.
            task.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /*Alerts All Api*/
    public void getAllAlert() {
        // Sends the username, both setting values, phone_id and device_id. On status "ok" it
        // copies login_value into the static SettingsNewActivity.login_value. The guard uses the
        // stored isNetAvailable, which allGetSetting has just refreshed.
        if (isNetAvailable) {
            SetSettingsNoProgress setSettingsNoProgress = new SetSettingsNoProgress(MainActivity.this);
            setSettingsNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (isNetAvailable) {
                            SettingModel settingModel = (SettingModel) result;
                            if (settingModel.status.equalsIgnoreCase("ok")) {
                                // Only login_value is copied; message_value stays in the "notify"
                                // preference file written earlier.
                                SettingsNewActivity.login_value = login_value;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            setSettingsNoProgress.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), message_value, login_value, phone_id, device_id);
        }
    }


    /**
     * Dismisses a still-visible progress dialog from the last LoginRequestTask before the activity
     * goes away. Dialogs from other request classes are not handled here.
     */
    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null) {
                if (requestTask.mProgressDialog.isShowing()) {
                    requestTask.mProgressDialog.dismiss();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Restores only the drawer menu for a saved mode after re-creation, and looks up that mode's
     * fragment by tag into its field. It adds no fragment; the content is whatever the
     * FragmentManager restored. Initials with no case, including "all", change nothing.
     */
    public void getInitial(String initial) {

        switch (initial) {
            case "oa":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, true);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                // findFragmentByTag returns null when no fragment has this tag; the cast passes
                // the null through unchanged.
                fragmentSimple = (TTDarknetFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG);
                break;
            case "mc":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                moneyCalenderFragment = (MoneyCalenderFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG1);
                break;
            case "mwa":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                weeklyCashClockFragment = (WeeklyCashClockFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG2);
                break;
            case "dcr":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                cryptoFragment = (CryptoFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG3);
                break;
            case "v3":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                vtFragment = (VTFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG4);
                break;
            case "tt3":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                ttrFragment = (TTRFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG5);
                break;
            case "mck":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                mckFragment = (MCKFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG6);
                break;
            case "mrp":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                morningReportFragment = (MorningReportFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG7);
                break;
            case "ern":
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.getMenu().getItem(0).setTitle("Lists");
                navigationView.getMenu().setGroupVisible(R.id.group5, false);
                navigationView.getMenu().setGroupVisible(R.id.group6, false);
                navigationView.getMenu().setGroupVisible(R.id.group7, true);
                optimalTraderFragment = (OptimalTraderFragment) getSupportFragmentManager().findFragmentByTag(SIMPLE_FRAGMENT_TAG8);
                break;
        }
    }

    /**
     * General alert used for network errors and for server errors during login. Its OK button
     * always opens LoginActivity. The dialog is cancelable, so back or an outside tap closes it
     * without navigating.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_success, null);
        builder.setView(alertView);
        builder.setCancelable(true);

        TextView okDialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView result = (TextView) alertView.findViewById(R.id.result);
        TextView msgResult = (TextView) alertView.findViewById(R.id.msg);
        result.setText("Alert");
        msgResult.setText(msg);
        // The listener reads myDialog when clicked, and myDialog is assigned below, before show().
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();


                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();
    }

    /**
     * Shows a title and a message in which the support address is a link that starts sendEmail.
     * msg must contain that address; otherwise indexOf returns -1 and the span range is invalid.
     */
    public void showMessageOK(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater adbInflater = LayoutInflater.from(context);
        alertView = adbInflater.inflate(R.layout.alert_success_new, null);
        builder.setView(alertView);
        builder.setCancelable(true);

        TextView okDialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView result = (TextView) alertView.findViewById(R.id.result);
        TextView msgResult = (TextView) alertView.findViewById(R.id.msg);
        result.setText(title);
        msgResult.setText(msg);

        // The span is placed on a copy of msg, and that copy replaces the plain text set just
        // above.
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
                sendEmail("support@helpdesk.example");
            }

            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        // The span covers the first match only. Worked example: if the address starts at index 6
        // of msg, the span runs from 6 to 6 plus the address length, exclusive at both ends.
        sb.setSpan(clickableSpan, msg.indexOf("support@helpdesk.example"), msg.indexOf("support@helpdesk.example") + String.valueOf("support@helpdesk.example").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgResult.setText(sb);
        // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the span
        // would be drawn but would not respond.
        msgResult.setMovementMethod(LinkMovementMethod.getInstance());
        msgResult.setHighlightColor(getResources().getColor(android.R.color.holo_blue_light));

        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();
    }

    /*Send Email*/
    protected void sendEmail(String otr) {
        // Builds a plain-text send intent addressed to otr with a fixed subject and body, and
        // opens a chooser. If no app can take it, a short toast is shown instead.
        Log.i("Send email", "");
        String[] TO = {otr};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        // ActivityNotFoundException is the only exception caught here.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-cancelable confirmation; confirming runs clearFreeDeviceApi.
     */
    public void clearFreeDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);
        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Alert");
        txt.setText("Do you want to clear this device?");
        btn_ok_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
            clearFreeDeviceApi();

        });
        btn_cancel_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Field holding the latest clear-device request.
     */
    ClearDeviceRequestTask clearDeviceRequestTask;

    /**
     * Sends "all", phone_id and "1" to the clear-device service. The reply is parsed and its
     * retcode read, and any exception is caught and printed. No screen change follows the reply.
     */
    public void clearFreeDeviceApi() {
        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(MainActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            clearDeviceRequestTask = new ClearDeviceRequestTask(MainActivity.this);
            clearDeviceRequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(MainActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MainActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            jsonObject1.getString("retcode");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            clearDeviceRequestTask.execute("all", phone_id, "1");
        }
    }

    /**
     * Non-cancelable update prompt from the shared layout, with relabelled buttons. UPDATE opens
     * the app's store listing through a market URI; NOT NOW only closes the prompt.
     */
    private void updateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        alertView = adbInflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);
        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        btn_ok_dialog.setText("  UPDATE  ");
        TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        btn_cancel_dialog.setText(" NOT NOW ");
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Alert");
        txt.setText("An update to TG Suite is available on the Google Store");

        btn_ok_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belrofen.tgsuite")));
        });
        btn_cancel_dialog.setOnClickListener((View v) -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * fetch(0) passes a cache expiration of zero seconds, so each call asks the server instead of
     * using cached values. The completion listener is tied to this activity.
     */
    public void updateConfig() {
        fbRemoteConfig.fetch(0).addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // activateFetched makes the fetched values visible to getString, so it must
                    // run before applyConfig reads them.
                    fbRemoteConfig.activateFetched();
                    applyConfig();
                }
            }
        });
    }

    /**
     * Compares the remote "latest_version_of_app" value with the installed versionName through the
     * Version class. Only a result of exactly 1 opens the update dialog; -1, 0 and any other value
     * only write to the log.
     */
    protected void applyConfig() {
        latest_version_of_app = fbRemoteConfig.getString("latest_version_of_app");

        try {
            // If the package lookup fails, currentVersion keeps its previous value and the
            // comparison still runs.
            currentVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Version configVersion = new Version(latest_version_of_app);
        Version currentVrsion = new Version(currentVersion);

        Log.e("latest", latest_version_of_app);
        Log.e("current", currentVersion);

        // compareTo is called again for the second test; both calls compare the same two objects.
        if (configVersion.compareTo(currentVrsion) == -1) {
            // Update is not available to user
            Log.e("new", "new update");

        } else if (configVersion.compareTo(currentVrsion) == 1) {
            //Update is available to user
            Log.e("new", "new");
            // Opens the non-cancelable update prompt.
            updateDialog();

        } else {
            // No change from current version
            Log.e("new", "new updates");
        }


    }


}
