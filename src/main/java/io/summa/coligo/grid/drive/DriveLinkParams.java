package io.summa.coligo.grid.drive;

/**
 * Names the drive file a link, add or delete request is about.
 */
public class DriveLinkParams {
    public static final String ID = "id";

    private final String id;

    public DriveLinkParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
