/*
 * Turns Phonebook channel JSON into phonebook objects through its single constant, MAP. fromJson
 * builds a new PhonebookDefault from a full phonebook, and toJson always throws. The three perform
 * methods take an already parsed diff and the phonebook currently held. Objects added whole are
 * built fresh and returned as ADDED. Field and membership changes are written into the matching
 * objects of that phonebook and returned as UPDATED. Whole removals are only listed as REMOVED,
 * and the phonebook keeps them. Lookups go by id through findContact and findGroup, and result
 * keeps only the non-empty lists.
 */
package io.summa.coligo.grid.phonebook;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperationData;
import io.summa.coligo.grid.mapper.JsonMapper;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefault;
import io.summa.coligo.grid.roster.diff.DiffResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phonebook from the Phonebook channel: the full phonebook (phonebook_full) and the
 * contact, group and member diffs. A diff builds the new contacts/groups (ADDED) and the removed
 * ones (REMOVED), which the manager stores; field changes and memberships are applied to the given
 * phonebook (UPDATED).
 * <p>phonebook_full: {"groups":[{group_id,user_id,order,type,name}],
 * "contacts":[{contact_id,user_id,main_group_id,extension,job_title,avatar,
 * "data":{firstName,lastName,companyName,phoneNumber,numbers:[{number}...]},"groups":[group_id...]}]}.
 * Diff paths: [contact_id] / [contact_id, field...], [group_id] / [group_id, field],
 * members [group_id, contact_id].
 */
public enum PhonebookMapper implements JsonMapper<Phonebook> {
    MAP {
        @Override
        public Phonebook fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            // Only a missing payload is rejected; a payload without groups or contacts gives an
            // empty phonebook.
            if (json == null) {
                throw new IllegalArgumentException("No phonebook payload.");
            }
            PhonebookDefault phonebook = new PhonebookDefault();
            List<PhonebookGroup> groups = new ArrayList<>();
            for (JsonNode groupNode : elements(json.get(GROUPS))) {
                PhonebookGroup group = new PhonebookGroup();
                Iterator<Map.Entry<String, JsonNode>> fields = groupNode.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    // Only scalar, non-null values are copied, as text: a numeric order 3 becomes
                    // "3", and nested objects, arrays and nulls are dropped.
                    if (field.getValue().isValueNode() && !field.getValue().isNull()) {
                        group.setValue(field.getKey(), field.getValue().asText());
                    }
                }
                groups.add(group);
            }
            List<PhonebookContact> contacts = new ArrayList<>();
            for (JsonNode contactNode : elements(json.get(CONTACTS))) {
                PhonebookContact contact = new PhonebookContact();
                Iterator<Map.Entry<String, JsonNode>> fields = contactNode.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    // A contact's "groups" array becomes its memberships rather than a field.
                    if (GROUPS.equals(field.getKey())) {
                        for (JsonNode groupId : elements(field.getValue())) {
                            contact.addGroup(groupId.asText());
                        }
                    } else if (PhonebookContact.DATA.equals(field.getKey()) && field.getValue().isObject()) {
                        Iterator<Map.Entry<String, JsonNode>> data = field.getValue().fields();
                        while (data.hasNext()) {
                            Map.Entry<String, JsonNode> datum = data.next();
                            contact.addData(datum.getKey(), datum.getValue().isValueNode()
                                    ? datum.getValue().asText() : datum.getValue().toString());
                        }
                    } else if (field.getValue().isValueNode() && !field.getValue().isNull()) {
                        contact.setFieldValue(field.getKey(), field.getValue().asText());
                    }
                }
                contacts.add(contact);
            }
            phonebook.addGroups(groups);
            phonebook.addContacts(contacts);
            return phonebook;
        }

        @Override
        public JsonNode toJson(Phonebook source) throws IllegalStateException, IllegalArgumentException {
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        @Override
        public DiffResult<PhonebookContact> performPhonebookContactOperation(DiffPhonebookContactOperation op, Phonebook phonebook) {
            List<PhonebookContact> added = new ArrayList<>();
            List<PhonebookContact> updated = new ArrayList<>();
            List<PhonebookContact> removed = new ArrayList<>();
            // Added entries are handled first, then updates, then removals, all against the same
            // phonebook, so a field that one diff both adds and removes ends up cleared.
            if (op.getAdded() != null) {
                for (DiffOperationData<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>> data : op.getAdded()) {
                    List<String> path = data.getPath();
                    DiffAddOperationValue<PhonebookContactDiffOperationAddValue> value = data.getValue();
                    // Entries without a path or a value are skipped.
                    if (path == null || path.isEmpty() || value == null) {
                        continue;
                    }
                    PhonebookContactDiffOperationAddValue addValue = value.getObjectAdded();
                    if (addValue != null) {
                        PhonebookContact contact = new PhonebookContact();
                        // The id comes from the added object, or from path[0] when that is empty:
                        // path ["42"] with no contact_id gives id "42".
                        putField(contact, PhonebookContact.ID, TextUtils.isEmpty(addValue.getContactId()) ? path.get(0) : addValue.getContactId());
                        putField(contact, PhonebookContact.USER_ID, addValue.getUserId());
                        putField(contact, PhonebookContact.MAIN_GROUP_ID, addValue.getGroupId());
                        // The group id is both the main group and the first membership.
                        if (addValue.getGroupId() != null) {
                            contact.addGroup(addValue.getGroupId());
                        }
                        PhonebookContactDataDiffOperationAddValue contactData = addValue.getData();
                        if (contactData != null) {
                            putData(contact, PhonebookContact.DATA_FIRST_NAME, contactData.getFirstName());
                            putData(contact, PhonebookContact.DATA_LAST_NAME, contactData.getLastName());
                            putData(contact, PhonebookContact.DATA_COMPANY_NAME, contactData.getCompanyName());
                            putData(contact, PhonebookContact.DATA_PHONE_NUMBER, contactData.getPhoneNumber());
                            putData(contact, PhonebookContact.DATA_NUMBERS, contactData.getNumbers());
                        }
                        // Not inserted into the phonebook; the caller stores ADDED contacts.
                        added.add(contact);
                    } else if (path.size() > 1 && value.getFieldAdded() != null) {
                        PhonebookContact contact = findContact(phonebook, path.get(0));
                        if (contact != null) {
                            // fieldKey keeps the whole tail of the path, so
                            // ["42","data","firstName"] sets "data.firstName".
                            contact.setFieldValue(fieldKey(path), value.getFieldAdded());
                            // A contact touched by several entries is listed once, compared by
                            // equals.
                            addOnce(updated, contact);
                        }
                    }
                }
            }
            if (op.getUpdated() != null) {
                for (DiffOperationData<String> data : op.getUpdated()) {
                    List<String> path = data.getPath();
                    // A one-element path names no field, so it is skipped.
                    if (path == null || path.size() < 2) {
                        continue;
                    }
                    PhonebookContact contact = findContact(phonebook, path.get(0));
                    if (contact != null) {
                        contact.setFieldValue(fieldKey(path), data.getValue());
                        addOnce(updated, contact);
                    }
                }
            }
            if (op.getRemoved() != null) {
                for (List<String> path : op.getRemoved()) {
                    if (path == null || path.isEmpty()) {
                        continue;
                    }
                    PhonebookContact contact = findContact(phonebook, path.get(0));
                    // Removals of contacts absent from the phonebook are dropped, so they never
                    // appear in REMOVED.
                    if (contact == null) {
                        continue;
                    }
                    // ["42"] removes the contact, which is only listed; ["42","extension"] clears
                    // that field and counts as an update.
                    if (path.size() == 1) {
                        removed.add(contact);
                    } else {
                        contact.clearFieldValue(fieldKey(path));
                        addOnce(updated, contact);
                    }
                }
            }
            return result(added, updated, removed);
        }

        @Override
        public DiffResult<PhonebookGroup> performPhonebookGroupOperation(DiffPhonebookGroupOperation op, Phonebook phonebook) {
            List<PhonebookGroup> added = new ArrayList<>();
            List<PhonebookGroup> updated = new ArrayList<>();
            List<PhonebookGroup> removed = new ArrayList<>();
            if (op.getAdded() != null) {
                for (DiffOperationData<DiffAddOperationValue> data : op.getAdded()) {
                    List<String> path = data.getPath();
                    DiffAddOperationValue value = data.getValue();
                    if (path == null || path.isEmpty() || value == null) {
                        continue;
                    }
                    // Because the value type is raw, objectAdded may hold anything. Only a group
                    // value builds a group; any other value falls through to the field branch.
                    if (value.getObjectAdded() instanceof PhonebookGroupDiffOperationAddValue) {
                        PhonebookGroupDiffOperationAddValue addValue = (PhonebookGroupDiffOperationAddValue) value.getObjectAdded();
                        PhonebookGroup group = new PhonebookGroup();
                        putValue(group, PhonebookGroup.ID, TextUtils.isEmpty(addValue.getGroupId()) ? path.get(0) : addValue.getGroupId());
                        putValue(group, PhonebookGroup.USER_ID, addValue.getUserId());
                        putValue(group, PhonebookGroup.ORDER, addValue.getOrder());
                        putValue(group, PhonebookGroup.TYPE, addValue.getType());
                        putValue(group, PhonebookGroup.NAME, addValue.getName());
                        added.add(group);
                    } else if (path.size() > 1 && value.getFieldAdded() != null) {
                        PhonebookGroup group = findGroup(phonebook, path.get(0));
                        if (group != null) {
                            // Groups use only the last path element as the key, unlike contacts:
                            // ["7","name"] and ["7","x","name"] both set "name".
                            group.setValue(path.get(path.size() - 1), value.getFieldAdded());
                            addOnce(updated, group);
                        }
                    }
                }
            }
            if (op.getUpdated() != null) {
                for (DiffOperationData<String> data : op.getUpdated()) {
                    List<String> path = data.getPath();
                    if (path == null || path.size() < 2) {
                        continue;
                    }
                    PhonebookGroup group = findGroup(phonebook, path.get(0));
                    if (group != null) {
                        group.setValue(path.get(path.size() - 1), data.getValue());
                        addOnce(updated, group);
                    }
                }
            }
            if (op.getRemoved() != null) {
                for (List<String> path : op.getRemoved()) {
                    if (path == null || path.isEmpty()) {
                        continue;
                    }
                    PhonebookGroup group = findGroup(phonebook, path.get(0));
                    if (group == null) {
                        continue;
                    }
                    if (path.size() == 1) {
                        // As with contacts, the group stays in the phonebook, and REMOVED only
                        // lists it.
                        removed.add(group);
                    } else {
                        group.clearValue(path.get(path.size() - 1));
                        addOnce(updated, group);
                    }
                }
            }
            return result(added, updated, removed);
        }

        @Override
        public DiffResult<PhonebookContact> performPhonebookMemberOperation(DiffPhonebookMemberOperation op, Phonebook phonebook) {
            // Memberships change only existing contacts, so this result never has ADDED or
            // REMOVED.
            List<PhonebookContact> updated = new ArrayList<>();
            if (op.getAdded() != null) {
                for (DiffOperationData<Map<String, String>> data : op.getAdded()) {
                    List<String> path = data.getPath();
                    Map<String, String> value = data.getValue();
                    // The ids come from the value map under the PhonebookGroup.ID and
                    // PhonebookContact.ID keys, falling back to path[0] for the group and path[1]
                    // for the contact.
                    String groupId = value != null && value.get(PhonebookGroup.ID) != null ? value.get(PhonebookGroup.ID)
                            : (path != null && path.size() > 0 ? path.get(0) : null);
                    String contactId = value != null && value.get(PhonebookContact.ID) != null ? value.get(PhonebookContact.ID)
                            : (path != null && path.size() > 1 ? path.get(1) : null);
                    PhonebookContact contact = findContact(phonebook, contactId);
                    // Nothing happens when the contact is unknown or no group id is found.
                    if (contact != null && groupId != null) {
                        // A membership already held is not added twice, but the contact is still
                        // reported as updated.
                        if (!contact.getGroups().contains(groupId)) {
                            contact.addGroup(groupId);
                        }
                        addOnce(updated, contact);
                    }
                }
            }
            if (op.getRemoved() != null) {
                for (List<String> path : op.getRemoved()) {
                    // Removal paths are [group_id, contact_id]: the contact is path[1] and the
                    // group is path[0].
                    if (path == null || path.size() < 2) {
                        continue;
                    }
                    PhonebookContact contact = findContact(phonebook, path.get(1));
                    if (contact != null) {
                        contact.removeGroup(path.get(0));
                        addOnce(updated, contact);
                    }
                }
            }
            return result(new ArrayList<PhonebookContact>(), updated, new ArrayList<PhonebookContact>());
        }
    };

    /**
     * "groups" serves both as the top-level key and as the key of a contact's memberships.
     */
    private static final String GROUPS = "groups";
    private static final String CONTACTS = "contacts";

    /**
     * Declared abstract on the enum so callers reach MAP's implementations through the enum type.
     */
    public abstract DiffResult<PhonebookContact> performPhonebookContactOperation(DiffPhonebookContactOperation op, Phonebook phonebook);

    public abstract DiffResult<PhonebookGroup> performPhonebookGroupOperation(DiffPhonebookGroupOperation op, Phonebook phonebook);

    public abstract DiffResult<PhonebookContact> performPhonebookMemberOperation(DiffPhonebookMemberOperation op, Phonebook phonebook);

    /** A data field keeps its "data." prefix: path [id, "data", "firstName"] gives "data.firstName". */
    private static String fieldKey(List<String> path) {
        // Drops the id at path[0] and joins the rest with dots, so ["42","extension"] gives
        // "extension". Every caller passes at least two elements.
        return TextUtils.join(".", path.subList(1, path.size()));
    }

    /**
     * Null or scalar input gives an empty list. An object gives its values in order, with keys
     * ignored, so groups sent as an object keyed by id still read.
     */
    private static Iterable<JsonNode> elements(JsonNode node) {
        List<JsonNode> list = new ArrayList<>();
        if (node != null) {
            if (node.isArray()) {
                for (JsonNode item : node) {
                    list.add(item);
                }
            } else if (node.isObject()) {
                Iterator<JsonNode> values = node.elements();
                while (values.hasNext()) {
                    list.add(values.next());
                }
            }
        }
        return list;
    }

    /**
     * A null leaves the key unset on the new object instead of storing null; putData and putValue
     * follow the same rule.
     */
    private static void putField(PhonebookContact contact, String key, String value) {
        if (value != null) {
            contact.setFieldValue(key, value);
        }
    }

    private static void putData(PhonebookContact contact, String key, String value) {
        if (value != null) {
            contact.addData(key, value);
        }
    }

    private static void putValue(PhonebookGroup group, String key, String value) {
        if (value != null) {
            group.setValue(key, value);
        }
    }

    /**
     * A linear check by equals keeps each object in the list once.
     */
    private static <T> void addOnce(List<T> list, T item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /**
     * A linear scan comparing the ID field, where the first match wins. A null phonebook or a null
     * id gives null.
     */
    private static PhonebookContact findContact(Phonebook phonebook, String contactId) {
        if (phonebook == null || contactId == null) {
            return null;
        }
        for (PhonebookContact contact : phonebook.getContacts()) {
            if (contactId.equals(contact.getFieldValue(PhonebookContact.ID))) {
                return contact;
            }
        }
        return null;
    }

    /**
     * The same lookup for groups, by their ID value.
     */
    private static PhonebookGroup findGroup(Phonebook phonebook, String groupId) {
        if (phonebook == null || groupId == null) {
            return null;
        }
        for (PhonebookGroup group : phonebook.getGroups()) {
            if (groupId.equals(group.getValue(PhonebookGroup.ID))) {
                return group;
            }
        }
        return null;
    }

    private static <T extends PersistableModel> DiffResult<T> result(List<T> added, List<T> updated, List<T> removed) {
        // Insertion order is ADDED, UPDATED, REMOVED, and empty kinds are left out, so a diff that
        // changed nothing gives an empty map.
        Map<DiffResult.DIFF_TYPE, Collection<T>> affected = new LinkedHashMap<>();
        if (!added.isEmpty()) {
            affected.put(DiffResult.DIFF_TYPE.ADDED, added);
        }
        if (!updated.isEmpty()) {
            affected.put(DiffResult.DIFF_TYPE.UPDATED, updated);
        }
        if (!removed.isEmpty()) {
            affected.put(DiffResult.DIFF_TYPE.REMOVED, removed);
        }
        return new DiffResult<>(affected);
    }
}
