/*
 * Starts and stops a native TLS tunnel and reports its progress as ConnectionState values.
 * startCloudConnector saves its arguments and registers a CloudConnectorNativeMessageHandler with
 * the message queue. It then makes sure a client certificate and passcode exist, downloading them
 * through LoginApi when needed, starts a 100 ms poll and calls the native start. The outer public
 * callback methods, logged as N2J calls, only forward to the queue, while the handler's versions
 * update the shared volatile flag isPortListeningReady, restart on certificate errors or signal a
 * broken tunnel. The poll turns that flag into CONNECTED or gives up with NOT_CONNECTED, and
 * stopCloudConnector tears everything down.
 */
package com.tallerex.mobile2019.data.connector;

import android.content.Context;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.media.ThreadInfo;
import com.tallerex.mobile2019.data.connector.messages.CloudConnectorNativeMessagesQueue;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CloudConnectorImpl implements CloudConnectorService {
    public static AppLog LOGGER = AppLog.forClass(CloudConnectorImpl.class);

    static {
        LOGGER.debug("loading crypto");
        System.loadLibrary("crypto");

        LOGGER.debug("loading ssl");
        System.loadLibrary("ssl");

        LOGGER.debug("loading pjsua2");
        System.loadLibrary("pjsua2");

        LOGGER.debug("loading native");
        System.loadLibrary("data");
    }

    private final static String j2NLogTag = "NativeCallsSequence";
    private final String filePath;
    /**
     * Carries state changes to the observable returned by startCloudConnector; being a
     * PublishSubject, a subscriber only sees states published after it subscribes.
     */
    private final PublishSubject<ConnectionState> cloudConnectorStateSubject;
    private final PublishSubject<Boolean> TLSBrokenSubject;
    /**
     * Resolved with get() only inside startCloudConnector, so the LoginApi is obtained on each
     * start rather than at construction.
     */
    private final ConnectionProvider<LoginApi> lazyProvider;
    private final AppSettings prefsManager;
    private CloudConnectorNativeMessagesQueue cloudConnectorMessagesQueue;
    private RestCallback resetRestConnector;
    /**
     * Written by the handler's callbacks and read by the poll observer on another thread, hence
     * volatile.
     */
    private volatile boolean isPortListeningReady;
    private volatile ConnectionState cloudConnectorState = ConnectionState.NOT_CONNECTED;
    private LoginApi restConnection;
    /**
     * proxyServer, tenantDomain, ports and server are saved by startCloudConnector so the handler
     * can restart with the same arguments after a certificate error.
     */
    private String proxyServer;
    private String tenantDomain;
    private List<Integer> ports;
    private String server;

    public CloudConnectorImpl(ConnectionProvider<LoginApi> loginConnection,
                              RestCallback resetRestConnector,
                              AppSettings prefsManager,
                              Context context,
                              CloudConnectorNativeMessagesQueue cloudConnectorMessagesQueue) {
        this.prefsManager = prefsManager;
        // Resolved once here; the certificate file always lives in the app's private files
        // directory.
        filePath = context.getFilesDir().getAbsolutePath();
        this.lazyProvider = loginConnection;
        this.resetRestConnector = resetRestConnector;
        this.cloudConnectorMessagesQueue = cloudConnectorMessagesQueue;
        cloudConnectorStateSubject = PublishSubject.create();
        TLSBrokenSubject = PublishSubject.create();
    }

    private String certificatePath() {
        // Single fixed location shared by loadCertificate, deleteCertificate and the path handed
        // to native code, so all three agree on one file.
        return filePath + "/" + "foobar1234.pfx";
    }

    /**
     * A cached certificate is reused only if the file exists and a passcode is stored. Otherwise a
     * new token is saved, and restConnection, which must already be assigned, downloads a
     * certificate for it.
     */
    private void loadCertificate() {
        // A certificate counts as cached only when both the file and the stored passcode exist;
        // deleteCertificate clears the passcode, which forces a download even if the file survived
        // deletion.
        File cachedCertificate = new File(certificatePath());
        boolean certificateCached = cachedCertificate.exists();

        if (certificateCached && prefsManager.getCertPasscode() != null) {
            LOGGER.debug("Connectivity: loadCertificate() certificate cache hit. Get certificate from cache");
            return;
        }

        LOGGER.debug("Connectivity: loadCertificate() certificate cache miss. Download new certificate");

        // Generate and store a new random token
        SecureRandom random = new SecureRandom();
        // Twenty random bytes become a 20-character passcode.
        byte bytes[] = new byte[20];
        random.nextBytes(bytes);
        /* Check if the ASCII code is in the ranges which we are interested in and
         * set it to a correct value otherwise. Avoids special characters. */
        for (int i = 0; i < 20; i++) {
            // Negative values and 123..127 are masked into 0..122; for example -5 & 122 gives 122
            // and 123 & 122 gives 122.
            if (bytes[i] < 0 || bytes[i] > 122) {
                bytes[i] = (byte) (bytes[i] & 122);
            }
            // After this step every value is in 48..122, e.g. 10 becomes 58 and 47 becomes 95.
            if (bytes[i] < 48) {
                bytes[i] += 48;
            }
            // Shifts the gaps out: 58..64 move to 65..71 and 91..96 move to 97..102. Each byte
            // ends as an ASCII digit, upper-case or lower-case letter; for example 10 → 58 → 65
            // and 47 → 95 → 101.
            if (bytes[i] > 57) {
                if (bytes[i] < 65) {
                    bytes[i] += 7;
                }
                if (bytes[i] > 90 && bytes[i] < 97) {
                    bytes[i] += 6;
                }
            }
        }
        String key = new String(bytes);
        // The passcode is stored before the download, so it stays saved even if the request below
        // fails.
        prefsManager.setCertPasscode(key);

        // Query the service to download the certificate
        try {
            // The passcode is purely alphanumeric, so URL encoding leaves it unchanged.
            String requestKey = URLEncoder.encode(key, "UTF-8");
            byte[] raw_certificate = restConnection.getClientCertificate(requestKey);
            if (raw_certificate == null) {
                LOGGER.error("Connectivity: Unable to get client cert.");
                // Failures here and in the catch are only logged; startCloudConnector still goes
                // on to the native start.
                return;
            }

            // Store the certificate, overwriting the older if any
            ByteArrayInputStream bais = new ByteArrayInputStream(raw_certificate);
            // FileOutputStream truncates any existing file, so a fresh download replaces the old
            // certificate.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(certificatePath())));
            try {
                IOUtils.copy(bais, bos);
            } finally {
                IOUtils.closeQuietly(bais);
                IOUtils.closeQuietly(bos);
            }
        } catch (Exception e) {
            LOGGER.errorWithThrowable("Connectivity: Unable to get client cert.", e);
        }
    }

    /**
     * These four helpers bracket each J2N call and N2J callback with matching start and end log
     * lines tagged with the current thread, so crossings between Java and native code can be
     * traced in order.
     */
    private static void logJ2NCallEnd(String methodDescription) {
        LOGGER.info("NativeCallsSequence J2N end  " + methodDescription + " (thread:" + ThreadInfo.describeCurrentThread() + ")");
    }

    private static void logJ2NCallStart(String methodDescription) {
        LOGGER.info("NativeCallsSequence J2N start " + methodDescription + " (thread:" + ThreadInfo.describeCurrentThread() + ")");
    }

    private static void logN2JCallEnd(String methodDescription) {
        LOGGER.info("NativeCallsSequence N2J end  " + methodDescription + " (thread:" + ThreadInfo.describeCurrentThread() + ")");
    }

    private static void logN2JCallStart(String methodDescription) {
        LOGGER.info("NativeCallsSequence N2J start " + methodDescription + " (thread:" + ThreadInfo.describeCurrentThread() + ")");
    }

    private void resetCloudConnectorState() {
        setCloudConnectorState(ConnectionState.NOT_CONNECTED);
    }

    /**
     * Synchronized because the poll observer and the caller's thread both set state. Only real
     * changes are published, so setting the same state twice emits nothing.
     */
    private synchronized void setCloudConnectorState(ConnectionState connectorState) {
        LOGGER.debug("setCloudConnectorState:" + connectorState.name());
        if (cloudConnectorState != connectorState) {
            cloudConnectorState = connectorState;
            LOGGER.debug("publish cloudConnectorState ===> " + connectorState.name());
            cloudConnectorStateSubject.onNext(cloudConnectorState);
        }
    }

    public void createTLSWrapper(final String clientcert,
                                 final String server,
                                 final List<Integer> ports,
                                 final String tenantDomain,
                                 final String sipDomain,
                                 final String proxyServer) {
        LOGGER.debug("Connectivity: native createTLSWrapper");
        // Convert the ports list to plain old int[]
        int portsArr[] = new int[ports.size()];
        int i = 0;
        for (int port : ports) {
            portsArr[i] = port;
            i++;
        }
        LOGGER.debug("Connectivity: createTLSWrapper - server:" + server + " ports:" + ports.toString());
        logJ2NCallStart("createTLSWrapper");
        createTLSNative(clientcert, server, portsArr, tenantDomain, sipDomain, proxyServer);
        logJ2NCallEnd("createTLSWrapper");
    }

// CloudConnectorService ======================================================

    @Override
    public void deleteCertificate() {
        // Clearing the passcode alone is enough for loadCertificate to download again, whether or
        // not the file deletion succeeded.
        LOGGER.debug("deleteCertificate()");
        File cachedCertificate = new File(certificatePath());
        // No matter what happens with the deletion of the file, the CloudConnector will afterwards query the server to get it again
        cachedCertificate.delete();
        prefsManager.setCertPasscode(null);
    }

    @Override
    public ConnectionState getCloudConnectorState() {
        return cloudConnectorState;
    }

    @Override
    public Observable<Boolean> getTLSBrokenObservable() {
        return TLSBrokenSubject.asObservable();
    }

    /**
     * Does no work itself; the flag update happens later in CloudConnectorNativeMessageHandler
     * once the queue hands the event on.
     */
    public void onPortsChanged(boolean portListeningReady, int sipPort, String errorMessages) {
        LOGGER.debug("Connectivity: onPortsChanged - ready:" + portListeningReady + " sipPort:" + sipPort + " errorMessages:" + errorMessages);
        logN2JCallStart("onPortsChanged");
        cloudConnectorMessagesQueue.onPortsChanged(portListeningReady, sipPort, errorMessages);
        logN2JCallEnd("onPortsChanged");
    }

    /**
     * Forwarded to the queue, where the handler deletes the certificate and restarts.
     */
    public void onSipCertificateErrorCallback() {
        LOGGER.debug("sipCertificateErrorCallback: There was a problem with the certificate");
        logN2JCallStart("onSipCertificateErrorCallback");

        cloudConnectorMessagesQueue.onSipCertificateErrorCallback();

        logN2JCallEnd("onSipCertificateErrorCallback");
    }

    /**
     * Forwarded to the queue; only the handler reacts to a lost link.
     */
    public void onTLSStatusChanged(boolean connected) {
        LOGGER.error("Connectivity: onTLSStatusChanged connected: " + connected);
        logN2JCallStart("onTLSStatusChanged");
        cloudConnectorMessagesQueue.onTLSStatusChanged(connected);
        logN2JCallEnd("onTLSStatusChanged");
    }

    @Override
    public Observable<ConnectionState> startCloudConnector(String server,
                                                           final List<Integer> ports,
                                                           String tenantDomain,
                                                           String proxyServer) {
        LOGGER.debug(ThreadInfo.describeThreadDetails() + "=> Connectivity: startCloudConnector()");
        LOGGER.error("Connectivity: startCloudConnector()");
        this.server = server;
        // Copied so later changes to the caller's list cannot alter the arguments reused when the
        // handler restarts.
        this.ports = new ArrayList<>(ports);
        this.tenantDomain = tenantDomain;
        this.proxyServer = proxyServer;


        // A new handler is registered before the native start below, so events raised during
        // createTLSNative already have a handler to go to.
        cloudConnectorMessagesQueue.startProcessingMessages(new CloudConnectorNativeMessageHandler());

        // Cleared so a true left from an earlier run cannot make the first poll tick report
        // CONNECTED at once.
        isPortListeningReady = false;
        setCloudConnectorState(ConnectionState.CONNECTING);

        // Must be assigned before loadCertificate, which downloads through it.
        restConnection = lazyProvider.get();
        loadCertificate();

        // Emitting on stopSubject ends the interval through takeUntil, which then calls
        // onCompleted.
        final PublishSubject<Void> stopSubject = PublishSubject.create();
        Observer<Long> counterObserver = new Observer<Long>() {
            @Override
            public void onCompleted() {
                LOGGER.debug("Connectivity: onCompleted - cloudConnectorState: " + cloudConnectorState.name());
                // After a CONNECTED stop the state is left alone; only a poll that ran out while
                // CONNECTING falls back to NOT_CONNECTED.
                if (cloudConnectorState == ConnectionState.CONNECTING) {
                    setCloudConnectorState(ConnectionState.NOT_CONNECTED);
                }
            }

            @Override
            public void onError(Throwable e) {
                LOGGER.error("Connectivity: onError " + e);
                LOGGER.error("Connectivity: onError - cloudConnectorState: " + cloudConnectorState.name());
                if (cloudConnectorState == ConnectionState.CONNECTING) {
                    setCloudConnectorState(ConnectionState.NOT_CONNECTED);
                }
            }

            @Override
            public void onNext(Long time) {
                LOGGER.trace("Connectivity: time: " + time + ", portListeningReady: " + isPortListeningReady);
                // Polls the flag set by the handler. Ticks start at 0 and come every 100 ms, so
                // tick 10 arrives after about 1.1 s; up to 11 checks happen before giving up.
                if (isPortListeningReady) {
                    LOGGER.debug("Connectivity: time: " + time + ", portListeningReady: " + isPortListeningReady);
                    setCloudConnectorState(ConnectionState.CONNECTED);
                    stopSubject.onNext(null);
                } else if (time >= 10) {
                    stopSubject.onNext(null);
                }
            }
        };

        LOGGER.trace("Subscribe - to startCloudConnector");
        // Observer callbacks run on the interval's timer thread, since observeOn(immediate) does
        // not switch threads; this is why the shared flag and state are volatile.
        Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .takeUntil(stopSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .subscribe(counterObserver);


        // The stored passcode from loadCertificate is passed as the fifth argument, together with
        // the fixed certificate path.
        createTLSWrapper(certificatePath(), server, ports, tenantDomain, prefsManager.getCertPasscode(), proxyServer);

        // The CONNECTING state was published earlier in this method, so subscribers to this
        // observable first see a later state such as CONNECTED or NOT_CONNECTED.
        return cloudConnectorStateSubject.asObservable();
    }

    @Override
    public void stopCloudConnector() {
        LOGGER.error("Connectivity: stopCloudConnector()");
        // Message processing stops first, so no handler callback runs during the teardown below.
        // The queue and the native wrapper are stopped in every state, also after the poll timed
        // out; only a CONNECTED connector had REST calls through the tunnel to reset.
        cloudConnectorMessagesQueue.stopProcessingMessages();
        if (cloudConnectorState == ConnectionState.CONNECTED) {
            LOGGER.debug("Connectivity: was CONNECTED - resetRestConnector");
            resetRestConnector.onResult();
        } else {
            LOGGER.error("Connectivity: was " + cloudConnectorState);
        }
        // Publishes NOT_CONNECTED only if the state was something else.
        resetCloudConnectorState();
        stopTLSWrapper();
        isPortListeningReady = false;
    }

    public void stopTLSWrapper() {
        logJ2NCallStart("stopTLSWrapper");
        stopTLSNative();
        logJ2NCallEnd("stopTLSWrapper");
    }

// Native methods ========================================================

    private native void createTLSNative(final String clientcert,
                                        final String server,
                                        final int ports[],
                                        final String tenantDomain,
                                        final String sipDomain,
                                        final String proxyServer);

    private native void stopTLSNative();

    /**
     * An inner class, so its callbacks read and write the outer instance's fields; each start
     * registers a new instance.
     */
    public class CloudConnectorNativeMessageHandler implements CloudConnectorCallbacks {

        @Override
        public void onPortsChanged(boolean portListeningReady, int sipPort, String errorMessages) {
            LOGGER.debug("Connectivity: onPortsChanged - ready:" + portListeningReady + " sipPort:" + sipPort + " message: " + errorMessages);
            isPortListeningReady = portListeningReady;
        }

        @Override
        public void onSipCertificateErrorCallback() {
            LOGGER.debug("Connectivity: onSipCertificateErrorCallback");
            // The certificate is not valid. Delete the existing certificate and restart.
            deleteCertificate();
            // Restarts with the saved arguments: the passcode is now null, so a new certificate is
            // downloaded, a new poll starts, and states keep flowing through the same subject. The
            // returned observable is ignored.
            startCloudConnector(server, ports, tenantDomain, proxyServer);
        }

        @Override
        public void onTLSStatusChanged(boolean connected) {
            LOGGER.error("Connectivity: onTLSStatusChanged: connected - " + connected);
            // Only a disconnect is acted on. It signals subscribers of getTLSBrokenObservable and
            // clears the ready flag, but cloudConnectorState is left unchanged.
            if (!connected) {
                TLSBrokenSubject.onNext(true);
                isPortListeningReady = false;
            }


        }
    }
}
