package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Used in conjunction with NodeCoarseDetailsDTO. This a sub-element of
 * the coarse detail response.
 * 
 * <p>Java class for NodeCoarseDetailDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeCoarseDetailDTO")
public class NodeCoarseDetailDTO
    implements Serializable
{

    /**
     * Fixed at 1L, so Java serialization does no version check of its own when fields are added or
     * removed here.
     */
    private final static long serialVersionUID = 1L;
    /**
     * With FIELD access, JAXB reads and writes these fields directly and names each attribute
     * after its field. Renaming a field renames the XML attribute, and the getters below play no
     * part in marshalling.
     */
    @XmlAttribute
    protected String value;
    @XmlAttribute
    protected String label;
    @XmlAttribute
    protected Integer group;
    /**
     * Boxed types let an absent attribute (null) be told apart from a real zero. A null field is
     * left out of the output.
     */
    @XmlAttribute
    protected Double calculatedWOE;
    @XmlAttribute
    protected Double manualWOE;
    @XmlAttribute
    protected Double displayWOE;
    @XmlAttribute
    protected Double eventCount;
    @XmlAttribute
    protected Double nonEventCount;
    @XmlAttribute
    protected Double groupRespRate;
    @XmlAttribute
    protected Integer obsNum;
    @XmlAttribute
    protected Double upperBound;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // Absent and empty values both read as "" here, so callers cannot tell them apart. The
        // field itself stays null, so the attribute is still omitted when marshalled.
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        // Same rule as getValue: null reads as "", but the field keeps null.
        if (label == null) {
            return "";
        } else {
            return label;
        }
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the group property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getGroup() {
        // Numeric getters return null when the attribute was absent. Unboxing the result into an
        // int or double without a check throws NullPointerException.
        return group;
    }

    /**
     * Sets the value of the group property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setGroup(Integer value) {
        this.group = value;
    }

    /**
     * Gets the value of the calculatedWOE property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getCalculatedWOE() {
        return calculatedWOE;
    }

    /**
     * Sets the value of the calculatedWOE property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setCalculatedWOE(Double value) {
        // calculatedWOE, manualWOE and displayWOE are independent fields. Setting one never
        // updates the others.
        this.calculatedWOE = value;
    }

    /**
     * Gets the value of the manualWOE property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getManualWOE() {
        return manualWOE;
    }

    /**
     * Sets the value of the manualWOE property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setManualWOE(Double value) {
        this.manualWOE = value;
    }

    /**
     * Gets the value of the displayWOE property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDisplayWOE() {
        return displayWOE;
    }

    /**
     * Sets the value of the displayWOE property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDisplayWOE(Double value) {
        this.displayWOE = value;
    }

    /**
     * Gets the value of the eventCount property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getEventCount() {
        return eventCount;
    }

    /**
     * Sets the value of the eventCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setEventCount(Double value) {
        this.eventCount = value;
    }

    /**
     * Gets the value of the nonEventCount property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getNonEventCount() {
        return nonEventCount;
    }

    /**
     * Sets the value of the nonEventCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setNonEventCount(Double value) {
        this.nonEventCount = value;
    }

    /**
     * Gets the value of the groupRespRate property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getGroupRespRate() {
        return groupRespRate;
    }

    /**
     * Sets the value of the groupRespRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setGroupRespRate(Double value) {
        this.groupRespRate = value;
    }

    /**
     * Gets the value of the obsNum property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getObsNum() {
        return obsNum;
    }

    /**
     * Sets the value of the obsNum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setObsNum(Integer value) {
        this.obsNum = value;
    }

    /**
     * Gets the value of the upperBound property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getUpperBound() {
        return upperBound;
    }

    /**
     * Sets the value of the upperBound property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setUpperBound(Double value) {
        this.upperBound = value;
    }

}
