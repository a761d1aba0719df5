/*
 * Builds one-field Jackson JSON objects for settings updates, one for the job title and one for
 * the presence-hide flag, each from a fresh ObjectMapper.
 */
package io.summa.coligo.grid.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class SettingsPresenceMapper {
    private static final String tag = "SettingsPresenceMapper";

    public static final String PRESENCE_HIDE = "presence_hide";
    public static final String JOB_TITLE = "job_title";

    public static JsonNode mapJobTitle(String jobTitle) {
        ObjectMapper mapper = new ObjectMapper();

        /*
        {
            "job_title": "Developer"
        }
         */


        ObjectNode rootNode = mapper.createObjectNode();

        // A null title is stored as a JSON null, not left out.
        rootNode.put(JOB_TITLE, jobTitle);

        return rootNode;
    }


    public static JsonNode mapPresenceState(String value) {
        ObjectMapper mapper = new ObjectMapper();

        /*
        {
            "presence_hide": "0"
        }
         */

        ObjectNode rootNode = mapper.createObjectNode();

        // The value stays a string, as in the "0" example above, not a number or boolean.
        rootNode.put(PRESENCE_HIDE, value);

        return rootNode;
    }

}
