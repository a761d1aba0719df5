/*
 * Single-shot outcome of an AvatarProvider operation; onSuccess gets null after a delete.
 */
package io.summa.coligo.grid.avatar;

public interface AvatarProviderCallback {

    void onError();

    void onSuccess(Avatar avatar);
}
