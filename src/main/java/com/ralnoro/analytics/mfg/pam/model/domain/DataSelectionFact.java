/*
 * Represents one fact table chosen for a data selection, pairing a composite id with its owning
 * definition and a display label that JPA's @Transient keeps out of persistence.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A fact table of a data selection, keyed by the data selection and the fact table code. The label
 * is shown to the user and is not stored.
 */
public class DataSelectionFact implements Serializable {

    private static final long serialVersionUID = 1L;

    private DataSelectionFactId id;

    private DataSelectionDefinition dataSelection;

    /**
     * Takes no part in equals or hashCode, so setting it never changes identity.
     */
    @Transient
    private String label;

    public DataSelectionFact() {
    }

    public DataSelectionFact(DataSelectionFactId id, DataSelectionDefinition dataSelection) {
        this.id = id;
        this.dataSelection = dataSelection;
    }

    public DataSelectionFactId getId() {
        return id;
    }

    public void setId(DataSelectionFactId id) {
        this.id = id;
    }

    public DataSelectionDefinition getDataSelection() {
        return dataSelection;
    }

    public void setDataSelection(DataSelectionDefinition dataSelection) {
        this.dataSelection = dataSelection;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataSelectionFact)) {
            return false;
        }
        DataSelectionFact castOther = (DataSelectionFact) other;
        // Two distinct objects are equal only when this id is non-null and equals the other's id;
        // an object with a null id equals only itself.
        return this.id != null && this.id.equals(castOther.getId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so the id has to be set before the object is
        // hashed.
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("DataSelectionFactId", id).toString();
    }
}
