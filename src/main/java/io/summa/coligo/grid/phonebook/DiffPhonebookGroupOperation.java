package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A group_diff of the phonebook: added groups (objects or single fields), updated fields, removed groups.
 */
public class DiffPhonebookGroupOperation extends DiffOperation<DiffAddOperationValue, String, List<String>> {
}
