/*
 * Decides whether a Version counts as relevant by checking that it is not below the legacy
 * reference version. Major, minor, patch and build are compared in that order of precedence.
 */
package com.tallerex.mobile2019.device;

import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.data.restservice.ServiceVersionConstants;

import java.util.Objects;

/**
 * Compares versions component by component against a reference version.
 */
public final class CallPriority {

    private static boolean isSameOrDefaultKind(Version call, Version other) {
        // True when the minors match, or when the call's minor equals the current version's minor;
        // in the second case the patch and build checks apply even if the call's minor differs
        // from the reference.
        return Objects.equals(call.getMinor(), other.getMinor()) ||
                Objects.equals(call.getMinor(), ServiceVersionConstants.currentVersion.getMinor());
    }

    private static boolean isHigherRank(Version call, Version other) {
        return call.getMajor() > other.getMajor();
    }

    private static boolean isNewerInGroup(Version call, Version other) {
        return Objects.equals(call.getMajor(), other.getMajor()) &&
                isSameOrDefaultKind(call, other) &&
                call.getPatch() > other.getPatch();
    }

    private static boolean isLaterInBucket(Version call, Version other) {
        return Objects.equals(call.getMajor(), other.getMajor()) &&
                call.getMinor() > other.getMinor();
    }

    private static boolean isSameAndNotLower(Version call, Version other) {
        return Objects.equals(call.getMajor(), other.getMajor()) &&
                isSameOrDefaultKind(call, other) &&
                Objects.equals(call.getPatch(), other.getPatch()) &&
                call.getBuild() >= other.getBuild();
    }

    private static boolean outranks(Version call, Version other) {
        return isHigherRank(call, other) || isLaterInBucket(call, other) || isNewerInGroup(call, other) || isSameAndNotLower(call, other);
    }

    public static boolean isRelevant(Version call) {
        // A null version is never relevant.
        return call != null && outranks(call, ServiceVersionConstants.legacyVersion);
    }
}
