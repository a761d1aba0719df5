/*
 * Holds one chat message's content and converts it to and from a flat string map. serialize always
 * writes the numeric and boolean fields, even when they are zero or false, but leaves out null
 * strings and a null URI. deserialize reads every key back, turning missing, empty or unparsable
 * numbers into zero and a missing flag into false. A round trip therefore keeps values, except
 * that a number that was never written reads back as zero.
 */
package io.summa.coligo.grid.chat;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Content of a chat message: text, file (service id, name, size, mime type) or location; kept as a string map in the database.
 */
public class ChatMessageData {

    /**
     * These key strings name the fields in stored maps; a map written under another key reads back
     * as null or zero for that field.
     */
    private static final String TEXT = "text";
    private static final String TYPE = "type";
    private static final String FILE_SERVICE_ID = "file_service_id";
    private static final String FILENAME = "filename";
    private static final String SIZE = "size";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ZOOM = "zoom";
    private static final String DURATION = "duration";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DELETEABLE = "deleteable";
    private static final String MEDIA_URI = "media_uri";

    private String text;
    private String type;
    private String fileServiceId;
    private String filename;
    private long size;
    private double latitude;
    private double longitude;
    private float zoom;
    private int duration;
    private int width;
    private int height;
    private boolean deleteable;
    private Uri mediaURI;

    public static ChatMessageData deserialize(Map<String, String> map) {
        ChatMessageData data = new ChatMessageData();
        data.text = map.get(TEXT);
        data.type = map.get(TYPE);
        data.fileServiceId = map.get(FILE_SERVICE_ID);
        data.filename = map.get(FILENAME);
        // Numeric fields fall back to zero when absent, empty or not numeric, so a text-only
        // message reads back with all numbers at zero.
        data.size = parseLong(map.get(SIZE));
        data.latitude = parseDouble(map.get(LATITUDE));
        data.longitude = parseDouble(map.get(LONGITUDE));
        // Zoom is parsed as a double and narrowed to float. serialize writes it with
        // String.valueOf(float), so 12.5 round-trips as "12.5".
        data.zoom = (float) parseDouble(map.get(ZOOM));
        // Duration, width and height are parsed as long and then cast to int, so a stored value
        // beyond int range wraps: "4294967297" becomes 1.
        data.duration = (int) parseLong(map.get(DURATION));
        data.width = (int) parseLong(map.get(WIDTH));
        data.height = (int) parseLong(map.get(HEIGHT));
        // parseBoolean gives true only for "true", in any letter case; null or any other text
        // gives false.
        data.deleteable = Boolean.parseBoolean(map.get(DELETEABLE));
        // The key is looked up twice; a missing key leaves the URI null instead of parsing null.
        data.mediaURI = map.get(MEDIA_URI) != null ? Uri.parse(map.get(MEDIA_URI)) : null;
        return data;
    }

    public Map<String, String> serialize() {
        // A LinkedHashMap keeps the keys in the order written below.
        Map<String, String> map = new LinkedHashMap<>();
        // String fields go through put, so null ones are left out of the map instead of being
        // stored with a null value.
        put(map, TEXT, text);
        put(map, TYPE, type);
        put(map, FILE_SERVICE_ID, fileServiceId);
        put(map, FILENAME, filename);
        // Primitive fields are always written, so a text-only message still carries size "0",
        // latitude "0.0", deleteable "false" and so on.
        map.put(SIZE, String.valueOf(size));
        map.put(LATITUDE, String.valueOf(latitude));
        map.put(LONGITUDE, String.valueOf(longitude));
        map.put(ZOOM, String.valueOf(zoom));
        map.put(DURATION, String.valueOf(duration));
        map.put(WIDTH, String.valueOf(width));
        map.put(HEIGHT, String.valueOf(height));
        map.put(DELETEABLE, String.valueOf(deleteable));
        put(map, MEDIA_URI, mediaURI != null ? mediaURI.toString() : null);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Shared by the integer fields: null, empty or malformed input gives 0, so "12kb" yields 0
     * rather than an exception.
     */
    private static long parseLong(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The same fallback for decimals. Double.parseDouble also accepts exponent forms, so "1e3"
     * reads as 1000.0.
     */
    private static double parseDouble(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileServiceId() {
        return fileServiceId;
    }

    public void setFileServiceId(String fileServiceId) {
        this.fileServiceId = fileServiceId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    public void setMediaURI(Uri mediaURI) {
        this.mediaURI = mediaURI;
    }
}
