/*
 * Holds one variable's list of perturbation values together with a numeric perturbation type, and
 * translates between those type numbers and their text names. A type number indexes PERTURB_TYPES
 * for display, persistentChangeTypeToValue parses names and aliases back to numbers, and validate
 * checks the type range before handing off to the variable reference. The perts field starts as an
 * empty list and setPerts swaps null for a new empty list, so it is never null.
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
  
  // Perturbation type values
  public static final int PERTURB_VAL = 1;
  public static final int PERTURB_ABS = 2;
  public static final int PERTURB_REL = 3;
  public static final int PERTURB_STD = 4;
  public static final int PERTURB_ABS_TIME = 5;
  public static final int PERTURB_REL_TIME = 6;
  /**
   * Equal to the highest code, so validate accepts exactly the codes 1 through 6.
   */
  public static final int MAX_PERTURB_TYPE = 6;    
  
  /**
   * Keys are uppercase and lookups uppercase their input, so matching ignores case; ABSOLUTE,
   * RELATIVE and VOLS are aliases that share codes with ABS, REL and STD.
   */
  private static final Map<String, Integer> PERTURB_TYPES_STRING_TO_NUM = new HashMap<String, Integer>();
  static
  {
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
   * Indexed by type code, so slot 0 is an empty placeholder and code 1 maps to "VALUE"; each name
   * here is also a map key, so getPerturbTypeAsString output parses back to the same code.
   */
  public static final String[] PERTURB_TYPES = { "", "VALUE", "ABS", "REL", "STD", "ABS_TIME", "REL_TIME" };

  
  private VariableRef variableRef;
  private List<Perturbation> perts = new ArrayList<Perturbation>();
  /**
   * New objects default to the relative type, code 3.
   */
  private int  perturbType = PERTURB_REL;
  
  public VariablePerturbations() {
    
  }
  
  public VariablePerturbations(VariableRef ref) {
    variableRef = ref;
  }
  
  public VariableRef getVariableRef() {
    return variableRef;
  }

  public void setVariableRef(VariableRef ref) {
    variableRef = ref;
  }
  
  public List<Perturbation> getPerts() {
    return perts;
  }
  
  /**
   * A non-null list is stored as given rather than copied, so later changes made by the caller
   * show up here.
   */
  public void setPerts(List<Perturbation> inPerts) {
    if (inPerts == null) {
      inPerts = new ArrayList<Perturbation>();
    }
    perts = inPerts;
  }
  
  public void addPert(Perturbation p) {
    perts.add(p);
  }
  
  public int getPerturbType() {
    return perturbType;
  }
  
  public void setPerturbType(int perturbType) {
    this.perturbType = perturbType;
  }
  
  public String getPerturbTypeAsString() {
    // Codes 1 to 6 return their name; 0, negative codes or 7 and above fall through to plain
    // digits, for example 9 gives "9".
    if ((perturbType > 0) && (perturbType < (PERTURB_TYPES).length)) {
      return PERTURB_TYPES[perturbType];
    }
    
    return Integer.toString(perturbType);
  }
  
  /**
   * Returns -1 for null or an unknown name; for example "relative" is uppercased to "RELATIVE" and
   * yields 3.
   */
  public static int persistentChangeTypeToValue(String s) {
    if (s == null) {
      return -1;
    }
    
    Integer value = (PERTURB_TYPES_STRING_TO_NUM).get(s.toUpperCase());
    if (value == null) {
      value = -1;
    }
    return value.intValue();
  }
    
  
  public void validate() throws ScenarioException {
    if ((perturbType < PERTURB_VAL)  || (perturbType > MAX_PERTURB_TYPE)) {
      throw new ScenarioException(10, "Invalid perturbation type in perturbation object: " + toString());
    }
    
    if (variableRef == null) {
      throw new ScenarioException(10, "A variable-perturbations object has no variable specified: " + toString());
    }
    // The type range is checked first, so an object with a bad type and no variable reports the
    // type error.
    variableRef.validate();
  }

  
  @Override
  public String toString() {
    String out = "";
    
    if (variableRef != null) {
      out += variableRef.toString() + ", ";
    }
    
    out += "perturbType=" + getPerturbTypeAsString() + ", perturbations=";

    // If perturbations size is "too big", truncate at N
    final int MAX_LISTED_PERTURBS = 10;
    List<Perturbation> ps = this.perts;
    int count = perts.size();
    // With 25 perturbations this writes "TRUNCATED(10 of 25) " followed by only the first ten.
    if (count > MAX_LISTED_PERTURBS) {
      count = MAX_LISTED_PERTURBS;
      out += "TRUNCATED(" + count + " of " + perts.size() + ") ";
      ps = new ArrayList<Perturbation>();
      for (int i=0; i < count; i++) {
        ps.add(perts.get(i));
      }
    }
    
    out += ps.toString();
    
    return out;
  }

  
  
}
