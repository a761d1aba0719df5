/*
 * Converts user profile data between server JSON and the Profile model, reading responses with
 * Gson and writing update requests with Jackson. Email and phone travel as JSON text inside string
 * fields. An extra step therefore parses them into, and serializes them from, lists of
 * ProfileGroupData.
 */
package io.summa.coligo.grid.mapper;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.model.Profile;
import io.summa.coligo.grid.model.ProfileGroupData;

import java.util.Arrays;

public class ProfileMapper {
    public static final String TAG = ProfileMapper.class.getSimpleName();

    private static final String USER_UID = "user_id";
    private static final String RESPONSE = "response";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";

    public static JsonNode mapEmptyNode() {
        return new ObjectMapper().createObjectNode();
    }

    public static Profile mapProfile(JsonNode payload) {
        Gson gson = new Gson();
        if (payload != null) {
            // Only the "response" child is parsed, by way of its JSON text.
            Profile profile = gson.fromJson(payload.get(RESPONSE).toString(), Profile.class);
            if(profile != null){
                // Email holds an array in string form; an empty value or the literal text "null"
                // leaves the email object list unset.
                if(!TextUtils.isEmpty(profile.getEmail())  && !profile.getEmail().equals("null")) {
                    profile.setEmailObject(Arrays.asList(gson.fromJson(profile.getEmail(), ProfileGroupData[].class)));
                }
                if(!TextUtils.isEmpty(profile.getPhone()) && !profile.getPhone().equals("null")) {
                    profile.setPhoneObject(Arrays.asList(gson.fromJson(profile.getPhone(), ProfileGroupData[].class)));
                }
            }
            return profile;
        }
        return null;
    }

    public static JsonNode mapProfileUpdateNode(Profile profile) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadRoot = mapper.createObjectNode();

        try {
            // The list is written as a JSON string value, not as a nested array, which matches how
            // mapProfile reads it. If serialization fails, the error is logged and the email key
            // is left out.
            payloadRoot.put( EMAIL, mapper.writeValueAsString(profile.getEmailObject()) );
        } catch (JsonProcessingException e) {
            Log.e(TAG, "mapProfileUpdateNode: ", e);
        }

        try {
            // Phone is handled the same way, and each key fails independently, so one can still be
            // sent without the other.
            payloadRoot.put( PHONE, mapper.writeValueAsString(profile.getPhoneObject()) );
        } catch (JsonProcessingException e) {
            Log.e(TAG, "mapProfileUpdateNode: ", e);
            e.printStackTrace();
        }
        return payloadRoot;
    }

    public static JsonNode mapProfileWithUID(String uid) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put(USER_UID, uid);
        return payloadNode;
    }
}
