/*
 * When fired, stops the ringtone player, but only while the checker reports call mode; otherwise
 * fire does nothing.
 */
package com.tallerex.mobile2019.device;

public class ConditionalAction {

    private final RingtonePlayer player;
    private final CallModeChecker condition;

    public ConditionalAction(RingtonePlayer player, CallModeChecker condition) {
        this.player = player;
        this.condition = condition;
    }

    public void fire() {

        if (condition.isInCallMode()) {
            player.stop();
        }
    }
}
