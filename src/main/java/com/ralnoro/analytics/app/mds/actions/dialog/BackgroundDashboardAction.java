/*
 * Lets the user pick a report style, a refresh mode and project states to exclude, then asks the
 * dashboard service to build a dashboard report on a SwingWorker thread. preExecute checks that a
 * dashboard work directory exists and has indicators, and marks the action canceled otherwise.
 * initDialogAction builds the panels, onValidate confirms the overwrite modes and fills
 * excludeList, and onOK checks write access and starts DashboardTask. The radio listener and
 * onValidate write runOption and excludeList, which the background task later reads along with
 * styleCombo and dashboardDir.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

/**
 * Creates the dashboard report in a background task.
 */
public class BackgroundDashboardAction extends DialogAction {
	private static final long serialVersionUID = 11112L;
	/**
	 * Set by preExecute and reused by DashboardTask.done in the success message.
	 */
	private String dashboardDir;
	private JComboBox styleCombo;
	/**
	 * Holds one of the three codes below and is passed unchanged to createExeDashboard; the radio
	 * listener updates it and initData resets it to NO_REFRESH.
	 */
	private String runOption = NO_REFRESH;
	private JRadioButton optNoRefresh;
	private JRadioButton optRefreshReport;
	private JRadioButton optRefreshReportData;
	private JCheckBox inDevCheck;
	private JCheckBox activeCheck;
	private JCheckBox inactiveCheck;
	private JCheckBox retiredCheck;
	/**
	 * Refresh-mode codes sent to the indicator config service as strings, so changing a value
	 * changes what the service receives.
	 */
	private static final String NO_REFRESH = "0";
	private static final String ONLY_REFRESH_REPORT = "1";
	private static final String REFRESH_REPORT_DATA = "2";
	/**
	 * Lowercased ProjectState names for the ticked states; onValidate appends to it and
	 * createExeDashboard receives it as the exclusion list.
	 */
	private List<String> excludeList;

	public BackgroundDashboardAction() {
		super();
		// Created here because initData only empties the list when it is non-null.
		excludeList = new ArrayList<String>();
	}

	/**
	 * Places content below a read-only, word-wrapping text area that shows title, so a long
	 * description wraps instead of widening the dialog.
	 */
	private JPanel newWrapForm(JPanel content, String title) {
		JPanel wrapForm = new JPanel(new BorderLayout(0, 0));
		wrapForm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		JPanel titlePanel = new JPanel(new BorderLayout(0, 0));
		titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		titlePanel.add(Box.createRigidArea(new Dimension(3, 1)),
				BorderLayout.WEST);
		JTextArea jTextAreaDescription = new JTextArea(title, 2, 0);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jTextAreaDescription);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

		// A caret at 0 keeps the scroll pane at the start of the description; the null background
		// and the JLabel font make the area read like a label.
		jTextAreaDescription.setCaretPosition(0);
		jTextAreaDescription.setEditable(false);
		jTextAreaDescription.setBackground(null);
		jTextAreaDescription.setFont(new JLabel(title).getFont());
		jTextAreaDescription.setLineWrap(true);
		jTextAreaDescription.setWrapStyleWord(true);
		titlePanel.add(scrollPane, BorderLayout.CENTER);
		wrapForm.add(titlePanel, BorderLayout.NORTH);
		wrapForm.add(content, BorderLayout.CENTER);
		return wrapForm;
	}

	/**
	 * Runs before the dialog is shown; each failing path shows a message or reports the exception,
	 * marks the action canceled and returns.
	 */
	protected void preExecute(ActionEvent e) {

		AppDialog infoDialog = new AppInfoDialog();
		dashboardDir = RepositoryImpl.getDashboardWorkDir();
		// A null or empty work directory goes to the else branch with the
		// report-directory-not-found message.
		if (null != dashboardDir && !dashboardDir.equals("")) {
			DRInitServiceInterface init = ServiceClientFactory
					.getDRInitService();

			try {
				// When the directory has no indicators, ServerObj.createDashboard is also disabled
				// in addition to canceling the action.
				if (!init.checkHaveIndicator(dashboardDir)) {
					ServerObj.createDashboard.setEnabled(false);
					infoDialog.setMessage(RB
							.getString("Dashboard.indicator.not.found.txt"));
					infoDialog.setSize(new Dimension(600, 240));
					infoDialog.setVisible(true);
					setActionCanceled(true);
					return;
				}
			} catch (Throwable t) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, t);
				setActionCanceled(true);
				return;
			}
		} else {
			infoDialog.setMessage(RB
					.getString("Dashboard.report.dir.not.found.txt"));
			infoDialog.setSize(new Dimension(600, 240));
			infoDialog.setVisible(true);
			setActionCanceled(true);
			return;
		}
	}

	/** Confirms overwrite options and collects the project states to exclude. */
	protected boolean onValidate() {
		// NO_REFRESH needs no confirmation; each overwrite mode asks the user and returns false if
		// declined, before any project state is collected.
		String dialogMsg;
		String dialogTitle = RB.getString("Dashboard.confirm.overwrite.title.txt");
		if (runOption.equals(ONLY_REFRESH_REPORT)) {
			dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.txt");
			if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
					dialogTitle)) {
				return false;
			}
		} else if (runOption.equals(REFRESH_REPORT_DATA)) {
			dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.data.txt");
			if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
					dialogTitle)) {
				return false;
			}
		}
		// Ticking all four states would exclude every project, so that combination is refused
		// before excludeList is touched.
		if (inDevCheck.isSelected() && activeCheck.isSelected()
				&& inactiveCheck.isSelected() && retiredCheck.isSelected()) {
			AppDialog infoDialog = new AppInfoDialog();
			infoDialog.setMessage(RB
					.getString("Dashboard.msg.no.project.selected.txt"));
			infoDialog.setSize(new Dimension(600, 240));
			infoDialog.setVisible(true);
			return false;
		}

		// Each ticked state adds its lowercased enum name; for example, ACTIVE becomes "active".
		if (inDevCheck.isSelected()) {
			excludeList.add(ProjectState.UNINITIALIZED.toString().toLowerCase());
		}
		if (activeCheck.isSelected()) {
			excludeList.add(ProjectState.ACTIVE.toString().toLowerCase());
		}
		if (inactiveCheck.isSelected()) {
			excludeList.add(ProjectState.INACTIVE.toString().toLowerCase());
		}
		if (retiredCheck.isSelected()) {
			excludeList.add(ProjectState.RETIRED.toString().toLowerCase());
		}

		return true;
	}

	/** Starts the dashboard report creation in a background task. */
	protected void onOK() {
		exeCreateDashboardReport();
	}

	protected void postExecute(ActionEvent e) {
	}

	private void exeCreateDashboardReport() {
		try {
			// Missing write access is turned into an AuthorizationException, so it is reported
			// through InfoListener and no task is started.
			if (!RepositoryImpl.getInstance().doesUserHaveWriteAccess())
				throw new AuthorizationException(TXT.NOT_AUTHORIZED);
		} catch (AuthorizationException ex) {
			(new InfoListener()).exceptionThrown(ex);
			return;
		}
		// A new worker is created on each call, since a SwingWorker instance runs only once.
		DashboardTask dashboardTask = new DashboardTask();
		dashboardTask.execute();
	}

	/**
	 * doInBackground makes the service call off the event thread and stores the result in execLog;
	 * done then runs on the event thread and reads it. The background thread count is raised at
	 * the start of doInBackground and lowered in done.
	 */
	class DashboardTask extends SwingWorker<Void, Void> {
		String msg;
		ExecutionLog execLog;

		// Executed in background thread
		protected Void doInBackground() {
			MDSApp.getRepository().addBGThreadCount();
			// The style comes from the combo box and the locale from the application frame as
			// Locale.toString(), for example "en_US".
			String style = (String) styleCombo.getSelectedItem();
			Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
			String loc = locale.toString();

			DRIndicatorConfigInterface dc = ServiceClientFactory
					.getDRIndicatorConfigService();
			try {
				execLog = dc.createExeDashboard(style, loc, runOption,
						excludeList);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}

			return null;
		}

		// Executed in event dispatching thread
		public void done() {
			MDSApp.getRepository().decBGThreadCount();
			AppDialog dialog = new AppInfoDetailsDialog();
			try {
				// Success needs a log without hasSASError. A null log (the call threw) shows the
				// failure message with no details, while a flagged log shows the failure message
				// plus the log text.
				if (null != execLog && !execLog.hasSASError()) {
					// dashboardDir is supplied as the first format argument of the success
					// message.
					msg = MessageFormat.format(
							RB.getString("Dashboard.create.success.fmt.txt"),
							new String[] { dashboardDir });
					dialog.setMessage(msg);
					dialog.setMessageDetails(execLog.getLog());
					dialog.setVisible(true);
				} else {
					msg = RB.getString("Dashboard.create.failed.txt");
					dialog.setMessage(msg);
					// Details are attached only when a log exists, which avoids dereferencing a
					// null execLog.
					if (null != execLog && execLog.hasSASError()) {
						dialog.setMessageDetails(execLog.getLog());
					}
					dialog.setVisible(true);
				}

			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}
	}

	/**
	 * Stacks the style selector above a vertical split of refresh options over project-state
	 * options, then resets state through initData.
	 */
	public void initDialogAction() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel stylePanel = createStylePanel();
		JPanel reportOptPanel = createReportOptJPanel();
		JPanel excludeOptPanel = createProjectOptJPanel();
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(reportOptPanel);
		jsplit.setBottomComponent(excludeOptPanel);
		// A resize weight of .7 gives the top panel 70% of any extra height, and disabling the
		// split stops the user from dragging the divider.
		jsplit.setResizeWeight(.7);
		jsplit.setEnabled(false);
		mainPanel.add(stylePanel, BorderLayout.NORTH);
		mainPanel.add(jsplit, BorderLayout.CENTER);
		JPanel wrapForm = newWrapForm(mainPanel,
				RB.getString("dashboard.report.desc.txt"));
		dialog.setContents(wrapForm);
		dialog.setSize(new Dimension(600, 450));
		initData();
	}

	private JPanel createStylePanel() {
		JPanel stylePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel styleLabel = new JLabel(
				RB.getString("DashboardForm.select.report.style.txt"));

		GUITools.addComponentGrid(stylePanel, styleLabel, gbc, 0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, new Insets(20, 3, 20, 3));

		// If the repository supplies no styles, a fixed list of four names is offered instead.
		String[] styles = RepositoryImpl.getDashboardStyle();
		if (null == styles || styles.length < 1) {
			styles = new String[] { "Seaside", "Meadow", "Harvest", "Default" };
		}

		styleCombo = new JComboBox(styles);
		styleCombo.setPreferredSize(new Dimension(200, 25));
		// The prototype string sizes the combo from one fixed-width value instead of measuring
		// every entry.
		styleCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");

		GUITools.addComponentGrid(stylePanel, styleCombo, gbc, 1, 0, 1, 1, 100,
				0, GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		return stylePanel;
	}

	private JPanel createReportOptJPanel() {
		final JPanel optPanel = new JPanel();
		final SpringLayout layout = new SpringLayout();
		optPanel.setLayout(layout);
		optPanel.setBorder(BorderFactory.createTitledBorder(RB
				.getString("Dashboard.report.option.txt")));

		optNoRefresh = new JRadioButton(
				RB.getString("Dashboard.option.no.refresh.txt"));
		optRefreshReport = new JRadioButton(
				RB.getString("Dashboard.option.refresh.report.txt"));
		optRefreshReportData = new JRadioButton(
				RB.getString("Dashboard.option.refresh.report.data.txt"));
		ButtonGroup group = new ButtonGroup();
		group.add(optNoRefresh);
		group.add(optRefreshReport);
		group.add(optRefreshReportData);
		optPanel.add(optNoRefresh);
		// Each radio is pinned to absolute offsets from the panel top (10 to 40, 50 to 80 and 90
		// to 120 pixels) with 30 pixels on the left and 20 pixels on the right.
		layout.putConstraint(SpringLayout.WEST, optNoRefresh, 30,
				SpringLayout.WEST, optPanel);
		layout.putConstraint(SpringLayout.NORTH, optNoRefresh, 10,
				SpringLayout.NORTH, optPanel);
		layout.putConstraint(SpringLayout.EAST, optNoRefresh, -20,
				SpringLayout.EAST, optPanel);
		layout.putConstraint(SpringLayout.SOUTH, optNoRefresh, 40,
				SpringLayout.NORTH, optPanel);

		optPanel.add(optRefreshReport);
		layout.putConstraint(SpringLayout.WEST, optRefreshReport, 30,
				SpringLayout.WEST, optPanel);
		layout.putConstraint(SpringLayout.NORTH, optRefreshReport, 50,
				SpringLayout.NORTH, optPanel);
		layout.putConstraint(SpringLayout.EAST, optRefreshReport, -20,
				SpringLayout.EAST, optPanel);
		layout.putConstraint(SpringLayout.SOUTH, optRefreshReport, 80,
				SpringLayout.NORTH, optPanel);

		optPanel.add(optRefreshReportData);
		layout.putConstraint(SpringLayout.WEST, optRefreshReportData, 30,
				SpringLayout.WEST, optPanel);
		layout.putConstraint(SpringLayout.NORTH, optRefreshReportData, 90,
				SpringLayout.NORTH, optPanel);
		layout.putConstraint(SpringLayout.EAST, optRefreshReportData, -20,
				SpringLayout.EAST, optPanel);
		layout.putConstraint(SpringLayout.SOUTH, optRefreshReportData, 120,
				SpringLayout.NORTH, optPanel);

		// One shared listener maps the event source to its code. setSelected(true) below fires no
		// ActionEvent, so runOption relies on its NO_REFRESH default to match the selected radio.
		ActionListener optListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == optNoRefresh) {
					runOption = NO_REFRESH;
				} else if (e.getSource() == optRefreshReport) {
					runOption = ONLY_REFRESH_REPORT;
				} else if (e.getSource() == optRefreshReportData) {
					runOption = REFRESH_REPORT_DATA;
				}
			}
		};

		optNoRefresh.addActionListener(optListener);
		optRefreshReport.addActionListener(optListener);
		optRefreshReportData.addActionListener(optListener);
		optNoRefresh.setSelected(true);

		return optPanel;
	}

	private JPanel createProjectOptJPanel() {
		final JPanel excludeOptPanel = new JPanel();
		final SpringLayout layout = new SpringLayout();
		excludeOptPanel.setLayout(layout);
		excludeOptPanel.setBorder(BorderFactory.createTitledBorder(RB
				.getString("Dashboard.project.option.txt")));
		inDevCheck = new JCheckBox(
				RB.getString("project_state_uninitialized.txt"));
		activeCheck = new JCheckBox(RB.getString("project_state_active.txt"));
		inactiveCheck = new JCheckBox(
				RB.getString("project_state_inactive.txt"));
		retiredCheck = new JCheckBox(RB.getString("project_state_retired.txt"));

		excludeOptPanel.add(inDevCheck);
		// The checkboxes form a two-by-two grid: the first row sits 10 to 25 pixels from the top
		// and the second 35 to 50 pixels. Each right-column box is placed 250 pixels from the left
		// edge of the box in its row.
		layout.putConstraint(SpringLayout.WEST, inDevCheck, 30,
				SpringLayout.WEST, excludeOptPanel);
		layout.putConstraint(SpringLayout.NORTH, inDevCheck, 10,
				SpringLayout.NORTH, excludeOptPanel);
		layout.putConstraint(SpringLayout.SOUTH, inDevCheck, 25,
				SpringLayout.NORTH, excludeOptPanel);
		excludeOptPanel.add(activeCheck);
		layout.putConstraint(SpringLayout.NORTH, activeCheck, 10,
				SpringLayout.NORTH, excludeOptPanel);
		layout.putConstraint(SpringLayout.SOUTH, activeCheck, 25,
				SpringLayout.NORTH, excludeOptPanel);
		layout.putConstraint(SpringLayout.WEST, activeCheck, 250,
				SpringLayout.WEST, inDevCheck);
		excludeOptPanel.add(inactiveCheck);
		layout.putConstraint(SpringLayout.WEST, inactiveCheck, 30,
				SpringLayout.WEST, excludeOptPanel);
		layout.putConstraint(SpringLayout.NORTH, inactiveCheck, 35,
				SpringLayout.NORTH, excludeOptPanel);
		layout.putConstraint(SpringLayout.SOUTH, inactiveCheck, 50,
				SpringLayout.NORTH, excludeOptPanel);
		excludeOptPanel.add(retiredCheck);
		layout.putConstraint(SpringLayout.WEST, retiredCheck, 250,
				SpringLayout.WEST, inactiveCheck);
		layout.putConstraint(SpringLayout.NORTH, retiredCheck, 35,
				SpringLayout.NORTH, excludeOptPanel);
		layout.putConstraint(SpringLayout.SOUTH, retiredCheck, 50,
				SpringLayout.NORTH, excludeOptPanel);

		return excludeOptPanel;
	}

	private void initData() {
		runOption = NO_REFRESH;
		if (null != excludeList) {
			// Calling removeAll with the list itself empties it, the same effect as clear().
			excludeList.removeAll(excludeList);
		}
	}
}
