package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A group_diff of the roster: added groups (objects or single fields), updated fields, removed groups.
 */
public class DiffRosterGroupOperation extends DiffOperation<DiffAddOperationValue, String, List<String>> {
}
