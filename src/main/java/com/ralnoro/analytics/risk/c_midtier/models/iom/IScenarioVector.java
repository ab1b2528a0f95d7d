/*
 * Adds a user-entered double value to a risk-factor vector and carries it through MappedList
 * serialization under the key VALUE. Cloning writes this vector to a new MappedList and reads it
 * into a fresh instance, so only what toMappedList writes is copied. Two methods render the vector
 * as "name value" text, optionally followed by the perturbation type's own code.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVector;

import java.io.Serializable;

/**
 * A single instance of a scenario vector.
 */
public class IScenarioVector extends IRFVector implements ScenarioVector, Cloneable, Serializable  {

	//value entered by the user
	protected double _value = 0d;
	
    /**
     * Copies by a MappedList round trip rather than Object.clone, so any field that toMappedList
     * does not write is not carried over.
     */
    public Object clone() {
    	IScenarioVector v = new IScenarioVector();
    	MappedList list = new DefaultMappedList();
    	toMappedList(list);
    	v.fromMappedList(list);
    	return v;
    }
    
    public RFVector duplicateMe() {
    	Object o = clone();
    	return (RFVector)o;
    }

    public void fromMappedList(MappedList list)
    {
    	super.fromMappedList(list);
    	
    	// VALUE may be a Number or text such as "1.5"; text that does not parse is ignored,
    	// leaving the previous value (0 for a new vector).
    	Object o = list.get("VALUE");
    	if (o instanceof Number)
    		setValue( ((Number)o).doubleValue());
    	else if (o != null) {
    		try {
    			setValue(Double.parseDouble(String.valueOf(o)));
    		}
    		catch (NumberFormatException nfe) {}
    	}
    }

    public String getSASCodeTranslation()
    {
    	PerturbationType pt = getPerturbationType();
    	// With name IR, value 0.01 and no perturbation type this gives "IR 0.01".
    	return getName() + " " + getValue() + (pt == null ? 
    			"" : pt.getSASCodeTranslation());
   	   		
    }
    
    public String getSASCodeTranslation(boolean hasDefault)
    {
    	PerturbationType pt = getPerturbationType();
    	String namelabel = this.getName();
    	String name = namelabel;
    	// Everything from the first colon on is dropped, so "IR:label" becomes "IR".
    	int index = namelabel.indexOf(":");
    	if (index != -1) {
    		name = namelabel.substring(0, index);
    	}
    	// When hasDefault is true the perturbation code is left out, but a trailing space is still
    	// added, giving "IR 0.01 ".
    	return name + " " + 
    	       getValue() + 
    	       (" " + (hasDefault ? "" : (pt == null ? "" : pt.getSASCodeTranslation())));
   	   		
    }
    
    /**
     * @return the value entered by the user
     */
    public double getValue() {
        return _value;
    }
    
    /**
     * @param d
     */
    public void setValue(double d) {
        _value = d;
    }
    
    
    public void toMappedList(MappedList list)
    {
    	super.toMappedList(list);
    	list.add("VALUE", Double.valueOf(getValue()));
    }
    
    public String toString()
    {
    	// Renders getMappedList as XML.
    	return MappedListUtils.toXML(getMappedList());
    }
}
