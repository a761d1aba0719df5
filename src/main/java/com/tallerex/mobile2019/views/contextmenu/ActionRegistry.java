/*
 * Keeps menu actions keyed by their displayed title, in registration order, so a context menu can
 * list the titles and later run the action whose title the user picked.
 */
package com.tallerex.mobile2019.views.contextmenu;

import androidx.annotation.NonNull;

import com.tallerex.mobile2019.views.contextmenu.actions.MenuAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActionRegistry {
    private Map<String, MenuAction> actions = new LinkedHashMap<>();

    public void register(@NonNull MenuAction action) {
        // An action with the same title as an earlier one replaces it but keeps the earlier one's
        // place in the order.
        actions.put(action.getTitle(), action);
    }

    public void execute(@NonNull String key) {
        MenuAction action = actions.get(key);
        if (action != null) {
            action.execute();
        }
    }

    List<String> getActionNames() {
        return new ArrayList<>(actions.keySet());
    }
}
