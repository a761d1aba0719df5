/*
 * Groups one contact row with its number and ringtone rows for loading. ContactMapper.toContact
 * treats null lists as empty and a null contact as no result.
 */
package com.tallerex.mobile2019.data.db.relation;

import com.tallerex.mobile2019.data.db.entity.ContactDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactNumberDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactRingtoneEntity;

import java.util.List;

/**
 * For get full contact data from db
 */
public class ContactWithRelations {

    public ContactDbEntity contact;

    public List<ContactNumberDbEntity> numbers;

    public List<ContactRingtoneEntity> ringtones;

}
