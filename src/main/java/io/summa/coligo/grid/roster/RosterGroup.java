/*
 * Models a roster group as a map of string keys to string values, saved through the GridEntityDTO
 * that the parent class builds. Keys such as the group ID, name, order, owner and type are written
 * with setValue and read with getFieldValue. A second map of temporary values is never written to
 * the DTO. Equality and hashing look only at the group ID field, so two groups with the same ID
 * but different other fields still count as equal.
 */
package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class RosterGroup extends PersistableModel {

	public static final String ROSTER_GROUP_FIELDS = "roster_group_fields";

	public static final String ROSTER_GROUP_DB_NAME = "roster_group_db";

	public static final String ID = "group_id";

	public static final String NAME = "name";

	public static final String ORDER = "order";

	public static final String OWNER_ID = "owner_id";

	public static final String TYPE = "type";

	private Map<String, String> fields = new HashMap<>();

	/**
	 * Kept apart from fields because instantiate stores only fields, so entries here never reach
	 * the DTO and populateWithData leaves them untouched.
	 */
	private final Map<String, String> tmpFields = new HashMap<>();

	public void clearTmpValue( final String key ) {
		this.tmpFields.remove( key );
	}

	public void clearValue( final String key ) {
		this.fields.remove( key );
	}

	@Override
	public boolean equals( final Object o ) {
		// Two groups that both lack an ID are equal, since Objects.equals treats two nulls as
		// equal.
		if ( o != null && o.getClass() == RosterGroup.class ) {
			final RosterGroup rosterGroup = (RosterGroup)o;
			return Objects.equals( rosterGroup.getFieldValue( RosterGroup.ID ), this.getFieldValue( RosterGroup.ID ) );
		}
		return false;
	}

	public String getFieldValue( final String key ) {
		return this.fields.get( key );
	}

	public Map<String, String> getFields() {
		return this.fields;
	}

	@Override
	public String getIdentifier() {
		return RosterGroup.ROSTER_GROUP_DB_NAME;
	}

	public String getTmpFieldValue( final String key ) {
		return this.tmpFields.get( key );
	}

	public Map<String, String> getTmpFields() {
		return this.tmpFields;
	}

	@Override
	public int hashCode() {
		// Hashes the ID as equals compares it, so a missing or non-UUID ID is accepted.
		return Objects.hashCode( this.getFieldValue( ID ) );
	}

	@Override
	public GridEntityDTO instantiate() {
		final GridEntityDTO gridEntityDTO = super.instantiate();
		gridEntityDTO.putDataStringMap( ROSTER_GROUP_FIELDS, this.fields );
		return gridEntityDTO;
	}

	public void setTmpValue( final String key, final String value ) {
		this.tmpFields.put( key, value );
	}

	public void setValue( final String key, final String value ) {
		this.fields.put( key, value );
	}

	@Override
	public String toString() {
		return "RosterGroup{" + "fields=" + this.fields + '}';
	}

	public void setValue( final MapperPair mapperPair ) {
		this.fields.put( mapperPair.getKey(), mapperPair.getValue() );
	}

	@Override
	public RosterGroup populateWithData( final GridEntityDTO gridEntityDTO ) {
		super.populateWithData( gridEntityDTO );
		// Replaces the whole map with the DTO's map instead of merging, so values set before this
		// call are dropped.
		this.fields = gridEntityDTO.getDataStringMap( ROSTER_GROUP_FIELDS );
		return this;
	}
}
