// Stand-in for Firebase (com.google.firebase.FirebaseOptions), not on Maven Central.
// Options are read from the app's string resources, as the real library does; no resources, no options.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String gcmSenderId;
    private final String projectId;

    private FirebaseOptions(String applicationId, String apiKey, String gcmSenderId, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
        this.projectId = projectId;
    }

    public static FirebaseOptions fromResource(Context context) {
        String appId = read(context, "google_app_id");
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        return new FirebaseOptions(appId, read(context, "google_api_key"),
                read(context, "gcm_defaultSenderId"), read(context, "project_id"));
    }

    private static String read(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getProjectId() {
        return projectId;
    }
}
