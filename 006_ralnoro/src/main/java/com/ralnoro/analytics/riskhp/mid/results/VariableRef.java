/*
 * Names one stress target by a name, an index for array members, and a kind code. The code says
 * whether the target is a single risk factor, an array, a group, a driver or an instrument
 * variable. validate requires only a non-empty name.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;

public class VariableRef implements Serializable {
	private static final long serialVersionUID = 847076516384302380L;
	private String 	name; /* the name of the variable */
	private int     index; /* if array, the index into the array */
	private int     type; /* the type of variable */
    
	public static final int PERTURB_RF_SINGLE = 201; /* single risk factor var */
	public static final int PERTURB_RF_ARRAY = 202; /* risk factor array */
	public static final int PERTURB_RF_GROUP = 203; /* risk factor group */
	public static final int PERTURB_RF_DRIVER = 204; /* risk factor driver */
	public static final int PERTURB_INSTRUMENT = 301; /* instrument variable */

	/**
	 * Defaults are an empty name and -1 for index and type, so validate fails until a name is set.
	 */
	public VariableRef(){
		super();
		this.name="";
		this.index=-1;
		this.type=-1;
	}
	
	public VariableRef(String varName, int varType, int varIndex){
		super();
		this.setName(varName);
		this.index=varIndex;
		this.type=varType;
	}
	
	public void setName(String varName){
		// Null becomes "" and surrounding spaces are trimmed, so a name made only of spaces also
		// fails validate.
		this.name=varName==null?"":varName.trim();
	}
	public String getName(){
		return name;
	}
	
	public void setIndex(int varIndex){
		this.index=varIndex;
	}
	public int getIndex(){
		return index;
	}
	
	
	
	public void setType(int varType){
		this.type=varType;
	}
	public int getType(){
		return type;
	}
	
	public void validate() throws ScenarioException {
		if (name==null || name.length()==0) {
        	throw new ScenarioException(10, "A variable-reference object has no name specified: "+this.toString());       	
        }
	}
	
	
	@Override
	public String toString(){
		String out="(rfname="+this.name+", rfindex="+this.index+", vartype=";
		switch (this.type) {
		case PERTURB_INSTRUMENT:
			out+="instrument";
		 	break;
		case PERTURB_RF_ARRAY:
			out+="array";
			break;
		case PERTURB_RF_DRIVER:
			out+="driver";
			break;
		case PERTURB_RF_GROUP:
			out+="group";
			break;
		case PERTURB_RF_SINGLE:
			out+="rf";
			break;
		// Unknown codes print as numbers, e.g. the default type gives "vartype=-1".
		default:
			out+=this.type;
		}
		out+=')';
		return out;
	}
	
	
	

}
