/*
 * Turns Firebase Cloud Messaging data messages into system notifications, gated by flags kept in
 * several SharedPreferences files. onMessageReceived reads title, body, msg_type, msg_id and photo
 * from the data map, picks a branch by message type and checks the matching flags. It then calls
 * sendNotification with appStack "1" when the app process is in the foreground or "0" when it is
 * not. sendNotification chooses the target activity from login state and message type and posts
 * the notification, creating a high-importance channel on Android O and later.
 * Utils.sharedPreferences is assigned at the start of every message and read later by
 * sendNotification, so that call depends on onMessageReceived running first; onDestroy and
 * onTaskRemoved both try to start the service again.
 */
package com.belrofen.tgsuite;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.ReadFullNotificationMessageActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    String imageUri = "";

    Bitmap bitmap, notificationLargeIconBitmap;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Latest FCM registration token, written by onNewToken; it stays empty until the first token
     * callback in this process and is static so other classes can read it without a service
     * instance.
     */
    public static String refreshedToken = "";

    /**
     * Firebase calls this when the device gets a new registration token; the token is stored in
     * the static field before being passed on, so readers see it even if the hand-off does
     * nothing.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        FirebaseApp.initializeApp(this);

        refreshedToken = s;
        // Only whether the token is null is logged, never the token value itself.
        Log.e("Refreshed token: ", refreshedToken != null ? "received" : "null");

        sendRegistrationToServer(refreshedToken);

    }

    private void sendRegistrationToServer(String refreshedToken) {
    }

    int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

    /**
     * Only the data map of the message is read, never its notification payload. The body, title
     * and msg_type keys must be present, because they are dereferenced without a null check and a
     * missing key ends this call with a NullPointerException before anything is posted.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The shared Utils field must be set before the flag reads below and before
        // sendNotification, which reads LOGIN_CHECK from the same object.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "Notification Message Title: " + remoteMessage.getData().get("title"));
        Log.e(TAG, "Notification Message Description: " + remoteMessage.getData().get("body"));
        Log.e(TAG, "Notification Image: " + remoteMessage.getData().get("photo"));
        Log.e(TAG, "Msg Type: " + remoteMessage.getData().get("msg_type"));
        Log.e(TAG, "Msg id: " + remoteMessage.getData().get("msg_id"));

        String messageDescription = remoteMessage.getData().get("body");
        // The sender escapes line breaks as the two characters backslash and n; they are turned
        // into real newlines, so "Line1\nLine2" arriving as nine plus two characters shows as two
        // lines.
        messageDescription = messageDescription.replace("\\n", "\n");

        String messageTitle = remoteMessage.getData().get("title");
        messageTitle = messageTitle.replace("\\n", "\n");
        final String msg_uid = remoteMessage.getData().get("msg_id");

        Log.e("Mesage : ", messageDescription);

        String msgType = remoteMessage.getData().get("msg_type");
        // The photo URL is kept on the instance, but it does not affect the notification built
        // below.
        imageUri = remoteMessage.getData().get("photo");

        // For "msg" the flags logged next come from the main preferences file, but the decision
        // itself uses the separate notify and switch_set files that follow.
        if (msgType.equalsIgnoreCase("msg")) {

            Log.e("Switch Flag : ", Utils.sharedPreferences.getString(Utils.SWITCH_FLAG, ""));
            Log.e("Notification Flag : ", Utils.sharedPreferences.getString(Utils.NOTIFICATION_FLAG, ""));

            // Ten files, notify and notify1 to notify9, are checked in order and only the first
            // one whose NOTIFY_SET is "1" counts; its switch_set file of the same suffix then
            // decides. If that switch is "1" the notification is posted whether or not the app is
            // in the foreground, otherwise only while it is. If no notify file holds "1", nothing
            // is posted.
            if (getSharedPreferences("notify", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify1", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set1", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify2", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set2", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify3", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set3", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify4", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set4", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify5", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                // A later file is reached only when every earlier notify file is missing its flag
                // or holds something other than "1", so a "1" in notify5 is ignored while notify
                // holds "1".
                if (getSharedPreferences("switch_set5", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify6", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set6", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify7", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set7", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify8", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                if (getSharedPreferences("switch_set8", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            } else if (getSharedPreferences("notify9", Context.MODE_PRIVATE).getString(Utils.NOTIFY_SET, "").equalsIgnoreCase("1")) {
                // The last file in the chain; past this point an unmatched "msg" message is
                // dropped silently.
                if (getSharedPreferences("switch_set9", Context.MODE_PRIVATE).getString(Utils.SWITCH_SET, "").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            }

        } else if (msgType.equalsIgnoreCase("alert")) {

            // ALERT_FLAG and LOCK_SCREEN_FLAG both default to "1", so alerts show even when in the
            // background until a different value has been stored. With LOCK_SCREEN_FLAG set to
            // anything else they show only while the app is in the foreground.
            if (Utils.sharedPreferences.getString(Utils.ALERT_FLAG, "1").equalsIgnoreCase("1")) {
                if (Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG, "1").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            }

        } else if (msgType.equalsIgnoreCase("darknet")) {

            if (Utils.sharedPreferences.getString(Utils.ALERT_FLAG, "1").equalsIgnoreCase("1")) {

                if (Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG, "1").equalsIgnoreCase("1")) {

                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    } else {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "0");
                    }
                } else {
                    if (applicationInForeground(this)) {
                        sendNotification(messageTitle, messageDescription, msgType, msg_uid, "1");
                    }
                }
            }
        }
    }

    /**
     * The appStack value reaches the opened screen only as an extra for
     * ReadFullNotificationMessageActivity; the alert and darknet paths receive it but do not
     * forward it.
     */
    private void sendNotification(String messageTitle, String messageDescription, String msgType, String msg_uid, String appStack) {


        Log.e("ayd", appStack);
        Intent intent = null;
        final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder;

        if (msgType.equalsIgnoreCase("msg")) {
            // A user counts as logged in only when LOGIN_CHECK equals "login", ignoring case; an
            // absent key reads as "" and the tap then opens LoginActivity without any message
            // extras.
            if (Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "").equalsIgnoreCase("login")) {
                intent = new Intent(this, ReadFullNotificationMessageActivity.class);
                intent.putExtra("msg_id", msg_uid);
                intent.putExtra("From", "Notification");
                intent.putExtra("appStack", appStack);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
        } else {
            if (Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "").equalsIgnoreCase("login")) {
                // MainActivity receives the message type so it can react to alert or darknet taps;
                // no message id is passed on this path.
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("msg_type", msgType);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }

        }
        // With FLAG_ONE_SHOT the PendingIntent can be fired only once. Each notification uses
        // its own notification id as the request code.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The millisecond clock is narrowed to its low 32 bits, so the id can be negative and
        // repeats about every 49.7 days; it is used as both the request code and the notification
        // id, so a new post only replaces an older one when both land on the same value.
        int notifyId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // On Android O and later every notification needs a channel. Calling
        // createNotificationChannel again with an existing id does not reset its importance,
        // lights or vibration, so changing those values here does not reach devices that already
        // have the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", importance);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a
            // wait: 100 ms pause, 200 ms buzz, 300 ms pause, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);


            // On these versions the channel's importance, not setPriority, decides how intrusive
            // the notification is; auto-cancel removes it once it is tapped.
            mBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.tot_icon)
                    .setContentTitle(messageTitle)
                    .setSound(uri)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messageDescription))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentText(messageDescription);


            Intent mainIntent = new Intent(this, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(mainIntent);

            // Only the one-shot PendingIntent built above is attached; the task stack built just
            // before is never passed to the builder.
            mBuilder.setContentIntent(pendingIntent);


        } else {


            // Below Android O there are no channels, so the sound, the DEFAULT_ALL defaults and
            // the high priority on the builder itself decide how the notification alerts.
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.tot_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageDescription)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messageDescription))
                    .setSound(uri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

        }
        // Posting with the same id used as the request code keeps each notification paired with
        // its own PendingIntent.
        notificationManager.notify(notifyId, mBuilder.build());
    }

    /**
     * Returns R.mipmap.tg_icon1 on every API level; the notifications above use R.mipmap.tot_icon
     * instead.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.mipmap.tg_icon1;
    }

    /**
     * As the service is torn down it asks the system to start it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        startService(new Intent(this, MyFirebaseMessagingService.class));
    }

    /**
     * Downloads an image and decodes it, returning null when the URL is malformed, the connection
     * or read exceeds 30 seconds, the server replies with an error status, or the call runs on the
     * main thread, since all of these throw and are caught. decodeStream can also yield null for
     * data that is not an image. The stream is closed before the connection is disconnected.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * When the user swipes the task away, a restart of this service is scheduled one second later.
     * ELAPSED_REALTIME does not wake the device, so on a sleeping device the start waits until it
     * wakes.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        // A fixed request code of 1 means every task removal produces the same PendingIntent, so a
        // pending restart is reused rather than stacked.
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Since Android KitKat, set() is inexact, so the one-second delay is a lower bound that
        // the system may stretch to batch alarms.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePI);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Returns true only if some running process has IMPORTANCE_FOREGROUND and a name equal to the
     * package name. That name matches the default main process, not processes named with a colon
     * suffix, and a null process list counts as background.
     */
    private boolean applicationInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

}
