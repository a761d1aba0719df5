package io.summa.coligo.grid.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.snatik.storage.Storage;

import io.summa.coligo.grid.chat.ChatMessageData;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Files live under one root, chosen by the internal-memory preference: storage.getInternalFilesDirectory() when true, the
 * app's external files directory when false. Inside the root, each file goes into an Audio, Image,
 * Video or File subdirectory, picked from the MIME type of its extension.
 */
public class FileStorageHelper {

    public static final String TAG = "FileStorageHelper";

    public static final String DIR_AUDIO = "Audio";
    public static final String DIR_FILES = "File";
    public static final String DIR_IMAGE = "Image";
    public static final String DIR_VIDEO = "Video";

    private Map<String, String> mExtensionToMimeTypeMap = new HashMap<>();
    private Map<String, String[]> mExtensionFromMimeTypeMap = new HashMap<>();

    private Storage storage;
    private String rootDirectory;
    private Context mContext;
    private SharedPreferencesManagerImpl mSharedPreferencesManager;

    public FileStorageHelper(Context context, SharedPreferencesManagerImpl sharedPreferencesHelper) {

        this.mContext = context;
        storage = new Storage(context);
        mSharedPreferencesManager = sharedPreferencesHelper;
        // The preference defaults to false, and a failed read also yields false, so a fresh
        // install starts on the external files directory.
        if (isInternalMemoryInUse())
            rootDirectory = storage.getInternalFilesDirectory();
        else {
            rootDirectory = context.getExternalFilesDir(null).getAbsolutePath();
        }
        // Both lookup maps must be filled before getMimeType, getSubdirectoryName or getExtension
        // is called.
        populateMapOfSupportedTypes();
    }

    /**
     * delete all copies of the file from sdcard/internalSDCard folder
     *
     * @throws GeneralSecurityException
     */
    private void deleteCopiedFiles() throws GeneralSecurityException {

        // Contents go first, then the four subdirectories, then the root itself, so each container
        // is handled after what it holds.
        for (File file : storage.getFiles(rootDirectory)) {
            storage.deleteFile(file.getAbsolutePath());
        }
        if (storage.isDirectoryExists(rootDirectory + File.separator + DIR_AUDIO))
            storage.deleteDirectory(rootDirectory + File.separator + DIR_AUDIO);
        if (storage.isDirectoryExists(rootDirectory + File.separator + DIR_IMAGE))
            storage.deleteDirectory(rootDirectory + File.separator + DIR_IMAGE);
        if (storage.isDirectoryExists(rootDirectory + File.separator + DIR_VIDEO))
            storage.deleteDirectory(rootDirectory + File.separator + DIR_VIDEO);
        if (storage.isDirectoryExists(rootDirectory + File.separator + DIR_FILES))
            storage.deleteDirectory(rootDirectory + File.separator + DIR_FILES);

        if (storage.isDirectoryExists(rootDirectory)) {
            storage.deleteDirectory(rootDirectory);
        }

        // The preference and rootDirectory are both flipped to the other storage, so
        // isInternalMemoryInUse and getRootDirectory agree afterwards.
        boolean isInternal;
        String newRootDirectory;
        if (isInternalMemoryInUse()) {
            newRootDirectory = mContext.getExternalFilesDir(null).getAbsolutePath();
            isInternal = false;
        } else {
            newRootDirectory = storage.getInternalFilesDirectory();
            isInternal = true;
        }
        // The preference is written before the root. If this write throws, rootDirectory keeps the
        // old value.
        setInternalMemoryInUse(isInternal);
        setRootDirectory(newRootDirectory);
    }

    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a resource, so the literal nonLocalizedLabel is
        // used.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Get file extension from mime type
     */
    private String[] getExtensionFromMimeType(String mimetype) {

        String[] extension = null;

        // An unknown mime type returns null. The array returned is the one stored in the map, so
        // changing it changes later lookups.
        if (mExtensionFromMimeTypeMap.containsKey(mimetype)) {
            extension = mExtensionFromMimeTypeMap.get(mimetype);
        } else {
            Log.e(TAG, "getMimeTypeFromExtension() called with: mimeType = [" + mimetype + "] - mimetype not supported!");
        }

        return extension;
    }

    /**
     * Generate complete file path for file with given file name.
     *
     * @param fileName name of the file
     * @return filepath
     * @throws IllegalArgumentException if unable to retrieve file extension
     */
    private String getFilePath(String fileName) throws IllegalArgumentException {

        // Example: "Photo.JPG" resolves to "jpg", then image/jpeg, then Image, giving
        // "<root>/Image/Photo.JPG".
        String subDirectoryName = getSubdirectoryName(fileName);
        String subDirectory = getSubdirectory(subDirectoryName);
        String filePath = subDirectory + File.separator + fileName;
        // Names such as "../x.txt" that resolve outside the subdirectory are rejected. The
        // exception reaches callers of createFile, fileExists and getFile.
        if (!isInsideDirectory(subDirectory, filePath)) {
            throw new IllegalArgumentException("File name does not resolve inside its directory: " + fileName);
        }
        return filePath;
    }

    private static boolean isInsideDirectory(String directory, String filePath) {
        try {
            String basePath = new File(directory).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            // The trailing separator keeps "<root>/Image2/x" from matching base "<root>/Image".
            // The directory path itself also fails the test.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            // If a canonical path cannot be computed, the name counts as outside, so getFilePath
            // throws instead of returning an unchecked path.
            return false;
        }
    }

    /**
     * Get mime type from file extension
     */
    private String getMimeTypeFromExtension(String extension) {

        String mimeType = null;

        if (mExtensionToMimeTypeMap.containsKey(extension)) {
            mimeType = mExtensionToMimeTypeMap.get(extension);
        } else {
            Log.e(TAG, "getMimeTypeFromExtension() called with: ext = [" + extension + "] - extension not supported!");
        }
        return mimeType;
    }

    /**
     * Get directory with given subdirectory name. If it does not exist yet, it is created.
     *
     * @param folderName directory name
     * @return directory for file
     */
    private String getSubdirectory(String folderName) {

        // Built through getRootDirectory() rather than the field, so the root goes through the
        // same step as the subdirectory before anything is built on it.
        String directoryName = getRootDirectory() + File.separator + folderName;

        if (!storage.isDirectoryExists(directoryName)) {
            storage.createDirectory(directoryName);
        }

        return directoryName;
    }

    /**
     * check if internal memory or external memory is being used.
     *
     * @return true if internal storage is being used, otherwise false.
     */
    private boolean isInternalMemoryInUse() {
        boolean state = false;
        try {
            // A GeneralSecurityException is logged and treated as external storage (false).
            state = mSharedPreferencesManager.getBooleanSharedPreference(SharedPreferencesManagerImpl.PREF_USE_INTERNAL_MEMORY, false);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return state;
    }

    private void populateMapOfSupportedTypes() {
        // The two maps are kept by hand. An extension added here without its MIME type in the
        // reverse map makes getSupportedFileTypes and getSupportedMimeTypes disagree.
        mExtensionToMimeTypeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mExtensionToMimeTypeMap.put("ppt", "application/vnd.ms-powerpoint");
        mExtensionToMimeTypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mExtensionToMimeTypeMap.put("xls", "application/vnd.ms-excel");
        mExtensionToMimeTypeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mExtensionToMimeTypeMap.put("odt", "application/vnd.oasis.opendocument.text");

        mExtensionToMimeTypeMap.put("rar", "application/vnd.rar");

        mExtensionToMimeTypeMap.put("pkg", "application/vnd.apple.installer+xml");
        mExtensionToMimeTypeMap.put("asf", "application/vnd.ms-asf");
        mExtensionToMimeTypeMap.put("swf", "application/vnd.adobe.flash.movie");
        mExtensionToMimeTypeMap.put("doc", "application/msword");
        mExtensionToMimeTypeMap.put("pdf", "application/pdf");
        mExtensionToMimeTypeMap.put("rtf", "application/rtf");
        mExtensionToMimeTypeMap.put("tex", "application/x-tex");
        mExtensionToMimeTypeMap.put("zip", "application/zip");
        mExtensionToMimeTypeMap.put("ai", "application/postscript");
        mExtensionToMimeTypeMap.put("eps", "application/postscript");
        mExtensionToMimeTypeMap.put("ps", "application/postscript");
        mExtensionToMimeTypeMap.put("rss", "application/rss+xml");
        mExtensionToMimeTypeMap.put("sql", "application/sql");

        mExtensionToMimeTypeMap.put("txt", "text/plain");
        mExtensionToMimeTypeMap.put("log", "text/plain");
        mExtensionToMimeTypeMap.put("csv", "text/csv");
        mExtensionToMimeTypeMap.put("xml", "text/xml");
        mExtensionToMimeTypeMap.put("vcf", "text/vcard");
        mExtensionToMimeTypeMap.put("css", "text/css");

        mExtensionToMimeTypeMap.put("aif", "audio/x-aiff");
        mExtensionToMimeTypeMap.put("m4a", "audio/mp4");
        mExtensionToMimeTypeMap.put("mp3", "audio/mpeg");
        mExtensionToMimeTypeMap.put("wav", "audio/x-wav");
        mExtensionToMimeTypeMap.put("wma", "audio/x-ms-wma");

        mExtensionToMimeTypeMap.put("avi", "video/x-msvideo");
        mExtensionToMimeTypeMap.put("flv", "video/x-flv");
        mExtensionToMimeTypeMap.put("mov", "video/quicktime");
        mExtensionToMimeTypeMap.put("m4v", "video/mp4");
        mExtensionToMimeTypeMap.put("mp4", "video/mp4");
        mExtensionToMimeTypeMap.put("mpg", "video/mpeg");
        mExtensionToMimeTypeMap.put("wmv", "video/x-ms-wmv");

        mExtensionToMimeTypeMap.put("psd", "image/vnd.adobe.photoshop");
        mExtensionToMimeTypeMap.put("bmp", "image/bmp");
        mExtensionToMimeTypeMap.put("gif", "image/gif");
        mExtensionToMimeTypeMap.put("png", "image/png");
        mExtensionToMimeTypeMap.put("jpg", "image/jpeg");
        mExtensionToMimeTypeMap.put("jpeg", "image/jpeg");
        mExtensionToMimeTypeMap.put("jpe", "image/jpeg");
        mExtensionToMimeTypeMap.put("tiff", "image/tiff");
        mExtensionToMimeTypeMap.put("tif", "image/tiff");
        mExtensionToMimeTypeMap.put("svg", "image/svg+xml");

        mExtensionToMimeTypeMap.put("otf", "font/otf");
        mExtensionToMimeTypeMap.put("ttf", "font/ttf");

        // Several MIME aliases map to one extension, so incoming types can be resolved. The first
        // array element is what createFileName appends: image/jpeg gives "jpg",
        // application/postscript gives "ai", so order matters.
        mExtensionFromMimeTypeMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", new String[]{"docx"});
        mExtensionFromMimeTypeMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", new String[]{"pptx"});
        mExtensionFromMimeTypeMap.put("application/vnd.ms-powerpoint", new String[]{"ppt"});
        mExtensionFromMimeTypeMap.put("application/vnd.ms-excel", new String[]{"xls"});
        mExtensionFromMimeTypeMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new String[]{"xlsx"});
        mExtensionFromMimeTypeMap.put("application/vnd.oasis.opendocument.text", new String[]{"odt"});
        mExtensionFromMimeTypeMap.put("application/vnd.rar", new String[]{"rar"});
        mExtensionFromMimeTypeMap.put("application/rar", new String[]{"rar"});
        mExtensionFromMimeTypeMap.put("application/vnd.apple.installer+xml", new String[]{"pkg"});
        mExtensionFromMimeTypeMap.put("application/vnd.ms-asf", new String[]{"asf"});
        mExtensionFromMimeTypeMap.put("application/vnd.adobe.flash.movie", new String[]{"swf"});
        mExtensionFromMimeTypeMap.put("application/x-shockwave-flash", new String[]{"swf"});
        mExtensionFromMimeTypeMap.put("application/msword", new String[]{"doc"});
        mExtensionFromMimeTypeMap.put("application/pdf", new String[]{"pdf"});
        mExtensionFromMimeTypeMap.put("application/rtf", new String[]{"rtf"});
        mExtensionFromMimeTypeMap.put("application/x-tex", new String[]{"tex"});
        mExtensionFromMimeTypeMap.put("application/zip", new String[]{"zip"});
        mExtensionFromMimeTypeMap.put("application/postscript", new String[]{"ai", "eps", "ps"});
        mExtensionFromMimeTypeMap.put("application/rss+xml", new String[]{"rss"});
        mExtensionFromMimeTypeMap.put("application/sql", new String[]{"sql"});

        mExtensionFromMimeTypeMap.put("text/plain", new String[]{"txt", "log"});
        mExtensionFromMimeTypeMap.put("text/x-tex", new String[]{"tex"});
        mExtensionFromMimeTypeMap.put("text/csv", new String[]{"csv"});
        mExtensionFromMimeTypeMap.put("text/xml", new String[]{"xml"});
        mExtensionFromMimeTypeMap.put("text/vcard", new String[]{"vcf"});
        mExtensionFromMimeTypeMap.put("text/x-vcard", new String[]{"vcf"});
        mExtensionFromMimeTypeMap.put("text/css", new String[]{"css"});

        mExtensionFromMimeTypeMap.put("audio/x-aiff", new String[]{"aif"});
        mExtensionFromMimeTypeMap.put("audio/mp4", new String[]{"m4a"});
        mExtensionFromMimeTypeMap.put("audio/x-m4a", new String[]{"m4a"});
        mExtensionFromMimeTypeMap.put("audio/mpeg", new String[]{"mp3"});
        mExtensionFromMimeTypeMap.put("audio/x-wav", new String[]{"wav"});
        mExtensionFromMimeTypeMap.put("audio/wav", new String[]{"wav"});
        mExtensionFromMimeTypeMap.put("audio/x-ms-wma", new String[]{"wma"});

        mExtensionFromMimeTypeMap.put("video/x-msvideo", new String[]{"avi"});
        mExtensionFromMimeTypeMap.put("video/x-flv", new String[]{"flv"});
        mExtensionFromMimeTypeMap.put("video/quicktime", new String[]{"mov"});
        mExtensionFromMimeTypeMap.put("video/mp4", new String[]{"mp4", "mp4"});
        mExtensionFromMimeTypeMap.put("video/m4v", new String[]{"m4v", "m4v"});
        mExtensionFromMimeTypeMap.put("video/mpeg", new String[]{"mpg"});
        mExtensionFromMimeTypeMap.put("video/x-ms-wmv", new String[]{"wmv"});
        mExtensionFromMimeTypeMap.put("video/x-ms-asf", new String[]{"asf"});


        mExtensionFromMimeTypeMap.put("image/vnd.adobe.photoshop", new String[]{"psd"});
        mExtensionFromMimeTypeMap.put("image/bmp", new String[]{"bmp"});
        mExtensionFromMimeTypeMap.put("image/gif", new String[]{"gif"});
        mExtensionFromMimeTypeMap.put("image/png", new String[]{"png"});
        mExtensionFromMimeTypeMap.put("image/jpeg", new String[]{"jpg", "jpeg", "jpe"});
        mExtensionFromMimeTypeMap.put("image/tiff", new String[]{"tiff", "tiff"});
        mExtensionFromMimeTypeMap.put("image/svg+xml", new String[]{"svg"});

        mExtensionFromMimeTypeMap.put("font/otf", new String[]{"otf"});
        mExtensionFromMimeTypeMap.put("application/font-sfnt", new String[]{"otf"});
        mExtensionFromMimeTypeMap.put("font/ttf", new String[]{"ttf"});
        mExtensionFromMimeTypeMap.put("application/x-font-truetype", new String[]{"ttf"});

    }

    /**
     * set switch boolean value which indicates whether internal or external storage is in use.
     *
     * @param useInternalMemory true means use internal memory, otherwise false means external.
     * @throws GeneralSecurityException
     */
    private void setInternalMemoryInUse(boolean useInternalMemory) throws GeneralSecurityException {
        // Failures propagate to the caller; deleteCopiedFiles passes them on to moveFiles, which
        // logs them.
        mSharedPreferencesManager.setSharedPreference(SharedPreferencesManagerImpl.PREF_USE_INTERNAL_MEMORY, useInternalMemory);
    }

    /**
     * Create new file at path
     *
     * @param fileName   name of file
     * @param fileContent byte array to write into file
     * @return true if file is created. false if not
     * @throws IllegalArgumentException if unable to resolve extension from file name
     */
    public boolean createFile(String fileName, byte[] fileContent) throws IllegalArgumentException {
        // An unresolvable name throws IllegalArgumentException before storage.createFile is reached.
        return storage.createFile(getFilePath(fileName), fileContent);
    }

    /**
     * return the filename of associated with mimeType extension.
     *
     * @param fileName represents filename
     */

    public String createFileName(String fileName, String mimeType) {
        // Example: ("report", "application/pdf") gives "report.pdf". An unsupported or null MIME
        // type returns the name unchanged, with no dot added.
        String[] extensions = getExtension(mimeType);
        return extensions != null ? fileName + "." + extensions[0] : fileName;

    }

    /**
     * Check if file with given name exists.
     *
     * @param fileName name of file
     * @return boolean true for success, false if not
     * @throws IllegalArgumentException if unable to resolve extension from file name
     */
    public boolean fileExists(String fileName) {
        return storage.isFileExist(getFilePath(fileName));
    }

    /**
     * Get extension of file according to its mime type.
     *
     * @param mimeType mime type of file
     * @return extension of the file or null if extension is not supported.
     */
    public String[] getExtension(String mimeType) {
        return getExtensionFromMimeType(mimeType);
    }

    /**
     * Get the file for given file name.
     *
     * @param fileName name of file
     * @return file for path
     */
    public File getFile(String fileName) {
        return storage.getFile(getFilePath(fileName));
    }

    /**
     * Get file size
     *
     * @param filePath file path
     * @return file size in bytes
     */
    public long getFileSize(String filePath) {
        // Takes a full path, unlike the other methods, which take a bare name. Returns 0 both for
        // a missing file and for an empty one.
        long fileSize = 0;

        File file = storage.getFile(filePath);
        if (file != null && file.exists()) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Get mime type of file.
     *
     * @param fileName file name
     * @return mime type of file or null if mime type is not supported or the file name has no extension.
     */
    public String getMimeType(String fileName) {

        String mimeType = null;

        // A null fileName throws NullPointerException inside resolveExtension.
        String ext = resolveExtension(fileName);
        if (ext == null) {
            Log.e(TAG, "getMimeType() called with: file:" + fileName + " is malformed, it requires a file extension.");
        } else {
            mimeType = getMimeTypeFromExtension(ext);
        }
        return mimeType;
    }

    /**
     * Get base directory for files. If it does not exist yet, it is created.
     *
     * @return base directory to store files.
     */
    public String getRootDirectory() {

        // Runs on every call, since getSubdirectory and therefore every file operation goes
        // through here.
        if (!storage.isDirectoryExists(rootDirectory))
            storage.createDirectory(rootDirectory);

        return rootDirectory;
    }

    /**
     * Get name for subdirectory according to type of file
     *
     * @param fileName whose sub-directory name is to be determined.
     * @return subdirectory name for file with name fileName
     * @throws IllegalArgumentException if unable to retrieve file extension
     */
    public String getSubdirectoryName(String fileName) throws IllegalArgumentException {

        String primaryType = null;
        String subType = null;

        String mimeType = getMimeType(fileName);

        // A missing or unsupported extension becomes "unknown" and lands in DIR_FILES, so a null
        // MIME type never reaches the switch.
        if (mimeType == null) {
            primaryType = "unknown";
        } else {
            // File.separator is "/" on Android, the MIME delimiter: "image/svg+xml" splits into
            // "image" and "svg+xml".
            String[] mimeTypeSplit = mimeType.split(File.separator);

            if (mimeTypeSplit.length == 2) {
                primaryType = mimeTypeSplit[0];
                subType = mimeTypeSplit[1];
            } else {
                primaryType = "unknown";
            }
        }

        // primaryType is never null here, so the String switch cannot throw.
        switch (primaryType) {

            case Mime.AUDIO:
                return DIR_AUDIO;

            case Mime.VIDEO:
                return DIR_VIDEO;

            case Mime.IMAGE:
                return DIR_IMAGE;

            // These labels only document the expected primary types; default already sends them to
            // DIR_FILES.
            case "application":
            case "text":
            case "unknown":
            default:
                return DIR_FILES;
        }
    }

    public Set<String> getSupportedFileTypes() {
        // Returns the live key view, not a copy, so removing from it removes the entry from the
        // map.
        return mExtensionToMimeTypeMap.keySet();
    }

    public Set<String> getSupportedMimeTypes() {
        return mExtensionFromMimeTypeMap.keySet();
    }

    /**
     * Move files from one directory to another (depending on selected storage method)
     *
     * @param useInternalMemory represent storage (internal or external) and it's opposite directory will be used to store files.
     */
    public void moveFiles(boolean useInternalMemory) {

        // No-op when the requested storage is already active. Past this point the current setting
        // is the opposite of useInternalMemory.
        if (isInternalMemoryInUse() == useInternalMemory) {
            return;
        }

        String baseDirectoryTo;
        // The destination is derived from the current preference rather than the argument; after
        // the early return both give the same answer.
        if (isInternalMemoryInUse()) {
            baseDirectoryTo = mContext.getExternalFilesDir(null).getAbsolutePath();
        } else {
            baseDirectoryTo = storage.getInternalFilesDirectory();
        }

        if (!storage.isDirectoryExists(baseDirectoryTo)) {
            storage.createDirectory(baseDirectoryTo);

        }

        // Each entry is re-filed by its own name's subdirectory, so the destination layout is
        // rebuilt from file names, not copied from the source tree.
        List<File> filesFromDirectory = new ArrayList<>(FileUtils.listFiles(new File(getRootDirectory()), null, true));
        boolean copyFailed = false;

        if (!filesFromDirectory.isEmpty())

            for (File file : filesFromDirectory) {

                String subDirFrom = getSubdirectoryName(file.getName());

                if (!storage.isDirectoryExists(baseDirectoryTo + File.separator + subDirFrom))
                    storage.createDirectory(baseDirectoryTo + File.separator + subDirFrom);

                // A file already present at the destination under the same name is left as is.
                if (!storage.isFileExist(baseDirectoryTo + File.separator + subDirFrom + File.separator + file.getName())) {
                    try {
                        if (!storage.createFile(baseDirectoryTo + File.separator + subDirFrom + File.separator + file.getName(),
                                FileUtils.readFileToByteArray(file)))
                            copyFailed = true;
                    } catch (IOException e) {
                        copyFailed = true;
                        Log.e(TAG, "Could not create file: " + baseDirectoryTo + File.separator + subDirFrom + File.separator + file.getName(), e);
                    }
                }
            }

        if (copyFailed) {
            return;
        }

        try {
            // Runs only when every copy succeeded, and ends by switching the preference
            // and rootDirectory to the destination.
            deleteCopiedFiles();
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Extract file extension from fileName path.
     *
     * @param fileName path to file of which extension is to be extracted.
     * @return file extension or null if unable to resolve extension.
     */
    public String resolveExtension(String fileName) {

        // extract fileName form a URI (e.g. "http://files.example/files/logo.png?validto=50000000")
        if (fileName.contains("?")) {
            // The query is cut first so a dot inside it is not read as the extension:
            // "logo.png?v=5.0" would otherwise give "0".
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }

        // check if there is an extension at all
        if (fileName.lastIndexOf(".") == -1) {
            return null;

        } else {
            // Substring from last occurrence of "." till the end of "fileName"
            String postfix = fileName.substring(fileName.lastIndexOf(".") + 1);

            // check if there are any special characters (e.g. blank space -> "testfile.doc qwer%201%234" or code next line -> "aaa.txt/rfrrfrfrfretuouuyy....")
            if (postfix.contains("%")) {
                postfix = postfix.substring(0, postfix.indexOf("%"));
            }
            if (postfix.contains("/")) {
                postfix = postfix.substring(0, postfix.indexOf("/"));
            }
            // Lowercased so "Photo.JPG" matches the lowercase keys. A trailing dot ("name.") gives
            // an empty string, which matches no key.
            return postfix.toLowerCase();
        }
    }

    /**
     * set file path to select from any storage (internal or external)
     *
     * @param rootDirectory
     */
    public void setRootDirectory(String rootDirectory) {
        // Replaces only the field: no files are moved and the preference is unchanged, so calling
        // this alone can leave the two out of step.
        this.rootDirectory = rootDirectory;
    }

    public String getFileName(String fileName) {
        return fileName;
    }

    /**
     * Copies the content at uri into this storage and returns the copy, or null when it cannot be
     * read or its type is not supported. The copy is named fileName (the source's name when null)
     * plus "." + extension when one is given, else the source's extension.
     */
    public File cacheFile(Uri uri, String fileName, String extension) {
        if (uri == null) {
            return null;
        }
        String sourceName = uri.getLastPathSegment();
        String sourceExtension = sourceName != null && sourceName.lastIndexOf('.') >= 0
                ? sourceName.substring(sourceName.lastIndexOf('.') + 1) : null;
        String name = fileName != null ? fileName : sourceName;
        if (name == null) {
            return null;
        }
        String ext = extension != null ? extension : (fileName != null ? sourceExtension : null);
        if (ext != null && !ext.isEmpty()) {
            name = name + "." + ext;
        }
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            if (!createFile(name, IOUtils.toByteArray(in))) {
                return null;
            }
            return getFile(name);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "cacheFile: " + uri, e);
            return null;
        }
    }

    /**
     * Play length of an audio or video file in milliseconds, 0 when unknown.
     */
    public int getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Integer.parseInt(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "getDuration: release failed", e);
            }
        }
    }

    /**
     * Reads the pixel size of the image at path into the message data.
     */
    public void setImageSize(String path, ChatMessageData chatMessageData) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        chatMessageData.setWidth(Math.max(options.outWidth, 0));
        chatMessageData.setHeight(Math.max(options.outHeight, 0));
    }

    // helper classes for mime type prefixes
    public static class Mime {
        /**
         * Must stay compile-time constants to be usable as case labels in getSubdirectoryName, and
         * must equal the MIME primary types.
         */
        public static final String AUDIO = "audio";
        public static final String IMAGE = "image";
        public static final String VIDEO = "video";
    }
}
