/*
 * Covers the signed-in user's own profile and account data against the fixture server. The first
 * two tests load the current user with f.loadCurrentUser. One then compares the account cache with
 * the current-user stream; the other uploads a picture through f.api and syncs contacts until
 * image files exist on disk. The remaining tests run use cases through DataFixture.run or a Probe:
 * groups and default numbers read what was put into the server state, and a helper sends old and
 * new passwords for "alice".
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Own profile data, picture upload, groups, default numbers and password change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {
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

    @Test
    public void ownProfileIsLoadedAndKept() {
        f.loadCurrentUser();
        ContactCurrentUser user = f.accountCache.getCurrentUser();
        assertNotNull(user);
        // First and last name are joined with one space and compared as a full name.
        assertEquals("Alice Smith", user.getFirstname() + " " + user.getLastname());
        assertNotNull(user.findNumber("201"));
        // Loading again builds on the kept user and lists no number twice.
        assertEquals(user.getPhoneNumbers().size(),
                f.currentUser.observeCurrentUser().toBlocking().first().getPhoneNumbers().size());
        // The directory entry with the user's id and site is the user's own contact.
        f.syncContacts(() -> f.contacts.getContactByName("201") != null, ContactSource.SWYX);
        // The directory contact "201" must be recognised as the current user.
        assertTrue(f.currentUser.isContactPresent(f.contacts.getContactByName("201")));
    }

    @Test
    public void pictureUploadReachesTheDirectoryAndComesBack() throws Exception {
        f.loadCurrentUser();
        // A fixed byte array compared byte for byte after the round trip; its content matters only
        // as a known value.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        // putImage returns the server's image id, which must equal the id now stored on f.alice.
        String imageId = f.api.putImage(picture).toBlocking().first();
        assertEquals(f.alice.imageFileId, imageId);
        // John's picture is gone from the server (404); Mary, listed after him, still gets hers.
        f.john.imageFileId = "gone";
        f.john.imageModified = f.alice.imageModified;
        // The new employee reuses the uploaded image id, so its downloaded file must appear too.
        f.server.state().addEmployee(50, 1, "Roe Mary", "203").imageFileId = imageId;

        // The wait needs both image files on disk, the user's own and the new employee's; John's
        // image is not part of the condition.
        f.syncContacts(() -> {
            Contact self = f.contacts.getContactByName("201");
            Contact mary = f.contacts.getContactByName("203");
            return self != null && ContactImages.getImageFile(f.context, self).exists()
                    && mary != null && ContactImages.getImageFile(f.context, mary).exists();
        }, ContactSource.SWYX);
        Contact self = f.contacts.getContactByName("201");
        // The file stored for the own contact must hold exactly the uploaded bytes.
        assertArrayEquals(picture, Files.readAllBytes(ContactImages.getImageFile(f.context, self).toPath()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupsAndDefaultNumbers() {
        f.server.state().addGroup(5, "Sales", f.alice);
        // Group 5 is added with f.alice as its member, and only that one group, "Sales", comes
        // back.
        List<Group> groups = (List<Group>) DataFixture.run(new GroupsUseCase(f.schedulers, f.provider), null, false);
        assertEquals(1, groups.size());
        assertEquals("Sales", groups.get(0).getGroupName());

        // After a number entry is added to alice's list, the use case still returns a single
        // Numbers, displayed as her extension "201" and not as the added number.
        f.alice.numbers.add(new String[]{"+4923155501", "0"});
        List<Numbers> numbers = (List<Numbers>) DataFixture.run(new NumbersUseCase(f.schedulers, f.provider), null, false);
        assertEquals(1, numbers.size());
        assertEquals("201", numbers.get(0).getDisplayName());
    }

    @Test
    public void passwordChange() {
        // A wrong old password gives BADPASSWORD and leaves the stored "secret" in place; the
        // right one gives OK and stores the new password.
        assertEquals(LoginResult.BADPASSWORD, changePassword("wrong", "next1"));
        assertEquals("secret", f.server.state().passwordOf("alice"));

        assertEquals(LoginResult.OK, changePassword("secret", "next1"));
        assertEquals("next1", f.server.state().passwordOf("alice"));
    }

    /**
     * Builds a fresh use case and probe on each call. The credentials map is keyed UserName,
     * OldPassword and NewPassword, and await returns the use case's result, compared with
     * LoginResult values above.
     */
    private Object changePassword(String oldPassword, String newPassword) {
        PasswordChangeUseCase useCase = new PasswordChangeUseCase(f.schedulers, f.provider);
        DataFixture.Probe probe = new DataFixture.Probe();
        useCase.setSubscriber(probe);
        Map<String, Object> values = new HashMap<>();
        values.put("UserName", "alice");
        values.put("OldPassword", oldPassword);
        values.put("NewPassword", newPassword);
        useCase.setCredentials(values);
        return probe.await();
    }
}
