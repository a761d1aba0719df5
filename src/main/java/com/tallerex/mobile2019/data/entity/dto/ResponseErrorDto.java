/*
 * Holds the error body of a failed HTTP response: reason phrase, security error code, numeric
 * status, and error info and details. The fields are public and bound directly by Jackson, and
 * HttpStatusCode lands in code.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseErrorDto {

    @JsonProperty("HttpStatusReasonPhrase")
    public String httpStatusReasonPhrase;

    @JsonProperty("SecurityErrorCode")
    public String securityErrorCode;

    @JsonProperty("HttpStatusCode")
    public Integer code;

    @JsonProperty("ErrorInfo")
    public String errorInfo;

    @JsonProperty("ErrorDetails")
    public String errorDetails;

}
