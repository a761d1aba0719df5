package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.activities.SwyxApplication;

/** The app, with the chat stand-ins started and its chat settings pointed at them first. */
public class ChatTestApp extends SwyxApplication {
    final ChatHarness harness = new ChatHarness();

    @Override
    public void onCreate() {
        try {
            harness.startServers(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
