/*
 * Launch screen that records when the app was last opened and, after a one-second delay, hands off
 * to LoginActivity on every path. onCreate compares today's date with the stored
 * LAST_ACTIVETED_DATE using printDifference. The delayed task uses that day count, the push token
 * and the stored login flags to choose between an intent with a "From"="Splash" extra and a plain
 * one. The current date is written back as the last active date in both the short-gap and long-gap
 * paths.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MyFirebaseMessagingService;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    boolean isNetAvailable;
    private String is_login = "";
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    long difference;
    String current_date;
    /**
     * Delay in milliseconds before the handoff runs.
     */
    private static int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The portrait lock depends on the portrait_only boolean resource, so it can differ by
        // device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to "not_login" when nothing has been stored, so a first launch takes the plain
        // LoginActivity path.
        is_login = Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "not_login");

        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            current_date = simpleDateFormat1.format(new Date());
            // On first launch the date is stored now, so the comparison below yields 0 days.
            if (!Utils.validateString(Utils.sharedPreferences.getString(Utils.LAST_ACTIVETED_DATE, ""))) {
                Utils.storeString(Utils.LAST_ACTIVETED_DATE, current_date);
            }
            // Both dates come from the same dd/MM/yyyy text, so they parse to midnight and the
            // result counts whole days since the stored date; a date stored three days earlier
            // gives 3, which still counts as recent.
            difference = printDifference(simpleDateFormat.parse(current_date),
                    simpleDateFormat.parse(Utils.sharedPreferences.getString(Utils.LAST_ACTIVETED_DATE, "")));
            if (difference <= 3) {
                Utils.storeString(Utils.LAST_ACTIVETED_DATE, current_date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Gaps of up to 3 days take this branch; the nested checks only change whether
                // LoginActivity gets the "From" extra and whether finish is called first.
                if (difference <= 3) {
                    if (!MyFirebaseMessagingService.refreshedToken.equalsIgnoreCase("") &&
                            !MyFirebaseMessagingService.refreshedToken.equalsIgnoreCase(null)) {
                        Log.e("REG-ID-Splash", MyFirebaseMessagingService.refreshedToken);
                        // An empty LOGIN_FLAG counts the same as "1"; LoginActivity receives
                        // "From"="Splash" only when that holds and LOGIN_CHECK is "login".
                        if (Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, "").equalsIgnoreCase("1")
                                || Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, "").equalsIgnoreCase("")) {
                            if (is_login.equalsIgnoreCase("login")) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("From", "Splash"));

                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }
                    } else {
                        // Without a push token the splash is finished before navigating; with a
                        // token it stays on the back stack.
                        finish();
                        if (Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, "").equalsIgnoreCase("1")
                                || Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, "").equalsIgnoreCase("")) {
                            if (is_login.equalsIgnoreCase("login")) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("From", "Splash"));

                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }
                    }
                } else {
                    // Longer gaps store today's date, so the next launch is measured from now.
                    Utils.storeString(Utils.LAST_ACTIVETED_DATE, current_date);
                    finish();
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Returns how many whole days startDate is after endDate, truncated toward zero, so an earlier
     * startDate gives a negative count. For a gap of 3 days 5 hours the division gives 3, and the
     * remainder is split into hours, minutes and seconds only for the printed line.
     */
    public long printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = startDate.getTime() - endDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);
        Log.e("Day Difference : ", "" + elapsedDays);

        return elapsedDays;
    }
}
