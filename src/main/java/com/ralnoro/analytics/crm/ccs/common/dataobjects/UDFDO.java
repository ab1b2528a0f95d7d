package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.util.DynamicTreatmentUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This Data object will have details about each User Defined Field. The UDF Type will possess an Enum representing the three different types of 
 * UDF fields. The other attributes represent the name and value of each UDF and the external column name
 * that corresponds to each UDF
 *
 */
public class UDFDO implements Comparable<UDFDO>{

  public enum UDFTYPE {
    CHAR_UDF,
    NUM_UDF,
    DATE_UDF
  };

  private UDFTYPE type;// the type of UDF Field present in this object
  private String udfName;// the name of the UDF
  private String udfValue; // the value of the UDF
  private String extColumnName; // the external column name that corresponds to this UDF
  

  public UDFDO(UDFTYPE type, String udfName, String udfValue, String extColumnName) {
    this.type = type;
    this.udfName = udfName;
    this.udfValue = udfValue;
    this.extColumnName = extColumnName;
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
  
  public void convertToXML(Document doc, Node treatmentNode) {
    switch (this.type) {
      case CHAR_UDF:
        DynamicTreatmentUtility.createAttributeNodes(
            "CHAR_UDF_TABLE",
            "CHAR_UDF_NM",
            "CHAR_UDF_VAL",
            "CHAR_EXT_COLUMN_NM",
            doc, treatmentNode, udfName, udfValue, extColumnName);
        break;
      case NUM_UDF:
        DynamicTreatmentUtility.createAttributeNodes(
            "NUM_UDF_TABLE",
            "NUM_UDF_NM",
            "NUM_UDF_VAL",
            "NUM_EXT_COLUMN_NM",
            doc, treatmentNode, udfName, udfValue, extColumnName);
        break;
      case DATE_UDF:
        DynamicTreatmentUtility.createAttributeNodes(
            "DATE_UDF_TABLE",
            "DATE_UDF_NM",
            "DATE_UDF_VAL",
            "DATE_EXT_COLUMN_NM",
            doc, treatmentNode, udfName, udfValue, extColumnName);
        break;
      default:
        break;
    }//end switch
  }//end of method

  @Override
  //default sorting order is CHAR_UDFs then NUM_UDFS and then DATE_UDFS and the respective sort by name within each type
  public int compareTo(UDFDO udf) {
    int typeCompare = type.compareTo(udf.getType());
    if(typeCompare == 0) {//if types are same sort by UDF Name else sort by type of UDF field
      return udfName.compareToIgnoreCase(udf.getUdfName());
    }else {
      return typeCompare;
    }
  }
}//end of class
