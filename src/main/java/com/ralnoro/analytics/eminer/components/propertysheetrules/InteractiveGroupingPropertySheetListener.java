/*
 * Keeps the interactive grouping property sheet consistent by switching dependent properties on or
 * off when a controlling property changes. propertyUpdated handles Freeze itself and sends every
 * other property name to subRules, which maps each controlling property to the enable state of its
 * dependents. Flag values are read as text, and both "true"/"Y" and "false"/"N" are accepted. When
 * Freeze is switched off, the listener enables everything and then runs subRules again for each
 * listed property with its current value. This way the dependents end up matching their
 * controllers.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class InteractiveGroupingPropertySheetListener extends DefaultPropertySheetListener {

  
  /**
   * Controlling properties that are run through subRules again when Freeze is switched off. Index
   * 0 is Freeze itself, and the loop below starts at 1 to skip it.
   */
  private static final String[] DEAFULT_PROPERTIES = new String[]{"Freeze",
	"UseCodes",
	"ApplyMinDist",
	"MinDistMethod",
	"WoeAdjust",
	"VarSelMethod",
	"CreateGrouping",
	"ImportGrouping",
	"GroupInt",
	"GroupOrd"};
	
  public InteractiveGroupingPropertySheetListener(PropertySheetModel propertySheetModel) {
	 // Only Freeze is handed to the parent constructor here, while the other listeners in this
	 // package pass their whole property array.
	 super(propertySheetModel, new String[]{"Freeze"});
	}
  
  public void propertyUpdated(String propertyName, Object propertyValue) {
    // Comparing the text form lets a Boolean true and the string "true" take the same branch.
    String value = propertyValue.toString();
    if(propertyName.equals("Freeze")){ 
      if(value.equals("Y") || value.equals("true")){
        // While frozen, only Freeze is re-enabled and the method returns at once, so the other
        // properties keep their current enable state.
        psModel.setPropertyEnable("Freeze", true);
        return;
      } 
      else{
        // Everything is enabled first and the loop then narrows it down. For example, with
        // UseCodes at "N", CodesData is turned on here and then turned off again by
        // subRules("UseCodes", "N").
        psModel.setAllPropertyEnable(true);
        //skip the first property (Freeze); the line above already enables it
        for(int i =1 ;i < DEAFULT_PROPERTIES.length;i++){
          String propValue = psModel.getPropertyValue(DEAFULT_PROPERTIES[i]) ;
          subRules(DEAFULT_PROPERTIES[i], propValue);
        }
      }
      
    }
    else{
      // Names that match no rule in subRules fall through every branch and change nothing.
      subRules(propertyName, value);
    }

  }

  /**
   * Each branch reads the new value and, where needed, the current value of a related property
   * from psModel, then sets the enable state of the dependent properties.
   */
  private void subRules(String propertyName, String value) {
    if(propertyName.equals("UseCodes")){ 
      if(value.equals("true") || value.equals("Y")){
        psModel.setPropertyEnable("CodesData", true);
      } 
      else{
        psModel.setPropertyEnable("CodesData", false);
      }
    }
    else if(propertyName.equals("ApplyMinDist")){
      if(value.equals("true") || value.equals("Y")){
        psModel.setPropertyEnable("MinDistMethod", true);
        // The current MinDistMethod decides which threshold is active. Any value other than COUNT
        // or PERCENT leaves both thresholds as they were.
        String minDistValue = psModel.getProperties().get("MinDistMethod").toString();
        if (minDistValue.equals("COUNT")){
          psModel.setPropertyEnable("MinPercentDist", false);
          psModel.setPropertyEnable("MinCountDist", true);
        }
        else if(minDistValue.equals("PERCENT")){
          psModel.setPropertyEnable("MinPercentDist", true);
          psModel.setPropertyEnable("MinCountDist", false);
        }
      }
      else{
        psModel.setPropertyEnable("MinDistMethod", false);
        psModel.setPropertyEnable("MinPercentDist", false);
        psModel.setPropertyEnable("MinCountDist", false);
      }
    }
    else if(propertyName.equals("MinDistMethod")){
      String freezeValue = psModel.getProperties().get("Freeze").toString();
      String applyValue =  psModel.getProperties().get("ApplyMinDist").toString();
      // The method and both thresholds are disabled only when Freeze and ApplyMinDist are both
      // off. Otherwise the chosen method picks the active threshold, as in the ApplyMinDist
      // branch.
      if((freezeValue.equals("false") || freezeValue.equals("N")) && (applyValue.equals("false") || applyValue.equals("N"))){
        psModel.setPropertyEnable("MinDistMethod", false);
        psModel.setPropertyEnable("MinPercentDist", false);
        psModel.setPropertyEnable("MinCountDist", false);
      }
      else{
        if (value.equals("COUNT")){
          psModel.setPropertyEnable("MinPercentDist", false);
          psModel.setPropertyEnable("MinCountDist", true);
        }
        else if(value.equals("PERCENT")){
          psModel.setPropertyEnable("MinPercentDist", true);
          psModel.setPropertyEnable("MinCountDist", false);
        }
      }   
    }
    else if(propertyName.equals("WoeAdjust")){ 
      if(value.equals("true") || value.equals("Y")){
        psModel.setPropertyEnable("AdjustFactor", true);
      } 
      else{
        psModel.setPropertyEnable("AdjustFactor", false);
      }
    }
    else if(propertyName.equals("VarSelMethod")){ 
      // A VarSelMethod other than NONE, GINI or INFOVAL leaves both cutoffs unchanged.
      if(value.equals("NONE")){
        psModel.setPropertyEnable("GiniCutoff", false);
        psModel.setPropertyEnable("InfoValCutoff", false);
      } 
      else if(value.equals("GINI")){
        psModel.setPropertyEnable("GiniCutoff", true);
        psModel.setPropertyEnable("InfoValCutoff", false);
      } 
      else if(value.equals("INFOVAL")){
        psModel.setPropertyEnable("GiniCutoff", false);
        psModel.setPropertyEnable("InfoValCutoff", true);
      } 
    }
    else if(propertyName.equals("CreateGrouping")){ 
      if(value.equals("true") || value.equals("Y")){
        psModel.setPropertyEnable("CreateMethod", true);
      } 
      else{
        psModel.setPropertyEnable("CreateMethod", false);
      }
    }
    else if(propertyName.equals("ImportGrouping")){ 
      if(value.equals("true") || value.equals("Y")){
        psModel.setPropertyEnable("ImportData", true);
      } 
      else{
        psModel.setPropertyEnable("ImportData", false);
      }
    }
    else if(propertyName.equals("GroupOrd")){
      String groupIntValue = psModel.getPropertyValue("GroupInt");
      // GroupOrd and GroupInt share one rule: the subgroup and editor stay on while either one is
      // CONSTRAINED, ignoring case. For example, GroupOrd "constrained" with GroupInt "OPTIMAL"
      // enables them.
      if(value.equalsIgnoreCase("CONSTRAINED") ||
    	 groupIntValue.equalsIgnoreCase("CONSTRAINED")){
        psModel.setSubgroupEnabled("ConstrainedOptimalOptions", true);
        psModel.setPropertyEnable("ParamTableEditor", true);
      }else{
    	psModel.setSubgroupEnabled("ConstrainedOptimalOptions", false);
        psModel.setPropertyEnable("ParamTableEditor", false);
      }
    }
    else if(propertyName.equals("GroupInt")){ 
      // This mirrors the GroupOrd branch, with the two roles swapped, so changing either property
      // gives the same result.
      String groupOrdValue = psModel.getPropertyValue("GroupOrd");
      if(value.equalsIgnoreCase("CONSTRAINED") ||
         groupOrdValue.equalsIgnoreCase("CONSTRAINED")){
        psModel.setSubgroupEnabled("ConstrainedOptimalOptions", true);
        psModel.setPropertyEnable("ParamTableEditor", true);
      }else{
    	psModel.setSubgroupEnabled("ConstrainedOptimalOptions", false);
        psModel.setPropertyEnable("ParamTableEditor", false);
      }
    }
  }
}
