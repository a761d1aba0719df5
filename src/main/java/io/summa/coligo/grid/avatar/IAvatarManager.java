/*
 * Contract for avatar operations: upload a file, delete, read the personal link, and register or
 * remove update listeners.
 */
package io.summa.coligo.grid.avatar;

import java.io.File;

public interface IAvatarManager {

    void deleteAvatar();

    String getPersonalAvatarLink();

    void subscribe(AvatarUpdateListener listener);

    void unsubscribe(AvatarUpdateListener listener);

    void uploadAvatar(File file);
}
