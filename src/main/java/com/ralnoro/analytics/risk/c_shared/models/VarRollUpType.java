/*
 * Models four VaR roll-up kinds as numeric constants 0 to 3. Each one carries a name, a
 * "RU"-prefixed database key, and translations to SAS code, read-vars text and the RiskDim enum.
 * The constructor adds every instance to a static list, and lookup, rollups and intValues scan
 * that list in creation order. equals accepts strings as well as other instances and matches by
 * name or database key, so a constant can be compared directly with stored text.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarRollUpType;

import java.util.ArrayList;
import java.util.List;

public class VarRollUpType extends Number {

    /**
     * This must stay declared above the constants: static initializers run in textual order, and
     * each constructor adds to this list, so the list has to exist first.
     */
    private static final List _rollups = new ArrayList();
    
    // public static -----------------------------------------------------------
    
    public static final VarRollUpType REGULAR     = new VarRollUpType(0); 	
    public static final VarRollUpType VALWEIGHTED = new VarRollUpType(1);
    public static final VarRollUpType EXPWEIGHTED = new VarRollUpType(2);
    public static final VarRollUpType MTMWEIGHTED = new VarRollUpType(3);
  
    // private ------------------------------------------------------------------
    
    private String _string;
    private int _value;
    private String _dbKey;
        
    // private static -----------------------------------------------------------
    
    private static String toString(int value) {
       // Only 0 to 3 have names, so a constructor call with any other value throws here before the
       // instance is registered.
       switch (value) {
           case 0: return "SIMPLE_ROLLUP";
           case 1: return "VALUEW_ROLLUP";
           case 2: return "EXPW_ROLLUP";
           case 3: return "MTMW_ROLLUP";
           default: throw new IllegalArgumentException(String.valueOf(value));
       }
    }

    private static int fromString(String value){
      if (value.equalsIgnoreCase("SIMPLE_ROLLUP")) {
        return 0;
      } else if (value.equalsIgnoreCase("VALUEW_ROLLUP")) {
        return 1;
      } else if (value.equalsIgnoreCase("EXPW_ROLLUP")) {
        return 2;
      } else if (value.equalsIgnoreCase("MTMW_ROLLUP")) {
        return 3;
      }
      
      throw new IllegalArgumentException(String.valueOf(value));
    }
    
    // protected ----------------------------------------------------------------
    
    protected VarRollUpType(int value) {
        _value = value;
        _string = toString(value);
        // For example, REGULAR gets "RU0" and MTMWEIGHTED gets "RU3".
        _dbKey = "RU" + value;
        _rollups.add(this);
    }
    
    // public -------------------------------------------------------------------
    
    public double doubleValue() {
        return intValue();
    }

    public float floatValue() {
        return intValue();
    }

    public long longValue() {
        return intValue();
    }

    public int intValue() {
        return _value;
    }
    
    public String stringValue() {
        return _string;
    }
    
    public final String toString() {
        return stringValue();
    }
    
    public String getDBKey() {
        return _dbKey;
    }
    
    public static int[] intValues() {
        VarRollUpType[] computations = rollups();
        int[] values = new int[computations.length];
        
        for (int i = 0; i < values.length; i++) {
            values[i] = computations[i].intValue();
        }
        
        return values;
    }
    
    /**
     * Because the target array is sized to the list, toArray fills and returns that new array, so
     * changing the result leaves the registry untouched.
     */
    public static VarRollUpType[] rollups() {
        return (VarRollUpType[])_rollups.toArray(new VarRollUpType[_rollups.size()]);
    }

    /**
     * This is a linear scan, and an unknown value throws IllegalArgumentException rather than
     * returning null.
     */
    public static VarRollUpType lookup(int value) {
        for (int i = 0; i < _rollups.size(); i++) {
            VarRollUpType rollup = (VarRollUpType)_rollups.get(i);

            if (rollup.intValue() == value) {
                return rollup;
            }
        } 
        
        throw new IllegalArgumentException(String.valueOf(value));
    }
    
    public static VarRollUpType lookup(String value) {
        for (int i = 0; i < _rollups.size(); i++) {
            VarRollUpType rollup = (VarRollUpType)_rollups.get(i);

            // Names match ignoring case, but the database key must match exactly, so
            // "simple_rollup" finds REGULAR while "ru0" throws; null matches nothing and also
            // throws.
            if (rollup._string.equalsIgnoreCase(value) || rollup.getDBKey().equals(value)) {
              return rollup;
            }
        } 
        
        throw new IllegalArgumentException(String.valueOf(value));
    } 
    
    public static VarRollUpType lookup(RiskDimVarRollUpType rollup) {
        // A null argument throws NullPointerException at the switch, and an unlisted enum constant
        // gives null where the other lookups throw.
        switch (rollup) {
            case SIMPLE: return REGULAR;

            case VALUE_WEIGHTED: return VALWEIGHTED;

            case EXP_WEIGHTED: return EXPWEIGHTED;

            case MTM_WEIGHTED: return MTMWEIGHTED;

            default: return null;
            
        }
    }
    
    public String getSASCodeTranslation(){
    	String code = "REGULAR";

    	// Each value maps to its Java constant name, and unlisted values fall back to "REGULAR".
    	switch (_value){
    		case 0: code = "REGULAR"; break;
    		case 1: code = "VALWEIGHTED"; break;
    		case 2: code = "EXPWEIGHTED"; break;
    		case 3: code = "MTMWEIGHTED"; break;
    		default: return "REGULAR"; 
    	}

    	return code;
    }

    public String getReadVarsTranslation(){
    	switch (_value){
    		case 0: return "SIMPLE_ROLLUP";
    		case 1: return "VALUEW_ROLLUP";
    		case 2: return "EXPW_ROLLUP";
    		case 3: return "MTMW_ROLLUP";
    		default: return "SIMPLE_ROLLUP"; 
    	}
    }
    
	public boolean equals(Object o){
      if (o == null){
        return false;
      }
      
      // Number does not override equals, so this is an identity check.
      if (super.equals(o)) {
        return true;
      }

      String value = null;

      if (o instanceof String) {
        value = (String)o;
      } else if (o instanceof VarRollUpType) {
        // Another instance is compared by its database key: a distinct object with value 1 gives
        // "RU1", which matches this key below.
        value = ((VarRollUpType)o).getDBKey();
      } else {
        // Any other object is compared by its string form, so Integer 1 gives "1", matches no name
        // or key, and ends as false.
        value = String.valueOf(o);
      }
    
      if (value.equalsIgnoreCase(this._string)){
    	return true;  
      }
      
      if (value.equalsIgnoreCase(this.getDBKey())){
      	return true;
      }
      
      try {
        // fromString accepts the same four names as the check above, and unknown text throws,
        // which counts as not equal.
        int i = fromString(value);
        if (i == this._value){
        	return true;
        }
      } catch (IllegalArgumentException e) {
        // not a rollup name, so not equal
      }
    
      return false;
    }
	
    public RiskDimVarRollUpType getRiskDimType() {
      switch (_value) {
        case 0: return RiskDimVarRollUpType.SIMPLE;  
        case 1: return RiskDimVarRollUpType.VALUE_WEIGHTED; 
        case 2: return RiskDimVarRollUpType.EXP_WEIGHTED;
        case 3: return RiskDimVarRollUpType.MTM_WEIGHTED;
      }      
      
      // Values outside 0 to 3 fall back to SIMPLE rather than null.
      return RiskDimVarRollUpType.SIMPLE;
    }
}
