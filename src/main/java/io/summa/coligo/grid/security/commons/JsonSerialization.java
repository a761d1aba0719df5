package io.summa.coligo.grid.security.commons;

import c.b.d.f_2;

public interface JsonSerialization {

    String toJson();

    /**
     * Default implementation that implementing classes call explicitly.
     */
    final class DefaultImpls {
        public static String toJson(JsonSerialization serialization) {
            return new f_2().s(serialization);
        }
    }

}
