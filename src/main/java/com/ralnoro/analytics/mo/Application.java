package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.businesscontext.BusinessContextUtil;
import com.ralnoro.analytics.mo.login.LoginDialog;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The entry point for the workbench application.
 *
 */
public class Application implements IApplication
{
	// These translated strings will be used for confirming the close of the application.
	public final static String CONFIRM_CLOSE_APPLICATION_TITLE = Messages.Application_CONFIRM_CLOSE_APPLICATION_DIALOG_TITLE_txt;	
	public final static String CONFIRM_CLOSE_APPLICATION_MESSAGE = Messages.Application_CONFIRM_CLOSE_APPLICATION_DIALOG_MESSAGE_txt;
	
	public final static String ID = "sas.analytics.mo.client";//$NON-NLS-1$
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.
	 * IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {
		// The display is created before the login dialog is shown.
		Integer returnCode = null;
		// The display must exist before the login dialog opens. The workbench below reuses it, and
		// the finally block disposes it on every path.
		Display display = PlatformUI.createDisplay();

		// Ensure that the locale is set. This is required in order to
		// configure dates and numbers properly.
		LocaleHolder.setLocale(Locale.getDefault());

		// The sleep keeps the splash screen up for two seconds before the login dialog replaces
		// it.
		try {
			// Delay the closing of the splash screen.
			Thread.sleep(2000);
			Platform.endSplash();

			// Display the login dialog and react accordingly...
			// for example log user in to application; close product...
			if (!login()) {
				// Close the product
				returnCode = EXIT_OK;
			} else {
				// An int representing the return code from running the workbench.
				int createWorkbenchReturnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
				
				// A restart requested from inside the workbench is passed on as EXIT_RESTART. Any
				// other result, including a declined login, exits normally.
				if (createWorkbenchReturnCode == PlatformUI.RETURN_RESTART) {
					returnCode = EXIT_RESTART;
				} else {
					returnCode = EXIT_OK;
				}
			}
			
			return returnCode;
		} finally {
			// endSplash is called again so the splash also closes when the sleep or login throws.
			Platform.endSplash();
			display.dispose();
		}
	}
	
	/**
	 * Displays the login dialog and if it was successfully authenticated and
	 * authorized, then the session is updated accordingly.
	 * 
	 * @return <code>true</code> if successfully logged in, <code>false</code>
	 *         otherwise.
	 */
	private boolean login() {
		boolean authenticated = false;
		
		// There is no workbench window yet, so the dialog has no parent and opens as a top-level
		// window.
		LoginDialog loginDialog = new LoginDialog(null);
		
		if (loginDialog.open() != IDialogConstants.OK_ID) {
			authenticated = false;
		} else {
			// Closing the dialog with OK counts as a login only if the session also reports it is
			// authenticated.
			authenticated = Session.getInstance().isAuthenticated();

			// Only need to prompt for a business context if MoMA functionality
			// is enabled.
			if (Session.getInstance().isDisplayMOMAFunctionality()) {
				BusinessContext businessContext = BusinessContextUtil.getCurrentBusinessContext();

				// Force them to choose a business context if one has not been
				// set.
				if (businessContext == null) {
					boolean done = false;
					
					BusinessContext currentBusinessContext = BusinessContextUtil.getCurrentBusinessContext();
					// The contexts are fetched once, outside the loop, so every repeated prompt
					// offers the same list.
					BusinessContext[] businessContexts = BusinessContextUtil.retrieveBusinessContexts();
					
					// Keep on displaying the business selection dialog until they either select a valid one or give up.
					while (!done)
					{
						boolean displayWelcomePerspective = false; // False to avoid prompting them to load the welcome perspective.
						boolean displayHelpButton = false; // Do not display the help button on this dialog as help is not available at this point.
						
						businessContext = BusinessContextUtil.promptToSelectBusinessContext(displayWelcomePerspective, currentBusinessContext, businessContexts, displayHelpButton);
						// If no business context was selected then ask them to confirm whether they really
						// want to exit the product. If they want to close the product yes then the product
						// is closed, if no then force them to choose a business context again.
						if (businessContext == null) {
							// Declining to pick a context cancels the login even after
							// authentication. Answering No to the confirmation shows the prompt
							// again.
							authenticated = false;
							done = confirmCloseApplication();
						} else {
							Session.getInstance().setBusinessContext(businessContext);
							// Choosing a context marks the login successful, overriding the
							// session check above.
							authenticated = true;
							done = true;
						}
					}	
				} else {
					// With MOMA enabled, a true result always leaves a business context in the
					// session, and fillStatusLine relies on this.
					Session.getInstance().setBusinessContext(businessContext);
				}
			}
		}
		
		return authenticated;
	}
	
	/**
	 * Asks if they really want to exit the application.
	 * 
	 * @return <code>true</code> if they want to close the product, <code>false</code> otherwise.
	 */
	private boolean confirmCloseApplication() {
		boolean closeApplication = false;
		
		Shell parent = Display.getCurrent().getActiveShell();
		
		String message = CONFIRM_CLOSE_APPLICATION_MESSAGE;
		
		// Ask a yes or no question to close the application.
		String[] buttonLabels = new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
		// Only the Yes index closes the product. Any other return code counts as No.
		int yesButtonIndex = 0; // Yes is our default button.

		// Create the warning message dialog.
		MessageDialog dialog = new MessageDialog(parent, CONFIRM_CLOSE_APPLICATION_TITLE, null, message, MessageDialog.WARNING, buttonLabels, yesButtonIndex);

		// Open the dialog and wait for the answer.
		int answerCode = dialog.open();

		// The application is closed only if they answered yes.
		closeApplication = (answerCode == yesButtonIndex);
		
		return closeApplication;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop()
	{
		if (!PlatformUI.isWorkbenchRunning())
		{
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
		{
			return;
		}
		final Display display = workbench.getDisplay();
		// stop may be called off the UI thread, so the close runs synchronously on the display
		// thread. The disposed check covers a workbench that has already shut down.
		display.syncExec(new Runnable()
		{
			public void run()
			{
				if (!display.isDisposed())
				{
					workbench.close();
				}
			}
		});
	}
}
