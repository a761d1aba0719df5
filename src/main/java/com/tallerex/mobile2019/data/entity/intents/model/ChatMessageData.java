/*
 * Middle level of a chat payload. Jackson fills it from the JSON keys named in the annotations,
 * nests a MessageData under message_data, and drops any keys it does not know.
 */
package com.tallerex.mobile2019.data.entity.intents.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Chat message abstraction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageData implements Serializable {

  @JsonProperty("message_type")
  public String messageType;
  @JsonProperty("local_id")
  public String localId;
  @JsonProperty("message_data")
  public MessageData messageData;

  public ChatMessageData() {

  }
}
