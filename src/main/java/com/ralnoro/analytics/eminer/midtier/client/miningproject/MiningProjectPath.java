package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MiningProjectPath complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MiningProjectPath">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/miningproject}BasePath">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serverPath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metadataPath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workspaceName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workspaceId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serverSASLogging" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *         &lt;element name="logLineSize" type="{http://www.w3.org/2001/XMLSchema}int" default="5000"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningProjectPath", propOrder = { "id", "name", "serverPath", "metadataPath", "workspaceName", "workspaceId", "serverSASLogging",
        "logLineSize" })
public class MiningProjectPath extends BasePath implements Serializable {

	// Separate from the value in MiningDiagramPath; read only by Java serialization and never by
	// the XML binding.
	private static final long	serialVersionUID	= 1L;
	// propOrder puts id before name here, the reverse of MiningDiagramPath, so element order in
	// the output differs between the two types. As there, required = true is enforced only when
	// the unmarshaller validates against a schema; otherwise a missing element leaves the field
	// null.
	@XmlElement(required = true)
	protected String			id;
	@XmlElement(required = true)
	protected String			name;
	@XmlElement(required = true)
	protected String			serverPath;
	@XmlElement(required = true)
	protected String			metadataPath;
	@XmlElement(required = true)
	protected String			workspaceName;
	@XmlElement(required = true)
	protected String			workspaceId;
	// defaultValue covers only an element that is present but empty; an absent one leaves false.
	@XmlElement(defaultValue = "false")
	protected boolean			serverSASLogging;
	// Holds 0, not the schema's 5000, on a new instance and when the element is missing; an empty
	// element yields 5000, and a written value is kept as is.
	@XmlElement(defaultValue = "5000")
	protected int				logLineSize;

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
	 * Gets the value of the serverPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerPath() {
		return serverPath;
	}

	/**
	 * Sets the value of the serverPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServerPath(String value) {
		this.serverPath = value;
	}

	/**
	 * Gets the value of the metadataPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetadataPath() {
		return metadataPath;
	}

	/**
	 * Sets the value of the metadataPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMetadataPath(String value) {
		this.metadataPath = value;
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
	 * Gets the value of the workspaceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWorkspaceId() {
		return workspaceId;
	}

	/**
	 * Sets the value of the workspaceId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWorkspaceId(String value) {
		this.workspaceId = value;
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
		// No range check: 0 or a negative value is stored and marshalled as given.
		this.logLineSize = value;
	}

}
