/*
 * Dial pad key that stacks a digit above its letters, filling the two TextViews of the dialpad_key
 * layout with strings read from styled attributes.
 */
package com.tallerex.mobile2019.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerex.mobile2019.AppStyleable;
import com.tallerex.mobile2019.R;

@SuppressLint("ResourceType")
public class DialPadKey extends LinearLayout {
    public DialPadKey(Context context, AttributeSet attrs){
        super(context, attrs);

        // In the layout editor preview, construction stops here, before inflation and attribute
        // reading.
        if(isInEditMode())
            return;

        setOrientation(VERTICAL);
        setClickable(true);

        DialPadKey.inflate(context, R.layout.dialpad_key, this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyleable.DialPadKey,
                0, 0);

        // Assumes the layout's first child is the digit TextView and its second child is the
        // letters TextView.
        TextView number = (TextView)getChildAt(0);
        // getIndex returns the styleable index of the n-th attribute actually set in XML, so which
        // value is read here depends on which attributes the element sets.
        String textString = typedArray.getString(typedArray.getIndex(3));
        number.setText(textString);

        TextView letters = (TextView)getChildAt(1);
        String dialPadKeyLetters = typedArray.getString(typedArray.getIndex(1));
        letters.setText(dialPadKeyLetters);
        typedArray.recycle();
    }
}
