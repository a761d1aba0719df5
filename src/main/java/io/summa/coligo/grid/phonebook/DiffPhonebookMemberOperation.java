package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;
import java.util.Map;

/**
 * A member_diff of the phonebook: contacts added to ({"group_id","contact_id"}) or removed from ([group_id, contact_id]) groups.
 */
public class DiffPhonebookMemberOperation extends DiffOperation<Map<String, String>, String, List<String>> {
}
