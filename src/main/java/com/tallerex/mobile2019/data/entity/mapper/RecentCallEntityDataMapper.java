package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.RecentCallDto;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Mapper class used to transform {@link RecentCallDto} (in the data layer)
 * to {@link RecentCall} in the domain layer.
 */

public final class RecentCallEntityDataMapper {

    /**
     * Throws so the class cannot be instantiated, even through reflection; it only offers static
     * methods.
     */
    private RecentCallEntityDataMapper()
    {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Transform a {@link RecentCallDto} into a {@link RecentCall}
     *
     * @param recentCallDto Object to be transformed.
     * @return {@link RecentCall} if valid {@link RecentCallDto} otherwise null.
     */
    private static RecentCall transform(RecentCallDto recentCallDto)
    {
        RecentCall recentCall = null;

        if (recentCallDto != null)
        {
            // The call id is passed to the constructor, while every other field is set afterwards.
            recentCall = new RecentCall(recentCallDto.getCallId());
            recentCall.setCalledName(recentCallDto.getCalledName());
            recentCall.setCalledNumber(recentCallDto.getCalledNumber());
            recentCall.setCallingName(recentCallDto.getCallingName());
            recentCall.setCallingNumber(recentCallDto.getCallingNumber());
            recentCall.setConnectedName(recentCallDto.getConnectedName());
            recentCall.setConnectedNumber(recentCallDto.getConnectedNumber());
            // A missing direction becomes UNDEFINED here, so fromCode is only ever called with a
            // real code.
            Integer direction = recentCallDto.getDirection();
            if (direction == null) {
                recentCall.setDirection(CallDirection.UNDEFINED);
            } else {
                recentCall.setDirection(CallDirection.fromCode(direction));
            }
            recentCall.setEndTime(recentCallDto.getEndTime());
            recentCall.setFileSize(recentCallDto.getFileSize());
            recentCall.setFileUri(recentCallDto.getFileUri());
            recentCall.setStartTime(recentCallDto.getStartTime());
            // Same rule for the state: a missing code becomes UNDEFINED, and only a present code
            // reaches fromCode.
            Integer state = recentCallDto.getState();
            if (state == null) {
                recentCall.setState(RecentCallState.UNDEFINED);
            } else {
                recentCall.setState(RecentCallState.fromCode(state));
            }
            recentCall.setTenantId(recentCallDto.getTenantId());
            recentCall.setType(recentCallDto.getType());
            recentCall.setUserId(recentCallDto.getUserId());
            recentCall.setViewedAt(recentCallDto.getViewedAt());
            recentCall.setViewedBy(recentCallDto.getViewedBy());
        }

        return recentCall;
    }

    /**
     * Transform a List of {@link RecentCallDto} into a List of {@link RecentCall}
     *
     * @param collection Object Collection of objects to be transformed.
     * @return List of {@link RecentCall}, empty if the collection is null.
     */
    public static List<RecentCall> transform(Collection<RecentCallDto> collection)
    {
        final List<RecentCall> recentCallList = new ArrayList<>();

        if (collection != null)
        {
            RecentCall recentCall;
            // Null entries are skipped and order is kept, so the list can be shorter than the
            // input.
            for (RecentCallDto recentCallDto : collection)
            {
                recentCall = transform(recentCallDto);
                if (recentCall != null)
                {
                    recentCallList.add(recentCall);
                }
            }
        }
        return recentCallList;
    }

}
