/*
 * Composite view showing a contact's round photo, a presence badge and an in-call bullet, inflated
 * from its own layout with the three ImageViews bound by ButterKnife. setContactImageUri loads the
 * photo with Glide. setContactPresence sets the badge and also updates the bullet's visibility and
 * image. The static applyAnimation either stops the whole view's pulsing fade or starts a new one,
 * depending on whether presence availability changed.
 */
package com.tallerex.mobile2019.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class ContactPresenceImage extends FrameLayout {

    private static final AppLog logger = AppLog.forClass(ContactPresenceImage.class);

    @BindView(R.id.ivProfileImage)
    ImageView ivPhoto;
    @BindView(R.id.ivPresence)
    ImageView ivPresence;
    @BindView(R.id.in_call_bullet)
    ImageView iVCallBullet;

    public ContactPresenceImage(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    public ContactPresenceImage(Context context, AttributeSet attrs){
        super(context, attrs);
        inflateView();
    }

    private void inflateView(){
        // The layout is inflated into this FrameLayout before binding, because ButterKnife looks
        // the views up by id under this view.
        inflate(getContext(), R.layout.contact_presence_imageview, this);
        ButterKnife.bind(this, this);
    }

    public void setContactImageUri(String source){

        // Cancels any earlier load into the photo view first, so a reused view cannot later
        // receive a previous contact's image.
        Glide.with(getContext()).clear(ivPhoto);

        // A null or empty source shows the blank profile picture cropped to a circle and skips URI
        // parsing.
        if(source == null || source.isEmpty()){
            Glide.with(ivPhoto.getContext())
                    .asBitmap()
                    .load(R.drawable.profile_blank_xs)
                    .circleCrop()
                    .into(ivPhoto);
            return;
        }

        Uri uri = Uri.parse(source);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(ivPhoto.getContext())
                .asBitmap();
        requestBuilder.load(uri);

        // The blank picture stands in while loading and after a failed load. The custom target
        // wraps each loaded bitmap in a circular RoundedBitmapDrawable before showing it.
        requestBuilder.circleCrop()
                .placeholder(R.drawable.profile_blank_xs)
                .error(R.drawable.profile_blank_xs)
                .into(new BitmapImageViewTarget(ivPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(ivPhoto.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivPhoto.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public void setContactPresence(ContactPresence contactPresence){

        int presence;
        // Null is treated as UNKNOWN, which falls through to the default badge.
        if(contactPresence == null){
            contactPresence = ContactPresence.UNKNOWN;
        }

        switch (contactPresence){
            case AVAILABLE:
                presence = R.drawable.presence_available;
                break;

            case MANUAL_OFFLINE:
            case LOGGED_OFF:
                presence = R.drawable.presence_offline;
                break;

            case DO_NOT_DISTURB:
            // ACTIVE shares the do-not-disturb badge and is told apart only by the in-call bullet.
            case ACTIVE:
                presence = R.drawable.presence_do_not_disturb;
                break;

            case AWAY:
                presence = R.drawable.presence_busy;
                break;

            default:
                presence = R.drawable.presence_unknown;
        }

        ivPresence.setImageResource(presence);
        setInCallBullet(contactPresence);
    }

    private void setInCallBullet(ContactPresence contactPresence){
        // INVISIBLE rather than GONE keeps the bullet's space in the layout when it is hidden.
        if(contactPresence == ContactPresence.ACTIVE){
            iVCallBullet.setVisibility(View.VISIBLE);
        }
        else{
            iVCallBullet.setVisibility(View.INVISIBLE);
        }

        // Below a 100 px layout width the bullet image is transparent, so small tiles never show
        // it even when ACTIVE. MATCH_PARENT and WRAP_CONTENT are negative and also land here.
        if(getLayoutParams().width < 100){
            iVCallBullet.setImageResource(R.color.Transparent);
        }
        else{
            iVCallBullet.setImageResource(R.drawable.active_call_tile_accept_call);
        }
    }

    public static void applyAnimation(ContactPresenceImage presenceImage, boolean presenceAvailabilityChanged){
        logger.debug("configureImageAnimation: " + presenceAvailabilityChanged);

        // A change only stops the pulse. Otherwise any earlier animation is cleared before the new
        // one is set, so animations don't stack.
        if(presenceAvailabilityChanged){
            presenceImage.clearAnimation();
        }
        else {
            presenceImage.clearAnimation();
            // Fades from full to 10% opacity over 1500 ms and then back, so one full pulse takes
            // 3000 ms and repeats without end.
            Animation fade = new AlphaAnimation(1.0f, 0.10f);
            fade.setDuration(1500);
            fade.setInterpolator(new AccelerateInterpolator());
            fade.setRepeatCount(Animation.INFINITE);
            fade.setRepeatMode(Animation.REVERSE);
            presenceImage.setAnimation(fade);
        }
    }
}
