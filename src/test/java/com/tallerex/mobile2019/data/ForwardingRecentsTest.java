/*
 * Exercises call forwarding and recent calls against a DataFixture that pairs a simulated server
 * account (f.alice, f.server) with the app's settings and providers. Each test gets a fresh
 * fixture from setUp, and tearDown closes it, so server maps and settings do not carry over
 * between tests. The forwarding tests work in both directions: one edits the server's per-mode
 * maps and checks the settings after a sync, the other writes settings and checks the maps after a
 * save. The recents test records two calls on the server and syncs them into a RecentCallsManager.
 * It then marks one call seen and deletes the other, checking the server-side call maps after each
 * step.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tallerex.mobile2019.cache.RecentCallsManager;
import com.tallerex.mobile2019.cache.RecentCallsManagerFactory;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Call forwarding read and save; recent calls list, mark seen and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForwardingRecentsTest {
    /**
     * JUnit builds a new instance per test, so this stays null if the DataFixture constructor
     * throws; tearDown checks for that.
     */
    private DataFixture f;

    @Before
    public void setUp() throws Exception {
        f = new DataFixture();
    }

    @After
    public void tearDown() {
        if (f != null) {
            f.close();
        }
    }

    /**
     * Returns the map stored under one forwarding mode name on the server account. A put on it
     * changes what the next sync reads, and a get shows what a save wrote; the cast is unchecked
     * because the entry is typed Object.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> mode(String name) {
        return (Map<String, Object>) f.alice.forwarding.get(name);
    }

    @Test
    public void forwardingFromServerLandsInSettings() {
        // Unconditional gets State 1 with Number 300, and Busy gets State 2 with no number. The
        // assertions below show the sync turning these into forward-all to 300 and a busy forward
        // shown as "[voicemail]".
        mode("Unconditional").put("State", 1);
        mode("Unconditional").put("Number", "300");
        mode("Busy").put("State", 2);

        // The value run hands back from the sync must be Boolean.TRUE here.
        Object changed = DataFixture.run(new SyncForwardingUseCase(f.provider, f.settings, f.schedulers),
                BaseUseCase.emptyParams, true);
        assertEquals(Boolean.TRUE, changed);
        // All calls (Unconditional) and the busy forward (Busy, to voicemail), as the screen reads them.
        assertTrue(f.settings.isForwardAllCalls());
        assertEquals("300", f.settings.getAllCallsForwardTo());
        // Values pulled from the server carry SETBYSERVER, while the screen in the next test tags
        // its own change SETBYCLIENT.
        assertEquals(PresenceOverrideSource.SETBYSERVER, f.settings.getAllCallsForwardSyncInfo());
        assertTrue(f.settings.isForwardBusy());
        assertEquals("[voicemail]", f.settings.getBusyForwardTo());
    }

    @Test
    public void forwardingSetOnTheScreenIsSaved() {
        // What the forwarding screen writes before it saves: all calls to 301.
        f.settings.setForwardAllCalls(true);
        f.settings.setAllCallsForwardTo("301");
        f.settings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);

        // The save pushes settings into the server maps. Forward-all becomes State 1 with Number
        // 301, and Busy, never turned on in settings, is written as State 0.
        DataFixture.run(new SaveForwardingUseCase(f.provider, f.settings, f.schedulers), BaseUseCase.emptyParams, true);
        assertEquals(1, mode("Unconditional").get("State"));
        assertEquals("301", mode("Unconditional").get("Number"));
        assertEquals(0, mode("Busy").get("State"));
    }

    @Test
    public void recentCallsListMarkSeenAndDelete() {
        // recordCall returns the call id. That id is later matched against RecentCall.getCallId
        // and against the CallId entries of the server's call maps.
        int missed = f.server.state().recordCall(f.alice, 1, 1, "202", "Doe John", 1000, 2000);
        int outgoing = f.server.state().recordCall(f.alice, 2, 0, "203", "Roe Rita", 3000, 9000);
        RecentCallsManager calls = RecentCallsManagerFactory.newInstance(f.provider);

        // The sync's result is a ValueList of numbers that are still unseen. It holds only "202",
        // even though both calls reach the manager's list checked below.
        ValueList unseen = (ValueList) DataFixture.run(new SyncRecentsUseCase(f.provider, calls, f.schedulers),
                BaseUseCase.emptyParams, true);
        assertEquals(1, unseen.size());
        assertEquals("202", unseen.first());
        List<RecentCall> list = calls.getRecentCalls().toBlocking().first();
        assertEquals(2, list.size());

        // Finds the RecentCall for the first recorded call by id; it stays null if the sync did
        // not store that call.
        RecentCall missedCall = null;
        for (RecentCall call : list) {
            if (call.getCallId() == missed) {
                missedCall = call;
            }
        }
        MarkRecentsSeenUseCase seen = new MarkRecentsSeenUseCase(f.provider, f.schedulers, calls);
        DataFixture.Probe probe = new DataFixture.Probe();
        // The probe is attached before setSelected, and await then blocks until the mark-seen
        // outcome arrives.
        seen.setSubscriber(probe);
        seen.setSelected(Collections.singletonList(missedCall));
        probe.await();
        // Marking seen is checked on the server side, where the call's map gains a ViewedAt entry.
        assertNotNull(call(missed).get("ViewedAt"));

        RemoveRecentsUseCase delete = new RemoveRecentsUseCase(f.schedulers, calls);
        // A fresh probe, so the awaited result is the delete's and not the earlier mark-seen
        // result.
        probe = new DataFixture.Probe();
        delete.setSubscriber(probe);
        delete.setIds(Collections.singletonList(outgoing));
        probe.await();
        // The delete removes the call from the server and from the manager, leaving one recent
        // call.
        assertNull(call(outgoing));
        assertEquals(1, calls.getRecentCalls().toBlocking().first().size());
    }

    /**
     * Searches the server account's call maps by CallId. The id is boxed so it equals the Integer
     * stored in the map, and the method returns null when no call has that id, as after a delete.
     */
    private Map<String, Object> call(int callId) {
        for (Map<String, Object> call : f.alice.calls) {
            if (Integer.valueOf(callId).equals(call.get("CallId"))) {
                return call;
            }
        }
        return null;
    }
}
