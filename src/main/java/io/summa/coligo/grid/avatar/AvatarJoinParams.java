/*
 * Join parameters for the avatar channel that always request a refresh.
 */
package io.summa.coligo.grid.avatar;

import io.summa.coligo.grid.base.CommonJoinParams;

public class AvatarJoinParams extends CommonJoinParams {

    public AvatarJoinParams(String channelUuid) {
        super(channelUuid);
        setRefresh(true);
    }

}
