/*
 * Maps favorites between server DTOs and domain Favorite objects, one at a time and as lists, and
 * acts as an RxJava Func1 for whole lists. The list methods build a fresh ArrayList, map each
 * element with the single-item method, and drop elements that map to null. Going to the DTO, SWYX
 * favorites also get a FavoriteEmployeeDto holding the employee id as an Integer and the site id.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.data.entity.dto.FavoriteDto;
import com.tallerex.mobile2019.data.entity.dto.FavoriteEmployeeDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

/**
 * Mapper for {@link Favorite}
 */
public class FavoriteListEntityDataMapper implements Func1<List<FavoriteDto>,List<Favorite>> {

    private static final AppLog LOGGER = AppLog.forClass(FavoriteListEntityDataMapper.class);

    /**
     * Given a List, overload resolution picks the Collection version of transform, not the
     * single-DTO one.
     */
    @Override
    public List<Favorite> call(List<FavoriteDto> favoriteEntity) {
        return transform(favoriteEntity);
    }

    public static Favorite transform(FavoriteDto favoriteEntity) {
        Favorite favorite = null;
        if (favoriteEntity != null) {
            favorite = new Favorite();
            favorite.setFavoriteId(favoriteEntity.favoriteId);
            favorite.setIndex(favoriteEntity.index);
            favorite.setDialImmediatelyEnabled(favoriteEntity.isDialImmediatelyEnabled);
            favorite.setDirectCallEnabled(favoriteEntity.isDirectCallEnabled);
            favorite.setLabel(favoriteEntity.label);
            favorite.setNumber(favoriteEntity.number);
        }
        return favorite;
    }

    /**
     * A null collection is logged and gives an empty list, never null; for example, [dto, null,
     * dto] yields two favorites.
     */
    public static List<Favorite> transform(Collection<FavoriteDto> favoriteDtoCollection) {
        final List<Favorite> favoriteList = new ArrayList<>();
        if (favoriteDtoCollection != null) {
            for (FavoriteDto favoriteEntity : favoriteDtoCollection) {
                final Favorite favorite = transform(favoriteEntity);
                if (favorite != null) {
                    favoriteList.add(favorite);
                }
            }
        } else {
            LOGGER.debug("favoriteDtoCollection is null!");
        }
        return favoriteList;
    }

    public static FavoriteDto reverseTransform(Favorite favorite){
        FavoriteDto favoriteDto = null;
        if (favorite != null){
            favoriteDto = new FavoriteDto();
            favoriteDto.isDialImmediatelyEnabled = favorite.isDialImmediatelyEnabled();
            favoriteDto.isDirectCallEnabled = favorite.isDirectCallEnabled();
            favoriteDto.index = favorite.getIndex();
            favoriteDto.label = favorite.getLabel();
            favoriteDto.number = favorite.getNumber();
            // employeeDto is attached before its site id is set, but it is the same object, so the
            // site id still appears in the result.
            if (favorite.getContactSource() == ContactSource.SWYX) {
                FavoriteEmployeeDto employeeDto = new FavoriteEmployeeDto();
                employeeDto.employeeId = Integer.valueOf(favorite.getEmployeeId());
                favoriteDto.employeeDto = employeeDto;
                employeeDto.siteId = favorite.getSiteId();
            }
        }

        return favoriteDto;
    }

    /**
     * Null entries are skipped, so the result may be shorter than the input. The collection itself
     * must not be null, because it is iterated directly.
     */
    public static List<FavoriteDto> reverseTransform(Collection<Favorite> favoriteCollection){
        List<FavoriteDto> favoriteDtoList = new ArrayList<>();

        for (Favorite favorite : favoriteCollection){
            FavoriteDto favoriteDto = reverseTransform(favorite);
            if (favoriteDto != null) {
                favoriteDtoList.add(favoriteDto);
            }
        }

        return favoriteDtoList;
    }
}
