/*
 * Holds one user-defined field of a treatment (its type, name, value and external column name) and
 * writes it into a treatment's XML node, choosing the element names by type. Instances are ordered
 * by type, then by case-insensitive name. TreatmentDO keeps them in a TreeSet, so this ordering
 * decides their order and drops a same-type field whose name differs only by case.
 */
package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.util.DynamicTreatmentUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is used to create the XML nodes of a user defined field
 * of a treatment from java objects.
 */
public class UDFDO implements Comparable<UDFDO> {
	public enum UDFTYPE{CHAR_UDF,NUM_UDF,DATE_UDF};

	private UDFTYPE type;
    private String udfName;
    private String udfValue;
    private String extColumnName;

    public UDFDO(UDFTYPE t,String n,String v,String xn)
    {
    	type=t;
    	udfName =n;
    	udfValue=v;
    	extColumnName=xn;

    }

	public UDFTYPE getType() {
		return type;
	}


	public void setType(UDFTYPE type) {
		this.type = type;
	}

	public String getUdfName() {
        return udfName;
    }

    public void setUdfName(String udfName) {
        this.udfName = udfName;
    }

    public String getUdfValue() {
        return udfValue;
    }

    public void setUdfValue(String udfValue) {
        this.udfValue = udfValue;
    }

    public String getExtColumnName() {
        return extColumnName;
    }

    public void setExtColumnName(String extColumnName) {
        this.extColumnName = extColumnName;
    }

    /**
     * Delegates to DynamicTreatmentUtility.createAttributeNodes with a table element name and
     * three child element names, all prefixed by the type (CHAR_, NUM_ or DATE_), and the nodes
     * are added under treatmentNode. A null type throws NullPointerException at the switch.
     */
    public void convertToXML(Document doc, Node treatmentNode) {
    	switch(type)
    	{
	    	case CHAR_UDF:
	    		DynamicTreatmentUtility.createAttributeNodes("CHAR_UDF_TABLE", "CHAR_UDF_NM", "CHAR_UDF_VAL", "CHAR_EXT_COLUMN_NM", doc, treatmentNode, udfName, udfValue, extColumnName);
	    		break;
	    	case NUM_UDF:
	    		DynamicTreatmentUtility.createAttributeNodes("NUM_UDF_TABLE", "NUM_UDF_NM", "NUM_UDF_VAL", "NUM_EXT_COLUMN_NM", doc, treatmentNode, udfName, udfValue, extColumnName);
	    		break;
	    	case DATE_UDF:
	    		DynamicTreatmentUtility.createAttributeNodes("DATE_UDF_TABLE", "DATE_UDF_NM", "DATE_UDF_VAL", "DATE_EXT_COLUMN_NM", doc, treatmentNode, udfName, udfValue, extColumnName);
	    		break;
	    	default:
	    		break;
    	}
    }

	@Override
	public int compareTo(UDFDO udf) {
		// Enum compareTo follows declaration order, so CHAR_UDF sorts before NUM_UDF, which sorts
		// before DATE_UDF. For example, a NUM_UDF named "a" sorts after a CHAR_UDF named "z".
		int typeCompare=this.type.compareTo(udf.getType());
		if(typeCompare==0)
		{
			return this.udfName.compareToIgnoreCase(udf.getUdfName());
		}
		return typeCompare;
	}
}
