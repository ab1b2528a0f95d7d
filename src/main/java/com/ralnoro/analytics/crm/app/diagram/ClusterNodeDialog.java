package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The ClusterNodeDialog class is the dialog used to display/run the clustering model.
 */
public class ClusterNodeDialog extends NodeDialog {
	/**
	 * the button used to refresh the dialog data.
	 */
	private RefreshNodeButton _runAnalysisButton;
	/**
	 * the table used to display the cluster data.
	 */
	private MATable _clusterTable;
	/**
	 * the text field used to display/edit the node name.
	 */
	private JTextField _nameField;
	/**
	 * the text field used to display/edit the node description.
	 */
	private TextAreaPanel _descriptionField;
	/**
	 * the text field used to set/disply the number of clusters field.
	 */
	private JFormattedTextField _numClustersField;
	/**
	 * the combo box used to select the variable selection method.
	 */
	private JComboBox _varSelectCombo;
	/**
	 * the button used to open the cluster vars dialog.
	 */
	private JButton _varButton;
	/**
	 * the "last run on" node panel.
	 */
	private LastRunOnPanel _lastRunPanel;
	/**
	 * the panel used to display the pie chart.
	 */
	private JPanel _piePanel;
	/**
	 * the panel used to display the bubble chart.
	 */
	private JPanel _bubblePanel;
	/**
	 * the bubble chart component.
	 */
	private ScatterComponent _bubbleChart = null;
	/**
	 * the pie chart component.
	 */
	private PieComponent _pieChart = null;
	/**
	 * the available list of cluster variables.
	 */
	private List _availableClusterVarList;

	/**
	 * The string array used for the table column names.
	 */
	private static final String[] TBL_COL_NAMES = { "ClusterDialog.clusterCol.txt",
			"ClusterDialog.clusterVarsCol.txt", "ClusterDialog.countCol.txt" };
	/**
	 * the default table column widths.
	 */
	private static final int[] TBL_COL_WIDTHS = { 100, 200, 100 };

	/**
	 * the column index for the cluster column.
	 */
	private static final int CLUSTER_COL = 0;
	/**
	 * the column index for the cluster variable column.
	 */
	private static final int CLUSTER_VAR_COL = 1;
	/**
	 * the column index for the count column.
	 */
	private static final int COUNT_COL = 2;

	/**
	 * Creates the cluster node dialog.
	 * 
	 * @param parent
	 *          the parent frame for the dialog.
	 * @param flow
	 *          the FlowInterface object, for saving data.
	 * @param nodeData
	 *          the nodeDO data object.
	 * @param availableClusterVarList
	 *          the list of available cluster variables.
	 */
	public ClusterNodeDialog(Frame parent, FlowInterface flow, NodeDataDO nodeData,
			List availableClusterVarList) {
		super(parent, flow, nodeData);
		_availableClusterVarList = availableClusterVarList;
		init();
	}

	/**
	 * Sets the waiting/not waiting state for the run analysis button and table.
	 * 
	 * @param isWaiting
	 *          true if this dialog is waiting.
	 */
	public void setWaitingState(boolean isWaiting) {
		// The run button and the editable inputs switch together, so input cannot be edited while
		// a run is pending.
		_runAnalysisButton.setButtonText(isWaiting);
		_clusterTable.setEnabled(!isWaiting);
		_nameField.setEnabled(!isWaiting);
		_descriptionField.setEnabled(!isWaiting);
		_numClustersField.setEnabled(!isWaiting);
		_varSelectCombo.setEnabled(!isWaiting);
		super.setWaitingState(isWaiting);
	}

	/**
	 * Each chart is disposed once and then nulled, so repeated calls do nothing.
	 */
	public void cleanup() {
		if (_bubbleChart != null) {
			_bubbleChart.dispose();
			_bubbleChart = null;
		}
		if (_pieChart != null) {
			_pieChart.dispose();
			_pieChart = null;
		}
	}

	/**
	 * Notifies this dialog that the data has changed.
	 */
	protected void dataChanged() {
		ClusterNodeDataDO clusterData = getClusterData();
		_lastRunPanel.setLastRunDate(clusterData.getLastRunOn());
		_clusterTable.refreshTable();
		ClusterDataModel chartModel = new ClusterDataModel(clusterData.getClusterList());
		// Dispose the previous charts before the update methods overwrite _pieChart and
		// _bubbleChart; otherwise the old components would lose their only reference without being
		// disposed. The model is built first because it does not depend on the old charts.
		cleanup();
		updatePieChart(chartModel);
		updateBubbleChart(chartModel);
		updateControlStates();
	}

	/**
	 * Asks this dialog to save its data.
	 */
	protected void saveData() {
		ClusterNodeDataDO clusterData = getClusterData();
		clusterData.setNodeName(_nameField.getText());
		clusterData.setNodeDescription(_descriptionField.getText());
		// The value was seeded with an Integer in createTopPanel; the cast assumes the formatter
		// keeps returning an Integer.
		clusterData.setNumClusters(((Integer) _numClustersField.getValue()).intValue());
		// This stores the model's element value ("automatic" or "manual"), not the localized text
		// shown in the combo box.
		clusterData.setVarSelectMethod(((ResourceComboBoxModel) _varSelectCombo.getModel())
				.getSelectedValue().toString());
	}

	/**
	 * Updates the control states to reflect changes in the data.
	 */
	protected void updateControlStates() {
		// The variables button is usable only for the "manual" method; this runs on every combo
		// change and at the end of dataChanged.
		_varButton.setEnabled(((ResourceComboBoxModel) _varSelectCombo.getModel())
				.getSelectedValue().equals("manual"));
	}

	/**
	 * Gets the typed <code>node data</code> object for this dialog.
	 * 
	 * @return the typed <code>node data</code> object for this dialog.
	 */
	private ClusterNodeDataDO getClusterData() {
		// This assumes the node data passed to the constructor is a ClusterNodeDataDO; any other
		// type fails here with ClassCastException.
		return (ClusterNodeDataDO) (Object) getNodeData();
	}

	/**
	 * Initializes this dialog's gui
	 */
	private void init() {

		// init() runs from the constructor after _availableClusterVarList is assigned, so every
		// field it builds is in place before the dialog is shown.
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		mainPanel.add(createTopPanel(), BorderLayout.NORTH);
		mainPanel.add(createTabPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// This must run last: it reads _lastRunPanel, _clusterTable, _piePanel and _bubblePanel,
		// which the three create methods above instantiate.
		dataChanged();
	}

	/**
	 * Called when this dialog is opened.
	 */
	protected void dialogOpened() {
		// The missing-variables error appears only when a subject is defined, that is, when the
		// subject ID is not the "sAsSubjectNotDefined" sentinel.
		if ((getClusterData() != null)
				&& (!"sAsSubjectNotDefined".equals(getClusterData().getSubjectID()))) {
			if ((_availableClusterVarList == null) || (_availableClusterVarList.isEmpty())) {
				AppHelper.showUserError(ErrorCode.NO_CLUSTER_VARIABLES);
			}
		}
	}

	/**
	 * Creates the the top panel that contains the <code>description</code>, etc.
	 * 
	 * @return the top panel that contains the <code>description</code>, etc.
	 */
	private JPanel createTopPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JLabel nameLabel = new JLabel(AppResources.getResource("ClusterDialog.nameLabel.txt"));
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		_nameField.setText(getClusterData().getNodeName());
		gc.gridx = 1;
		gc.weightx = 1d;
		// This spans columns 1 to 5, so the name field lines up with the six-column row of
		// controls below.
		gc.gridwidth = 5;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 15, 0);
		panel.add(_nameField, gc);

		JLabel descriptionLabel = new JLabel(AppResources.getResource("ClusterDialog.descriptionLabel.txt"));
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0d;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 5);
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(descriptionLabel, gc);

		_descriptionField = new TextAreaPanel(getClusterData().getNodeDescription());
		gc.gridx = 1;
		gc.weightx = 1d;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 5, 0);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.WEST;
		panel.add(_descriptionField, gc);

		JLabel numClustLabel = new JLabel(AppResources.getResource("ClusterDialog.numClustersLabel.txt"));
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0d;
		// The label spans columns 0 and 1, so the count field starts at column 2.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(numClustLabel, gc);

		// The formatter is given 1 and 99; the field width of 3 columns fits two digits.
		_numClustersField = new JFormattedTextField(new IntFormatter(1, 99));
		_numClustersField.setColumns(3);
		_numClustersField.setValue(new Integer(getClusterData().getNumClusters()));
		_numClustersField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 15, 20);
		panel.add(_numClustersField, gc);

		JLabel varSelectLabel = new JLabel(AppResources.getResource("ClusterDialog.varSelectLabel.txt"));
		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(varSelectLabel, gc);

		_varSelectCombo = new JComboBox(buildVarSelectComboBoxModel());
		_varSelectCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateControlStates();
			}
		});
		gc.gridx = 4;
		gc.insets = new Insets(0, 0, 15, 20);
		panel.add(_varSelectCombo, gc);

		_varButton = new JButton(AppResources.getResource("ClusterDialog.varButton.txt"));
		// This is only the initial state; updateControlStates sets the real state when init calls
		// dataChanged.
		_varButton.setEnabled(false);
		_varButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		gc.gridx = 5;
		// The last column takes the extra width, which keeps the earlier controls at their
		// preferred sizes.
		gc.weightx = 1d;
		gc.insets = new Insets(0, 0, 15, 0);
		panel.add(_varButton, gc);

		// The variable selection controls are laid out but kept hidden.
		varSelectLabel.setVisible(false);
		_varSelectCombo.setVisible(false);
		_varButton.setVisible(false);
		return panel;
	}

	/**
	 * Creates the combo box model used for the variable selection method.
	 * 
	 * @return the combo box model used for the variable selection method.
	 */
	private ComboBoxModel buildVarSelectComboBoxModel() {
		ResourceComboBoxModel model = new ResourceComboBoxModel("ClusterDialog.varSelectMethod.{0}.txt");
		model.addElement("automatic");
		model.addElement("manual");
		// This preselects the stored method, so saveData writes it back unchanged unless the user
		// picks another.
		model.setSelectedValue(getClusterData().getVarSelectMethod());
		return model;
	}

	/**
	 * Creates the tab panel with the table, pie chart, and bubble chart.
	 * 
	 * @return the tab panel with the table, pie chart, and bubble chart.
	 */
	private JPanel createTabPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setPreferredSize(new Dimension(500, 400));
		tabPane.addTab(AppResources.getResource("ClusterDialog.tableTab.txt"), createTablePanel());
		tabPane.addTab(AppResources.getResource("ClusterDialog.pieTab.txt"), createPiePanel());
		tabPane.addTab(AppResources.getResource("ClusterDialog.bubbleTab.txt"), createBubblePanel());
		panel.add(tabPane, BorderLayout.CENTER);
		panel.add(createRunAnalysisPanel(), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Creates the run analysis button's panel
	 * 
	 * @return the run analysis button's panel
	 */
	private JPanel createRunAnalysisPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		_runAnalysisButton = new RefreshNodeButton("ClusterDialog.runAnalysisButton.txt",
				"ClusterDialog.runAnalysisCancelButton.txt");
		_runAnalysisButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRefresh(true);
			}
		});
		panel.add(_runAnalysisButton);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	/**
	 * Creates the panel with the table.
	 * 
	 * @return the panel with the table.
	 */
	private JPanel createTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The model reads getClusterData() on every call, so refreshTable() alone shows new data.
		_clusterTable = new MATable(new ClusterTableModel(), new ClusterTableColumnModel());
		_clusterTable.setCellSelectionEnabled(false);
		_clusterTable.setAllowSort(false);
		JScrollPane scrollPane = new JScrollPane(_clusterTable);
		scrollPane.setPreferredSize(new Dimension(400, 200));
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Creates the panel with the pie chart.
	 * 
	 * @return the panel with the pie chart.
	 */
	private JPanel createPiePanel() {
		// The panel stays empty until updatePieChart adds a chart.
		_piePanel = new JPanel(new BorderLayout());
		_piePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return _piePanel;
	}

	/**
	 * Creates the panel with the bubble chart.
	 * 
	 * @return the panel with the bubble chart.
	 */
	private JPanel createBubblePanel() {
		_bubblePanel = new JPanel(new BorderLayout());
		_bubblePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return _bubblePanel;
	}

	/**
	 * Creates the button panel for this dialog. This panel contains the
	 * <code>LasRun</code> label and the standard button panel.
	 * 
	 * @return the button panel for this dialog.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
		_lastRunPanel = new LastRunOnPanel();
		buttonPanel.add(_lastRunPanel);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_cluster_prop"));
		return buttonPanel;
	}

	/**
	 * Updates the pie chart.
	 * 
	 * @param model
	 *          the model to be used by the chart.
	 */
	private void updatePieChart(ClusterDataModel model) {
		// A new chart is built on every data change; removeAll drops the old one from the panel,
		// and cleanup has already disposed it.
		PieComponent pieChart = new PieComponent();
		pieChart.setDataSource(model);
		pieChart.setSolidBackground(_piePanel.getBackground());
		pieChart.setRole(ClusterDataModel.NAME_VAR, RoleInterface.ROLE_CATEGORY);
		pieChart.setRole(ClusterDataModel.COUNT_VAR, RoleInterface.ROLE_RESPONSE);
		pieChart.enablePopup(false);
		_piePanel.removeAll();
		_piePanel.add(pieChart, BorderLayout.CENTER);
		pieChart.setVisible(true);
		_pieChart = pieChart;
	}

	/**
	 * Updates the bubble chart.
	 * 
	 * @param model
	 *          the model to be used by the chart.
	 */
	private void updateBubbleChart(ClusterDataModel model) {
		ScatterComponent bubbleChart = new ScatterComponent();
		bubbleChart.setDataSource(model);
		// Axis labels, ticks and values are hidden, so centroids appear only as relative bubble
		// positions.
		bubbleChart.getAxis("X").setLabel(Boolean.FALSE);
		bubbleChart.getAxis("Y").setLabel(Boolean.FALSE);
		bubbleChart.getAxis("X").setMajorTicks(Boolean.FALSE);
		bubbleChart.getAxis("Y").setMajorTicks(Boolean.FALSE);
		bubbleChart.getAxis("X").setValues(Boolean.FALSE);
		bubbleChart.getAxis("Y").setValues(Boolean.FALSE);
		bubbleChart.setBubbleStylePlot(true, true);
		bubbleChart.setSolidBackground(_bubblePanel.getBackground());

		// We need to fix the background...
		Object chartWall = bubbleChart.getWall();
		// The wall is painted white only when it supports a solid background; otherwise the
		// default is kept.
		if (chartWall instanceof GraphBackgroundInterface)
			((GraphBackgroundInterface) chartWall).setSolidBackground(Color.white);

		// Name and count appear only in the tooltip; they do not position the bubbles.
		bubbleChart.addRole(ClusterDataModel.NAME_VAR, RoleInterface.ROLE_TIP);
		bubbleChart.addRole(ClusterDataModel.COUNT_VAR, RoleInterface.ROLE_TIP);
		bubbleChart.setRole(ClusterDataModel.CENTROID_X_VAR, RoleInterface.ROLE_CATEGORY);
		bubbleChart.setRole(ClusterDataModel.CENTROID_Y_VAR, RoleInterface.ROLE_RESPONSE);
		// "Size" is a literal column name and must match a column in ClusterDataModel for bubble
		// sizing to work.
		bubbleChart.setRole("Size", RoleInterface.ROLE_SIZE);
		bubbleChart.enablePopup(false);
		ScatterInterface scatter = bubbleChart.getChart(null);
		scatter.setTip("{&L[TIP,TIP]{&G_*DESC}{&- = }{&G_*VALUE}{&-\n}}");
		scatter.setMarkerShape("Circle");
		_bubblePanel.removeAll();
		_bubblePanel.add(bubbleChart, BorderLayout.CENTER);
		bubbleChart.setVisible(true);
		_bubbleChart = bubbleChart;
	}

	/**
	 * ClusterTableModel inner class. The table model implementation for the
	 * cluster node dialog's table.
	 */
	private class ClusterTableModel extends AbstractTableModel {
		/**
		 * Creates the cluster table model.
		 */
		ClusterTableModel() {
		}

		/**
		 * returns the number of columns in the table.
		 */
		public int getColumnCount() {
			return TBL_COL_NAMES.length;
		}

		/**
		 * returns the name of a specific column.
		 */
		public String getColumnName(int colIdx) {
			return AppResources.getResource(TBL_COL_NAMES[colIdx]);
		}

		/**
		 * returns the number of rows in the table.
		 * 
		 * @return the number of rows in the table.
		 */
		public int getRowCount() {
			// The row count is read live from the cluster list, so it always matches the current
			// data.
			return getClusterData().getClusterList().size();
		}

		/**
		 * Gets the table value at a specific cell.
		 */
		public Object getValueAt(int rowIdx, int colIndex) {
			Object rval = null;
			// Table row i is element i of the cluster list.
			ClusterDO data = getClusterData().getClusterList().get(rowIdx);
			switch (colIndex) {
				case CLUSTER_COL :
					rval = data.getClusterName();
					break;
				case CLUSTER_VAR_COL :
					rval = data.getVarDescription();
					break;
				case COUNT_COL :
					long count = data.getCount();
					// A negative count shows as an empty cell; zero still shows as 0.
					if (count >= 0) {
						rval = new Long(count);
					} else {
						rval = "";
					}
					break;
			}
			// If no case matches the column index, the cell value is null.
			return rval;
		}
	}

	private class ClusterTableColumnModel extends DefaultTableColumnModel {
		public ClusterTableColumnModel() {
			// Column i binds to model column i, so the order of TBL_COL_NAMES and TBL_COL_WIDTHS
			// must match CLUSTER_COL, CLUSTER_VAR_COL and COUNT_COL.
			for (int i = 0; i < TBL_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				if (i == COUNT_COL) {
					col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT));
				} else {
					col.setCellRenderer(new TextCellRenderer());
				}
				col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
				col.setPreferredWidth(TBL_COL_WIDTHS[i]);
				addColumn(col);
			}
		}
	}
}
