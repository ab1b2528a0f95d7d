/*
 * A three-step wizard that edits the dashboard indicators, recipients and report settings of the
 * project selected in the projects tree. initDialogAction loads every table through
 * IndicatorInitialization, then builds the first form and shows the dialog. onNext and onBack swap
 * the dialog contents between the three forms and toggle Back, Next and Finish. Finish checks
 * write access, then sends the change lists from all three forms to DashboardIndicatorConfig in a
 * background worker and shows the result with its log. The fields initAll, dashboardDir and the
 * forms are shared by these steps, so initDialogAction must run before any navigation or finish.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DashboardIndicatorConfig;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm1;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm2;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm3;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.model.IndicatorInitialization;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class NewIndicatorWizAction extends DialogAction {
	public static final String ACTION_Help = "dialog-help";
	private Project proj;
	private DashboardReportForm1 form1;
	private DashboardReportForm2 form2;
	private DashboardReportForm3 form3;
	private Object currentForm = null;
	private IndicatorInitialization initAll;

	private String dashboardDir;
	/**
	 * The parent frame is read when the object is constructed, and the dialog size is fixed at 80%
	 * of the screen, truncated by the int cast; a 1920x1080 screen gives 1536x864.
	 */
	public JFrame jf = getDialogParent();
	public int dialogwidth = (int) (jf.getToolkit().getScreenSize().width * 0.8);
	public int dialogheight = (int) (jf.getToolkit().getScreenSize().height * 0.8);

	@Override
	protected void preExecute(final ActionEvent e) {
		// Leaves showing the dialog to initDialogAction's worker, which makes it visible only
		// after form1 is in place.
		makeVisibleOnExecute = false;
	}

	@Override
	protected void onFinish() {
		// Write access is checked before any work. On failure the message goes to InfoListener and
		// the method returns without starting a worker or setting the busy state.
		try {
			RepositoryImpl app = RepositoryImpl.getInstance();		
			boolean ifHasWriteAccess=app.doesUserHaveWriteAccess();
			if(!ifHasWriteAccess)
				throw new AuthorizationException(TXT.NOT_AUTHORIZED);
		}catch(AuthorizationException ex) {
			new InfoListener().exceptionThrown(ex);
			return;
		}
		
		AppWorker worker = new AppWorker() {
			boolean flag;
			ExecutionResults er;

			public Object construct() {
				DashboardIndicatorConfig dc = new DashboardIndicatorConfig();
				er = dc.updateIndicatorConfig(dashboardDir,
						form1.getIndicatorChangeList(),
						form1.getIndicatorStatusChangeSql(),
						form2.getRecipientChangeList(),
						form3.getProjReportChangeList());
				// A null result is kept in flag so that finished can skip the result dialog.
				flag = (er != null);
				try {
					// Only a result without errors enables dashboard creation and marks the root
					// folder as having indicators defined.
					if (flag && !er.hasError()) {
						ServerObj.createDashboard.setEnabled(true);
						Object root  = RepositoryImpl.getRootFolder();
	
						FolderImpl folder = new FolderImpl(root);
						if (!folder.isIndicatorDefined()) {
							folder.setIndicatorDefined(true);							
						}
					}
				} catch (Throwable e) {
					String msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, e);
				}

				return null;
			}

			public void finished() {
				String msg;
				boolean exeFailed = false;
				String log = "";
				// With no result, only the busy state is cleared and no message is shown.
				if (!flag) {
					App.setWorking(false);
					return;
				}
			
				// The error state and log are read before the results are closed.
				try {
					exeFailed = er.hasError();
					log = er.getSASLog();
					er.close();
				} catch (Throwable e) {
					msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, e);
					
				}

				AppDialog dlgMsg;

				dlgMsg = new AppInfoDetailsDialog();

				if (!exeFailed) {
					msg = RB.getString("DashboardWizard.success.txt");
				} else {
					msg = RB.getString("DashboardWizard.failed.txt");
				}
				// The busy state is cleared before the modal result dialog opens.
				App.setWorking(false);
				dlgMsg.setMessage(msg);
				dlgMsg.setMessageDetails(log);
				dlgMsg.setVisible(true);
			}

		};

		App.setWorking(true);
	
		worker.start();
	}

	@Override
	protected void onBack() {
		// From form2 this goes back to form1 and reapplies the size and centering. These are two
		// separate checks rather than else-if, but after the first branch the current form is
		// form1, so the second check cannot also fire.
		if (getCurrentForm() instanceof DashboardReportForm2) {
			dialog.setSize(new Dimension(dialogwidth, dialogheight));
			dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
			dialog.setMessage(RB.getString("DashboardForm.form1.title.txt"));
			dialog.setContents(form1);
			setBackEnabled(false);
			setCurrentForm(form1);
		}
		// From form3 this goes back to form2, turns Next on again and hides Finish, which only
		// form3 shows.
		if (getCurrentForm() instanceof DashboardReportForm3) {
			dialog.setContents(form2);
			setNextEnabled(true);
			getButtonByActionID("dialog-finish").setVisible(false);
			setCurrentForm(form2);
			dialog.setMessage(RB.getString("DashboardForm.form2.title.txt"));
		}

	}

	@Override
	protected void onNext() {

		// Finish is enabled on every Next press, before form1's checks run.
		setFinishEnabled(true);
		if (getCurrentForm() instanceof DashboardReportForm1) {
			// form1 must pass all three checks, or the wizard stays on it.
			if (form1.checkEmptyIndicator() && form1.checkProjectStatus() && form1.checkCategoryStatus()) {
				// Each form is created once per initDialogAction and then reused, so edits survive
				// moving Back and Next.
				if (form2 == null) {
					form2 = new DashboardReportForm2(getDialogTitle(),
							ICON.PUBLISH_TITLE, initAll.getRecipientList(), initAll.getProjectStatusArray(), initAll.getProjectStatusMap());
				}
				dialog.setContents(form2);
				setBackEnabled(true);
				setCurrentForm(form2);
				dialog.setMessage(RB.getString("DashboardForm.form2.title.txt"));
			}
		} else if (getCurrentForm() instanceof DashboardReportForm2) {
			if (form3 == null) {
				form3 = new DashboardReportForm3(getDialogTitle(),
						ICON.PUBLISH_TITLE, initAll.getReportList(),
						initAll.getReportArray(), initAll.getReportMap());
			}
			dialog.setContents(form3);
			setBackEnabled(true);
			// form3 is the last step, so Next is turned off and Finish is shown.
			setNextEnabled(false);
			getButtonByActionID("dialog-finish").setVisible(true);
			setCurrentForm(form3);
			dialog.setMessage(RB.getString("DashboardForm.form3.title.txt"));
		}
	}

	@Override
	protected void onCancel() {
		super.onCancel();
	}

	protected void onHelp() {
		HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(),
				"definedashboardindicator");
	}

	@Override
	protected boolean onValidate() {
		// This local hides the field. The work directory is read again, and a null or empty value
		// blocks Finish and OK.
		String dashboardDir = null;
		if (super.onValidate()) {
			dashboardDir = RepositoryImpl.getDashboardWorkDir();
			if (dashboardDir == null || dashboardDir.equals(""))
				return false;
			else
				return true;
		} else {
			return false;
		}
	}

	protected String getDialogTitle() {
		return TXT.DIALOG_PUBLISH_TITLE;
	}


	public void initDialogAction() {
		// Clearing these makes a new run rebuild the later forms from freshly loaded data.
		form2 = null;
		form3 = null;

		
		// initData returns false when the work directory is missing or table loading fails, and
		// the dialog is then left unconfigured and hidden.
		boolean flag = initData();
		
		if(!flag)
			return;		
		
		getButtonByActionID("dialog-finish").setVisible(false);
		setBackEnabled(false);
		setNextEnabled(true);
		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
		AppWorker worker = new AppWorker() {

			// construct does no work. form1 is built in finished, after all data has been loaded
			// by initData.
			public Object construct() {
				
				
				return null;
			}

			public void finished() {
				form1 = new DashboardReportForm1(getDialogTitle(),ICON.PUBLISH_TITLE,
						initAll.getIndicatorList(), initAll.getTemplateList(),
						initAll.getTemplateArray(),
						initAll.getMaxCategoryID(),
						initAll.getProjNameArray(),
						initAll.getProjNameMap());
				dialog.setContents(form1);
				setCurrentForm(form1);

				App.setWorking(false);
				setLongDescription(RB.getString("DashboardForm.form1.title.txt"));
				dialog.getJDialog().setVisible(true);
			}

		};

		App.setWorking(true);
		
		worker.start();
	}
	
	private boolean initData(){
	
		// The cast expects the tree selection to be a Project.
		proj = (Project) ProjectsTreeView.getSelectedDataObject();
		String pro_uuid = proj.getUniqueID();
		
		
		dashboardDir = RepositoryImpl.getDashboardWorkDir();
		 // Admins see the message and then the directory-setting action. Other users only see the
		 // message. Both cases stop the wizard.
		 if (dashboardDir == null || dashboardDir.equals("")) {
				AppDialog infoDlg = new AppInfoDialog();
				MDSApp appFrame = (MDSApp) App.getAppFrame();
				String msg;
				if (MDSApp.getRepository().doesUserInAdminGroup()) {
					msg = RB.getString("Dashboard.not.set.directory.admin.txt");
					infoDlg.setMessage(msg);	
					infoDlg.setVisible(true);		

					SetDashboardWorkDirAction dirAction = new SetDashboardWorkDirAction();
					dirAction.execute();
				} else {
					msg = RB.getString("Dashboard.not.set.work.directory.txt");
					infoDlg.setMessage(msg);
					infoDlg.setVisible(true);
				}
				return false;
			}
		
		initAll = new IndicatorInitialization(pro_uuid);
		// The table-loading result decides whether the wizard opens.
		return initAll.initializeAllTables(dashboardDir);
	}

	public Object getCurrentForm() {
		return currentForm;
	}

	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}
	
	/**
	 * Routes button IDs to handlers. Cancel always closes the dialog, while OK and Finish close it
	 * only if onValidate passes. Closing disposes the dialog and clears the reference, so it must
	 * not be used afterwards.
	 */
	public void dialogButtonActionPerformed(final ActionEvent evt,
			final String eventID) {
		if (eventID.equals("dialog-cancel")) {
			dialog.setVisible(false);
			onCancel();
			dialog.getJDialog().dispose();
			dialog = null;
		} else if (eventID.equals("dialog-ok")) {
			if (onValidate()) {
				dialog.setVisible(false);
				onOK();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-finish")) {
			if (onValidate()) {
				dialog.setVisible(false);
				// onFinish runs after the dialog is hidden. Its worker keeps running after the
				// dialog is disposed, and it reads the forms, not the dialog.
				onFinish();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-back")) {
			onBack();
		} else if (eventID.equals("dialog-next")) {
			onNext();
		} else if (eventID.equals(ACTION_Help)) {
			onHelp();
		}
	}

}
