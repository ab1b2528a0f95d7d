/*
 * Shows the advisor options in a property sheet whose descriptors come from
 * DataSourceAdvisorOptions.xml, backed by a map of option values. reset rebuilds the descriptors
 * and refills the map with default values. setProperties swaps in a caller's map, after which
 * getProperties returns that same map.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySplitPanel;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * A property editing GUI for maintaining the advanced advisor options
 */

public class AdvancedAdvisorEditPanel extends JPanel
{
    /*
     * Instance members
     */
    private PropertyDescriptionPanel propDescPanel;
    /**
     * Replaced by setProperties, so it may be a caller's map rather than the one created here.
     */
    private Map                      properties      = new HashMap();
    private PropertySplitPanel       propertiesPanel = new PropertySplitPanel();
    private PropertySheetModel       propertySheetModel;

   /**
    * Constructor
    */
    public AdvancedAdvisorEditPanel()
    {
        // propertiesPanel is created by its field initializer, so it exists before reset reads its
        // model.
        VisualUtilities.setup( propertiesPanel.getPropertySheet() );
        reset();
        setLayout( new BorderLayout() );
        add( propertiesPanel, BorderLayout.CENTER );
    }

   /**
    * @return the properties associated with this panel
    */
    public Map getProperties()
    {
        return properties;
    }
    
   /**
    * Reset the table
    */
    public void reset()
    {
        try
        {
            // Cleared in place, so a map handed in earlier through setProperties is emptied too.
            properties.clear();

            PropertyDescriptor[] pds =
                Utility.loadPropertyDescriptors( VisualUtilities.class, "DataSourceAdvisorOptions.xml", ResourceBundle.getBundle( "com.ralnoro.analytics.eminer.components.DataSource" ) );

            propertySheetModel = propertiesPanel.getPropertySheetModel();
            propertySheetModel.setPropertyDescriptors( pds );
            propertySheetModel.setUserObject( new HashMap() );
            // Defaults are put before the map is handed to the sheet model below.
            properties.put( "MaxPercentMissing", Utility.FIFTY );
            properties.put( "ApplyMaxPercentMissing", Boolean.TRUE );
            properties.put( "IntervalLevelLowerLimit", Utility.TWENTY );
            properties.put( "ApplyIntervalLevelLowerLimit", Boolean.TRUE );
            properties.put( "MaxLevelDetection", Utility.TWO_HUNDRED );
            properties.put( "MaxClassLevels", Utility.TWENTY );
            properties.put( "ApplyMaxClassLevels", Boolean.TRUE );
            properties.put( "IdentifyEmptyColumns", Boolean.TRUE );
            propertySheetModel.setProperties( properties );

            propDescPanel =
                propertiesPanel.getPropertyDescriptionPanel();
            propDescPanel.setItemInDescriptionPanel( 0 );

        }
        catch ( Exception e )
        {
            // Failures are printed and not rethrown, so the panel still builds, but the sheet may
            // lack descriptors or values.
            e.printStackTrace();
        }

    }
    
    /**
     * Sets the properties.
     * 
     * @param m the new properties
     */
    public void setProperties( Map m ) {
        // Needs propertySheetModel, which reset assigns; if reset failed before that assignment,
        // this call throws NullPointerException.
        properties = m;
        propertySheetModel.setProperties( properties );
    }
}
