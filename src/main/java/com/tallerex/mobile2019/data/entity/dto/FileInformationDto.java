/*
 * Describes one stored file as parsed from JSON: an id, a name, integer category and scope codes,
 * a compression flag and the original size as a Long. No field has a default, so each stays null
 * when its key is missing, and unknown keys are skipped.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileInformationDto {

    @JsonProperty("Category")
    private Integer category;

    @JsonProperty("Compressed")
    private Boolean compressed;

    @JsonProperty("FileInformationId")
    private String fileInformationId;

    @JsonProperty("Name")
    private String name;

    /**
     * A Long, so sizes above Integer.MAX_VALUE (about 2.1 billion) still fit; it is null when no
     * size was sent.
     */
    @JsonProperty("OriginalFileSize")
    private Long originalFileSize;

    @JsonProperty("Scope")
    private Integer scope;

    public Integer getCategory() {
        return category;
    }

    /**
     * Null when Compressed is absent, so compare with Boolean.TRUE before unboxing.
     */
    public Boolean getCompressed() {
        return compressed;
    }

    public String getFileInformationId() {
        return fileInformationId;
    }

    public String getName() {
        return name;
    }

    public Long getOriginalFileSize() {
        return originalFileSize;
    }

    public Integer getScope() {
        return scope;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCompressed(Boolean compressed) {
        this.compressed = compressed;
    }

    public void setFileInformationId(String fileInformationId) {
        this.fileInformationId = fileInformationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalFileSize(Long originalFileSize) {
        this.originalFileSize = originalFileSize;
    }

    public void setScope(Integer scope) {
        this.scope = scope;
    }
}
