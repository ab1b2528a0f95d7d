package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DecisionTreeStatus complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DecisionTreeStatus">
 *   &lt;complexContent>
 *     &lt;extension base="EnterpriseMinerStatus">
 *       &lt;sequence>
 *         &lt;element name="dtreeDataSet" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreeStatus", propOrder = {"dtreeDataSet"})
public class DecisionTreeStatus extends EnterpriseMinerStatus implements Serializable
{
	// This subclass is listed in @XmlSeeAlso on EnterpriseMinerStatus. JAXB writes all base-class
	// elements first, so dtreeDataSet comes after executeTime and the message lists.
	private static final long serialVersionUID = 1L;

	// required = true does not stop a null value; on marshal it is simply omitted.
	@XmlElement(required = true)
	protected String dtreeDataSet;

	/**
	 * Gets the value of the dtreeDataSet property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDtreeDataSet()
	{
		return dtreeDataSet;
	}

	/**
	 * Sets the value of the dtreeDataSet property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDtreeDataSet(String value)
	{
		this.dtreeDataSet = value;
	}
}
