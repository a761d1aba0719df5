package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Mapper class used to transform {@link SwyxCallEntity} (in the data layer)
 * to {@link SwyxCall} in the domain layer.
 */

public class SwyxCallEntityDataMapper {

    /**
     * Transform a {@link SwyxCallEntity} into a {@link SwyxCall}
     *
     * @param swyxCallEntity Object to be transformed.
     * @return {@link SwyxCall} if valid {@link SwyxCallEntity} otherwise null.
     */
    public static SwyxCall transform(SwyxCallEntity swyxCallEntity)
    {
        SwyxCall swyxCall = null;

        if (swyxCallEntity != null)
        {
            // Both raw codes are converted first because the constructor takes enum values, not
            // codes.
            SipCallState callState = SipCallState.fromCode(swyxCallEntity.getCallState());
            MediaState mediaState = MediaState.fromCode(swyxCallEntity.getCallMediaState());
            // The conference flag is what the constructor receives as its double-call-state
            // argument.
            boolean isDoubleCallState = swyxCallEntity.isInConference();

            // The state text is added through withStateText after construction, and the mapper
            // returns whatever that call returns.
            swyxCall = new SwyxCall(
                    swyxCallEntity.getCallId(),
                    callState,
                    mediaState,
                    swyxCallEntity.getRemoteInfo(),
                    isDoubleCallState)
                    .withStateText(swyxCallEntity.getCallStateText());
        }

        return swyxCall;
    }

    /**
     * Transform a List of {@link SwyxCallEntity} into a List of {@link SwyxCall}
     *
     * @param collection Object Collection of objects to be transformed.
     * @return List of {@link SwyxCall} for all valid {@link SwyxCallEntity} objects.
     */
    public static List<SwyxCall> transform(Collection<SwyxCallEntity> collection)
    {
        final List<SwyxCall> swyxCallList = new ArrayList<>();

        SwyxCall swyxCall;
        // Null entries are skipped and order is kept; a null collection throws
        // NullPointerException.
        for (SwyxCallEntity swyxCallEntity : collection)
        {
            swyxCall = transform(swyxCallEntity);
            if (swyxCall != null)
            {
                swyxCallList.add(swyxCall);
            }
        }
        return swyxCallList;
    }

    /**
     * Array overload with the same rules: a null array throws, null entries are skipped and order
     * is kept.
     */
    public static List<SwyxCall> transform(SwyxCallEntity[] array)
    {
        final List<SwyxCall> swyxCallList = new ArrayList<>();

        SwyxCall swyxCall;
        for (SwyxCallEntity swyxCallEntity : array)
        {
            swyxCall = transform(swyxCallEntity);
            if (swyxCall != null)
            {
                swyxCallList.add(swyxCall);
            }
        }
        return swyxCallList;
    }
}
