/*
 * Robolectric tests of the News entity and the daily reminder. setDescription is given HTML and
 * must yield the first image link and only the paragraph text. removeDuplicateDescription must
 * split the title from its source and strip both from the description. Two starts of the app must
 * leave one daily alarm. That alarm's broadcast, handed to AlarmReceiver, must post a notification
 * that opens MetroActivity.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NewsAndReminderTest {

    @Test
    public void aDescriptionGivesItsTopImageAndArticleText() {
        News news = new News();
        news.setDescription("<html><head><script>var x = 1;</script></head><body><nav>Home | World</nav>"
                + "<img src=\"//img.example.org/lion.jpg\"><p>Lions rest in the shade.</p><p>They hunt at night.</p>"
                + "<div class=\"share-bar\">Share this</div><footer>Contact us</footer></body></html>");
        // A protocol-relative src gains an http scheme in front of its own path.
        assertEquals("http://img.example.org/lion.jpg", news.imgLink);
        // Only the two paragraph texts remain, joined with no separator, so script, nav, share bar
        // and footer text must all be left out.
        assertEquals("Lions rest in the shade.They hunt at night.", news.ItemDescription);

        News plain = new News();
        plain.setDescription("<p>Rain <a href=\"/weather\">falls</a> in <b>April</b>.</p>");
        // Without an img element imgLink stays null, and the inline link and bold tags are
        // flattened into their text.
        assertEquals(null, plain.imgLink);
        assertEquals("Rain falls in April.", plain.ItemDescription);
    }

    @Test
    public void theTitleLosesItsSourceAndTheDescriptionBoth() {
        News news = new News();
        news.ItemName = "Rains return to the Sahel - Part two - Africa Daily";
        news.ItemDescription = "Africa Daily Rains return to the Sahel - after years of drought.";
        // The title splits into three parts on the dash separator. The expectation keeps the first
        // part as ItemName, takes the last as source and drops the middle one. The description
        // then loses its leading source and title, so the rest keeps its leading separator.
        news.removeDuplicateDescription();
        assertEquals("Rains return to the Sahel", news.ItemName);
        assertEquals("Africa Daily", news.source);
        assertEquals(" - after years of drought.", news.ItemDescription);

    }

    @Test
    public void theStartSetsOneDailyReminderWhoseBroadcastPostsIt() throws Exception {
        App.serve("reminder");
        App.start();
        // The second start must not add another alarm: exactly one alarm is scheduled, repeating
        // every day.
        App.start();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm's PendingIntent holds the broadcast intent, which is passed straight to the
        // receiver rather than waiting for the alarm to fire.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new service.AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is read under notification id 2, and its content intent must name
        // MetroActivity and open as one.
        Notification reminder = shadowOf(manager).getNotification(2);
        assertEquals("Africa", shadowOf(reminder).getContentTitle());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals("activity.MetroActivity", tap.getComponent().getClassName());
        assertTrue(App.open(tap) instanceof activity.MetroActivity);
    }
}
