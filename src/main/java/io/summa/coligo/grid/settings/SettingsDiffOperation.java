package io.summa.coligo.grid.settings;

import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A settings_diff: settings added or updated ({"path":[key],"value"}) and removed ([key]).
 */
public class SettingsDiffOperation extends DiffOperation<String, String, List<String>> {
}
