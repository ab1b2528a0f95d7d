/*
 * Applies enable rules for four settings. Two yes/no flags each enable a dependent field, one flag
 * disables the interaction setting when it is set, and the model selection method decides which
 * significance levels and whether the selection criterion can be edited.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class IRMPropertySheetListener
extends DefaultPropertySheetListener
{
    private static final String[] DEAFULT_PROPERTIES=
        {"WOEVARSEL", "COMBINEDMODEL", "MODELVARSEL", "CONSTANT_REV"};

    public IRMPropertySheetListener( PropertySheetModel propertySheetModel)
    {
        super( propertySheetModel, DEAFULT_PROPERTIES);
    }

    public void propertyUpdated(String propertyName, Object propertyValue)
    {
        String value = propertyValue.toString();

        if( propertyName.equals( "WOEVARSEL"))
        {
            // Only the exact strings N, No and false count as off; anything else, such as "no" or
            // "0", enables NIVCUTOFF.
            if( !value.equals( "N") && !value.equals( "No") &&
                !value.equals( "false"))
            {
                psModel.setPropertyEnable( "NIVCUTOFF", true);
            }
            else
            {
                psModel.setPropertyEnable( "NIVCUTOFF", false);
            }
        }
        else if( propertyName.equals( "COMBINEDMODEL"))
        {
            // This rule runs the other way from the other flags: a set combined model disables
            // INTERACTION. Matching is exact, so "yes" leaves it enabled.
            if( value.equals( "Y") || value.equals( "true") ||
                value.equals( "Yes"))
            {
                psModel.setPropertyEnable( "INTERACTION", false);
            }
            else
            {
                psModel.setPropertyEnable( "INTERACTION", true);
            }
        }
        else if( propertyName.equals( "MODELVARSEL"))
        {
            // NONE disables all three fields. FORWARD keeps only the entry level and BACKWARD only
            // the stay level. Any other value enables all three.
            if( value.equals( "NONE"))
            {
                psModel.setPropertyEnable( "SLENTRY", false);
                psModel.setPropertyEnable( "SLSTAY", false);
                psModel.setPropertyEnable( "MODELSELCRIT", false);
            }
            else if( value.equals( "FORWARD"))
            {
                psModel.setPropertyEnable( "SLSTAY", false);
                psModel.setPropertyEnable( "SLENTRY", true);
                psModel.setPropertyEnable( "MODELSELCRIT", true);
            }
            else if( value.equals( "BACKWARD"))
            {
                psModel.setPropertyEnable( "SLENTRY", false);
                psModel.setPropertyEnable( "SLSTAY", true);
                psModel.setPropertyEnable( "MODELSELCRIT", true);
            }
            else
            {
                psModel.setPropertyEnable( "SLENTRY", true);
                psModel.setPropertyEnable( "SLSTAY", true);
                psModel.setPropertyEnable( "MODELSELCRIT", true);
            }
        }
        else if( propertyName.equals( "CONSTANT_REV"))
        {
            // Same off rule as WOEVARSEL, applied to REVENUE.
            if( !value.equals( "N") && !value.equals( "No") &&
                !value.equals( "false"))
            {
                psModel.setPropertyEnable( "REVENUE", true);
            }
            else
            {
                psModel.setPropertyEnable( "REVENUE", false);
            }            
        }
    }
    
}
