package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LogicalWorkspaceServerDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LogicalWorkspaceServerDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="extendedAttributes" type="nameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="hostPorts" type="nameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="command" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="serverContextId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="serverContextName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogicalWorkspaceServerDTO", propOrder = {"extendedAttributes", "hostPorts"})
public class LogicalWorkspaceServerDTO implements Serializable
{
	// Mixes child elements and attributes. propOrder lists only the two list elements, since
	// attributes are not ordered and must stay out of it.
	private static final long serialVersionUID = 1L;

	// Unannotated lists bind as elements named extendedAttributes and hostPorts, one element per
	// pair.
	protected List<NameValuePair> extendedAttributes;
	// Host and port travel as name/value pairs; nothing here parses ports or rejects duplicate
	// names.
	protected List<NameValuePair> hostPorts;
	// These five are XML attributes; any left null are omitted from the output.
	@XmlAttribute
	protected String id;
	@XmlAttribute
	protected String name;
	// Stored verbatim; no quoting or validation is applied here.
	@XmlAttribute
	protected String command;
	@XmlAttribute
	protected String serverContextId;
	@XmlAttribute
	protected String serverContextName;

	/**
	 * Gets the value of the extendedAttributes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the extendedAttributes property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getExtendedAttributes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getExtendedAttributes()
	{
		// Lazily created so the getter never returns null; empty lists marshal to nothing.
		if(extendedAttributes == null)
		{
			extendedAttributes = new ArrayList<NameValuePair>();
		}
		return this.extendedAttributes;
	}

	/**
	 * Gets the value of the hostPorts property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the hostPorts property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getHostPorts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getHostPorts()
	{
		// Same lazy creation as extendedAttributes.
		if(hostPorts == null)
		{
			hostPorts = new ArrayList<NameValuePair>();
		}
		return this.hostPorts;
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
	 * Gets the value of the command property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCommand()
	{
		return command;
	}

	/**
	 * Sets the value of the command property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCommand(String value)
	{
		this.command = value;
	}

	/**
	 * Gets the value of the serverContextId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerContextId()
	{
		return serverContextId;
	}

	/**
	 * Sets the value of the serverContextId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServerContextId(String value)
	{
		this.serverContextId = value;
	}

	/**
	 * Gets the value of the serverContextName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerContextName()
	{
		return serverContextName;
	}

	/**
	 * Sets the value of the serverContextName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServerContextName(String value)
	{
		this.serverContextName = value;
	}
}
