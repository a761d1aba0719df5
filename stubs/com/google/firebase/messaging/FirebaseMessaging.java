// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), not on Maven Central.
// The registration token is made once per process; deleting it makes the next getToken() issue a new one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        Task<String> task = new Task<>();
        task.setResult(token);
        return task;
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
