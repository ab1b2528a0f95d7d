package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EMTable complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EMTable">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="library" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="compressed" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dbmsType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="encrypted" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="lockedBy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="memberType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="metaCreated" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="metaUpdated" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nrows" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="sasTableName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tableName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sbipPath" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="libnameStatement" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTable")
public class EMTable implements Serializable
{
	/**
	 * Every property of EMTable is an XML attribute, so it has no child elements and no propOrder.
	 * An attribute whose field is null is left out of the output.
	 */
	private static final long serialVersionUID = 1L;

	@XmlAttribute
	protected String library;
	/**
	 * Boolean wrapper: an absent attribute gives null, so unboxing isCompressed() in a condition
	 * can throw NullPointerException. encrypted below behaves the same.
	 */
	@XmlAttribute
	protected Boolean compressed;
	@XmlAttribute
	protected String dbmsType;
	@XmlAttribute
	protected String description;
	@XmlAttribute
	protected Boolean encrypted;
	@XmlAttribute
	protected String id;
	/**
	 * Held as plain text; no lock is taken or checked by this class.
	 */
	@XmlAttribute
	protected String lockedBy;
	@XmlAttribute
	protected String memberType;
	/**
	 * metaCreated and metaUpdated are strings. No date parsing or format check happens here, so
	 * callers must parse them before comparing.
	 */
	@XmlAttribute
	protected String metaCreated;
	@XmlAttribute
	protected String metaUpdated;
	/**
	 * name, sasTableName and tableName are three independent attributes; nothing here keeps them
	 * consistent with each other.
	 */
	@XmlAttribute
	protected String name;
	/**
	 * xs:integer maps to BigInteger, which has no upper bound. Converting with longValue()
	 * silently drops high bits past the long range, while longValueExact() throws instead. Null
	 * when the attribute is absent.
	 */
	@XmlAttribute
	protected BigInteger nrows;
	@XmlAttribute
	protected String sasTableName;
	@XmlAttribute
	protected String tableName;
	@XmlAttribute
	protected String type;
	@XmlAttribute
	protected String sbipPath;
	/**
	 * Stored verbatim. The marshaller escapes XML special characters in the attribute, but nothing
	 * else is checked here.
	 */
	@XmlAttribute
	protected String libnameStatement;

	/**
	 * Gets the value of the library property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibrary()
	{
		return library;
	}

	/**
	 * Sets the value of the library property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibrary(String value)
	{
		this.library = value;
	}

	/**
	 * Gets the value of the compressed property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCompressed()
	{
		// Returns null, not false, when the attribute was missing.
		return compressed;
	}

	/**
	 * Sets the value of the compressed property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setCompressed(Boolean value)
	{
		this.compressed = value;
	}

	/**
	 * Gets the value of the dbmsType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDbmsType()
	{
		return dbmsType;
	}

	/**
	 * Sets the value of the dbmsType property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDbmsType(String value)
	{
		this.dbmsType = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value)
	{
		this.description = value;
	}

	/**
	 * Gets the value of the encrypted property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEncrypted()
	{
		// Returns null, not false, when the attribute was missing.
		return encrypted;
	}

	/**
	 * Sets the value of the encrypted property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setEncrypted(Boolean value)
	{
		this.encrypted = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value)
	{
		this.id = value;
	}

	/**
	 * Gets the value of the lockedBy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLockedBy()
	{
		return lockedBy;
	}

	/**
	 * Sets the value of the lockedBy property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLockedBy(String value)
	{
		this.lockedBy = value;
	}

	/**
	 * Gets the value of the memberType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMemberType()
	{
		return memberType;
	}

	/**
	 * Sets the value of the memberType property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMemberType(String value)
	{
		this.memberType = value;
	}

	/**
	 * Gets the value of the metaCreated property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetaCreated()
	{
		return metaCreated;
	}

	/**
	 * Sets the value of the metaCreated property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMetaCreated(String value)
	{
		this.metaCreated = value;
	}

	/**
	 * Gets the value of the metaUpdated property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetaUpdated()
	{
		return metaUpdated;
	}

	/**
	 * Sets the value of the metaUpdated property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMetaUpdated(String value)
	{
		this.metaUpdated = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the nrows property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNrows()
	{
		// May be null when nrows was not sent.
		return nrows;
	}

	/**
	 * Sets the value of the nrows property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setNrows(BigInteger value)
	{
		this.nrows = value;
	}

	/**
	 * Gets the value of the sasTableName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSasTableName()
	{
		return sasTableName;
	}

	/**
	 * Sets the value of the sasTableName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSasTableName(String value)
	{
		this.sasTableName = value;
	}

	/**
	 * Gets the value of the tableName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTableName()
	{
		return tableName;
	}

	/**
	 * Sets the value of the tableName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTableName(String value)
	{
		this.tableName = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setType(String value)
	{
		this.type = value;
	}

	/**
	 * Gets the value of the sbipPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSbipPath()
	{
		return sbipPath;
	}

	/**
	 * Sets the value of the sbipPath property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSbipPath(String value)
	{
		this.sbipPath = value;
	}

	/**
	 * Gets the value of the libnameStatement property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibnameStatement()
	{
		return libnameStatement;
	}

	/**
	 * Sets the value of the libnameStatement property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibnameStatement(String value)
	{
		this.libnameStatement = value;
	}
}
