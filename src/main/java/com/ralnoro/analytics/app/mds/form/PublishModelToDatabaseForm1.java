/*
 * Swing form for publishing models into a database: the user picks a mechanism with two radio
 * buttons (the embedded-process or "EP" mode, and the scoring-function mode), picks a database
 * type, ticks models in a table, and fills in connection fields and extra options. init builds
 * everything once from the constructor. The radio listeners and the database-type combo then call
 * changePublishType or changeDatabaseType, which tear down and rebuild the table, the detail panel
 * and the option panel. The fields databaseType and isEmbeddedProcess decide which rows and
 * widgets exist. updateData(List) must supply the DTO list before the mechanism is switched.
 * onValidate reads the current widgets, runs local checks and then remote checks.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableEPAdapter;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableSFAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.swing.table.renderer.AppTableBooleanCenterRenderer;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.server.JDBCDriverException;
import com.ralnoro.analytics.modelmanager.server.UnknownDatabaseExcpetion;
import com.ralnoro.analytics.modelmanager.server.UserCredentialException;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Most widget fields are reassigned each time their panel is rebuilt, so getters read from the
 * most recent build. A field for a type-specific widget (Netezza, DB2, schema) stays null until
 * some build creates it. After that it keeps pointing at the last widget created, even when a
 * later build for another type does not create one.
 */
public class PublishModelToDatabaseForm1 extends BaseForm {
	private static final long serialVersionUID = 7556912584283894151L;
	private AppTable table;
	private PublishModelToDBTableEPAdapter epTableModel;
	private PublishModelToDBTableSFAdapter sfTableModel;
	private MultiEditor tableEditor;
	/**
	 * Holds the function name each DTO had when updateData(List) received it, keyed by the DTO
	 * objects from that list. changePublishType reads it to put names back when the mechanism
	 * changes. Entries are added or overwritten and never removed.
	 */
	private Map<Object, String> publishNameMap = new HashMap<Object, String>();
	private CellEditorListener tableEditListener;
	/**
	 * Only serves as the loop variable when centerModelTablePanel assigns column widths.
	 */
	private TableColumn column;
	/**
	 * True in EP mode. It is first set from the configured mechanism and then by the radio
	 * listeners. It chooses the table adapter, the name column watched in updateTableChanged, the
	 * detail rows and the option rows.
	 */
	private boolean isEmbeddedProcess;
	private JComboBox databaseTypeComboBox;
	/**
	 * The full DTO list from updateData(List). Table rows map to it by index, and
	 * updateTableChanged writes edited names straight into its elements.
	 */
	private List<PublishModelToDatabaseDTO> publishModelDTOList;
	private IndbInfoDTO databaseConfigurationInfo;
	private JRadioButton embedProcessButton, scoringFunctionButton;
	/**
	 * Layout sizes. init derives the widths once from two measuring labels and the dialog width,
	 * and every detail panel rebuild reuses them. Each detail builder resets fieldHeight from its
	 * server field.
	 */
	private int dialogwidth, dialogHeight, labelWidth, labelMiddleWidth, labelSmallWidth, fieldWidth, fieldMiddleWidth,
			fieldSmallWidth, fieldHeight;
	private JPanel publishTypePanel, centerModelTablePanel, tablePanel, databaseDetailPanel, optionPanel;
	private JDialog databaseOptionDialog;
	private JCheckBox replaceCheckBox;
	private JTextField databaseServerAddressField, databaseNameField, databaseUserIdField, netezzaCompileField,
			netezzaJazlibField, db2ServerUserIdField, db2InitialWaitTimeField, db2FtpTimeOutField, schemaField;
	private JPasswordField databasePasswordField;
	/**
	 * Option checkboxes. createOptionPanel creates them again on every rebuild, so any reference
	 * to an older checkbox stops reflecting what is on screen.
	 */
	private JCheckBox validateScoringResult, keepScoringFunction, displayLogMessage, teredataProtectedModel,
			fencedModel, useChampionModel;
	private JTextField simpleField;
	/**
	 * Committed option values. OK in the options dialog copies the widgets into them, Cancel
	 * copies them back onto the widgets, and createOptionPanel seeds new widgets from them.
	 * resetOptionPanelInitialValue puts the defaults shown here back.
	 */
	private boolean validateScoringResultOriginalValue = true, keepScoringFunctionOriginalValue = false,
			displayLogMessageOriginalValue = false, teredataProtectedModelOriginalValue = true,
			fencedModelOriginalValue = true, useChampionModelOriginalValue = true;
	/**
	 * databaseType is the database type in effect. createDatabasePanel sets it to "" instead of
	 * null when the combo has nothing selected, and changeDatabaseType replaces it with the
	 * combo's selection.
	 */
	private String simpleFieldOriginalValue = "100", databaseType;
	/**
	 * The checked subset of DTOs captured at the start of onValidate. It is null until onValidate
	 * first runs or a caller sets it.
	 */
	private List<PublishModelToDatabaseDTO> publishModelDtos;
	private JSplitPane jsplit;
	/**
	 * Both type lists are derived once from the repository's supported types. The radio listeners
	 * swap the combo between them.
	 */
	private List<String> epDatabaseTypes;
	private List<String> udfDatabaseTypes;

	/**
	 * databaseConfigurationInfo must be non-null and must return a non-null mechanism, because
	 * init calls isSupportNetezzaEP and getIndbMechanism on it at once. The sizes are stored
	 * before init because every panel builder reads them.
	 */
	public PublishModelToDatabaseForm1(String titleText, Icon titleIcon, int dialogwidth, int dialogHeight,
			IndbInfoDTO databaseConfigurationInfo) {
		super(titleText, titleIcon);
		this.dialogwidth = dialogwidth;
		this.dialogHeight = dialogHeight;
		this.databaseConfigurationInfo = databaseConfigurationInfo;
		init();
	}

	/**
	 * Left empty because init(), called from the constructor, builds all widgets.
	 */
	public void initGUI() {
	}

	/**
	 * The order of calls matters. createDatabasePanel creates the combo and sets databaseType.
	 * createModelTablePanel then resizes that combo and sets isEmbeddedProcess, which the table
	 * relies on. The width fields are computed next, because createDatabaseDetailPanel and
	 * createOptionPanel need them together with databaseType.
	 */
	private void init() {
		JPanel databasePanel = createDatabasePanel();
		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		TitledBorder titleBorder = BorderFactory.createTitledBorder(
				RB.getString("publish_model_to_db_form1_table_border.txt"));
		titleBorder.getBorderInsets(tablePanel, new Insets(20, 20, 20, 20));
		tablePanel.setBorder(titleBorder);
		tablePanel.setSize(new Dimension(dialogwidth, (int) (dialogHeight * 0.2)));
		// Builds the radio row and the model table. It has to run after createDatabasePanel,
		// because createPublishTypePanel sets the preferred size of databaseTypeComboBox.
		createModelTablePanel();
		// These two labels are never added to a container. They only supply preferred widths for
		// the layout sizes below.
		JLabel metadataLocation = new JLabel(RB.getString("publish_model_to_db_form2_sas_metadata_location.txt"));
		JLabel db2FtpTimeOut = new JLabel(
				RB.getString("publish_model_to_db_form2_database_db2_ftp_time_out.txt") + ": ");
		// Worked example: a 200 px measuring label and an 800 px dialog give labelWidth 176 and
		// labelSmallWidth 88. fieldWidth is (800-176)*0.8 = 499, fieldSmallWidth is (499-88)/2 =
		// 205, and a 120 px ftp label gives fieldMiddleWidth (499-120)/2 = 189.
		labelWidth = (int) (metadataLocation.getPreferredSize().width * 0.88);
		labelMiddleWidth = db2FtpTimeOut.getPreferredSize().width;
		labelSmallWidth = labelWidth / 2;
		fieldWidth = (int) ((dialogwidth - labelWidth) * 0.8);
		fieldSmallWidth = (fieldWidth - labelSmallWidth) / 2;
		fieldMiddleWidth = (fieldWidth - labelMiddleWidth) / 2;
		databaseDetailPanel = new JPanel(new BorderLayout());
		// The title is formatted with databaseType, so this must come after createDatabasePanel
		// has set it. changeDatabaseType formats the same title again on every type change.
		String message = MessageFormat.format(
				RB.getString("publish_model_to_db_form1_database_group_setting.fmt.txt"), databaseType);
		databaseDetailPanel.setBorder(BorderFactory.createTitledBorder(message));
		createDatabaseDetailPanel();
		optionPanel = new JPanel(new BorderLayout());
		createOptionPanel();
		// With a resize weight of 0.5 the split pane gives extra or lost height equally to the
		// model table on top and the database detail panel below.
		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(tablePanel);
		jsplit.setBottomComponent(databaseDetailPanel);
		jsplit.setResizeWeight(0.5);
		JPanel totalPanel = new JPanel(new BorderLayout());
		totalPanel.add(databasePanel, BorderLayout.NORTH);
		totalPanel.add(jsplit, BorderLayout.CENTER);
		getPanel().add(totalPanel);
	}

	/**
	 * Builds the database-type row, derives the EP and UDF type lists, and picks the starting
	 * databaseType. The combo always starts with the EP list. Its model is only swapped when a
	 * publish-type radio button is clicked later.
	 */
	private JPanel createDatabasePanel() {
		JPanel outsidePanel = new JPanel(new BorderLayout());
		JPanel databasePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseLable = new JLabel();
		databaseLable.setText(RB.getString("publish_model_to_db_form1_db_type.txt") + ":");
		GUITools.addComponentGrid(databasePanel, databaseLable, gbc, 0, 0, 1, 1, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 3));
		List<String> databaseSupport = RepositoryImpl.getInstance().getInDatabaseSupport();
		// Netezza stays in the EP list only when the configuration allows it. Otherwise it is
		// filtered out case-insensitively, so [Teradata, Netezza, DB2] becomes [Teradata, DB2].
		if (databaseConfigurationInfo.isSupportNetezzaEP()) {
			epDatabaseTypes = new ArrayList<String>(databaseSupport.size());
			epDatabaseTypes.addAll(databaseSupport);
		} else {
			epDatabaseTypes = new ArrayList<String>();
			for (String type : databaseSupport) {
				if (!type.equalsIgnoreCase("Netezza")) {
					epDatabaseTypes.add(type);
				}
			}
		}
		// The UDF list always drops Oracle, whatever its case. changeDatabaseType also disables
		// the scoring-function radio while Oracle is chosen.
		udfDatabaseTypes = new ArrayList<String>();
		for (String type : databaseSupport) {
			if (!type.equalsIgnoreCase("Oracle")) {
				udfDatabaseTypes.add(type);
			}
		}
		// A combo built from a non-empty array selects its first entry, which is the fallback used
		// below when the configured type is missing.
		databaseTypeComboBox = new JComboBox(epDatabaseTypes.toArray());
		GUITools.addComponentGrid(databasePanel, databaseTypeComboBox, gbc, 1, 0, 2, 1, 1, GridBagConstraints.EAST,
				new Insets(4, 3, 4, 3));
		databaseType = databaseConfigurationInfo.getDatabaseType();
		// If the configured type is not offered, the combo's current selection is used: its first
		// entry, or "" when the list is empty. A null or empty configured type is handled the same way.
		if (databaseType != null && !databaseType.equalsIgnoreCase("")) {
			boolean databaseTypeAvailable = false;
			ComboBoxModel comboModel = databaseTypeComboBox.getModel();
			int size = comboModel.getSize();
			for (int i = 0; i < size; i++) {
				// This match is exact and case-sensitive, unlike the equalsIgnoreCase checks used
				// elsewhere. A configured "db2" does not match a listed "DB2", so the combo's
				// first entry is taken instead.
				if (comboModel.getElementAt(i).equals(databaseType)) {
					databaseTypeAvailable = true;
					break;
				}
			}
			if (databaseTypeAvailable) {
				databaseTypeComboBox.setSelectedItem(databaseType);
			} else {
				databaseType = (String) databaseTypeComboBox.getSelectedItem();
				if (databaseType == null) {
					databaseType = "";
				}
			}
		} else {
			databaseType = (String) databaseTypeComboBox.getSelectedItem();
			if (databaseType == null) {
				databaseType = "";
			}
		}
		databaseTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		// A selection change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one. Filtering on SELECTED keeps the panel rebuild in changeDatabaseType to once
		// per change.
		databaseTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					changeDatabaseType();
				}
			}
		});
		outsidePanel.add(databasePanel, BorderLayout.WEST);
		return outsidePanel;
	}

	/**
	 * Puts the radio row on top and the table area below it inside tablePanel. tablePanel must
	 * already exist, which init ensures.
	 */
	private void createModelTablePanel() {
		publishTypePanel = new JPanel(new BorderLayout());
		publishTypePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		createPublishTypePanel();
		BorderLayout centerModelTablePanelLayout = new BorderLayout(0, 5);
		centerModelTablePanel = new JPanel(centerModelTablePanelLayout);
		centerModelTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		centerModelTablePanel();
		tablePanel.add(publishTypePanel, BorderLayout.NORTH);
		tablePanel.add(centerModelTablePanel, BorderLayout.CENTER);
	}

	/**
	 * The two radio buttons share a ButtonGroup, so choosing one clears the other. Their listeners
	 * swap the combo's type list and rebuild the table and options for the new mechanism.
	 */
	private void createPublishTypePanel() {
		JPanel publishTypeInsidePanel = new JPanel(new BorderLayout());
		JLabel publishTypeLable = new JLabel();
		publishTypeLable.setText(RB.getString("publish_model_to_db_form1_publish_type.txt") + ":");
		publishTypeInsidePanel.add(publishTypeLable, BorderLayout.WEST);
		ButtonGroup buttonGroup = new ButtonGroup();
		embedProcessButton = new JRadioButton(RB.getString("publish_model_to_db_form1_EP_publish_type.txt"));
		scoringFunctionButton = new JRadioButton(RB.getString("publish_model_to_db_form1_SF_publish_type.txt"));
		buttonGroup.add(embedProcessButton);
		buttonGroup.add(scoringFunctionButton);
		// Only an "EP" mechanism (any case) starts in embedded-process mode; any other value
		// starts in scoring-function mode. A null value would fail here.
		String publishType = databaseConfigurationInfo.getIndbMechanism();
		if (publishType.equalsIgnoreCase("EP")) {
			embedProcessButton.setSelected(true);
			isEmbeddedProcess = true;
		} else {
			scoringFunctionButton.setSelected(true);
			isEmbeddedProcess = false;
		}
		// Switches to EP mode, then loads the EP type list into the combo and tries to keep the
		// current type selected. changePublishType then rebuilds the table and option panel under
		// the new isEmbeddedProcess.
		embedProcessButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isEmbeddedProcess = true;
				databaseTypeComboBox
						.setModel(new DefaultComboBoxModel<Object>(epDatabaseTypes.toArray()));
				databaseTypeComboBox.setSelectedItem(databaseType);
				changePublishType();
				// The DB2 detail panel has different rows in the two modes, so it is rebuilt here
				// to match the new mode.
				if (databaseType.equalsIgnoreCase("DB2")) {
					changeDatabaseType();
				}
			}
		});
		// Mirror of the EP listener, using the UDF type list, which has no Oracle.
		scoringFunctionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isEmbeddedProcess = false;
				databaseTypeComboBox
						.setModel(new DefaultComboBoxModel<Object>(udfDatabaseTypes.toArray()));
				databaseTypeComboBox.setSelectedItem(databaseType);
				changePublishType();
				if (databaseType.equalsIgnoreCase("DB2")) {
					changeDatabaseType();
				}
			}
		});
		// Makes the combo as wide as the EP radio button. This only works because
		// createDatabasePanel has already created the combo.
		databaseTypeComboBox.setPreferredSize(new Dimension(embedProcessButton.getPreferredSize().width,
				databaseTypeComboBox.getPreferredSize().height));
		JPanel publishTypeInsideCenterPanel = new JPanel(new FlowLayout());
		publishTypeInsideCenterPanel.add(embedProcessButton);
		publishTypeInsideCenterPanel.add(scoringFunctionButton);
		publishTypeInsidePanel.add(publishTypeInsideCenterPanel, BorderLayout.CENTER);
		publishTypePanel.add(publishTypeInsidePanel, BorderLayout.WEST);
	}

	/**
	 * Creates fresh EP and scoring-function adapters on every call, so row state such as ticked
	 * boxes is lost when the mode changes. changePublishType refills the new adapters through
	 * updateData().
	 */
	private void centerModelTablePanel() {
		JLabel description = new JLabel(RB.getString("publish_model_to_db_form1_table_description.txt"));
		centerModelTablePanel.add(description, BorderLayout.NORTH);
		epTableModel = new PublishModelToDBTableEPAdapter(dialogwidth);
		sfTableModel = new PublishModelToDBTableSFAdapter(dialogwidth);
		table = new AppTable();
		int width[] = null;
		if (isEmbeddedProcess) {
			table.setModel(epTableModel);
			width = epTableModel.getColumnWidth();
		} else {
			table.setModel(sfTableModel);
			width = sfTableModel.getColumnWidth();
		}
		// The for-update clause sets the width of the column just fetched from the adapter's width
		// array. The array must have at least as many entries as the table has columns.
		int i = 0;
		for (Enumeration<TableColumn> columns = table.getColumnModel().getColumns(); columns.hasMoreElements(); column
				.setPreferredWidth(width[i++])) {
			column = columns.nextElement();
		}
		AppTableBooleanCenterRenderer render = new AppTableBooleanCenterRenderer();
		// Column 0 holds each row's checkbox. getSelectedTableColumns and setAllCheckedValues also
		// rely on index 0.
		table.getColumn(0).setCellRenderer(render);
		table.setPreferredScrollableViewportSize(new Dimension(dialogwidth, (int) (dialogHeight * 0.4)));
		tableEditor = new MultiEditor();
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		// A new MultiEditor replaces the field, so changePublishType applies its later setMaxChars
		// call to this new editor.
		table.initAppTable(tableEditor);
		// The listener is attached to whichever adapter is in the table now. updateData() later
		// sets that same adapter again, so the listener stays in effect.
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				updateTableChanged(e);
			}
		});
		JScrollPane tableScrollPanel = new JScrollPane();
		tableScrollPanel.setPreferredSize(new Dimension(dialogwidth, (int) (dialogHeight * 0.4)));
		tableScrollPanel.setViewportView(table);
		centerModelTablePanel.add(tableScrollPanel, BorderLayout.CENTER);
		// The replace checkbox is created only in EP mode. onValidate reads it only when it is
		// non-null, and its state only matters in the EP branch there.
		if (isEmbeddedProcess) {
			replaceCheckBox = new JCheckBox();
			replaceCheckBox.setText(RB.getString("publish_model_to_db_form1_table_replace_checkbox.ep.txt"));
			centerModelTablePanel.add(replaceCheckBox, BorderLayout.SOUTH);
		}
	}

	/**
	 * Order matters. Stopping the old editor first commits a pending edit into the old model
	 * before the panels are cleared. Names are then restored, the table is rebuilt and refilled,
	 * the options are reset and rebuilt, and finally the new editor gets the name limit.
	 */
	private void changePublishType() {
		tableEditor.stopCellEditing();
		centerModelTablePanel.removeAll();
		optionPanel.removeAll();
		// Restores each DTO's function name to the value recorded in updateData(List). Names
		// edited under one publish type therefore do not carry over to the other. The map is keyed
		// by the DTO object itself.
		// In scoring-function mode a restored name is cut to the current limit.
		int maxLength = getMaxLength();
		// publishModelDTOList must have been set by updateData(List) before a radio button is
		// clicked, because this loop goes through it directly.
		for (PublishModelToDatabaseDTO dto : publishModelDTOList) {
			String name = publishNameMap.get(dto);
			if (!isEmbeddedProcess && name != null && name.length() > maxLength) {
				name = name.substring(0, maxLength);
			}
			dto.setFunctionName(name);
		}
		centerModelTablePanel();
		// Puts the new adapter into the table and refills it from publishModelDTOList, which now
		// carries the restored names.
		updateData();
		// Defaults are reset before the option panel is built again, so the new widgets start from
		// the defaults rather than from choices made under the other mode.
		resetOptionPanelInitialValue();
		createOptionPanel();
		centerModelTablePanel.validate();
		centerModelTablePanel.repaint();
		optionPanel.validate();
		optionPanel.repaint();
		tableEditor.setMaxChars(getMaxLength());
	}

	/**
	 * Runs on every SELECTED item event, and from the radio listeners for DB2. It applies the new
	 * type: radio availability, name truncation, then the rebuild of the detail and option panels.
	 */
	private void changeDatabaseType() {
		tableEditor.stopCellEditing();
		databaseType = (String) databaseTypeComboBox.getSelectedItem();
		// Without Netezza EP support, Netezza only appears in the UDF list. Disabling the EP radio
		// then stops a switch to a mode whose list lacks the chosen type.
		if (!databaseConfigurationInfo.isSupportNetezzaEP()) {
			if (databaseType.equalsIgnoreCase("Netezza")) {
				embedProcessButton.setEnabled(false);
			} else {
				embedProcessButton.setEnabled(true);
			}
		}

		// The limit follows the radio state and the new type. For example, a switch to "Teradata"
		// in scoring-function mode gives 30-11 = 19.
		int maxSize = getMaxLength();

		// In scoring-function mode, every row whose function name is over the new limit is cut.
		// Every row's name must be non-null. Only one dialog appears however many rows are cut.
		if (scoringFunctionButton.isSelected()) {
			boolean warned = false;
			int rows = sfTableModel.getRowCount();
			for (int i = 0; i < rows; i++) {
				RowInterface ri = sfTableModel.getRow(i);
				PublishModelToDatabaseDTO dto = (PublishModelToDatabaseDTO) ri.getUserObj();
				String name = dto.getFunctionName();
				if (name.length() > maxSize) {
					if (!warned) {
						String msg = MessageFormat.format(
								RB.getString("dialog_publish_udf_msg_name_limit.fmt.txt"),
								new Object[] { Integer.valueOf(maxSize) });
						AppDialog infoDialog = new AppErrorDialog();
						infoDialog.setMessage(msg);
						infoDialog.setSize(new Dimension(450, 165));
						infoDialog.setVisible(true);
						warned = true;
					}

					// Column 6 holds the function name in the scoring-function adapter, the same
					// column updateTableChanged watches in that mode. The row and the DTO are both
					// updated so the table and the data agree; for example, a 25-character name
					// becomes its first 19.
					ri.setValueAt(name.substring(0, maxSize), 6);
					dto.setFunctionName(name.substring(0, maxSize));
					sfTableModel.fireTableDataChanged();
				}
			}
		}
		// The UDF list has no Oracle, so while Oracle is chosen the scoring-function radio is
		// disabled.
		if (databaseType.equalsIgnoreCase("Oracle")) {
			scoringFunctionButton.setEnabled(false);
		} else {
			scoringFunctionButton.setEnabled(true);
		}
		// The detail panel is cleared and rebuilt for the new type, with a fresh title. Option
		// defaults are reset before createOptionPanel so the new type's widgets start from
		// defaults.
		databaseDetailPanel.removeAll();
		String message = MessageFormat.format(
				RB.getString("publish_model_to_db_form1_database_group_setting.fmt.txt"), databaseType);
		databaseDetailPanel.setBorder(BorderFactory.createTitledBorder(message));
		optionPanel.removeAll();
		createDatabaseDetailPanel();
		resetOptionPanelInitialValue();
		createOptionPanel();
		databaseDetailPanel.validate();
		databaseDetailPanel.repaint();
		optionPanel.validate();
		optionPanel.repaint();
		// Uses the limit worked out before the rebuild, which still matches, because the rebuild
		// changes neither the type nor the radio state.
		tableEditor.setMaxChars(maxSize);
	}

	/**
	 * Restores the committed option values to their defaults. The protected-model and fenced flags
	 * are reset only in scoring-function mode, because only that mode shows those checkboxes; in
	 * EP mode they keep their last committed value.
	 */
	private void resetOptionPanelInitialValue() {
		validateScoringResultOriginalValue = true;
		keepScoringFunctionOriginalValue = false;
		displayLogMessageOriginalValue = false;

		if (databaseType.equalsIgnoreCase("Teradata")) {
			if (!isEmbeddedProcess) {
				teredataProtectedModelOriginalValue = true;
			}
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			if (!isEmbeddedProcess) {
				fencedModelOriginalValue = true;
			}
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			if (!isEmbeddedProcess) {
				fencedModelOriginalValue = true;
			}
		}
		useChampionModelOriginalValue = true;
		simpleFieldOriginalValue = "100";
	}

	/**
	 * Dispatches on databaseType, ignoring case. Any other value adds nothing, so the panel stays
	 * empty and the field widgets stay as the previous build left them.
	 */
	private void createDatabaseDetailPanel() {
		if (databaseType.equalsIgnoreCase("Teradata")) {
			createTeradataDetailPanel();
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			createNetezzaDetailPanel();
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			createDB2DetailPanel();
		} else if (databaseType.equalsIgnoreCase("Greenplum")) {
			createGreenplumDetailPanel();
		} else if (databaseType.equalsIgnoreCase("Oracle")) {
			createOracleDetailPanel();
		}
	}

	/**
	 * Builds four rows: server, database, user id beside password, and the options button. The
	 * fields are pre-filled from the configuration when its values are non-empty.
	 */
	private void createTeradataDetailPanel() {
		JPanel teradataDetailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseServerLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_server.txt") + ":");
		JLabel databaseLabel = new JLabel(RB.getString("publish_model_to_db_form2_database.txt") + ":");
		JLabel databaseUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_user_id.txt") + ":");
		List<JLabel> labels = new ArrayList<JLabel>();
		labels.add(databaseServerLabel);
		labels.add(databaseLabel);
		labels.add(databaseUserIdLabel);
		// This local labelWidth hides the field of the same name. These labels align to the widest
		// of the three, while the password label uses labelMiddleWidth from init.
		int labelWidth = getLabelWidth(labels);
		GUITools.addComponentGrid(teradataDetailPanel, databaseServerLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseServerAddress = databaseConfigurationInfo.getDatabaseServerName();
		databaseServerAddressField = new JTextField();
		if (databaseServerAddress != null && !databaseServerAddress.equalsIgnoreCase("")) {
			databaseServerAddressField.setText(databaseServerAddress);
		}
		// The text field's preferred height is stored in fieldHeight and reused for every label
		// and field, so all rows line up.
		fieldHeight = databaseServerAddressField.getPreferredSize().height;
		databaseServerLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		databaseServerAddressField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		// The minimum size is half the preferred width, which lets the grid squeeze fields before
		// it clips them when the dialog narrows.
		databaseServerAddressField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databaseServerAddressField, gbc, 1, 0, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databaseLabel, gbc, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseName = databaseConfigurationInfo.getDatabaseName();
		databaseNameField = new JTextField();
		if (databaseName != null && !databaseName.equalsIgnoreCase("")) {
			databaseNameField.setText(databaseName);
		}
		databaseNameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseNameField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databaseNameField, gbc, 1, 1, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databaseUserIdLabel, gbc, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseUserId = databaseConfigurationInfo.getDatabaseUserId();
		databaseUserIdField = new JTextField();
		if (databaseUserId != null && !databaseUserId.equalsIgnoreCase("")) {
			databaseUserIdField.setText(databaseUserId);
		}
		databaseUserIdField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databaseUserIdField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databaseUserIdField, gbc, 1, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		JLabel databasePasswordLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_password.txt") + ":");
		databasePasswordLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databasePasswordLabel, gbc, 2, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databasePasswordField = new JPasswordField();
		databasePasswordField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databasePasswordField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(teradataDetailPanel, databasePasswordField, gbc, 3, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		JButton optionButton = new JButton(
				RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
		optionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDatabaseOptionsDialog();
			}
		});
		GUITools.addComponentGrid(teradataDetailPanel, optionButton, gbc, 3, 3, 1, 1,
				0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		// The preferred height is 4 rows × fieldHeight × 1.5; with a 20 px field height that is
		// 120 px.
		teradataDetailPanel.setPreferredSize(
				new Dimension(dialogwidth, (int) (4 * fieldHeight * 1.5)));
		databaseDetailPanel.add(teradataDetailPanel, BorderLayout.NORTH);
	}

	/**
	 * Netezza rows: server, database, user id with password, then either only the options button
	 * (EP) or compile and jazlib fields plus the button (scoring-function). The label list
	 * includes the two extra labels only when they will be shown, so widths match the visible
	 * rows.
	 */
	private void createNetezzaDetailPanel() {
		JPanel netezzaDetailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseServerLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_server.txt") + ":");
		JLabel databaseLabel = new JLabel(RB.getString("publish_model_to_db_form2_database.txt") + ":");
		JLabel databaseUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_user_id.txt") + ":");
		JLabel netezzaCompileLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_netezza_compile.txt") + ":");
		JLabel netezzaJazlibLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_netezza_jazlib.txt") + ":");
		List<JLabel> labels = new ArrayList<JLabel>();
		labels.add(databaseServerLabel);
		labels.add(databaseLabel);
		labels.add(databaseUserIdLabel);
		if (!isEmbeddedProcess) {
			labels.add(netezzaCompileLabel);
			labels.add(netezzaJazlibLabel);
		}
		int labelWidth = getLabelWidth(labels);
		GUITools.addComponentGrid(netezzaDetailPanel, databaseServerLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseServerAddress = databaseConfigurationInfo.getDatabaseServerName();
		databaseServerAddressField = new JTextField();
		if (databaseServerAddress != null && !databaseServerAddress.equalsIgnoreCase("")) {
			databaseServerAddressField.setText(databaseServerAddress);
		}
		fieldHeight = databaseServerAddressField.getPreferredSize().height;
		databaseServerLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		databaseServerAddressField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseServerAddressField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databaseServerAddressField, gbc, 1, 0, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databaseLabel, gbc, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		// In EP mode the database field starts empty. Only the scoring-function branch below
		// copies the configured name into it.
		String databaseName = databaseConfigurationInfo.getDatabaseName();
		databaseNameField = new JTextField();
		databaseNameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseNameField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databaseNameField, gbc, 1, 1, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databaseUserIdLabel, gbc, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseUserId = databaseConfigurationInfo.getDatabaseUserId();
		databaseUserIdField = new JTextField();
		if (databaseUserId != null && !databaseUserId.equalsIgnoreCase("")) {
			databaseUserIdField.setText(databaseUserId);
		}
		databaseUserIdField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databaseUserIdField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databaseUserIdField, gbc, 1, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		JLabel databasePasswordLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_password.txt") + ":");
		databasePasswordLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databasePasswordLabel, gbc, 2, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databasePasswordField = new JPasswordField();
		databasePasswordField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databasePasswordField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(netezzaDetailPanel, databasePasswordField, gbc, 3, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		if (isEmbeddedProcess) {
			JButton optionButton = new JButton(
					RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
			optionButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showDatabaseOptionsDialog();
				}
			});
			GUITools.addComponentGrid(netezzaDetailPanel, optionButton, gbc, 3, 3, 1, 1,
					0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			netezzaDetailPanel.setPreferredSize(
					new Dimension(dialogwidth, (int) (4 * fieldHeight * 1.5)));
		} else {
			netezzaCompileLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(netezzaDetailPanel, netezzaCompileLabel, gbc, 0, 3, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			netezzaCompileField = new JTextField();
			netezzaCompileField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
			netezzaCompileField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
			GUITools.addComponentGrid(netezzaDetailPanel, netezzaCompileField, gbc, 1, 3, 3, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			netezzaJazlibLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(netezzaDetailPanel, netezzaJazlibLabel, gbc, 0, 4, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			netezzaJazlibField = new JTextField();
			netezzaJazlibField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
			netezzaJazlibField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
			GUITools.addComponentGrid(netezzaDetailPanel, netezzaJazlibField, gbc, 1, 4, 3, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			// A configured database name fills the database, compile and jazlib fields. Otherwise
			// compile and jazlib fall back to the literal default shown.
			if (databaseName != null && !databaseName.equalsIgnoreCase("")) {
				databaseNameField.setText(databaseName);
				netezzaCompileField.setText(databaseName);
				netezzaJazlibField.setText(databaseName);
			} else {
				netezzaCompileField.setText("SASLIB");
				netezzaJazlibField.setText("SASLIB");
			}
			JButton optionButton = new JButton(
					RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
			optionButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showDatabaseOptionsDialog();
				}
			});
			GUITools.addComponentGrid(netezzaDetailPanel, optionButton, gbc, 3, 5, 1, 1,
					0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			// Six rows here against four in EP mode, so the preferred height is 6 × fieldHeight ×
			// 1.5.
			netezzaDetailPanel.setPreferredSize(
					new Dimension(dialogwidth, (int) (6 * fieldHeight * 1.5)));
		}
		databaseDetailPanel.add(netezzaDetailPanel, BorderLayout.NORTH);
	}

	/**
	 * DB2 rows: server, database and user id with password in both modes. EP adds only a schema
	 * row and the options button (5 rows). Scoring-function adds server user id, initial wait time
	 * beside ftp timeout, schema and the button (7 rows).
	 */
	private void createDB2DetailPanel() {
		JPanel db2DetailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseServerLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_server.txt") + ":");
		JLabel databaseLabel = new JLabel(RB.getString("publish_model_to_db_form2_database.txt") + ":");
		JLabel databaseUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_user_id.txt") + ":");
		JLabel databaseSchemaLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_greenplum_schema.txt") + ":");
		JLabel databaseServerUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_db2_server_user_id.txt") + ":");
		JLabel db2InitialWaitTimeLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_db2_initial_wait_time.txt") + ":");
		List<JLabel> labels = new ArrayList<JLabel>();
		labels.add(databaseServerLabel);
		labels.add(databaseLabel);
		labels.add(databaseUserIdLabel);
		if (!isEmbeddedProcess) {
			labels.add(databaseServerUserIdLabel);
			labels.add(db2InitialWaitTimeLabel);
		}
		int labelWidth = getLabelWidth(labels);
		GUITools.addComponentGrid(db2DetailPanel, databaseServerLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseServerAddress = databaseConfigurationInfo.getDatabaseServerName();
		databaseServerAddressField = new JTextField();
		if (databaseServerAddress != null && !databaseServerAddress.equalsIgnoreCase("")) {
			databaseServerAddressField.setText(databaseServerAddress);
		}
		fieldHeight = databaseServerAddressField.getPreferredSize().height;
		databaseServerLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		databaseServerAddressField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseServerAddressField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databaseServerAddressField, gbc, 1, 0, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databaseLabel, gbc, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseName = databaseConfigurationInfo.getDatabaseName();
		databaseNameField = new JTextField();
		databaseNameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseNameField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		if (databaseName != null && !databaseName.equalsIgnoreCase("")) {
			databaseNameField.setText(databaseName);
		}
		GUITools.addComponentGrid(db2DetailPanel, databaseNameField, gbc, 1, 1, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databaseUserIdLabel, gbc, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseUserId = databaseConfigurationInfo.getDatabaseUserId();
		databaseUserIdField = new JTextField();
		if (databaseUserId != null && !databaseUserId.equalsIgnoreCase("")) {
			databaseUserIdField.setText(databaseUserId);
		}
		// DB2 uses the middle widths for user id and password, so these fields line up with the
		// wait-time and timeout pair below.
		databaseUserIdField.setPreferredSize(new Dimension(fieldMiddleWidth, fieldHeight));
		databaseUserIdField.setMinimumSize(new Dimension(fieldMiddleWidth / 2, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databaseUserIdField, gbc, 1, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		JLabel databasePasswordLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_password.txt") + ":");
		databasePasswordLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databasePasswordLabel, gbc, 2, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databasePasswordField = new JPasswordField();
		databasePasswordField.setPreferredSize(new Dimension(fieldMiddleWidth, fieldHeight));
		databasePasswordField.setMinimumSize(new Dimension(fieldMiddleWidth / 2, fieldHeight));
		GUITools.addComponentGrid(db2DetailPanel, databasePasswordField, gbc, 3, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		if (isEmbeddedProcess) {
			databaseSchemaLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, databaseSchemaLabel, gbc, 0, 3, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			String greenplumSchema = databaseConfigurationInfo.getDatabaseSchema();
			schemaField = new JTextField();
			if (greenplumSchema != null && !greenplumSchema.equalsIgnoreCase("")) {
				schemaField.setText(greenplumSchema);
			}
			schemaField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
			schemaField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, schemaField, gbc, 1, 3, 3, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			JButton optionButton = new JButton(
					RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
			optionButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showDatabaseOptionsDialog();
				}
			});
			GUITools.addComponentGrid(db2DetailPanel, optionButton, gbc, 3, 4, 1, 1,
					0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			db2DetailPanel.setPreferredSize(
					new Dimension(dialogwidth, (int) (5 * fieldHeight * 1.5)));
		} else {
			databaseServerUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, databaseServerUserIdLabel, gbc, 0, 3, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			String db2ServerUserId = databaseConfigurationInfo.getDatabaseServerUserId();
			db2ServerUserIdField = new JTextField();
			if (db2ServerUserId != null && !db2ServerUserId.equalsIgnoreCase("")) {
				db2ServerUserIdField.setText(db2ServerUserId);
			}
			db2ServerUserIdField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
			db2ServerUserIdField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, db2ServerUserIdField, gbc, 1, 3, 3, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			db2InitialWaitTimeLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, db2InitialWaitTimeLabel, gbc, 0, 4, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			// The default texts of the two timing fields must pass Util.checkPositiveFloat in
			// onValidate, which also rejects them when they are empty.
			db2InitialWaitTimeField = new JTextField();
			db2InitialWaitTimeField.setText("15");
			db2InitialWaitTimeField.setPreferredSize(new Dimension(fieldMiddleWidth, fieldHeight));
			db2InitialWaitTimeField
					.setMinimumSize(new Dimension(fieldMiddleWidth / 2, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, db2InitialWaitTimeField, gbc, 1, 4, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			JLabel db2FtpTimeOutLabel = new JLabel(
					RB.getString("publish_model_to_db_form2_database_db2_ftp_time_out.txt") + ":");
			db2FtpTimeOutLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, db2FtpTimeOutLabel, gbc, 2, 4, 1, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			db2FtpTimeOutField = new JTextField();
			db2FtpTimeOutField.setText("120");
			db2FtpTimeOutField.setPreferredSize(new Dimension(fieldMiddleWidth, fieldHeight));
			db2FtpTimeOutField.setMinimumSize(new Dimension(fieldMiddleWidth / 2, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, db2FtpTimeOutField, gbc, 3, 4, 1, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			databaseSchemaLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, databaseSchemaLabel, gbc, 0, 5, 1, 1, 1,
					GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
			// The schema row sits at a different grid row in each mode, but in both modes it fills
			// schemaField, which onValidate requires for DB2.
			String db2Schema = databaseConfigurationInfo.getDatabaseSchema();
			schemaField = new JTextField();
			if (db2Schema != null && !db2Schema.equalsIgnoreCase("")) {
				schemaField.setText(db2Schema);
			}
			schemaField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
			schemaField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
			GUITools.addComponentGrid(db2DetailPanel, schemaField, gbc, 1, 5, 3, 1, 1,
					GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			JButton optionButton = new JButton(
					RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
			optionButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showDatabaseOptionsDialog();
				}
			});
			GUITools.addComponentGrid(db2DetailPanel, optionButton, gbc, 3, 6, 1, 1,
					0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
			db2DetailPanel.setPreferredSize(
					new Dimension(dialogwidth, (int) (7 * fieldHeight * 1.5)));
		}
		databaseDetailPanel.add(db2DetailPanel, BorderLayout.NORTH);
	}

	/**
	 * Greenplum always has four labelled rows plus the options button. onValidate requires the
	 * schema and also checks it against the server's schema list.
	 */
	private void createGreenplumDetailPanel() {
		JPanel greenplumDetailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseServerLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_server.txt") + ":");
		JLabel databaseLabel = new JLabel(RB.getString("publish_model_to_db_form2_database.txt") + ":");
		JLabel databaseUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_user_id.txt") + ":");
		JLabel databaseSchemaLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_greenplum_schema.txt") + ":");
		List<JLabel> labels = new ArrayList<JLabel>();
		labels.add(databaseServerLabel);
		labels.add(databaseLabel);
		labels.add(databaseUserIdLabel);
		labels.add(databaseSchemaLabel);
		int labelWidth = getLabelWidth(labels);
		GUITools.addComponentGrid(greenplumDetailPanel, databaseServerLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseServerAddress = databaseConfigurationInfo.getDatabaseServerName();
		databaseServerAddressField = new JTextField();
		if (databaseServerAddress != null && !databaseServerAddress.equalsIgnoreCase("")) {
			databaseServerAddressField.setText(databaseServerAddress);
		}
		fieldHeight = databaseServerAddressField.getPreferredSize().height;
		databaseServerLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		databaseServerAddressField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseServerAddressField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseServerAddressField, gbc, 1, 0, 3, 1,
				1, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseLabel, gbc, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseName = databaseConfigurationInfo.getDatabaseName();
		databaseNameField = new JTextField();
		if (databaseName != null && !databaseName.equalsIgnoreCase("")) {
			databaseNameField.setText(databaseName);
		}
		databaseNameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseNameField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseNameField, gbc, 1, 1, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseUserIdLabel, gbc, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseUserId = databaseConfigurationInfo.getDatabaseUserId();
		databaseUserIdField = new JTextField();
		if (databaseUserId != null && !databaseUserId.equalsIgnoreCase("")) {
			databaseUserIdField.setText(databaseUserId);
		}
		databaseUserIdField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databaseUserIdField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseUserIdField, gbc, 1, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		JLabel databasePasswordLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_password.txt") + ":");
		databasePasswordLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databasePasswordLabel, gbc, 2, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		databasePasswordField = new JPasswordField();
		databasePasswordField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databasePasswordField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databasePasswordField, gbc, 3, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseSchemaLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseSchemaLabel, gbc, 0, 3, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String greenplumSchema = databaseConfigurationInfo.getDatabaseSchema();
		schemaField = new JTextField();
		if (greenplumSchema != null && !greenplumSchema.equalsIgnoreCase("")) {
			schemaField.setText(greenplumSchema);
		}
		schemaField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		schemaField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, schemaField, gbc, 1, 3, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		JButton optionButton = new JButton(
				RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
		optionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDatabaseOptionsDialog();
			}
		});
		GUITools.addComponentGrid(greenplumDetailPanel, optionButton, gbc, 3, 4, 1, 1,
				0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		greenplumDetailPanel.setPreferredSize(
				new Dimension(dialogwidth, (int) (5 * fieldHeight * 1.5)));
		databaseDetailPanel.add(greenplumDetailPanel, BorderLayout.NORTH);
	}

	/**
	 * Same layout and pre-fill rules as Greenplum, including the local panel name. onValidate
	 * requires the schema for Oracle too.
	 */
	private void createOracleDetailPanel() {
		JPanel greenplumDetailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel databaseServerLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_server.txt") + ":");
		JLabel databaseLabel = new JLabel(RB.getString("publish_model_to_db_form2_database.txt") + ":");
		JLabel databaseUserIdLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_user_id.txt") + ":");
		JLabel databaseSchemaLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_greenplum_schema.txt") + ":");
		List<JLabel> labels = new ArrayList<JLabel>();
		labels.add(databaseServerLabel);
		labels.add(databaseLabel);
		labels.add(databaseUserIdLabel);
		labels.add(databaseSchemaLabel);
		int labelWidth = getLabelWidth(labels);
		GUITools.addComponentGrid(greenplumDetailPanel, databaseServerLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseServerAddress = databaseConfigurationInfo.getDatabaseServerName();
		databaseServerAddressField = new JTextField();
		if (databaseServerAddress != null && !databaseServerAddress.equalsIgnoreCase("")) {
			databaseServerAddressField.setText(databaseServerAddress);
		}
		fieldHeight = databaseServerAddressField.getPreferredSize().height;
		databaseServerLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		databaseServerAddressField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseServerAddressField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseServerAddressField, gbc, 1, 0, 3, 1,
				1, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseLabel, gbc, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseName = databaseConfigurationInfo.getDatabaseName();
		databaseNameField = new JTextField();
		if (databaseName != null && !databaseName.equalsIgnoreCase("")) {
			databaseNameField.setText(databaseName);
		}
		databaseNameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		databaseNameField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseNameField, gbc, 1, 1, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseUserIdLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseUserIdLabel, gbc, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String databaseUserId = databaseConfigurationInfo.getDatabaseUserId();
		databaseUserIdField = new JTextField();
		if (databaseUserId != null && !databaseUserId.equalsIgnoreCase("")) {
			databaseUserIdField.setText(databaseUserId);
		}
		databaseUserIdField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databaseUserIdField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseUserIdField, gbc, 1, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		JLabel databasePasswordLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_database_password.txt") + ":");
		databasePasswordLabel.setPreferredSize(new Dimension(labelMiddleWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databasePasswordLabel, gbc, 2, 2, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		databasePasswordField = new JPasswordField();
		databasePasswordField.setPreferredSize(new Dimension(fieldSmallWidth, fieldHeight));
		databasePasswordField.setMinimumSize(new Dimension(fieldSmallWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databasePasswordField, gbc, 3, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		databaseSchemaLabel.setPreferredSize(new Dimension(labelWidth, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, databaseSchemaLabel, gbc, 0, 3, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		String greenplumSchema = databaseConfigurationInfo.getDatabaseSchema();
		schemaField = new JTextField();
		if (greenplumSchema != null && !greenplumSchema.equalsIgnoreCase("")) {
			schemaField.setText(greenplumSchema);
		}
		schemaField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		schemaField.setMinimumSize(new Dimension(fieldWidth / 2, fieldHeight));
		GUITools.addComponentGrid(greenplumDetailPanel, schemaField, gbc, 1, 3, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		JButton optionButton = new JButton(
				RB.getString("publish_model_to_db_form1_more_option_button.txt") + "...");
		optionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDatabaseOptionsDialog();
			}
		});
		GUITools.addComponentGrid(greenplumDetailPanel, optionButton, gbc, 3, 4, 1, 1,
				0, GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		greenplumDetailPanel.setPreferredSize(
				new Dimension(dialogwidth, (int) (5 * fieldHeight * 1.5)));
		databaseDetailPanel.add(greenplumDetailPanel, BorderLayout.NORTH);
	}

	/**
	 * Opens a modal dialog that shows the shared optionPanel. A Swing component has only one
	 * parent, so adding the panel moves it into this dialog. OK commits the widget states into the
	 * committed values; Cancel copies the committed values back onto the widgets.
	 */
	private void showDatabaseOptionsDialog() {
		JFrame jf = App.getAppFrame();
		// This local dialogwidth hides the field and holds the screen width, which is used only
		// for centering. The dialog width itself comes from this.dialogwidth.
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight = jf.getToolkit().getScreenSize().height;
		databaseOptionDialog = new JDialog(jf, true);
		databaseOptionDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		databaseOptionDialog.add(optionPanel, BorderLayout.NORTH);
		JPanel buttonOutsidePanel = new JPanel(new BorderLayout());
		JPanel buttonInsidePanel = new JPanel();
		JButton okBtn = new JButton(RB.getString("Common.button.ok.txt"));
		// Each button is added to the dialog and then to buttonInsidePanel. Because a component
		// keeps only its last parent, both end up in the button row.
		databaseOptionDialog.add(okBtn);
		buttonInsidePanel.add(okBtn);
		JButton cancelBtn = new JButton(RB.getString("Common.button.cancel.txt"));
		databaseOptionDialog.add(cancelBtn);
		buttonInsidePanel.add(cancelBtn);
		buttonOutsidePanel.add(buttonInsidePanel, BorderLayout.EAST);
		databaseOptionDialog.add(buttonOutsidePanel, BorderLayout.SOUTH);
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmOptionPanelChange();
				databaseOptionDialog.dispose();
				// The reference is cleared after dispose, so each open builds a new dialog around
				// the current optionPanel.
				databaseOptionDialog = null;
			}
		};
		okBtn.addActionListener(okListener);
		ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetOptionPanelChange();
				databaseOptionDialog.dispose();
				databaseOptionDialog = null;
			}
		};
		cancelBtn.addActionListener(cancelListener);
		String optionTitle = MessageFormat.format(
				RB.getString("publish_model_to_db_form2_options.fmt.txt"), databaseType);
		databaseOptionDialog.setTitle(optionTitle);
		databaseOptionDialog.pack();
		// The width is two fifths of the form's dialog width (for a 900 px form, 360 px); the
		// height is what pack() computed.
		databaseOptionDialog.setSize(new Dimension(this.dialogwidth * 2 / 5, databaseOptionDialog.getHeight()));
		// Centers the dialog on screen; for example, a 1920 px screen and a 360 px dialog give x =
		// 780.
		databaseOptionDialog.setLocation((dialogwidth - databaseOptionDialog.getWidth()) / 2,
				(dialogheight - databaseOptionDialog.getHeight()) / 2);
		databaseOptionDialog.setVisible(true);
	}

	/**
	 * Rebuilds the option widgets from the committed values. The grid has five rows (validate,
	 * keep, sample size, log, champion). Teradata, DB2 and Netezza get a sixth in scoring-function
	 * mode for the protected or fenced checkbox. Any other type keeps the panel's default layout.
	 */
	private void createOptionPanel() {
		JPanel insidePanel = new JPanel();
		if (databaseType.equalsIgnoreCase("Teradata")) {
			if (isEmbeddedProcess) {
				insidePanel.setLayout(new GridLayout(5, 1));
			} else {
				insidePanel.setLayout(new GridLayout(6, 1));
			}
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			if (isEmbeddedProcess) {
				insidePanel.setLayout(new GridLayout(5, 1));
			} else {
				insidePanel.setLayout(new GridLayout(6, 1));
			}
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			if (isEmbeddedProcess) {
				insidePanel.setLayout(new GridLayout(5, 1));
			} else {
				insidePanel.setLayout(new GridLayout(6, 1));
			}
		} else if (databaseType.equalsIgnoreCase("Greenplum")) {
			insidePanel.setLayout(new GridLayout(5, 1));
		} else if (databaseType.equalsIgnoreCase("Oracle")) {
			insidePanel.setLayout(new GridLayout(5, 1));
		}
		validateScoringResult = new JCheckBox(
				RB.getString("publish_model_to_db_form2_options_validate_scoring_result.txt"));
		// Each new checkbox is seeded from its committed value, so a rebuild keeps choices that
		// were confirmed with OK.
		validateScoringResult.setSelected(validateScoringResultOriginalValue);
		insidePanel.add(validateScoringResult);
		keepScoringFunction = new JCheckBox();
		if (isEmbeddedProcess) {
			keepScoringFunction.setText(RB.getString(
					"publish_model_to_db_form2_options_keep_scoring_function.ep.txt"));
		} else {
			keepScoringFunction.setText(RB.getString(
					"publish_model_to_db_form2_options_keep_scoring_function.udf.txt"));
		}
		insidePanel.add(keepScoringFunction);
		JPanel simplePanel = new JPanel(new BorderLayout());
		JPanel simpleInsidePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel simpleLabel = new JLabel(
				RB.getString("publish_model_to_db_form2_options_sample_size.txt") + ":");
		GUITools.addComponentGrid(simpleInsidePanel, simpleLabel, gbc, 0, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		simpleField = new JTextField();
		simpleField.setText(simpleFieldOriginalValue);
		// The sample field is half as wide as the gap between the checkbox and the label; for
		// example, (300-100)*0.5 = 100 px.
		int width = (int) ((validateScoringResult.getPreferredSize().width
				- simpleLabel.getPreferredSize().width) * 0.5);
		int height = simpleLabel.getPreferredSize().height;
		simpleField.setPreferredSize(new Dimension(width, height));
		GUITools.addComponentGrid(simpleInsidePanel, simpleField, gbc, 1, 0, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		simplePanel.add(simpleInsidePanel, BorderLayout.WEST);
		simplePanel.setEnabled(false);
		insidePanel.add(simplePanel);
		// When the configuration says no target database is used, scoring validation is unticked
		// and disabled and the sample size cannot be edited.
		if (!databaseConfigurationInfo.isUseTargetDB()) {
			validateScoringResult.setSelected(false);
			validateScoringResult.setEnabled(false);
			simpleLabel.setEnabled(false);
			simpleField.setEnabled(false);
		}
		displayLogMessage = new JCheckBox(
				RB.getString("publish_model_to_db_form2_options_display_log.txt"));
		insidePanel.add(displayLogMessage);
		useChampionModel = new JCheckBox(
				RB.getString("publish_model_to_db_form2_options_use_champion_model.txt"));
		useChampionModel.setSelected(useChampionModelOriginalValue);
		insidePanel.add(useChampionModel);
		// The Teradata protected-model box and the shared fenced box exist only in
		// scoring-function mode. confirmOptionPanelChange and resetOptionPanelChange touch them
		// under the same conditions.
		if (databaseType.equalsIgnoreCase("Teradata")) {
			if (!isEmbeddedProcess) {
				teredataProtectedModel = new JCheckBox(
						RB.getString("publish_model_to_db_form2_options_teradata_protected_model.txt"));
				teredataProtectedModel.setSelected(teredataProtectedModelOriginalValue);
				insidePanel.add(teredataProtectedModel);
			}
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			if (!isEmbeddedProcess) {
				fencedModel = new JCheckBox(
						RB.getString("publish_model_to_db_form2_options_db2_fenced_model.txt"));
				fencedModel.setSelected(fencedModelOriginalValue);
				insidePanel.add(fencedModel);
			}
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			if (!isEmbeddedProcess) {
				fencedModel = new JCheckBox(
						RB.getString("publish_model_to_db_form2_options_db2_fenced_model.txt"));
				fencedModel.setSelected(fencedModelOriginalValue);
				insidePanel.add(fencedModel);
			}
		}
		optionPanel.add(insidePanel, BorderLayout.CENTER);
	}

	/**
	 * Called by OK. It copies each widget's state into its committed value, so later rebuilds and
	 * Cancel return to these choices.
	 */
	private void confirmOptionPanelChange() {
		validateScoringResultOriginalValue = validateScoringResult.isSelected();
		keepScoringFunctionOriginalValue = keepScoringFunction.isSelected();
		simpleFieldOriginalValue = simpleField.getText();
		displayLogMessageOriginalValue = displayLogMessage.isSelected();
		useChampionModelOriginalValue = useChampionModel.isSelected();
		if (databaseType.equalsIgnoreCase("Teradata")) {
			if (!isEmbeddedProcess) {
				teredataProtectedModelOriginalValue = teredataProtectedModel.isSelected();
			}
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			if (!isEmbeddedProcess) {
				fencedModelOriginalValue = fencedModel.isSelected();
			}
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			if (!isEmbeddedProcess) {
				fencedModelOriginalValue = fencedModel.isSelected();
			}
		}
	}

	/**
	 * Called by Cancel. It writes the committed values back onto the widgets, dropping edits made
	 * since the dialog opened.
	 */
	private void resetOptionPanelChange() {
		validateScoringResult.setSelected(validateScoringResultOriginalValue);
		keepScoringFunction.setSelected(keepScoringFunctionOriginalValue);
		simpleField.setText(simpleFieldOriginalValue);
		displayLogMessage.setSelected(displayLogMessageOriginalValue);
		useChampionModel.setSelected(useChampionModelOriginalValue);
		if (databaseType.equalsIgnoreCase("Teradata")) {
			if (!isEmbeddedProcess) {
				teredataProtectedModel.setSelected(teredataProtectedModelOriginalValue);
			}
		} else if (databaseType.equalsIgnoreCase("DB2")) {
			if (!isEmbeddedProcess) {
				fencedModel.setSelected(fencedModelOriginalValue);
			}
		} else if (databaseType.equalsIgnoreCase("Netezza")) {
			if (!isEmbeddedProcess) {
				fencedModel.setSelected(fencedModelOriginalValue);
			}
		}
	}

	/**
	 * Copies an edited function name from the table into the matching DTO, so onValidate and the
	 * getters see the edit. Row indexes are used directly into publishModelDTOList, so table rows
	 * must stay in list order.
	 */
	private void updateTableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
		int column = e.getColumn();
		Object data = null;
		TableModel model = null;
		// A fireTableDataChanged event reports column -1, so bulk refreshes from
		// changeDatabaseType and setAllCheckedValues skip this handler.
		if (column >= 0) {
			model = (TableModel) e.getSource();
			data = model.getValueAt(row, column);
			if (isEmbeddedProcess) {
				// Column 5 holds the function name in the EP adapter; column 6 holds it in the
				// scoring-function adapter.
				if ((column == 5) && (data != null)) {
					PublishModelToDatabaseDTO dto = publishModelDTOList.get(row);
					dto.setFunctionName((String) data);
				}
			} else {
				if ((column == 6) && (data != null)) {
					PublishModelToDatabaseDTO dto = publishModelDTOList.get(row);
					dto.setFunctionName((String) data);
				}
			}
		}
	}

	/**
	 * Checks run in this order, and each failure shows a dialog and returns false: at least one
	 * model ticked; a database type set; function names present and accepted by
	 * Util.checkVariableName; the schema for three types; connection fields filled; no special
	 * characters in the database name; DB2 timings; the Greenplum schema on the server; the sample
	 * size; then remote name checks for the mode. Only the remote checks can return true.
	 */
	public boolean onValidate(AppDialog dialog, Project project) {
		AppDialog infoDialog = new AppInfoDialog();
		AppDialog validateDialog = new AppErrorDialog();
		// Each list is rebuilt from the ticked rows in the same order, so the names, UUIDs and
		// prefixes line up by index.
		List<String> modelNames = getAllModelNames();
		List<String> modelUUIDList = getAllModelUUIDs();
		List<String> prefixList = getAllModelPrefixs();
		publishModelDtos = getSelectedTableColumns();
		if (publishModelDtos.size() == 0) {
			infoDialog.setMessage(RB.getString("publish_model_to_db_form1_table_without_model_select.error.txt"));
			infoDialog.setVisible(true);
			return false;
		}
		if (databaseType == null || "".equals(databaseType)) {
			infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
			infoDialog.setVisible(true);
			return false;
		}
		// These are the function names gathered by getAllModelNames, so an empty or invalid
		// function name on any ticked row stops validation.
		for (String modelName : modelNames) {
			if (modelName == null || modelName.length() <= 0) {
				infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
				infoDialog.setVisible(true);
				return false;
			}
			if (!Util.checkVariableName(modelName)) {
				validateDialog.setMessage(
						RB.getString("dialog_publish_udf_msg_pub_begin_with_no_num.txt"));
				validateDialog.setSize(new Dimension(450, 225));
				validateDialog.setVisible(true);
				return false;
			}
		}
		String databaseServerAddress = getDatabaseServerIPAddress();
		String databaseName = getDatabaseName();
		String databaseUserId = getDatabaseUserId();
		String databasePassword = getDatabasePassword();
		String db2InitialWaitTime = null, db2FtpTimeout = null, dbSchema = null;
		// DB2, Greenplum and Oracle need a schema. getSchema returns null when no schema field has
		// been built, which is also rejected.
		if (databaseType.equalsIgnoreCase("DB2") || databaseType.equalsIgnoreCase("Greenplum") || databaseType.equalsIgnoreCase("Oracle")) {
			dbSchema = getSchema();
			if (dbSchema == null || dbSchema.equals("")) {
				infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
				infoDialog.setVisible(true);
				return false;
			}
		}
		// The getters trim their text, so a value of only spaces counts as missing.
		if (databaseServerAddress.equals("") || databaseName.equals("") || databaseUserId.equals("") || databasePassword.equals("")) {
			infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
			infoDialog.setVisible(true);
			return false;
		}
		if (Util.checkSpecialCharacter(databaseName)) {
			infoDialog.setMessage(RB.getString("invalidText.txt"));
			infoDialog.setSize(new Dimension(450, 225));
			infoDialog.setVisible(true);
			return false;
		}
		// The two timing fields exist only for DB2 in scoring-function mode. Both must be present
		// and pass Util.checkPositiveFloat.
		if (databaseType.equalsIgnoreCase("DB2")) {
			if (!isEmbeddedProcess) {
				db2InitialWaitTime = getDB2InitialWaitTime();
				db2FtpTimeout = getDB2FtpTimeOut();
				if (db2InitialWaitTime == null || db2InitialWaitTime.equals("") || db2FtpTimeout == null
						|| db2FtpTimeout.equals("")) {
					infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
					infoDialog.setVisible(true);
					return false;
				}
				if (db2InitialWaitTime != null) {
					if (db2InitialWaitTime.length() != 0) {
						if (!Util.checkPositiveFloat(db2InitialWaitTime)) {
							infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_initialwait.txt"));
							infoDialog.setSize(new Dimension(450, 125));
							infoDialog.setVisible(true);
							return false;
						}
					}
				}
				if (db2FtpTimeout != null) {
					if (db2FtpTimeout.length() != 0) {
						if (!Util.checkPositiveFloat(db2FtpTimeout)) {
							infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_ftptimeout.txt"));
							infoDialog.setSize(new Dimension(450, 125));
							infoDialog.setVisible(true);
							return false;
						}
					}
				}
			}
		}
		ModelManagementServiceInterface modelManagement = ServiceClientFactory.getRemoteModelManagementService();
		// This is a case-sensitive match, unlike the type checks above. The schema must be one of
		// the names the server returns for the entered credentials.
		if (databaseType.equals("Greenplum")) {
			try {
				List<String> schemaNames = modelManagement.getDatabaseSchemaNames(
						databaseUserId, databasePassword, databaseName, databaseServerAddress, databaseType);
				if (schemaNames == null || !schemaNames.contains(dbSchema)) {
					String msg = RB.getString("dialog_publish_udf_msg_invalid_schema.fmt");
					msg = MessageFormat.format(msg, dbSchema, databaseUserId);
					infoDialog.setMessage(msg);
					infoDialog.setSize(new Dimension(450, 225));
					infoDialog.setVisible(true);
					return false;
				}
			} catch (Throwable e) {
				String errMsg = "";
				String details = "";
				String message = "";
				Throwable cause = e.getCause();
				if (cause instanceof JDBCDriverException) {
					errMsg = RB.getString("publish.model.to.database.without.jdbc.driver.error.txt");
					details = e.getMessage();
				} else if (cause instanceof UnknownHostException) {
					message = RB.getString("dialog_publish_udf_msg_db_connection_error.fmt.txt");
					errMsg = MessageFormat.format(message, databaseName, databaseServerAddress);
					details = e.getMessage();
				} else if (cause instanceof UnknownDatabaseExcpetion || cause instanceof UserCredentialException) {
					message = RB.getString("dialog_publish_udf_msg_db_connection_error.fmt.txt");
					errMsg = MessageFormat.format(message, databaseName, databaseServerAddress);
					details = e.getMessage();
				} else {
					message = RB.getString("dialog_publish_udf_msg_db_connection_error.fmt.txt");
					errMsg = MessageFormat.format(message, databaseName, databaseServerAddress);
					details = e.getMessage();
				}
				AppDialog errDlg = new AppErrorDetailsDialog();
				errDlg.setMessage(errMsg);
				errDlg.setMessageDetails(details);
				errDlg.setSize(new Dimension(500, 250));
				errDlg.setVisible(true);
				return false;
			}
		}
		// getSimpleSize already turns empty text into "100", so only non-empty text reaches the
		// positive-number check.
		String sampleSize = getSimpleSize();
		if (sampleSize.length() > 0) {
			if (!Util.checkPositiveFloat(sampleSize)) {
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_samplesize.txt"));
				infoDialog.setSize(new Dimension(450, 125));
				infoDialog.setVisible(true);
				return false;
			}
		}
		List<String> list = null;
		String errMsg, value, message;
		boolean replaceCheckBoxIsSelect = false;
		if (replaceCheckBox != null) {
			replaceCheckBoxIsSelect = replaceCheckBox.isSelected();
		}
		// In EP mode the entered connection details are written into the configuration object from
		// the constructor before the uniqueness check, so its holder sees them as well. The schema
		// is only overwritten when one was entered.
		if (isEmbeddedProcess) {
			databaseConfigurationInfo.setDatabaseServerName(databaseServerAddress);
			databaseConfigurationInfo.setDatabaseName(databaseName);
			databaseConfigurationInfo.setDatabaseUserId(databaseUserId);
			databaseConfigurationInfo.setDatabasePassword(databasePassword);
			databaseConfigurationInfo.setDatabaseType(databaseType);
			if (dbSchema != null && !dbSchema.equals("")) {
				databaseConfigurationInfo.setDatabaseSchema(dbSchema);
			}
			try {
				// The service returns the names that already exist in the database.
				list = modelManagement.checkModelNameUniquenessForEP(modelNames, databaseConfigurationInfo);
				// With replace ticked, the first ticked DTO whose function name matches each
				// existing name (ignoring case) is marked "Modify". The list is then cleared, so
				// the clashes no longer block.
				if (replaceCheckBoxIsSelect) {
					for (String modelNameExist : list) {
						for (PublishModelToDatabaseDTO tempModelDto : publishModelDtos) {
							if (modelNameExist.equalsIgnoreCase(tempModelDto.getFunctionName())) {
								tempModelDto.setActionType("Modify");
								break;
							}
						}
					}
					list = null;
				}
				// No remaining clashes means validation goes on to the DB2 output-variable
				// warning, which decides the result.
				if (list == null || list.size() == 0) {
					// warn about output variables whose names begin with an underscore
					return checkOutputVariables(modelUUIDList);
				} else {
					// Lists each clash as "model name - function name", one per line.
					message = spiltValidateErrorModelName(publishModelDtos, list);
					validateDialog.setMessage(RB.getString("publish.model.to.database.validate.duplicate.ep.error.txt") + ":\n" + message);
					validateDialog.setTitle(RB.getString("PerformanceForm.form3.validate.button.txt"));
					validateDialog.setSize(new Dimension(500, 250));
					validateDialog.setVisible(true);
					return false;
				}
			} catch (Throwable e) {
				AppErrorDetailsDialog dlg = new AppErrorDetailsDialog();
				dlg.setMessage(RB.getString("dialog_publish_ep_modelname_check_err.txt"));
				dlg.setMessageDetails(e.getMessage());
				dlg.setVisible(true);
				return false;
			}
		} else {
			// In scoring-function mode, a model name equal to a lower-cased project input or
			// output variable name is refused. For example, a variable "Age" matches the model
			// name "age" but not "Age".
			boolean badname = false;
			Variable[] inputs = project.getInputVars();
			Variable[] outputs = project.getOutputVars();
			String modelName = null;
			for (PublishModelToDatabaseDTO dto : publishModelDtos) {
				modelName = dto.getModelName();
				for (int i = 0; i < inputs.length; i++) {
					if (inputs[i].getName().toLowerCase().equals(modelName)) {
						badname = true;
					}
				}
				for (int i = 0; i < outputs.length; i++) {
					if (outputs[i].getName().toLowerCase().equals(modelName)) {
						badname = true;
					}
				}
				if (badname) {
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_prj_badname.txt"));
					infoDialog.setVisible(true);
					return false;
				}
			}
			Map<String, String> map = null;
			try {
				// The service returns a map from error reason to names. Only the first key in the
				// map's iteration order is reported.
				map = modelManagement.validatePublishModelNamesForUdf(project.getUniqueID(), modelUUIDList,
						prefixList, modelNames, databaseServerAddress, databaseName, databaseUserId, databasePassword,
						databaseType);
				if (map != null && map.size() > 0) {
					Object[] array = map.keySet().toArray();
					String errorReason = (String) array[0];
					// For the duplicate-name reason, the value is a comma-separated list of
					// prefixed function names, which the String overload matches against prefix
					// plus function name.
					if (errorReason.equalsIgnoreCase("ValidateFunctionNameDuplicateError")) {
						value = map.get(errorReason);
						message = spiltValidateErrorModelName(publishModelDtos, value);
						validateDialog.setMessage(
								RB.getString("publish.model.to.database.validate.duplicate.udf.error.txt")
										+ ":\n" + message);
					} else {
						validateDialog.setMessage(RB.getString("publish.model.to.database.validate.error.txt"));
					}
					validateDialog.setTitle(RB.getString("PerformanceForm.form3.validate.button.txt"));
					validateDialog.setSize(new Dimension(500, 250));
					validateDialog.setVisible(true);
					return false;
				} else {
					// Validation passes only when the service reports no errors.
					return true;
				}
			} catch (Throwable e) {
				errMsg = "";
				String details = "";
				String msgTempl = "";
				Throwable cause = e.getCause();
				if (cause instanceof JDBCDriverException) {
					errMsg = RB.getString("publish.model.to.database.without.jdbc.driver.error.txt");
					details = e.getMessage();
				} else if (cause instanceof UnknownHostException) {
					msgTempl = RB.getString("dialog_publish_udf_msg_db_connection_error.fmt.txt");
					errMsg = MessageFormat.format(msgTempl, databaseName, databaseServerAddress);
					details = e.getMessage();
				} else {
					msgTempl = RB.getString("dialog_publish_udf_msg_db_connection_error.fmt.txt");
					errMsg = MessageFormat.format(msgTempl, databaseName, databaseServerAddress);
					details = e.getMessage();
				}
				AppErrorDetailsDialog errDlg = new AppErrorDetailsDialog();
				errDlg.setMessage(errMsg);
				errDlg.setMessageDetails(details);
				errDlg.setSize(new Dimension(500, 250));
				errDlg.setVisible(true);
				return false;
			}
		}
	}

	/**
	 * Commits any cell being edited, so callers can read names from the DTOs after this returns.
	 */
	public void stopEditing() {
		if (tableEditor != null) {
			tableEditor.stopCellEditing();
		}
	}

	/**
	 * Must be called before the mode can be switched. It stores the list for changePublishType and
	 * updateTableChanged and records each DTO's current function name for later restores. It fills
	 * only the adapter for the current mode.
	 */
	public void updateData(List<PublishModelToDatabaseDTO> publishModelDTO) {
		publishModelDTOList = publishModelDTO;
		for (PublishModelToDatabaseDTO dto : publishModelDTO) {
			publishNameMap.put(dto, dto.getFunctionName());
		}
		if (isEmbeddedProcess) {
			epTableModel.updateData(publishModelDTO);
		} else {
			sfTableModel.updateData(publishModelDTO);
		}
	}

	/**
	 * Puts the current mode's adapter back into the table and refills it from the stored list.
	 * changePublishType calls it after the new adapters have been created.
	 */
	private void updateData() {
		if (isEmbeddedProcess) {
			table.setModel(epTableModel);
			epTableModel.updateData(publishModelDTOList);
		} else {
			table.setModel(sfTableModel);
			sfTableModel.updateData(publishModelDTOList);
		}
	}

	/**
	 * Takes names from the whole stored list, ticked or not, and skips null or empty ones.
	 */
	public List<String> getPublishModelNames() {
		List<String> list = new ArrayList<String>();
		String functionName = null;
		for (PublishModelToDatabaseDTO dto : publishModelDTOList) {
			functionName = dto.getFunctionName();
			if (functionName == null || functionName.equalsIgnoreCase("")) {
				continue;
			}
			list.add(dto.getFunctionName());
		}
		return list;
	}

	/**
	 * Writes a Boolean into column 0 of every row and fires a single refresh at the end. That
	 * refresh reports column -1, so updateTableChanged ignores it.
	 */
	public void setAllCheckedValues(boolean checked) {
		if (isEmbeddedProcess) {
			for (int i = 0; i < epTableModel.getRowCount(); i++) {
				epTableModel.getRow(i).setValueAt(new Boolean(checked), 0);
			}
			epTableModel.fireTableDataChanged();
		} else {
			for (int i = 0; i < sfTableModel.getRowCount(); i++) {
				sfTableModel.getRow(i).setValueAt(new Boolean(checked), 0);
			}
			sfTableModel.fireTableDataChanged();
		}
	}

	/**
	 * Returns the user objects of rows whose column-0 box is ticked, in the order the adapter
	 * gives them. The row count is only logged.
	 */
	public List<PublishModelToDatabaseDTO> getSelectedTableColumns() {
		List<PublishModelToDatabaseDTO> rtnVal = new ArrayList<PublishModelToDatabaseDTO>();

		int count = getAppTableModel().getRowCount();
		AppLog.debug("Compare Variable Count = " + count);

		List<Object> objects = getAppTableModel().getCheckedUserObjectsByIndex(0);
		for (Object object : objects) {
			rtnVal.add((PublishModelToDatabaseDTO) object);
		}
		return rtnVal;
	}

	public final AppTableModel getAppTableModel() {
		AppTableModel model = null;
		if (isEmbeddedProcess) {
			model = epTableModel;
		} else {
			model = sfTableModel;
		}
		return model;
	}

	public boolean isEmbeddedProcess() {
		return isEmbeddedProcess;
	}

	/**
	 * Reads the combo directly, unlike getDatabaseType, which returns the databaseType field.
	 */
	public String getSelectDatabaseType() {
		return (String) databaseTypeComboBox.getSelectedItem();
	}

	/**
	 * Collects the function names of the ticked rows, in the same order as getAllModelUUIDs and
	 * getAllModelPrefixs.
	 */
	public List<String> getAllModelNames() {
		List<String> modelNames = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> selectColumns = getSelectedTableColumns();
		for (PublishModelToDatabaseDTO dto : selectColumns) {
			modelNames.add(dto.getFunctionName());
		}
		return modelNames;
	}

	public List<String> getAllModelUUIDs() {
		List<String> modelUUIDs = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> selectColumns = getSelectedTableColumns();
		for (PublishModelToDatabaseDTO dto : selectColumns) {
			modelUUIDs.add(dto.getModelUUID());
		}
		return modelUUIDs;
	}

	public List<String> getAllModelPrefixs() {
		List<String> modelPrefixs = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> selectColumns = getSelectedTableColumns();
		for (PublishModelToDatabaseDTO dto : selectColumns) {
			modelPrefixs.add(dto.getFunctionPrefix());
		}
		return modelPrefixs;
	}

	public void setDividerLocation(double proportionalLocation) {
		jsplit.setDividerLocation(proportionalLocation);
	}

	/**
	 * Splits the comma-separated value and builds one "model name - name" entry for each DTO whose
	 * prefix plus function name matches, ignoring case. For prefix "P_", function "score" and
	 * value "p_score,x", the result is "<model name> - p_score". The last newline is cut, and the
	 * result is "" when nothing matches.
	 */
	private String spiltValidateErrorModelName(List<PublishModelToDatabaseDTO> publishModelDtos, String value) {
		StringBuffer buffer = new StringBuffer();
		String[] models = value.split(",");
		for (PublishModelToDatabaseDTO dto : publishModelDtos) {
			for (String modelName : models) {
				if (modelName.equalsIgnoreCase(dto.getFunctionPrefix() + dto.getFunctionName())) {
					buffer.append(dto.getModelName() + " - " + modelName);
					buffer.append("\n");
					break;
				}
			}
		}
		String errorModelNames = "";
		if (buffer.length() != 0) {
			errorModelNames = buffer.substring(0, buffer.length() - 1);
		}
		return errorModelNames;
	}

	/**
	 * The EP form of the above. Names from the EP uniqueness check are matched against the bare
	 * function name, without the prefix.
	 */
	private String spiltValidateErrorModelName(List<PublishModelToDatabaseDTO> publishModelDtos, List<String> models) {
		StringBuffer buffer = new StringBuffer();
		for (PublishModelToDatabaseDTO dto : publishModelDtos) {
			for (String modelName : models) {
				if (modelName.equalsIgnoreCase(dto.getFunctionName())) {
					buffer.append(dto.getModelName() + " - " + modelName);
					buffer.append("\n");
					break;
				}
			}
		}
		String errorModelNames = "";
		if (buffer.length() != 0) {
			errorModelNames = buffer.substring(0, buffer.length() - 1);
		}
		return errorModelNames;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * This getter and the next three need the detail panel to have been built; each one trims its
	 * text.
	 */
	public String getDatabaseServerIPAddress() {
		return databaseServerAddressField.getText().trim();
	}

	public String getDatabaseName() {
		return databaseNameField.getText().trim();
	}

	public String getDatabaseUserId() {
		return databaseUserIdField.getText().trim();
	}

	/**
	 * Copies the password characters into a String and trims it, so leading or trailing spaces are
	 * dropped.
	 */
	public String getDatabasePassword() {
		return new String(databasePasswordField.getPassword()).trim();
	}

	/**
	 * Reads the widget from the last Netezza scoring-function build; the text is not trimmed.
	 */
	public String getNetezzaCompile() {
		return netezzaCompileField.getText();
	}

	public String getNetezzaJazlib() {
		return netezzaJazlibField.getText();
	}

	public String getDB2ServerUserId() {
		return db2ServerUserIdField.getText();
	}

	/**
	 * Returns null when no DB2 scoring-function panel has ever been built. onValidate treats that
	 * the same as empty.
	 */
	public String getDB2InitialWaitTime() {
		if (db2InitialWaitTimeField != null) {
			return db2InitialWaitTimeField.getText().trim();
		} else {
			return null;
		}
	}

	public String getDB2FtpTimeOut() {
		return db2FtpTimeOutField.getText();
	}

	/**
	 * Returns null when no panel with a schema row has been built yet.
	 */
	public String getSchema() {
		if (schemaField != null) {
			return schemaField.getText().trim();
		} else {
			return null;
		}
	}

	public boolean isValidateScoringResultSelect() {
		return validateScoringResult.isSelected();
	}

	public boolean isKeepScoringFunctionSelect() {
		return keepScoringFunction.isSelected();
	}

	public boolean isDisplayLogMessageSelect() {
		return displayLogMessage.isSelected();
	}

	public boolean isUseChampionModelSelect() {
		return useChampionModel.isSelected();
	}

	/**
	 * For Teradata it reads the protected-model box; for any other type it reads the fenced box.
	 * Both exist only after a scoring-function option panel for such a type has been built.
	 */
	public boolean isProtectedMode() {
		if (databaseType.equalsIgnoreCase("Teradata")) {
			return teredataProtectedModel.isSelected();
		} else {
			return fencedModel.isSelected();
		}
	}

	/**
	 * An empty field yields "100"; any other text is returned untrimmed.
	 */
	public String getSimpleSize() {
		String size = simpleField.getText();
		if (size == null || size.equalsIgnoreCase("")) {
			size = "100";
		}
		return size;
	}

	public List<PublishModelToDatabaseDTO> getPublishModelDtos() {
		return publishModelDtos;
	}

	public void setPublishModelDtos(List<PublishModelToDatabaseDTO> publishModelDtos) {
		this.publishModelDtos = publishModelDtos;
	}

	// for DB2 embedded process models, warn about output variables whose names
	// begin with an underscore
	private boolean checkOutputVariables(List<String> modelUUIDs) {
		// Runs only for DB2 in EP mode and returns true in every other case. It fetches each
		// ticked model's output variables and collects each distinct name that starts with an
		// underscore. If a lookup fails, the exception goes to ExceptionListener and the check
		// carries on with the names gathered so far.
		if (databaseType.equalsIgnoreCase("DB2") && isEmbeddedProcess) {
			MMRepositoryServiceInterface repoService = ServiceClientFactory.getMMRepositoryService();
			AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
			List<String> vList = new ArrayList<String>();
			try {
				for (String uuid : modelUUIDs) {
					MetadataDTO dto = repoService.getObjectByUUID(uuid);
					Variable[] vars = modelService.getModelOutput(dto.getId());
					for (Variable v : vars) {
						if (v.getName().startsWith("_") && !vList.contains(v.getName())) {
							vList.add(v.getName());
						}
					}
				}
			} catch (Exception e) {
				new ExceptionListener().exceptionThrown(e);
			}
			if (vList.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (String v : vList) {
					sb.append(v).append(",");
				}
				// Drops the trailing comma, turning "_a,_b," into "_a,_b".
				sb.setLength(sb.length() - 1);
				AppDialog warningDialog = new AppWarningDialog();
				// The warning is shown with a yes-labelled OK button and a visible cancel button,
				// so the user chooses whether to go on.
				warningDialog.getJDialog().getOkButton().setVisible(true);
				warningDialog.getJDialog().getOkButton().setText(RB.getString("common_yes.txt"));
				warningDialog.getJDialog().getCancelButton().setVisible(true);
				String pattern = RB.getString("dialog_publish_ep_filter_output_variables.fmt.txt");
				warningDialog.setMessage(MessageFormat.format(pattern, databaseType, sb.toString()));
				warningDialog.setSize(new Dimension(450, 225));
				warningDialog.setVisible(true);
				// A select-button value of 1 fails validation; any other value lets it pass.
				if (warningDialog.getSelectButton() == 1) {
					return false;
				}
			}
			return true;
		}
		else {
			return true;
		}
	}

	/**
	 * EP mode allows 128 characters for any type. In scoring-function mode the per-type limit is
	 * reduced by 11: "Netezza" and "DB2" give 117, "Greenplum" gives 52, and "Teradata" or any
	 * other type gives 19. The limit follows the EP radio's state, not the isEmbeddedProcess
	 * field.
	 */
	private int getMaxLength() {
		int maxSize = 30;
		if (embedProcessButton.isSelected()) {
			// Use same limit for EP
			maxSize = 128;
		} else {
			if (databaseType.equalsIgnoreCase("Netezza")) {
				maxSize = 128;
			} else if (databaseType.equalsIgnoreCase("Teradata")) {
				maxSize = 30;
			} else if (databaseType.equalsIgnoreCase("DB2")) {
				maxSize = 128;
			} else if (databaseType.equalsIgnoreCase("Greenplum")) {
				maxSize = 63;
			} else {
				maxSize = 30;
			}
			maxSize -= 11;
		}
		return maxSize;
	}

	/**
	 * Sorts the preferred widths in ascending order and returns the last one, which is the widest.
	 * An empty list would throw; every caller passes at least three labels.
	 */
	private int getLabelWidth(List<JLabel> labels) {
		List<Integer> lengths = new ArrayList<Integer>();
		for (JLabel label:labels) {
			lengths.add(label.getPreferredSize().width);
		}
		Collections.sort(lengths);
		return lengths.get(lengths.size()-1);
	}
}
