/*
 * Supplies the ComponentRegistry that callers should request injectors from.
 */
package com.tallerex.mobile2019.di.app;

public interface ComponentSource {
    ComponentRegistry get();
}
