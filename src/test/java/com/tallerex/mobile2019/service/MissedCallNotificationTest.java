/*
 * Starts SwyxService directly with RecentsModifiedIntent carrying missed-call numbers, and reads
 * notification id 4674 from the shadow NotificationManager. A list of numbers posts the
 * notification, and an empty list afterwards removes it. A list whose later entry is null still
 * posts it.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.data.entity.intents.RecentsModifiedIntent;
import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The recents sync reports missed calls to SwyxService, which posts and clears the notification. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallNotificationTest {

    @Test
    public void missedCalls_postTheNotificationAndNoneClearIt() {
        SipJobs host = new SipJobs();
        NotificationManager nm = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);

        host.start(new RecentsModifiedIntent(new ValueList(Arrays.asList("201", "202")))
                .setClass(AndroidHost.app(), SwyxService.class));
        assertNotNull(shadowOf(nm).getNotification(4674));

        // The empty ValueList is the case that clears the notification posted by the first start.
        host.start(new RecentsModifiedIntent(new ValueList(new ArrayList<>()))
                .setClass(AndroidHost.app(), SwyxService.class));
        assertNull(shadowOf(nm).getNotification(4674));
    }

    @Test
    public void laterMissedCallWithoutNumber_stillPostsTheNotification() {
        SipJobs host = new SipJobs();
        NotificationManager nm = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);

        // A null number after a valid one must not keep the notification from being posted.
        host.start(new RecentsModifiedIntent(new ValueList(Arrays.asList("201", null)))
                .setClass(AndroidHost.app(), SwyxService.class));
        assertNotNull(shadowOf(nm).getNotification(4674));
    }
}
