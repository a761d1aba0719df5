package io.summa.coligo.grid.drive;

import io.summa.coligo.grid.base.CommonJoinParams;

/**
 * Join payload of the drive channel.
 */
public class DriveJoinParams extends CommonJoinParams {

    public DriveJoinParams(String version) {
        super(version);
    }
}
