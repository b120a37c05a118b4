/*
 * Each call posts one notification. On Android 8.0 and later it first creates the message channel,
 * then wraps the caller's intent in an immutable PendingIntent and builds an expandable
 * notification that disappears when tapped. Every call uses the same notification id, so a new
 * message replaces the one still shown instead of adding another.
 */
package briribex.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import th.lanvabex.saleshooq.R;

/**
 * Class shows push messages as notifications that open the given intent.
 */
public class NotificationUtils
{
    private static final String CHANNEL_ID = "hooq_messages";
    private final Context mContext;

    public NotificationUtils(Context context)
    {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent)
    {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel that already exists only updates its name, so repeating this on
            // every message changes nothing else.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in extras share
        // one PendingIntent, whose extras become the newest intent's. FLAG_IMMUTABLE is required
        // for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_touch_app_black_24dp)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (!StringUtil.isNullOrEmpty(timeStamp))
        {
            builder.setSubText(timeStamp);
        }
        manager.notify(AppConstant.NOTIFICATION_ID, builder.build());
    }
}
