/*
 * Starts a local services instance from a desktop prompt. The constructor fills a form dialog with
 * connection values remembered in user preferences, saves the edited values back and starts the
 * services through JPSUtility. main then waits on a message dialog and shuts the services down
 * with cleanup. A cancelled dialog leaves info null, and wasCancelled reports that, so main
 * returns without starting or stopping anything. A failure in startup or shutdown prints the
 * exception and exits the JVM with status 1.
 */
package com.ralnoro.analytics.crm.services;

import com.ralnoro.analytics.crm.services.util.OmrConnectionManager;
import com.ralnoro.analytics.crm.services.util.SwingFormDialog;
import com.ralnoro.analytics.crm.services.util.UtilResources;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * ServiceServer is a crude class for starting an instance of SAS Services.
 * This class uses a SwingFormDialog to prompt the user for various connection
 * information and then start the services.
 */
public class ServiceServer {
	
	/**
	 * Holds the filled-in form after a successful open and is set to null on cancel, which is the
	 * flag wasCancelled reads.
	 */
	protected SwingFormDialog info;
	protected SessionContextInterface session;
	
	public static void main(String[] args) {
		try {
			ServiceServer server = new ServiceServer();
			// Returning here skips cleanup, since no services were started.
			if (server.wasCancelled()) return;
			
			// showMessageDialog blocks until the user clicks OK, so the services keep running
			// until then.
			JOptionPane.showMessageDialog(null,
					UtilResources.getMessage("Util.clickOkToTerminate.txt"));
			server.cleanup();
			System.exit(0);
		} catch (Exception e) {
		 	e.printStackTrace(); 
		 	System.exit(1);
		}
	}
	
	
	protected ServiceServer() {
		// get a connection preferences object
		Preferences omrPrefs = Preferences.userNodeForPackage(
			OmrConnectionManager.class);
		// The built-in fallbacks apply only when a key is absent from the preference node, as on a
		// first run.
		String defaultHost = omrPrefs.get("OmrHost", "localhost");
		String defaultPort = omrPrefs.get("OmrPort", "8561");
		String defaultRepository = omrPrefs.get("OmRepository", "Default");
		String defaultUid = omrPrefs.get("OmrUsername", "EXAMPLEDOM\\someuser");
		
		Preferences servicePrefs = Preferences.userNodeForPackage(
			JPSUtility.class);
		String defaultDeployment = servicePrefs.get("Deployment", 
			"Standard BIP Deployment");
		
		info = new SwingFormDialog(
			UtilResources.getMessage("Util.metadataServer.txt"),
			UtilResources.getMessage("Util.connectionInfo.txt"));
		info.add("host", 
			UtilResources.getMessage("Util.hostname.txt"), defaultHost);
		info.add("port", 
		 	UtilResources.getMessage("Util.port.txt"), defaultPort);
		info.add("repository", 
			UtilResources.getMessage("Util.repository.txt"), defaultRepository);
		info.add("username", 
			UtilResources.getMessage("Util.userId.txt"), defaultUid);
		// The password gets an empty default and is never written to preferences below, so it must
		// be typed on every run.
		info.add("password", 
			UtilResources.getMessage("Util.password.txt"), "", true);	
		info.add("deployment", 
			UtilResources.getMessage("Util.servicesDeployments.txt"), 
			defaultDeployment);	
		// open returns true on cancel; clearing info makes wasCancelled true, and the constructor
		// returns before it touches preferences or starts services.
		boolean cancelled = info.open();
		if (cancelled) {
			info = null;
			return;
		}
		
		// Values are saved before startup is tried, so they become the next run's defaults even if
		// startup fails.
		omrPrefs.put("OmrHost", info.getValue("host"));
		omrPrefs.put("OmrPort", info.getValue("port"));
		omrPrefs.put("OmRepository", info.getValue("repository"));
		omrPrefs.put("OmrUsername", info.getValue("username"));
		servicePrefs.put("Deployment", info.getValue("deployment"));

			try {
				JPSUtility.startServicesLocally(info.getValue("deployment"), 
					info.getValue("host"), 
					info.getValue("port"),
					info.getValue("repository"),
					info.getValue("username"),
					info.getValue("password"));
				System.out.println("Services are started!");
			} catch (Exception e) {
				System.out.println(e);
				// Exits from inside the constructor, so main never receives a startup failure as
				// an exception.
				System.exit(1);
			}
	}
	
	public void cleanup() {
		try {
			JPSUtility.terminateServices();			
		} catch (ServiceException e) {
			System.out.println(e);
			System.exit(1);		
		}
	}
	
	public boolean wasCancelled() {
		return null == this.info;
	}

}
