/*
 * Controls a report property sheet in which the Nodes property decides whether seven
 * report-content properties can be edited. The constructor replays every default value through
 * propertyUpdated, so the enable state is set before any user change. Only a Nodes update changes
 * anything.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ReporterPropertySheetListener extends DefaultPropertySheetListener
{
    /**
     * The first name is the controlling property, and the other seven are exactly the properties
     * that its branches toggle.
     */
    private static final String DEAFULT_PROPERTIES[]=new String[]{"Nodes","Summarization","VarRanking","Classification","CrossTabs","LiftChart","FitStat","CompareMdl"};
    
    public ReporterPropertySheetListener(PropertySheetModel propertySheetModel)
    { 
        super(propertySheetModel,DEAFULT_PROPERTIES);
        // This runs after super so that psModel and values exist. values[i] is paired by index
        // with DEAFULT_PROPERTIES[i], and only the Nodes entry has any effect.
        for(int i=0;i<DEAFULT_PROPERTIES.length;i++){
            propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
        }
    }

    @Override
    public void propertyUpdated( String propertyName, Object propertyValue)
    {
        String value=propertyValue.toString();
        if(propertyName.equals("Nodes")){ 
            // Only SUMMARY enables the seven content properties. PATH, PREDECESSOR and ALL each
            // disable all seven, and any other Nodes value leaves them as they were.
            if(value.equals("SUMMARY")){                
                psModel.setPropertyEnable("Summarization", true);
                psModel.setPropertyEnable("VarRanking", true);
                psModel.setPropertyEnable("Classification", true);
                psModel.setPropertyEnable("CrossTabs", true);
                psModel.setPropertyEnable("LiftChart", true);
                psModel.setPropertyEnable("FitStat", true);
                psModel.setPropertyEnable("CompareMdl", true);                       
            }else if(value.equals("PATH")){
                psModel.setPropertyEnable("Summarization", false);
                psModel.setPropertyEnable("VarRanking", false);
                psModel.setPropertyEnable("Classification", false);
                psModel.setPropertyEnable("CrossTabs", false);
                psModel.setPropertyEnable("LiftChart", false);
                psModel.setPropertyEnable("FitStat", false);
                psModel.setPropertyEnable("CompareMdl", false); 
            }else if(value.equals("PREDECESSOR")){
                psModel.setPropertyEnable("Summarization", false);
                psModel.setPropertyEnable("VarRanking", false);
                psModel.setPropertyEnable("Classification", false);
                psModel.setPropertyEnable("CrossTabs", false);
                psModel.setPropertyEnable("LiftChart", false);
                psModel.setPropertyEnable("FitStat", false);
                psModel.setPropertyEnable("CompareMdl", false); 
            }else if(value.equals("ALL")){
                psModel.setPropertyEnable("Summarization", false);
                psModel.setPropertyEnable("VarRanking", false);
                psModel.setPropertyEnable("Classification", false);
                psModel.setPropertyEnable("CrossTabs", false);
                psModel.setPropertyEnable("LiftChart", false);
                psModel.setPropertyEnable("FitStat", false);
                psModel.setPropertyEnable("CompareMdl", false); 
            }
        }
    }

}
