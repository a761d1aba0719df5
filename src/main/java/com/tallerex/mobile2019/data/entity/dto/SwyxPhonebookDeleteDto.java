/*
 * Marks a phonebook entry as deleted, adding nothing to SwyxPhonebookDto.
 */
package com.tallerex.mobile2019.data.entity.dto;

public class SwyxPhonebookDeleteDto extends SwyxPhonebookDto implements DeletedContactDto {
}
