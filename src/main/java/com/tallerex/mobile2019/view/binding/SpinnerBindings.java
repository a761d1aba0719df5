/*
 * Replaces a spinner's adapter with a new array adapter over the given strings, each shown with
 * the platform's simple dropdown item layout.
 */
package com.tallerex.mobile2019.view.binding;

import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class SpinnerBindings {

    public static void setSpinnerItems(AppCompatSpinner view, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_dropdown_item, items);

        view.setAdapter(adapter);
    }
}
