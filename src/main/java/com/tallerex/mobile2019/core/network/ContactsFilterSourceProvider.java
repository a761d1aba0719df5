package com.tallerex.mobile2019.core.network;

/**
 * getInstance() is shared, but get() returns a new ContactsFilterSource on every call.
 */
public final class ContactsFilterSourceProvider implements dagger.internal.Factory<ContactsFilterSource> {

    private static final class ContactsProviderHolder {
        /**
         * Holder class: the instance is created on the first getInstance() call, guarded by JVM
         * class initialization.
         */
        private static final ContactsFilterSourceProvider instance = new ContactsFilterSourceProvider();
    }

    public static ContactsFilterSourceProvider getInstance() {
        return ContactsProviderHolder.instance;
    }

    @SuppressWarnings("WeakerAccess")  // Android Studio Warning
    public static ContactsFilterSource create() {
        return new ContactsFilterSource();
    }

    @Override
    public ContactsFilterSource get() {
        return create();
    }
}
