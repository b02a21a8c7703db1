/*
 * Activity that runs a flexible in-app update through the Play Core AppUpdateManager. onCreate
 * builds the manager and an install-state listener, registers the listener and asks for update
 * info. If an update is available and the flexible type is allowed, it launches the update flow,
 * whose result comes back in onActivityResult under request code 123. When a download has
 * finished, whether the listener or a later info check reports it, a snackbar offers to install it
 * through completeUpdate. onStart registers the listener again and onStop unregisters it, so
 * install progress is only watched while the activity is visible.
 */
package com.belrofen.tgsuite;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class Flexible extends AppCompatActivity {

    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;

    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // The listener shows the install prompt when the download completes and detaches itself
        // once the update is installed. For any other status, such as pending or downloading, it
        // shows a toast with the raw status value.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED){
                popupSnackBarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED){
                removeInstallStateUpdateListener();
            } else {
                Toast.makeText(getApplicationContext(),"InstallStateUpdatedListener: state: " + state.installStatus(),Toast.LENGTH_LONG).show();
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);

        checkUpdate();
    }

    private void checkUpdate(){
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo){
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    Flexible.this,
                    FLEXIBLE_APP_UPDATE_REQ_CODE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results tagged with the request code passed in startUpdateFlow are handled. Any
        // result code other than canceled or OK counts as a failure and triggers a new check,
        // which can launch the flow again.
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE){
            if (resultCode == RESULT_CANCELED){
                Toast.makeText(getApplicationContext(),"Update canceled by user! Result Code: "+resultCode,Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK){
                Toast.makeText(getApplicationContext(),"Update success! Result Code: "+resultCode,Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(),"Update Failed! Result Code: "+resultCode,Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    private void popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user taps Install or the snackbar
        // is replaced.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content).getRootView(),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null){
                appUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.gray));
        snackbar.show();
    }

    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null){
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registers again the listener dropped in onStop and checks again for an already
        // downloaded update, because states reported while the activity was stopped were not seen.
        appUpdateManager.registerListener(installStateUpdatedListener);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeInstallStateUpdateListener();
    }

}
