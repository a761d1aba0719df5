/*
 * Holds one process-wide build flavor string, which defaults to "release" and is read and replaced
 * through static accessors.
 */
package com.tallerex.mobile2019.core;

public class BuildFlavor {

    private static String flavor = "release";

    public static String getFlavor() {
        return flavor;
    }

    public static void setFlavor(String flavor) {
        BuildFlavor.flavor = flavor;
    }
}
