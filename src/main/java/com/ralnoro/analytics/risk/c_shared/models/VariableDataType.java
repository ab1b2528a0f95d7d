package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarDataType;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A VariableDataType class contains the literal data type (as put in the 
 * metamodel, e.g., Numeric, Character, Array, etc.),
 * the abbreviation used by SAS (e.g. NUM, etc.), and a datatype 
 * value that is used in the database.
 */
public class VariableDataType extends EnumeratedDBDataType implements Serializable {

    private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableDataType.class);
    public static final String RBKEY = "VariableDataType.";

    /**
     * Keys are metamodel IDs, and each constant takes its alternate ID from the entry under its
     * own ID. "Transition Matrix" has no entry, so TRANSMAT falls back to its ID. This map is
     * filled above the constants block because the constructor reads it.
     */
    private static final Map _alt_ids = new HashMap();
    
    static {
      // Maps metamodel IDs, including their spelled-out variants, to the
      // SAS abbreviations used as alternate IDs.
      _alt_ids.put("*unknown*", "*unknown*");
      _alt_ids.put("Numeric",          "NUM");
      _alt_ids.put("Character",        "CHAR");
      _alt_ids.put("Date",             "DATE");
      _alt_ids.put("Datetime",         "DATETIME");
      _alt_ids.put("Basis",            "BASIS");
      _alt_ids.put("Interval",         "INTERVAL");
      _alt_ids.put("Currency Name",    "CURCODE");
      _alt_ids.put("Array",            "ARRAY");
      _alt_ids.put("Parameter Matrix", "PARAMETER");
      _alt_ids.put("Pointer",          "PTR");
      _alt_ids.put("Quadratic-Approx", "QUADRATIC");
      _alt_ids.put("Cash-Flows",       "CASH_FLOWS");
      _alt_ids.put("RF-Weights",       "RF_WEIGHTS");
      _alt_ids.put("Name-Reference",   "NAME_REF");
      _alt_ids.put("IR-Reference",     "IR_REF");
      _alt_ids.put("FX-Reference",     "FX_REF");

      _alt_ids.put("Quadratic Approximation", "QUADRATIC");
      _alt_ids.put("Cash Flows", "CASH_FLOWS");
      _alt_ids.put("Risk Factor Weights", "RF_WEIGHTS");
      _alt_ids.put("Name Reference", "NAME_REF");
      _alt_ids.put("Interest Rate Reference", "IR_REF");
      _alt_ids.put("Foreign Exchange Reference", "FX_REF");
    }

    private int _defaultLength = 0;

    /**
     * Convenience method to ask whether a given data type is numeric.
     * @param type a candidate data type.
     * @return true if the given data type is numeric.
     */
    public static boolean isNumeric(VariableDataType type) {
        // Anything other than ARRAY, CHAR, CURCODE or NAME_REF counts as numeric, so DATE, PTR,
        // TRANSMAT and UNKNOWN all return true. A null type throws NullPointerException.
        if (isArray(type)) {
            return false;
        } else if (type.equals(CHAR)) {
            return false;
        } else if (type.equals(CURCODE)) {
            return false;
        } else if (type.equals(NAME_REF)) {
            return false;
        } else {
        	return true;
        }
    }

    /**
     * Convenience method to ask whether a given data type is character.
     * @param type a candidate data type.
     * @return true if the given data type is character.
     */
    public static boolean isCharacter(VariableDataType type) {
        // Given the rule above, this is true exactly for CHAR, CURCODE and NAME_REF.
        return !isNumeric(type) && !isArray(type);
    }

    /**
     * Convenience method to ask whether a given data type is array.
     * @param type a candidate data type.
     * @return true if the given data type is array.
     */
    public static boolean isArray(VariableDataType type) {
        return type.equals(ARRAY);
    }

    /**
     * Convenience method to ask whether a given data type is a 
     * date or datetime type.
     * @param type a candidate data type.
     * @return true if the given type is DATE or DATETIME, else false. 
     */
    public static boolean isDate(VariableDataType type) {
        return type.equals(DATE) || type.equals(DATETIME);
    }
    
    /**
     * Convenience method to ask whether a given data type is an 
     * interval type.
     * @param type a candidate data type.
     * @return true if the given type is INTERVAL, else false. 
     */
    public static boolean isInterval(VariableDataType type) {
        return type.equals(INTERVAL);
    }
    
    /**
     * Convenience method to ask whether a given data type is a 
     * currency type.
     * @param type a candidate data type.
     * @return true if the given type is CURCODE, else false. 
     */
    public static boolean isCurrencyCode(VariableDataType type) {
        return type.equals(CURCODE);
    }
    
    /**
     * This method is intended to do a lookup based on the MetaModel ID or some other object. 
     */
    public static final VariableDataType lookup(Object id) {
      // A VariableDataType passes through unchanged. Strings are trimmed before matching.
      if (id instanceof VariableDataType) {
        return (VariableDataType)id;
      }
    	
      if (id != null && id instanceof String) {
        id = ((String)id).trim();
      }

    	// Matching goes through equals, so ID, alternate ID, name or description all work,
    	// ignoring case. " num " and "Numeric" both give NUM. The first match in _all wins, and no
    	// match or a null id returns null.
    	for (int i = 0; i < _all.length; i++) {
    		if (_all[i].equals(id)) {
    			return _all[i];
    		}
    	}
    	
    	return null;
    }
      
    public static VariableDataType[] getValues() {
      return _all;
    }
    
    /**
     * An unknown id makes lookup return null, so this throws NullPointerException.
     */
    public static Object getAlternateID(String id){
      VariableDataType datatype = lookup(id);
      return datatype.getAlternateID();
    }
    
    private Object _alt_id;

    // ----------------------------------------------------------------------
    
    private String _name;
    
    /**
     * An instance built here still takes the next ordinal. It is not added to _all and has no
     * name, so its alternate ID falls back to its ID.
     */
    public VariableDataType() {}
    
    private VariableDataType(String id, String name, int db_enum) {
        // The description comes from the bundle key "VariableDataType." plus the name, e.g.
        // "VariableDataType.NUM". A missing key makes getString throw, which fails class
        // initialization.
        super(id, db_enum, RB.getString(RBKEY + name));
        _name = name;

        _alt_id = _alt_ids.get(id);

        try {
          // Reads a property such as "Variable.CHAR.length". If that property is missing or not an
          // integer, the default length stays 0.
          _defaultLength = Integer.parseInt(MetaData.getProperty("Variable." + name + ".length"));        	
        } catch (Exception e) {
        	// blissfully ignore
        }
        
        // Only the constants block uses this constructor, and _list is set to null once that block
        // ends.
        _list.add(this);
    }
    
    protected String getDBKeyPrefix() {
        return "D";
    }
    
    /**
     * Replaces a deserialized copy with the shared constant so identity comparisons keep working.
     * _all is sorted, so the constant is found by its creation ordinal rather than by index.
     */
    private Object readResolve() throws ObjectStreamException {
        for (int i = 0; i < _all.length; i++) {
            if (_all[i]._ordinal == _ordinal) {
                return _all[i];
            }
        }
        return this;
    }
    
    public String getName() {
      return _name;
    }
    
    public String toString() {
      return getDescription();
    }
    
    public Object getAlternateID() {
      return (_alt_id != null ? _alt_id : getID());
    }
    
    /**
     * Produces text such as "VariableDataType[id=Numeric,description=...,dbkey=...]", using the
     * simple class name.
     */
    protected String paramString() {
        StringBuffer sb = new StringBuffer();

        String fullName = getClass().getName();

        int p = fullName.lastIndexOf(".");

        String shortName = fullName.substring(p + 1);

        sb.append(shortName);
        sb.append("[");
        sb.append("id=");
          sb.append(getID());
        sb.append(",description=");
          sb.append(getDescription());
        sb.append(",dbkey=" + getDBKey());
        sb.append("]");

        return sb.toString();
    }
    
    public String getSASCodeTranslation(){
    	return this._name;
    }
    
    /**
     * When the superclass test fails, a String, or any other object's String.valueOf, matches if
     * it equals this type's ID, alternate ID, name or description, ignoring case. Another
     * VariableDataType is therefore compared by its description.
     */
    public boolean equals(Object o){
      if (o == null){
        return false;
      }
      
      boolean r = super.equals(o);
      if (r) {
        return true;
      }
      
      String itemID = null;
      
      if (o instanceof String) { 
        itemID = (String)o;
      } else {
        itemID = String.valueOf(o);
      }
      
      if (itemID.equalsIgnoreCase((String)getID())) {
        return true;     
      }

      if (itemID.equalsIgnoreCase((String)getAlternateID())) {
        return true;     
      }
      
      if (itemID.equalsIgnoreCase(getName())) {
        return true;
      }
      
      if (itemID.equalsIgnoreCase(getDescription())) {
        return true;
      }
      
      return false;
    }
    
    /**
     * RFCURVE variables default to ARRAY and all others to NUM. A null argument throws
     * NullPointerException.
     */
    public static VariableDataType getDefaultType(VarObjectType v){
    	if (v.equals(VarObjectType.RFCURVE)){
    		return ARRAY;
    	}
    	
    	return NUM;
    }
    
    //convenience methods
    public boolean isNumeric(){return isNumeric(this);}
    public boolean isCharacter(){return isCharacter(this);}
    public boolean isArray(){return isArray(this);}
    public boolean isDate(){return isDate(this);}
    public boolean isInterval(){return isInterval(this);}
    public boolean isCurrencyCode(){return isCurrencyCode(this);}
    public int getDefaultLength(){return _defaultLength;}
    
    //Return the VariableDataType for the given RiskDim data type.
    public static VariableDataType fromRiskDimVarDataType(RiskDimVarDataType dt){
    	
    	// A null argument throws NullPointerException. Constants not listed map to CHAR.
    	switch(dt){
    		case NUMBER:				return NUM;
    		case CHAR:					return CHAR;
    		case DATE:					return DATE;
    		case DATETIME:				return DATETIME;
    		case BASIS:					return BASIS;
    		case INTERVAL:				return INTERVAL;
    		case CURRENCY_CODE:			return CURCODE;
    		case ARRAY:					return ARRAY;
    		case PARAMETER_MATRIX:		return PARAMETER;
    		case POINTER:				return PTR;
    		case QUADRATIC_APPROX:		return QUADRATIC;
    		case CASH_FLOWS:			return CASH_FLOWS;
    		case RF_WEIGHTS:			return RF_WEIGHTS;
    		case NAME_REFERENCE:		return NAME_REF;
    		case IR_REFERENCE:			return IR_REF;
    		case FX_REFERENCE:			return FX_REF;  			
    		default: 					return CHAR;
    	}
    }
    
  //Return the corresponding RiskDimVarDataType.
    public static RiskDimVarDataType toRiskDimVarDataType(VariableDataType dt){
    	// TRANSMAT, UNKNOWN and null all map to CHAR, so those do not survive a round trip through
    	// fromRiskDimVarDataType.
    	if (NUM.equals(dt)){
    		return RiskDimVarDataType.NUMBER;
    	}
    	else if (CHAR.equals(dt)){
    		return RiskDimVarDataType.CHAR;
    	}
    	else if (DATE.equals(dt)){
    		return RiskDimVarDataType.DATE;
    	}
    	else if (DATETIME.equals(dt)){
    		return RiskDimVarDataType.DATETIME;
    	}
    	else if (BASIS.equals(dt)){
    		return RiskDimVarDataType.BASIS;
    	}
    	else if (INTERVAL.equals(dt)){
    		return RiskDimVarDataType.INTERVAL;
    	}
    	else if (CURCODE.equals(dt)){
    		return RiskDimVarDataType.CURRENCY_CODE;
    	}
    	else if (ARRAY.equals(dt)){
    		return RiskDimVarDataType.ARRAY;
    	}
    	else if (PARAMETER.equals(dt)){
    		return RiskDimVarDataType.PARAMETER_MATRIX;
    	}
    	else if (PTR.equals(dt)){
    		return RiskDimVarDataType.POINTER;
    	}
    	else if (QUADRATIC.equals(dt)){
    		return RiskDimVarDataType.QUADRATIC_APPROX;
    	}
    	else if (CASH_FLOWS.equals(dt)){
    		return RiskDimVarDataType.CASH_FLOWS;
    	}
    	else if (RF_WEIGHTS.equals(dt)){
    		return RiskDimVarDataType.RF_WEIGHTS;
    	}
    	else if (NAME_REF.equals(dt)){
    		return RiskDimVarDataType.NAME_REFERENCE;
    	}
    	else if (IR_REF.equals(dt)){
    		return RiskDimVarDataType.IR_REFERENCE;
    	}
    	else if (FX_REF.equals(dt)){
    		return RiskDimVarDataType.FX_REFERENCE;
    	}
    	else{
    		return RiskDimVarDataType.CHAR;
    	}
    }
    
    // Data type declarations --------------------------------------------------------
    
    private static List _list = new ArrayList();
    
    /**
     * Must be initialized before the constants are built, because each construction takes the next
     * value.
     */
    public static int _nextOrdinal = 0;
    private final static VariableDataType[] _all;
    
    public static final VariableDataType ARRAY;
    public static final VariableDataType BASIS;
    public static final VariableDataType CASH_FLOWS;
    public static final VariableDataType CHAR;
    public static final VariableDataType CURCODE;
    public static final VariableDataType DATE;
    public static final VariableDataType DATETIME;
    public static final VariableDataType FX_REF;  
    public static final VariableDataType QUADRATIC;
    public static final VariableDataType INTERVAL;
    public static final VariableDataType IR_REF;
    public static final VariableDataType NAME_REF;
    public static final VariableDataType NUM;
    public static final VariableDataType PARAMETER;
    public static final VariableDataType PTR;
    public static final VariableDataType RF_WEIGHTS;
    public static final VariableDataType TRANSMAT;
    public static final VariableDataType UNKNOWN;
        
    static {
    	ARRAY = new VariableDataType("Array", "ARRAY", 60);    
        BASIS = new VariableDataType("Basis", "BASIS", 7);
        CASH_FLOWS = new VariableDataType("Cash-Flows", "CASH_FLOWS", 62);
        CHAR = new VariableDataType("Character", "CHAR", 2);
        CURCODE = new VariableDataType("Currency Name", "CURCODE", 10);
        DATE = new VariableDataType("Date", "DATE", 3);
        DATETIME = new VariableDataType("Datetime", "DATETIME", 4);
        FX_REF = new VariableDataType("FX-Reference", "FX_REF", 105);
        INTERVAL = new VariableDataType("Interval", "INTERVAL", 9);
        IR_REF = new VariableDataType("IR-Reference", "IR_REF", 104);
        NAME_REF = new VariableDataType("Name-Reference", "NAME_REF", 102);
        NUM = new VariableDataType("Numeric", "NUM", 1);
        PARAMETER = new VariableDataType("Parameter Matrix", "PARAMETER", 70);
        PTR = new VariableDataType("Pointer", "PTR", 11);
        QUADRATIC = new VariableDataType("Quadratic-Approx", "QUADRATIC", 61);
        RF_WEIGHTS = new VariableDataType("RF-Weights", "RF_WEIGHTS", 63);
        TRANSMAT = new VariableDataType("Transition Matrix", "TRANSMAT", 80);
        UNKNOWN = new VariableDataType("*unknown*", "UNKNOWN", 999);        
 
        // Sorts by the types' natural ordering. After this, _all is fixed and the list is dropped,
        // so no later type can register.
        Collections.sort(_list);
        _all = (VariableDataType[])_list.toArray(new VariableDataType[_list.size()]);
        _list = null; // we are done
        
    }    
    
    /**
     * Assigned in creation order, so ARRAY is 0, NUM is 11 and UNKNOWN is 17.
     */
    private final int _ordinal = _nextOrdinal++;
}
