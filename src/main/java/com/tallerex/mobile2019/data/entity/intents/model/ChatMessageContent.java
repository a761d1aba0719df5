/*
 * Jackson-bound part of a chat payload: its public fields match JSON keys by their own names, and
 * unknown keys are skipped instead of failing.
 */
package com.tallerex.mobile2019.data.entity.intents.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Content of a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageContent implements Serializable {

  public String type;
  public ChatMessageData data;

  public ChatMessageContent() {
  }
}
