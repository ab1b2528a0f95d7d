package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataTableMeta complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataTableMeta">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="exist" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="needUpdate" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTableMeta")
public class DataTableMeta implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * All four values are XML attributes, so the type needs no propOrder and has no child
	 * elements.
	 */
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String type;
	/**
	 * Boolean wrappers: an absent attribute leaves null, and null is not written back out.
	 * Unboxing isExist() or isNeedUpdate() in a condition then throws NullPointerException;
	 * Boolean.TRUE.equals(...) avoids that.
	 */
	@XmlAttribute
	protected Boolean exist;
	@XmlAttribute
	protected Boolean needUpdate;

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
	 * Gets the value of the exist property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isExist()
	{
		// May return null when the attribute was absent.
		return exist;
	}

	/**
	 * Sets the value of the exist property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setExist(Boolean value)
	{
		this.exist = value;
	}

	/**
	 * Gets the value of the needUpdate property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNeedUpdate()
	{
		return needUpdate;
	}

	/**
	 * Sets the value of the needUpdate property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setNeedUpdate(Boolean value)
	{
		this.needUpdate = value;
	}
}
