/*
 * Adds to the inherited key, name, description, help and requery setting a current value, a type
 * code, a validation mode and a list of permitted values. The constants supply the codes: the
 * REQUERY values are single bits that can be combined, while the VALIDATION and VALUE values are
 * plain codes.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Extends the Option class to maintain option values and other attributes in the results cube.
 *
 **/
public class QueryOption extends Option implements Serializable {


    private static final long serialVersionUID = -988222705429406491L;

    public static final int REQUERY_NONE = 0;
    public static final int REQUERY_TABLE = 1;
    public static final int REQUERY_DENSITY = 2;
    public static final int REQUERY_RFIM = 4;
    public static final int REQUERY_DETAILS = 8;
    /**
     * ORs the four bits, 1 | 2 | 4 | 8 = 15, so a mask equal to this has every requery bit set.
     */
    public static final int REQUERY_ALL = REQUERY_TABLE | REQUERY_DENSITY | REQUERY_RFIM | REQUERY_DETAILS;

    public static final int VALIDATION_NONE = 0;
    public static final int VALIDATION_INCLUSIVE = 1;
    public static final int VALIDATION_ENUMERATED = 2;

    public static final int VALUE_STRING = 0;
    public static final int VALUE_INTEGER = -1;
    public static final int VALUE_DOUBLE = -2;
    

    public QueryOption(){}
    
    /**
     * The first five settings go through inherited setters; the rest are stored as given, and
     * validValues keeps the caller's list reference rather than a copy.
     */
    public QueryOption(String name, String desc, String help, String key, int mustRequery, int type, Object val, int validationType, List<Object> validValues){
        setKey(key);
        setName(name);
        setDesc(desc);
        setHelp(help);
        setMustRequery(mustRequery);
        this.type = type;
        this.value = val;   // can be Double, Integer or String value
        this.validationType = validationType;
        this.validValues = validValues;
    }

	private int type;
    
    private Object value;
    
    private int validationType;
    
    private List<Object> validValues;

    public void setValue(Object val){
    	this.value = val;
    }
    
    public Object getValue(){
    	return value;
    }
     
    public void setType(int type) {
		this.type = type;
	}


	public int getType() {
		return type;
	}


	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}


	public int getValidationType() {
		return validationType;
	}


	public void setValidValues(List<Object> validValues) {
		this.validValues = validValues;
	}


	public List<Object> getValidValues() {
		return validValues;
	}


	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
        sb.append("key=").append(getKey());
        // A null value prints as the text NULL, so the output always has the form "key=...
        // value=...".
        if(value != null) {
            sb.append(" value=").append(value.toString());
        } else {
            sb.append(" value=").append("NULL");            
        }
		return sb.toString();
	}
    
}
