package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ObsVar complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObsVar", propOrder = { "obs", "variable" })
public class ObsVar implements Serializable {
	private static final long serialVersionUID = 1L;
    protected List<EMObs> obs;
    protected List<EMVariable> variable;
	
	/**
	 * Constructor for JAXB
	 */
	public ObsVar() {
		//this method intentionally left blank
	}
	
	/**
     * Gets the value of the obs property.
     * 
     * @return List of EMObs
     */
	public List<EMObs> getObs() {
        // The list is created on first access, so this never returns null. Callers get the live
        // list and add items to it directly, since there is no setter.
        if (obs == null) {
            obs = new ArrayList<EMObs>();
        }
        return this.obs;
    }

    /**
     * Gets the value of the variable property.
     * 
     * @return List of EMVariable
     */
    public List<EMVariable> getVariable() {
        // Same lazy creation as getObs, so the result is never null.
        if (variable == null) {
            variable = new ArrayList<EMVariable>();
        }
        return this.variable;
    }

}
