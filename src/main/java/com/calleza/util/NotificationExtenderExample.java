/*
 * Handles incoming OneSignal pushes: it copies the quote, category and author targets from the
 * payload's additional data into AppState and posts its own notification. Tapping that
 * notification opens either the external link in a viewer or SplashActivity, which then routes
 * using those AppState values. The payload's title, body and big-picture URL are kept in fields
 * because showNotification reads message and bigPictureUrl from them rather than from its
 * parameters. For that reason onNotificationProcessing must set them first.
 */
package com.calleza.util;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.calleza.quotespro.R;
import com.calleza.quotespro.SplashActivity;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OSNotificationPayload payload = notification.payload;
        title = payload.title;
        message = payload.body;
        bigPictureUrl = payload.bigPicture;
        String mExternalLink = "";
        try {
            mExternalLink = payload.launchURL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Missing keys fall back to "0" or an empty string, which SplashActivity treats as no
            // target. If additionalData is null, the NullPointerException is caught and the
            // notification is still shown. An external_link value overrides the launch URL.
            AppState.quoteId = notification.payload.additionalData.optString("quote_id", "0");
            AppState.categoryId = notification.payload.additionalData.optString("cat_id", "0");
            AppState.categoryName = notification.payload.additionalData.optString("category_name", "");
            AppState.authorId = notification.payload.additionalData.optString("aid", "0");
            AppState.authorName = notification.payload.additionalData.optString("author_name", "");
            mExternalLink = notification.payload.additionalData.optString("external_link", mExternalLink);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showNotification(title, message, mExternalLink);
        // Returning true tells the OneSignal service that this notification was handled here, so
        // the service does not display its own.
        return true;
    }

    String title;
    String message;
    private String bigPictureUrl;

    /**
     * Blocks the calling thread while it downloads. Any IOException gives null, and BitmapFactory
     * can also return null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private int getNotificationColor() {
        return 9131568;
    }

    private int setNotificationIcon(NotificationCompat.Builder mNotificationCompat) {
        int mNotificationIcon;
        // From Lollipop on, the single-color notification icon is used and, as a side effect, the
        // accent color is set on the builder; older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNotificationIcon = R.drawable.ic_notification;
            mNotificationCompat.setColor(getNotificationColor());
        } else {
            mNotificationIcon = R.mipmap.app_icon;
        }
        return mNotificationIcon;
    }

    @SuppressLint("WrongConstant")
    private void showNotification(String title, String messageBody, String endLink) {
        // Ids run from 0 to 99 and double as the PendingIntent request code. A repeated id
        // replaces the earlier notification and, because of FLAG_UPDATE_CURRENT, updates its
        // intent.
        int notificationID = new Random().nextInt(100);
        Intent intent;
        // A null, blank or literal "false" link opens SplashActivity; anything else is parsed as a
        // URI and opened with ACTION_VIEW.
        if (endLink == null || endLink.equals("false") || endLink.trim().isEmpty()) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(endLink));
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String mChannelID = "quotes_channel";

        // Channels exist only from Android O. Creating a channel with an id that already exists
        // keeps the existing channel, so this runs before each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(mChannelID, "Quotes Push", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder mNotificationCompat = new
                NotificationCompat.Builder(this, mChannelID);
        mNotificationCompat.setAutoCancel(true);
        mNotificationCompat.setSound(defaultSoundUri);
        mNotificationCompat.setAutoCancel(true);
        mNotificationCompat.setLights(Color.RED, 800, 800);
        mNotificationCompat.setContentText(messageBody);
        mNotificationCompat.setChannelId(mChannelID);
        mNotificationCompat.setSmallIcon(setNotificationIcon(mNotificationCompat));
        try {
            mNotificationCompat.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "errror large- " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        mNotificationCompat.setContentTitle(title);
        mNotificationCompat.setTicker(message);

        NotificationCompat.Style style;
        // When there is a big-picture URL, the image is downloaded here on this thread; without
        // one, the body is shown as expandable text.
        if (bigPictureUrl != null) {
            style = new
                    NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(bigPictureUrl));
        } else {
            style = new
                    NotificationCompat.BigTextStyle().bigText(message);
        }
        mNotificationCompat.setStyle(style);
        mNotificationCompat.setContentIntent(pendingIntent);
        mNotificationManager.notify(notificationID, mNotificationCompat.build());
    }
}
