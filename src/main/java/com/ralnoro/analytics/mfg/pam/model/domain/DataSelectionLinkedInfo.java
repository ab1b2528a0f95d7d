/*
 * Records one linked entry of a data selection, keyed by a composite id and pointing back to its
 * owning DataSelectionDefinition, with a nullable Short item type. Equality and hashing use only
 * the id. It must therefore be set, by the two-argument constructor or setId, before instances are
 * compared or go into hash-based collections.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionLinkedInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private DataSelectionDefinition dataSelection;
   
    private DataSelectionLinkedInfoId id;
    
    /**
     * Not part of identity. Two entries with the same id but different item types are equal.
     */
    private Short linkedItemType;

    /**
     * Leaves the id null, so equals and hashCode throw NullPointerException until setId is called.
     */
    public DataSelectionLinkedInfo() { 
    }

    public DataSelectionLinkedInfo(DataSelectionLinkedInfoId id, DataSelectionDefinition dataSelection) {      
        this.id = id;
        this.dataSelection = dataSelection;
    }

    public DataSelectionDefinition getDataSelection() {
        return dataSelection;
    }

    public void setDataSelection(DataSelectionDefinition dataSelection) {
        this.dataSelection = dataSelection;
    }

    public DataSelectionLinkedInfoId getId() {
        return id;
    }

    public void setId(DataSelectionLinkedInfoId id) {
        this.id = id;
    }

    public Short getLinkedItemType() {
        return linkedItemType;
    }

    public void setLinkedItemType(Short linkedItemType) {
        this.linkedItemType = linkedItemType;
    }

    /**
     * Identity is the composite id only, which matches hashCode. The linked selection and the item
     * type are ignored.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DataSelectionLinkedInfo)) {
            return false;
        }
        DataSelectionLinkedInfo dataSelectionLinkedInfo = (DataSelectionLinkedInfo) obj;
        // A null obj fails the instanceof test above and returns false instead of reaching this
        // line.
        return this.id.equals(dataSelectionLinkedInfo.getId());
    }

    public int hashCode() {
        return this.id.hashCode();
    }

    public String toString() {
        // Unlike equals, this output includes the item type, so two equal entries can print
        // differently. The owning selection is left out.
        return new ToStringBuilder(this).append("DataSelectionLinkedInfoId", this.id).append("LinkedItemType", this.linkedItemType).toString();
    }

}
