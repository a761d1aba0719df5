/*
 * Contract for injecting dependencies into the groups activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.GroupsActivity;

public interface GroupsInjector {
    void injectActivity(GroupsActivity activity);
}
