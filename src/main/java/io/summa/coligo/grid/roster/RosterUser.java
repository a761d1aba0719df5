/*
 * Models a roster user as a map of string fields plus a list of group IDs, both written to and
 * read back from the GridEntityDTO built by the parent class. A separate map of temporary values
 * stays out of the DTO; RosterProvider keeps the last known presence and the presence change
 * marker there. Presence is read from the presence code field. Equality and hashing look only at
 * the user ID field.
 */
package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RosterUser extends PersistableModel {

	public static final String AVATAR = "avatar";

	public static final String DISPLAY_NAME = "displayname";

	public static final String EXTENSION = "extension";

	public static final String ID = "user_id";

	public static final String IDENTITY = "identity";

	public static final String IS_USER_ADDED_TO_CHAT = "is_new";

	public static final String JOB_TITLE = "job_title";

	public static final String PRESENCE_CHANGE = "presence_change";

	public static final String PRESENCE_CODE = "presence_code";

	public static final String PRESENCE_MESSAGE = "presence_message";

	public static final String ROSTER_USER_DB_NAME = "roster_user_db";

	public static final String ROSTER_USER_FIELDS = "roster_user_fields";

	public static final String ROSTER_USER_GROUPS = "roster_user_groups";

	private Map<String, String> fields = new HashMap<>();

	/**
	 * Neither written by instantiate nor read by populateWithData, so these values exist only on
	 * this object.
	 */
	private Map<String, String> tmpFields = new HashMap<>();

	/**
	 * Group IDs in insertion order; addGroup keeps them unique, but populateWithData installs
	 * whatever list the DTO holds.
	 */
	private List<String> groups = new LinkedList<>();

	public void addGroup( final String groupId ) {
		// The contains check makes adding a present ID a no-op; on a LinkedList it walks the whole
		// list.
		if( !this.groups.contains( groupId ) ) {
			this.groups.add( groupId );
		}
	}

	public void clearFieldValue( final String key ) {
		this.fields.remove( key );
	}

	public void clearGroups() {
		this.groups.clear();
	}

	public void clearTmpFieldValue( final String key ) {
		this.tmpFields.remove( key );
	}

	@Override
	public boolean equals( final Object o ) {
		// This class is not final, so getClass stops a subclass instance from equaling a base
		// instance; two users with no ID are equal.
		if ( o != null && this.getClass() == o.getClass() ) {
			final RosterUser rosterUser = (RosterUser)o;
			return Objects.equals( rosterUser.getFieldValue( RosterUser.ID ), this.getFieldValue( RosterUser.ID ) );
		}
		return false;
	}

	public String getFieldValue( final String key ) {
		return this.fields.get( key );
	}

	public Map<String, String> getFields() {
		return this.fields;
	}

	public List<String> getGroups() {
		return this.groups;
	}

	@Override
	public String getIdentifier() {
		return RosterUser.ROSTER_USER_DB_NAME;
	}

	public String getPresence() {
		return this.getFieldValue( RosterUser.PRESENCE_CODE );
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
		return Objects.hashCode( this.getFieldValue( RosterUser.ID ) );
	}

	@Override
	public GridEntityDTO instantiate() {
		final GridEntityDTO gridEntityDTO = super.instantiate();
		gridEntityDTO.putDataStringMap( RosterUser.ROSTER_USER_FIELDS, this.fields );
		gridEntityDTO.putDataStringList( RosterUser.ROSTER_USER_GROUPS, this.groups );
		return gridEntityDTO;
	}

	public boolean isOnline() {
		// Exact and case-sensitive, so "Online" gives false here even though the provider counts
		// it as online for group membership.
		return "online".equals( this.getFieldValue( RosterUser.PRESENCE_CODE ) );
	}

	public void removeGroup( final String groupId ) {
		// Removes only the first matching ID; an ID not in the list changes nothing.
		this.groups.remove( groupId );
	}

	public void setFieldValue( final String key, final String value ) {
		this.fields.put( key, value );
	}

	public void setTmpFieldValue( final String key, final String value ) {
		this.tmpFields.put( key, value );
	}

	@Override
	public String toString() {
		return "RosterUser{" + "fields=" + this.fields + ", groups=" + this.groups + '}';
	}

	public void setFieldValue( final MapperPair mapperPair ) {
		this.fields.put( mapperPair.getKey(), mapperPair.getValue() );
	}

	@Override
	public RosterUser populateWithData( final GridEntityDTO gridEntityDTO ) {
		super.populateWithData( gridEntityDTO );
		// The field map and the group list are both replaced by the DTO's, not merged, while the
		// temporary map keeps its values.
		this.fields = gridEntityDTO.getDataStringMap( RosterUser.ROSTER_USER_FIELDS );
		this.groups = gridEntityDTO.getDataStringList( RosterUser.ROSTER_USER_GROUPS );
		return this;
	}
}
