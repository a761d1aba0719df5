/*
 * Binds the JSON key ChatUserId to a string; without ignoreUnknown, unknown keys follow the
 * mapper's setting, which fails the parse by default.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChatConfigurationDto {

    @JsonProperty("ChatUserId")
    private String chatUserId = null;

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }
}
