/*
 * Runs a dashboard report job on the server after checking a work directory and its indicators and
 * asking the user for a report style. performExecute stops with a message when the dashboard work
 * directory is null or empty, or when no indicator is found there, disabling the shared
 * createDashboard action in that case. Otherwise exeCreateDashboardReport shows a modal style
 * dialog and checks write access. It then starts a worker that builds SAS code from the style,
 * locale, server, port, repository id and directory, runs it, and submits a second job that writes
 * the run's log. The setCancled flag links the dialog's buttons to the caller waiting on the
 * dialog.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DashboardIndicatorConfig;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.UserImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.IndicatorInitialization;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This action class creates a dashboard report.
 *
 */
public class CreateDashboardReportAction extends AppAction {
	private static final long serialVersionUID = 11112L;

	String dashboardDir;
	/**
	 * Read by the worker after the dialog has closed, so it keeps the last choice.
	 */
	private JComboBox styleCombo;
	private JComboBox localeCombo;
	protected JDialog dialog;
	/**
	 * Remains true unless the Ok button is pressed.
	 */
	private boolean setCancled;

	protected void performExecute(ActionEvent e) {
		AppDialog infoDialog;
		infoDialog = new AppInfoDialog();

		dashboardDir = RepositoryImpl.getDashboardWorkDir();

		if( (dashboardDir == null) || dashboardDir.equals("") ) {
			infoDialog.setMessage(RB.getString("Dashboard.report.dir.not.found.txt"));
			infoDialog.setSize(new Dimension(600,240));
			infoDialog.setVisible(true);
			return;
		}

		IndicatorInitialization init = new IndicatorInitialization();


		if(!init.checkHaveIndicator(dashboardDir)) {
             // Disables the shared createDashboard action, not only this run.
             ServerObj.createDashboard.setEnabled(false);
		     infoDialog.setMessage(RB.getString("Dashboard.indicator.not.found.txt"));
		     infoDialog.setSize(new Dimension(600,240));
		     infoDialog.setVisible(true);
		     return;
		}

		exeCreateDashboardReport();
	}

	private void exeCreateDashboardReport() {
		// The dialog is modal, so this blocks until it closes. Closing it without a button leaves
		// setCancled true, as set just before it opens.
		setCancled = true;
		showDialog();
		if(setCancled) {
			return;
		}

		// A missing write permission is raised and caught at once, reported through InfoListener,
		// and ends the action before any worker starts.
		try {
			if (!RepositoryImpl.getInstance().doesUserHaveWriteAccess())
				throw new AuthorizationException(TXT.NOT_AUTHORIZED);
		} catch (AuthorizationException ex) {
			new InfoListener().exceptionThrown(ex);
			return;
		}
		// The same frame is used to set and to clear the busy state.
		final JFrame parent = App.getAppFrame();

		AppWorker worker = new AppWorker() {
			Map error_msg = new HashMap();
			String msg;
			// Stays null if the run returns nothing; finished then shows the failure message
			// without details.
			ExecutionResults er;
			// Holds a failure from the log-writing job so that finished can report it after the
			// main message.
			Throwable logError;

			public Object construct() {
				String style = (String)styleCombo.getSelectedItem();
				Locale locale = ((MDSApp)App.getAppFrame()).getLocale();
				// The locale's string form, such as "en_US", is passed to the generated code.
				String loc = locale.toString();
				String serverName = UserImpl.servername; 
				String portNum = UserImpl.serverport;
				
				Folder root = RepositoryImpl.getRootFolder();
				String path = root.getMMPath();
				// Drops the first two characters of the path and keeps the text up to the next
				// slash, so "ab1234/x" gives "1234"; without a slash after the prefix, substring
				// throws.
				String repositoryId  = path.substring(2);
				repositoryId = repositoryId.substring(0,repositoryId.indexOf("/"));

				DashboardIndicatorConfig dashobj = new DashboardIndicatorConfig();
				String sascode = dashobj.createExeDashboardCode(style,loc,serverName,portNum,repositoryId,dashboardDir);

				AppLog.debug(sascode);
				
				// These results decide whether finished shows the success or the failure message.
				er = RepositoryImpl.synExecute(sascode);

				if(er != null) {
					try {
						// Builds a second job from the first run's log; any error is stored rather
						// than thrown, so finished can still show its result.
						String sasWriteLog = DashboardIndicatorConfig.writeLogBySAS(er.getSASLog(),dashboardDir);
						AppLog.debug(sasWriteLog);
						RepositoryImpl.synExecute(sasWriteLog);
					} catch (Throwable e) {
						logError = e;
					}
				}
						
				return null;
			}

			public void finished() {
				// Cleared first, so the result dialog appears with the busy state off.
				App.setWorking(false, parent);
				AppDialog dialog = new AppInfoDetailsDialog();
				try {
					// Success needs non-null results without an error; the directory fills the {0}
					// placeholder of the message.
					if(er != null && !er.hasError()){
						msg = RB.getString("Dashboard.create.success.txt");
						msg = MessageFormat.format(msg, dashboardDir);
						dialog.setMessage(msg);
						dialog.setMessageDetails(er.getSASLog());
						dialog.setVisible(true);
					}else {
						msg = RB.getString("Dashboard.create.failed.txt");
						dialog.setMessage(msg);
						// Log details are shown only when results exist.
						if(er != null && er.hasError()) {
							dialog.setMessageDetails(er.getSASLog());
						}
						dialog.setVisible(true);
					}
					// A failure while writing the SAS log in construct() is reported here.
					if(logError != null) {
						// Rethrown so it goes through the same catch as dialog errors and is
						// reported with the general message.
						throw logError;
					}
				} catch (Throwable e) {
					String msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, e);
				}


			}
		}
		;
		App.setWorking(true, parent);
		worker.start();
	}

	protected void postExecute(ActionEvent e) {
	}

	protected void preExecute(ActionEvent e) {
		AppLog.debug("Running workspace server services selector action");
	}

	private void showDialog() {
		JFrame jf = App.getAppFrame();
		// Centers the 450 by 120 dialog; on a 1920 by 1080 screen it is placed at (735, 480).
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight= jf.getToolkit().getScreenSize().height;

		// Modal, so setVisible at the end blocks the caller until the dialog closes.
		dialog = new JDialog(jf, "Child", true);
		dialog.setLocation((dialogwidth-450)/2,(dialogheight-120)/2);
		dialog.setSize(new Dimension(450,120));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor=GridBagConstraints.EAST;
		gbc.insets=new Insets(4,3,4,3);

		JLabel styleLabel = new JLabel(RB.getString("DashboardForm.select.report.style.txt"));
		mainPanel.add(styleLabel,gbc);

		String style[] = RepositoryImpl.getDashboardStyle();
		// Fallback style list used when the repository returns none.
		if(style == null) 
			style = new String[] {"Seaside","Meadow","Sketch","Harvest","Default"};
		
		styleCombo = new JComboBox(style);
		styleCombo.setPreferredSize(new Dimension(200, 25));
		// The prototype value sets the width the combo uses for its items.
		styleCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");

		// A gridx of -1 is GridBagConstraints.RELATIVE, which places the combo after the label on
		// the same row.
		gbc.gridx=-1;
		gbc.gridy=0;
		gbc.anchor=GridBagConstraints.WEST;
		gbc.insets=new Insets(4,3,4,3);

		mainPanel.add(styleCombo,gbc);

		dialog.add(mainPanel,BorderLayout.NORTH);

		JPanel btnPanel = new JPanel();
		JButton okBtn = new JButton(RB.getString("DashboardForm.button.ok.txt"));
		okBtn.setName("Ok");
		JButton cancelBtn = new JButton(RB.getString("DashboardForm.button.cancel.txt"));
		cancelBtn.setName("Cancel");
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);

		dialog.add(btnPanel,BorderLayout.SOUTH);

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				String name = ((JButton)e.getSource()).getName();
				// Buttons are told apart by name, not label, because their labels come from the
				// resource bundle.
				if(name.equals("Ok")) {
					setCancled = false;
					dialog.dispose();
					dialog = null;
				}else {
					setCancled = true;
					dialog.dispose();
					dialog = null;
				}
			}
		};

		cancelBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);

		dialog.setTitle(RB.getString("DashboardForm.exe.create.report.title.txt"));
		// Blocks until a button disposes the dialog or the window is closed.
		dialog.setVisible(true);
	}

}
