/*
 * Loads a drawable resource into an image view through Glide, tied to the view's context.
 */
package com.tallerex.mobile2019.view.binding;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageBindings {

    public static void loadImageResource(ImageView view, int resId) {
        Glide.with(view.getContext())
                .load(resId)
                .into(view);
    }
}
