/*
 * Static setters that write MoreFragment's dependencies straight into its fields. Each call sets
 * one field and overwrites any earlier value, with no null check and no required order.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;

/**
 * Writes MoreFragment fields directly, so they must stay package-visible. A PresenceService is
 * stored as presenceService, a GroupsUseCase as groupsFetcher and AppSettings as
 * appSettings.
 */
public final class MoreFragmentInjector {
    public static void injectActivity(final MoreFragment target, final Activity activity) {
        target.activity = activity;
    }

    public static void injectPresenceService(final MoreFragment target, final PresenceService presenceService) {
        target.presenceService = presenceService;
    }

    public static void injectEventBus(final MoreFragment target, final EventBus eventBus) {
        target.eventBus = eventBus;
    }

    public static void injectGroupsFetcher(final MoreFragment target, final GroupsUseCase groupsFetcher) {
        target.groupsFetcher = groupsFetcher;
    }

    public static void injectAppSettings(final MoreFragment target, final AppSettings appSettings) {
        target.appSettings = appSettings;
    }

    /**
     * The ChatFacade is stored under the name chatService, so it is reached through that field.
     */
    public static void injectChatService(final MoreFragment target, final ChatFacade chatService) {
        target.chatService = chatService;
    }
}
