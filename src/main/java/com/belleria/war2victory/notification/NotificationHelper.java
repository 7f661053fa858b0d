/*
 * Posts a system notification with sound and lights, but only when the user has enabled it and the
 * game activity is stopped. The static block loads the enabled flag from the "setting" preferences
 * when the class is first used. The three public entry points fill in a default icon or resolve a
 * text resource. They all reach showNotificationMessage, which always posts under the same id with
 * an intent that relaunches the app.
 */
package com.belleria.war2victory.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class NotificationHelper {

    /**
     * A single fixed id means each new notification replaces the one still shown instead of
     * stacking.
     */
    private final static int NOTIFICATION_ID = R.layout.layout_game_main;
    public static boolean enabled;

    static {
        // GameActivity.instance must already be set when this class first loads, because the
        // static block calls it. The flag defaults to false, so notifications stay off until the
        // preference is saved as true.
        enabled = GameActivity.instance.getSharedPreferences("setting",
                Context.MODE_PRIVATE).getBoolean("7", false);
    }

    private static PendingIntent createContentIntent() {
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same request code and
        // updates it. This keeps the launch intent current across calls.
        return PendingIntent.getActivity(GameActivity.instance, 0,
                GameActivity.instance.getPackageManager()
                .getLaunchIntentForPackage(AppConfig.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showNotification(int titleId, int messageId) {
        showNotificationResource(R.drawable.icon, titleId, messageId);
    }

    public static void showNotificationResource(int icon, int titleId, int messageId) {
        showNotificationMessage(icon, titleId, GameActivity.instance.getText(messageId));
    }

    public static void showNotificationMessage(int icon, int titleId, CharSequence message) {
        Context context = GameActivity.instance;
        // Nothing is posted while the activity is still running, or when notifications are turned
        // off.
        if (!enabled || !GameActivity.instance.stopped) {
            return;
        }

        NotificationManager mng = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(titleId);

        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, message, when);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, message,
                createContentIntent());
        mng.notify(NOTIFICATION_ID, notification);
    }

    public static void showNotificationTitle(int titleId, CharSequence message) {
        showNotificationMessage(R.drawable.icon, titleId, message);
    }
}
