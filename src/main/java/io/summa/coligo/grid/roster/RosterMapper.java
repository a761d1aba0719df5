/*
 * Turns roster JSON into model objects and applies group, user and member diffs to a roster in
 * place. fromJson builds a new RosterDefault from a Jackson tree. The three perform methods find
 * groups and users by id with linear scans and change them directly. Each touched object is
 * collected once into a DiffResult. A diff entry that names a group or user not in the roster is
 * skipped. All behaviour sits in the single constant MAP, with shared private static helpers on
 * the enum.
 */
package io.summa.coligo.grid.roster;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperationData;
import io.summa.coligo.grid.mapper.JsonMapper;
import io.summa.coligo.grid.roster.clients.Roster;
import io.summa.coligo.grid.roster.clients.RosterDefault;
import io.summa.coligo.grid.roster.diff.DiffResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the roster from the Roster channel: the full roster (roster_full) and the group, user and
 * member diffs. A diff builds the new groups/users (ADDED) and the removed ones (REMOVED), which
 * the manager stores; field changes and memberships are applied to the given roster (UPDATED).
 * <p>roster_full: {"groups":[{group_id,name,order,owner_id,type}],
 * "users":[{user_id,displayname,extension,job_title,presence_code,presence_message,avatar,identity,
 * "groups":[group_id...]}]}. Diff paths: [group_id] / [group_id, field], [user_id] /
 * [user_id, field], members [group_id, user_id].
 */
public enum RosterMapper implements JsonMapper<Roster> {
	/**
	 * The only constant; callers reach everything through RosterMapper.MAP.
	 */
	MAP {
		// Names the top-level groups array and also each user's membership array, which fromJson
		// reads as group ids instead of as a field.
		private static final String GROUPS = "groups";
		private static final String USERS = "users";

		@Override
		public Roster fromJson( final JsonNode json ) throws IllegalStateException, IllegalArgumentException {
			// A null tree is rejected. A missing groups or users key only yields nothing, because
			// elements() returns an empty list for null.
			if (json == null) {
				throw new IllegalArgumentException( "No roster payload." );
			}
			final RosterDefault roster = new RosterDefault();
			final List<RosterGroup> groups = new ArrayList<>();
			// Each scalar non-null field is copied as text under its JSON key, so unknown keys
			// reach setValue too; nested values and JSON nulls are dropped. For example,
			// {"group_id":"g1","order":2,"x":null} sets group_id to "g1" and order to "2" and
			// ignores x.
			for ( JsonNode groupNode : elements( json.get( GROUPS ) ) ) {
				final RosterGroup group = new RosterGroup();
				final Iterator<Map.Entry<String, JsonNode>> fields = groupNode.fields();
				while (fields.hasNext()) {
					final Map.Entry<String, JsonNode> field = fields.next();
					if (field.getValue().isValueNode() && !field.getValue().isNull()) {
						group.setValue( field.getKey(), field.getValue().asText() );
					}
				}
				groups.add( group );
			}
			final List<RosterUser> users = new ArrayList<>();
			for ( JsonNode userNode : elements( json.get( USERS ) ) ) {
				final RosterUser user = new RosterUser();
				final Iterator<Map.Entry<String, JsonNode>> fields = userNode.fields();
				while (fields.hasNext()) {
					final Map.Entry<String, JsonNode> field = fields.next();
					// The groups array becomes memberships, each element turned into text; other
					// non-scalar fields are dropped.
					if (GROUPS.equals( field.getKey() )) {
						for ( JsonNode groupId : elements( field.getValue() ) ) {
							user.addGroup( groupId.asText() );
						}
					} else if (field.getValue().isValueNode() && !field.getValue().isNull()) {
						user.setFieldValue( field.getKey(), field.getValue().asText() );
					}
				}
				users.add( user );
			}
			roster.addGroups( groups );
			roster.addUsers( users );
			return roster;
		}

		@Override
		public JsonNode toJson( final Roster source ) throws IllegalStateException, IllegalArgumentException {
			// Mapping only goes from JSON to a roster; every call to toJson throws.
			throw new IllegalStateException( "Json serialization not supported for this type of data." );
		}

		@Override
		public DiffResult<RosterGroup> performGroupDiffOperation( final DiffRosterGroupOperation op, final Roster roster ) {
			// ADDED holds new groups that are not put into the roster here. UPDATED holds existing
			// groups changed in place. REMOVED holds existing groups that this method leaves
			// inside the roster.
			final List<RosterGroup> added = new ArrayList<>();
			final List<RosterGroup> updated = new ArrayList<>();
			final List<RosterGroup> removed = new ArrayList<>();
			if (op.getAdded() != null) {
				for ( DiffOperationData<DiffAddOperationValue> data : op.getAdded() ) {
					final List<String> path = data.getPath();
					final DiffAddOperationValue value = data.getValue();
					// Malformed entries are skipped one by one instead of failing the whole diff.
					if (path == null || path.isEmpty() || value == null) {
						continue;
					}
					// A parsed add-object means a whole new group. Otherwise a path of at least
					// two elements with a field value sets one field. A one-element path carrying
					// only a field value matches neither branch and is ignored.
					if (value.getObjectAdded() instanceof RosterGroupDiffOperationAddValue) {
						final RosterGroupDiffOperationAddValue addValue = (RosterGroupDiffOperationAddValue) value.getObjectAdded();
						final RosterGroup group = new RosterGroup();
						// The id falls back to the head of the path: path [g7] with an object
						// lacking group_id yields a group with id g7. Null object fields are left
						// unset.
						putValue( group, RosterGroup.ID, TextUtils.isEmpty( addValue.getGroupId() ) ? path.get( 0 ) : addValue.getGroupId() );
						putValue( group, RosterGroup.NAME, addValue.getName() );
						putValue( group, RosterGroup.ORDER, addValue.getOrder() );
						putValue( group, RosterGroup.OWNER_ID, addValue.getOwnerId() );
						putValue( group, RosterGroup.TYPE, addValue.getType() );
						added.add( group );
					} else if (path.size() > 1 && value.getFieldAdded() != null) {
						final RosterGroup group = findGroup( roster, path.get( 0 ) );
						if (group != null) {
							// The last path element names the field and any middle elements are
							// ignored, so [g1, name] sets name on group g1.
							group.setValue( path.get( path.size() - 1 ), value.getFieldAdded() );
							addOnce( updated, group );
						}
					}
				}
			}
			if (op.getUpdated() != null) {
				for ( DiffOperationData<String> data : op.getUpdated() ) {
					final List<String> path = data.getPath();
					// An update needs a group and a field; a bare [group_id] has nothing to set.
					if (path == null || path.size() < 2) {
						continue;
					}
					final RosterGroup group = findGroup( roster, path.get( 0 ) );
					if (group != null) {
						group.setValue( path.get( path.size() - 1 ), data.getValue() );
						addOnce( updated, group );
					}
				}
			}
			if (op.getRemoved() != null) {
				for ( List<String> path : op.getRemoved() ) {
					if (path == null || path.isEmpty()) {
						continue;
					}
					final RosterGroup group = findGroup( roster, path.get( 0 ) );
					if (group == null) {
						continue;
					}
					// A one-element path removes the whole group. A longer path only clears the
					// named field and counts the group as updated.
					if (path.size() == 1) {
						removed.add( group );
					} else {
						group.clearValue( path.get( path.size() - 1 ) );
						addOnce( updated, group );
					}
				}
			}
			return result( added, updated, removed );
		}

		@Override
		public DiffResult<RosterUser> performUserDiffOperation( final DiffRosterUserOperation op, final Roster roster ) {
			// Runs the same three passes as the group diff, applied to users.
			final List<RosterUser> added = new ArrayList<>();
			final List<RosterUser> updated = new ArrayList<>();
			final List<RosterUser> removed = new ArrayList<>();
			if (op.getAdded() != null) {
				for ( DiffOperationData<DiffAddOperationValue> data : op.getAdded() ) {
					final List<String> path = data.getPath();
					final DiffAddOperationValue value = data.getValue();
					if (path == null || path.isEmpty() || value == null) {
						continue;
					}
					if (value.getObjectAdded() instanceof RosterUserDiffOperationAddValue) {
						final RosterUserDiffOperationAddValue addValue = (RosterUserDiffOperationAddValue) value.getObjectAdded();
						final RosterUser user = new RosterUser();
						// Only these seven fields are copied, and the new user starts with no
						// group memberships.
						putField( user, RosterUser.ID, TextUtils.isEmpty( addValue.getUserId() ) ? path.get( 0 ) : addValue.getUserId() );
						putField( user, RosterUser.AVATAR, addValue.getAvatar() );
						putField( user, RosterUser.DISPLAY_NAME, addValue.getDisplayname() );
						putField( user, RosterUser.EXTENSION, addValue.getExtension() );
						putField( user, RosterUser.JOB_TITLE, addValue.getJobTitle() );
						putField( user, RosterUser.PRESENCE_CODE, addValue.getPresenceCode() );
						putField( user, RosterUser.PRESENCE_MESSAGE, addValue.getPresenceMessage() );
						added.add( user );
					} else if (path.size() > 1 && value.getFieldAdded() != null) {
						final RosterUser user = findUser( roster, path.get( 0 ) );
						if (user != null) {
							// For example, path [u1, presence_code] with value "busy" sets u1's
							// presence_code to "busy" in place.
							user.setFieldValue( path.get( path.size() - 1 ), value.getFieldAdded() );
							addOnce( updated, user );
						}
					}
				}
			}
			if (op.getUpdated() != null) {
				for ( DiffOperationData<String> data : op.getUpdated() ) {
					final List<String> path = data.getPath();
					if (path == null || path.size() < 2) {
						continue;
					}
					final RosterUser user = findUser( roster, path.get( 0 ) );
					if (user != null) {
						user.setFieldValue( path.get( path.size() - 1 ), data.getValue() );
						addOnce( updated, user );
					}
				}
			}
			if (op.getRemoved() != null) {
				for ( List<String> path : op.getRemoved() ) {
					if (path == null || path.isEmpty()) {
						continue;
					}
					final RosterUser user = findUser( roster, path.get( 0 ) );
					if (user == null) {
						continue;
					}
					// As with groups: a bare user id removes the user, and a longer path clears
					// one field.
					if (path.size() == 1) {
						removed.add( user );
					} else {
						user.clearFieldValue( path.get( path.size() - 1 ) );
						addOnce( updated, user );
					}
				}
			}
			return result( added, updated, removed );
		}

		@Override
		public DiffResult<RosterUser> performMemberDiffOperation( final DiffRosterMemberOperation op, final Roster roster ) {
			// Member diffs only change memberships, so only UPDATED can be filled; the empty lists
			// passed to result() are left out of the map.
			final List<RosterUser> updated = new ArrayList<>();
			if (op.getAdded() != null) {
				for ( DiffOperationData<RosterMemberDiffOperationValue> data : op.getAdded() ) {
					final List<String> path = data.getPath();
					final RosterMemberDiffOperationValue value = data.getValue();
					// Each id is taken from the value when present, otherwise from path [group_id,
					// user_id], and each is chosen separately. For example, a null value with path
					// [g1, u2] adds g1 to u2's groups.
					final String groupId = value != null && value.groupId != null ? value.groupId
							: (path != null && path.size() > 0 ? path.get( 0 ) : null);
					final String userId = value != null && value.userId != null ? value.userId
							: (path != null && path.size() > 1 ? path.get( 1 ) : null);
					final RosterUser user = findUser( roster, userId );
					if (user != null && groupId != null) {
						// The contains check stops a repeated addition from duplicating the
						// membership; the user still counts as updated.
						if (!user.getGroups().contains( groupId )) {
							user.addGroup( groupId );
						}
						addOnce( updated, user );
					}
				}
			}
			if (op.getRemoved() != null) {
				for ( List<String> path : op.getRemoved() ) {
					// Removals read only the path and need both ids: [g1, u2] takes g1 off user
					// u2, who is found by the second element.
					if (path == null || path.size() < 2) {
						continue;
					}
					final RosterUser user = findUser( roster, path.get( 1 ) );
					if (user != null) {
						user.removeGroup( path.get( 0 ) );
						addOnce( updated, user );
					}
				}
			}
			return result( new ArrayList<RosterUser>(), updated, new ArrayList<RosterUser>() );
		}
	};

	/**
	 * Abstract on the enum, so every constant must supply all three diff handlers.
	 */
	public abstract DiffResult<RosterGroup> performGroupDiffOperation( DiffRosterGroupOperation op, Roster roster );

	public abstract DiffResult<RosterUser> performUserDiffOperation( DiffRosterUserOperation op, Roster roster );

	public abstract DiffResult<RosterUser> performMemberDiffOperation( DiffRosterMemberOperation op, Roster roster );

	/**
	 * Turns a node into a list so callers never check its shape. Arrays give their items in order,
	 * and objects give their values in field order with the keys dropped. Null or scalar nodes
	 * give an empty list.
	 */
	private static Iterable<JsonNode> elements( final JsonNode node ) {
		final List<JsonNode> list = new ArrayList<>();
		if (node != null) {
			if (node.isArray()) {
				for ( JsonNode item : node ) {
					list.add( item );
				}
			} else if (node.isObject()) {
				final Iterator<JsonNode> values = node.elements();
				while (values.hasNext()) {
					list.add( values.next() );
				}
			}
		}
		return list;
	}

	/**
	 * Skipping null leaves a field unset instead of storing null; putField does the same for
	 * users.
	 */
	private static void putValue( final RosterGroup group, final String key, final String value ) {
		if (value != null) {
			group.setValue( key, value );
		}
	}

	private static void putField( final RosterUser user, final String key, final String value ) {
		if (value != null) {
			user.setFieldValue( key, value );
		}
	}

	/**
	 * Uses List.contains, so duplicate checks follow the model's equals and take linear time per
	 * call.
	 */
	private static <T> void addOnce( final List<T> list, final T item ) {
		if (!list.contains( item )) {
			list.add( item );
		}
	}

	/**
	 * Compares the ID field in order, and the first match wins if ids repeat. A null roster or id
	 * gives null, which every caller treats as skip.
	 */
	private static RosterGroup findGroup( final Roster roster, final String groupId ) {
		if (roster == null || groupId == null) {
			return null;
		}
		for ( RosterGroup group : roster.getGroups() ) {
			if (groupId.equals( group.getFieldValue( RosterGroup.ID ) )) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Same scan as findGroup, over users and their ID field.
	 */
	private static RosterUser findUser( final Roster roster, final String userId ) {
		if (roster == null || userId == null) {
			return null;
		}
		for ( RosterUser user : roster.getUsers() ) {
			if (userId.equals( user.getFieldValue( RosterUser.ID ) )) {
				return user;
			}
		}
		return null;
	}

	/** Types with nothing affected are left out of the map; success when anything was affected or the diff was empty. */
	private static <T extends io.summa.coligo.grid.database.PersistableModel> DiffResult<T> result(
			final List<T> added, final List<T> updated, final List<T> removed ) {
		// LinkedHashMap keeps the types in the order ADDED, UPDATED, REMOVED for anyone who
		// iterates the map.
		final Map<DiffResult.DIFF_TYPE, Collection<T>> affected = new LinkedHashMap<>();
		if (!added.isEmpty()) {
			affected.put( DiffResult.DIFF_TYPE.ADDED, added );
		}
		if (!updated.isEmpty()) {
			affected.put( DiffResult.DIFF_TYPE.UPDATED, updated );
		}
		if (!removed.isEmpty()) {
			affected.put( DiffResult.DIFF_TYPE.REMOVED, removed );
		}
		return new DiffResult<>( affected );
	}
}
