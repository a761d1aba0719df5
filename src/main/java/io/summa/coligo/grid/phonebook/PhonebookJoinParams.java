/*
 * Phonebook join parameters that carry three int diff values, for groups, members and contacts,
 * next to the user tag the superclass takes.
 */
package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.base.CommonJoinParams;

public class PhonebookJoinParams extends CommonJoinParams {

    public static final String DIFF_INDEX;
    public static final String GROUP_DIFF;
    public static final String MEMBER_DIFF;
    public static final String USER_DIFF;

    static {
        GROUP_DIFF = "phonebook_groups";
        MEMBER_DIFF = "phonebook_members";
        USER_DIFF = "phonebook_contacts";
        DIFF_INDEX = "diff_index";
    }

    private final int groupDiff;
    private final int memberDiff;
    private final int userDiff;

    public PhonebookJoinParams(String userTag, int groupDiff, int memberDiff, int userDiff) {

        super(userTag);

        // These two flags are set here regardless of the arguments, so each new instance starts
        // with refresh off and cache persistence on.
        setRefresh(false);
        setPersistCache(true);

        this.groupDiff = groupDiff;
        this.memberDiff = memberDiff;
        this.userDiff = userDiff;
    }

    public int getGroupDiff() {
        return groupDiff;
    }

    public int getMemberDiff() {
        return memberDiff;
    }

    public int getUserDiff() {
        return userDiff;
    }
}
