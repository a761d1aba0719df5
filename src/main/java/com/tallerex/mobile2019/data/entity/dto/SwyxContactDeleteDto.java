/*
 * Marks a Swyx contact as deleted, reusing all SwyxContactDto fields unchanged.
 */
package com.tallerex.mobile2019.data.entity.dto;

public class SwyxContactDeleteDto extends SwyxContactDto implements DeletedContactDto {
}
