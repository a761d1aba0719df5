package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A user_diff of the roster: added users (objects or single fields), updated fields (e.g. presence), removed users.
 */
public class DiffRosterUserOperation extends DiffOperation<DiffAddOperationValue, String, List<String>> {
}
