/*
 * Builds the first page of a scoring-task wizard: name and description fields, a model chooser,
 * input and output table pickers, a test/production choice and a scoring-server chooser, all
 * placed by SpringLayout at fixed pixel offsets. The constructor loads the models of the version
 * above the given task node, drops PMML models and appends a blank entry, which starts selected.
 * Choosing a model resolves its score input and output properties into fallback tables and clears
 * any table picked directly in the folder panels. The public getters read the entries back, and a
 * table picked in a folder panel takes precedence over the one taken from the model.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.editor.JEditText;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.apps.session.WorkspaceServer;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;

public class ScoringWzdPanel1 extends JPanel {

	private static final long serialVersionUID = 1L;
	private JComboBox server;
	private SpringLayout serverPanelLayout;
	/**
	 * Holds the test and production radio buttons, so selecting one deselects the other.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Output table picker; a table chosen here is returned by getOutputTable in place of
	 * outputTable.
	 */
	private SasFolderPanel outputTablePanel;
	private SpringLayout outputPanelLayout;
	/**
	 * Input table picker; a table chosen here is returned by getInputTable in place of inputTable.
	 */
	private SasFolderPanel inputTablePanel;
	/**
	 * Set only by modelComboBoxActionPerformed from the model's ScoreInputDS property, and null
	 * when there is no model or no such property; getInputTable returns it only while
	 * inputTablePanel holds no table.
	 */
	private Table inputTable;
	private Table outputTable;

	private SpringLayout inputPanelLayout;
	private JComboBox modelComboBox;
	private com.ralnoro.analytics.avp.swing.editor.JEditText spDescription;
	private com.ralnoro.analytics.avp.swing.editor.JEditText stName;

	private JRadioButton testScoringRadioButton;
	private JRadioButton productionScoringRadioButton;
	private JEditText formattedTextField;
	private SpringLayout namePanelLayout;
	private SpringLayout springLayout;

	private TaskFolder taskFolder;

	private Model selectedModel;

	private List inputTables;

	/**
	 * Maps each loaded model's name to its default input table name, plus one empty-string entry
	 * added after the loop; modelOutputTables does the same for output tables.
	 */
	private Map modelInputTables;
	private Map inputTableMap;

	private List outputTables;
	private Map modelOutputTables;
	private Map outputTableMap;

	/**
	 * The node's user object must be a TaskFolder, and the cast sits outside the try, so any other
	 * object makes construction fail with a ClassCastException.
	 */
	public ScoringWzdPanel1(NodeInterface node) {
		List models = new ArrayList();
		inputTables = new ArrayList();
		outputTables = new ArrayList();
		modelInputTables = new HashMap();
		modelOutputTables = new HashMap();

		taskFolder = (TaskFolder) node.getUserObject();
		// A failure while loading models is reported and construction goes on, so the combo box
		// then holds only what was gathered before the failure, possibly nothing.
		try {
			TaskInterface ti = (TaskInterface) taskFolder.getRemoteObject();
			Version version = new VersionImpl(ti.findParentVersion());
			models = version.getModels();
			models = Util.excludePMMLModel(models);
			Iterator iter = models.iterator();
			while (iter.hasNext()) {
				Model model = (Model) iter.next();

				modelInputTables.put(model.getName(), model.getDefaultIDS(true));
				modelOutputTables.put(model.getName(), model.getDefaultODS(true));
			}
			// The trailing null becomes a blank combo entry, and since the last index is selected
			// below, the page opens with no model chosen and empty table names.
			models.add(null);
			modelInputTables.put("", "");
			modelOutputTables.put("", "");

		} catch (Throwable e2) {
			new ExceptionListener().exceptionThrown(e2);
		}

		WorkspaceServer[] servers = RepositoryImpl.getWorkspaceServers();
		
		setMaximumSize(new Dimension(0, 0));

		final JPanel panel_2 = new JPanel();
		springLayout = new SpringLayout();
		setLayout(springLayout);

		JPanel namePanel = new JPanel();
		namePanel.setBorder(BorderFactory.createEtchedBorder());

		namePanelLayout = new SpringLayout();
		namePanel.setLayout(namePanelLayout);

		add(namePanel);
		// The name panel spans from 5 to 120 pixels below the top, inset 15 on the left and 20 on
		// the right; the sections below are stacked at fixed offsets under it.
		springLayout.putConstraint("East", namePanel, -20, "East", this);
		springLayout.putConstraint("West", namePanel, 15, "West", this);
		springLayout.putConstraint("South", namePanel, 120, "North", this);
		springLayout.putConstraint("North", namePanel, 5, "North", this);

		JLabel nameLabel = new JLabel();
		// With the label's default leading alignment, right-to-left orientation draws the text
		// against its right edge, next to the field it names.
		nameLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		nameLabel.setText(TXT.NAME_C);

		namePanel.add(nameLabel);
		namePanelLayout.putConstraint("South", nameLabel, 35, "North",
				namePanel);
		namePanelLayout.putConstraint("North", nameLabel, 15, "North",
				namePanel);

		JLabel descriptionLabel = new JLabel();
		descriptionLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		descriptionLabel.setText(TXT.DESCRIPTION + " :");

		namePanel.add(descriptionLabel);
		namePanelLayout.putConstraint("South", descriptionLabel, 60, "North", namePanel);
		namePanelLayout.putConstraint("North", descriptionLabel, 45, "North", namePanel);

		JLabel selectModelLabel = new JLabel();
		selectModelLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		selectModelLabel.setText(TXT.SELECT_MODEL + " :");

		namePanel.add(selectModelLabel);
		namePanelLayout.putConstraint("South", selectModelLabel, 95, "North", namePanel);
		namePanelLayout.putConstraint("North", selectModelLabel, 80, "North", namePanel);

		// Both vertical edges are pinned to nameLabel's top and both horizontal edges to
		// descriptionLabel's right edge, so this field has zero size; stName is placed from its
		// right and bottom edges, making it an anchor.
		formattedTextField = new JEditText();
		namePanel.add(formattedTextField);
		namePanelLayout.putConstraint("South", formattedTextField, 0, "North", nameLabel);
		namePanelLayout.putConstraint("North", formattedTextField, 0, "North", nameLabel);
		namePanelLayout.putConstraint("East", formattedTextField, 0, "East", descriptionLabel);
		namePanelLayout.putConstraint("West", formattedTextField, 0, "East", descriptionLabel);

		stName = new com.ralnoro.analytics.avp.swing.editor.JEditText();

		namePanel.add(stName);
		namePanelLayout.putConstraint("East", stName, -5, "East", namePanel);
		namePanelLayout.putConstraint("West", stName, 5, "East",
				formattedTextField);
		namePanelLayout.putConstraint("East", nameLabel, -5, "West", stName);
		namePanelLayout.putConstraint("West", nameLabel, 5, "West", namePanel);
		namePanelLayout.putConstraint("South", stName, 0, "South", nameLabel);
		namePanelLayout.putConstraint("North", stName, 0, "South",
				formattedTextField);
		spDescription = new com.ralnoro.analytics.avp.swing.editor.JEditText();
		namePanel.add(spDescription);
		namePanelLayout.putConstraint("East", spDescription, -5, "East",
				namePanel);
		// The description field starts 200 pixels from the panel's left edge, and the model combo
		// box reuses this West edge so the two line up.
		namePanelLayout.putConstraint("West", spDescription, 200, "West",
				namePanel);
		namePanelLayout.putConstraint("East", descriptionLabel, -5, "West",
				spDescription);
		namePanelLayout.putConstraint("West", descriptionLabel, 25, "West",
				namePanel);
		namePanelLayout.putConstraint("South", spDescription, 65, "North",
				namePanel);
		namePanelLayout.putConstraint("North", spDescription, 0, "North",
				descriptionLabel);

		// If loading failed before any model was read, the list is empty and nothing is selected.
		modelComboBox = new JComboBox(models.toArray());
		Model selected = null;
		if (models.size() > 0) {
			// Normally this picks the appended null entry, so selected stays null.
			modelComboBox.setSelectedIndex(models.size() - 1);
			selected = (Model) modelComboBox.getSelectedItem();
		}
		// The listener is added after the initial selection, so that selection does not run
		// modelComboBoxActionPerformed.
		modelComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modelComboBoxActionPerformed(evt);
			}
		});

		namePanel.add(modelComboBox);
		namePanelLayout.putConstraint("East", modelComboBox, -5, "East", namePanel);
		namePanelLayout.putConstraint("West", modelComboBox, 0, "West", spDescription);
		namePanelLayout.putConstraint("East", selectModelLabel, -5, "West", modelComboBox);
		namePanelLayout.putConstraint("West", selectModelLabel, 0, "West", descriptionLabel);
		namePanelLayout.putConstraint("South", modelComboBox, 100, "North", namePanel);
		namePanelLayout.putConstraint("North", modelComboBox, 0, "North", selectModelLabel);

		JPanel inputPanel = new JPanel();
		inputPanelLayout = new SpringLayout();
		inputPanel.setLayout(inputPanelLayout);
		inputPanel.setBorder(BorderFactory.createEtchedBorder());

		add(inputPanel);
		springLayout.putConstraint("East", inputPanel, -16, "East", this);
		springLayout.putConstraint("West", inputPanel, 0, "West", namePanel);

		JLabel selectInputTableLabel = new JLabel();
		selectInputTableLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		inputPanel.add(selectInputTableLabel);
		inputPanelLayout.putConstraint("South", selectInputTableLabel, 35, "North", inputPanel);
		inputPanelLayout.putConstraint("North", selectInputTableLabel, 21, "North", inputPanel);
		selectInputTableLabel.setText(TXT.SELECT_INPUT_TABLE + " :");

		String inputTableName = "";
		String outputTableName = "";
		// selected is non-null only when the appended null entry is missing, as after a failure
		// inside the model loop; then that model's default table names prefill the pickers.
		if (selected != null) {
			if (selected.getDefaultIDS(true) != null) {
				inputTableName = selected.getDefaultIDS(true);
			}
			if (selected.getDefaultODS(true) != null) {
				outputTableName = selected.getDefaultODS(true);
			}

		}

		inputTablePanel = new SasFolderPanel(inputTableName);
		inputPanel.add(inputTablePanel);
		inputPanelLayout.putConstraint("East", inputTablePanel, -5, "East", inputPanel);
		inputPanelLayout.putConstraint("West", inputTablePanel, 235, "West", inputPanel);
		inputPanelLayout.putConstraint("East", selectInputTableLabel, -5, "West", inputTablePanel);
		inputPanelLayout.putConstraint("West", selectInputTableLabel, 5, "West", inputPanel);
		inputPanelLayout.putConstraint("South", inputTablePanel, 40, "North", inputPanel);
		inputPanelLayout.putConstraint("North", inputTablePanel, 0, "North", selectInputTableLabel);

		testScoringRadioButton = new JRadioButton();
		// Test scoring is the default, so getTestScoringRadioButton returns true until production
		// is chosen.
		testScoringRadioButton.setSelected(true);
		buttonGroup.add(testScoringRadioButton);
		// This listener and the production one both enable panel_2, so choosing either type leaves
		// the output section enabled.
		testScoringRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel_2.setEnabled(true);
			}
		});
		testScoringRadioButton.setText(TXT.DIALOG_SCORING_TASK_WIZ_TEST);
		add(testScoringRadioButton);
		// The radio buttons sit 215 to 235 pixels from the top; the input panel ends 5 pixels
		// above them and the output panel begins at 250.
		springLayout.putConstraint("South", testScoringRadioButton, 235, "North", this);
		springLayout.putConstraint("North", testScoringRadioButton, 215, "North", this);

		productionScoringRadioButton = new JRadioButton();
		buttonGroup.add(productionScoringRadioButton);
		productionScoringRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel_2.setEnabled(true);
			}
		});
		productionScoringRadioButton
				.setText(TXT.DIALOG_SCORING_TASK_WIZ_PRO);
		add(productionScoringRadioButton);
		springLayout.putConstraint("East", testScoringRadioButton, -5, "West",
				productionScoringRadioButton);
		springLayout.putConstraint("West", testScoringRadioButton, 240, "West",
				this);
		springLayout.putConstraint("East", productionScoringRadioButton, 535,
				"West", this);
		springLayout.putConstraint("West", productionScoringRadioButton, 380,
				"West", this);
		springLayout.putConstraint("South", inputPanel, -5, "North",
				productionScoringRadioButton);
		springLayout.putConstraint("North", inputPanel, 135, "North", this);
		springLayout.putConstraint("South", productionScoringRadioButton, 20,
				"North", testScoringRadioButton);
		springLayout.putConstraint("North", productionScoringRadioButton, 0,
				"North", testScoringRadioButton);
		
		
		panel_2.setBorder(BorderFactory.createEtchedBorder());

		outputPanelLayout = new SpringLayout();
		panel_2.setLayout(outputPanelLayout);

		add(panel_2);
		springLayout.putConstraint("East", panel_2, -12, "East", this);
		springLayout.putConstraint("West", panel_2, 0, "West", inputPanel);
		springLayout.putConstraint("South", panel_2, 320, "North", this);
		springLayout.putConstraint("North", panel_2, 250, "North", this);

		JLabel selectOutputTableLabel = new JLabel();
		selectOutputTableLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		selectOutputTableLabel.setText(TXT.SELECT_OUTPUT_TABLE + " :");
		panel_2.add(selectOutputTableLabel);
		outputPanelLayout.putConstraint("South", selectOutputTableLabel, 40, "North", panel_2);
		outputPanelLayout.putConstraint("North", selectOutputTableLabel, 20, "North", panel_2);

		// Starts with the selected model's default output table name, which is empty when no model
		// is selected.
		outputTablePanel = new SasFolderPanel(outputTableName);
		outputTablePanel.setEnabled(true);
		panel_2.add(outputTablePanel);
		outputPanelLayout.putConstraint("East", outputTablePanel, -10, "East", panel_2);
		outputPanelLayout.putConstraint("West", outputTablePanel, 235, "West", panel_2);
		outputPanelLayout.putConstraint("East", selectOutputTableLabel, -5, "West", outputTablePanel);
		outputPanelLayout.putConstraint("West", selectOutputTableLabel, 5, "West", panel_2);
		outputPanelLayout.putConstraint("South", outputTablePanel, 0, "South", selectOutputTableLabel);
		outputPanelLayout.putConstraint("North", outputTablePanel, 0, "North", selectOutputTableLabel);
		
		

		JPanel serverPanel = new JPanel();
		serverPanelLayout = new SpringLayout();

		serverPanel.setLayout(serverPanelLayout);
		serverPanel.setBorder(BorderFactory.createEtchedBorder());
		add(serverPanel);

		springLayout.putConstraint("East", serverPanel, -8, "East", this);
		springLayout.putConstraint("West", serverPanel, 0, "West", panel_2);
		springLayout.putConstraint("South", serverPanel, 410, "North", this);
		// The server section sits 340 to 410 pixels from the top, below the output section at 250
		// to 320, with its left edge following panel_2's.
		springLayout.putConstraint("North", serverPanel, 340, "North", this);

		JLabel selectScoringServerLabel = new JLabel();
		selectScoringServerLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		serverPanel.add(selectScoringServerLabel);
		serverPanelLayout.putConstraint("South", selectScoringServerLabel, 40, "North", serverPanel);
		serverPanelLayout.putConstraint("North", selectScoringServerLabel, 26, "North", serverPanel);
		selectScoringServerLabel.setText(TXT.SELECT_SCORE_SERVER + " :");

		// The combo box shows the workspace servers directly; getServer reads the name of the
		// selected one.
		server = new JComboBox(servers);
		
		serverPanel.add(server);
		serverPanelLayout.putConstraint("East", server, -10, "East", serverPanel);
		serverPanelLayout.putConstraint("West", server, 230, "West", serverPanel);
		serverPanelLayout.putConstraint("East", selectScoringServerLabel, -5, "West", server);
		serverPanelLayout.putConstraint("West", selectScoringServerLabel, 5, "West", serverPanel);
		serverPanelLayout.putConstraint("South", server, 45, "North", serverPanel);
		serverPanelLayout.putConstraint("North", server, 0, "North", selectScoringServerLabel);
		
		JLabel typeLabel = new JLabel();
		typeLabel.setText(TXT.DIALOG_SCORING_TASK_TYPE + ": ");
		add(typeLabel);
		springLayout.putConstraint("East", typeLabel, -5, "West",
				testScoringRadioButton);
		springLayout.putConstraint("West", typeLabel, 85, "West", this);
		springLayout.putConstraint("North", typeLabel, 217, "North", this);
	}

	/**
	 * A table picked in the folder panel wins; otherwise the table resolved from the selected
	 * model is returned, and that can be null.
	 */
	public Table getInputTable() {
		if (inputTablePanel.getTable() == null)
			return inputTable;
		PhysicalTableInterface table = inputTablePanel.getTable();
		try {
			// Wraps the picked physical table in a new TableImpl on each call; any failure is
			// rethrown unchecked, so callers get no checked exception.
			return new TableImpl(new PhysicalTableDTO(table.getName(), table
					.getIdentifier(), table, null));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when the blank entry is selected.
	 */
	public Model getModel() {
		return (Model) modelComboBox.getSelectedItem();
	}

	public Table getOutputTable() {
		if (outputTablePanel.getTable() == null)
			return outputTable;
		PhysicalTableInterface table = outputTablePanel.getTable();
		try {
			return new TableImpl(new PhysicalTableDTO(table.getName(), table
					.getIdentifier(), table, null));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public String getSpDescription() {
		return this.spDescription.getText();
	}

	public String getStName() {
		return this.stName.getText();
	}
	
	/**
	 * Because both buttons share one group and one starts selected, false here means production
	 * scoring.
	 */
	public boolean getTestScoringRadioButton(){
		return this.testScoringRadioButton.isSelected();
	}
	
	public String getServer(){
		try {
			// With no server selected the cast yields null and getName throws; the catch reports a
			// general error and the method returns an empty string.
			return ((WorkspaceServer)this.server.getSelectedItem()).getName();
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg,e);
		} 
		return "";
		
	}

	public void startEditing() {
		// Focus moves to the name field, which only works once the panel is showing in a window.
		this.stName.requestFocusInWindow();
	}

	/**
	 * Resolves the model's ScoreInputDS and ScoreOutputDS property values to physical tables and
	 * shows their names. A missing property clears inputTable or outputTable and its panel text.
	 */
	private void modelComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		// Stored so the current choice is kept in a field; the blank entry stores null.
		selectedModel = (Model) modelComboBox.getSelectedItem();
		if (selectedModel != null) {
			try {
				Map<String, Object> props = selectedModel.getProperties();
				String tableName = (String) props.get("ScoreInputDS");
				PhysicalTableInterface table = null;
				// For example, a model with ScoreInputDS set but no ScoreOutputDS ends with
				// inputTable wrapping that table and its name shown, while outputTable is null and
				// the output text is empty.
				if (tableName != null) {
					table = RepositoryImpl.getPhysicalTableInterface(tableName);
					inputTable = new TableImpl(new PhysicalTableDTO(table.getName(), table.getIdentifier(), table, null));
					inputTablePanel.setText(tableName);
				} else {
					inputTable = null;
					inputTablePanel.setText("");
				}
				String outTable = (String) props.get("ScoreOutputDS");
				if (outTable != null) {
					table = RepositoryImpl.getPhysicalTableInterface(outTable);
					outputTable = new TableImpl(new PhysicalTableDTO(table.getName(), table.getIdentifier(), table, null));
					outputTablePanel.setText(outTable);
				} else {
					outputTable = null;
					outputTablePanel.setText("");
				}
			} catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}
		} else {
			// For the blank entry only the fallback tables are cleared; the text shown in both
			// pickers is left as it was.
			inputTable = null;
			outputTable = null;
		}
		// Runs on every selection, even after a reported failure, so getInputTable and
		// getOutputTable fall back to the tables taken from the model just chosen rather than an
		// earlier manual pick.
		inputTablePanel.setTable(null);
		outputTablePanel.setTable(null);
	}

}
