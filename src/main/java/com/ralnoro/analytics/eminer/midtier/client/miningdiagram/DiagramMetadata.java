package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing metadata about a mining diagram file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramMetadata", propOrder = {
    "id",
    "name",
    "version",
    "notes",
    "createTime",
    "modifyTime",
    "status",
    "runStatus",
    "runPending",
    "stopFile",
    "runFile",
    "openFile",
    "aliveFile",
    "sasAPIFile",
    "path",
    "sasLog",
    "userid",
    "encoding",
    "dataRepresentation",
    "nativeOS"
})
public class DiagramMetadata implements Serializable {

	// Java serialization also writes the referenced LinesResponseType, so that type must stay
	// Serializable for this class to serialize. Changing serialVersionUID breaks reading earlier
	// serialized instances.
	private static final long serialVersionUID = 1L;
	// required = true on these elements only affects the generated schema. JAXB does not reject a
	// missing element unless a Schema is set, so any of them can be null after unmarshalling.
	// Element order comes from propOrder, not from field order, and every name there must match a
	// field.
	@XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String version;
    @XmlElement(required = true)
    protected String notes;
    @XmlElement(required = true)
    protected String createTime;
    @XmlElement(required = true)
    protected String modifyTime;
    // This primitive int is always marshalled. A missing element leaves 0, which equals
    // DiagramConstants.DIAGRAM_STATUS_CLOSED.
    protected int status;
    // runStatus and runPending are free-form Strings. Nothing here constrains their values or
    // relates them to status.
    @XmlElement(required = true)
    protected String runStatus;
    @XmlElement(required = true)
    protected String runPending;
    // stopFile, runFile, openFile, aliveFile, sasAPIFile and path are plain Strings. No path
    // checking or normalisation happens in this class.
    @XmlElement(required = true)
    protected String stopFile;
    @XmlElement(required = true)
    protected String runFile;
    @XmlElement(required = true)
    protected String openFile;
    @XmlElement(required = true)
    protected String aliveFile;
    @XmlElement(required = true)
    protected String sasAPIFile;
    @XmlElement(required = true)
    protected String path;
    // sasLog is bound through its own JAXB mapping. A null value leaves the element out of the
    // marshalled XML.
    @XmlElement(required = true)
    protected LinesResponseType sasLog;
    @XmlElement(required = true)
    protected String userid;
    @XmlElement(required = true)
    protected String encoding;
    @XmlElement(required = true)
    protected String dataRepresentation;
    // The field is primitive, so an absent element reads as false, and the value is always written
    // on output.
    protected boolean nativeOS;

    /**
     * Gets the value of the id property.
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
     * Gets the value of the name property.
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
     * Gets the value of the version property.
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the createTime property.
     * 
     */
    public String getCreateTime() {
        // The raw String from the XML is kept. No date parsing or validation happens here, and the
        // same holds for modifyTime.
        return createTime;
    }

    /**
     * Sets the value of the createTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreateTime(String value) {
        this.createTime = value;
    }

    /**
     * Gets the value of the modifyTime property.
     * 
     */
    public String getModifyTime() {
        return modifyTime;
    }

    /**
     * Sets the value of the modifyTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModifyTime(String value) {
        this.modifyTime = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public int getStatus() {
        // The value is returned as stored. There is no check that it is one of the
        // DiagramConstants values.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(int value) {
        // Any int is accepted, including bit combinations and values outside DiagramConstants.
        this.status = value;
    }

    /**
     * Gets the value of the runStatus property.
     * 
     */
    public String getRunStatus() {
        return runStatus;
    }

    /**
     * Sets the value of the runStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunStatus(String value) {
        this.runStatus = value;
    }

    /**
     * Gets the value of the runPending property.
     * 
     */
    public String getRunPending() {
        return runPending;
    }

    /**
     * Sets the value of the runPending property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunPending(String value) {
        this.runPending = value;
    }

    /**
     * Gets the value of the stopFile property.
     * 
     */
    public String getStopFile() {
        return stopFile;
    }

    /**
     * Sets the value of the stopFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStopFile(String value) {
        this.stopFile = value;
    }

    /**
     * Gets the value of the runFile property.
     * 
     */
    public String getRunFile() {
        return runFile;
    }

    /**
     * Sets the value of the runFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunFile(String value) {
        this.runFile = value;
    }

    /**
     * Gets the value of the openFile property.
     * 
     */
    public String getOpenFile() {
        return openFile;
    }

    /**
     * Sets the value of the openFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpenFile(String value) {
        this.openFile = value;
    }

    /**
     * Gets the value of the aliveFile property.
     * 
     */
    public String getAliveFile() {
        return aliveFile;
    }

    /**
     * Sets the value of the aliveFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAliveFile(String value) {
        this.aliveFile = value;
    }

    /**
     * Gets the value of the sasAPIFile property.
     * 
     */
    public String getSasAPIFile() {
        return sasAPIFile;
    }

    /**
     * Sets the value of the sasAPIFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSasAPIFile(String value) {
        this.sasAPIFile = value;
    }

    /**
     * Gets the value of the path property.
     * 
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the value of the sasLog property.
     * 
     */
    public LinesResponseType getSasLog() {
        // Returns the stored instance itself, so changes made through it alter this metadata.
        return sasLog;
    }

    /**
     * Sets the value of the sasLog property.
     * 
     */
    public void setSasLog(LinesResponseType value) {
        // The reference is stored as given, so later changes to the passed object show up here.
        // Null is accepted.
        this.sasLog = value;
    }

    /**
     * Gets the value of the userid property.
     * 
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Sets the value of the userid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserid(String value) {
        this.userid = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Gets the value of the dataRepresentation property.
     * 
     */
    public String getDataRepresentation() {
        return dataRepresentation;
    }

    /**
     * Sets the value of the dataRepresentation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataRepresentation(String value) {
        this.dataRepresentation = value;
    }

    /**
     * Gets the value of the nativeOS property.
     * 
     */
    public boolean isNativeOS() {
        return nativeOS;
    }

    /**
     * Sets the value of the nativeOS property.
     * 
     */
    public void setNativeOS(boolean value) {
        this.nativeOS = value;
    }

}
