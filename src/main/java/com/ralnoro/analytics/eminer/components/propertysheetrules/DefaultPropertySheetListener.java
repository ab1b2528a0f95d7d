/*
 * Base for listeners that enable or disable property sheet fields from the values of other
 * properties. The constructor replays the current value of each listed property through the
 * subclass's propertyUpdated, so the sheet starts in a consistent state.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

public abstract class DefaultPropertySheetListener
    implements PropertySheetListener
{
    protected PropertySheetModel psModel;
    /**
     * Holds the string form of each listed property's value at construction, in the same order as
     * defaultProperties.
     */
    protected Object[] values; 
    private boolean updatingFromPropertySheetListener = false;

    public DefaultPropertySheetListener(PropertySheetModel propertySheetModel, String[] defaultProperties)
    {
        this.psModel = propertySheetModel;
        Object oldValue = null;
        Map properties = this.psModel.getProperties();
        int propLength = defaultProperties.length;
        values = new Object[ propLength];
        // With no property map, values stays all null and no initial callbacks happen.
        if( properties!= null)
        {
            String propertyName = null;
            // get value of properties
            for( int i=0; i< propLength; i++)
            {
                propertyName = defaultProperties[i];
                if( properties.containsKey( propertyName))
                {
                    values[i] = properties.get( propertyName).toString();
                }
                if( values[i] == null)
                {
                    // A property absent from the map is replayed as an empty string and never as
                    // null, so subclasses can call toString on the value without a null check.
                    values[i] = "";
                } 
                if( values[i] != null)
                {                
                    try
                    {
                        // propertyUpdated runs while the superclass is still being constructed, so
                        // subclasses can rely only on psModel and static data there. The flag is
                        // set around each call and reset in finally even if the callback throws.
                        updatingFromPropertySheetListener = true;
                        propertyUpdated( propertyName, values[i]);
                    }
                    finally
                    {
                        updatingFromPropertySheetListener = false;
                    }
                 }
            }
         }
     }

    public boolean isPropertyUpdatedFromPropertySheetListener()
    {
        return updatingFromPropertySheetListener;
    }
    
    public abstract void propertyUpdated(java.lang.String propertyName, java.lang.Object propertyValue);
}
