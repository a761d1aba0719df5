/*
 * Maps a location DTO to a Location by copying its code and prefix fields. It can be called
 * statically or used as an RxJava Func1, so it can be handed to an operator such as map.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.LocationDto;
import com.tallerex.mobile2019.config.Location;

import rx.functions.Func1;

public class LocationEntityDataMapper implements Func1<LocationDto, Location> {
    public static Location transform(LocationDto locationEntity) {
        Location location = null;
        if (locationEntity != null) {
            location = new Location();

            location.setAreaCode(locationEntity.getAreaCode());
            location.setCountryCode(locationEntity.getCountryCode());
            location.setInternationalCallPrefix(locationEntity.getInternationalCallPrefix());
            location.setLocationId(locationEntity.getLocationId());
            location.setLongDistCallPrefix(locationEntity.getLongDistCallPrefix());
            location.setPublicAccessPrefix(locationEntity.getPublicAccessPrefix());
        }
        return location;
    }

    /**
     * Delegates to the static transform, so a null DTO yields null rather than throwing.
     */
    @Override
    public Location call(LocationDto locationDto) {
        return transform(locationDto);
    }
}
