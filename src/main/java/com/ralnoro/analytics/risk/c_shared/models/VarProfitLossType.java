/*
 * Profit/loss computation types with values 0, 1 and 2. Each is built with a name from the private
 * toString(int), and both are passed to VarComputationType. The translation and RiskDim methods
 * switch on the same int values rather than on the instances.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;

/**
 * Profit/loss computation types
 */
public class VarProfitLossType extends VarComputationType {
	
	public static final VarProfitLossType UNBOUNDED = new VarProfitLossType(0);
	/**
	 * Value 2 is BOUNDED_ABOVE and 1 is BOUNDED_BELOW, the reverse of their declaration order;
	 * every switch below keys on these numbers.
	 */
	public static final VarProfitLossType BOUNDED_ABOVE = new VarProfitLossType(2);
	public static final VarProfitLossType BOUNDED_BELOW = new VarProfitLossType(1);

	/**
	 * Empty, but calling it still triggers this class's initialization, which creates the three
	 * constants.
	 */
	protected static void init() {}
	
	/**
	 * Any value other than 0, 1 or 2 throws here while the constructor's arguments are evaluated,
	 * so the superclass constructor never runs for it.
	 */
	private static String toString(int value) {
		switch ( value ) {
			case 0: return "PL_UNBOUNDED";
			case 1: return "PL_BOUNDEDBELOW";
			case 2: return "PL_BOUNDEDABOVE";
			default: 
				throw new IllegalArgumentException( String.valueOf(value) );			
		}
	}

	public String getReadVarsTranslation() {
		switch ( super.intValue() ) {
		case 0: return "PL_UNBOUNDED";
		case 1: return "PL_BOUNDEDBELOW";
		case 2: return "PL_BOUNDEDABOVE";
		default: 
			return "";			
		}
	}

	
	protected VarProfitLossType(int value) {
		super( value, toString(value) );
	}
	
	public String getSASCodeTranslation() {
		String code = "PL";
		switch ( super.intValue() ) {
			case 0: code = "PL(UNBOUNDED)";
				break;
			case 1: code = "PL(BOUNDEDBELOW)";
				break;
			case 2: code = "PL(BOUNDEDABOVE)";
				break;
			default:
				code = "PL";			
		}
		return code;
	}
	
	public RiskDimVarComputationType getRiskDimType() {
	  // Values outside 0 to 2 give null.
	  switch ( super.intValue() ) {
	    case 0 : return RiskDimVarComputationType.PROFIT_LOSS_UNBOUNDED;
	    case 1 : return RiskDimVarComputationType.PROFIT_LOSS_BOUNDED_BELOW;
	    case 2 : return RiskDimVarComputationType.PROFIT_LOSS_BOUNDED_ABOVE;
	    default : return null;
	  }
	}
	
}
