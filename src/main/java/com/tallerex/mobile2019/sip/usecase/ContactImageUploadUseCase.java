/*
 * Uploads the current user's avatar. setImagePath or setImageBytes records the image source and
 * the current user, then runs execute. The built chain loads a thumbnail ByteBuffer, from the
 * bytes when they are set and otherwise from the path. It sends the buffer's backing array through
 * the API's putImage, and with the returned asset id it updates the current user in the store and
 * stores the new avatar file's URI. On success the chain emits a single null Void.
 */
package com.tallerex.mobile2019.sip.usecase;

import android.net.Uri;

import com.tallerex.mobile2019.contact.presence.AvatarFileLocator;
import com.tallerex.mobile2019.contact.presence.ThumbnailLoader;
import com.tallerex.mobile2019.config.ConnectionRole;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;

import java.io.File;
import java.nio.ByteBuffer;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Provides the use case for uploading the current user's contact avatar to the server. Also takes care of storing the
 * retrieved image assetId locally.
 * <p/>
 *
 */
public class ContactImageUploadUseCase extends BaseUseCase {
    private final ConnectionProvider<LoginApi> serverApiProvider;
    private final PresenceService contactsStore;
    private final ThumbnailLoader imageConverter;
    private final AvatarFileLocator imageFiles;
    private String imagePath;
    private byte[] imageBytes;
    private Contact contact;

    public ContactImageUploadUseCase(DefaultSchedulers schedulers, ThumbnailLoader avatarLoader, ConnectionProvider<LoginApi> serverApiProvider, PresenceService contactStore, AvatarFileLocator avatarFileLocator) {
        super(schedulers);
        this.imageConverter = avatarLoader;
        this.serverApiProvider = serverApiProvider;
        this.contactsStore = contactStore;
        this.imageFiles = avatarFileLocator;
    }

    /**
     * Loads the current user avatar and sends it to the server, then stores the received assetId locally.
     * <p/>
     *
     */
    @Override
    protected Observable<Void> buildObservable() {
        return Observable
                .create(new Observable.OnSubscribe<ByteBuffer>() {

                    @Override
                    public void call(Subscriber<? super ByteBuffer> subscriber) {
                        try {
                            // imageBytes takes priority. setImagePath resets it to null, so bytes
                            // from an earlier setImageBytes call cannot shadow a later path.
                            ByteBuffer bytes = imageBytes == null
                                    ? imageConverter.loadContactThumbnail(imagePath, contact)
                                    : imageConverter.loadContactThumbnailFromBytes(imageBytes, contact);

                            subscriber.onNext(bytes);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // Any loading failure, including a runtime one, ends the chain with
                            // onError before an upload is attempted.
                            subscriber.onError(e);
                        }
                    }

                })
                .flatMap(new Func1<ByteBuffer, Observable<String>>() {
                    @Override
                    public Observable<String> call(ByteBuffer bytes) {
                        // array() sends the buffer's entire backing array whatever its position or
                        // limit. get() is resolved at upload time, not when the chain is built.
                        return serverApiProvider.get().putImage(bytes.array());
                    }
                })
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String assetId) {
                        // Re-set the received assetId onto the same current user instance, update the store.
                        final ContactCurrentUser currentUser = contactsStore.getCurrentUser();
                        // oldFile is looked up before setImageID and newFile after it, so the two
                        // lookups can differ by the new asset id.
                        final File oldFile = imageFiles.getAvatarFile(currentUser);
                        currentUser.setImageID(assetId);
                        imageFiles.isAvatarFor(oldFile, currentUser);
                        final File newFile = imageFiles.getAvatarFile(currentUser);
                        contactsStore.updateCurrentUser(currentUser, ConnectionRole.SERVER);
                        // The new avatar file is stored as a file URI string.
                        contactsStore.setNickname(String.valueOf(Uri.fromFile(newFile)));
                        return null;
                    }
                });
    }

    public void setImagePath(String imagePath) {
        // Clears stale bytes so that buildObservable falls back to loading from the path.
        imageBytes = null;
        this.imagePath = imagePath;
        this.contact = contactsStore.getCurrentUser();
        execute();
    }

    public void setImageBytes(byte[] bytes) {
        // imagePath keeps its previous value, but a non-null imageBytes makes buildObservable
        // ignore it.
        this.imageBytes = bytes;
        this.contact = contactsStore.getCurrentUser();
        execute();
    }
}
