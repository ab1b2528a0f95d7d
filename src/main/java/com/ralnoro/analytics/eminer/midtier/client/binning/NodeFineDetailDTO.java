package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Used in conjunction with NodeFineDetailsDTO. This is a sub-element of
 * the fine detail response.
 * 
 * <p>Java class for NodeFineDetailDTO complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeFineDetailDTO")
public class NodeFineDetailDTO
    implements Serializable
{

    /**
     * Fixed at 1L, so Java serialization does no version check of its own when fields are added or
     * removed here.
     */
    private final static long serialVersionUID = 1L;
    /**
     * With FIELD access, each field maps straight to an attribute of the same name, and the
     * getters are bypassed. Every attribute is optional: when it is absent the field stays null,
     * and a null field is omitted on output.
     */
    @XmlAttribute
    protected Double eventRate;
    @XmlAttribute
    protected Double total;
    @XmlAttribute
    protected Double upperBound;
    /**
     * lowerBound and upperBound are separate attributes. Nothing here checks that lowerBound is at
     * most upperBound.
     */
    @XmlAttribute
    protected Double lowerBound;
    /**
     * The graph bounds are stored apart from upperBound and lowerBound, so setting one pair leaves
     * the other unchanged.
     */
    @XmlAttribute
    protected Double graphUpperBound;
    @XmlAttribute
    protected Double graphLowerBound;
    @XmlAttribute
    protected Double midpoint;
    @XmlAttribute
    protected Double max;
    @XmlAttribute
    protected Double min;
    @XmlAttribute
    protected String value;
    @XmlAttribute
    protected Double woe;
    /**
     * group and newGroup are separate attributes. Setting newGroup does not change group.
     */
    @XmlAttribute
    protected Integer group;
    /**
     * binFlag and codeFlag are Integer rather than Boolean, so any integer is accepted, and null
     * means the attribute was absent.
     */
    @XmlAttribute
    protected Integer binFlag;
    @XmlAttribute
    protected Integer codeFlag;
    @XmlAttribute
    protected Double eventCount;
    @XmlAttribute
    protected Integer newGroup;
    @XmlAttribute
    protected Double nonEventCount;
    @XmlAttribute
    protected Integer obsNum;
    /**
     * splitValue is a String even though the bounds are Double. It is kept as text, with no
     * numeric parsing.
     */
    @XmlAttribute
    protected String splitValue;
    @XmlAttribute
    protected String level;

    /**
     * Gets the value of the eventRate property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getEventRate() {
        // Numeric getters return null when the attribute was absent. Unboxing without a null check
        // throws NullPointerException.
        return eventRate;
    }

    /**
     * Sets the value of the eventRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setEventRate(Double value) {
        this.eventRate = value;
    }

    /**
     * Gets the value of the total property.
     *
     */
    public Double getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     */
    public void setTotal(Double value) {
        this.total = value;
    }

    /**
     * Gets the value of the upperBound property.
     *
     */
    public Double getUpperBound() {
        return upperBound;
    }

    /**
     * Sets the value of the upperBound property.
     *
     */
    public void setUpperBound(Double value) {
        this.upperBound = value;
    }

    /**
     * Gets the value of the lowerBound property.
     *
     */
    public Double getLowerBound() {
        return lowerBound;
    }

    /**
     * Sets the value of the lowerBound property.
     *
     */
    public void setLowerBound(Double value) {
        this.lowerBound = value;
    }

    /**
     * Gets the value of the graphUpperBound property.
     *
     */
    public Double getGraphUpperBound() {
        return graphUpperBound;
    }

    /**
     * Sets the value of the graphUpperBound property.
     *
     */
    public void setGraphUpperBound(Double value) {
        this.graphUpperBound = value;
    }

    /**
     * Gets the value of the graphLowerBound property.
     *
     */
    public Double getGraphLowerBound() {
        return graphLowerBound;
    }

    /**
     * Sets the value of the graphLowerBound property.
     *
     */
    public void setGraphLowerBound(Double value) {
        this.graphLowerBound = value;
    }

    /**
     * Gets the value of the midpoint property.
     *
     */
    public Double getMidpoint() {
        return midpoint;
    }

    /**
     * Sets the value of the midpoint property.
     *
     */
    public void setMidpoint(Double value) {
        this.midpoint = value;
    }

    /**
     * Gets the value of the max property.
     *
     */
    public Double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     */
    public void setMax(Double value) {
        this.max = value;
    }

    /**
     * Gets the value of the min property.
     *
     */
    public Double getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     */
    public void setMin(Double value) {
        this.min = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // An absent value reads as "", but the field stays null and the attribute is still omitted
        // when marshalled.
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
     * Gets the value of the woe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getWoe() {
        return woe;
    }

    /**
     * Sets the value of the woe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setWoe(Double value) {
        this.woe = value;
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
     * Gets the value of the binFlag property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBinFlag() {
        return binFlag;
    }

    /**
     * Sets the value of the binFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBinFlag(Integer value) {
        this.binFlag = value;
    }

    /**
     * Gets the value of the codeFlag property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCodeFlag() {
        return codeFlag;
    }

    /**
     * Sets the value of the codeFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCodeFlag(Integer value) {
        this.codeFlag = value;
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
     * Gets the value of the newGroup property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNewGroup() {
        return newGroup;
    }

    /**
     * Sets the value of the newGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNewGroup(Integer value) {
        this.newGroup = value;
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
     * Gets the value of the splitValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSplitValue() {
        // Reads as "" when absent, the same as value and level, so an empty attribute and a
        // missing one look the same to callers.
        if (splitValue == null) {
            return "";
        } else {
            return splitValue;
        }
    }

    /**
     * Sets the value of the splitValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSplitValue(String value) {
        this.splitValue = value;
    }

    /**
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLevel() {
        // Same null-to-"" rule as getValue and getSplitValue.
        if (level == null) {
            return "";
        } else {
            return level;
        }
    }

    /**
     * Sets the value of the level property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLevel(String value) {
        this.level = value;
    }

}
