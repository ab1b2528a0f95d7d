/*
 * Declares what an instrument type offers: a base type, a valuation record, an alias, a map of
 * default values and a flag read by isHonorFX. It also holds string constants for common variable
 * names and a small name-and-program-type holder.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public interface InstrumentType extends PortfolioObjectType 
{
	/**
	 * Computed once, when the interface is initialised, from the tag that ObjectType.OBJ_INSTTYPE
	 * supplies.
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_INSTTYPE.getSlistTag();
	
	public static final String INSTTYPE     = "InstType";
	public static final String INSTID       = "InstID";
	public static final String INSTSOURCE   = "InstSource";
	public static final String COLLATRL     = "Collatrl";
	public static final String CURRENCY     = "Currency";
	public static final String HOLDING      = "Holding";
	public static final String MAT_DATE     = "Mat_Date";
	public static final String NETSETID     = "NetSetID";
	public static final String SHORTPOS     = "ShortPosition";
	
	public InstrumentType getBaseType() throws RiskException;	
	
    public boolean setValuationRecord(ValuationRecord a_valrec);
    public ValuationRecord getValuationRecord();

	public String getAlias();
	public void setAlias( String a_alias );

	public Map getDefaultValues();
	public void setDefaultValues( Map m );

	/**
	 * Plain mutable holder with no checks; both fields stay null until their setters are called.
	 */
	public static class MethodEntry {
		private MethodProgramType _programType;
		private String _name;

		public MethodProgramType getProgramType() { return _programType; }
		public void setProgramType( MethodProgramType mpt ) { this._programType = mpt; }

		public void setName( String name ) { this._name = name; }
		public String getName() { return _name; }
	}

	public boolean isHonorFX();
	public void setHonorFX( boolean honorFX );
   
}
