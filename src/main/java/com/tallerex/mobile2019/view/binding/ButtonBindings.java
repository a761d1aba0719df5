/*
 * Static helpers that bind a boolean onto image buttons: one sets whether the button accepts
 * input, the other recolours its icon.
 */
package com.tallerex.mobile2019.view.binding;

import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;

public class ButtonBindings {

    public static void setButtonEnabled(ImageButton button, boolean isEnabled) {
        button.setEnabled(isEnabled);
    }

    public static void setButtonTint(AppCompatImageButton button, boolean state) {
        // True tints the icon with the blue colour resource and false with the grey one.
        int colorRes = state ? R.color.Swyx_Blue : R.color.Grey30;
        button.setColorFilter(ContextCompat.getColor(button.getContext(), colorRes));
    }
}
