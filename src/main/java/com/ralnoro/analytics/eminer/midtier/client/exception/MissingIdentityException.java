package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MissingIdentityException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MissingIdentityException">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/emexception}EnterpriseMinerException">
 *       &lt;sequence>
 *         &lt;element name="serverName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="domains" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MissingIdentityException", propOrder = {
    "serverName",
    "domains"
})
public class MissingIdentityException
    extends EnterpriseMinerException
    implements Serializable
{

    // Changing this breaks deserialization of instances serialized with 1L.
    private final static long serialVersionUID = 1L;
    // Per propOrder this is written after the inherited exceptionMessage and exceptionId. Required
    // affects only the schema, so the value may be null.
    @XmlElement(required = true)
    protected String serverName;
    // This stays null until getDomains is called or JAXB adds an element. A null or empty list
    // writes no domains elements, which matches minOccurs 0.
    protected List<String> domains;

    /**
     * Gets the value of the serverName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Sets the value of the serverName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerName(String value) {
        this.serverName = value;
    }

    /**
     * Gets the value of the domains property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the domains property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDomains().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getDomains() {
        // The list is created lazily, so this getter never returns null. JAXB and callers fill the
        // returned live list, which is why no setter exists.
        if (domains == null) {
            domains = new ArrayList<String>();
        }
        return this.domains;
    }

}
