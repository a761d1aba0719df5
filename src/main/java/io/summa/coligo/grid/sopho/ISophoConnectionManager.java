/*
 * Declares how callers read the call channel's connection state and register
 * SophoConnectionListener objects for connect and disconnect notices. The state can be read either
 * as a SophoState together with any error, or as the bare SophoStateEvent.
 */
package io.summa.coligo.grid.sopho;

import android.util.Log;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.sopho.ISophoConnectionManager;
import io.summa.coligo.grid.sopho.SophoConnectionListener;
import io.summa.coligo.grid.sopho.SophoState;
import io.summa.coligo.grid.*;

/** Contract of SophoConnectionManager, taken from the methods it implements. */
public interface ISophoConnectionManager {

    SophoState getSophoState();

    /**
     * Gives the event alone; getSophoState() also carries the GridError that ended the connection,
     * if any.
     */
    SophoConnectionManager.SophoStateEvent getSophoStateEvent();

    void subscribe(SophoConnectionListener listener);

    void unsubscribe(SophoConnectionListener listener);
}
