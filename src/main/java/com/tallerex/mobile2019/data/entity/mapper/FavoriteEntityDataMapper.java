/*
 * Maps single favorites between the server DTO and the domain Favorite in both directions, and
 * serves as an RxJava Func1 for the DTO-to-domain step. Both directions return null for null
 * input. Going back to the DTO, a favorite whose contact source is SWYX also gets a
 * FavoriteEmployeeDto with its employee id as an Integer and its site id. Favorites from other
 * sources carry no employee.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.data.entity.dto.FavoriteDto;
import com.tallerex.mobile2019.data.entity.dto.FavoriteEmployeeDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import rx.functions.Func1;

/**
 * Mapper for {@link Favorite}
 */
public class FavoriteEntityDataMapper implements Func1<FavoriteDto, Favorite> {

  @Override
  public Favorite call(FavoriteDto favoriteEntity) {
    return transform(favoriteEntity);
  }

  /**
   * Copies index, both flags, label, number and id; the DTO's employee data is not read here.
   */
  public static Favorite transform(FavoriteDto favoriteEntity) {
    Favorite favorite = null;
    if (favoriteEntity != null) {
      favorite = new Favorite();
      favorite.setIndex(favoriteEntity.index);
      favorite.setDialImmediatelyEnabled(favoriteEntity.isDialImmediatelyEnabled);
      favorite.setDirectCallEnabled(favoriteEntity.isDirectCallEnabled);
      favorite.setLabel(favoriteEntity.label);
      favorite.setNumber(favoriteEntity.number);
      favorite.setFavoriteId(favoriteEntity.favoriteId);
    }
    return favorite;
  }

  public static FavoriteDto reverseTransform(Favorite favorite){
    FavoriteDto favoriteDto = null;
    if (favorite != null){
      favoriteDto = new FavoriteDto();
      favoriteDto.index = favorite.getIndex();
      favoriteDto.isDialImmediatelyEnabled = favorite.isDialImmediatelyEnabled();
      favoriteDto.isDirectCallEnabled = favorite.isDirectCallEnabled();
      favoriteDto.label = favorite.getLabel();
      favoriteDto.number = favorite.getNumber();
      if (favorite.getContactSource() == ContactSource.SWYX) {
        FavoriteEmployeeDto employeeDto = new FavoriteEmployeeDto();
        employeeDto.employeeId = Integer.valueOf(favorite.getEmployeeId());
        employeeDto.siteId = favorite.getSiteId();
        favoriteDto.employeeDto = employeeDto;
      }
      favoriteDto.favoriteId = favorite.getFavoriteId();
    }

    return favoriteDto;
  }
}
