package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import java.io.Serializable;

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
 *         &lt;element name=&quot;tstid&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;ts&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;disposeStatus&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}boolean&quot;/&gt;
 *         &lt;element name=&quot;executionTicket&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tstid", "ts", "disposeStatus", "executionTicket" })
@XmlRootElement(name = "getStatusOfExecution")
public class GetStatusOfExecution implements Serializable {

    // Field access applies, so unmarshalling fills these fields without calling the setters.
    private static final long serialVersionUID = 1L;
    // tstid and ts come first in propOrder and carry the trust key credentials checked before any
    // lookup.
    @XmlElement(required = true)
    protected String tstid;
    @XmlElement(required = true)
    protected String ts;
    // A primitive without a required flag: an absent element unmarshals as false, so the cached
    // status entry is kept.
    protected boolean disposeStatus;
    // The ticket is the cache key for both the status and error entries.
    @XmlElement(required = true)
    protected String executionTicket;

    /**
     * Gets the value of the tstid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTstid() {
        return tstid;
    }

    /**
     * Sets the value of the tstid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTstid(String value) {
        this.tstid = value;
    }

    /**
     * Gets the value of the ts property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTs() {
        return ts;
    }

    /**
     * Sets the value of the ts property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTs(String value) {
        this.ts = value;
    }

    /**
     * Gets the value of the disposeStatus property.
     * 
     */
    public boolean isDisposeStatus() {
        return disposeStatus;
    }

    /**
     * Sets the value of the disposeStatus property.
     * 
     */
    public void setDisposeStatus(boolean value) {
        this.disposeStatus = value;
    }

    /**
     * Gets the value of the executionTicket property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExecutionTicket() {
        return executionTicket;
    }

    /**
     * Sets the value of the executionTicket property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setExecutionTicket(String value) {
        this.executionTicket = value;
    }

}
