/*
 * Colours the GradientDrawable background of an ImageView to show a call's state, using colour
 * resources resolved through the held Context. tintBackground makes the background fully opaque in
 * the colour chosen by colorFor, and resetBackground makes it fully transparent. Both first stop
 * any animation running on the view, so they can be called alternately over a call's lifetime.
 */
package com.tallerex.mobile2019.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;

public class CallBackgroundTinter {

    private final Context context;

    public CallBackgroundTinter(Context context) {
        this.context = context;
    }

    public void tintBackground(SwyxCall call, ImageView backgroundImage) {

        if (backgroundImage == null) {
            return;
        }

        // The animation is cleared before the null-call check, so a null call still stops the
        // animation but leaves the colour unchanged.
        backgroundImage.clearAnimation();

        if (call == null) {
            return;
        }

        Drawable backgroundDrawable = backgroundImage.getBackground();

        // Backgrounds of any other drawable type are left untouched.
        if (backgroundDrawable instanceof GradientDrawable) {

            GradientDrawable background = (GradientDrawable) backgroundDrawable;

            int bg_color = colorFor(call);
            // Alpha is set back to 255 because resetBackground may have set it to 0, which would
            // hide the new colour.
            background.setAlpha(255);
            background.setColor(bg_color);
            background.invalidateSelf();
        }
    }

    public void resetBackground(ImageView backgroundImage) {

        if (backgroundImage == null) {
            return;
        }

        backgroundImage.clearAnimation();

        Drawable backgroundDrawable = backgroundImage.getBackground();

        if (backgroundDrawable instanceof GradientDrawable) {

            GradientDrawable background = (GradientDrawable) backgroundDrawable;
            background.setAlpha(0);
        }
    }

    public int colorFor(SwyxCall call) {

        // The hold colour is the starting value, so any state other than CONFIRMED or HOLDINGCALL
        // also yields it.
        int color = ContextCompat.getColor(context, R.color.ProfileCallHold);

        if (call.getState() == SipCallState.CONFIRMED) {

            // A confirmed call gets the active colour only when its media state is neither NONE
            // nor REMOTEHOLD.
            if (call.getMediaState() == MediaState.NONE || call.getMediaState() == MediaState.REMOTEHOLD) {

                color = ContextCompat.getColor(context, R.color.ProfileCallHold);
            } else {
                color = ContextCompat.getColor(context, R.color.ProfileCallActive);
            }
        } else if (call.getState() == SipCallState.HOLDINGCALL) {

            color = ContextCompat.getColor(context, R.color.ProfileCallHold);
        }

        return color;
    }
}
