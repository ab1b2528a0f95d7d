/*
 * Shows a campaign's approval state and lets the current user record one approval action each time
 * the dialog opens. The constructor collects the approval history and the names of approvers with
 * edit rights. The content panel lays out the name, the approvers, a status combo, the campaign
 * status of the first occurrence, a description, an apply button and a history table. Each combo
 * change goes through validateApprovalAction, which reverts complete or reject choices for users
 * without approve rights, and then through updateControlStates. Apply passes the chosen status to
 * ApprovalHelper, re-reads the history, refreshes the table and locks the controls.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.NotificationCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.NoSelectJList;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The dialog for displaying and performing approval actions on a campaign
 */
public class CampaignApprovalsDialog extends BaseDialog {
	//
	// Private members
	//
	private CampaignDO _campData;
	/**
	 * Approval history shown by ApprovalsTableModel; it is reassigned after each apply so the
	 * table reads the current list.
	 */
	private List _approvalsList;
	private FlowInterface _flow;
	
	private TextAreaPanel _description;
	private JComboBox _approvalStatusCombo;
	private JButton _applyButton;

	private ApprovalsTableModel _model;
	
	/**
	 * Baseline status: the combo's selection when the model is built, and later the status last
	 * applied; apply stays disabled while the combo equals it.
	 */
	private String _savedApprovalStatusSelection;
	private boolean _canApprove;
	/**
	 * Set at the end of performApprovalProcess; from then on apply, description and combo stay
	 * disabled, so only one action can be taken per dialog.
	 */
	private boolean _approvalPerformed = false;
	/**
	 * Names of approval users whose edit flag is set, shown read-only.
	 */
	private List _approverList;

	private JLabel _campaignStatus;
	private MATable _approvalsTable;
	private JButton _notificationsButton;

	private static final String[] COL_NAMES = 
    {
		AppResources.getResource("CampaignApprovalsDialog.approvalsHistory.status.txt"),
		AppResources.getResource("CampaignApprovalsDialog.approvalsHistory.user.txt"),
		AppResources.getResource("CampaignApprovalsDialog.approvalsHistory.description.txt"),
		AppResources.getResource("CampaignApprovalsDialog.approvalsHistory.changeDate.txt"),
    };
	
	/**
	 * Column indexes follow the order of COL_NAMES and are matched in the getValueAt switch.
	 */
	private static final int STATUS_COL = 0;
	private static final int USER_COL = 1;
	private static final int DESC_COL = 2;
	private static final int CHANGE_DATE_COL = 3;

	public CampaignApprovalsDialog(Frame owner, CampaignDO data, boolean canApprove, FlowInterface flow){
		super(owner);

		setTitle(AppResources.getResource("CampaignApprovalsDialog.title.txt"));
		_campData = data;

		_approvalsList = _campData.getApprovalStep().getApprovalHistory();
		_approverList = getApprovers(_campData.getApprovalStep());
		_canApprove = canApprove;
		_flow = flow;

		initDialog("maug_campaign_approvals");// NLS-STRING
	}

	/**
	 * Returns the same CampaignDO passed to the constructor and handed to ApprovalHelper on apply;
	 * the dialog never replaces it.
	 */
	public CampaignDO getUpdatedCampData() {
		return _campData;
	}

	/**
	 * Keeps users in list order and only those with getEdit() true; a null user list gives an
	 * empty list, never null.
	 */
	private List getApprovers(ApprovalStepDO step) {
		List approverList = new ArrayList();
		List userList = step.getApprovalUsers();

		if (userList != null) {
			Iterator iter = userList.iterator();
			while(iter.hasNext()) {
				UserAndGroupDO userGroup = (UserAndGroupDO)iter.next();
				if (userGroup.getEdit()) {
					approverList.add(userGroup.getName());
				}
			}
		}

		return approverList;
	}

	@Override
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		//Use to add components to the panel
		GridBagConstraints gc = new GridBagConstraints();
		// Rows by gridy: 0 name, 1 approvers, 2 approval status and campaign status side by side,
		// 3 description, 4 apply button, 5 history table. The constraints object is reused, so
		// each row resets the fields the previous row changed.
		gc.anchor = GridBagConstraints.WEST;

		//Name
		JLabel nameLbl = new JLabel(AppResources.getResource("CampaignApprovalsDialog.name.txt"));// NLS-STRING
		gc.gridy = 0;
		gc.insets = new Insets(0,0,6,5);
		panel.add(nameLbl, gc);

		JLabel name = new JLabel(_campData.getName());
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,6,0);
		panel.add(name, gc);
		
		//Approvers
		JLabel approverLbl = new JLabel(AppResources.getResource("CampaignApprovalsDialog.approvers.txt"));// NLS-STRING
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0,0,6,5);
		panel.add(approverLbl, gc);
		
		JList approverList = new NoSelectJList(_approverList.toArray());
		approverList.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));
		approverList.setFocusable(false);
		// Matching the panel background and disabling focus make the list read as plain text
		// rather than as an input.
		approverList.setBackground(panel.getBackground());
		JScrollPane sp = new JScrollPane(approverList);
		sp.setPreferredSize(new Dimension(250, 75));
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		// weighty 1 here and on the history row lets both share extra vertical space when the
		// dialog grows.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,6,0);
		panel.add(sp, gc);
		
		//Approval Status
		JLabel approvalStatusLbl = new JLabel(AppResources.getResource("CampaignApprovalsDialog.approvalStatus.txt"));// NLS-STRING
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		// weighty is reset so the status row does not stretch vertically.
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,0,6,5);
		panel.add(approvalStatusLbl, gc);

		_approvalStatusCombo = new JComboBox(buildApprovalStatusComboBoxModel());
		// Every selection change is checked, so a user without approve rights cannot leave
		// complete or rejected selected.
		_approvalStatusCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				validateApprovalAction();
			}
		});
		gc.weightx = 1;
		gc.insets = new Insets(0,0,6,6);
		panel.add(_approvalStatusCombo, gc);
		
		//Campaign Status
		JLabel currentStatusLbl = new JLabel(AppResources.getResource("CampaignApprovalsDialog.campaignStatus.txt"));// NLS-STRING
		gc.weightx = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.insets = new Insets(0,0,6,5);
		panel.add(currentStatusLbl, gc);

		_campaignStatus = new JLabel();
		// The status id of the first occurrence is looked up in the definition's status list;
		// getCampOccur throws if there is no occurrence, and an unmatched id leaves the label
		// empty.
		StatusDO status = AppHelper.findStatusById(getCampOccur().getStatusId(), _campData.getDefinition().getStatusList());
		if (status != null) {
			_campaignStatus.setText(status.getName());
		}
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,0,6,0);
		panel.add(_campaignStatus, gc);
		
		//Description
		JLabel descLbl = new JLabel(AppResources.getResource("CampaignApprovalsDialog.description.txt"));// NLS-STRING
		gc.gridy++;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0,0,6,5);
		panel.add(descLbl, gc);

		_description = new TextAreaPanel();
		gc.weightx = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,0,6,0);
		panel.add(_description, gc);

		//Apply Button
		_applyButton = new JButton(AppResources.getResource("CampaignApprovalsDialog.apply.txt"));// NLS-STRING
		_applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				performApprovalProcess();
			}
		});

		gc.gridy++;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.insets = new Insets(0,0,12,0);
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		panel.add(_applyButton, gc);

		//History panel
		gc.gridy++;
		gc.weighty = 1;
		gc.insets = new Insets(0,0,0,0);
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(createTablePanel(), gc);

		return panel;
	}

	@Override
	protected void createLeftButtons(JPanel buttonPanel) {

		_notificationsButton = new JButton(AppResources.getResource("CampaignApprovalsDialog.notificationsButton.txt"));// NLS-STRING
		_notificationsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// "Approval" is passed to NotificationCommand together with the flow given to the
				// constructor, and the command runs against this dialog.
				NotificationCommand cmd = new NotificationCommand(_flow, "Approval");
				cmd.execute(CampaignApprovalsDialog.this);
			}
		});

        
        // The button is always built but only added when notifications are enabled.
        if (AppHelper.isNotificationEnabled()) { 
			buttonPanel.add(_notificationsButton);
        }
	
	}

	@Override
	protected void updateControlStates() {
		// Example: with "approvalRequested" saved, choosing "approvalComplete" enables apply and
		// description, and choosing "approvalRequested" again disables them. After an apply,
		// apply, description and combo all stay disabled.
		boolean enableApply = !_approvalPerformed &&
								!_savedApprovalStatusSelection.equals(((ResourceComboBoxModel)_approvalStatusCombo.getModel()).getSelectedValue());
		_applyButton.setEnabled(enableApply);
		_description.setEnabled(enableApply);
		_approvalStatusCombo.setEnabled(!_approvalPerformed);
	}

	private JPanel createTablePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel tableLabel = new JLabel(AppResources.getResource("CampaignApprovalsDialog.approvalsHistory.label.txt"));// NLS-STRING

		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,0,2,0);
		panel.add(tableLabel, gc);


		_model = new ApprovalsTableModel();
		_approvalsTable = new MATable(_model, new ApprovalsColumnModel());
		// The history is read-only with sorting off, because row order comes from getValueAt
		// reversing the list.
		_approvalsTable.setRowSelectionAllowed(false);
		_approvalsTable.setColumnSelectionAllowed(false);
		_approvalsTable.setRowHeight(20);
		_approvalsTable.setAllowSort(false);
		_approvalsTable.setToolTipColumns(new int[]{DESC_COL});
		JScrollPane scrollPane = new JScrollPane(_approvalsTable);
		scrollPane.setPreferredSize(new Dimension(500,150));

		gc.gridy = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,0,0);
		panel.add(scrollPane, gc);
		
		return panel;
	}
	
	private void validateApprovalAction() {
		ApprovalEntryDO approval = _campData.getLatestApprovalEntry();
		ResourceComboBoxModel model = ((ResourceComboBoxModel)_approvalStatusCombo.getModel());
		String status = (String) model.getSelectedValue();

		// Without approve rights, complete or rejected is refused and the selection is reverted,
		// trying in turn the latest entry's status if it differs, the saved selection if it
		// differs, and otherwise the first item. Example: if the latest entry is
		// "approvalRequested" and the user picks "approvalRejected", the combo goes back to
		// "approvalRequested".
		if (!_canApprove &&
				(status.equals("approvalComplete") ||
					status.equals("approvalRejected"))){
			Message.showMessage(this, "CampaignApprovalsDialog.noPermission.txt");// NLS-STRING

			if (approval != null && !status.equals(approval.getStatus())) {
				model.setSelectedValue(approval.getStatus());
			} else if(_savedApprovalStatusSelection != null && !_savedApprovalStatusSelection.equals(status)) {
				model.setSelectedValue(_savedApprovalStatusSelection);
			} else {
				_approvalStatusCombo.setSelectedIndex(0);
			}
		}

		// Runs on every change, whether permitted or reverted, to recompute which controls are
		// enabled.
		updateControlStates();
	}

	/**
	 * Applies the combo's status for the logged-in user with the typed description, then refreshes
	 * the view from the campaign data.
	 */
	private void performApprovalProcess() {
		MAUser user = MAApp.getInstance().getMAUser();
		ResourceComboBoxModel model = ((ResourceComboBoxModel)_approvalStatusCombo.getModel());
		String status = (String) model.getSelectedValue();
		String userName = user.getUserName();
		String description = _description.getText();

		// A status matching none of these four strings calls no helper; the refresh and lock below
		// still run.
		if (status.equals("approvalRequested")) {
			ApprovalHelper.requestApproval(_campData, userName, description);
		} else if (status.equals("approvalComplete")) {
			ApprovalHelper.completeApproval(_campData, userName, description);
		} else if (status.equals("approvalRejected")) {
			ApprovalHelper.rejectApproval(_campData, userName, description);
		} else if (status.equals("approvalRequired")) {
			ApprovalHelper.resetApproval(_campData, userName, description);
		}

		// History, campaign status and table are re-read from _campData after the helper call so
		// they show its result.
		_approvalsList = _campData.getApprovalStep().getApprovalHistory();
		StatusDO campStatus = AppHelper.findStatusById(getCampOccur().getStatusId(), _campData.getDefinition().getStatusList());
		if (campStatus != null) {
			_campaignStatus.setText(campStatus.getName());
		}

		_model.fireTableDataChanged();
		// Clears the description and makes the applied status the new baseline before the controls
		// are locked.
		_description.setText(null);
		_savedApprovalStatusSelection = status;
		_approvalPerformed = true;
		updateControlStates();
	}

	/**
	 * Options come from AppHelper.getApprovalStatusList and are labelled through the
	 * ApprovalStatus.{0}.txt resource pattern; the latest approval entry's status, if any, is
	 * preselected.
	 */
	private ComboBoxModel buildApprovalStatusComboBoxModel() {
		List statusList = AppHelper.getApprovalStatusList();
		ApprovalEntryDO approval = _campData.getLatestApprovalEntry();
		ResourceComboBoxModel rval = new ResourceComboBoxModel("ApprovalStatus.{0}.txt",statusList);// NLS-STRING
		if (approval != null) {
			rval.setSelectedValue(approval.getStatus());
		}
		// Must be set here because updateControlStates compares against it.
		_savedApprovalStatusSelection = (String) rval.getSelectedValue();

		return rval;
	}

	/**
	 * Only the first occurrence is used; an empty occurrence list throws IllegalStateException.
	 */
	private OccurenceDO getCampOccur() {
		List occurList = _campData.getOccurences();
		if (!occurList.isEmpty()) {
			return  (OccurenceDO) occurList.get(0);
		} else {
			throw new IllegalStateException("Campaign does not contain any occurrences.");// NLS-STRING
		}
	}

	//
	// Inner Classes
	//
	private class ApprovalsTableModel extends AbstractTableModel {

		@Override
		public int getColumnCount() {
			return COL_NAMES.length;
		}
		@Override
		public String getColumnName(int column) {
			return COL_NAMES[column];
		}
		@Override
		public int getRowCount() {
			// Reads _approvalsList on every call, so reassigning it and firing a data change is
			// enough to refresh the table.
			return _approvalsList.size();
		}
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex){
			return false;
		}

		@Override
		public Object getValueAt(int row, int col) {
			Object rval = null;

			// Reverses the order so the newest entry, last in the list, is on top; with 3 entries,
			// view row 0 reads index 2 and row 2 reads index 0.
			row = getRowCount() - row - 1;
			ApprovalEntryDO approval = (ApprovalEntryDO)_approvalsList.get(row);

			switch (col) {
			case STATUS_COL:
				// Status values become resource keys, so "approvalRejected" gives
				// "ApprovalStatus.approvalRejected.txt", the same pattern the combo uses.
				String key = MessageFormat.format("ApprovalStatus.{0}.txt", // NLS-STRING
						approval.getStatus());  
				rval = AppResources.getResource(key);
				break;
			case USER_COL:
				rval = approval.getApproverUserId();
				break;
			case DESC_COL:
				rval = approval.getDescription(); 
				break;
			// A column outside the four leaves rval null.
			case CHANGE_DATE_COL:
				rval = approval.getDateStatusChanged(); 
				break;
			}

			return rval;
		}
	}

	/**
	 * One column per COL_NAMES entry, identified by its header text and drawn by its own
	 * TextCellRenderer.
	 */
	private class ApprovalsColumnModel extends DefaultTableColumnModel {
		public ApprovalsColumnModel() {
			for (int i = 0; i < COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(COL_NAMES[i]);
				col.setIdentifier(COL_NAMES[i]);

				TextCellRenderer renderer = new TextCellRenderer();
				renderer.setEditableCellsMarked(true);

				col.setCellRenderer(renderer);

				addColumn(col);
			}
		}
	}
}
