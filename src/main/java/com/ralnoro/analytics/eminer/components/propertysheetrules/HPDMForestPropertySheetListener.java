/*
 * Keeps forest-model fields in step with three selector properties. The observation-count method
 * chooses between an absolute count and a fraction, the leaf-size method chooses which leaf limit
 * can be edited, and the missing-value mode controls one related setting.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMForestPropertySheetListener
    extends DefaultPropertySheetListener
{
    /**
     * The superclass constructor replays these in this order to set the initial enable states.
     */
    private static final String[] DEAFULT_PROPERTIES=
    {"NUMOBSMETHOD", "LEAFSIZEMETHOD", "MISSING"};
    
    public HPDMForestPropertySheetListener( PropertySheetModel propertySheetModel)
    {
        super( propertySheetModel, DEAFULT_PROPERTIES);
    }
    
    public void propertyUpdated(String propertyName, Object propertyValue)
    {
        String value = propertyValue.toString();
        if( propertyName.equals( "NUMOBSMETHOD"))
        {
            // Exactly "PERCENTAGE" enables the fraction and disables the count; any other value
            // does the reverse, so exactly one of the two can be edited.
            if( value.equals( "PERCENTAGE"))
            {
                propertiesChangingForNUMOBSMETHOD( true);
            }
            else
            {
                propertiesChangingForNUMOBSMETHOD( false);
            }
        }
        else if( propertyName.equals( "LEAFSIZEMETHOD"))
        {
            if( value.equals( "DEFAULT"))
            {
                // COUNT enables only LEAFSIZE and PERCENTAGE only LEAFFRACTION; DEFAULT and any
                // unknown value disable both.
                propertiesChangingForLEAFSIZEMETHOD( false, false);
            }
            else if( value.equals( "COUNT"))
            {
                propertiesChangingForLEAFSIZEMETHOD( true, false);
            }
            else if( value.equals( "PERCENTAGE"))
            {
                propertiesChangingForLEAFSIZEMETHOD( false, true);
            }
            else
            {
              propertiesChangingForLEAFSIZEMETHOD(false, false);
            }
        }
        else if( propertyName.equals( "MISSING"))
        {
            // Values other than these two leave MINUSEINSEARCH as it was.
            if( value.equals( "USEINSEARCH"))
            {
                propertiesChangingForMissing( true);
            }
            else if( value.equals( "DISTRIBUTE"))
            {
                propertiesChangingForMissing( false);
            }
        }
    }

    void propertiesChangingForLEAFSIZEMETHOD( boolean enableLeafSize, boolean enableLeafFraction)
    {
        psModel.setPropertyEnable( "LEAFSIZE", enableLeafSize);
        psModel.setPropertyEnable( "LEAFFRACTION", enableLeafFraction);
    }

    void propertiesChangingForNUMOBSMETHOD( final boolean isPercentage)
    {
        psModel.setPropertyEnable( "TRAINN", !isPercentage);
        psModel.setPropertyEnable( "TRAINFRACTION", isPercentage);
    }

    void propertiesChangingForMissing( boolean enable)
	{
		psModel.setPropertyEnable( "MINUSEINSEARCH", enable);
	}
}
