/*
 * Turns a presence list DTO into SessionDescriptor objects, one per entry, and can be used
 * directly as an RxJava Func1 in a map step. A null list DTO gives an empty list rather than null.
 * Each entry's employee and site ids are copied, and its presence state, when present, becomes a
 * LoggedSession built from the forwarding flag, status and status text.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.ContactPresenceDto;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.presence.SessionDescriptor;
import com.tallerex.mobile2019.presence.LoggedSession;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Mapper for {@link com.tallerex.mobile2019.presence.SessionDescriptor}
 */
public class ContactPresenceEntityDataMapper implements Func1<ContactPresenceListDto, List<SessionDescriptor>> {

    private static ContactPresenceEntityDataMapper instance;

    /**
     * Lazily creates one shared instance on the first call; the mapper keeps no per-call state.
     */
    public static ContactPresenceEntityDataMapper instance() {
        if (instance == null) {
            instance = new ContactPresenceEntityDataMapper();
        }
        return instance;
    }

    public List<SessionDescriptor> transform(ContactPresenceListDto contactPresenceListDto) {
        List<SessionDescriptor> result = new ArrayList<>();

        if (contactPresenceListDto != null) {
            for (ContactPresenceDto dto : contactPresenceListDto
                .getList()) {
                
                // Stays null when the entry has no presence state, so the descriptor is built with
                // a null session.
                LoggedSession loggedSession = null;
                if (dto.getPresenceState() != null) {
                    loggedSession = new LoggedSession(dto.getPresenceState().getForwardingEnabled(), dto.getPresenceState().getPresenceStatus(), dto.getPresenceState().getStatusText());
                }
                
                SessionDescriptor contactPresence = new SessionDescriptor(dto.getEmployeeId(), dto.getSiteId(), loggedSession);
                result.add(contactPresence);
            }
        }

        return result;
    }

    @Override
    public List<SessionDescriptor> call(ContactPresenceListDto contactPresenceListDto) {
        return transform(contactPresenceListDto);
    }
}
