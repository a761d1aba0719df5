/*
 * A SwitchPreference that keeps the standard layout. On every bind it allows a divider below the
 * row and colors the title and summary with the selector_text color state list.
 * super.onBindViewHolder runs first, so these settings override what the base class set.
 */
package com.tallerex.mobile2019.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.tallerex.mobile2019.R;

public class SwyxSwitchPreference extends SwitchPreference {

    public SwyxSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SwyxSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwyxSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {

        super.onBindViewHolder(holder);

        holder.setDividerAllowedBelow(true);

        TextView title =  (TextView) holder.findViewById(android.R.id.title);
        TextView summary =  (TextView) holder.findViewById(android.R.id.summary);

        // A null theme is passed to Resources.getColorStateList, so the list is resolved without
        // any theme.
        title.setTextColor(getContext().getResources().getColorStateList(R.color.selector_text ,null));
        summary.setTextColor(getContext().getResources().getColorStateList(R.color.selector_text ,null));
    }
}
