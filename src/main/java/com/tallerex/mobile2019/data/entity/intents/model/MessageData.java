package com.tallerex.mobile2019.data.entity.intents.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Chat message data, payload that holds the message text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageData implements Serializable {

  /**
   * Bound to the JSON key "text" by field name.
   */
  public String text;

  public MessageData() {

  }

}
