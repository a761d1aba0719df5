/*
 * Outer object of a chat JSON. Jackson binds service, from and meeting_id as strings and content
 * as a nested ChatMessageContent, and ignores other keys; the empty constructor lets Jackson
 * create it before filling fields.
 */
package com.tallerex.mobile2019.data.entity.intents.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Chat message representation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageModel implements Serializable {

  @JsonProperty("service")
  public String service;
  @JsonProperty("from")
  public String from;
  @JsonProperty("content")
  public ChatMessageContent content;
  @JsonProperty("meeting_id")
  public String meetingId;

  public ChatMessageModel() {

  }
}
