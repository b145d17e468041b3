/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into a system notification
 * that opens HomeActivity. onMessageReceived first stores the payload in the shared fields data
 * and object and copies its "message" entry into Constant.notificationData. It then calls
 * creatNotification, which reads title, body and an optional offerid from object, so those fields
 * must be set before it runs. sendNotification instead builds a notification by splitting an
 * "@@"-joined message.
 */
package dubai.yellow.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dubai.yellow.page.HomeActivity;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.Constant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Fixed id, so each notification from sendNotification replaces the previous one instead of
     * stacking.
     */
    public static final int notifyID = 9001;
    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    String from;
    Bitmap largeIcon;
    /**
     * Shared between onMessageReceived and creatNotification; each new message overwrites them.
     */
    Map<String, String> data;
    JSONObject object = null;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is only logged here; nothing in this class stores it or sends it on.
        Log.d("Token", "" + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        data = remoteMessage.getData();
        // The "@@"-joined text that Fragment_Webview reads when the notification is opened
        Constant.notificationData = data.get("message");
        // Wraps the string map so has and getString can be used on the same entries.
        object = new JSONObject(data);
        Log.e("JSON_OBJECT", object.toString());
        // creatNotification builds everything from object and never reads its parameter, so a
        // data-only message whose getNotification() is null still gets a notification.
        creatNotification(remoteMessage.getNotification());
    }

    private void sendNotification(String message) {
        // Needs at least four parts: "A@@B@@C@@D" gives title "A" and text "D", while a message
        // with fewer parts throws ArrayIndexOutOfBoundsException at msgs[3].
        String msgs[] = message.split("@@");
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("msg", "Notification");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        Log.d("Messsage", message);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "yellow_channel").setContentTitle(msgs[0])
                .setContentText(msgs[3]).setSmallIcon(R.drawable.noti_icon);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        mBuilder.setContentText(msgs[3]);
        mBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "cause_channel";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

        }
        notificationManager.notify(notifyID, mBuilder.build());
    }

    private void creatNotification(RemoteMessage.Notification remoteMessage) {
        try {
            Intent intent = new Intent(this, HomeActivity.class);
            // The extras tell HomeActivity which case to open: "Offer" along with the offer id, or
            // "NonOffer" when the payload has no offerid.
            if (object.has("offerid")) {
                intent.putExtra("msg", "Offer");
                intent.putExtra("offerid", object.getString("offerid"));
            } else {
                intent.putExtra("msg", "NonOffer");
            }

            // CLEAR_TOP reuses an existing HomeActivity in the task and finishes any activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT means this PendingIntent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            largeIcon = BitmapFactory.decodeResource(
                    this.getResources(),
                    R.drawable.agent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // getString throws JSONException when "body" or "title" is missing, and the catch
            // below then only prints the trace, so no notification is shown.
            bigTextStyle.bigText(object.getString("body"));
            bigTextStyle.setBigContentTitle(object.getString("title"));

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "cause_channel")
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.logo)
                    .setSound(defaultSoundUri)
                    .setContentTitle("FindMyCause")
                    .setContentText(object.getString("title"))
                    .setAutoCancel(true)
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O onward, and the notification must go to a channel
            // that exists; creating one that already exists changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "cause_channel";
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);

            }
            // Uses a fixed id, so a newer push replaces the notification already shown.
            notificationManager.notify(1410, notificationBuilder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
