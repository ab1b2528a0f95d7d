/*
 * Opens workbench help for a context id, either when a selection event reaches widgetSelected or
 * when displayHelp is called directly, by passing the help system one id built from the fixed
 * plugin prefix, a dot and the context id given at construction.
 */
package com.ralnoro.analytics.mo.help;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class HelpSelectionAdapter extends SelectionAdapter {

	private String contextIdString = null;  //default value
	private String helpPluginId = "sas.help.eclipsehelp.mo"; // default //$NON-NLS-1$
	
	public HelpSelectionAdapter(String contextStr) {
		super();
		contextIdString = contextStr;
	}
	
	public String getContextIdString() {
		return contextIdString;
	}
	
	public void widgetSelected(SelectionEvent e) {
		displayHelp();
	}
	
	public void displayHelp() {
		IWorkbenchHelpSystem hs = PlatformUI.getWorkbench().getHelpSystem();
		hs.displayHelp(helpPluginId +"."+ contextIdString); //$NON-NLS-1$
	}

}
