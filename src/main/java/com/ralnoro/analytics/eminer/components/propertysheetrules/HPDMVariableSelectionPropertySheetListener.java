/*
 * Enables or disables variable-selection fields from two properties. A yes/no flag controls two
 * limits, and the target model chooses which of two property groups can be edited: the
 * unsupervised ones ending in _REDU, or the supervised ones ending in _SUPER plus COLLINEARITY.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMVariableSelectionPropertySheetListener
    extends DefaultPropertySheetListener
{
    private static final String[] DEAFULT_PROPERTIES=
      {"IF_HPDMDB", "TARGETMODEL"};
        
    public HPDMVariableSelectionPropertySheetListener( PropertySheetModel propertySheetModel)
    {
        super( propertySheetModel, DEAFULT_PROPERTIES);
    }
    
    public void propertyUpdated(String propertyName, Object propertyValue)
    {
        String value = propertyValue.toString();

        if( propertyName.equals( "IF_HPDMDB"))
        {
            boolean isEnabled = false;
          
            // True, Y or Yes in any case enables the two limits; everything else, including "N" or
            // "1", disables them.
            if( value != null &&
                ( value.equalsIgnoreCase( "true") ||
                  value.equalsIgnoreCase( "Y") ||
                  value.equalsIgnoreCase( "Yes")))
            {
                isEnabled = true;
            }
            propertyChangesForIF_HPDMDB( isEnabled);
        }
        else if ( propertyName.equals( "TARGETMODEL"))
        {
          // any value other than SUPERVISED or UNSUPERVISED enables both groups
        	boolean isSupervisedSelectionEnabled = false;
            boolean isUnsupervisedSelectionEnabled = false;
          
            // Matching is case-sensitive, so a lower-case "supervised" falls to the else branch
            // and enables both groups.
            if( value.equals( "UNSUPERVISED"))
            {
            	isUnsupervisedSelectionEnabled = true;
            }
            else if( value.equals( "SUPERVISED"))
            {
            	isSupervisedSelectionEnabled = true;
            }
            else
            {
            	isUnsupervisedSelectionEnabled= true;
            	isSupervisedSelectionEnabled = true;
            }
            
            // Both groups are set on each TARGETMODEL change, so switching from SUPERVISED to
            // UNSUPERVISED disables the supervised fields as well as enabling the unsupervised
            // ones.
            enablePropertyForUnsupervisedSelection( isUnsupervisedSelectionEnabled);
            enablePropertyForSupervisedSelection( isSupervisedSelectionEnabled);
        }
    }

    private void propertyChangesForIF_HPDMDB( boolean isEnable)
	{
		psModel.setPropertyEnable( "MAXLEVEL", isEnable);
		psModel.setPropertyEnable( "MISSINGPERCENT", isEnable);
	}
    
    private void enablePropertyForUnsupervisedSelection( boolean isEnable)
	{
        psModel.setPropertyEnable( "MAXSTEPS_REDU", isEnable);
        psModel.setPropertyEnable( "MAXEFFECTS_REDU", isEnable);
        psModel.setPropertyEnable( "PEARSON_REDU", isEnable);
        psModel.setPropertyEnable( "CUMULATIVE_REDU", isEnable);
        psModel.setPropertyEnable( "INCREMENT_REDU", isEnable);		
	}
    
    private void enablePropertyForSupervisedSelection( boolean isEnable)
    {
       psModel.setPropertyEnable( "INTERCEPT_SUPER", isEnable);
       psModel.setPropertyEnable( "METHOD_SUPER", isEnable);
       psModel.setPropertyEnable( "CRITERIA_SUPER", isEnable);
       psModel.setPropertyEnable( "STOP_SUPER", isEnable);
       psModel.setPropertyEnable( "MAXSTEPS_SUPER", isEnable);
       psModel.setPropertyEnable( "COLLINEARITY", isEnable);
    }
   
}
