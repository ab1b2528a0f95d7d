/*
 * Extends the scenario vector with an optional constraint made of a ScenConstraintType and a
 * constraint name. A constraint counts as present only when the type is non-null and not NONE and
 * the name is non-empty; reading normalizes anything else to NONE with an empty name. toMappedList
 * writes the two constraint keys only when a constraint is present. Both text-rendering methods
 * append " type=name" to the parent's output in that case.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVectorWithConstraints;

import java.io.Serializable;

public class IScenarioVectorWithConstraints extends IScenarioVector implements ScenarioVectorWithConstraints,
                                                                               Cloneable, Serializable
{
	//constraint type
	protected ScenConstraintType _constraint = ScenConstraintType.NONE;
	
	//constraint name
	protected String _constraintName = "";
	
	public IScenarioVectorWithConstraints()
	{
		super();
	}
		
	/**
	 * Builds an instance of this subclass, not the parent, so the constraint survives the
	 * MappedList round trip.
	 */
	public Object clone() {
    	IScenarioVectorWithConstraints v = new IScenarioVectorWithConstraints();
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
    	
    	Object ct = list.get("CONDITIONAL_TYPE_CD");
    	Object cn = list.get("CONSTRAINT_NAME");
    	// A missing CONDITIONAL_TYPE_CD skips the lookup and is treated as no constraint.
    	ScenConstraintType type = ct == null ?
    			null : ScenConstraintType.lookup(ct);
    	// Both parts are needed, so a type with no name, or a name with type NONE, is stored as no
    	// constraint.
    	if (type == null || ScenConstraintType.NONE.equals(type) || StringUtility.isNullOrEmpty(cn)) {
    		//no constraint
    		setConstraintType(ScenConstraintType.NONE);
    		setConstraintName("");
    	}
    	else {
    		setConstraintType(type);
    		// The stored constraint name is trimmed.
    		setConstraintName(String.valueOf(cn).trim());
    	}
    }
    
    public String getSASCodeTranslation()
    {
    	String code = super.getSASCodeTranslation();
    	return addMyCode(code);		
    }
    
    protected String addMyCode(String code)
    {
        ScenConstraintType type = getConstraintType();
        String name = getConstraintName();
        if (type != null && !ScenConstraintType.NONE.equals(type) && !StringUtility.isNullOrEmpty(name)) {
        	// Appends a space, the type's code, "=" and the name; with name C1 and base text "IR
        	// 0.01", the result is "IR 0.01 " followed by the type's code and "=C1".
        	code = code + " " + type.getSASCodeTranslation() + "=" + name;
        }
        return code;
    }
    
    public String getSASCodeTranslation(boolean hasDefault)
    {
    	String code = super.getSASCodeTranslation(hasDefault);
    	return addMyCode(code);    	
    }
    
    public void toMappedList(MappedList list)
    {
    	super.toMappedList(list);
    	
        //add if there is a constraint only
        ScenConstraintType sct = this.getConstraintType();
        // Without a constraint neither key is written, and fromMappedList then reads nulls and
        // restores NONE with an empty name.
        if (sct == null || ScenConstraintType.NONE.equals(sct) || StringUtility.isNullOrEmpty(getConstraintName()))
        	return;
        
    	list.add("CONDITIONAL_TYPE_CD", getConstraintType());
    	list.add("CONSTRAINT_NAME", getConstraintName());
    }
    
    public String toString()
    {
    	return MappedListUtils.toXML(getMappedList());
    }

	public ScenConstraintType getConstraintType()
	{
		return _constraint;
	}

	public void setConstraintType(ScenConstraintType sct)
	{
		_constraint = sct;
	}
	
	public String getConstraintName()
	{
		return _constraintName;
	}
	
	public void setConstraintName(String n)
	{
		_constraintName = n;
	}
	
}
