/*
 * Pairs a data selection id with a fact table code as a two-part composite key. Equals and
 * hashCode are value-based over both fields, and toString prints both with labels.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Primary Key for selected fact information
 * It is (string_DataSelectionId, string_FactTableCode). The combination provide identity of the selected fact information.
 * 
 */
public class DataSelectionFactId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dataSelectionId;
    private String factTableCode;

    public DataSelectionFactId() {
    }

    /**
     * The second argument is the fact table code; neither argument is validated.
     */
    public DataSelectionFactId(String dataSelectionId, String factTblCd) {
        this.dataSelectionId = dataSelectionId;
        this.factTableCode = factTblCd;
    }

    public String getDataSelectionId() {
        return dataSelectionId;
    }

    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public String getFactTableCode() {
        return factTableCode;
    }

    public void setFactTableCode(String factTableCode) {
        this.factTableCode = factTableCode;
    }

    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof DataSelectionFactId)) {
            return false;
        }
        DataSelectionFactId castOther = (DataSelectionFactId) other;
        // Both fields must match. A field matches when the two values are the same reference,
        // including both null, or when both are non-null and equal as strings.
        return ((this.getDataSelectionId() == castOther.getDataSelectionId())
                || (this.getDataSelectionId() != null && castOther.getDataSelectionId() != null && this.getDataSelectionId().equals(castOther.getDataSelectionId())))
                && ((this.getFactTableCode() == castOther.getFactTableCode())
                        || (this.getFactTableCode() != null && castOther.getFactTableCode() != null && this.getFactTableCode().equals(castOther.getFactTableCode())));
    }

    public int hashCode() {
        int result = 17;

        // Starts at 17 and, for each field, multiplies by 37 and adds the string hash, or 0 for
        // null. For id "a" (hash 97) and a null code: (17*37+97)*37 = 726*37 = 26862.
        result = 37 * result + (getDataSelectionId() == null ? 0 : this.getDataSelectionId().hashCode());
        result = 37 * result + (getFactTableCode() == null ? 0 : this.getFactTableCode().hashCode());
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this).append("DataSelectionId", this.dataSelectionId).append("FactTableCode", this.factTableCode).toString();
    }

}
