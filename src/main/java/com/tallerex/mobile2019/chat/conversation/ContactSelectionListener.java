/*
 * Declares an empty interface that has no methods at all.
 */
package com.tallerex.mobile2019.chat.conversation;

public interface ContactSelectionListener {
}
