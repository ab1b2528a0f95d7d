package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a list of EM observations and a list of EM variable entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecData", propOrder = {
    "obs",
    "variable"
})
public class DecData implements Serializable{

	// propOrder writes all obs elements before all variable elements. Each EMObs wraps its own obs
	// element, so the output nests obs inside obs.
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
     *      a list of {@link EMObs }
     */
    public List<EMObs> getObs() {
        // Returns the live list, created empty on the first call. Whatever it holds at marshal
        // time is what gets written.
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
        // This list is independent of obs. Nothing here requires the two lists to have the same
        // length.
        if (variable == null) {
            variable = new ArrayList<EMVariable>();
        }
        return this.variable;
    }

}
