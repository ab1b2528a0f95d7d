/*
 * Holds one dimension entry of a data selection, keyed by a composite id and pointing back to its
 * owning DataSelectionDefinition. Equality and hashing both go through the id alone. The id must
 * therefore be set, by the two-argument constructor or setId, before an instance is compared or
 * placed in a hash-based collection.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *  PK is DataSelectionId, DimensionTypeCode and DimensionId
 *
 */
public class DataSelectionDimension implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataSelectionDimensionId id;
    private DataSelectionDefinition dataSelection;
    /**
     * Not persisted. Neither label takes part in equals or hashCode.
     */
    @Transient
    private String label;
    @Transient
    private String dimensionTypeCodeLabel;

    public DataSelectionDimension() {
    }

    public DataSelectionDimension(DataSelectionDimensionId id, DataSelectionDefinition dataSelection) {
        this.id = id;
        this.dataSelection = dataSelection;
    }

    public DataSelectionDimensionId getId() {
        return id;
    }

    public void setId(DataSelectionDimensionId id) {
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

    public String getDimensionTypeCodeLabel() {
        return dimensionTypeCodeLabel;
    }

    public void setDimensionTypeCodeLabel(String dimensionTypeCodeLabel) {
        this.dimensionTypeCodeLabel = dimensionTypeCodeLabel;
    }

    /**
     * Identity is the composite id alone. The owning selection and both labels are ignored, which
     * matches hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DataSelectionDimension)) {
            return false;
        }
        DataSelectionDimension castOther = (DataSelectionDimension) other;

        // A null argument fails the instanceof test and returns false, but a null id on this
        // instance throws NullPointerException here.
        return this.id.equals(castOther.getId());
    }
    
    @Override
    public int hashCode() {
        // Changing the id after the instance is stored in a HashSet, or used as a HashMap key,
        // strands it under its old hash.
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        // Only the id is printed, so the owning selection is never walked when this is logged.
        return new ToStringBuilder(this).append("DataSelectionDimensionId", id).toString();
    }
}
