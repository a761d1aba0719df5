/*
 * Receives avatar delete, download, upload and error events from an avatar manager.
 */
package io.summa.coligo.grid.avatar;

public interface AvatarUpdateListener {

    void onAvatarDeleted();

    void onAvatarDownloaded();

    void onAvatarUploaded();

    void onError();
}
