/*
 * Groups OrphanedDataItem records under a title, a type and an OMR flag. Items are added one at a
 * time with addItem and read back with getItems. The three header fields can also be changed later
 * through setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//data transfer object holding list of orphaned data records

public class OrphanedDataHeader implements Serializable{
    private static final long serialVersionUID = 16448L;
    private String title;
    private String type;
    private boolean isForOMR;
    /**
     * The list is created when the header is built, so addItem works right after construction. It
     * starts empty, and repeated or null items are stored as given.
     */
    private List <OrphanedDataItem> items = new ArrayList<OrphanedDataItem>();
    
    public OrphanedDataHeader(String title, String type, boolean isForOMR) {
        this.title = title;
        this.type = type;
        this.isForOMR = isForOMR;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public boolean isForOMR() {
        return isForOMR;
    }   

    public void setForOMR(boolean isForOMR) {
        this.isForOMR = isForOMR;
    }

    public void addItem(OrphanedDataItem item) {
        this.items.add(item);
    }

    /**
     * Returns the header's own list, not a copy, so a caller that changes it changes this header.
     */
    public List<OrphanedDataItem> getItems() {
        return items;
    }
}
