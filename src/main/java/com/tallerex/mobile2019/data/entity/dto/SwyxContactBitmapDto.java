/*
 * Describes a contact's picture file as sent in JSON: a compression flag, file id, file name and
 * last modification time. SwyxContactDto reads the id, name and time from it to expose image
 * details.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxContactBitmapDto {

    @JsonProperty("Compressed")
    private Boolean compressed;

    @JsonProperty("FileId")
    private String fileId;

    @JsonProperty("FileName")
    private String fileName;

    /**
     * Raw time string from LastModificationTimeUTC. SwyxContactDto.getImageLastModified parses it
     * and accepts either the /Date(...)/ form or yyyy-MM-dd'T'HH:mm:ss'Z'.
     */
    @JsonProperty("LastModificationTimeUTC")
    private String lastModification;

    public Boolean getCompressed() {
        return compressed;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLastModification() {
        return lastModification;
    }

    public void setCompressed(Boolean compressed) {
        this.compressed = compressed;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastModification(String lastModification) {
        this.lastModification = lastModification;
    }

}
