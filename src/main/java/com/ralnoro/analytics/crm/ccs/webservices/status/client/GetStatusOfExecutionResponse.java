package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base=&quot;{http://www.w3.org/2001/XMLSchema}anyType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;getStatusOfExecutionReturn&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; maxOccurs=&quot;unbounded&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getStatusOfExecutionReturn" })
@XmlRootElement(name = "getStatusOfExecutionResponse")
public class GetStatusOfExecutionResponse implements Serializable {

    // Serialized copies depend on this value staying in step with the field layout.
    private static final long serialVersionUID = 1L;
    
    // Index 0 is the status key and index 1 its message. Any error report items follow.
    @XmlElement(required = true)
    protected List<String> getStatusOfExecutionReturn;

    /**
     * Gets the value of the getStatusOfExecutionReturn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getGetStatusOfExecutionReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getGetStatusOfExecutionReturn() {
        // Never returns null. A null set through the setter becomes an empty list on the next
        // read.
        if (getStatusOfExecutionReturn == null) {
            getStatusOfExecutionReturn = new ArrayList<String>();
        }
        return this.getStatusOfExecutionReturn;
    }
    
    /**
     * Sets the value of the getStatusOfExecutionReturn property.
     */
    public void setGetStatusOfExecutionReturn(List<String> getStatusOfExecutionReturn) {
        this.getStatusOfExecutionReturn = getStatusOfExecutionReturn;
    }
    
}
