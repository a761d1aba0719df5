/*
 * Jackson-bound push payload whose JSON keys are capitalised or hyphenated names. Each annotation
 * pins the exact key, so renaming a Java field does not change binding, and unknown keys are
 * ignored.
 */
package com.tallerex.mobile2019.data.entity.intents.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMessageModel implements Serializable {

  @JsonProperty("Call-ID")
  public String callId;

  @JsonProperty("SIPRegisterToken")
  public String SIPRegisterToken;

  @JsonProperty("From")
  public String from;

  @JsonProperty("CSeq")
  public String CSeq;

  public PushMessageModel() {

  }
}
