/*
 * Shows help for the command's view: a BaseView shows its own help, and any other view falls back
 * to the workbench help system.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class HelpViewCommand extends BaseCommand {
	protected void execute() throws Exception {
		displayHelp();
	}
	
	public void displayHelp() {
		IViewPart view = getView();
		if(view instanceof BaseView){
			((BaseView)view).displayHelp();			
		}
		else {
		    IWorkbenchHelpSystem helpSystem = getHelpSystem();
		    
		    // Keyed on the runtime class name, so each subclass looks up its own help context id.
		    String contextId = HelpUtil.getHelpContextId(this.getClass().getName());
		    
		    // Without a help system or a mapped context id, no help is shown.
		    if(helpSystem != null && contextId != null){
		    	helpSystem.displayHelp(contextId);
		    }
		} 
	}
	
	/**
	 * Returns the help system for the workbench.
	 * @return the workbench help system
	 */
	private IWorkbenchHelpSystem getHelpSystem() {
	   return PlatformUI.getWorkbench().getHelpSystem();
	}
}
