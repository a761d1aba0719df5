/*
 * Keeps the stored OEM id in step with incoming TenantInfo and tells registered listeners when it
 * changes. handleOemId compares the tenant's id with AppSettings.getOemId. On a difference it
 * writes the new id through setOemId and then calls onBrandingChanged on each listener. A listener
 * whose callback throws is dropped from the list.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.TenantInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrandingManager {

    private static final AppLog log = AppLog.forClass(BrandingManager.class);

    private final AppSettings settings;
    /**
     * Insertion-ordered and free of duplicates, because addListener checks contains first.
     * Duplicates are judged by the listener's equals.
     */
    private final List<BrandingListener> listeners;

    public BrandingManager(AppSettings settings) {
        this.settings = settings;
        this.listeners = new ArrayList<>();
    }

    public interface BrandingListener {
        public void onBrandingChanged();
    }

    /**
     * Removing through the iterator lets a listener whose callback throws any Exception be dropped
     * mid-loop without a ConcurrentModificationException. The dropped listener is not called on
     * later changes.
     */
    private void notifyListeners() {
        log.debug("Branding has changed");

        Iterator<BrandingListener> iterListeners = listeners.iterator();
        while(iterListeners.hasNext()) {
            try {
                BrandingListener listener = iterListeners.next();
                listener.onBrandingChanged();
            } catch (Exception ignored) {
                // then the listener is removed
                iterListeners.remove();
            }
        }
    }

    public void addListener(BrandingListener bl) {
        if (bl == null) return;
        if(!listeners.contains(bl)) {
            listeners.add(bl);
        }
    }

    public void removeListener(BrandingListener bl) {
        if (bl == null) return;

        listeners.remove(bl);
    }

    public void handleOemId(TenantInfo ti) {
        log.debug("storeOemIdForBranding " + ti);

        if (ti == null) return;

        log.debug("oem id " + ti.getOemId());

        // Listeners are notified only when the id differs. They are still notified when setOemId
        // throws, because that exception is logged and the method carries on.
        if (! settings.getOemId().equals(ti.getOemId())) {
            try {
                settings.setOemId(ti.getOemId());
            } catch (Exception e) {
                log.errorWithThrowable("storeOemIdForBranding Exception: ", e);
            }
            notifyListeners();
        }
    }

}
