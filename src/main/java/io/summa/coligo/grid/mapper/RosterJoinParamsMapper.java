/*
 * Serialises join parameters for the roster channel. The common refresh, version and persist-cache
 * keys are always written; a RosterJoinParams also adds a diff_index object holding its group,
 * member and user diff versions. There is no reverse mapping, so fromJson throws.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.roster.RosterJoinParams;

/**
 * Join payload of the roster channel, with the diff versions the client has.
 */
public enum RosterJoinParamsMapper implements JsonMapper<CommonJoinParams> {
    MAP {
        @Override
        public CommonJoinParams fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            // This throws on every call, so the mapper is usable only for outgoing joins.
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        @Override
        public JsonNode toJson(CommonJoinParams source) throws IllegalStateException, IllegalArgumentException {
            ObjectMapper mapper = new ObjectMapper();
            ObjectNode result = mapper.createObjectNode();
            result.put(CommonJoinParams.REFRESH, source.getRefresh());
            result.put(EmptyJoinParams.VERSION, source.getVersion());
            result.put(CommonJoinParams.PERSIST_CACHE, source.getPersistCache());
            // Sources that are not RosterJoinParams produce JSON without a diff_index.
            if (source instanceof RosterJoinParams) {
                RosterJoinParams params = (RosterJoinParams) source;
                ObjectNode diffIndex = mapper.createObjectNode();
                // These keys come from RosterJoinParams, so they can differ from the phonebook
                // ones.
                diffIndex.put(RosterJoinParams.GROUP_DIFF, params.getGroupDiff());
                diffIndex.put(RosterJoinParams.MEMBER_DIFF, params.getMemberDiff());
                diffIndex.put(RosterJoinParams.USER_DIFF, params.getUserDiff());
                result.set(RosterJoinParams.DIFF_INDEX, diffIndex);
            }
            return result;
        }
    }
}
