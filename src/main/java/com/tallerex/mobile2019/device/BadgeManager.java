/*
 * Keeps static counts of missed calls and missed chats and shows their sum as the launcher icon
 * badge through ShortcutBadger. Each setter replaces its own count and adds the other stored
 * count. It then applies the sum, and a sum of zero or less removes the badge.
 */
package com.tallerex.mobile2019.device;

import android.content.Context;

import com.tallerex.mobile2019.logging.AppLog;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {
    private static final AppLog logger = AppLog.forClass(BadgeManager.class);

    /**
     * Static, so the counts are shared by every caller in the process and persist between calls.
     */
    private static int missedCallNumber = 0;
    private static int missedChatNumber = 0;

    private static void applyBadgeCount(int number, Context context) {
        logger.debug("Updating badge count with: " + number);
        // Example: 2 missed calls and 0 chats give 2, which is applied. Setting calls to 0 later
        // gives 0, which removes the badge.
        if (number > 0) {
            if (ShortcutBadger.applyCount(context, number)) {
                logger.trace("Applied badge count.: " + number);
            } else {
                logger.warn("Failed to apply badge count.");
            }
        } else {
            if (ShortcutBadger.removeCount(context)) {
                logger.trace("Removed badge count.");
            } else {
                logger.warn("Failed to remove badge count.");
            }
        }
    }

    public static void setMissedCallNumber(int missedCallNumber, Context context) {
        logger.debug("setMissedCallNumber: " + missedCallNumber);
        BadgeManager.missedCallNumber = missedCallNumber;
        int newMiddleTabBadgeCount = BadgeManager.missedCallNumber + BadgeManager.missedChatNumber;
        applyBadgeCount(newMiddleTabBadgeCount, context);
    }

    public static void setMissedChatNumber(int missedChatNumber, Context context) {
        logger.debug("setMissedChatNumber: " + missedChatNumber);
        BadgeManager.missedChatNumber = missedChatNumber;
        int newMiddleTabBadgeCount = BadgeManager.missedCallNumber + BadgeManager.missedChatNumber;
        applyBadgeCount(newMiddleTabBadgeCount, context);
    }


}
