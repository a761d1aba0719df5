/*
 * Supplies the rows of a dialog list of a contact's numbers, each row showing a localized label
 * for the number's type and the number itself. The adapter works on its own copy of the list it
 * was given, so positions match what was shown even if the caller's list changes later. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, and getTypeLabelResId maps each
 * ContactNumberType to a string resource.
 */
package com.tallerex.mobile2019.views.contextmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
    private final List<ContactNumber> numbers;

    public PhoneNumberAdapter(List<ContactNumber> numbers) {
        // Numbers added to or removed from the caller's list afterwards are not shown.
        this.numbers = new ArrayList<>(numbers);
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, so a later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_phone_number_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactNumber number = numbers.get(position);
        holder.typeView.setText(getTypeLabelResId(number.getContactNumberType()));
        holder.numberView.setText(number.getPhoneNumber());
        return convertView;
    }

    @StringRes
    private int getTypeLabelResId(final ContactNumberType numberType) {
        @StringRes
        int resId;
        // The type must not be null, because switching on a null enum throws a
        // NullPointerException. Any constant not listed falls through to the undefined label.
        switch (numberType) {
            case INTERNALSWYXPHONENUMBER:
                resId = R.string.favorites_number_type_internalswyxphonenumber;
                break;
            case PUBLICPHONENUMBER:
                resId = R.string.favorites_number_type_publicphonenumber;
                break;
            case PRIVATEPHONENUMBER:
                resId = R.string.favorites_number_type_privatephonenumber;
                break;
            case PHONENUMBER:
                resId = R.string.favorites_number_type_phonenumber;
                break;
            case PUBLICFAXNUMBER:
                resId = R.string.favorites_number_type_publicfaxnumber;
                break;
            case PRIVATEFAXNUMBER:
                resId = R.string.favorites_number_type_privatefaxnumber;
                break;
            case FAXNUMBER:
                resId = R.string.favorites_number_type_faxnumber;
                break;
            case PUBLICEMAILADDRESS:
                resId = R.string.favorites_number_type_publicemailaddress;
                break;
            case PRIVATEEMAILADDRESS:
                resId = R.string.favorites_number_type_privateemailaddress;
                break;
            case EMAILADDRESS:
                resId = R.string.favorites_number_type_emailaddress;
                break;
            default:
                resId = R.string.favorites_number_type_undefined;
                break;
        }
        return resId;
    }

    /**
     * Caches the two text views of one row, so binding a row is a field access and not a lookup.
     */
    static class ViewHolder {
        TextView typeView;
        TextView numberView;

        ViewHolder(View view) {
            typeView = view.findViewById(R.id.phone_number_type);
            numberView = view.findViewById(R.id.phone_number);
        }
    }
}
