package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pairs each table name with its own boolean flag. Each is bound to a separate element, so nothing
 * here keeps a name and its flag consistent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "VariableEditorInfo",
propOrder = {
    "trainingTable",
    "trainingTableExists",
    "metadataTable",
    "metadataTableExists",
    "summaryTable",
    "summaryTableExists",
    "summaryTableNeedUpdate"
})
public class VariableEditorInfo
implements Serializable {

    private final static long serialVersionUID = 1L;

    // The table names are required only in the schema, and a missing element leaves the name null.
    @XmlElement(required = true)
    protected String trainingTable;

    // As a primitive with no XmlElement, this element is optional. An absent element reads as
    // false, the same as an explicit false.
    protected boolean trainingTableExists;

    @XmlElement(required = true)
    protected String metadataTable;

    protected boolean metadataTableExists;

    @XmlElement(required = true)
    protected String summaryTable;

    protected boolean summaryTableExists;

    // Set independently of summaryTableExists. No code here prevents it from being true for a
    // table that does not exist.
    protected boolean summaryTableNeedUpdate;

    /**
     * Gets the value of the trainingTable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainingTable() {
        return trainingTable;
    }

    /**
     * Sets the value of the trainingTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainingTable(String value) {
        this.trainingTable = value;
    }

    /**
     * Gets the value of the trainingTableExists property.
     * 
     */
    public boolean isTrainingTableExists() {
        return trainingTableExists;
    }

    /**
     * Sets the value of the trainingTableExists property.
     * 
     */
    public void setTrainingTableExists(boolean value) {
        this.trainingTableExists = value;
    }

    /**
     * Gets the value of the metadataTable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataTable() {
        return metadataTable;
    }

    /**
     * Sets the value of the metadataTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataTable(String value) {
        this.metadataTable = value;
    }

    /**
     * Gets the value of the metadataTableExists property.
     * 
     */
    public boolean isMetadataTableExists() {
        return metadataTableExists;
    }

    /**
     * Sets the value of the metadataTableExists property.
     * 
     */
    public void setMetadataTableExists(boolean value) {
        this.metadataTableExists = value;
    }

    /**
     * Gets the value of the summaryTable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummaryTable() {
        return summaryTable;
    }

    /**
     * Sets the value of the summaryTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummaryTable(String value) {
        this.summaryTable = value;
    }

    /**
     * Gets the value of the summaryTableExists property.
     * 
     */
    public boolean isSummaryTableExists() {
        return summaryTableExists;
    }

    /**
     * Sets the value of the summaryTableExists property.
     * 
     */
    public void setSummaryTableExists(boolean value) {
        this.summaryTableExists = value;
    }

    /**
     * Gets the value of the summaryTableNeedUpdate property.
     * 
     */
    public boolean isSummaryTableNeedUpdate() {
        return summaryTableNeedUpdate;
    }

    /**
     * Sets the value of the summaryTableNeedUpdate property.
     * 
     */
    public void setSummaryTableNeedUpdate(boolean value) {
        this.summaryTableNeedUpdate = value;
    }

}
