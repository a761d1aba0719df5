/*
 * Implements every WebRTC SdpObserver callback as a no-op, so a subclass overrides only the ones
 * it needs; any failure callback left unoverridden is silently ignored.
 */
package io.summa.coligo.grid.helper;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SdpObserver with empty methods; override only what is needed.
 */
public class SdpObserverAdapter implements SdpObserver {

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
