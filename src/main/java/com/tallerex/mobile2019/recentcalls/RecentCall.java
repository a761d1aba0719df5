package com.tallerex.mobile2019.recentcalls;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.databinding.ObservableBoolean;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.device.StyleHelper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.util.ArrayList;

public class RecentCall {
    /**
     * The first call of the group in {@link #calls}
     */
    public com.tallerex.mobile2019.calllog.RecentCall lastCall;
    /**
     * All calls that could be grouped
     */
    public ArrayList<com.tallerex.mobile2019.calllog.RecentCall> calls = new ArrayList<>();
    /**
     * Associated contact
     */
    public Contact contact;
    /**
     * Name of contact if available, otherwise callName
     */
    public String displayName;
    /**
     * Contact profile-image path
     */
    public String contactImage;
    /**
     * Normalized number of calling party
     */
    public String callNumber;
    /**
     * Raw name of calling party.
     * sip: or other protocol name if present
     */
    public String rawName;
    /**
     * Name of calling party if available
     */
    public String callName;
    /**
     * Drawable resource ID of call icon
     */
    public int callTypeResId;
    /**
     * Unanswered calls are shown in red
     */
    public int primaryColorRes;
    /**
     * Unanswered calls are shown in red
     */
    public int secondaryColorRes;
    /**
     * Unanswered calls are shown in red
     */
    public int tertiaryColorRes;
    /**
     * Is this item selected?
     */
    public ObservableBoolean selected = new ObservableBoolean();
    /**
     * Presence state of the contact
     */
    public ContactPresence presence;
    /**
     * Time of {@link #lastCall}
     */
    public String time;
    /**
     * Layout height of the profile_image_xs style
     */
    public int imageSizeXs;
    /**
     * Layout height of the profile_image_xxs style
     */
    public int imageSizeXxs;

    RecentCall(final Context context) {
        loadDimensions(context);
    }

    private void loadDimensions(Context context) {
        final TypedArray ta = StyleHelper.obtainAttributes(context, new int[]{android.R.attr.layout_height}, R.style.profile_image_xs);
        imageSizeXs = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
        final TypedArray tb = StyleHelper.obtainAttributes(context, new int[]{android.R.attr.layout_height}, R.style.profile_image_xxs);
        imageSizeXxs = tb.getDimensionPixelSize(0, 0);
        tb.recycle();
    }

    public String getContactId() {
        return contact != null ? contact.getInternalContactId() : null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || RecentCall.class != o.getClass()) return false;

        final RecentCall that = (RecentCall) o;
        if (this.callTypeResId != that.callTypeResId) {
            return false;
        }
        if (calls != null && calls.size() > 0 ? !calls.containsAll(that.calls) || !that.calls.containsAll(calls) : that.calls != null) {
            return false;
        }
        if (lastCall != null ? !lastCall.equals(that.lastCall) : that.lastCall != null) {
            return false;
        }
        if (contact != null ? !contact.equals(that.contact) : that.contact != null) {
            return false;
        }
        if (callNumber != null ? !callNumber.equals(that.callNumber) : that.callNumber != null) {
            return false;
        }
        return callName != null ? callName.equals(that.callName) : that.callName == null;
    }

    @Override
    public int hashCode() {
        int result = calls != null && calls.size() > 0 ? calls.hashCode() : 0;
        result = 31 * result + (lastCall != null ? lastCall.hashCode() : 0);
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (callNumber != null ? callNumber.hashCode() : 0);
        result = 31 * result + (callName != null ? callName.hashCode() : 0);
        result = 31 * result + callTypeResId;
        return result;
    }

    @Override
    public String toString() {
        return "RecentCall{" +
                "contactImage=" + contactImage +
                ", callNumber='" + callNumber + '\'' +
                ", callName='" + callName + '\'' +
                ", callTypeResId=" + callTypeResId +
                '}';
    }

}
