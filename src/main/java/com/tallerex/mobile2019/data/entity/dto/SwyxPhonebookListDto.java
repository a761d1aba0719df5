/*
 * Jackson fills this wrapper from one phonebook response: a list of entry DTOs, a list of removed
 * entry reference IDs and a timestamp. The entry list is kept non-null by the constructor and the
 * setter, while the removed-ID list and the timestamp may be null.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxPhonebookListDto {

    @JsonProperty("GlobalPhonebookEntries")
    private List<SwyxPhonebookDto> mPhonebookList;
    @JsonProperty("RemovedGlobalPhonebookEntryReferenceIds")
    private List<Long> mRemoveIds;
    @JsonProperty("Timstamp")
    private Long mTimestamp;

    public SwyxPhonebookListDto() {

        // Starting with an empty list means getPhonebookList returns an empty list, not null, when
        // the entries key is missing.
        mPhonebookList = new ArrayList<>();
    }

    public List<SwyxPhonebookDto> getPhonebookList() {

        return mPhonebookList;
    }

    public List<Long> getRemoveIds() {

        return mRemoveIds;
    }

    public Long getTimestamp() {

        return mTimestamp;
    }

    public void setPhonebookList(List<SwyxPhonebookDto> phonebookList) {

        // A null argument is ignored, so the previous list stays in place.
        if(phonebookList != null) {

            mPhonebookList = phonebookList;
        }
    }

    public void setRemoveIds(List<Long> removeIds) {

        // Unlike the entry list, this accepts null.
        mRemoveIds = removeIds;
    }

    public void setTimestamp(Long timestamp) {

        mTimestamp = timestamp;
    }
}
