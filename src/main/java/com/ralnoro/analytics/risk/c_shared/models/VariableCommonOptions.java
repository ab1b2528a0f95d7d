/*
 * Static rules that say, for a variable object type, whether the data type, length, format, drop,
 * group and role settings apply. Most of them return true unless the type is on a short exclusion
 * list.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public class VariableCommonOptions {
	
	public static boolean doesDataTypeDisplay(VarObjectType vot){
		if (VarObjectType.RFCURVE.equals(vot)){
			return false;
		}
		
		return true;
	}
	
	public static boolean doesLengthDisplay(VarObjectType vot){
		if (VarObjectType.PROJVAR.equals(vot)){
			return false;
		}
		else if (VarObjectType.REFERENCE.equals(vot)){
			return false;
		}
		else if (VarObjectType.RFCURVE.equals(vot)){
			return false;
		}
		else if (VarObjectType.STVAR.equals(vot)){
			return false;
		}
		else if (VarObjectType.SYSTEM.equals(vot)){
			return false;
		}
		
		return true;
	}
	
	public static boolean doesFormatDisplay(VarObjectType vot){
		if (VarObjectType.REFERENCE.equals(vot)){
			return false;
		}
		else if (VarObjectType.RFCURVE.equals(vot)){
			return false;
		}
		else if (VarObjectType.SYSTEM.equals(vot)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * This check works the other way round: only INSTRUMENT, OUTPUT and RFVAR give true, and every
	 * other type, including any added later, gives false.
	 */
	public static boolean doesDropDisplay(VarObjectType vot){
		if (VarObjectType.INSTRUMENT.equals(vot)){
			return true;
		}
		else if (VarObjectType.OUTPUT.equals(vot)){
			return true;
		}
		else if (VarObjectType.RFVAR.equals(vot)){
			return true;
		}
		
		return false;
	}
	
	public static boolean doesGroupDisplay(VarObjectType vot){
		// The argument is ignored, so every type gives true.
		return true;
	}
	
	public static boolean doesRoleDisplay(VarObjectType vot){
		if (VarObjectType.PROJVAR.equals(vot)){
			return false;
		}
		else if (VarObjectType.STVAR.equals(vot)){
			return false;
		}
		
		return true;
	}
}
