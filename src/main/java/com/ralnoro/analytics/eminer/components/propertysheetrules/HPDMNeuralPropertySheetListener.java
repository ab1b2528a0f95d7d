/*
 * Disables the hidden-layer setting when the architecture is logistic and enables it for every
 * other architecture.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMNeuralPropertySheetListener
    extends DefaultPropertySheetListener
{
    private static final String[] DEAFULT_PROPERTIES=
    {"ARCHITECTURE"};
    
    public HPDMNeuralPropertySheetListener( PropertySheetModel propertySheetModel)
    {
        super( propertySheetModel, DEAFULT_PROPERTIES);
    }
    
    public void propertyUpdated(String propertyName, Object propertyValue)
    {
        String value = propertyValue.toString();

        if( propertyName.equals( "ARCHITECTURE"))
        {
            boolean isEnabled = true;
            
            // The match ignores case, so "logistic" and "Logistic" both disable HIDDEN.
            if( value != null && value.equalsIgnoreCase( "LOGISTIC"))
            {
                isEnabled = false;
            }

            psModel.setPropertyEnable( "HIDDEN", isEnabled);
        }
    }
}
