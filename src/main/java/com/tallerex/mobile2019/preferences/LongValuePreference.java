/*
 * Stores an EditTextPreference's text as a long. persistString parses the text and stores a long,
 * and getPersistedString reads that long back as text. getTimeoutSeconds parses the current text
 * and falls back to 50. At construction it reads one boolean style attribute and collects chosen
 * EditText attributes (input type, line and em counts, all caps) from the XML attribute set into a
 * map. Its own bind listener replays those attributes onto the dialog's EditText on each bind and
 * then forwards to bindListener when one is set. Every setText also updates the summary.
 */
package com.tallerex.mobile2019.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.collection.SparseArrayCompat;
import androidx.preference.EditTextPreference;

import com.tallerex.mobile2019.AppStyleable;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;

public class LongValuePreference extends EditTextPreference {

    private static final AppLog LOG = AppLog.forClass(LongValuePreference.class);

    /**
     * Keyed by the android attribute id, such as android.R.attr.maxLines, with the parsed int in
     * TypedValue.data; filled once in applyAttributes and read on every bind.
     */
    private SparseArrayCompat<TypedValue> attributeValues = new SparseArrayCompat<>();

    /**
     * Read from index 0 of AppStyleable.EditTextPreference, default false; while false, each bind
     * zeroes the bottom margin of the dialog's message view.
     */
    private boolean skipMessageMargin;
    /**
     * Called after the stored attributes are applied, so anything it sets on the EditText wins
     * over them.
     */
    private EditTextPreference.OnBindEditTextListener bindListener;


    public LongValuePreference(Context context) {
        this(context, null);
    }

    public LongValuePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextPreferenceStyle);
    }

    public LongValuePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LongValuePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutResource(R.layout.pref_summary_in_line);

        // The TypedArray must be recycled once index 0 has been read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.EditTextPreference, defStyleAttr, defStyleRes);
        skipMessageMargin = a.getBoolean(0, false);
        a.recycle();

        // Fills attributeValues here, so the map is complete before any bind reads it.
        applyAttributes(attrs);

        // Goes through super, so this listener is the one the base class calls on each bind.
        super.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {

            @Override
            public void onBindEditText(EditText editText) {

                if (!skipMessageMargin) {
                    removeMessageBottomMargin(editText);
                }

                int size = attributeValues.size();

                for (int i = 0; i < size; i++) {

                    int attr = attributeValues.keyAt(i);
                    // data already holds the parsed int; for textAllCaps it is 1 or 0, which the
                    // textAllCaps case turns back into a boolean.
                    int data = attributeValues.valueAt(i).data;

                    switch (attr) {

                        case android.R.attr.inputType:
                            editText.setInputType(data);
                            break;

                        case android.R.attr.maxLines:
                            editText.setMaxLines(data);
                            break;

                        case android.R.attr.lines:
                            editText.setLines(data);
                            break;

                        case android.R.attr.minLines:
                            editText.setMinLines(data);
                            break;

                        case android.R.attr.maxEms:
                            editText.setMaxEms(data);
                            break;

                        case android.R.attr.ems:
                            editText.setEms(data);
                            break;

                        case android.R.attr.minEms:
                            editText.setMinEms(data);
                            break;

                        case android.R.attr.textAllCaps:
                            editText.setAllCaps(data == 1);
                            break;
                    }
                }

                if (bindListener != null) {
                    bindListener.onBindEditText(editText);
                }
            }
        });
    }



    /**
     * Searches only the EditText's direct parent for android.R.id.message. It does nothing if the
     * parent is not a ViewGroup, the message view is missing, or its params carry no margins.
     * setLayoutParams is called again so the changed margin is applied.
     */
    private void removeMessageBottomMargin(View editText) {

        ViewParent parent = editText.getParent();

        if (parent instanceof ViewGroup) {

            ViewGroup dialogLayout = (ViewGroup) parent;
            View messageView = dialogLayout.findViewById(android.R.id.message);
            if (messageView!=null) {

                ViewGroup.LayoutParams lp = messageView.getLayoutParams();

                if (lp instanceof ViewGroup.MarginLayoutParams) {

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
                    layoutParams.bottomMargin = 0;
                    messageView.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * Reads raw XML attributes by their name resource; a null set, as passed by the one-argument
     * constructor, leaves the map empty.
     */
    private void applyAttributes(AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        int length = attrs.getAttributeCount();

        for (int i = 0; i < length; i++) {

            // getAttributeNameResource gives the attribute's resource id, or 0 when it has none,
            // so unhandled attributes fall through the switch and are not stored.
            int over = attrs.getAttributeNameResource(i);            // R.attr"name"
            int attrId = attrs.getAttributeResourceValue(i, 0);      // @"type"/"resource_name"

            TypedValue value = null;

            switch (over) {

                case android.R.attr.inputType:
                    value = new TypedValue();
                    value.resourceId =  attrId;
                    // If the value cannot be read as an int, TYPE_CLASS_TEXT is used instead.
                    value.data = attrs.getAttributeIntValue(i, InputType.TYPE_CLASS_TEXT);
                    value.type = TypedValue.TYPE_INT_HEX;
                    break;

                case android.R.attr.maxLines:
                case android.R.attr.lines:
                case android.R.attr.minLines:
                case android.R.attr.maxEms:
                case android.R.attr.ems:
                case android.R.attr.minEms:
                    value = new TypedValue();
                    value.resourceId =  attrId;
                    // -1 is the fallback when the attribute's value is not an int.
                    value.data = attrs.getAttributeIntValue(i, -1);
                    value.type = TypedValue.TYPE_INT_DEC;
                    break;

                case android.R.attr.textAllCaps:
                    value = new TypedValue();
                    value.resourceId =  attrId;
                    // The boolean is packed as 1 or 0 to fit the int data field.
                    value.data = attrs.getAttributeBooleanValue(i, false)? 1 : 0;
                    value.type = TypedValue.TYPE_INT_BOOLEAN;
                    break;
            }

            if (value != null) {
                attributeValues.put(over, value);
            }
        }
    }

    /**
     * The default text is parsed and used as the default for getPersistedLong, and the result is
     * returned as text. Example: with default "30", a stored 120 gives "120", and nothing stored
     * gives "30". A default such as "abc" is logged and returned unchanged without reading
     * storage. A null default uses 50.
     */
    @Override
    protected String getPersistedString(String defaultReturnValue) {

        if (defaultReturnValue != null) {

            try {

                long val = Long.parseLong(defaultReturnValue);
                return getPersistedLong(val) + "";

            } catch (Exception e) {
                LOG.errorWithThrowable("getPersistedString: ", e);
                return defaultReturnValue;
            }

        } else {
            return getPersistedLong(50) + "";
        }
    }

    @Override
    protected boolean persistString(String value) {
        // Stored as a long to match getPersistedString. Text that is not a decimal long is not stored.
        try {
            // Returning false reports that nothing was stored; for example "1.5" or "" throws, and
            // the earlier stored long stays.
            return persistLong(Long.parseLong(value));
        } catch (NumberFormatException e) {
            LOG.errorWithThrowable("persistString: ", e);
            return false;
        }
    }

    @Override
    public void setText(String text) {

        String oldText = getText();
        // oldText must be read before super.setText replaces it, or the change check below would
        // compare the new text with itself.
        super.setText(text);

        // TextUtils.equals treats two nulls as equal, so notifyChanged() runs only on a real change. setSummary runs
        // every time.
        if (!TextUtils.equals(text, oldText)) {
            notifyChanged();
        }

        setSummary(text);
    }


    /**
     * Parses the current text. Null or non-numeric text makes Long.parseLong throw, giving 50, the
     * same value getPersistedString uses for a null default.
     */
    public long getTimeoutSeconds() {

        String seconds = getText();
        long timeout;

        try {
            timeout = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            LOG.error("error parsing after seconds value");
            timeout = 50;
        }

        return timeout;
    }
}
