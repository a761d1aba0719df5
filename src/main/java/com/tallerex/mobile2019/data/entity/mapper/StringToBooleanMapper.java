/*
 * An RxJava Func1 that turns a string into a Boolean: only "true" in any letter case maps to true,
 * while null, "yes" or " true" map to false.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import rx.functions.Func1;

public class StringToBooleanMapper implements Func1<String, Boolean> {

    @Override
    public Boolean call(String booleanString) {
        if (booleanString != null) {
            return booleanString.equalsIgnoreCase("true");
        }
        return false;
    }
}
