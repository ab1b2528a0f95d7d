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
 *         &lt;element name=&quot;executionTicket&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;errorCode&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tstid", "ts", "executionTicket", "errorCode" })
@XmlRootElement(name = "getErrorReport")
public class GetErrorReport implements Serializable {

    // With field access, JAXB binds these fields directly and bypasses the setters when
    // unmarshalling.
    private static final long serialVersionUID = 1L;

    // required = true makes each element mandatory in a generated schema. propOrder fixes the wire
    // order as tstid, ts, executionTicket, errorCode.
    @XmlElement(required = true)
    protected String tstid;
    @XmlElement(required = true)
    protected String ts;
    @XmlElement(required = true)
    protected String executionTicket;
    // Declared required, but StatusImpl validates it only together with the ticket and overwrites
    // it with the cached code.
    @XmlElement(required = true)
    protected String errorCode;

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

    /**
     * Gets the value of the errorCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setErrorCode(String value) {
        this.errorCode = value;
    }

}
