/*
 * Binding helpers for contact pictures. Three of them pass the image URI, presence and name
 * straight to a ContactPresenceImage, and one starts or clears its press animation. Two load
 * images with Glide: the file loader crops the bitmap to a circle and wraps it in a circular
 * drawable before setting it, while the resource loader only fixes the decoded size.
 */
package com.tallerex.mobile2019.view.binding;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.views.ContactPresenceImage;

import java.io.File;

public class ContactImageBindings {

    public static void setContactImageUri(ContactPresenceImage image, String uri) {
        image.setContactImageUri(uri);
    }

    /**
     * The image names whom it shows (for accessibility); a null name clears that.
     */
    public static void setContactName(ContactPresenceImage image, String name) {
        image.setContentDescription(name);
    }

    public static void setContactPresence(ContactPresenceImage view, ContactPresence contactPresence) {
        view.setContactPresence(contactPresence);
    }

    /**
     * A reset wins over the pressed state: with doReset set, any animation is cleared and
     * pressedState is ignored.
     */
    public static void updatePresenceAnimation(ContactPresenceImage imageView, boolean pressedState, boolean doReset) {
        if (doReset) {
            imageView.clearAnimation();
        } else {
            ContactPresenceImage.applyAnimation(imageView, pressedState);
        }
    }

    public static void loadFileImage(ImageView imageView, File file) {
        // A null file leaves the view unchanged, with no placeholder and no request.
        if (file != null) {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(Uri.fromFile(file))
                    .circleCrop()
                    .placeholder(ContextCompat.getDrawable(imageView.getContext(), R.drawable.image_message_placeholder))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Replaces the target's default bitmap handling, so the view receives
                            // a circular drawable on top of the circleCrop above.
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                            drawable.setCircular(true);
                            drawable.setCornerRadius(40);
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }
    }

    public static void loadImageResized(ImageView view, int resId, int width, int height) {
        // The override call makes Glide decode the resource at width by height pixels instead of
        // the view's measured size.
        Glide.with(view.getContext())
                .load(resId)
                .override(width, height)
                .into(view);
    }
}
