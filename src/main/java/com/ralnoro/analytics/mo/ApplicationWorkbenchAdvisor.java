package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This workbench advisor creates the window advisor, and specifies 
 *   the perspective id for the initial window.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
	
    private static final Logger log = Logger.getLogger(ApplicationWorkbenchAdvisor.class.getName());

    private IWorkbenchConfigurer configurer;
	private HeartbeatThread heartbeatThread;

    /**
     * Create a new ApplicationWorkbenchAdvisor
     */
    public ApplicationWorkbenchAdvisor() {
		super();
	}

	@Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
    	return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    @Override
    public void initialize(IWorkbenchConfigurer configurer) {
		this.configurer = configurer;
		// use the non-traditional tab style
		PlatformUI.getPreferenceStore().setValue("SHOW_TRADITIONAL_STYLE_TABS",false);

	}

	@Override
    public String getInitialWindowPerspectiveId() {
		return "com.ralnoro.analytics.mo.perspectives.welcome";
	}

	@Override
    public void postStartup() {
		
		// remove the help browsers preference page
		PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager(); 
		pm.remove("org.eclipse.help.ui.browsersPreferencePage");

		heartbeatThread = new HeartbeatThread();
		heartbeatThread.start();
	}
	
	//Called just before workbench is to be closed.
	//return true to continue closing
	@Override
    public boolean preShutdown() {
		boolean shutdownValid = true; // indicates if all editors have been closed
		// save scenario editor.
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart[] dirtyEditors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getDirtyEditors();
		for (int i=0; i<dirtyEditors.length; i++) {
			if (dirtyEditors[i] instanceof ScenarioEditor) {
				ScenarioEditor scenarioEditor = (ScenarioEditor)dirtyEditors[i];
				int result = scenarioEditor.promptToSaveOnClose( );
				// result: 0 = yes, 1 = no, and 2 = cancel
				if (result == 0) {
					// validate scenario before saving
					ArrayList errors = scenarioEditor.validateForSave();
					if (errors.isEmpty()) {
						boolean confirm = false;
						boolean save    = false;
						workbenchPage.saveEditor(scenarioEditor,confirm);
						// force editor to close after saving (this prevents wrong editor name from showing up in headers)
						workbenchPage.closeEditor(scenarioEditor,save);
					} else {
						// had validation errors, prevent editor from closing
						scenarioEditor.displayErrors(errors);
						shutdownValid = false;
						break;
					}
				} else if (result == 1) {
					// do not save, close the editor
					boolean save    = false;
					workbenchPage.closeEditor(scenarioEditor,save);
				} else if (result == 2) {
					// cancelled, abort the shutdown
					shutdownValid = false;
					break;
				}
			}
		}

		if (shutdownValid) {
 			// save application window size/location preferences
 			Rectangle bounds = configurer.getWorkbench().getDisplay().getActiveShell().getBounds();
 			int applicationWindowXLocation = bounds.x;
 			int applicationWindowYLocation = bounds.y;
 			int applicationWindowWidth = bounds.width;
 			int applicationWindowHeight = bounds.height;
 			ScopedPreferenceStore scopedPreferenceStore = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");
 			scopedPreferenceStore.setValue("prefs_application_window_x_location", applicationWindowXLocation);
 			scopedPreferenceStore.setValue("prefs_application_window_y_location", applicationWindowYLocation);
 			scopedPreferenceStore.setValue("prefs_application_window_width", applicationWindowWidth);
 			scopedPreferenceStore.setValue("prefs_application_window_height", applicationWindowHeight);
			try {
				scopedPreferenceStore.save();
			} catch (Exception e) {
				log.error("The following error occurred while saving the application window location and size preferences: " + e.getMessage());
			}
		}

		return shutdownValid;
	}
	
	/** Called after WorkeBench Dispose **/
	@Override
	public void postShutdown() {
		
		try {
			// shutdown each service's client
			ServicesManager.getInstance().shutdown();
			heartbeatThread.interrupt();
			
			ILoginService loginServiceHttp = ServicesManager.getInstance().getLoginService();
			loginServiceHttp.logout();
			
		} catch (Exception e) {

			displayException(e);
			
        }
		super.postShutdown();
	}
    
    private void displayException(Exception e) {
		String title = CommonMessages.ERROR_DIALOG_TITLE;
		String message = e.toString();	
		
		MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
	    // print out details to console
	    e.printStackTrace();
	}
	
}
