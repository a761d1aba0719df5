/*
 * Runs the application safety check under Robolectric with different build tags and reads its
 * result from the broadcast it sends. A test-keys build must be reported unsafe and have its Hawk
 * entries wiped. A release-keys build must be reported safe and keep them. setUp stores a known
 * Hawk key first, so both the wipe and the keep can be observed.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.application.GridApplicationSafetyCheck;
import io.summa.coligo.grid.database.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/** The safety check: a rooted device loses the stored keys and is reported unsafe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyCheckTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Hawk.init(context).build();
        DataManager.FILESYSTEM.onContextCreate(context);
        Hawk.put("SOME_KEY", "kept unless compromised");
    }

    @After
    public void tearDown() {
        DataManager.FILESYSTEM.onContextDestroy();
    }

    private Intent runCheck() throws Exception {
        // The check runs on a background executor, as the application runs it.
        new GridApplicationSafetyCheck(context, Executors.newSingleThreadExecutor()).check();
        // Robolectric records sent broadcasts on the application shadow, so the wait ends once the
        // check has broadcast anything.
        GridStandIn.await("safety result", () -> !shadowOf(context).getBroadcastIntents().isEmpty());
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Only the latest broadcast is taken, and it must carry the check's action.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(GridApplicationSafetyCheck.ACTION, last.getAction());
        return last;
    }

    @Test
    public void testKeysBuildIsWiped() throws Exception {
        ShadowBuild.setTags("test-keys");
        Intent result = runCheck();
        // The default is true, so a missing extra fails this assertion instead of passing it; the
        // release test uses false for the same reason.
        assertFalse(result.getBooleanExtra(GridApplicationSafetyCheck.EXTRA_SAFE, true));
        assertFalse(Hawk.contains("SOME_KEY"));
    }

    @Test
    public void releaseBuildKeepsItsData() throws Exception {
        ShadowBuild.setTags("release-keys");
        Intent result = runCheck();
        assertTrue(result.getBooleanExtra(GridApplicationSafetyCheck.EXTRA_SAFE, false));
        assertEquals("kept unless compromised", Hawk.get("SOME_KEY"));
    }
}
