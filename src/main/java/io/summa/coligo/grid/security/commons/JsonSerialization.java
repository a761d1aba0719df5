/*
 * Turns an object into JSON text; the default helper builds a new Gson per call and serializes by
 * reflection.
 */
package io.summa.coligo.grid.security.commons;

import com.google.gson.Gson;

public interface JsonSerialization {

    String toJson();

    final class DefaultImpls {
        public static String toJson(JsonSerialization serialization) {
            return new Gson().toJson(serialization);
        }
    }

}
