package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapterFactory;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The login action class, invoked when the toolbar login button is pressed. It
 * pops up a modal dialog for user confirmation. If user confirms the login
 * operation, it calls plugin adapter function to disconnect then reconnect the
 * smc from the viewer, resulting in the login dialog of current SMC being lit
 * up for user to log in again.
 *
 */
public class LoginAction extends GeneralDialogAction {
	private PluginAdapter adapter;
	private ScreenProperties properties;
	private static ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle" ); //$NON-NLS-1$

	/**
	 * Construct a login action. Saves the plugin adapter.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param prop
	 *            ui properties of the tab screen
	 */
	public LoginAction( PluginAdapter adapter, ScreenProperties prop ) {
		// actionPerformed is overridden without calling setScreen, so the inherited modal-screen
		// path is never used here.
		super(prop.getTitleString(), prop.getScreenIcon() );
		this.adapter = adapter;
		this.properties =prop;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed( ActionEvent ae ) {
	    // The event source must be a Component, or this cast throws.
	    Window win =SwingUtilities.getWindowAncestor((Component)ae.getSource());
		int option =GenericOptionPane.showConfirmDialog(win, rb.getString("LoginAction.confirm.message.txt"), //$NON-NLS-1$
				rb.getString("LoginAction.confirm.title.txt"),JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		// Only OK proceeds; Cancel or closing the dialog changes nothing.
		if (option == JOptionPane.OK_OPTION) {
			// perform login after user response.
		    adapter.cleanup();
        PluginAdapterFactory.clean();
		    adapter.disconnect();
			adapter.reconnect();			
		} // end if
	} // end actionPerformed()

}
