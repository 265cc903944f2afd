/*
 * Turns a received push message into a system notification: notice reads the message's id, title
 * and params, builds a notification titled with the app's name and showing the message title, and
 * attaches a pending intent that opens the app's launch activity with those three values as
 * extras. The two helpers get the app name and launch intent from the package manager. Any
 * exception along the way is logged and no notification is posted.
 */
package com.example.mylibrary.push.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;

import com.example.mylibrary.common.ConsoleLog;

public class PushNotify
{

    public static void notice(final PushMsgRecv msg)
    {
        try
        {
            Context context = PushConfig.getContext();

            String msgId = msg.getMsgId();
            String title = msg.getMsgTitle();
            String content = msg.getMsgParams();
            ConsoleLog.debug("notice(): msgId=" + msgId + " title=" + title + " content=" + content);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            mBuilder.setVibrate(new long[]{100, 200, 100, 200});
            mBuilder.setLights(Color.GREEN, 1000, 500);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);

            mBuilder.setSmallIcon(android.R.mipmap.sym_def_app_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon));
            mBuilder.setContentTitle(getAppName(context));
            mBuilder.setContentText(title);

            // getLaunchIntentForPackage returns null for a package with no launcher activity, and
            // the setAction call below then throws, so notice ends in its catch block.
            Intent intent = getAppMainIntent(context);
            // A unique action keeps each pending intent and its extras separate
            intent.setAction(PushConfig.getPushAction() + System.currentTimeMillis());
            intent.putExtra(PushConfig.getPushMsgId(), msgId);
            intent.putExtra(PushConfig.getPushTitle(), title);
            intent.putExtra(PushConfig.getPushContent(), content);

            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);

            // The cast keeps only the low 32 bits of the millisecond clock, which can be negative,
            // and the sign flip below turns it positive, so each call gets its own id and adds a
            // notification instead of replacing one posted earlier.
            int notifyId = (int)System.currentTimeMillis();
            if(notifyId < 0)
            {
                notifyId = notifyId*-1;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notifyId, mBuilder.build());
        }
        catch (Exception e)
        {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " +  e.getStackTrace());
        }
    }

    /**
     * The label from the application info is the app's display name, and notice uses it as the
     * notification's title.
     */
    private static String getAppName(Context context)
    {
        Context ctx = context.getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        String appName = ctx.getApplicationInfo().loadLabel(pm).toString();
        return appName;
    }

    private static Intent getAppMainIntent(Context context)
    {
        Context ctx = context.getApplicationContext();
        String package_name = ctx.getPackageName();
        PackageManager pckMan = ctx.getPackageManager();
        Intent intent = pckMan.getLaunchIntentForPackage(package_name);
        return intent;
    }
}
