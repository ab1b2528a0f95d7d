package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Persistence class for a column value of a profile segment
 * 
 */
@XmlRootElement(name = "profileSegmentData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProfileSegmentData extends BaseDomain<ProfileSegmentData> {
    private Integer columnNumber;
    private String columnName;
    private String charVal = null;
    private Double numVal;
    private Boolean isNumeric;
    
    /**
	 * Constant for toString method.
	 */
	private static final String TO_STRING = "profileSegmentData:{%s columnNumber=%d, columnNmae=%s, charVal=%s, numVal=%f, isNumeric=%s}"; 

    /**
     * Constructs a profileSegmentData object with default values
     */
    public ProfileSegmentData(){
        super();
        this.columnName = null;
        this.columnNumber = null;
        this.isNumeric = null;
        this.numVal = null;
    }
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
    @Override
    public void setLinks() {
    	super.setLinks();
     }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
	 */
    @Override
    public String toString() {
         // A null numVal prints as "null" under %f.
         String out = String.format(TO_STRING,super.toString(),columnNumber,columnName,charVal,numVal,isNumeric);
         return  out;
    }

    /**
     * Method getColumnName.
     * @return String
     */
    public final String getColumnName() {
        return columnName;
    }

    /**
     * Method setColumnName.
     * @param columnName String
     */
    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Method getColumnNumber.
     * @return Integer
     */
    public final Integer getColumnNumber() {
        return columnNumber;
    }

    /**
     * Method setColumnNumber.
     * @param columnNumber Integer
     */
    public final void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    /**
     * Method getCharVal.
     * @return String
     */
    public final String getCharVal() {
        return charVal;
    }

    /**
     * Method setCharVal.
     * @param charVal String
     */
    public final void setCharVal(String charVal) {
        this.charVal = charVal;
    }

    /**
     * Method getNumVal
     * @return Double
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public final Double getNumVal() {
        // Omitted from JSON output when null.
        return numVal;
    }

    /**
     * Method setNumVal.
     * A missing numeric value is stored as the character value ".".
     * @param numVal Double
     */
    public final void setNumVal(Double numVal) {
        this.numVal = numVal;
        // A missing number is recorded as the character value "." with isNumeric set to false.
        // This happens only when the datum was numeric or had no character value yet. Example:
        // after setCharVal("A") with isNumeric unset, setNumVal(null) leaves charVal as "A".
        if ( (null == numVal) && (this.isNumeric() || (null==this.charVal))) {
            this.isNumeric = false;
            this.charVal = ".";
        }
    }

    /**
     * Method getIsNumeric.
     * @return Boolean
     */
    public final Boolean getIsNumeric() {
        return this.isNumeric;
    }
    
    /**
     * Method isNumeric.
     * @return Boolean
     */
    @JsonIgnore
    public final Boolean isNumeric() {
        // A null flag counts as not numeric.
        return (null != this.isNumeric && this.isNumeric);
    }

    /**
     * Method setIsNumeric.
     * @param isNumeric Boolean
     */
    public final void setIsNumeric(Boolean isNumeric) {
        // null is stored as false, so getIsNumeric returns null only if the flag was never set.
        this.isNumeric = (null==isNumeric)?false:isNumeric;
    }
}
