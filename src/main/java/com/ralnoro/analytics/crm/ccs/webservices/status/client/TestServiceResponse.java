package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name=&quot;testServiceReturn&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}boolean&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "testServiceReturn" })
@XmlRootElement(name = "testServiceResponse")
public class TestServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // A primitive with no required flag, so an absent element reads as false, the same as an
    // explicit false.
    protected boolean testServiceReturn;

    /**
     * Gets the value of the testServiceReturn property.
     * 
     */
    public boolean isTestServiceReturn() {
        return testServiceReturn;
    }

    /**
     * Sets the value of the testServiceReturn property.
     * 
     */
    public void setTestServiceReturn(boolean value) {
        this.testServiceReturn = value;
    }

}
