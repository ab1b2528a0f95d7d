package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for updateUseMostCurrentLinkNodeData element declaration. 
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;element name="updateUseMostCurrentLinkNodeData"  -> "UpdateUseMostCurrentLinkNodeData"
 *             type="updateUseMostCurrentLinkNodeData" --> "UpdateUseMostCurrentLinkNodeDataType"
 *             minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 * &lt;complexType name="updateUseMostCurrentLinkNodeData" --> "UpdateUseMostCurrentLinkNodeDataType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;xsd:sequence&gt;
 *       &lt;xsd:element name="UpdateUseMostCurrentLinkNodeDataInput" -> "UpdateUseMostCurrentLinkNodeDataInput"
 *                    type="UpdateUseMostCurrentLinkNodeDataType" 
 *                    minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 *     &lt;/xsd:sequence&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "updateUseMostCurrentLinkNodeDataInput"
})
@XmlRootElement(name = "updateUseMostCurrentLinkNodeData")
public class UpdateUseMostCurrentLinkNodeData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// The wire element is UpdateUseMostCurrentLinkNodeDataInput, while the Java type is
	// UpdateUseMostCurrentLinkNodeDataType. Renaming this element changes the message format that
	// callers send.
	@XmlElement(name = "UpdateUseMostCurrentLinkNodeDataInput", required = true)
    protected UpdateUseMostCurrentLinkNodeDataType updateUseMostCurrentLinkNodeDataInput;
	
	// Returns null when the request was built or unmarshalled without the input element.
	public UpdateUseMostCurrentLinkNodeDataType getUpdateUseMostCurrentLinkNodeDataInput()
	{
		return updateUseMostCurrentLinkNodeDataInput;
	}

	public void setUpdateUseMostCurrentLinkNodeDataInput(UpdateUseMostCurrentLinkNodeDataType value)
	{
		updateUseMostCurrentLinkNodeDataInput = value;
	}

}
