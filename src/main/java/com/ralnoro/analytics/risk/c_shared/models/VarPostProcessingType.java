/*
 * Models three post-processing modes as Number instances with int values 0, 1 and 2, each
 * registering itself in a static list when built. Lookups by int, by name or by "SM"-prefixed
 * database key scan that list. equals goes through those lookups, so an instance equals a matching
 * Integer or string. The translation and RiskDim methods pick their result by that equals.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarPostProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumeration of types of Post Processing for VaR tasks
 */
public class VarPostProcessingType extends Number {

	/**
	 * Declared before the constants so it exists when their constructors add to it; placed after
	 * them it would still be null and the first construction would throw NullPointerException.
	 */
	private static final List _varposts = new ArrayList();
	
	public static final VarPostProcessingType REGULAR = new VarPostProcessingType(0, "REGULAR");
	public static final VarPostProcessingType POSTVAR = new VarPostProcessingType(1, "POSTVAR");
	/**
	 * Its name is PRICING, so lookup("PRICING") or lookup("SM2") finds it while
	 * lookup("POSTPRICE") throws.
	 */
	public static final VarPostProcessingType POSTPRICE = new VarPostProcessingType(2, "PRICING");	
	
	
	private int _value;
	private String _name;
	private String _dbKey;

	protected VarPostProcessingType(int value, String name) {
		_value = value;
		_name = name;
		_dbKey = "SM" + value;
		_varposts.add(this);
	}
	
	public double doubleValue() {
		return intValue();
	}
	public float floatValue() {
		return (float) intValue();
	}
	public long longValue() {
		return intValue();
	}
	public int intValue() {
		return _value;
	}

	public String toString() {
		return _name;
	}
	public String getName() {
		return _name;
	}
	/**
	 * Integers and strings are resolved through lookup, and a failed lookup is swallowed so the
	 * result is false: POSTVAR equals 1, "postvar" and "sm1", but not a Long 1 or null.
	 */
	public boolean equals(Object o) {
		VarPostProcessingType ov = null;
		if (o instanceof Integer) {
			try {
				ov = lookup( ((Integer)o).intValue() );
			} catch(Exception ex) {
				//ignore
			}
		}
		if ( o instanceof String ) {
			try {
				ov = lookup( (String)o );
			} catch(Exception ex) {
				//ignore
			}
		}
		if (o instanceof VarPostProcessingType) {
			ov = (VarPostProcessingType)o;
		}
		if ( ov == null ) {
			return false;
		}
		return intValue() == ov.intValue();
	}

	public String getDBKey() {
		return _dbKey;
	}
	
	public static int[] intValues() {
		VarPostProcessingType[] varposts = varposts();
		int[] values = new int[varposts.length];
		for (int i=0; i<values.length; i++) {
			values[i] = varposts[i].intValue();
		}
		return values;
	}
	public static VarPostProcessingType[] varposts() {
		// A fresh array in registration order on each call, so intValues gives 0, 1, 2 for the
		// three constants here.
		return
			(VarPostProcessingType[])_varposts.toArray( new VarPostProcessingType[ _varposts.size() ] );
	}
	public static VarPostProcessingType lookup(int value) {
		for (int i=0; i<_varposts.size(); i++) {
			VarPostProcessingType varpost = (VarPostProcessingType)_varposts.get(i);
			if (varpost.intValue() == value ) {
				return varpost;
			}
		}
		throw new IllegalArgumentException( String.valueOf(value) );
	}
	/**
	 * Matches name or database key ignoring case; a null name matches nothing because
	 * equalsIgnoreCase(null) is false, so it throws IllegalArgumentException("null").
	 */
	public static VarPostProcessingType lookup(String name) {
		for (int i=0; i<_varposts.size(); i++) {
			VarPostProcessingType varpost = (VarPostProcessingType)_varposts.get(i);
			if (varpost.getName().equalsIgnoreCase(name) || varpost.getDBKey().equalsIgnoreCase(name) ) {
				return varpost;
			}
		}
		throw new IllegalArgumentException( String.valueOf(name) );
	}

	
	public String getSASCodeTranslation() {
		if ( this.equals(REGULAR) )
			return "REG";
		if ( this.equals(POSTVAR) )
			return "AR";
		if ( this.equals(POSTPRICE) )
			return "PRICE";

		return "";
	}

	public String getReadVarsTranslation() {
		if ( this.equals(REGULAR) )
			return "REGULAR";
		if ( this.equals(POSTVAR) )
			return "POSTVAR";
		if ( this.equals(POSTPRICE) )
			return "PRICING";

		return "";
	}			

	public RiskDimVarPostProcessingType getRiskDimType() {
	  if ( this.equals(REGULAR) ) {
	    return RiskDimVarPostProcessingType.REGULAR;
	  }
	  else if ( this.equals(POSTVAR) ) {
	    return RiskDimVarPostProcessingType.POSTVAR;
	  }
	  else if ( this.equals(POSTPRICE) ) {
	    return RiskDimVarPostProcessingType.PRICING;
	  }
	  return RiskDimVarPostProcessingType.REGULAR;
	}
	
	/**
	   * Maps a RiskDimVarPostProcessingType to the matching post processing type.
	   */
	  public static VarPostProcessingType lookup( RiskDimVarPostProcessingType postProcessingType ) {
	    // A null argument makes the switch throw NullPointerException; any constant other than the
	    // three listed falls to REGULAR.
	    switch ( postProcessingType ) {
	      case REGULAR : return VarPostProcessingType.REGULAR;
	      case POSTVAR : return VarPostProcessingType.POSTVAR;
	      case PRICING : return VarPostProcessingType.POSTPRICE;
	      default : return VarPostProcessingType.REGULAR;
	    }
	  }
	  
}
