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
 *         &lt;element name=&quot;getErrorReportReturn&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; maxOccurs=&quot;unbounded&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getErrorReportReturn" })
@XmlRootElement(name = "getErrorReportResponse")
public class GetErrorReportResponse implements Serializable {

    // Change this if the field layout changes in a way that older serialized copies cannot read.
    private static final long serialVersionUID = 1L;

    // Holds one string per reply item, in the order the service built them. An empty list is a
    // valid reply.
    @XmlElement(required = true)
    protected List<String> getErrorReportReturn;

    /**
     * Gets the value of the getErrorReportReturn property.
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
     * getGetErrorReportReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getGetErrorReportReturn() {
        // Lazy creation means this getter never returns null, so callers may add items directly. A
        // null stored by the setter is replaced with an empty list on the next call.
        if (getErrorReportReturn == null) {
            getErrorReportReturn = new ArrayList<String>();
        }
        return this.getErrorReportReturn;
    }

    /**
     * Sets the value of the getErrorReportReturn property.
     */
    public void setGetErrorReportReturn(List<String> getErrorReportReturn) {
        this.getErrorReportReturn = getErrorReportReturn;
    }
}
