package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *  The About Panel is used to display the applications name and version. 
 * 
 */
public class ETSModelAboutPanel extends AboutPanel
{
    static
    {
        // Attempt immediate loading of properties...
        ResourceManager.loadBundle(ETSAppKeys.class);
    }

    /**
     * Default constructor.
     * Configures the About Panel with the application icon.
     */
    protected ETSModelAboutPanel()
    {
        // Uses the application icon key, not the logo or splash image key.
        this(ResourceManager.getImage(ETSAppKeys.ICON_MDL_APP));
    }
    
    /**
     * Constructor which takes an ImageIcon as a parameter.
     * Configures the About Panel with the given icon and the copyright text.
     */
    protected ETSModelAboutPanel(ImageIcon largeIcon)
    {
        super(largeIcon, ResourceManager.getString("FCmp.App.copyright.txt"));
    }
    
    
    /* Method for retrieving configuration details */
    protected List getConfigurationDetails() 
    {
        // Always an empty list, and a new one on each call.
        List retval = new Vector();
        
        return retval;
    }
    
    /** Method for retrieving legal notice text */
    protected String getLegalNotice() 
    {
        // The legal notice is read from the shared application key, not from an ETSAppKeys
        // constant.
        return ResourceManager.getString("FCmp.Application.Legalese");
    }

}
