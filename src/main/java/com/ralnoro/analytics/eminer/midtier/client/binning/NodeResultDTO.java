package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a sub-element of NodeResultsDTO.
 * 
 * <p>Java class for NodeResultDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeResultDTO")
public class NodeResultDTO
    implements Serializable
{

    /**
     * Fixed at 1L, so Java serialization does no version check of its own when fields change.
     */
    private final static long serialVersionUID = 1L;
    /**
     * With FIELD access, each field is read and written directly as an attribute of the same name.
     * A null field means the attribute is absent on input and omitted on output.
     */
    @XmlAttribute
    protected Integer obsNum;
    @XmlAttribute
    protected String level;
    @XmlAttribute
    protected Double gini;
    @XmlAttribute
    protected Double infoval;
    @XmlAttribute
    protected String label;
    /**
     * This newRole attribute is a String, unlike the global newRole element in ObjectFactory,
     * which holds an Integer. The two are unrelated.
     */
    @XmlAttribute
    protected String newRole;
    @XmlAttribute
    protected String role;
    @XmlAttribute
    protected String displayVar;
    @XmlAttribute
    protected String importGroup;
    /**
     * infovalOrder and giniOrder are stored as given. Nothing here keeps them consistent with
     * infoval or gini.
     */
    @XmlAttribute
    protected Integer infovalOrder;
    @XmlAttribute
    protected Integer giniOrder;
    /**
     * origGini and origInfoval are separate from gini and infoval. Setting one pair never touches
     * the other.
     */
    @XmlAttribute
    protected Double origGini;
    @XmlAttribute
    protected Double origInfoval;
    @XmlAttribute
    protected String procLevel;

    /**
     * Gets the value of the obsNum property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getObsNum() {
        // Numeric getters return null when the attribute was absent, so check for null before
        // unboxing.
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
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLevel() {
        // Absent reads as "", so an empty attribute and a missing one look the same. The field
        // itself keeps null.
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

    /**
     * Gets the value of the gini property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getGini() {
        return gini;
    }

    /**
     * Sets the value of the gini property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setGini(Double value) {
        this.gini = value;
    }

    /**
     * Gets the value of the infoval property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getInfoval() {
        return infoval;
    }

    /**
     * Sets the value of the infoval property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setInfoval(Double value) {
        this.infoval = value;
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
     * Gets the value of the newRole property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewRole() {
        if (newRole == null) {
            return "";
        } else {
            return newRole;
        }
    }

    /**
     * Sets the value of the newRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewRole(String value) {
        this.newRole = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRole() {
        if (role == null) {
            return "";
        } else {
            return role;
        }
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the displayVar property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayVar() {
        if (displayVar == null) {
            return "";
        } else {
            return displayVar;
        }
    }

    /**
     * Sets the value of the displayVar property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayVar(String value) {
        this.displayVar = value;
    }

    /**
     * Gets the value of the importGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImportGroup() {
        // Unlike the other String getters in this class, this one returns null when the attribute
        // was absent, so callers must check for null.
        return importGroup;
    }

    /**
     * Sets the value of the importGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImportGroup(String value) {
        this.importGroup = value;
    }

    /**
     * Gets the value of the infovalOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getInfovalOrder() {
        return infovalOrder;
    }

    /**
     * Sets the value of the infovalOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInfovalOrder(Integer value) {
        this.infovalOrder = value;
    }

    /**
     * Gets the value of the giniOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getGiniOrder() {
        return giniOrder;
    }

    /**
     * Sets the value of the giniOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setGiniOrder(Integer value) {
        this.giniOrder = value;
    }

    /**
     * Gets the value of the origGini property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOrigGini() {
        return origGini;
    }

    /**
     * Sets the value of the origGini property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOrigGini(Double value) {
        this.origGini = value;
    }

    /**
     * Gets the value of the origInfoval property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOrigInfoval() {
        return origInfoval;
    }

    /**
     * Sets the value of the origInfoval property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOrigInfoval(Double value) {
        this.origInfoval = value;
    }

    /**
     * Gets the value of the procLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProcLevel() {
        // Null reads as "", the same as level, label, role, newRole and displayVar.
        if (procLevel == null) {
            return "";
        } else {
            return procLevel;
        }
    }

    /**
     * Sets the value of the procLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProcLevel(String value) {
        this.procLevel = value;
    }

}
