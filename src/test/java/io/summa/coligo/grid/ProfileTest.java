package io.summa.coligo.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.avatar.AvatarUpdateListener;
import io.summa.coligo.grid.channel.SettingsListener;
import io.summa.coligo.grid.drive.DriveLinkCallback;
import io.summa.coligo.grid.drive.DriveLinkResponse;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.stub.grid.GridServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The user's own settings, avatar and drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {

    private final GridStandIn host = new GridStandIn();

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
        host.server.addUser("alice", null, "Alice Smith", "201");
        host.server.addUser("bob", null, "Bob Jones", "202");
        // connect returns only once the SDK is CONNECTED and has a chat user id, so each test
        // begins with a usable session.
        host.connect("alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void jobTitleIsSavedAndShownToColleagues() throws Exception {
        Peer bob = new Peer(host, "bob");
        try {
            // bob joins the roster before the change is made, so the resulting user_diff is pushed
            // on a topic he is already listening to.
            bob.join(GridServer.ROSTER, null);
            final AtomicReference<String> updated = new AtomicReference<>();
            host.grid.getSettingsManager().subscribe(new SettingsListener() {
                public void onSettingsReceived(SettingsState settings) {
                }

                public void onPresenceUpdated(boolean enabled) {
                }

                public void onPresenceUpdateError(boolean enabled) {
                }

                public void onJobTitleUpdated(String jobTitle) {
                    updated.set(jobTitle);
                }

                // The "error " prefix ends the wait as well, and the assertion below then fails
                // with the rejected title instead of a timeout.
                public void onJobTitleUpdateError(String jobTitle) {
                    updated.set("error " + jobTitle);
                }
            });
            host.grid.getSettingsManager().setJobTitle("Team lead");
            GridStandIn.await("job title", () -> updated.get() != null);
            assertEquals("Team lead", updated.get());
            // Other user_diff events may arrive on the roster, so the match requires job_title in
            // the payload; the first entry of "updated" carries the new value.
            JsonNode diff = bob.awaitEvent("user_diff", d -> d.toString().contains("job_title"));
            assertEquals("Team lead", diff.path("updated").get(0).path("value").asText());
        } finally {
            bob.close();
        }
    }

    @Test
    public void visiblePresenceKeepsTheUserOnlineForColleagues() throws Exception {
        Peer bob = new Peer(host, "bob");
        try {
            bob.join(GridServer.ROSTER, null);
            // Turning presence on must show up for colleagues as the presence code "online".
            host.grid.getSettingsManager().setPresenceState(true);
            JsonNode diff = bob.awaitEvent("user_diff", d -> d.toString().contains("presence_code"));
            assertEquals("online", diff.path("updated").get(0).path("value").asText());
        } finally {
            bob.close();
        }
    }

    @Test
    public void driveHandsOutUploadAndDownloadLinks() throws Exception {
        final AtomicReference<DriveLinkResponse> upload = new AtomicReference<>();
        final AtomicReference<DriveLinkResponse> download = new AtomicReference<>();
        host.grid.getDriveManager().getUploadLink(new DriveLinkCallback() {
            public void onSuccess(DriveLinkResponse response) {
                upload.set(response);
            }

            // onError leaves the reference null, so a failed request shows up as a timeout in the
            // await below.
            public void onError(GridError error) {
            }
        });
        GridStandIn.await("upload link", () -> upload.get() != null);
        // The download link is asked for with the id the upload returned, so the two calls must
        // address the same drive item.
        host.grid.getDriveManager().getDownloadLink(upload.get().getId(), new DriveLinkCallback() {
            public void onSuccess(DriveLinkResponse response) {
                download.set(response);
            }

            public void onError(GridError error) {
            }
        });
        GridStandIn.await("download link", () -> download.get() != null);
        assertEquals(upload.get().getId(), download.get().getId());
        // The generated download link must end with the upload link's token, which ties both links
        // to one stored item.
        assertTrue(download.get().generateLink().endsWith(upload.get().getLink().getToken()));
    }

    @Test
    public void uploadedAvatarIsServedFromThePersonalLink() throws Exception {
        final AtomicReference<String> event = new AtomicReference<>();
        host.grid.getAvatarManager().subscribe(new AvatarUpdateListener() {
            public void onAvatarDeleted() {
                event.set("deleted");
            }

            public void onAvatarDownloaded() {
            }

            public void onAvatarUploaded() {
                event.set("uploaded");
            }

            public void onError() {
                event.set("error");
            }
        });
        File image = File.createTempFile("avatar", ".png");
        // Starts with the first four bytes of the PNG signature, followed by arbitrary bytes; the
        // server only has to return them unchanged.
        byte[] pixels = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(image.toPath(), pixels);
        host.grid.getAvatarManager().uploadAvatar(image);
        GridStandIn.await("uploaded", () -> event.get() != null);
        assertEquals("uploaded", event.get());
        // A separate OkHttpClient reads the personal link directly, so the bytes are checked as
        // the server serves them over HTTP.
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(host.grid.getAvatarManager().getPersonalAvatarLink()).build()).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(pixels, response.body().bytes());
        }
    }
}
