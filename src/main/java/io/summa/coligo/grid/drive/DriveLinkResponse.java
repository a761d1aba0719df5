/*
 * Holds a file id and its DriveLink. It builds a URL by joining the link's protocol, address,
 * port, path and token with no separators added.
 */
package io.summa.coligo.grid.drive;

public class DriveLinkResponse {

    /**
     * Id of the file
     */
    private String id;

    /**
     * Links from which file can be downloaded
     */
    private DriveLink link;

    /**
     * The link must be set before this is called. Both builders return the same string.
     */
    public String generateDownloadLink() {
        return link.getProtocol()
            + link.getAddress() + link.getPort()
            + link.getPath() + link.getToken();
    }

    public String generateLink() {
        return link.getProtocol()
            + link.getAddress() + link.getPort()
            + link.getPath() + link.getToken();
    }

    public String getId() {
        return id;
    }

    public DriveLink getLink() {
        return link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(DriveLink link) {
        this.link = link;
    }
}
