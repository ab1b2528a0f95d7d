/*
 * Opens a dialog sized to 65% of the screen that lists the indicators of all projects. The list is
 * queried from the indicator config service for the dashboard work directory and the application's
 * locale. The form receives the directory, the locale string and the queried list. Only Finish is
 * enabled, and validation always passes.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.form.ProjectDashboardIndicatorForm;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;

public class CreateProjectDashboardIndicatorAction extends DialogAction{

	private static final long serialVersionUID = 3346376909985976496L;

	/**
	 * Evaluated at construction, before the size fields below that read its toolkit.
	 */
	private JFrame jf = getDialogParent();
	
	/**
	 * Truncated to int; on a 1920x1080 screen the dialog is 1248 by 702.
	 */
	private int dialogwidth = (int) (0.65 * jf.getToolkit().getScreenSize().width);

	private int dialogheight = (int) (0.65 * jf.getToolkit().getScreenSize().height);

	private ProjectDashboardIndicatorForm form;

	private DRIndicatorConfigInterface config = ServiceClientFactory.getDRIndicatorConfigService();
	
	private String dashboardDir;

	private String languageLocale;
	
	@Override
	protected boolean onValidate() {
		
		
		return true;
	}

	@Override
	public void initDialogAction() {
		
		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
		
		// get dashboard Dir and alert user if not set work directory
		dashboardDir = RepositoryImpl.getDashboardWorkDir();
		// A missing directory only shows a notice; the query below still runs with that value.
		if (dashboardDir == null || dashboardDir.equals("")) {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dashboard.not.set.work.directory.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		}
		
        Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
        // Gives strings such as "en_US".
        languageLocale = locale.toString();
		
		form = new ProjectDashboardIndicatorForm(RB.getString("define_dashboard_indicator.txt"), RB.getIcon("icon_dashboard_config16.icon"),dialogwidth,dashboardDir,languageLocale);
		config = ServiceClientFactory.getDRIndicatorConfigService();
		List<ProjectIndicatorsDTO> indicatorList = null;
		try {
			indicatorList = config.queryAllProjectsIndicator(dashboardDir, languageLocale);
			form.setIndicatorList(indicatorList);
			form.updateTable();
			form.focusTable();
		} catch (ServiceException e) {
			// On a service or remote failure the error is reported and the table gets no list, but
			// the dialog still opens.
			new InfoListener().exceptionThrown(e);
		} catch (RemoteException e) {
			new InfoListener().exceptionThrown(e);
		}
		setNextEnabled(false);
		setFinishEnabled(true);
		dialog.setContents(form);
	}
}
