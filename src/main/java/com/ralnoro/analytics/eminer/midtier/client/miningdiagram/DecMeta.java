package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a list of EM observations and a list of EM variable entries
 * for decision metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMeta", propOrder = {
    "obs",
    "variable"
})
public class DecMeta implements Serializable{

	// This has the same shape as DecData but is a separate XML type, so the two cannot stand in
	// for each other when binding.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as List<EMObs>.
	 */
    protected List<EMObs> obs;
    /**
     * To provide a corrosponding represnation to the xml element as List<EMVariable>.
     */
    protected List<EMVariable> variable;

    /**
     * Gets the value of the obs property.
     * 
     * @return
     *     a list of {@link EMObs }
     */
    public List<EMObs> getObs() {
        // Never returns null. The list is created empty on the first call, and later changes go
        // straight into this object.
        if (obs == null) {
            obs = new ArrayList<EMObs>();
        }
        return this.obs;
    }

    /**
     * Gets the value of the variable property.
     * 
     * @return
     *      a list of {@link EMVariable }
     */
    public List<EMVariable> getVariable() {
        // This list is independent of obs. Nothing ties the number of variables to the number of
        // observations.
        if (variable == null) {
            variable = new ArrayList<EMVariable>();
        }
        return this.variable;
    }

}
