package com.tallerex.mobile2019.host;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.chat.ChatServerSettings;
import com.tallerex.stub.rest.PbxRestServer;

import io.summa.stub.grid.GridServer;
import io.summa.stub.token.TokenService;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers from stubs/ on loopback with one user, points the device's chat server
 * settings at them, and gives the provisioning link (the app's own way to be pointed at a PBX) that
 * opens SwyxActivity against them.
 */
public final class StandIns {

    public static final String USER = "alice";
    public static final String PASSWORD = "secret";

    public static PbxRestServer pbx;
    public static GridServer grid;
    public static TokenService tokens;

    private StandIns() {
    }

    /** Before the app starts: the servers listen, the device is on Wi-Fi, the chat settings are set. */
    static void start(Context context) throws Exception {
        pbx = new PbxRestServer();
        pbx.seedUser(7, USER, PASSWORD, "Smith Alice", "201");
        pbx.state().addEmployee(42, 1, "Doe John", "202");
        pbx.start();
        tokens = new TokenService();
        String tokenUrl = tokens.start(0);
        grid = new GridServer();
        grid.start();
        grid.addUser("john", "pw-john", "Doe John", "202");
        context.getSharedPreferences(ChatServerSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ChatServerSettings.KEY_TOKEN_SERVICE_URL, tokenUrl)
                .putString(ChatServerSettings.KEY_CHAT_SERVER, grid.endpoint())
                .putBoolean(ChatServerSettings.KEY_CHAT_SERVER_SSL, false)
                .putString(ChatServerSettings.KEY_MEETINGS_URL, "http://127.0.0.1:" + grid.getHttpPort() + "/")
                .commit();
        wifi(context);
    }

    /** The provisioning link for SwyxActivity, as a user opens it. */
    public static Intent provisioningLink() {
        Uri link = Uri.parse("acme://import?username=" + USER + "&password=" + PASSWORD
                + "&internalurl=" + pbx.getEndpoint());
        return new Intent(Intent.ACTION_VIEW, link).setClass(AndroidHost.app(), SwyxActivity.class);
    }

    private static void wifi(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
