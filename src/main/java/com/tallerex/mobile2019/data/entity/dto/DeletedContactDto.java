/*
 * Marks a contact as deleted by its type alone and adds no methods to ContactDto.
 */
package com.tallerex.mobile2019.data.entity.dto;

public interface DeletedContactDto extends ContactDto {

}
