/*
 * Runs NotificationExtenderExample as a started service with a push intent that carries a title, a
 * body and custom JSON. It then checks the notification the service posts and where a tap on it
 * leads: either the splash screen, with the routing ids copied into AppState, or a view of the
 * external link.
 */
package com.calleza.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.calleza.quotespro.SplashActivity;
import com.onesignal.NotificationExtenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderExampleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push as the push SDK's extender service receives it and returns what it posted. */
    private Intent deliver(String custom) throws InterruptedException {
        Intent push = new Intent(app, NotificationExtenderExample.class)
                .putExtra(NotificationExtenderService.KEY_TITLE, "Quote of the day")
                .putExtra(NotificationExtenderService.KEY_BODY, "Lost time is never found again.")
                .putExtra(NotificationExtenderService.KEY_CUSTOM, custom);
        // The service receives the push through create() followed by startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(NotificationExtenderExample.class, push).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification may be posted after startCommand returns, so this polls up to 200 times
        // at 10 ms, about two seconds; if nothing is posted, get(0) below fails the test.
        for (int i = 0; i < 200 && notifications.size() == 0; i++) {
            Thread.sleep(10);
        }
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Quote of the day", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lost time is never found again.", posted.extras.getString(Notification.EXTRA_TEXT));
        // The intent wrapped in the notification's PendingIntent is what a tap would launch.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushWithoutLinkOpensTheSplashScreenAndSetsTheIdsItRoutesBy() throws Exception {
        // external_link holds the string "false", which counts as no link.
        Intent tap = deliver("{\"quote_id\":\"7\",\"cat_id\":\"0\",\"category_name\":\"\",\"aid\":\"0\","
                + "\"author_name\":\"\",\"external_link\":\"false\"}");
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", AppState.quoteId);
        assertEquals("0", AppState.categoryId);
        // AppState is static, so the id is reset here to keep later tests from seeing it.
        AppState.quoteId = "0";
    }

    @Test
    public void aPushMissingADataKeyStillOpensTheSplashScreenAndReadsTheOtherKeys() throws Exception {
        // This payload has no quote_id and no external_link key, yet the other keys must still be
        // read.
        Intent tap = deliver("{\"cat_id\":\"2\",\"category_name\":\"Life\",\"aid\":\"0\",\"author_name\":\"\"}");
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2", AppState.categoryId);
        assertEquals("Life", AppState.categoryName);
        AppState.categoryId = "0";
    }

    @Test
    public void aPushWithALinkOpensTheLink() throws Exception {
        Intent tap = deliver("{\"quote_id\":\"0\",\"cat_id\":\"0\",\"category_name\":\"\",\"aid\":\"0\","
                + "\"author_name\":\"\",\"external_link\":\"http://example.com/news\"}");
        // A real link turns the tap into ACTION_VIEW on that URL.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://example.com/news", tap.getDataString());
    }
}
