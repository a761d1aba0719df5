/*
 * Accepts list-item properties through a no-argument constructor and setters with empty bodies.
 * Every value passed in is discarded, so the object carries no state that could be read back.
 */
package com.tallerex.mobile2019.config;

/**
 * property for generic object in array; the setters do not store their values
 */
public class ListItem {

    public ListItem() { }

    public void setCount(Integer count) {
    }

    public void setPosition(Integer position) {
    }

    public void setEnabled(Boolean enabled) {
    }

    public void setSelected(Boolean selected) {
    }

    public void setVisible(Boolean visible) {
    }

    public void setExpanded(Boolean expanded) {
    }

    public void setTitle(String title) {
    }

    public void setSubtitle(String title) {
    }

    public void setHint(String hint) {
    }

    public void setChecked(Boolean checked) {
    }

    public void setIndex(int index) {
    }
}
