/*
 * Storage contract for the single avatar. Every method except the plain getAvatar() reports its
 * result through a callback rather than a return value.
 */
package io.summa.coligo.grid.avatar;

public interface IAvatarProvider {

    /**
     * The callback may be null when the caller does not need the outcome.
     */
    void deleteAvatar(AvatarProviderCallback callback);

    /**
     * Returns only what is already cached, without loading.
     */
    Avatar getAvatar();

    void getAvatar(AvatarProviderCallback callback);

    void insertAvatar(Avatar avatar, AvatarProviderCallback callback);

    void updateAvatar(Avatar avatar, AvatarProviderCallback callback);

}
