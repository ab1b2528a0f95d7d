/*
 * Adds three value-type computation constants, numbered 4 to 6, to the VarComputationType
 * hierarchy. Each gets a name from the private toString and maps its number to read-vars text, SAS
 * code and the RiskDim computation type.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;

public class VarValueType extends VarComputationType {

    public static final VarValueType UNBOUNDED     = new VarValueType(4);
    public static final VarValueType BOUNDED_ABOVE = new VarValueType(6);   
    public static final VarValueType BOUNDED_BELOW = new VarValueType(5);
    
    /**
     * The body is empty, but calling it still forces this class to initialize, which creates the
     * three constants.
     */
    protected static void init() {}
    
    // Convienece methods:

    private static String toString(int value) {
       // Any number other than 4, 5 or 6 throws here, so the constructor rejects it before
       // reaching the superclass.
       switch (value) {
           case 4 : return "VAL_UNBOUNDED";
           case 5 : return "VAL_BOUNDEDBELOW";
           case 6 : return "VAL_BOUNDEDABOVE";
           default: throw new IllegalArgumentException(String.valueOf(value));
       }
    }

    public String getReadVarsTranslation(){
        switch(super.intValue()){
          case 4: return "VAL_UNBOUNDED";
          case 5: return "VAL_BOUNDEDBELOW";
          case 6: return "VAL_BOUNDEDABOVE"; 
        };
        
        return "VAL_UNBOUNDED";
    }
    
    // protected ------------------------------------------------------------------
    
    protected VarValueType(int value) {
        super(value, toString(value));
    }
    
    // public ---------------------------------------------------------------------
    
    public String getSASCodeTranslation(){
        String str = "value";
        
        // For example, 5 gives "value(BOUNDEDBELOW)", and unlisted values give the bare "value".
        switch(super.intValue()){
          case 4: str = "value(UNBOUNDED)";break;
          case 5: str = "value(BOUNDEDBELOW)";break;
          case 6: str = "value(BOUNDEDABOVE)";break;
          default: str = "value"; 
        };
        
        return str;
    }
    
    public RiskDimVarComputationType getRiskDimType() {
      switch (super.intValue()) {
        case 4: return RiskDimVarComputationType.VALUE_UNBOUNDED;
        case 5: return RiskDimVarComputationType.VALUE_BOUNDED_BELOW;
        case 6: return RiskDimVarComputationType.VALUE_BOUNDED_ABOVE;
      }
      
      // An unlisted value gives null here, whereas the SAS and read-vars translations fall back to
      // the unbounded form.
      return null;
    }
    
    
}
