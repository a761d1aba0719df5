/*
 * Supplies CloudConnectorNativeMessagesQueue objects to Dagger. create returns one shared factory,
 * while get and newInstance build a fresh queue on every call.
 */
package com.tallerex.mobile2019.data.connector.messages;

import dagger.internal.Factory;

public final class CloudConnectorNativeMessagesQueue_Factory
    implements Factory<CloudConnectorNativeMessagesQueue>
{
    /**
     * The holder class defers building the shared factory until create first runs, and JVM class
     * initialization makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final CloudConnectorNativeMessagesQueue_Factory INSTANCE
            = new CloudConnectorNativeMessagesQueue_Factory();
    }

    public static CloudConnectorNativeMessagesQueue_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CloudConnectorNativeMessagesQueue newInstance() {
        return new CloudConnectorNativeMessagesQueue();
    }

    @Override
    public CloudConnectorNativeMessagesQueue get() {
        return newInstance();
    }
}
