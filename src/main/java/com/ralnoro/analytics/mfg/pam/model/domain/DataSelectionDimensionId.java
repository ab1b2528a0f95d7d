/*
 * Serves as a three-part composite key of data selection id, dimension type code and dimension id.
 * It has value-based equals and hashCode, so instances can act as map keys or persistence
 * identifiers. Both methods read the same three fields null-safely, which keeps equal keys on
 * equal hashes.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Primary Key for DataSelectionDimension table
 * It is (string_DataSelectionId , string_DimensionTypeCode , string_DimensionId). The combination provides the identity of the selected dimension.
 * 
 */
public class DataSelectionDimensionId implements Serializable {
    private static final long serialVersionUID = 1L;
	private String dataSelectionId;
    private String dimensionTypeCode;
    private String dimensionId;

    public DataSelectionDimensionId() {
    }

    /**
     * Parameters map in order to data selection id, dimension type code and dimension id; none is
     * checked for null.
     */
    public DataSelectionDimensionId(String dataSelId, String dimTypeCd, String dimId) {
        this.dataSelectionId = dataSelId;
        this.dimensionTypeCode = dimTypeCd;
        this.dimensionId = dimId;
    }

    public String getDataSelectionId() {
        return dataSelectionId;
    }

    public void setDataSelectionId(String dataSelId) {
        this.dataSelectionId = dataSelId;
    }

    public String getDimensionTypeCode() {
        return dimensionTypeCode;
    }

    public void setDimensionTypeCode(String dimTypeCd) {
        this.dimensionTypeCode = dimTypeCd;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimId) {
        this.dimensionId = dimId;
    }

    /**
     * Checks identity, then null, then type; instanceof also admits subclasses.
     */
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof DataSelectionDimensionId)) {
            return false;
        }
        DataSelectionDimensionId castOther = (DataSelectionDimensionId) other;
        // Each field matches when both sides are the same reference, which covers both being null,
        // or when both are non-null and String.equals agrees. One null and one non-null value
        // fails, and all three fields must match.
        return ((this.getDataSelectionId() == castOther.getDataSelectionId())
                || (this.getDataSelectionId() != null && castOther.getDataSelectionId() != null && this.getDataSelectionId().equals(castOther.getDataSelectionId())))
                && ((this.getDimensionTypeCode() == castOther.getDimensionTypeCode())
                        || (this.getDimensionTypeCode() != null && castOther.getDimensionTypeCode() != null && this.getDimensionTypeCode().equals(
                                castOther.getDimensionTypeCode())))
                && ((this.getDimensionId() == castOther.getDimensionId()) || (this.getDimensionId() != null && castOther.getDimensionId() != null && this
                        .getDimensionId().equals(castOther.getDimensionId())));
    }

    public int hashCode() {
        // Standard 17/37 fold: for each field the running total is multiplied by 37 and the
        // field's hash, or 0 for null, is added. With all three fields null the result is
        // 17*37*37*37 = 861101; int overflow simply wraps around.
        int result = 17;

        result = 37 * result + (getDataSelectionId() == null ? 0 : this.getDataSelectionId().hashCode());
        result = 37 * result + (getDimensionTypeCode() == null ? 0 : this.getDimensionTypeCode().hashCode());
        result = 37 * result + (getDimensionId() == null ? 0 : this.getDimensionId().hashCode());
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this).append("DataSelectionId", this.dataSelectionId).append("DimensionTypeCode", this.dimensionTypeCode)
                .append("DimensionId", this.dimensionId).toString();
    }

}
