/*
 * Starts screens from the given activity: a plain start of ForwardingActivity, and an image
 * chooser for results. launchImagePicker wraps a gallery GET_CONTENT intent in a chooser titled by
 * a string resource, adds a camera capture entry when the device reports a camera, and starts it
 * only if some app can handle the gallery intent.
 */
package com.tallerex.mobile2019.imagepick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ForwardingActivity;

public class ImagePicker {

    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void startForwarding() {
        activity.startActivity(new Intent(activity, ForwardingActivity.class));
    }

    public boolean launchImagePicker() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = Intent.createChooser(galleryIntent, activity.getString(R.string.select_image));

        // Without a camera feature the chooser shows only gallery handlers, and no capture option
        // is added.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }

        // Only the gallery intent is resolved, so a device with a camera but no gallery handler
        // still returns false and starts nothing.
        if (galleryIntent.resolveActivity(activity.getPackageManager()) != null) {
            // The result comes back to this activity's onActivityResult tagged with request code
            // 42.
            activity.startActivityForResult(chooserIntent, 42);
            return true;
        }

        return false;
    }
}
