/*
 * Maps group DTOs to Group objects by copying id and name, either one at a time or over a
 * collection that reuses the single-item overload.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.GroupsDto;
import com.tallerex.mobile2019.config.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupsEntityDataMapper {

    public static Group transform(GroupsDto groupsEntity) {
        Group group = null;
        if (groupsEntity != null) {
            group = new Group();

            group.setGroupId(groupsEntity.getGroupId());
            group.setGroupName(groupsEntity.getName());
        }
        return group;
    }

    /**
     * The collection must not be null, since the for-each loop would throw. Null elements map to
     * null and are skipped, so a collection of two DTOs where one is null gives a one-item list.
     */
    public static List<Group> transform(Collection<GroupsDto> groupsEntities) {
        final List<Group> groupList = new ArrayList<>();
        Group group;
        for (GroupsDto groupsEntity : groupsEntities) {
            group = transform(groupsEntity);
            if (group != null) {
                groupList.add(group);
            }
        }
        return groupList;
    }
}
