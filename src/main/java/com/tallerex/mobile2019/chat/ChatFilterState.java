package com.tallerex.mobile2019.chat;

import androidx.databinding.BaseObservable;

/**
 * The state of the filter(s) applied to the chat list.
 */
public class ChatFilterState extends BaseObservable {

    /**
     * Whether all the available chats are visible or only a selected subset.
     */
    private boolean showAllChats = true;

    private String nameFilter;
    private String searchText;

    public String getNameFilter() {
        return nameFilter;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isShowAllChats() {
        return showAllChats;
    }

    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
        // notifyChange marks every bound property as changed, not only the name filter.
        notifyChange();
    }

    /**
     * This setter does not notify observers. Callers such as toggleShowAllChats call notifyChange
     * themselves.
     */
    public void setShowAllChats(boolean showAllChats) {
        this.showAllChats = showAllChats;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyChange();
    }
}
