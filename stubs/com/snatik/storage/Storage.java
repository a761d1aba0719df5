// Stand-in for the file-storage helper library the grid SDK's FileStorageHelper uses (not served
// from Maven Central): plain java.io operations on paths, with only the members it calls.
package com.snatik.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Storage {

    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    /** The app's internal files directory. */
    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    public boolean isDirectoryExists(String path) {
        return new File(path).isDirectory();
    }

    public boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the directory with everything in it. */
    public boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    /** Writes the bytes to the path (replacing any file there); parents are created. */
    public boolean createFile(String path, byte[] content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content != null ? content : new byte[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public File getFile(String path) {
        return new File(path);
    }

    /** Files and directories directly in the directory (empty when there is none). */
    public List<File> getFiles(String dir) {
        File[] files = new File(dir).listFiles();
        return files != null ? new ArrayList<>(Arrays.asList(files)) : new ArrayList<File>();
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
