package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Collection of methods used to interact with OutputVariable objects
 */
@JsonSerialize(using = OutputVariableWriter.class)
public class OutputVariable extends Variable {
	private static final long serialVersionUID = 4621508086942765402L;

	/// Output Variable constants
    public static final String PL = "PL";
    /**
     * These are name constants, separate from the int type codes below.
     */
    public static final String VALUE = "VALUE";
    public static final String HOLDINGADJUSTMENT = "HOLDINGADJUSTMENT";
    
	
	// type constants
    public static final int UNDEFINED = -1;
	public static final int CASHFLOW = 0;
	public static final int MTM_HORIZONS = 1;
	public static final int MTM_ONLY = 2;
	public static final int EXPOSURE = 3;
    public static final int PREQUERY = 4;
    public static final int POSTVAR = 5;
    
	private int type;
	/**
	 * mtmOnly is a separate flag from the MTM_ONLY type code, and the constructor sets the two
	 * independently.
	 */
	private boolean mtmOnly;
	private boolean sensitivitiesSupported;
	
	private boolean display;
	
	public OutputVariable() {
	}
	
	public OutputVariable(String name, String label, int type, boolean sensitivitiesSupported, int index) {
		this(name, label, false, type, sensitivitiesSupported, index);
	}

	public OutputVariable(String name, String label, boolean mtmOnly, int type, boolean sensitivitiesSupported, int index) {
		// The item type is always outputVariable with this constructor.
		super(ItemType.outputVariable, name, label, index);
		this.mtmOnly = mtmOnly;
		this.type = type;
		// Display is on for every type except CASHFLOW; setDisplay can override it afterwards.
		this.display = type != OutputVariable.CASHFLOW;
		this.sensitivitiesSupported = sensitivitiesSupported;
	}
	
	/**
	 * Get the output variable type
	 * 
	 * @return int Output variable type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Set the output variable type
	 * 
	 * @param type Output variable type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Determine whether the output variable is MTM only or not
	 * 
	 * @return boolean True/False
	 */
	public boolean getMtmOnly() {
		return mtmOnly;
	}

	/**
	 * Set whether the output variable is MTM only
	 * 
	 * @param mtmOnly True/False
	 */
	public void setMtmOnly(boolean mtmOnly) {
		this.mtmOnly = mtmOnly;
	}

	/**
	 * @param sensitivitiesSupported the sensitivitiesSupported to set
	 */
	public void setSensitivitiesSupported(boolean sensitivitiesSupported) {
		this.sensitivitiesSupported = sensitivitiesSupported;
	}

	/**
	 * @return the sensitivitiesSupported
	 */
	public boolean getSensitivitiesSupported() {
		return sensitivitiesSupported;
	}

	/**
	 * @return the display
	 */
	public boolean getDisplay() {
		return display;
	}

	/**
	 * @param display the display to set
	 */
	public void setDisplay(boolean display) {
		this.display = display;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());

		String typeStr = " type=" + type;
		// Any code without a case here, -1 included, prints as UNDEFINED.
		switch (type) {
		case CASHFLOW:
			typeStr += " (CASHFLOW)";
			break;
		case MTM_HORIZONS:
			typeStr += " (MTM_HORIZONS)";
			break;
		case MTM_ONLY:
			typeStr += " (MTM_ONLY)";
			break;
		case EXPOSURE:
			typeStr += " (EXPOSURE)";
			break;
		default:
			typeStr += " (UNDEFINED)";
			break;
		}
		sb.append(typeStr);

		sb.append(" display=");
		if (display) {
            sb.append("true");
		} else {
            sb.append("false");
		}

		return sb.toString();
	}
}
