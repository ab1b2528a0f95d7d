/*
 * Builds a properties dialog for one flow. It shows read-only facts about the flow (name, owner,
 * dates, deployment status, id, group and treatment campaign usage) and lets the user edit the
 * description, the option check boxes, the sharing roles and the notifications. The constructor
 * stores its inputs, and createContentPanel with its helper builders creates the controls and
 * keeps references to the editable ones in fields. Callers then read results through getFlowData
 * and getUpdatedNotifications. Those getters read the control fields, so they work only after the
 * content panel has been built.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.commands.ShowTreatmentCampaignUsageCommand;
import com.ralnoro.analytics.crm.app.sharing.NotificationPanel;
import com.ralnoro.analytics.crm.app.sharing.SharingPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.FlowDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DiagramPropsDialog extends BaseDialog {

	/**
	 * Shown in the details tab and passed to the usage command. It is kept apart from the flow
	 * data rather than read from it.
	 */
	private String _campOrFlowId;
	private FlowDO _flowData;
	/**
	 * The value -1 hides the whole usage row. With 0 the "not used" text shows and the button is
	 * disabled, 1 gives the singular text, and a larger count is formatted into the message.
	 */
	private int _treatmentCampaignUsageCount;
	/**
	 * Passed unchanged to the notification and sharing panels. This class never reads or changes
	 * them itself.
	 */
	private java.util.List _notifications, _allUsersAndGroups, _approvers;
	private TextAreaPanel _descField;
	private SharingPanel _sharePanel;
	private NotificationPanel _notificationPanel;
	/**
	 * The three check boxes are created in createOptionsPanel. getFlowData reads them even when
	 * they are hidden or were never added.
	 */
	private JCheckBox _curDataOnLinkCB;
	private JCheckBox _curDataOnExecCB;
	private JCheckBox _allCountsCB;
	private JButton _showUsageButton;
	
	
	public DiagramPropsDialog(Frame owner, 
							  FlowDO flowData,
							  String campOrFlowId,
							  java.util.List notifications,
							  java.util.List allUsersAndGroups, 
							  java.util.List approvers,
							  int treatmentCampaignUsageCount) 
	{
		super(owner);
		_flowData = flowData;
		_treatmentCampaignUsageCount = treatmentCampaignUsageCount;
		_campOrFlowId = campOrFlowId;
		_notifications = notifications;
		_allUsersAndGroups = allUsersAndGroups;
		_approvers = approvers;
		setTitle(AppResources.getResource("DiagramPropsDialog.title")); 
		// The fields are assigned before this call so that the builder methods, which read them,
		// find them set.
		initDialog("maug_diagram_prop");
	}
	
	
	/**
	 * Writes the edited values into the same FlowDO passed to the constructor and returns it, so
	 * the caller's object changes in place. Hidden check boxes still hold the flags loaded at
	 * build time, so those flags come back unchanged.
	 */
	public FlowDO getFlowData() {
		_flowData.setDescription(_descField.getText());
		_flowData.setCellsDynamicWhenRefdByLink(_curDataOnLinkCB.isSelected());
		_flowData.setCommDynamicForExecuteComm(_curDataOnExecCB.isSelected());
		_flowData.setForceExecutionAllSQLNodes(_allCountsCB.isSelected());
		_flowData.setUserRoles(_sharePanel.getUserRoles());
		return _flowData;
	}
	
	
	/**
	 * Delegates to the notification panel. The panel is always created, so this works even when
	 * its tab is not shown.
	 */
	public java.util.List getUpdatedNotifications() {
		return _notificationPanel.getUpdatedNotifications();   
	}

	
	/**
	 * Uses three rows: name, description, then the tab pane across both columns. One
	 * GridBagConstraints object is reused, so any property that is not reset carries over to the
	 * next component.
	 */
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JLabel nameLbl = new JLabel(AppResources.getResource("DiagramPropsDialog.name.control.label"));
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 6, 5);
		gc.anchor = GridBagConstraints.WEST;
		panel.add(nameLbl, gc);
		
		// gridx is still RELATIVE here, so the name goes into the cell right after its label.
		JLabel nameField = new JLabel(_flowData.getName());
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(nameField, gc);
		
		JLabel descLbl = new JLabel(AppResources.getResource("DiagramPropsDialog.description.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(descLbl, gc);
		
		_descField = new TextAreaPanel(_flowData.getDescription());
		gc.gridx = 1;
		gc.weightx = 1;
		// The tab pane added below inherits this weighty of 0.5 and fill BOTH. The description
		// area and the tabs therefore split extra height equally.
		gc.weighty = 0.5;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(_descField, gc);

		gc.gridx = 0;
		gc.gridy++;
		// Spanning two columns lets the tab pane sit under both the labels and the values.
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(createTabbedPane(), gc);
		
		return panel;
	}
	
	
	private JTabbedPane createTabbedPane() {
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab(AppResources.getResource("DiagramPropsDialog.details.tab.title"), 
					   createDetailsPanel());
		tabPane.addTab(AppResources.getResource("DiagramPropsDialog.sharing.tab.title"), 
					   createSharingPanel());
		// Create but don't add notification panel as a tab when disabled as it is used to harvest the notifications list. 
		_notificationPanel = new NotificationPanel(_notifications, _allUsersAndGroups);
		_notificationPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (AppHelper.isNotificationEnabled())  
			tabPane.addTab(AppResources.getResource("DiagramPropsDialog.notifications.tab.title"), _notificationPanel);
		return tabPane;
	}
	
	
	/**
	 * Rows are owner, created, last modified, modifier, deployment status, id, optional usage,
	 * group box, options box and a filler. Each pair puts the label in column 0 and the value in
	 * column 1 with weightx 1.
	 */
	private JPanel createDetailsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel ownerLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.owner.control.label"));
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(ownerLabel, gc);
		
		JLabel ownerValue = new JLabel(_flowData.getOwner());
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);		
		panel.add(ownerValue, gc);
		
		JLabel dateCreatedLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.dateCreated.control.label"));
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(dateCreatedLabel, gc);
		
		JLabel dateCreatedValue = new JLabel(TextFormatter.formatDate(_flowData.getCreationDate()));
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);		
		panel.add(dateCreatedValue, gc);
		
		JLabel lastModDateLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.lastModDate.control.label"));
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(lastModDateLabel, gc);
		
		JLabel lastModeDateValue = new JLabel(TextFormatter.formatDate(_flowData.getLastModDate()));
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);		
		panel.add(lastModeDateValue, gc);		
		
		JLabel lastModUserLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.lastModUser.control.label"));
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(lastModUserLabel, gc);
		
		JLabel lastModeUserValue = new JLabel(_flowData.getLastModUser());
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 0, 0);		
		panel.add(lastModeUserValue, gc);
		
		JLabel  deployStatusLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.deployStatus.control.label"));
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 0;
		gc.insets = new Insets(6, 0, 0, 5);
		// For flows other than ibFlow the row index is still advanced but nothing is added. An
		// empty GridBagLayout row has zero height, so no gap appears.
		if (isIBFlow())
			panel.add(deployStatusLabel, gc);
		
		// Any status other than "MarkedForDeployment" is shown as not marked.
		JLabel deployStatusField = new JLabel(_flowData.getDeploymentStatus().equals("MarkedForDeployment") ? 
												  MAStatusBar.MARKED_STATUS :
												  MAStatusBar.NOT_MARKED_STATUS);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(6, 0, 0, 0);
		if (isIBFlow())		
			panel.add(deployStatusField, gc);

		JLabel  idLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.id.control.label"));
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 0;
		gc.insets = new Insets(6, 0, 0, 5);
		panel.add(idLabel, gc);
		
		JLabel  idField = new JLabel(_campOrFlowId);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(6, 0, 0, 0);
		panel.add(idField, gc);

		// Only a count of -1 skips this block. Every other value builds the label, the text and
		// the button.
		if (_treatmentCampaignUsageCount != -1) {
			JLabel usageLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.usage.txt"));
			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 0;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.insets = new Insets(6, 0, 0, 5);
			panel.add(usageLabel, gc);

			String usage = AppResources.getResource("DiagramPropsDialog.usageNotUsed.txt");
			// The texts follow the count: 0 keeps the not-used text, 1 the singular text, and 4
			// the plural format filled with 4.
			if (_treatmentCampaignUsageCount > 0)
			  if (_treatmentCampaignUsageCount == 1)
				usage = AppResources.getResource("DiagramPropsDialog.usedInSingle.txt");
			  else
				usage = AppResources.getResource("DiagramPropsDialog.usedIn.fmt", new Integer[] {_treatmentCampaignUsageCount}); 
			JLabel usageValueLabel = new JLabel(usage);
			gc.gridx = 1;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(6, 0, 0, 0);
			panel.add(usageValueLabel, gc);
		
			_showUsageButton = new JButton(AppResources.getResource("DiagramPropsDialog.showUsageButton.txt"));
			_showUsageButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						showUsage();
					}
				}
			);
			// With no usages there is nothing to list, so the button stays disabled.
			_showUsageButton.setEnabled(_treatmentCampaignUsageCount > 0);
			// The button takes a third column, to the right of the usage text. The other rows use
			// only columns 0 and 1.
			gc.gridx = 2;
			gc.weightx = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(0, 6, 6, 0);
			panel.add(_showUsageButton, gc);
		}
		
		gc.gridx = 0;
		gc.gridy++;		
		gc.weightx = 1;
		// gridwidth 2 covers only the label and value columns, not the button column.
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(12, 0, 0, 0);
		panel.add(createGroupPanel(), gc);

		gc.gridy++;		
		gc.insets = new Insets(12, 0, 0, 0);
		panel.add(createOptionsPanel(), gc);

		// empty panel to hold lower space
		gc.gridy++;
		gc.weighty = 1;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(new JPanel(), gc);
		
		return panel;
	}

	
	/**
	 * Shows the parent group's name and shortened folder. The box is always built, but it is
	 * visible only when the flow has a parent group id.
	 */
	private JPanel createGroupPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppResources.getResource("DiagramPropsDialog.group.groupbox.title")), 
														   BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel nameLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.groupName.control.label"));
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(nameLabel, gc);
		
		JLabel  nameField = new JLabel(_flowData.getParentGroupName());
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(nameField, gc);
		
		JLabel folderLabel = new JLabel(AppResources.getResource("DiagramPropsDialog.groupFolder.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(folderLabel, gc);
		
		JLabel folderField = new JLabel(AppHelper.getShortenedFolderName(_flowData.getParentGroupFolder()));
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(folderField, gc);

		// Hiding the box keeps it in the layout, but GridBagLayout gives invisible components no
		// space.
		panel.setVisible(isMemberOfGroup());
		
		return panel;
	}
	

	/**
	 * Holds the three flag check boxes, each preset from the flow data. The execution box is added
	 * only when the flow has a campaign id. The whole box is hidden for ibFlow flows.
	 */
	private JPanel createOptionsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppResources.getResource("DiagramPropsDialog.options.groupbox.title")), 
														   BorderFactory.createEmptyBorder(6, 11, 11, 11)));
		GridBagConstraints gc = new GridBagConstraints();

		_curDataOnLinkCB = new JCheckBox(AppResources.getResource("DiagramPropsDialog.currentDataOnLink.checkbox.label"));
		_curDataOnLinkCB.setSelected(_flowData.isCellsDynamicWhenRefdByLink());
		// Removing the border lines the boxes up flush with the titled border's inner padding.
		_curDataOnLinkCB.setBorder(null);
		gc.gridy = 0;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(_curDataOnLinkCB, gc);
		
		_curDataOnExecCB = new JCheckBox(AppResources.getResource("DiagramPropsDialog.currentDataOnExec.checkbox.label"));
		_curDataOnExecCB.setSelected(_flowData.isCommDynamicForExecuteComm());
		_curDataOnExecCB.setBorder(null);
		gc.gridy++;
		gc.insets = new Insets(0, 0, 6, 0);
		// An empty campaign id leaves this check box created but not added. Its loaded value then
		// passes through getFlowData unchanged.
		if (!AppUtil.isEmpty(_flowData.getCampaignId()))
			panel.add(_curDataOnExecCB, gc);
		
		_allCountsCB = new JCheckBox(AppResources.getResource("DiagramPropsDialog.allCounts.checkbox.label"));
		_allCountsCB.setSelected(_flowData.isForceExecutionAllSQLNodes());
		_allCountsCB.setBorder(null);
		gc.gridy++;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_allCountsCB, gc);
	
		// For ibFlow flows the options are not shown, and the deployment status row appears
		// instead.
		panel.setVisible(!isIBFlow());
		
		return panel;
	}
	
	
	private boolean isIBFlow() {
		// The flow type must match the literal "ibFlow" exactly, case included.
		return _flowData.getFlowType().equals("ibFlow");
	}
	
	
	private boolean isMemberOfGroup() {
		// Any non-null parent group id counts as membership.
		return _flowData.getParentGroupId() != null;
	}
	
	
	private JPanel createSharingPanel() {
		_sharePanel = new SharingPanel(_flowData.getUserRoles(), _approvers);
		_sharePanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		// JTabbedPane sizes itself to its largest tab, so this preferred size sets the minimum
		// size of the tab area.
		_sharePanel.setPreferredSize(new Dimension(400, 300));
		return _sharePanel;
	}
	
	
	private void showUsage() {
		// Runs with this dialog as its argument. It can only be reached through the usage button,
		// which is enabled only for a positive count.
		ShowTreatmentCampaignUsageCommand cmd = new ShowTreatmentCampaignUsageCommand(_campOrFlowId, _flowData.getName());
		cmd.execute(this);	
	}

}
