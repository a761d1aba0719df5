package com.tallerex.mobile2019.service;

/**
 * General purpose listener to trigger an update.
 */
public interface UpdateListener {
    /**
     * Called to trigger an update. It carries no data.
     */
    void onUpdate();
}
