/*
 * Defines a closed set of variable object types as singleton instances, each holding an id string
 * such as "RFVAR_VAR" and display text read from the class resource bundle. Lookups and the
 * conversions to and from VariableKind and RiskDimVarObjectType compare through the lenient
 * equals, which accepts an id with or without its "_VAR" suffix, in any case. VALUES drives
 * lookup, the id list and the sorted copy, and it leaves out UNKNOWN. BY_ORDINAL covers all
 * thirteen constants and is used only to resolve deserialized instances by the ordinal each took
 * from a static counter when it was built.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.ResourceBundle;

@SuppressWarnings("serial")
public class VarObjectType extends EnumeratedDataType implements Serializable {

	/**
	 * Initialized before the constants below because each private constructor reads its display
	 * text from this bundle, and static fields initialize in textual order.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VarObjectType.class);
	
	public static final String RBKEY = "VarObjectType.";

	/**
	 * Must stay above the constants: being non-final, its "= 0" runs in textual order, so if it
	 * were declared later it would reset the counter after the constants had taken 0 to 12.
	 */
	public static int nextOrdinal = 0;

    private static final String STR_SYSTEM_VAR = "SYSTEM_VAR";
	/**
	 * INSTRUMENT's id is TRANSFIELD_VAR, so the string comparison in equals tests against that
	 * text, not the word INSTRUMENT.
	 */
	private static final String STR_INSTRUMENT_VAR = "TRANSFIELD_VAR";
	private static final String STR_RFVAR_VAR = "RFVAR_VAR";
	private static final String STR_RFCURVE_VAR = "RFCURVE_VAR";
	private static final String STR_STVAR_VAR = "STVAR_VAR";
	private static final String STR_REFERENCE_VAR = "REFERENCE_VAR";
    private static final String STR_OUTPUT_VAR = "OUTPUT_VAR";
	private static final String STR_PROJVAR_VAR = "PROJVAR_VAR";
	private static final String STR_COUNTERPARTY_VAR = "COUNTERPARTY_VAR";
	private static final String STR_MITIGATION_VAR = "MITIGATION_VAR";
	private static final String STR_LAGGED_RISK_FACTOR_VAR = "LAGGED_RISK_FACTOR_VAR";
	private static final String STR_PARAMETER_VAR = "PARAMETER_VAR";
	private static final String STR_UNKNOWN_VAR = "UNKNOWN_VAR";
	
    public static final VarObjectType SYSTEM          = new VarObjectType(STR_SYSTEM_VAR);
    public static final VarObjectType INSTRUMENT      = new VarObjectType(STR_INSTRUMENT_VAR);
    public static final VarObjectType RFVAR           = new VarObjectType(STR_RFVAR_VAR);
    public static final VarObjectType RFCURVE         = new VarObjectType(STR_RFCURVE_VAR);
    public static final VarObjectType STVAR           = new VarObjectType(STR_STVAR_VAR);
    public static final VarObjectType REFERENCE       = new VarObjectType(STR_REFERENCE_VAR);
    public static final VarObjectType OUTPUT          = new VarObjectType(STR_OUTPUT_VAR);
    public static final VarObjectType PROJVAR         = new VarObjectType(STR_PROJVAR_VAR);
    public static final VarObjectType COUNTERPARTY    = new VarObjectType(STR_COUNTERPARTY_VAR);
    public static final VarObjectType MITIGATION      = new VarObjectType(STR_MITIGATION_VAR);
    public static final VarObjectType LAGGED_RISK_FACTOR = new VarObjectType(STR_LAGGED_RISK_FACTOR_VAR);
    public static final VarObjectType PARAMETER       = new VarObjectType(STR_PARAMETER_VAR);
    public static final VarObjectType UNKNOWN         = new VarObjectType(STR_UNKNOWN_VAR);

    /**
     * UNKNOWN is left out, so lookup, getValues and getTypesIDS never yield it; of the public
     * methods only getType returns it. LAGGED_RISK_FACTOR sits before COUNTERPARTY and MITIGATION
     * here, unlike the creation order.
     */
    static final VarObjectType[] VALUES =	{ 	SYSTEM, INSTRUMENT, RFVAR, RFCURVE, STVAR, REFERENCE,
    												OUTPUT, PROJVAR, LAGGED_RISK_FACTOR, COUNTERPARTY, MITIGATION, PARAMETER };

    // The constants in creation order, so that an ordinal maps back to its constant
    private static final VarObjectType[] BY_ORDINAL = { SYSTEM, INSTRUMENT, RFVAR, RFCURVE, STVAR, REFERENCE,
    												OUTPUT, PROJVAR, COUNTERPARTY, MITIGATION, LAGGED_RISK_FACTOR, PARAMETER, UNKNOWN };
    
	/**
	 * Filled once by the static block; getValuesOrderedByDescription hands back this same array on
	 * every call.
	 */
	protected static VarObjectType[] VALUES_SORTED_BY_DESC = null;

	/**
	 * Taken from the shared counter at each construction, so SYSTEM gets 0 and UNKNOWN 12; being a
	 * non-transient instance field, it is written with the object and read back by readResolve.
	 */
	private final int ordinal = VarObjectType.nextOrdinal++;
	
	static {
		// Runs after VALUES is set because it follows it textually; sorting a clone keeps VALUES
		// in its declared order for lookup and getTypesIDS.
		VarObjectType[] t = VALUES;
		VarObjectType[] ts = t.clone();
		Arrays.sort( ts, VarObjectType.getEnumTypeComparator() );
		VALUES_SORTED_BY_DESC = ts;
	}
	
	public static VarObjectType[] getValuesOrderedByDescription() {
		return VALUES_SORTED_BY_DESC;
	}
	
	
    /**
     * @return The VarObjectType instance that matches the string supplied.
     */
    public static final VarObjectType lookup(String id) {
    	// Trims, then tests each entry of VALUES with the lenient equals: " rfvar " becomes
    	// "rfvar", equals appends "_VAR" and matches RFVAR_VAR ignoring case. A null id matches
    	// nothing and ends in IllegalArgumentException like an unmatched one, as does
    	// "UNKNOWN_VAR", since UNKNOWN is not in VALUES.
    	if ( id != null ) {
    	  id = id.trim();
    	}
        for (int i = 0, n = VALUES.length; i < n; i++) {
            VarObjectType t = VALUES[i];
            if ( t.equals( id ) ) {
                return VALUES[i];
            }
        }
        IllegalArgumentException ia = new IllegalArgumentException("VarObjectType:" + id);
        throw ia;
    }

    public static VarObjectType[] getValues() {
        return VALUES;
    }
    
    public static String[] getTypesIDS() {
    	VarObjectType[] types = getValues();
    	// One id per VALUES entry in the same order, so UNKNOWN_VAR is not among them.
    	String[] typesId = new String[types.length];
    	for (int i = 0; i< types.length; i++)
    		typesId[i] = types[i].getStrID();
    	return typesId;
    }
    
    /**
     * Determine if the string is the id of one of the variable types
     */
    public static boolean isVariableType(String type) {
    			  // Tests membership among the ids from getTypesIDS with ArrayOp.indexOf rather
    			  // than with this class's equals, so UNKNOWN_VAR is not in the list.
    			  String[] types = VarObjectType.getTypesIDS();
              return (ArrayOp.indexOf(types,type,true)>-1);
    }
    
    public static VarObjectType getType(Object kindObj, Object datatypeObj) {
    	// Determine the kind of the variable.
    	VariableKind kind = (kindObj instanceof VariableKind
    			? (VariableKind)kindObj
    			: VariableKind.lookup(kindObj));
    	// Determine the data type of the variable.
    	VariableDataType datatype = (datatypeObj instanceof VariableDataType
    			? (VariableDataType)datatypeObj
    			: VariableDataType.lookup(datatypeObj));
    	// Determine a VarObjectType from the two.
    	VarObjectType type;
    	// The kind picks the type and the data type only matters for RISK_FACTOR: (RISK_FACTOR,
    	// ARRAY) gives RFCURVE and RISK_FACTOR with any other data type gives RFVAR. A kind that
    	// none of the branches match falls through to UNKNOWN.
    	if 			(VariableKind.SYSTEM          .equals(kind)) type = SYSTEM;
    	else if	(VariableKind.RISK_FACTOR     .equals(kind)) type = (VariableDataType.ARRAY   .equals(datatype))
    																			  ? RFCURVE
    																			  : RFVAR;
    	else if 	(VariableKind.INSTRUMENT      .equals(kind)) type = INSTRUMENT;
    	else if 	(VariableKind.LAGGED_RISK_FACTOR      .equals(kind)) type = LAGGED_RISK_FACTOR;
    	else if 	(VariableKind.PARAMETER       .equals(kind)) type = PARAMETER;
    	else if 	(VariableKind.REFERENCE       .equals(kind)) type = REFERENCE;
    	else if 	(VariableKind.OUTPUT          .equals(kind)) type = OUTPUT;
    	else if 	(VariableKind.PROJECT         .equals(kind)) type = PROJVAR;
    	else if 	(VariableKind.STATE           .equals(kind)) type = STVAR;
    	else if 	(VariableKind.COUNTERPARTY    .equals(kind)) type = COUNTERPARTY;
    	else if 	(VariableKind.MITIGATION      .equals(kind)) type = MITIGATION;
    	else                                                   type = UNKNOWN;
    	return type;

    }   
    
  public static String getTypeString(VariableKind kind, VariableDataType datatype) {
    return getType(kind, datatype).getStrID();
  }
  
  /**
   * Gives the kind's id as a String, or null when getKind finds no kind, as for UNKNOWN_VAR or an
   * unmatched string.
   */
  public static String getKindString(String type) {
    VariableKind kind = getKind(type);
    return (kind!=null ? (String)kind.getID() : null);
  }

  public VariableKind getKind()
  {
    return getKind(getStrID());
  }
    
  /**
   * Reverses getType through the lenient equals, so "stvar" and "STVAR_VAR" both give STATE.
   * RFCURVE and RFVAR both give RISK_FACTOR, so going back needs the data type. UNKNOWN, null and
   * unmatched strings give null.
   */
  public static VariableKind getKind(String type) {
    VariableKind kind;
    if (SYSTEM.equals(type)) {
      kind = VariableKind.SYSTEM;
    } 
    else if (RFCURVE.equals(type)) {
      kind = VariableKind.RISK_FACTOR;
    } 
    else if (RFVAR.equals(type)) {
      kind = VariableKind.RISK_FACTOR;
    } 
    else if (INSTRUMENT.equals(type)) {
      kind = VariableKind.INSTRUMENT;
    } 
    else if (LAGGED_RISK_FACTOR.equals(type)) {
      kind = VariableKind.LAGGED_RISK_FACTOR;
    } 
    else if (PARAMETER.equals(type)) {
      kind = VariableKind.PARAMETER;
    } 
    else if (REFERENCE.equals(type)) {
      kind = VariableKind.REFERENCE;
    } 
    else if (OUTPUT.equals(type)) {
      kind = VariableKind.OUTPUT;
    } 
    else if (PROJVAR.equals(type)) {
      kind = VariableKind.PROJECT;
    } 
    else if (STVAR.equals(type)) {
      kind = VariableKind.STATE;
    } 
    else if (COUNTERPARTY.equals(type)) {
      kind = VariableKind.COUNTERPARTY;
    } 
    else if (MITIGATION.equals(type)) {
      kind = VariableKind.MITIGATION;
    } 
    else {
      kind = null;
    }
    return kind;
  }
  
    /**
     * Still takes the next ordinal from the shared counter, like the private constructor, but runs
     * the superclass no-argument constructor, so no id is set here.
     */
    public VarObjectType() {}

    /**
    * Initialize a newly created enumerated data type object so that it represents a string id. 
    * The ID must uniquely distinguish the enumerated type from any other of that type.
    * 
    */
	private VarObjectType(String id) {
    // Builds the bundle key from the upper-cased id, e.g. "VarObjectType.RFVAR_VAR.txt"; a missing
    // key makes ResourceBundle.getString throw MissingResourceException, which aborts class
    // initialization.
    super(id, RB.getString(RBKEY+id.toUpperCase()+".txt") );
  }


    private Object readResolve() throws ObjectStreamException {
        // Swaps a deserialized copy for the shared constant with the same ordinal; reordering the
        // constant declarations needs the same change in BY_ORDINAL.
        return BY_ORDINAL[ordinal];
    }

    /**
		Returns a string matching this instance of EnumeratedDataType
	*/
	public String getStrID() {
		return (String)getID();
	}
	
	@Override
	public boolean equals(Object o) {
		// Null never matches. Otherwise superclass equality is tried first. Then the other side is
		// reduced to an id (from a VarObjectType, a String, or String.valueOf) and gets "_VAR"
		// appended if it lacks it. It is compared with this id ignoring case, so "Output" becomes
		// "Output_VAR" and matches OUTPUT_VAR.
		if ( o == null ) {
			return false;
		}
		boolean u = super.equals(o);
		if ( u ) {
			return u;
		}
		String id = null;
		if (o instanceof VarObjectType) {
			id = ((VarObjectType)o).getStrID();
		}
		if (o instanceof String) {
			id = (String)o;
		}
		if ( id == null ) {
			id = String.valueOf( o );
		}
		if ( !id.endsWith("_VAR")) {
			id += "_VAR";
		}
		String myid = String.valueOf( getID() );
		if ( myid.equalsIgnoreCase(id) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return getStrID();
	}
	
	/**
	 * Yields the simple class name and the id, e.g. "VarObjectType[id=RFVAR_VAR]".
	 */
	protected String paramString() {
		StringBuffer sb = new StringBuffer();
		String fullName = getClass().getName();
		int p = fullName.lastIndexOf(".");
		String shortName = fullName.substring(p+1);
		sb.append(shortName);
		sb.append("[");
		sb.append("id=");
		sb.append(getID());
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * The constant names follow VALUES order and omit UNKNOWN; nothing in this class converts
	 * between these constants and the instances.
	 */
	public static enum VALUES_ENUM
	{			SYSTEM,
				INSTRUMENT,
				RFVAR,
				RFCURVE,
				STVAR,
				REFERENCE,
				OUTPUT,
				PROJVAR,
				LAGGED_RISK_FACTOR,
				COUNTERPARTY,
				MITIGATION,
				PARAMETER
    }
	
	
	/**
	 * Same twelve names in the same order as VALUES_ENUM.
	 */
	public static enum VarObjectTypeEnum
	{			
		SYSTEM,
		INSTRUMENT,
		RFVAR,
		RFCURVE,
		STVAR,
		REFERENCE,
		OUTPUT,
		PROJVAR,
		LAGGED_RISK_FACTOR,
		COUNTERPARTY,
		MITIGATION,
		PARAMETER
    }

	/**
	 * Compares through the lenient equals in turn; UNKNOWN matches no branch and gives null.
	 */
	public RiskDimVarObjectType getRiskDimVarType() {
		VarObjectType t = this;
		if (SYSTEM.equals(t)) return RiskDimVarObjectType.SYSTEM;
    if (RFCURVE.equals(t)) return RiskDimVarObjectType.RISK_FACTOR_CURVE; 
    if (RFVAR.equals(t)) return RiskDimVarObjectType.RISK_FACTOR;
    if (INSTRUMENT.equals(t)) return RiskDimVarObjectType.INSTRUMENT; 
    if (LAGGED_RISK_FACTOR.equals(t)) return RiskDimVarObjectType.LAGGED_RISK_FACTOR; 
    if (PARAMETER.equals(t)) return RiskDimVarObjectType.PARAMETER; 
    if (REFERENCE.equals(t)) return RiskDimVarObjectType.REFERENCE;
    if (OUTPUT.equals(t)) return RiskDimVarObjectType.OUTPUT; 
    if (PROJVAR.equals(t)) return RiskDimVarObjectType.PROJECT; 
    if (STVAR.equals(t)) return RiskDimVarObjectType.STATE;
    if (COUNTERPARTY.equals(t)) return RiskDimVarObjectType.COUNTERPARTY;
    if (MITIGATION.equals(t)) return RiskDimVarObjectType.MITIGATION;
    return null;
	}

	public static VarObjectType fromRiskDimVarType(RiskDimVarObjectType t) {
		// Switching on a null argument throws NullPointerException, and a constant not listed
		// gives null. PROJECT and STATE map to PROJVAR and STVAR, the reverse of what
		// getRiskDimVarType does for those two.
		switch (t) {
			case SYSTEM: 
				return SYSTEM;
			case INSTRUMENT:
				return INSTRUMENT;
			case LAGGED_RISK_FACTOR:
				return LAGGED_RISK_FACTOR;
			case PARAMETER:
				return PARAMETER;
			case REFERENCE:
				return REFERENCE;
			case OUTPUT:
				return OUTPUT;
			case PROJECT:
				return PROJVAR;
			case STATE:
				return STVAR;
			case RISK_FACTOR:
				return RFVAR;
			case RISK_FACTOR_CURVE:
				return RFCURVE;
			case COUNTERPARTY:
				return COUNTERPARTY;
			case MITIGATION:
				return MITIGATION;
							
		}
		return null;
	}


}
