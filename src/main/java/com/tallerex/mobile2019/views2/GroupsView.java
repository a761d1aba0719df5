/*
 * Screen view that adds showing a list of groups to BaseView.
 */
package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.config.Group;

import java.util.List;

public interface GroupsView extends BaseView {

    void showGroups(List<Group> groups);
}
