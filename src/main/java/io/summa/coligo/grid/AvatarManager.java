/*
 * Manages the user's own avatar on the grid: upload, delete and the download link. Deleting first
 * asks the Avatar channel and calls AvatarProvider.INSTANCE.deleteAvatar only if that succeeds.
 * Uploading first asks the channel for an upload link, then posts the file there with OkHttp. Both
 * calls are asynchronous and return nothing; their outcome reaches the public listeners as an
 * AvatarEvent through notifyObservers.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.avatar.Avatar;
import io.summa.coligo.grid.avatar.AvatarProvider;
import io.summa.coligo.grid.avatar.AvatarProviderCallback;
import io.summa.coligo.grid.avatar.AvatarUpdateListener;
import io.summa.coligo.grid.avatar.IAvatarManager;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.phoenix.OkHttpClientProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The user's own avatar: its download link, upload (through an upload link from the Avatar
 * channel, as a multipart "file" POST) and delete.
 */
public class AvatarManager extends GridConnectedManager<AvatarUpdateListener, AvatarManager.AvatarEvent> implements IAvatarManager {

    private final String tag = AvatarManager.class.getSimpleName();

    @Override
    public void deleteAvatar() {
        // The two steps run in order, and a failure at either one reports ERROR, so DELETED is
        // sent only when both the channel and the provider report success.
        grid.getAvatarChannelInternal().deleteAvatar(new Callback() {
            @Override
            public void onError() {
                notifyObservers(AvatarEvent.ERROR);
            }

            @Override
            public void onSuccess() {
                AvatarProvider.INSTANCE.deleteAvatar(new AvatarProviderCallback() {
                    @Override
                    public void onError() {
                        notifyObservers(AvatarEvent.ERROR);
                    }

                    @Override
                    public void onSuccess(Avatar avatar) {
                        notifyObservers(AvatarEvent.DELETED);
                    }
                });
            }
        });
    }

    @Override
    public String getPersonalAvatarLink() {
        Avatar avatar = grid.getAvatarChannelInternal().getAvatar();
        // Returns null when the channel holds no avatar, otherwise that avatar's download link.
        return avatar != null ? avatar.getDownloadLink() : null;
    }

    @Override
    public void uploadAvatar(final File file) {
        grid.getAvatarChannelInternal().getUploadAvatar(new AvatarProviderCallback() {
            @Override
            public void onError() {
                notifyObservers(AvatarEvent.ERROR);
            }

            @Override
            public void onSuccess(Avatar avatar) {
                // Built only after the channel returns an Avatar, whose upload link becomes the
                // POST target below.
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                Request request = new Request.Builder().url(avatar.getUploadLink()).post(body).build();
                Configuration configuration = GridProvider.INSTANCE.getConfiguration();
                // The HTTP client is obtained for the configured main endpoint; with no
                // configuration the provider is asked with null.
                OkHttpClientProvider.INSTANCE.obtain(configuration != null ? configuration.getMainEndpoint() : null)
                        .newCall(request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failed call is logged and reported as ERROR; OkHttp runs these
                                // callbacks on its own thread, so listeners are notified off the
                                // caller's thread.
                                Log.e(tag, "uploadAvatar: failed", e);
                                notifyObservers(AvatarEvent.ERROR);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // The status is read before the response is closed; any status
                                // outside 200–299 is reported as ERROR, not UPLOADED.
                                boolean ok = response.isSuccessful();
                                response.close();
                                notifyObservers(ok ? AvatarEvent.UPLOADED : AvatarEvent.ERROR);
                            }
                        });
            }
        });
    }

    @Override
    protected void notifyObservers(AvatarEvent event, Object... args) {
        // Only mSubscriberList is notified; internal subscribers get nothing from this override,
        // and args are ignored. The CopyOnWriteArraySet lets a listener unsubscribe during the
        // loop without breaking it.
        for (AvatarUpdateListener listener : mSubscriberList) {
            switch (event) {
                case DELETED:
                    listener.onAvatarDeleted();
                    break;
                case UPLOADED:
                    listener.onAvatarUploaded();
                    break;
                case DOWNLOADED:
                    listener.onAvatarDownloaded();
                    break;
                case ERROR:
                    listener.onError();
                    break;
            }
        }
    }

    protected enum AvatarEvent {
        DELETED,
        DOWNLOADED,
        UPLOADED,
        ERROR
    }
}
