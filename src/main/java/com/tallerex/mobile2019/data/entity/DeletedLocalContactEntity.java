package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.data.entity.dto.DeletedContactDto;

/**
 * This type represents deleted local contact
 */
public class DeletedLocalContactEntity extends LocalContactEntity implements DeletedContactDto {

}
