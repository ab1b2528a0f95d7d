package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MiningDiagramPath complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MiningDiagramPath">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/miningproject}BasePath">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="projectPath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="projectName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workspaceName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="scaledown" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="EMWipUrl" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serverSASLogging" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *         &lt;element name="stopFile" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="logLineSize" type="{http://www.w3.org/2001/XMLSchema}int" default="5000"/>
 *         &lt;element name="userId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metadataHost" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metadataPort" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metadataRepository" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metadataRepositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="encoding" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dataRepresentation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nativeOS" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDiagramPath", propOrder = { "name", "id", "projectPath", "projectName", "workspaceName", "scaledown", "emWipUrl",
        "serverSASLogging", "stopFile", "logLineSize", "userId", "metadataHost", "metadataPort", "metadataRepository", "metadataRepositoryId",
        "encoding", "dataRepresentation", "nativeOS" })
public class MiningDiagramPath extends BasePath implements Serializable {

	// Read only by Java serialization, never by the XML binding. While it stays 1L, compatible
	// changes such as an added field still load from older streams; changing it makes every older
	// stream fail with InvalidClassException.
	private static final long	serialVersionUID	= 1L;
	// Field access binds these fields directly, so the getters and setters play no part in the
	// XML. Elements are written in propOrder sequence, and propOrder names Java fields, not XML
	// names. required = true only shapes a generated schema: unless a schema is set on the
	// unmarshaller, a missing element is not rejected and the field stays null.
	@XmlElement(required = true)
	protected String			name;
	@XmlElement(required = true)
	protected String			id;
	@XmlElement(required = true)
	protected String			projectPath;
	@XmlElement(required = true)
	protected String			projectName;
	@XmlElement(required = true)
	protected String			workspaceName;
	// Bound as element "scaledown" even without an annotation, because field access covers every
	// non-static, non-transient field. Being primitive, it is always written on marshal, and an
	// absent element reads as false.
	protected boolean			scaledown;
	// The element is "EMWipUrl", but propOrder lists the field name "emWipUrl"; renaming the field
	// without updating propOrder stops the JAXB context from being created.
	@XmlElement(name = "EMWipUrl", required = true)
	protected String			emWipUrl;
	// defaultValue is applied only to an element that is present but empty; if the element is
	// absent, or the object comes from new, the field stays false.
	@XmlElement(defaultValue = "false")
	protected boolean			serverSASLogging;
	@XmlElement(required = true)
	protected String			stopFile;
	// The 5000 default is not an initializer: a new instance, or input without a logLineSize
	// element, holds 0. The value is never range checked, so 0 or a negative number passes
	// through.
	@XmlElement(defaultValue = "5000")
	protected int				logLineSize;
	@XmlElement(required = true)
	protected String			userId;
	@XmlElement(required = true)
	protected String			metadataHost;
	// Kept as text, so nothing here checks that the port is numeric; any string is stored and
	// written back unchanged.
	@XmlElement(required = true)
	protected String			metadataPort;
	@XmlElement(required = true)
	protected String			metadataRepository;
	@XmlElement(required = true)
	protected String			metadataRepositoryId;
	@XmlElement(required = true)
	protected String			encoding;
	@XmlElement(required = true)
	protected String			dataRepresentation;
	// Like scaledown, bound with no annotation, written on every marshal, and read as false when
	// the element is missing.
	protected boolean			nativeOS;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the projectPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProjectPath() {
		return projectPath;
	}

	/**
	 * Sets the value of the projectPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProjectPath(String value) {
		this.projectPath = value;
	}

	/**
	 * Gets the value of the projectName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Sets the value of the projectName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProjectName(String value) {
		this.projectName = value;
	}

	/**
	 * Gets the value of the workspaceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWorkspaceName() {
		return workspaceName;
	}

	/**
	 * Sets the value of the workspaceName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	/**
	 * Gets the value of the scaledown property.
	 * 
	 */
	public boolean isScaledown() {
		return scaledown;
	}

	/**
	 * Sets the value of the scaledown property.
	 * 
	 */
	public void setScaledown(boolean value) {
		this.scaledown = value;
	}

	/**
	 * Gets the value of the emWipUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEMWipUrl() {
		// The accessors spell it EMWipUrl while the field is emWipUrl; with field access only the
		// field and its @XmlElement name decide the XML, so these method names can change without
		// touching the document.
		return emWipUrl;
	}

	/**
	 * Sets the value of the emWipUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEMWipUrl(String value) {
		this.emWipUrl = value;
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
	 * Gets the value of the stopFile property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStopFile() {
		return stopFile;
	}

	/**
	 * Sets the value of the stopFile property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStopFile(String value) {
		this.stopFile = value;
	}

	/**
	 * Gets the value of the logLineSize property.
	 * 
	 */
	public int getLogLineSize() {
		return logLineSize;
	}

	/**
	 * Sets the value of the logLineSize property.
	 * 
	 */
	public void setLogLineSize(int value) {
		this.logLineSize = value;
	}

	/**
	 * Gets the value of the userId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the value of the userId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserId(String value) {
		this.userId = value;
	}

	/**
	 * Gets the value of the metadataHost property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetadataHost() {
		return metadataHost;
	}

	/**
	 * Sets the value of the metadataHost property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMetadataHost(String value) {
		this.metadataHost = value;
	}

	/**
	 * Gets the value of the metadataPort property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetadataPort() {
		return metadataPort;
	}

	/**
	 * Sets the value of the metadataPort property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMetadataPort(String value) {
		this.metadataPort = value;
	}

	/**
	 * Gets the value of the metadataRepository property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetadataRepository() {
		return metadataRepository;
	}

	/**
	 * Sets the value of the metadataRepository property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMetadataRepository(String value) {
		this.metadataRepository = value;
	}

	/**
	 * Gets the value of the metadataRepositoryId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetadataRepositoryId() {
		return metadataRepositoryId;
	}

	/**
	 * Sets the value of the metadataRepositoryId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMetadataRepositoryId(String value) {
		this.metadataRepositoryId = value;
	}

	/**
	 * Gets the value of the encoding property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Sets the value of the encoding property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEncoding(String value) {
		this.encoding = value;
	}

	/**
	 * Gets the value of the dataRepresentation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDataRepresentation() {
		return dataRepresentation;
	}

	/**
	 * Sets the value of the dataRepresentation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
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
