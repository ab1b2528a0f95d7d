package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Custom about box panel for the FCMP function editor.
 *
 */

public class FCmpAboutPanel extends AboutPanel
{
    static AbstractSystemManager _fsm = null;

    /**
     * Constructs the FCMP About panel.
     */

    protected FCmpAboutPanel()
    {      
     
        // The no-argument constructor looks up both values through FCmpAppKeys and hands them to
        // the two-argument constructor.
        this( ResourceManager.getImage( FCmpAppKeys.ICON_FCMP_APP ), 
                ResourceManager.getString( FCmpAppKeys.FCMP_APP_COPYWRITE ) );

    }

    protected FCmpAboutPanel( ImageIcon largeIcon, String copywriteMsg)
    {
        super( largeIcon, copywriteMsg );
    }
    
    /**
     * Returns a new, empty Vector on every call, so no configuration rows are shown.
     */
    protected List getConfigurationDetails()
    {
    	Vector retval = new Vector();

    	
    	
    	return retval;
    }

    

    
    
    
     public String getLegalNotice()
    {
        return ResourceManager.getString (FCmpAppKeys.LEGALESE);
    }

	
		
	



}
