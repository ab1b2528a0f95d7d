/*
 * Maps one cell of a profile segment to the sas_wfm_profile_segment_data table: a column number, a
 * text value, a numeric value and a flag marking the cell as numeric. Each cell belongs to one
 * ProfileSegmentEntity through a required join column, and this side owns that foreign key. The
 * flag is kept as "Y" or null rather than a boolean; both setNumeric overloads and isNumeric
 * convert to and from that form. equals compares every field including the parent segment, while
 * hashCode leaves the parent out.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true)
@Table(name = "sas_wfm_profile_segment_data")
public class ProfileSegmentDataEntity extends AbstractEntity {
    private static final long serialVersionUID = 5353983489331151294L;
    /**
     * Hibernate's "uuid" generator assigns a 32-character hex string on insert.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_profile_segment_data_id", nullable = false, length = 32)
    private String id;
    /**
     * Because the join column is not nullable, a cell must have its parent set before it is
     * flushed, or the insert fails.
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_profile_segment_id", nullable = false)
    @ForeignKey(name = "sas_wfm_profile_segment_fk01")
    private ProfileSegmentEntity parentProfileSegment = null;
    @Column(name = "column_no", nullable = false)
    private Integer columnNumber = null;
    @Column(name = "character_txt", length = 500)
    private String charVal = null;
    @Column(name = "numeric_value")
    private Double numVal = null;
    /**
     * Annotations on fields give Hibernate field access, so values loaded from existing rows land
     * here directly and bypass the normalising setter.
     */
    @Column(name = "numeric_flg")
    private String numeric = null;

    public ProfileSegmentDataEntity() {
        super(Logger.getLogger(ProfileSegmentDataEntity.class));
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        // Mixes the base class hash with the four value fields. The parent segment is left out, so
        // hashing never walks into the parent entity.
        int result = super.hashCode();
        result = prime * result + ((charVal == null) ? 0 : charVal.hashCode());
        result = prime * result + ((columnNumber == null) ? 0 : columnNumber.hashCode());
        result = prime * result + ((numVal == null) ? 0 : numVal.hashCode());
        result = prime * result + ((numeric == null) ? 0 : numeric.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof ProfileSegmentDataEntity)) {
            return false;
        }

        ProfileSegmentDataEntity other = (ProfileSegmentDataEntity) obj;

        if (charVal == null) {
            if (other.charVal != null) {
                return false;
            }
        } else if (!charVal.equals(other.charVal)) {
            return false;
        }
        if (columnNumber == null) {
            if (other.columnNumber != null) {
                return false;
            }
        } else if (!columnNumber.equals(other.columnNumber)) {
            return false;
        }
        if (numVal == null) {
            if (other.numVal != null) {
                return false;
            }
        } else if (!numVal.equals(other.numVal)) {
            return false;
        }
        if (numeric == null) {
            if (other.numeric != null) {
                return false;
            }
        } else if (!numeric.equals(other.numeric)) {
            return false;
        }
        if (parentProfileSegment == null) {
            if (other.parentProfileSegment != null) {
                return false;
            }
        } else if (!parentProfileSegment.equals(other.parentProfileSegment)) {
            return false;
        }

        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getClassName() {
        return ProfileSegmentDataEntity.class.getSimpleName();
    }

    @Override
    public String toString() {
        return toString(new StringBuilder(2048)).toString();
    }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        // Appends after the base class text in the order column, numeric flag, number, text. For
        // column 3, numeric, 4.5 and no text, this adds "3, true, 4.5, null}".
        bldr.append(this.columnNumber).append(", ").append(this.isNumeric()).append(", ").append(this.numVal).append(", ").append(this.charVal).append("}");
        return bldr;
    }

    public ProfileSegmentEntity getParent() {
        return this.parentProfileSegment;
    }

    public void setParent(ProfileSegmentEntity parentProfileSegment) {
        this.parentProfileSegment = parentProfileSegment;
    }

    public Integer getColumnNumber() {
        return this.columnNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getCharVal() {
        return this.charVal;
    }

    public void setCharVal(String charVal) {
        this.charVal = charVal;
    }

    public Double getNumVal() {
        return this.numVal;
    }

    public void setNumVal(Double numVal) {
        this.numVal = numVal;
    }

    public String getNumeric() {
        return this.numeric;
    }

    public void setNumeric(String numeric) {
        // Normalises case and drops anything else: "y" or "Y" store "Y", while "N", "yes" or null
        // store null. A non-numeric cell is therefore never stored as "N".
        this.numeric = numeric != null && "Y".equalsIgnoreCase(numeric) ? "Y" : null;
    }

    public Boolean isNumeric() {
        // Returns false rather than null when the flag is unset, even though the return type is
        // Boolean.
        return this.numeric != null && "Y".equalsIgnoreCase(this.numeric);
    }

    public void setNumeric(Boolean numeric) {
        // A null argument throws NullPointerException on unboxing. true stores "Y" and false
        // stores null, matching the String overload.
        this.numeric = numeric ? "Y" : null;
    }
}
