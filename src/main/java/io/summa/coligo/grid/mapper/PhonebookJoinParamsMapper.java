/*
 * Serialises join parameters for the phonebook channel. Every CommonJoinParams writes refresh,
 * version and persist-cache, and a PhonebookJoinParams also gets a nested diff_index object with
 * its group, member and user diff versions. Reading is not supported, and fromJson throws.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.phonebook.PhonebookJoinParams;

/**
 * Join payload of the phonebook channel, with the diff versions the client has.
 */
public enum PhonebookJoinParamsMapper implements JsonMapper<CommonJoinParams> {
    MAP {
        @Override
        public CommonJoinParams fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        @Override
        public JsonNode toJson(CommonJoinParams source) throws IllegalStateException, IllegalArgumentException {
            // A new ObjectMapper is made on each call, and it also builds the nested diff index
            // node.
            ObjectMapper mapper = new ObjectMapper();
            ObjectNode result = mapper.createObjectNode();
            result.put(CommonJoinParams.REFRESH, source.getRefresh());
            result.put(EmptyJoinParams.VERSION, source.getVersion());
            result.put(CommonJoinParams.PERSIST_CACHE, source.getPersistCache());
            // Any other CommonJoinParams gets only the three top-level keys and no diff_index.
            if (source instanceof PhonebookJoinParams) {
                PhonebookJoinParams params = (PhonebookJoinParams) source;
                ObjectNode diffIndex = mapper.createObjectNode();
                // These three diff values are nested under diff_index, not written at the top
                // level.
                diffIndex.put(PhonebookJoinParams.GROUP_DIFF, params.getGroupDiff());
                diffIndex.put(PhonebookJoinParams.MEMBER_DIFF, params.getMemberDiff());
                diffIndex.put(PhonebookJoinParams.USER_DIFF, params.getUserDiff());
                result.set(PhonebookJoinParams.DIFF_INDEX, diffIndex);
            }
            return result;
        }
    }
}
