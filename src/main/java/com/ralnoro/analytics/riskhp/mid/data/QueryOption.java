package com.ralnoro.analytics.riskhp.mid.data;

import java.io.Serializable;
import java.util.List;

/**
 * Each option carries a value, a type code (VALUE_*) and a validation rule (VALIDATION_*).
 * mustRequery holds REQUERY_* bits.
 */
public class QueryOption extends Option implements Serializable {
	private static final long serialVersionUID = -988222705429406491L;

	// Meaning of mustReQueryLevel values
	/* Bit 0: 0 means do NOT requery the Table, 1 means need to requery the Table */
	/* Bit 1: 0 means do NOT requery the Density, 1 means need to requery the Density */
	/* Bit 2: 0 means do NOT requery the RFIM, 1 means need to requery the RFIM */
	/* Bit 3: 0 means do NOT requery the Details, 1 means need to requery the Details */
	/* Bits 4-31: Currently Unused Values; can be used to further encode the requery value */
	public static final int REQUERY_NONE = 0;
	/**
	 * Bit flags, combined with |. For example REQUERY_TABLE | REQUERY_RFIM is 5, which requeries
	 * the Table and the RFIM.
	 */
	public static final int REQUERY_TABLE = 1; 
	public static final int REQUERY_DENSITY = 2;
	public static final int REQUERY_RFIM = 4;
	public static final int REQUERY_DETAILS = 8;
	/**
	 * All four low bits set, so this equals 15.
	 */
	public static final int REQUERY_ALL = REQUERY_TABLE | REQUERY_DENSITY | REQUERY_RFIM | REQUERY_DETAILS;

	/**
	 * These say how validValues is read: not at all, as an inclusive range, or as an enumerated
	 * list.
	 */
	public static final int VALIDATION_NONE = 0; 
	public static final int VALIDATION_INCLUSIVE = 1; 
	public static final int VALIDATION_ENUMERATED = 2;

	/**
	 * Type codes for value. They are zero or negative, and the type field starts at 0, so a new
	 * option counts as VALUE_STRING.
	 */
	public static final int VALUE_STRING = 0;
	public static final int VALUE_INTEGER = -1;
	public static final int VALUE_DOUBLE = -2;	

	private int type;
	private Object value;
	private int validationType = VALIDATION_NONE;
	private List<Object> validValues;

	/**
	 * Leaves value and validValues null, type VALUE_STRING and validationType VALIDATION_NONE.
	 */
	public QueryOption() { 
		super();
	}

	/** An option that the server names, of the given value type and value, keyed by its name. */
	public QueryOption(String name, int type, Object val) {
		this(name, null, null, name, REQUERY_NONE, type, val, VALIDATION_NONE, null);
	}

	public QueryOption(String name, String desc, String help, String key, int mustRequery, int type, Object val, int validationType, List<Object> validValues) {
		super();
		this.setKey(key);
		this.setName(name); 
		this.setDesc(desc); 
		this.setHelp(help);
		this.setMustRequery(mustRequery);
		this.type = type; 
		this.value = val; 
		this.validationType = validationType;
		// The list is stored as passed, not copied, so later changes the caller makes to it show
		// here.
		this.validValues = validValues;
	}

	public void setValue(Object val) {
		this.value = val; 
	}

	public Object getValue() {
		return value; 
	}

	public void setType(int type) { 
		this.type = type; 
	}

	public int getType() {
		return this.type; 
	}

	public void setValidationType(int validationType) {
		this.validationType = validationType; 
	}

	public int getValidationType() {
		return this.validationType; 
	}

	public void setValidValues(List<Object> validValues) { 
		this.validValues = validValues; 
	}

	public List<Object> getValidValues() { 
		return this.validValues; 
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("key=").append(getKey());
		// A null value prints as "NULL" instead of failing.
		if (value != null)
			sb.append(" value=").append(value.toString());
		else
			sb.append(" value=").append("NULL");
		sb.append(" type=").append(type);
		sb.append(" name=").append(getName());
		sb.append(" desc=").append(getDesc());
		sb.append(" Help=").append(getHelp());
		sb.append(" mustRequery=").append(getMustRequery());
		sb.append(" validationType=").append(this.validationType);
		if (validValues != null) {
			for (Object o : validValues) {
				// Elements must be non-null, since toString is called on each one.
				sb.append(" valid value=").append(o.toString());
			}
		}
		return sb.toString();
	}	
}
