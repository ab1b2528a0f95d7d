/*
 * Shows and edits a report-link node of a flow in a modal form: editable name and description, a
 * read-only group describing the linked report export, an optional marketing-cell panel, an
 * exclude checkbox and total counts. dataChanged copies the node's ReportLinkNodeDataDO into the
 * widgets, and saveData writes back only the name, description, exclude flag and marketing-cell
 * fields. validateData adds a cell-code check on top of the base checks. The widgets are assigned
 * in createContentPanel, createTargetPanel and createLeftButtons, so dataChanged and
 * setWaitingState depend on those having run first.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ChangeReportExportCommand;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReportLinkNodeDialog extends NodeDialog {
	/**
	 * Refresh button whose text follows the waiting state; a click calls doRefresh(true).
	 */
	private RefreshNodeButton _updateCountsButton;
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private LastRunOnPanel _lastRunPanel;
	private TotalCountPanel _totalPanel;
	private JButton _selectReportExportButton;
	
	private JLabel _reportExportName;
	private JLabel _reportExportDesc;
	private JLabel _reportFolderField;
	private JLabel _countField;
	private JLabel _typeField;
	private JCheckBox _excludeCheckBox;
	/**
	 * Always created, but only added to the layout when isCampaign() is true; dataChanged and
	 * saveData still call it either way.
	 */
	private LinkMarketingCellPanel marketingCellPanel;
	
	/**
	 * Display strings for the report export's query type, looked up once when the class loads and
	 * chosen in dataChanged.
	 */
	private final static String queryTypeStaticLabel = AppResources.getResource("ReportLinkDialog.queryTypeStatic.txt");
	private final static String queryTypeDynamicLabel = AppResources.getResource("ReportLinkDialog.queryTypeDynamic.txt");
	private final static String queryTypeTestSQLLabel = AppResources.getResource("ReportLinkDialog.queryTypeTestSQL.txt");

	
	public ReportLinkNodeDialog(Frame owner, FlowInterface flow,
			NodeDataDO nodeData) {
		super(owner, flow, nodeData);
		initDialog("maug_report_link_prop");
	}

	@Override
	public void setWaitingState(boolean waiting) {
		// Only the editable controls are disabled while waiting; the read-only export labels stay
		// as they are.
		_updateCountsButton.setButtonText(waiting);
		_nameField.setEnabled(!waiting);
		_descField.setEnabled(!waiting);
		_selectReportExportButton.setEnabled(!waiting);
		_excludeCheckBox.setEnabled(!waiting);
		super.setWaitingState(waiting);
	}

	@Override
	protected void dataChanged() {
		ReportLinkNodeDataDO linkData = getLinkData();

		_nameField.setText(linkData.getNodeName());
		_descField.setText(linkData.getNodeDescription());
		_reportExportName.setText(linkData.getReportExportName());
		_reportExportDesc.setText(linkData.getReportExportDescription());
		_reportFolderField.setText(AppHelper.getShortenedFolderName(linkData.getReportExportFolder()));
		_countField.setText(getCountValue());
		String displayedQueryType = "";
		// Maps the numeric query type to a label: 0 is dynamic, 1 static and 2 test SQL. For -1,
		// or any other value, the empty string is kept, so the type label shows blank.
		switch(linkData.getReportExportQueryType()){
			case -1:
				break;
			case 0:
				displayedQueryType = queryTypeDynamicLabel;
				break;
			case 1:
				displayedQueryType = queryTypeStaticLabel;
				break;
			case 2:
				displayedQueryType = queryTypeTestSQLLabel;
				break;
		}
		_typeField.setText(displayedQueryType);
		
		//  set the label and status of the exclude checkbox:
		_excludeCheckBox.setText(AppResources.getResource("ReportLinkDialog.excludeCheckBox.fmt",
				new Object[]{AppHelper.getSubjectLabel(this.getLinkData().getSubjectID())}));
		// Reflects the stored flag; saveData reads it back from the checkbox.
		_excludeCheckBox.setSelected(linkData.getExcludeFlag());

		_lastRunPanel.setLastRunDate(linkData.getLastRunOn());
		_totalPanel.setTotalCount(linkData.getTotalCount());
		_totalPanel.setSubjectId(linkData.getSubjectID());
		// The panel gets the data even when it was never added to the form, so saveData can read
		// its state back.
		marketingCellPanel.dataChanged(linkData);
	}

	@Override
	protected void saveData() {
		ReportLinkNodeDataDO linkData = getLinkData();

		// The report-export labels are display-only and are not written back here.
		linkData.setNodeName(_nameField.getText());
		linkData.setNodeDescription(_descField.getText());
		linkData.setExcludeFlag(_excludeCheckBox.isSelected());
		marketingCellPanel.saveData(linkData);
	}

	/**
	 * The cell-code checks run only if the base validation passed, and after a failure the next
	 * check is skipped, so at most one message appears. The code is read from the node data
	 * object, not from a widget in this class.
	 */
	protected boolean validateData() {
		boolean rval = super.validateData();
		// Validate the cell code for a (codeable) marketing cell.
		if (getLinkData().isMarketingCell() && AppHelper.isCellCodeEditable()) {
			if (rval && AppUtil.isEmpty(getLinkData().getNodeCode())) {
				Message.showMessage("ReportLinkDialog.noCodeMsg.txt");
				rval = false;
			}
			if (rval && !AppHelper.validateCode(getLinkData().getNodeCode())) {
				Message.showMessage(this, "ReportLinkDialog.badCodeMsg.txt");
				rval = false;
			}
		}
		return rval;
	}

	private ReportLinkNodeDataDO getLinkData() {
		return (ReportLinkNodeDataDO) getNodeData();
	}

	/**
	 * A negative count means no count is available. For example, -1 shows the resource text for no
	 * count, while 0 or 1234 is shown through TextFormatter.formatNumber.
	 */
	private String getCountValue() {
		long count = getLinkData().getReportExportCount();
		String rval = "";
		if (count >= 0) {
			rval = TextFormatter.formatNumber(count);
		} else {
			rval = AppResources.getResource("ReportLinkDialog.noCountMsg.txt");
		}
		return rval;
	}

	/**
	 * A single GridBagConstraints is reused for every row, so each setting carries over until it
	 * is reset. The REMAINDER width set for the description carries into the target, marketing,
	 * checkbox and total rows, so each of them spans the full width.
	 */
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		// setup the name field
		JLabel nameLabel = new JLabel(AppResources
				.getResource("ReportLinkDialog.nameLabel.txt"));
		gc.gridy = 1;
		gc.weightx = 0;
		gc.anchor = gc.WEST;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		gc.weightx = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.HORIZONTAL;
		gc.insets = new Insets(0, 0, 6, 3);
		panel.add(_nameField, gc);

		// setup the description field
		JLabel descLabel = new JLabel(AppResources
				.getResource("ReportLinkDialog.descLabel.txt"));
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.anchor = gc.NORTHWEST;
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(descLabel, gc);

		_descField = new TextAreaPanel();
		gc.weightx = 1;
		// The description area takes all spare vertical space; the later rows reset weighty to 0
		// so they keep their preferred height.
		gc.weighty = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		gc.insets = new Insets(0, 0, 12, 3);
		panel.add(_descField, gc);

		// setup the target panel
		gc.gridy++;
		gc.weighty = 0;
		gc.fill = gc.HORIZONTAL;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(createTargetPanel(), gc);

		// setup the marketing cell panel if needed
		gc.gridy++;
		gc.weighty = 0;
		gc.fill = gc.HORIZONTAL;
		gc.insets = new Insets(0, 0, 12, 0);
		marketingCellPanel = new LinkMarketingCellPanel();
		// gridy has already advanced, so when the panel is left out its row holds no component and
		// takes no height.
		if(isCampaign()){
			panel.add(marketingCellPanel, gc);
		}

		// setup the exclude checkbox
		_excludeCheckBox = new JCheckBox();
		gc.gridy++;
		gc.fill = gc.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_excludeCheckBox, gc);

		// setup the total count and subject panel
		_totalPanel = new TotalCountPanel();
		gc.gridy++;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_totalPanel, gc);

		return panel;
	}

	/**
	 * Lays out a titled label/value grid. The first row has three cells, the name label, the name
	 * value and the select button, and every later row has two.
	 */
	private JPanel createTargetPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(AppResources
						.getResource("ReportLinkDialog.target.groupbox.title")),
				BorderFactory.createEmptyBorder(10, 20, 10, 10)));
		JLabel reportExportName = new JLabel(AppResources
				.getResource("ReportLinkDialog.reportExportNameLabel.txt"));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 1;
		gc.anchor = gc.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(reportExportName, gc);

		_reportExportName = new JLabel();
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 10, 6);
		panel.add(_reportExportName, gc);

		// Create the select report export button
		_selectReportExportButton = new JButton(AppResources
				.getResource("ReportLinkDialog.selectCellButton.txt"));
		_selectReportExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new command and executes it against this dialog.
				ChangeReportExportCommand cmd = new ChangeReportExportCommand();
				cmd.execute(ReportLinkNodeDialog.this);
			}
		});
		gc.weightx = 0;
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.NONE;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(_selectReportExportButton, gc);

		JLabel reporExportDescription = new JLabel(AppResources
				.getResource("ReportLinkDialog.reportExportDescLabel.txt"));
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(reporExportDescription, gc);

		_reportExportDesc = new JLabel();
		gc.weightx = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_reportExportDesc, gc);

		JLabel folderLabel = new JLabel(AppResources
				.getResource("ReportLinkDialog.reportExportFolderLabel.txt"));
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(folderLabel, gc);

		_reportFolderField = new JLabel();
		gc.weightx = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_reportFolderField, gc);

		JLabel countLabel = new JLabel(AppResources
				.getResource("ReportLinkDialog.countLabel.txt"));
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(countLabel, gc);

		_countField = new JLabel();
		gc.weightx = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_countField, gc);

		JLabel dynamicLabel = new JLabel(AppResources
				.getResource("ReportLinkDialog.dynamicLabel.txt"));
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(dynamicLabel, gc);

		_typeField = new JLabel();
		gc.weightx = 1;
		// weighty 1 on the last row pushes the extra height below the fields, keeping the rows
		// packed at the top.
		gc.weighty = 1;
		gc.gridwidth = gc.REMAINDER;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_typeField, gc);

		return panel;
	}

	/**
	 * Places the refresh button, a 6-pixel gap and then the last-run panel; both components are
	 * fields read by setWaitingState and dataChanged.
	 */
	protected void createLeftButtons(JPanel buttonPanel) {
		_updateCountsButton = new RefreshNodeButton();
		_updateCountsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRefresh(true);
			}
		});
		buttonPanel.add(_updateCountsButton);

		buttonPanel.add(Box.createHorizontalStrut(6));

		_lastRunPanel = new LastRunOnPanel();
		buttonPanel.add(_lastRunPanel);
	}
}
