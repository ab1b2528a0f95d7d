package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ExistMiningProject complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExistMiningProject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="exist" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="separator" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExistMiningProject")
public class ExistMiningProject implements Serializable
{
	/**
	 * The Java serialization id; JAXB does not read it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An absent exist attribute leaves null, not false. Unboxing isExist() in a condition then
	 * throws NullPointerException.
	 */
	@XmlAttribute
	protected Boolean exist;
	/**
	 * May be null or empty; no length or content check is made here.
	 */
	@XmlAttribute
	protected String separator;

	/**
	 * Gets the value of the exist property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isExist()
	{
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
	 * Gets the value of the separator property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSeparator()
	{
		return separator;
	}

	/**
	 * Sets the value of the separator property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSeparator(String value)
	{
		this.separator = value;
	}
}
