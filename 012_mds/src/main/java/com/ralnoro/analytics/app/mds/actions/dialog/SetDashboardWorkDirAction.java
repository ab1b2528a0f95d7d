/*
 * Lets the user pick the dashboard work directory on the remote server and initialise it.
 * performExecute reads the current directory and, if one is set, asks for confirmation before
 * executeSelectDir opens a remote file selector. The chosen path goes to a worker that generates
 * and runs initialisation code, then enables or disables the shared create-dashboard action
 * depending on whether indicators exist there. When the worker finishes, it stores the path in the
 * repository only if the run reported no error, and shows the outcome together with the run's log.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DashboardIndicatorConfig;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.UserImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.IndicatorInitialization;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.IFileServiceRmiSelectorPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetDashboardWorkDirAction extends AppAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Directory read at the start of each execution; executeSelectDir uses it as the selector's
	 * starting path.
	 */
	String dashboardDir;

	/**
	 * Selected path, written by the worker's construct and read by finished when the path is
	 * stored.
	 */
	String strPath;
		
	protected void performExecute(ActionEvent e) {
		
		dashboardDir=RepositoryImpl.getDashboardWorkDir();
		
		// A null or empty directory skips the confirmation and goes straight to the selector.
		if(dashboardDir!=null && !dashboardDir.equals("")){
			//Check if user wants to change
			String dialogTitle = RB.getString("Confirm.dialog.title.txt");
			String dialogMsg = MessageFormat.format(RB.getString("Dashboard.set.directory.confirm.txt"),(Object[]) new String[] { dashboardDir });
	    	if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
	    		executeSelectDir();
	    	}		
		}else{
			executeSelectDir();
		}
	}

	private void executeSelectDir() {
		RemoteFileServiceModelClientImpl model = RepositoryImpl.getRemoteFileServiceNavigationModel();
		final IFileServiceRmiSelectorPanel panel;
		
		// A null directory starts the selector from an empty path.
		if(dashboardDir!=null){
			panel = new IFileServiceRmiSelectorPanel(dashboardDir,model,null);
	    	
		}else{
			panel = new IFileServiceRmiSelectorPanel("",model,null);
	    	
		}
		panel.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_AND_DIRECTORIES);

		// Disables the text field in the selector's first file-panel row when that row holds at
		// most four components and its second one is a text field; any exception from this layout
		// probing is ignored, so the dialog still opens.
		try{
			if(((JPanel)panel.filePanel.getComponent(0)).getComponent(1) instanceof JTextField && ((JPanel)panel.filePanel.getComponent(0)).getComponentCount() <= 4) {
				Component textPanel = ((JPanel)panel.filePanel.getComponent(0)).getComponent(1);
				if(textPanel != null)
					textPanel.setEnabled(false);
			}
		}catch(Exception e1){
		}
		JFrame parent=App.getAppFrame();
		RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(parent, RB.getString("Dashboard.remote.sas.folder.txt"), true, 2, panel);
    	rfsDialog.setAllowNonExistentSelections(true);

    	// Reading the selections right after this call relies on the dialog blocking until it is
    	// closed.
    	rfsDialog.setVisible(true);

		final List selections = panel.getReturnedInformation(true);
		
		// The navigation model is destroyed before the cancel check, so it is released on both the
		// cancel path and the continue path.
		model.destroy();
		if (selections.size() == 0 || panel.isCancelled()) 
		{
			return;
		}
		// construct does the work and finished reports it; App.setWorking(true) is set just before
		// start and cleared at the top of finished.
		AppWorker worker = new AppWorker()
		{
				Map error_msg=new HashMap();
				String msg;
				ExecutionResults er;
				public Object construct()
				{
					// Only the first selection is used.
					strPath= (String) selections.get(0);
					Locale locale=((MDSApp)App.getAppFrame()).getLocale();
					String loc=locale.toString(); 
					String serverName=UserImpl.servername;
					String portNum=UserImpl.serverport;
					Folder root=RepositoryImpl.getRootFolder();
					String path=root.getMMPath();
					// The repository id is the text after the first two characters of the root's
					// path, up to the next slash: "//ABC/Foundation" yields "ABC". A path with no
					// further slash makes indexOf return -1, and substring then throws.
					String repositoryId=path.substring(2);
					repositoryId=repositoryId.substring(0, repositoryId.indexOf("/"));
			
					// The generated code is logged and executed unchanged.
					String initCode=DashboardIndicatorConfig.initDashboardFolder(strPath,loc,serverName,portNum,repositoryId);
			
					AppLog.debug(initCode);
					StringBuffer sasCode= new StringBuffer();
					
					sasCode.append(initCode);
					er=RepositoryImpl.execute(sasCode.toString());
					
					IndicatorInitialization init=new IndicatorInitialization();
					
					// Whether the chosen folder already has indicators decides both the shared
					// createDashboard action's enabled state and the root folder's indicator flag.
					if(!init.checkHaveIndicator(strPath)){
						ServerObj.createDashboard.setEnabled(false);
						FolderImpl folder=new FolderImpl(root);
						folder.setIndicatorDefined(false);
					}else{
						ServerObj.createDashboard.setEnabled(true);
						FolderImpl folder=new FolderImpl(root);
						folder.setIndicatorDefined(true);
					}
					
					return null;
				}		
				public void finished()
				{
					App.setWorking(false,parent);
					
					AppDialog dialog = new AppInfoDetailsDialog();
					try 
					{
						// er is dereferenced here, so a null execution result ends in the
						// Throwable handler as a general error.
						if (!er.hasError())
						{
							// The returned map carries an error message under key "0"; if that key
							// is absent, the directory was stored and the success text is shown.
							error_msg=RepositoryImpl.setDashboardWorkDir(strPath);
							
							if(error_msg.get("0")==null){
								msg=RB.getString("Dashboard.set.directory.success.txt");
								dialog.setMessage(msg);
								dialog.setMessageDetails(er.getSASLog());
								dialog.setVisible(true);
							}else{
								msg=(String) error_msg.get("0");
								dialog.setMessage(msg);
								dialog.setMessageDetails(er.getSASLog());
								dialog.setVisible(true);
							}
						}
						else
						{
							msg=RB.getString("Dashboard.set.directory.failed.txt");
							dialog.setMessage(msg);
							if (er != null && er.hasError())
								dialog.setMessageDetails(er.getSASLog());
							dialog.setVisible(true);
						}
						
					} catch (Throwable e)
					{
						// Any failure while reporting, including a null result, is passed to the
						// exception listener with the general error text.
						String msg = BaseERR.GENERAL;
						new ExceptionListener().exceptionThrown(msg, e);
					}
				}
		};
		App.setWorking(true,parent);
		worker.start();
	}

	protected void postExecute(ActionEvent e) {
		
	}

	protected void preExecute(ActionEvent e) {
		AppLog.debug("Running workspace server services selector action");
	}
	
}
