package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Persistence class for profile column metadata
 * 
 */
@XmlRootElement(name = "profileMetadata")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProfileMetadata extends BaseDomain<ProfileMetadata> {
    private Integer columnNumber = null;
    private String name;
    private String type;
    private String label;
    private Integer length;
    private String format = null;
    
    /**
	 * Constant for toString method.
	 */
	private static final String TO_STRING = "profileMetadata:{%s, columnNumber=%d, name=%s type=%s, label=%s, length=%s, format=%s}"; 

    /**
     * Constructs a profileMetadata object with default values
     */
    public ProfileMetadata(){
        // columnNumber and format are not set here; they already default to null at their
        // declarations.
        super();
        this.label = null;
        this.length = null;
        this.name = null;
        this.type = null;
    }
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
    @Override
    public void setLinks() {
    	// Adds no links of its own beyond the base class, so there is no self link.
    	super.setLinks();
     }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
	 */
    public String toString() {
         // %d prints "null" for a null columnNumber. Passing a non-integer argument in that
         // position would throw IllegalFormatConversionException.
         String out = String.format(TO_STRING,super.toString(),columnNumber,name,type,label,length,format);
         return  out;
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
     * Method getName.
     * @return String
     */
    public final String getName() {
        return name;
    }

    /**
     * Method setName.
     * @param name String
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Method getType.
     * @return String
     */
    public final String getType() {
        return type;
    }

    /**
     * Method setType.
     * @param type String
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Method getLabel.
     * @return String
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Method setLabel.
     * @param label String
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Method getLength.
     * @return Integer
     */
    public final Integer getLength() {
        return length;
    }

    /**
     * Method setLength.
     * @param length Integer
     */
    public final void setLength(Integer length) {
        this.length = length;
    }

    /**
     * Method getFormat.
     * @return String
     */
    public final String getFormat() {
        return format;
    }

    /**
     * Method setFormat.
     * @param format String
     */
    public final void setFormat(String format) {
        this.format = format;
    }
}
