/*
 * Action whose only work is one HelpLoader call that shows the help topic for managing templates,
 * owned by the TemplateApp frame. Its label is set in the constructor, and both surrounding hooks
 * are empty.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.HelpLoader;

import java.awt.event.ActionEvent;

/**
 * Opens the help file for the Template Editor.
 */
public class TemplateHelpAction extends AppAction {
	
    /**
     * Constructor.
     * 
     * @param arg0 the action name
     */
    public TemplateHelpAction(String arg0) {
    	super();
    	setName(arg0);
    }

    /**
     * @see com.ralnoro.analytics.avp.actions.AppAction#performExecute(java.awt.event.ActionEvent)
     */
	@Override
    protected void performExecute(ActionEvent e) {
		// The help location comes from App.getHelpPath and the key managetemplates is passed as
		// the topic to open; the application frame is passed as the owner window.
		HelpLoader.loadHelp(App.getHelpPath(), TemplateApp.getInstance().getAppFrame(), 
				            "managetemplates");	
    }
    
    /**
     * @see com.ralnoro.analytics.avp.actions.AppAction#postExecute(java.awt.event.ActionEvent)
     */
	@Override
    protected void postExecute(ActionEvent e) {
    }
    
    /**
     * @see com.ralnoro.analytics.avp.actions.AppAction#preExecute(java.awt.event.ActionEvent)
     */
	@Override
    protected void preExecute(ActionEvent e) {
    }

}
