/*
 * Describes one recent-call entry by name, email, direction and result, keeping the id and the
 * underlying RecentCall alongside.
 */
package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.calllog.RecentCall;

public class ContactIdentity {

    public String name;
    public String email;
    public int id;
    public CallDirection kind;
    public CallResult state;
    public RecentCall source;

    /**
     * Compares name, email, kind and state only; id and source are ignored, so two entries that
     * differ only in id are equal.
     */
    @Override
    public boolean equals( Object o ) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactIdentity that = (ContactIdentity) o;

        if (name != null ? !name.equals( that.name ) : that.name != null) return false;
        if (email != null ? !email.equals( that.email ) : that.email != null) return false;
        if (kind != that.kind) return false;
        return state == that.state;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal objects have equal hashes.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }
}
