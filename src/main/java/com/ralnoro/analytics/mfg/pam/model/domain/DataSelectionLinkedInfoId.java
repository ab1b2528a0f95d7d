/*
 * Composite key of a data selection id and a linked item id, compared and hashed by value on both
 * fields. There is only the implicit no-argument constructor, so callers fill both parts through
 * the setters before using the key.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionLinkedInfoId implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataSelectionId;

    private String linkedItemId;

    public String getDataSelectionId() {
        return dataSelectionId;
    }

    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public String getLinkedItemId() {
        return linkedItemId;
    }

    public void setLinkedItemId(String linkedItemId) {
        this.linkedItemId = linkedItemId;
    }

    /**
     * Two keys are equal only when both parts match null-safely: either the same reference, which
     * covers both being null, or non-null and equal.
     */
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof DataSelectionLinkedInfoId)) {
            return false;
        }
        DataSelectionLinkedInfoId castOther = (DataSelectionLinkedInfoId) other;
        return ((this.getDataSelectionId() == castOther.getDataSelectionId())
                || (this.getDataSelectionId() != null && castOther.getDataSelectionId() != null && this.getDataSelectionId().equals(castOther.getDataSelectionId())))
                && ((this.getLinkedItemId() == castOther.getLinkedItemId())
                        || (this.getLinkedItemId() != null && castOther.getLinkedItemId() != null && this.getLinkedItemId().equals(castOther.getLinkedItemId())));
    }

    public int hashCode() {
        int result = 17;

        // Same 17/37 scheme as the other key classes. A key with both parts null hashes to
        // 17*37*37 = 23273, the same as every other all-null instance, which equals also treats as
        // equal.
        result = 37 * result + (getDataSelectionId() == null ? 0 : this.getDataSelectionId().hashCode());
        result = 37 * result + (getLinkedItemId() == null ? 0 : this.getLinkedItemId().hashCode());
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this).append("DataSelectionId", this.dataSelectionId).append("LinkedItemId", this.linkedItemId).toString();
    }

}
