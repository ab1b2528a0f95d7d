/*
 * Sets the enable state of merge properties from two controlling settings. byOrdering is enabled
 * only when MergeType is exactly MATCH. The five specific Overwrite properties follow
 * OverwriteVariables together. The two checks are separate ifs, but because they test different
 * names, at most one of them acts on each update.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class MergePropertySheetListener extends DefaultPropertySheetListener {

  /**
   * The property names passed to the parent constructor. They include the two controllers and all
   * of their dependents.
   */
  private static final String[] DEAFULT_PROPERTIES = new String[]{
		"MergeType",
		"byOrdering",
    "OverwriteVariables",
    "OverwriteAssess",
    "OverwriteClassification",
    "OverwritePredicted",
    "OverwriteResidual",
    "OverwriteSegment"
    };


  public MergePropertySheetListener(PropertySheetModel propertySheetModel) {
	super(propertySheetModel, DEAFULT_PROPERTIES);
	}
  
  public void propertyUpdated(String propertyName, Object propertyValue) {
    String value = propertyValue.toString();
    if(propertyName.equals("MergeType")){ 
      // The match is exact and case-sensitive, so any other merge type, including "match",
      // disables byOrdering.
      if(value.equals("MATCH")){
        psModel.setPropertyEnable("byOrdering", true);
      } 
      else{
        psModel.setPropertyEnable("byOrdering", false);
      }
    }
    if(propertyName.equals("OverwriteVariables")){ 
      // Only "N" or "false" disables the group. Any other text, such as "Y", "true" or an empty
      // string, enables all five.
      if(value.equals("N") || value.equals("false")){
        psModel.setPropertyEnable("OverwriteAssess", false);
        psModel.setPropertyEnable("OverwriteClassification", false);
        psModel.setPropertyEnable("OverwritePredicted", false);
        psModel.setPropertyEnable("OverwriteResidual", false);
        psModel.setPropertyEnable("OverwriteSegment", false);
      } 
      else{
        psModel.setPropertyEnable("OverwriteAssess", true);
        psModel.setPropertyEnable("OverwriteClassification", true);
        psModel.setPropertyEnable("OverwritePredicted", true);
        psModel.setPropertyEnable("OverwriteResidual", true);
        psModel.setPropertyEnable("OverwriteSegment", true);
      }
    }
  }
}
