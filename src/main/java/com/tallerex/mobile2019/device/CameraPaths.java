package com.tallerex.mobile2019.device;

/**
 * The files a camera capture writes to: the picture and the video path from the latest capture
 * (either may be null when no camera option was offered).
 */
public class CameraPaths {
    private final String picturePath;
    private final String videoPath;

    public CameraPaths(String picturePath, String videoPath) {
        this.picturePath = picturePath;
        this.videoPath = videoPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
