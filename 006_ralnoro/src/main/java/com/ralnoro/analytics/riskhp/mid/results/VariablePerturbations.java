/*
 * Pairs one variable reference with a list of perturbations and a type code that says how they are
 * applied: by value, absolute, relative, standard deviations, or one of two time-based kinds. The
 * static tables translate between text names and integer codes in both directions. validate checks
 * the code range and that a variable is set, then calls the reference's own check. toString builds
 * a truncated summary for messages.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariablePerturbations implements Serializable {
	private static final long serialVersionUID = -2426818305732916449L;

	public static final int PERTURB_VAL = 1;
    public static final int PERTURB_ABS = 2;
    public static final int PERTURB_REL = 3;
    public static final int PERTURB_STD = 4;
    public static final int PERTURB_ABS_TIME = 5;
    public static final int PERTURB_REL_TIME = 6;
    /**
     * This is the largest valid code; validate accepts only PERTURB_VAL through this value, so a
     * new type must raise it.
     */
    public static final int MAX_PERTURB_TYPE = 6; //  Max index for arrays
    /**
     * Maps text to codes, keyed in upper case. Several aliases share a code, e.g. "ABSOLUTE" and
     * "ABS" both give 2, and "VOLS" and "STD" both give 4.
     */
    private static final Map<String,Integer> PERTURB_TYPES_STRING_TO_NUM = new HashMap<String,Integer>();
    static {
    	PERTURB_TYPES_STRING_TO_NUM.put("VALUE", PERTURB_VAL);
    	PERTURB_TYPES_STRING_TO_NUM.put("ABS", PERTURB_ABS);
    	PERTURB_TYPES_STRING_TO_NUM.put("ABSOLUTE", PERTURB_ABS);
    	PERTURB_TYPES_STRING_TO_NUM.put("REL", PERTURB_REL);
    	PERTURB_TYPES_STRING_TO_NUM.put("RELATIVE", PERTURB_REL);
    	PERTURB_TYPES_STRING_TO_NUM.put("STD", PERTURB_STD);
    	PERTURB_TYPES_STRING_TO_NUM.put("VOLS", PERTURB_STD);
    	PERTURB_TYPES_STRING_TO_NUM.put("ABS_TIME", PERTURB_ABS_TIME);
    	PERTURB_TYPES_STRING_TO_NUM.put("REL_TIME", PERTURB_REL_TIME);
    }
    /**
     * Maps codes to text, indexed by the code itself, so slot 0 is a blank filler and
     * PERTURB_REL_TIME (6) reads "REL_TIME".
     */
    private static final String [] PERTURB_TYPES = {"", "VALUE", "ABS", "REL", "STD", "ABS_TIME", "REL_TIME"};

    private VariableRef		   variableRef;
    private List<Perturbation> perts;
    private int perturbType;

	public VariablePerturbations(){
		super();
		perts = new ArrayList<Perturbation>();
		// Relative is the default type when none is set.
		perturbType=PERTURB_REL;
	}
	public VariablePerturbations(VariableRef variableref){
		super();
		perts = new ArrayList<Perturbation>();
		perturbType=PERTURB_REL;
		variableRef=variableref;
	}

	public VariableRef getVariableRef(){
		return variableRef;
	}
	
	public void setVariableRef(VariableRef varRef){
		this.variableRef=varRef;
	}
	
	public List<Perturbation> getPerts() {
		return perts;
	}

	public void setPerts(List<Perturbation> perts) {
		// Null becomes an empty list, which keeps perts non-null for addPert and toString.
		if(perts==null) perts=new ArrayList<Perturbation>();
		
		this.perts = perts;
	}

	public void addPert(Perturbation pert) {
		this.perts.add(pert);
	}
	
	public int getPerturbType(){
		return perturbType;
	}
	public void setPerturbType(int perturbType){
		this.perturbType=perturbType;
	}
	
	public String getPerturbTypeAsString(){
		// Codes outside 1..6 fall back to their digits, so 0 gives "0" rather than the blank slot.
		if (perturbType > 0 && perturbType < PERTURB_TYPES.length) {
			return PERTURB_TYPES[perturbType];
		}
		return Integer.toString(perturbType);
	}
	
	public static int persistentChangeTypeToValue(String change){
		if (change == null) {
			return -1;
		}
		// Matching ignores case, so "relative" returns 3. Null or an unknown name returns -1,
		// which validate rejects if it is set as the type.
		Integer retObj = PERTURB_TYPES_STRING_TO_NUM.get(change.toUpperCase());
		int retVal = -1;
		if (retObj != null) {
			retVal = retObj;
		}
		return retVal;
	}
	
	public void validate() throws ScenarioException {
	    if (this.perturbType < VariablePerturbations.PERTURB_VAL || this.perturbType > VariablePerturbations.MAX_PERTURB_TYPE) {
	    	throw new ScenarioException(10, "Invalid perturbation type in perturbation object: "+this.toString());
	    }
	    if (this.variableRef == null) {
        	throw new ScenarioException(10, "A variable-perturbations object has no variable specified: "+this.toString());      	
        }
	    this.variableRef.validate();
	}
	
	@Override
	public String toString(){
		String out = "";

		if (this.variableRef != null) {
			out += this.variableRef.toString() + ", ";
		}
		
		int max = 10;	
		out += "perturbType="+getPerturbTypeAsString() + ", perturbations=";
		List<Perturbation> ps = this.perts;
		int count = this.perts.size();
		// Beyond ten perturbations, only the first ten are copied into a new list, so the printed
		// list stays short and perts is left unchanged.
		if (count > max) {
				count = max;
				out += "TRUNCATED("+count+" of "+this.perts.size()+") ";
	    		ps = new ArrayList<Perturbation>();
				for (int i=0; i < count; i++) {
					ps.add(this.perts.get(i));
				}
		}
		out += ps.toString();

	    
		return out;
	}

}
