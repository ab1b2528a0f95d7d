package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the protected fields directly (XmlAccessType.FIELD) and never calls these accessors.
 * propOrder fixes the element order in the XML and must list every bound field by its Java name. A
 * stale entry stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "RunOptions",
propOrder = {
    "numTasks",
    "gridOption",
    "gridUserid",
    "gridPassword",
    "javaPackageName",
    "gridOptionsSet"
})
public class RunOptions
implements Serializable {

    // Kept at 1 so Java-serialized instances stay readable. Changing it makes earlier serialized
    // forms fail to deserialize.
    private final static long serialVersionUID = 1L;

    // All five values travel as strings, numTasks included, and nothing here parses or checks
    // them. required only makes the element mandatory in the schema, so an absent element still
    // unmarshals to null.
    @XmlElement(required = true)
    protected String numTasks;

    @XmlElement(required = true)
    protected String gridOption;

    @XmlElement(required = true)
    protected String gridUserid;

    @XmlElement(required = true)
    protected String gridPassword;

    @XmlElement(required = true)
    protected String javaPackageName;

    /** The named set of grid options a grid run is sent with. */
    protected String gridOptionsSet;

    /**
     * Gets the value of the numTasks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumTasks() {
        return numTasks;
    }

    /**
     * Sets the value of the numTasks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumTasks(String value) {
        this.numTasks = value;
    }

    /**
     * Gets the value of the gridOption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGridOption() {
        return gridOption;
    }

    /**
     * Sets the value of the gridOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGridOption(String value) {
        this.gridOption = value;
    }

    /**
     * Gets the value of the gridUserid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGridUserid() {
        return gridUserid;
    }

    /**
     * Sets the value of the gridUserid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGridUserid(String value) {
        this.gridUserid = value;
    }

    /**
     * Gets the value of the gridPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGridPassword() {
        return gridPassword;
    }

    /**
     * Sets the value of the gridPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGridPassword(String value) {
        this.gridPassword = value;
    }

    /**
     * Gets the value of the javaPackageName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJavaPackageName() {
        return javaPackageName;
    }

    /**
     * Sets the value of the javaPackageName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJavaPackageName(String value) {
        this.javaPackageName = value;
    }

    public String getGridOptionsSet() {
        return gridOptionsSet;
    }

    public void setGridOptionsSet(String value) {
        this.gridOptionsSet = value;
    }

}
