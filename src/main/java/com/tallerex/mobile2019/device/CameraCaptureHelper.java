/*
 * Opens a chooser that offers a file picker and, on devices with a camera, photo and video capture
 * into fresh files under the app's external Pictures folder. startCameraChooser first removes
 * empty files left in that folder. It then builds the capture intents, each of which creates its
 * target file and records that file's path in a field. Finally it starts the chooser from the
 * fragment and returns the recorded image and video paths, so the caller can find the captured
 * file when the result arrives.
 */
package com.tallerex.mobile2019.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraCaptureHelper {
    private final AppLog logger = AppLog.forClass(CameraCaptureHelper.class);

    /**
     * Set only by createImageFile and createVideoFile and kept between calls, so a chooser started
     * without camera options returns whatever paths an earlier call left, or null.
     */
    private String imagePath;
    private String videoPath;


    /**
     * Deletes every zero-length file in the Pictures folder, such as a target file created for an
     * earlier capture that nothing was written into.
     */
    private void deleteEmptyPictures(Context context) {

        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder != null && folder.isDirectory()) {
            String[] files = folder.list();
            if (files != null) {
                for (String name : files) {
                    File file = new File(folder + "/" + name);
                    if (file.length() == 0) {
                        file.delete();
                    }
                }
            }
        }
    }

    private Intent createCameraPictureIntent(Context context) {
        File photoFile = null;
        Uri photoURI;
        Intent intent = null;
        try {
            photoFile = createImageFile(context);
        } catch (IOException ex) {
            logger.errorWithThrowable("getCameraPictureIntent Exception", ex);
        }
        // When the file could not be created, the intent stays null and startCameraChooser leaves
        // that option out.
        if (photoFile != null) {
            // The content URI from the FileProvider authority lets the camera app write into the
            // app's own file.
            photoURI = FileProvider.getUriForFile(context, "com.tallerex.mobile2019.fileprovider", photoFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        return intent;
    }

    private Intent createCameraVideoIntent(Context context) {
        File videoFile = null;
        Uri videoURI;
        Intent intent = null;
        try {
            videoFile = createVideoFile(context);
        } catch (IOException ex) {
            logger.errorWithThrowable("getCameraVideoIntent Exception", ex);
        }
        if (videoFile != null) {
            videoURI = FileProvider.getUriForFile(context, "com.tallerex.mobile2019.fileprovider", videoFile);
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
        }
        return intent;
    }

    private Intent createFileChooserIntent() {
        Intent getFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getFileIntent.setType("*/*");
        return Intent.createChooser(getFileIntent, "Select file");
    }

    protected File createImageFile(Context context) throws IOException {

        // The timestamp only names the file. createTempFile adds a generated part, so two files
        // made in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file exists, empty, as soon as this returns, and it stays zero length until a
        // capture writes to it.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    protected File createVideoFile(Context context) throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoFileName = "mp4_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Videos also go into the Pictures folder, so deleteEmptyPictures removes unused video
        // files as well.
        File videoFile = File.createTempFile(videoFileName, ".mp4", storageDir);
        videoPath = videoFile.getAbsolutePath();
        return videoFile;
    }

    // Chooser shows file picker option and camera options
    // This function handles all the intents.
    public CameraPaths startCameraChooser(Fragment fragment) {
        Intent pickIntent = createFileChooserIntent();
        // The cleanup and the camera options run only when fragment.getContext() is non-null and the
        // device has a camera. Otherwise the chooser offers only the file picker.
        if (fragment.getContext() != null && fragment.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            deleteEmptyPictures(fragment.getContext());
            Intent takePictureIntent = createCameraPictureIntent(fragment.getContext());
            Intent takeVideoIntent = createCameraVideoIntent(fragment.getContext());
            List<Intent> intents = new ArrayList<>();
            if (takePictureIntent != null) {
                intents.add(takePictureIntent);
            }
            if (takeVideoIntent != null) {
                intents.add(takeVideoIntent);
            }
            // The capture intents are passed as initial intents so they appear next to the file
            // picker in one chooser.
            Intent[] intentArray = intents.toArray(new Intent[0]);
            pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }

        fragment.startActivityForResult(pickIntent, 3);
        // The paths are read when the chooser is launched, not when it returns a result.
        return new CameraPaths(imagePath, videoPath);
    }
}
