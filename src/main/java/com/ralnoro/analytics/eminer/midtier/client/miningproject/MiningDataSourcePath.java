package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds data-source fields to BasePath. These twelve elements follow the inherited ones in the XML,
 * in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "MiningDataSourcePath",
propOrder = {
    "name",
    "id",
    "data",
    "projectPath",
    "projectName",
    "adviseMode",
    "workspaceName",
    "role",
    "codeSAS",
    "serverSASLogging",
    "dataSample",
    "options"
})
public class MiningDataSourcePath
extends BasePath
implements Serializable {

    private final static long serialVersionUID = 1L;

    // name and id are separate required strings, and nothing here keeps them unique or consistent
    // with each other.
    @XmlElement(required = true)
    protected String name;

    @XmlElement(required = true)
    protected String id;

    // data, adviseMode and role are free strings, and this class enforces no allowed values for
    // them.
    @XmlElement(required = true)
    protected String data;

    // These duplicate fields of the same name in DecisionTreePath. They are not shared through
    // BasePath.
    @XmlElement(required = true)
    protected String projectPath;

    @XmlElement(required = true)
    protected String projectName;

    @XmlElement(required = true)
    protected String adviseMode;

    @XmlElement(required = true)
    protected String workspaceName;

    @XmlElement(required = true)
    protected String role;

    // The code text is held as a plain string, and the XML marshaller escapes any markup
    // characters in it.
    @XmlElement(required = true)
    protected String codeSAS;

    // defaultValue false equals the Java default for this primitive, so missing and empty elements
    // both read as false.
    @XmlElement(defaultValue = "false")
    protected boolean serverSASLogging;

    // There is no XmlElement, so items are optional, repeated dataSample elements, each one a
    // NameValuePair, with no wrapper.
    protected List<NameValuePair> dataSample;

    // Required in the schema, but getOptions() returns null when the element was missing.
    @XmlElement(required = true)
    protected Options options;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setData(String value) {
        this.data = value;
    }

    /**
     * Gets the value of the projectPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectPath() {
        return projectPath;
    }

    /**
     * Sets the value of the projectPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectPath(String value) {
        this.projectPath = value;
    }

    /**
     * Gets the value of the projectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the adviseMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdviseMode() {
        return adviseMode;
    }

    /**
     * Sets the value of the adviseMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdviseMode(String value) {
        this.adviseMode = value;
    }

    /**
     * Gets the value of the workspaceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * Sets the value of the workspaceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceName(String value) {
        this.workspaceName = value;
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
        return role;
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
     * Gets the value of the codeSAS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeSAS() {
        return codeSAS;
    }

    /**
     * Sets the value of the codeSAS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeSAS(String value) {
        this.codeSAS = value;
    }

    /**
     * Gets the value of the serverSASLogging property.
     * 
     */
    public boolean isServerSASLogging() {
        return serverSASLogging;
    }

    /**
     * Sets the value of the serverSASLogging property.
     * 
     */
    public void setServerSASLogging(boolean value) {
        this.serverSASLogging = value;
    }

    /**
     * Gets the value of the dataSample property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataSample property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataSample().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NameValuePair }
     * 
     * 
     */
    public List<NameValuePair> getDataSample() {
        // Created on first access so the getter never returns null. An absent sample and an empty
        // one look the same.
        if (dataSample == null) {
            dataSample = new ArrayList<NameValuePair>();
        }
        return this.dataSample;
    }

    /**
     * Gets the value of the options property.
     * 
     * @return
     *     possible object is
     *     {@link Options }
     *     
     */
    public Options getOptions() {
        return options;
    }

    /**
     * Sets the value of the options property.
     * 
     * @param value
     *     allowed object is
     *     {@link Options }
     *     
     */
    public void setOptions(Options value) {
        this.options = value;
    }

}
