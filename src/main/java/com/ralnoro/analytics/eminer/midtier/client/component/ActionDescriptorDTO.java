package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ActionDescriptorDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ActionDescriptorDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="actionName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="actionType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionDescriptorDTO")
public class ActionDescriptorDTO implements Serializable {
	/**
	 * Both values are XML attributes, so this type has no propOrder. Either one may be null, and a
	 * null attribute is left out when marshalling.
	 */
	private final static long serialVersionUID = 1L;
	@XmlAttribute
	protected String actionName;
	@XmlAttribute
	protected String actionType;

	/**
	 * Gets the value of the actionName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * Sets the value of the actionName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActionName(String value) {
		// Any string is accepted; nothing here checks the name against actionType.
		this.actionName = value;
	}

	/**
	 * Gets the value of the actionType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * Sets the value of the actionType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActionType(String value) {
		this.actionType = value;
	}

}
