/*
 * Wraps a copy of a list of strings and reports whether it is non-empty and uniform; because it is
 * a copy, later changes to the caller's list do not show here.
 */
package com.tallerex.mobile2019.calllog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueList implements Serializable {

    private final List<String> values;

    public ValueList(List<String> values) {
        this.values = new ArrayList<>(values);
    }

    public int size() {
        return values.size();
    }

    public String first() {
        if (values.size() > 0) {
            return values.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns false for an empty list or one whose first entry is null. Otherwise it returns true
     * only if every entry equals the first: [a, a] gives true and [a, b] gives false.
     */
    public boolean allEqual() {
        String first = first();
        if (first == null) {
            return false;
        }
        for (String value : values) {
            if (!first.equals(value)) {
                return false;
            }
        }
        return true;
    }

}
