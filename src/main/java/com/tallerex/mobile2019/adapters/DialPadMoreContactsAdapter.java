/*
 * Backs the dial pad's list of further matching contacts. setContacts stores the search hint and
 * the list. onBindViewHolder wires a click that reports the row's contact and fills the row.
 * onViewRecycled cancels the row's image load. Each holder reads the hint and context from the
 * adapter it is bound with, shows the number that matches the hint, and loads the contact image
 * asynchronously.
 */
package com.tallerex.mobile2019.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.views.ContactPresenceImage;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DialPadMoreContactsAdapter extends RecyclerView.Adapter<DialPadMoreContactsAdapter.ContactViewHolder>
{
    private static final AppLog LOG = AppLog.forClass(DialPadMoreContactsAdapter.class);

    public interface OnContactClickListener
    {
        void onContactClick(Contact contact);
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.elem_dialpad_autocomplete_moreentry) RelativeLayout container;
        @BindView(R.id.dialpad_autocomplete_moreentry_fullname) TextView tvFullName;
        @BindView(R.id.dialpad_autocomplete_moreentry_sub) TextView tvPhoneTextView;
        @BindView(R.id.dialpad_autocomplete_moreentry_image) ContactPresenceImage imContactImage;
        /**
         * Holds the row's pending image load so it can be cancelled when the row is rebound or
         * recycled.
         */
        private Subscription subscription = null;

         public ContactViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(Contact contact, DialPadMoreContactsAdapter adapter) {
            String displayName = ContactNameFormatter.toDisplayName(contact);
             // Rows with an empty display name collapse the name line rather than showing a blank
             // one.
             if (displayName.length() > 0) {
                tvFullName.setText(displayName);
                tvFullName.setVisibility(View.VISIBLE);
            } else {
                tvFullName.setVisibility(View.GONE);
            }

            if (tvPhoneTextView != null) {
                ContactNumber number =
                    contact.getPhoneNumbers().findNumberWithHint(adapter.searchHint);
                if(number == null) {
                    LOG.debug("Find number of contact " + contact.getFirstname() + " " + contact.getLastname() + " with hint '" + adapter.searchHint + "' results in NULL");
                    tvPhoneTextView.setText("");
                    tvPhoneTextView.setVisibility(View.GONE);
                } else {
                    LOG.debug("Find number of contact " + contact.getFirstname() + " " + contact.getLastname() + " with hint '" + adapter.searchHint + "' results in " + number.getPhoneNumber());
                    tvPhoneTextView.setText(number.getPhoneNumber());
                    tvPhoneTextView.setVisibility(View.VISIBLE);
                }
            }
             if (imContactImage != null) {
                LOG.debug("contact: " + contact.getPresenceState());
                // Presence is reset to UNKNOWN first, so a reused row does not show the previous
                // contact's presence while the image loads; the real presence is set only once an
                // image URI arrives.
                imContactImage.setContactPresence(ContactPresence.UNKNOWN);

                // Cancelling the earlier load keeps a late result for the previous contact from
                // landing on this row.
                RxUtils.unsubscribeQuietly(subscription);

                subscription =ContactImages.observeImageUri(adapter.context, contact )
                     .subscribe(new Subscriber<Uri>() {
                          @Override public void onCompleted() {
                          }

                          @Override public void onError(Throwable e) {
                             // On a failed load the image is cleared and presence stays UNKNOWN.
                             imContactImage.setContactImageUri("");
                          }

                          @Override public void onNext(Uri imageUri) {
                              imContactImage.setContactImageUri(imageUri.toString());
                              imContactImage.setContactPresence(contact.getPresenceState());
                          }
                     });

            }
        }
        public void unbind() {
            // Called from onViewRecycled, so image loads stop for rows that leave the screen.
            RxUtils.unsubscribeQuietly(subscription);
         }
    }

    private final LayoutInflater inflater;
    private final Context context;
    private OnContactClickListener clickListener;
    /**
     * Read by each holder during bind, so a new hint from setContacts affects only rows bound
     * afterwards.
     */
    private String searchHint;

    private List<Contact> contacts;

    public DialPadMoreContactsAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public void onBindViewHolder(ContactViewHolder holder, final int position) {
         if(holder != null) {
             // The click looks the contact up in the current list by the position captured at bind
             // time. clickListener is dereferenced at click time, so it must be set before rows
             // are tapped.
             holder.container.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     DialPadMoreContactsAdapter.this.clickListener.onContactClick(
                         DialPadMoreContactsAdapter.this.contacts.get(position));
                 }
             });
             // Passes the adapter itself so the holder can read searchHint and context.
             holder.bind(contacts.get(position), DialPadMoreContactsAdapter.this);
         }
    }

    @Override public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.elem_dialpad_autocomplete_moreentry, parent, false);
         return new ContactViewHolder(view);
    }

    @Override public void onViewRecycled(ContactViewHolder holder) {
        holder.unbind();
    }

    public void setOnContactClickListener(OnContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setContacts(String searchHint, List<Contact> contacts) {
        this.searchHint = searchHint;
        // Stored by reference with no notify call; the caller refreshes the RecyclerView.
        this.contacts   = contacts;
    }

    @Override public int getItemCount() {
        // Dereferences contacts directly, so setContacts must have been called before the list is
        // laid out.
        return contacts.size();
    }
}
