/*
 * Shows an about screen with a back button, a title, a logo, an app name and a version line. What
 * it shows depends on the static MainActivity.aPPInitial, read once in onCreate and passed to
 * getApp. The "all" code shows a bundled logo, a fixed name and the version field. Each other
 * listed code loads MainActivity.appIcon with Picasso and shows MainActivity.appName with the tool
 * version line. Tapping the back image finishes the activity.
 */
package com.belrofen.tgsuite.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.R;
import com.squareup.picasso.Picasso;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_left_logo,imageLogo,applogo;
    TextView txt_title, tvAppName, tvAppVersion;
    /**
     * Version text shown only for the "all" code; every other listed code shows toolVersion
     * instead.
     */
    String version="Version : 2.0.3";
    String toolVersion="Toms Option Tools Version : 2.0.3";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so that, where the portrait_only
        // resource is true, the activity starts in portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        img_left_logo = findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("About");

        imageLogo = findViewById(R.id.imageLogo);
        applogo = findViewById(R.id.applogo);
        tvAppName = findViewById(R.id.tvAppName);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        // This must run after the four views above are looked up, because every branch of getApp
        // writes to them.
        getApp(MainActivity.aPPInitial);
    }

    /**
     * Every listed code except "all" runs the same three steps. A value that matches no case
     * changes nothing, so the layout's own logo, name and version stay. A null appType throws
     * NullPointerException from the string switch.
     */
    public void getApp(String appType){
        switch (appType){
            case "all":
                // Only this branch changes visibility; the other branches leave imageLogo and
                // applogo as the layout sets them.
                imageLogo.setVisibility(View.GONE);
                applogo.setVisibility(View.VISIBLE);
                applogo.setImageResource(R.mipmap.tot_logo);
                tvAppName.setText("Toms Option Tools");
                tvAppVersion.setText(version);
                break;
            case "oa":
                // Picasso loads the icon asynchronously, so the name and version set below can
                // appear before the image does.
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "mc":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "mck":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "mwa":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "dcr":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "v3":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "tt3":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "mrp":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
            case "ern":
                Picasso.with(getApplicationContext()).
                        load(MainActivity.appIcon).
                        into(imageLogo);
                tvAppName.setText(MainActivity.appName);
                tvAppVersion.setText(toolVersion);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image has a handler; clicks on any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
        }
    }
}
