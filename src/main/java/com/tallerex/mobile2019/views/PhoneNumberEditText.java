package com.tallerex.mobile2019.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tallerex.mobile2019.contactnumber.NumberCleaner;

public class PhoneNumberEditText extends AppCompatEditText {

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After a paste, the whole field, not just the pasted part, is cleaned and replaced, and true
     * is returned. Every other id returns false whatever the base handled.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // even when consuming an event, we still want to have
        // the default handler run.
        super.onTextContextMenuItem(id);

        Editable text = getText();
        if (text != null) {
            if (id == android.R.id.paste) {
                // replace the pasted text with its cleaned phone number form
                String cleanedText = NumberCleaner.clean(text.toString());
                setText(cleanedText);
                return true;
            }
        }
        return false;
    }
}
