package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 *         The container to store the information of indb scoring
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "indbInfoDTO")
public class IndbInfoDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 310L;
	/**
	 * With field access, JAXB reads and writes these fields directly, each as an attribute of the
	 * indbInfoDTO type, so renaming a field renames its XML attribute; the getters and setters
	 * below play no part in binding.
	 */
	@XmlAttribute
	protected String indbMechanism;
	@XmlAttribute
	protected String databaseType;
	@XmlAttribute
	protected String databaseName;
	@XmlAttribute
	protected String databaseServerName;
	@XmlAttribute
	protected String databaseUserId;
	@XmlAttribute
	protected String databaseServerUserId;
	@XmlAttribute
	protected String databaseSchema;
	@XmlAttribute
	protected String databasePassword;
	/**
	 * Primitive booleans come back false when their attribute is absent, so "not given" and
	 * "false" cannot be told apart; the String fields stay null instead.
	 */
	@XmlAttribute
	protected boolean useModelManagerTable;
	@XmlAttribute
	protected boolean forceRepublishModel;
	@XmlAttribute
	protected String defaultModelName;
	@XmlAttribute
	protected boolean supportNetezzaEP;
	@XmlAttribute
	protected boolean useTargetDB;
	@XmlAttribute
	protected String hdfsPath;
	@XmlAttribute
	protected String mrServer;

	/**
	 * No setter in this class checks its argument; null, empty or inconsistent settings are stored
	 * as given.
	 */
	public boolean isUseTargetDB() {
		return useTargetDB;
	}

	public void setUseTargetDB(boolean useTargetDB) {
		this.useTargetDB = useTargetDB;
	}

	public boolean isSupportNetezzaEP() {
		return supportNetezzaEP;
	}

	public void setSupportNetezzaEP(boolean supportNetezzaEP) {
		this.supportNetezzaEP = supportNetezzaEP;
	}

	/**
	 * Gets the value of the indbMechanism property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIndbMechanism() {
		return indbMechanism;
	}

	/**
	 * Sets the value of the indbMechanism property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIndbMechanism(String value) {
		this.indbMechanism = value;
	}

	/**
	 * Gets the value of the databaseType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * Sets the value of the databaseType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseType(String value) {
		this.databaseType = value;
	}

	/**
	 * Gets the value of the databaseName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Sets the value of the databaseName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseName(String value) {
		this.databaseName = value;
	}

	/**
	 * Gets the value of the databaseServerName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseServerName() {
		return databaseServerName;
	}

	/**
	 * Sets the value of the databaseServerName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseServerName(String value) {
		this.databaseServerName = value;
	}

	/**
	 * Gets the value of the databaseUserId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseUserId() {
		return databaseUserId;
	}

	/**
	 * Sets the value of the databaseUserId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseUserId(String value) {
		this.databaseUserId = value;
	}

	/**
	 * Gets the value of the databaseServerUserId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseServerUserId() {
		return databaseServerUserId;
	}

	/**
	 * Sets the value of the databaseServerUserId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseServerUserId(String value) {
		this.databaseServerUserId = value;
	}

	/**
	 * Gets the value of the databaseSchema property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatabaseSchema() {
		return databaseSchema;
	}

	/**
	 * Sets the value of the databaseSchema property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatabaseSchema(String value) {
		this.databaseSchema = value;
	}

	/**
	 * Gets the value of the useModelManagerTable property.
	 * 
	 */
	public boolean isUseModelManagerTable() {
		return useModelManagerTable;
	}

	/**
	 * Sets the value of the useModelManagerTable property.
	 * 
	 */
	public void setUseModelManagerTable(boolean useModelManagerTable) {
		this.useModelManagerTable = useModelManagerTable;
	}

	/**
	 * Gets the value of the defaultModelName property.
	 * 
	 */
	public String getDefaultModelName() {
		return defaultModelName;
	}

	/**
	 * Sets the value of the defaultModelName property.
	 * 
	 */
	public void setDefaultModelName(String defaultModelName) {
		this.defaultModelName = defaultModelName;
	}

	/**
	 * Gets the value of the databasePassword property.
	 * 
	 */
	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Sets the value of the databasePassword property.
	 * 
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	/**
	 * Boolean accessors use the "is" prefix, so bean tools see properties such as
	 * forceRepublishModel; renaming the method changes that property name.
	 */
	public boolean isForceRepublishModel() {
		return forceRepublishModel;
	}

	/**
	 * @param forceRepublishModel the forceRepublishModel to set
	 */
	public void setForceRepublishModel(boolean forceRepublishModel) {
		this.forceRepublishModel = forceRepublishModel;
	}

	/**
	 * @return the hdfsPath
	 */
	public String getHdfsPath() {
		return hdfsPath;
	}

	/**
	 * @param hdfsPath the hdfsPath to set
	 */
	public void setHdfsPath(String hdfsPath) {
		this.hdfsPath = hdfsPath;
	}

	/**
	 * @return the mrServer
	 */
	public String getMrServer() {
		return mrServer;
	}

	public void setMrServer(String mrServer) {
		this.mrServer = mrServer;
	}
}
