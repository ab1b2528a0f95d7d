/*
 * Opens a URL with FileUtil: the dashboard page when the first action argument is "dashboard"
 * (case ignored), otherwise the URL of the selected Content object. For the dashboard the URL is
 * the root folder's URL plus "/index.html", and the service is first asked whether the dashboard
 * is available.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.event.ActionEvent;

public class OpenFileAction extends AppAction {

	private static final long serialVersionUID = 1L;

	protected void preExecute(ActionEvent e) {
	}

	protected void performExecute(ActionEvent e) {
		String surl = null;
		String [] args = getArgs();
		if ( ( args.length > 0 ) && ( "dashboard".equalsIgnoreCase( args[0] ) ) ) {
			surl = RepositoryImpl.getRootFolder().getURL() + "/index.html";
			DRIndicatorConfigInterface dc = ServiceClientFactory.getDRIndicatorConfigService();
            try {
                // A false answer shows an error and returns before anything is opened.
                if ( ! ( dc.checkDashboardAvailability() ) ) {
                	AppDialog dialog = new AppErrorDialog();
            		dialog.setMessage( RB.getString( "OpenFileAction.dashboard.not.available.txt" ));           		           		
            		dialog.setVisible(true);
            		return;
                 }
            } catch ( Exception exception ) {
            	// availability could not be checked; open the dashboard anyway
            }
		}
		else {
			// Any other first argument, or no arguments, ends up here; the selected data object
			// must be a Content.
			Content sObj = (Content) ProjectsTreeView.getSelectedDataObject();
			surl = sObj.getURL();
		}
		
		try {
			FileUtil.open( surl );
		} catch (Throwable e1) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e1);
		}
	}

	protected void postExecute(ActionEvent e) {
	}
}
