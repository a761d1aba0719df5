package io.summa.coligo.grid.drive;

/**
 * Parts of a file link; joined in order they form the url (protocol "http://", address, port ":1234", path, token "?token=...").
 */
public class DriveLink {

    private String protocol;
    private String address;
    private String port;
    private String path;
    private String token;

    public String getProtocol() {
        return protocol;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }
}
