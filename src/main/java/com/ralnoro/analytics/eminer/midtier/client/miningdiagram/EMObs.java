package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing Properties details of EM Observation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMObs", propOrder = {
    "obs"
})
public class EMObs implements Serializable {

	// obs is an element inside EMObs, so a list of EMObs under DecData marshals as obs elements
	// that each contain one obs element.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element.
	 */
    @XmlElement(required = true)
    protected Properties obs;

    /**
     * Gets the value of the obs property.
     * 
     */
    public Properties getObs() {
        // This may be null after unmarshalling despite required = true.
        return obs;
    }

    /**
     * Sets the value of the obs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setObs(Properties value) {
        this.obs = value;
    }

}
