package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A contact_diff of the phonebook: added contacts, updated fields, removed contacts.
 */
public class DiffPhonebookContactOperation extends DiffOperation<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>, String, List<String>> {
}
