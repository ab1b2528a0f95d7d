/*
 * Builds a two-step model retraining form: a table of models with check boxes sits above a
 * settings panel for target version, training data source, report and result folders, and
 * register/trace flags. initGUI creates the table and then the settings panel. The settings panel
 * reads the selected project from the projects tree and stores its remote object in the static
 * projectDTO. setData fills the table, and onValidate checks the user's choices. setChange then
 * copies the checked models' UUIDs into a list and the settings into a string map, which callers
 * read through the getters. Every other method uses fields created by initGUI, so initGUI has to
 * run first.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.NewTrackAction;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.model.ModelRetrainAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ModelRetrainForm1 extends BaseForm {
	private static final long serialVersionUID = 310L;

	JScrollPane tableScrollPane1;

	JPanel modelTablePanel;

	private JSplitPane jsplit;

	/**
	 * Backs the table with multiple selection on; setData replaces its rows, and the select-all
	 * box checks or unchecks them all.
	 */
	private ModelRetrainAdapter tableModel;

	private AppTable table;

	private MultiEditor tableEditor;

	private CellEditorListener tableEditListener;

	/**
	 * Taken from the tree selection when the settings panel is built, then reused by
	 * ShowNewVersion, onValidate and setChange.
	 */
	private Project proj;

	private JComboBox versionCombo;

	private List<Version> versions;

	/**
	 * Static, so every instance of this form shares it; createSettingPanel overwrites it with the
	 * current project's remote object.
	 */
	public static MetadataDTO projectDTO;

	public static MetadataDTO versionDTO;

	public static MetadataDTO modelRetrainDTO;

	private SasFolderPanel trainDS;

	private SasWSFolderPanel repFolder;

	private SasWSFolderPanel resultFolder;

	private JCheckBox regCheck;

	private JCheckBox traceCheck;

	/**
	 * setChange only appends to this list, one entry per checked row, holding that row's "UUID"
	 * value.
	 */
	private List<String> retrainModelChangeList = new ArrayList<String>();

	/**
	 * Possible keys are version, trainLibref, trainTable, reportFolder, resultFolder,
	 * registerNewModel and trace; put replaces the earlier value for a key.
	 */
	private Map<String, String> retrainSettingChangeMap = new HashMap<String, String>();

	public ModelRetrainForm1(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

	/**
	 * Reads the tree's current selection through a static call, so it does not depend on this
	 * form's own state.
	 */
	public NodeInterface getSelectedNode() {
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}

	/**
	 * The table model, table and editor are created before createTablePanel, because that method
	 * puts the existing table into its scroll pane.
	 */
	public void initGUI() {
		tableModel = new ModelRetrainAdapter();
		tableModel.setMultipleSelection(true);

		table = new AppTable();
		table.setModel(tableModel);

		tableEditor = new MultiEditor();
		// Only a finished edit is forwarded, to onEditingStopped, which does nothing here; a
		// cancelled edit is ignored.
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		table.initAppTable(tableEditor);

		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel stepPanel = new JPanel(new BorderLayout());
		// The step label shows the resource format with "1" filled in as this form's step number.
		String txt = MessageFormat.format(RB.getString("Retrain.steps.fmt.txt"), "1");
		JLabel stepLabel = new JLabel(txt);
		stepPanel.add(stepLabel, BorderLayout.EAST);
		totalPanel.add(stepPanel, BorderLayout.NORTH);

		modelTablePanel = createTablePanel();

		JPanel settingPanel = createSettingPanel();

		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(modelTablePanel);
		jsplit.setBottomComponent(settingPanel);

		// Extra height is split 85/15, so if the split pane grows by 100 pixels the model table
		// gains 85 and the settings panel 15.
		jsplit.setResizeWeight(0.85);
		totalPanel.add(jsplit);

		getPanel().add(totalPanel);
	}

	private JPanel createTablePanel() {
		JPanel modelTablePanel = new JPanel(new BorderLayout());
		modelTablePanel.setBorder(BorderFactory.createTitledBorder(RB.getString("common_select_models.txt")));

		final JCheckBox selectAllBox = new JCheckBox(RB.getString("Retrain.select.model.check.txt"));

		modelTablePanel.add(selectAllBox, BorderLayout.NORTH);
		// A check box raises change events for rollover, arming and pressing as well as for
		// selection, so lastSelected lets the table be updated only when the selected state
		// actually flips.
		selectAllBox.addChangeListener(new ChangeListener() {
			private boolean lastSelected = false;

			public void stateChanged(ChangeEvent e) {
				JCheckBox checkBox = (JCheckBox) e.getSource();
				if (checkBox.isSelected() == lastSelected) {
					return;
				}
				lastSelected = checkBox.isSelected();
				if (lastSelected) {
					tableModel.setSelectAll();
				} else {
					tableModel.disSelectAll();
				}
			}
		});

		tableScrollPane1 = new JScrollPane();
		tableScrollPane1.setViewportView(table);
		modelTablePanel.add(tableScrollPane1, BorderLayout.CENTER);

		return modelTablePanel;
	}

	/**
	 * Labels go in column 0 and fields span columns 1 to 5 on grid rows 0, 1, 3, 4 and 5; row 2
	 * holds nothing.
	 */
	private JPanel createSettingPanel() {
		JPanel modelTrainSettingPanel = new JPanel(new GridBagLayout());
		modelTrainSettingPanel.setBorder(
				BorderFactory.createTitledBorder(RB.getString("ModelRetrainForm1_groupboxtitle_setting.txt")));
		modelTrainSettingPanel.setOpaque(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;

		JLabel verLabel = new JLabel(RB.getString("Retrain.form1.version.label.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, verLabel, gbc, 0, 0, 1, 1, GridBagConstraints.EAST,
				new Insets(4, 3, 4, 3));

		// The tree's selected data object must be a Project, or the cast throws; the later proj
		// calls also need it to be non-null.
		proj = (Project) ProjectsTreeView.getSelectedDataObject();
		projectDTO = (MetadataDTO) proj.getRemoteObject();

		versions = proj.getVersions();
		// The combo starts with Version objects, shown through their toString, but ShowNewVersion
		// adds plain name strings, so setChange compares items by their text.
		versionCombo = new JComboBox<>(versions.toArray());
		versionCombo.setPreferredSize(new Dimension(305, 20));
		// Keeps the default minimum width but fixes the minimum height at 20 pixels, the same as
		// the preferred height.
		versionCombo.setMinimumSize(new Dimension(versionCombo.getMinimumSize().width, 20));
		versionCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");
		GUITools.addComponentGrid(modelTrainSettingPanel, versionCombo, gbc, 1, 0, 4, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 0));

		JButton newVersionBtn = new JButton(RB.getString("Retrain.form1.button.create.version.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, newVersionBtn, gbc, 5, 0, 1, 1, GridBagConstraints.WEST,
				new Insets(4, 0, 0, 0));
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShowNewVersion();
			}
		};
		newVersionBtn.addActionListener(buttonListener);

		JLabel trainDSLabel = new JLabel(RB.getString("Retrain.form1.train.datasource.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, trainDSLabel, gbc, 0, 1, 1, 1, GridBagConstraints.EAST,
				new Insets(4, 3, 4, 3));

		trainDS = new SasFolderPanel.Builder().build();
		trainDS.setPreferredSize(new Dimension(350, 20));
		trainDS.setMinimumSize(new Dimension(trainDS.getMinimumSize().width, 20));

		GUITools.addComponentGrid(modelTrainSettingPanel, trainDS, gbc, 1, 1, 5, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 3));

		JLabel repFolderLabel = new JLabel(RB.getString("Retrain.form1.report.folder.label.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, repFolderLabel, gbc, 0, 3, 1, 1, GridBagConstraints.EAST,
				new Insets(4, 3, 4, 3));
		repFolder = new SasWSFolderPanel(null);
		repFolder.setPreferredSize(new Dimension(350, 20));
		repFolder.setMinimumSize(new Dimension(repFolder.getMinimumSize().width, 20));

		GUITools.addComponentGrid(modelTrainSettingPanel, repFolder, gbc, 1, 3, 5, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 3));

		JLabel resultFolderLabel = new JLabel(RB.getString("Retrain.form1.result.folder.label.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, resultFolderLabel, gbc, 0, 4, 1, 1, GridBagConstraints.EAST,
				new Insets(4, 3, 4, 3));
		resultFolder = new SasWSFolderPanel(null);
		resultFolder.setPreferredSize(new Dimension(350, 20));
		resultFolder.setMinimumSize(new Dimension(resultFolder.getMinimumSize().width, 20));

		GUITools.addComponentGrid(modelTrainSettingPanel, resultFolder, gbc, 1, 4, 5, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 3));

		regCheck = new JCheckBox(RB.getString("Retrain.form1.register.check.txt"));
		// Registering the retrained model starts switched on, while tracing starts off.
		regCheck.setSelected(true);
		traceCheck = new JCheckBox(RB.getString("Retrain.form1.trace.check.txt"));
		GUITools.addComponentGrid(modelTrainSettingPanel, regCheck, gbc, 1, 5, 1, 1, GridBagConstraints.WEST,
				new Insets(4, 3, 4, 3));
		GUITools.addComponentGrid(modelTrainSettingPanel, traceCheck, gbc, 2, 5, 1, 1, GridBagConstraints.WEST,
				new Insets(4, 30, 4, 3));

		return modelTrainSettingPanel;
	}

	/**
	 * Each map is one table row; setChange later reads the "UUID" entry of every checked row.
	 */
	public void setData(List<Map<String, String>> objects) {
		tableModel.updateData(objects);
	}

	protected void onEditingStopped(ChangeEvent evt) {
	}

	/**
	 * With no rows the result is an empty list; otherwise the table model returns the checked
	 * rows' user objects, using the localized selection text as the key.
	 */
	public List<Object> getSelectedModels() {
		int count = table.getAppTableModel().getRowCount();
		AppLog.debug("Retrain Model Count = " + count);
		if (count == 0) {
			return new ArrayList<Object>();
		}

		return table.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}

	/**
	 * The version names are read before the dialog runs, so a name that already exists is never
	 * added to the combo a second time.
	 */
	public void ShowNewVersion() {
		versions = proj.getVersions();
		ArrayList<String> verNameList = new ArrayList<String>();
		for (Version ver : versions) {
			verNameList.add(ver.getName());
		}
		NewTrackAction newVersion = (NewTrackAction) ServerObj.newVersion;
		newVersion.execute();
		String newVer = newVersion.getNewVersionName();
		// With existing names v1 and v2, a new name v3 is added and selected; a result of v1, an
		// empty string or null leaves the combo unchanged.
		if (newVer != null && !newVer.equals("") && !verNameList.contains(newVer)) {
			versionCombo.addItem(newVer);
			versionCombo.setSelectedItem(newVer);
		}
		NodeInterface curNode = ProjectsTreeView.getSelectedNode();
		ServerObj obj = (ServerObj) curNode.getUserObject();
		// When the current tree node holds a Version, the tree selection moves to that node's
		// parent.
		if (obj instanceof Version) {
			ProjectsTreeView.getTree().selectNode((NodeInterface) curNode.getParent());
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows an info dialog (or the
	 * exception handler) and returns false.
	 */
	public boolean onValidate() {
		MetadataDTO projDTO = (MetadataDTO) proj.getRemoteObject();
		MetadataDTO verDTO = null;
		AppDialog infoDlg = new AppInfoDialog();
		String msg;

		try {
			ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
			verDTO = projectService.getDefaultScoringVersion(projDTO.getId());

			// A model selection is required only when the project has no default scoring version.
			// If the service call throws, validation fails.
			if (verDTO == null) {
				List<Object> mList = getSelectedModels();
				if (mList.size() == 0) {
					msg = RB.getString("Retrain.form1.no.model.selected.txt");
					infoDlg.setMessage(msg);
					infoDlg.setVisible(true);
					return false;
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return false;
		}

		// Only whether the data source is present is checked here; its LIB.TABLE form is checked
		// later, and setChange skips text that does not have it.
		String strDS = trainDS.getText();
		if (strDS == null || strDS.equals("")) {
			msg = RB.getString("Retrain.form1.trainDS.empty.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return false;
		} else {
			String strResFolder = resultFolder.getText();
			// The limit counts bytes in the platform default charset, not characters: 60
			// characters that take two bytes each make 120 bytes and are rejected. The report
			// folder has no length check.
			if (strResFolder != null && strResFolder.getBytes().length > 100) {
				msg = RB.getString("Retrain.form1.resFolder.too.long.txt");
				infoDlg.setMessage(msg);
				infoDlg.setVisible(true);
				return false;
			}
		}

		return true;
	}

	/**
	 * Calling this again appends the selected UUIDs again and overwrites map entries; map keys it
	 * does not write this time keep their earlier values.
	 */
	public void setChange() {
		List<Object> modelList = getSelectedModels();

		Iterator<Object> iter = modelList.iterator();
		while (iter.hasNext()) {
			// Each checked object is cast to the row map given to setData; a row without "UUID"
			// adds null.
			Map<String, String> mMap = (Map<String, String>) iter.next();
			String modelID = mMap.get("UUID");
			retrainModelChangeList.add(modelID);
		}

		// If nothing is selected the name stays empty, no version matches it, and no "version"
		// entry is written.
		String dVersion = "";
		if (versionCombo.getSelectedItem() != null)
			dVersion = versionCombo.getSelectedItem().toString();
		// update retrainSettingChangeMap
		versions = proj.getVersions();

		Iterator<Version> iter1 = versions.iterator();
		while (iter1.hasNext()) {
			// Every version from the project has to be a VersionImpl for this cast to succeed; a
			// match stores the UUID of its remote object.
			VersionImpl version = (VersionImpl) iter1.next();
			if (dVersion.equals(version.getName())) {
				String versionPath = ((MetadataDTO) version.getRemoteObject()).getUuid();
				retrainSettingChangeMap.put("version", versionPath);
			}
		}

		String strDS = trainDS.getText();
		// Only text with a dot after at least one character goes on: "WORK.SCORES" passes, while
		// ".SCORES" and "SCORES" are skipped without any message.
		if (strDS == null || strDS.equals("") || (strDS.indexOf('.') <= 0)) {
		} else {
			String strLib = "";

			ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
			try {
				// The libref comes from a service lookup of the full dataset text, not from the
				// text before the dot. If the lookup throws, strLib stays "" and nothing is stored.
				LibraryDTO library = modelManagementService.getSASLibraryDTO(strDS);
				strLib = library.getLibRef();
			} catch (Exception e) {
				new ExceptionListener().exceptionThrown(e);
			}

			// The table is everything after the first dot, so "WORK.SCORES" gives "SCORES" and
			// "A.B.C" gives "B.C"; both train keys are stored only when a libref was found.
			String strTab = strDS.substring(strDS.indexOf('.') + 1, strDS.length());
			if (!"".equals(strLib)) {
				retrainSettingChangeMap.put("trainLibref", strLib);
				retrainSettingChangeMap.put("trainTable", strTab);
			}
		}

		// The folders are stored only when not empty, so a blank field adds no entry.
		if (repFolder.getText() != null && !repFolder.getText().equals("")) {
			retrainSettingChangeMap.put("reportFolder", repFolder.getText());
		}

		if (resultFolder.getText() != null && !resultFolder.getText().equals("")) {
			retrainSettingChangeMap.put("resultFolder", resultFolder.getText());
		}

		// Both flags are written on every call, as Y/N for register and ON/OFF for trace.
		String reg_flag;
		if (regCheck.isSelected())
			reg_flag = "Y";
		else
			reg_flag = "N";
		retrainSettingChangeMap.put("registerNewModel", reg_flag);

		String trace_flag;
		if (traceCheck.isSelected())
			trace_flag = "ON";
		else
			trace_flag = "OFF";
		retrainSettingChangeMap.put("trace", trace_flag);
	}

	/**
	 * Returns the live list, not a copy, so the caller sees later setChange calls.
	 */
	public List<String> getRetrainModelChangeList() {
		return retrainModelChangeList;
	}

	public Map<String, String> getRetrainSettingChangeMap() {
		return retrainSettingChangeMap;
	}

	public String getTrainDS() {
		return trainDS.getText();
	}

	/**
	 * Takes a fraction of the split pane's size from 0.0 to 1.0; JSplitPane rejects values outside
	 * that range and ignores the call until the pane has been laid out on screen.
	 */
	public void setDividerLocation(double value) {
		jsplit.setDividerLocation(value);
	}
}
