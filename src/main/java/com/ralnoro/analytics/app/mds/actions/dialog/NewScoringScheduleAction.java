/*
 * Builds and runs the dialog that schedules the selected scoring task's job. The dialog has a
 * time-event editor, a description, OK and Cancel, and an Advanced button that opens a modal panel
 * for choosing the scheduling server, batch server and result folder. initDialogAction fills the
 * server lists from the task's job service, builds the advanced panel, restores the last choices
 * and copies them into the name fields. onOK then validates the time event, resolves the stored
 * names through the two maps and submits the job, showing a success or failure dialog. The chosen
 * servers are kept in static fields, so the next dialog opened preselects them.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsNoExitDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.visuals.swing.TimeEventPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class NewScoringScheduleAction extends DialogAction {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(NewScoringScheduleAction.class);

	/**
	 * Editor for the schedule time, created in initDialogAction; validateData and onOK read the
	 * event back from it.
	 */
	private TimeEventPanel m_timeEventPanel;

	/**
	 * Event edited by the time panel; it is replaced by the panel's validated event before
	 * submission.
	 */
	private TimeEventInfo m_event = new TimeEventInfo();

	/**
	 * Trigger wrapper reused across OK presses; onOK sets its event to m_event before scheduling.
	 */
	private TriggerEventInfo teinfo = new TriggerEventInfo();

	/**
	 * Server names copied from the combos by setAdvancedSetting, null when a combo is empty. onOK
	 * uses them as keys into schedulerMap and batchMap, so a name not in the map passes a null
	 * server.
	 */
	private String scheduleServerName;

	private String batchServerName;

	/**
	 * Result folder path taken from the folder panel; onOK refuses to schedule while it is null or
	 * empty.
	 */
	private String mFolder;

	/**
	 * Static, so the last selection carries over to every later instance of this action;
	 * initDialogAction reselects it only when it is still offered.
	 */
	private static Object defaultScheduleServer;

	private static Object defaultBatchServer;

	/*** schedule server list ***/
	private String[] sServer;

	/*** batch server list ***/
	private String[] bServer;

	/*** server drop down list ***/
	private JComboBox sServerCombo;

	private JComboBox bServerCombo;

	/*** sasfolder panel instance **/
	private SasFolderPanel sasFolder = new SasFolderPanel.Builder().isShowFolderOnly(true)
			.showNonmetadataButtton(false).build();

	/**
	 * Modal advanced dialog, rebuilt on each opening and set to null when it closes.
	 */
	private JDialog advancedDlg;

	/**
	 * One constraints object shared by every grid placement in createAdvancedPanel, passed to
	 * GUITools.addComponentGrid for each component.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();

	/**
	 * Task of the selected tree node, captured in initData; onOK gets its job code and submits
	 * through it.
	 */
	private ScoringTask scoringTask = null;

	private JobManagementServiceInterface jobService = null;

	/**
	 * Name-to-info lookups filled in initData, so the combos can hold plain names while onOK
	 * passes the full server objects.
	 */
	private Map<String, SchedulerServerInfo> schedulerMap = new HashMap<String, SchedulerServerInfo>();

	private Map<String, BatchServerInfo> batchMap = new HashMap<String, BatchServerInfo>();

	/**
	 * Built once per initDialogAction and reused by every advanced dialog, so combo changes
	 * persist between openings even when that dialog is cancelled.
	 */
	private JPanel advPanel = null;

	/**
	 * initData must run before createAdvancedPanel, because the combos are built from the sServer
	 * and bServer arrays it fills. The combos must in turn exist before the default reselection
	 * and setAdvancedSetting.
	 */
	public void initDialogAction() {
		// create a new place holder panel
		JPanel mainPanel = new JPanel(new BorderLayout(0, 11));

		m_timeEventPanel = new TimeEventPanel(App.getAppFrame(), m_event);
		m_timeEventPanel.setBorder(BorderFactory.createEmptyBorder(0, 11, 0, 11));

		mainPanel.add(m_timeEventPanel, BorderLayout.CENTER);

		JPanel bPanel = getButtonPanel();
		bPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		mainPanel.add(bPanel, BorderLayout.SOUTH);

		JLabel desc = new JLabel(RB.getString("JobSchedule.scoring.desc.txt"));

		desc.setBorder(BorderFactory.createEmptyBorder(11, 11, 0, 11));
		mainPanel.add(desc, BorderLayout.NORTH);

		// obtain default model folder from SMM as default parameter
		try {
			if (mFolder == null) {
				String smmPath = ServiceClientFactory.getRemoteModelManagementService().getHomeFolder()
						.getId();
				String path = smmPath.substring("SBIP://METASERVER".length(), smmPath.lastIndexOf("("));
				this.mFolder = path;
				this.sasFolder.setText(mFolder);
			}
		} catch (Exception e) {
		}

		/* init schedule and batch server name */
		initData();

		/* create advanced box */
		advPanel = createAdvancedPanel();
		// The stored value is selected only if the new list still contains it. Otherwise the combo
		// keeps its first item, which JComboBox selects by default for a non-empty array.
		if (defaultScheduleServer != null) {
			for (int i = 0; i < sServerCombo.getItemCount(); i++) {
				if (sServerCombo.getItemAt(i).equals(defaultScheduleServer)) {
					sServerCombo.setSelectedItem(defaultScheduleServer);
				}
			}
		}

		if (defaultBatchServer != null) {
			for (int i = 0; i < bServerCombo.getItemCount(); i++) {
				if (bServerCombo.getItemAt(i).equals(defaultBatchServer)) {
					bServerCombo.setSelectedItem(defaultBatchServer);
				}
			}
		}
		// Copies the initial combo choices and the folder into the fields, so OK works even if the
		// advanced dialog is never opened. An empty combo gives no server.
		setAdvancedSetting();
		// Replaces the dialog's content and sizes it to the preferred sizes of the description,
		// editor and button areas.
		dialog.getJDialog().setContentPane(mainPanel);
		dialog.getJDialog().pack();

	}

	/**
	 * Lays out a separator on top, Advanced on the left and OK and Cancel on the right; the
	 * buttons delegate to showAdvancedDlg and onOK.
	 */
	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());

		JSeparator separator = new JSeparator();
		buttonPanel.add(separator, BorderLayout.NORTH);

		JPanel advPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 11, 11));
		JButton advBtn = new JButton(RB.getString("JobSchedule.button.advance.txt"));
		ActionListener advListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAdvancedDlg();
			}
		};
		advBtn.addActionListener(advListener);
		advPanel.add(advBtn);

		buttonPanel.add(advPanel, BorderLayout.WEST);

		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 11));
		JButton okBtn = new JButton(RB.getString("Common.button.ok.txt"));

		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		};

		okBtn.addActionListener(okListener);

		JButton cancelBtn = new JButton(RB.getString("Common.button.cancel.txt"));
		ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel closes without scheduling and drops the dialog reference.
				dialog.getJDialog().dispose();
				dialog = null;
			}

		};
		cancelBtn.addActionListener(cancelListener);

		okPanel.add(okBtn);
		okPanel.add(cancelBtn);
		okPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		buttonPanel.add(okPanel, BorderLayout.EAST);

		return buttonPanel;
	}

	/*** init the schedule server data ****/
	private void initData() {

		// Assumes the selected node holds a ScoringTask; any other user object makes this cast
		// throw.
		scoringTask = (ScoringTask) MainPerspective.getSelectedNode().getUserObject();

		jobService = scoringTask.getJobService();

		List<SchedulerServerInfo> ssList = new ArrayList<SchedulerServerInfo>();
		try {
			// A failure is only printed, so the list stays empty and the combo built from it is
			// empty.
			ssList = jobService.getSchedulingServers(100);
		} catch (MMServiceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// default get the first scheduling server info; with none, the lists stay empty and OK reports the refusal
		SchedulerServerInfo ssInfo = ssList.isEmpty() ? null : ssList.get(0);

		ArrayList<String> sServerList = new ArrayList<String>();
		Iterator<SchedulerServerInfo> iter = ssList.iterator();
		while (iter.hasNext()) {
			SchedulerServerInfo sInfo = iter.next();
			sServerList.add(sInfo.getName());
			this.schedulerMap.put(sInfo.getName(), sInfo);
		}
		// Names keep the order the service returned, so the first scheduling server is also the
		// combo's initial choice.
		sServer = new String[sServerList.size()];
		sServer = sServerList.toArray(sServer);

		// get all Batch server list
		List<BatchServerInfo> bsList = new ArrayList<BatchServerInfo>();
		try {
			// Batch servers are requested only for the first scheduling server, not for whichever
			// one is later chosen in the combo.
			bsList = jobService.getJESBatchServers(ssInfo);
		} catch (MMServiceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> bServerList = new ArrayList<String>();
		Iterator<BatchServerInfo> iter1 = bsList.iterator();
		while (iter1.hasNext()) {
			BatchServerInfo sInfo = iter1.next();
			bServerList.add(sInfo.getName());
			this.batchMap.put(sInfo.getName(), sInfo);
		}
		bServer = new String[bServerList.size()];
		bServer = bServerList.toArray(bServer);

	}

	// advance tab panel
	private JPanel createAdvancedPanel() {
		JPanel advancedPanel = new JPanel(new GridBagLayout());
		JLabel sServerLabel = new JLabel(RB.getString("JobSchedule.schedule.server.txt"));
		GUITools.addComponentGrid(advancedPanel, sServerLabel, this.gbc, 0, 0, 1, 1,
				0, 0, GridBagConstraints.WEST, new Insets(30, 10, 10, 3));

		this.sServerCombo = new JComboBox(sServer);
		this.sServerCombo.setPreferredSize(new Dimension(300, 25));
		// The prototype string sets the measured width without scanning the items.
		this.sServerCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");

		GUITools.addComponentGrid(advancedPanel, this.sServerCombo, this.gbc, 1, 0, 1, 1,
				100, 0, GridBagConstraints.WEST, new Insets(30, 3, 4, 3));

		JLabel bServerLabel = new JLabel(RB.getString("JobSchedule.batch.server.txt"));
		GUITools.addComponentGrid(advancedPanel, bServerLabel, this.gbc, 0, 1, 1, 1,
				0, 0, GridBagConstraints.WEST, new Insets(10, 10, 10, 3));

		this.bServerCombo = new JComboBox(bServer);
		this.bServerCombo.setPreferredSize(new Dimension(300, 25));
		this.bServerCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");

		GUITools.addComponentGrid(advancedPanel, this.bServerCombo, this.gbc, 1, 1, 1, 1,
				100, 0, GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		JLabel resultFolderLabel = new JLabel(RB.getString("JobSchedule.folder.lable.txt"));
		GUITools.addComponentGrid(advancedPanel, resultFolderLabel, gbc, 0, 2, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 10, 4, 3));

		sasFolder.setPreferredSize(new Dimension(300, 25));
		sasFolder.setTitle(RB.getString("dialog_publish_udf_meta_panel_title.txt"));
		sasFolder.setMinimumSize(new Dimension(sasFolder.getMinimumSize().width, 25));

		GUITools.addComponentGrid(advancedPanel, sasFolder, gbc, 1, 2, 1, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 30));

		return advancedPanel;

	}

	/***
	 * Show the Advanced tab
	 */
	public void showAdvancedDlg() {

		// The screen size is used so the dialog is centred on the screen, not on the frame.
		JFrame jf = App.getAppFrame();
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight = jf.getToolkit().getScreenSize().height;
		// Modal, so setVisible below blocks until OK or Cancel disposes the dialog.
		advancedDlg = new JDialog(jf, true);
		advancedDlg.add(advPanel, BorderLayout.NORTH);
		JPanel bPanel = new JPanel();
		JButton okBtn = new JButton(RB.getString("Common.button.ok.txt"));
		advancedDlg.add(okBtn);
		bPanel.add(okBtn);

		JButton cancelBtn = new JButton(RB.getString("Common.button.cancel.txt"));
		advancedDlg.add(cancelBtn);
		bPanel.add(cancelBtn);

		advancedDlg.add(bPanel, BorderLayout.SOUTH);

		// OK copies the combo and folder values into the fields. Cancel leaves the fields as they
		// were, though the shared panel keeps whatever was picked.
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAdvancedSetting();
				advancedDlg.dispose();
				advancedDlg = null;
			}
		};
		okBtn.addActionListener(okListener);

		ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				advancedDlg.dispose();
				advancedDlg = null;
			}

		};
		cancelBtn.addActionListener(cancelListener);

		advancedDlg.setTitle(RB.getString("JobSchedule.advance.title.txt"));
		advancedDlg.pack();
		// Width is set to two and a half times the packed height; for example, a packed height of
		// 200 gives a 500 by 200 dialog.
		advancedDlg.setSize(new Dimension(advancedDlg.getHeight() * 5 / 2, advancedDlg.getHeight()));
		advancedDlg.setLocation((dialogwidth - advancedDlg.getWidth()) / 2,
				(dialogheight - advancedDlg.getHeight()) / 2);
		advancedDlg.setVisible(true);
	}

	/*** action in advance panel ***/
	private void setAdvancedSetting() {
		// Objects.toString with a null default keeps the name null when nothing is selected,
		// rather than the text "null".
		scheduleServerName = java.util.Objects.toString(sServerCombo.getSelectedItem(), null);
		// The raw selections also go to the static defaults for the next dialog.
		defaultScheduleServer = sServerCombo.getSelectedItem();
		batchServerName = java.util.Objects.toString(bServerCombo.getSelectedItem(), null);
		defaultBatchServer = bServerCombo.getSelectedItem();
		mFolder = sasFolder.getText();
	}

	/**
	 * Also stores the panel's event when it is valid; with no panel there is nothing to check and
	 * the result is true.
	 */
	protected boolean validateData() {
		if (m_timeEventPanel != null) {
			// validate data
			if (m_timeEventPanel.validateData()) {
				m_event = m_timeEventPanel.getEvent();
				return true;
			} else
				return false;
		}
		return true;
	}

	@Override
	protected void onOK() {
		// A rejected time event shows an error and returns, leaving the dialog open for
		// correction.
		if (m_timeEventPanel != null) {
			if (!validateData()) {
				AppErrorDialog errorDialog = new AppErrorDialog();
				errorDialog.setMessage(RB.getString("JobSchedule.invalid.date.txt"));
				errorDialog.setTitle(RB.getString("JobSchedule.invalid.date.title.txt"));
				errorDialog.setVisible(true);
				return;
			}
			m_event = m_timeEventPanel.getEvent();
		}

		teinfo.setEvent(m_event);

		MmJobDTO jobDto = scoringTask.getScoringJobCode();

		// Scheduling runs only with a non-empty folder; otherwise an error is shown and the dialog
		// stays open.
		if (mFolder != null && !mFolder.equals("")) {
			SASFolder sasFolder = new SASFolder(mFolder);
			String msg = null;
			String errorMsg = "";
			try {
				// Servers are resolved from the stored names, and unmatched names pass null.
				MmJobStatus status = scoringTask.schedulingScoringJob(jobDto, sasFolder,
						schedulerMap.get(scheduleServerName), batchMap.get(batchServerName), teinfo);
				String statusmsg = status.getJobStatus();
				logger.error("status msg : " + statusmsg);
				// Any non-null job status string is treated as a failure, and that string becomes
				// the detail shown in the error dialog.
				if (statusmsg != null) {
					msg = RB.getString("JobSchedule.failed.txt");
					errorMsg = statusmsg;
					// when error schedule scoring job, then delete the scheduled
					// job job in the SMM
					scoringTask.deleteScheduledJob();
				}
			} catch (Throwable er) {
				// A thrown error also counts as a failure, but the detail text stays empty and
				// only the log gets the cause.
				msg = RB.getString("JobSchedule.failed.txt");
				logger.error(er);
			}

			// The dialog closes before the result is shown, so a failed attempt cannot be retried
			// from the same dialog.
			dialog.getJDialog().dispose();

			if (msg == null) { // success, show the dialog
				msg = RB.getString("JobSchedule.success.txt");
				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(msg);
				dialog.setVisible(true);

			} else { // error exists, show the error msg
				AppErrorDetailsNoExitDialog errorDialog = new AppErrorDetailsNoExitDialog();
				errorDialog.setMessage(msg);
				errorDialog.setMessageDetails(errorMsg);
				errorDialog.setVisible(true);

			}

			// The selected tree node is refreshed after both success and failure.
			ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());

		} else {
			AppErrorDialog errorDialog = new AppErrorDialog();
			errorDialog.setMessage(RB.getString("JobSchedule.folder.not.set.txt"));
			errorDialog.setTitle(RB.getString("JobSchedule.folder.not.set.title.txt"));
			errorDialog.setVisible(true);
		}

	}

}
