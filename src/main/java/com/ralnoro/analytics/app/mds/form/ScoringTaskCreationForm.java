/*
 * Builds and validates the first step of the scoring-task wizard. The inputs are a name, a
 * description, a model taken from the version that owns the selected task folder, a test or
 * production type, and input and output tables. initGUI loads the models and creates every widget,
 * so it must run before any getter, startEditing or onValidate. Choosing a model in the combo box
 * sets default input and output tables from that model's properties. The table getters prefer a
 * table picked directly in a folder panel and fall back to those defaults, and onValidate reads
 * the same getters and stops at the first missing or invalid value.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog;
import com.ralnoro.analytics.avp.swing.editor.JEditText;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

/**
 * <code>ScoringTaskCreationForm</code> class provides the first wizard step for
 * creating a scoring task: name, description, model, task type and the
 * input/output tables.
 * 
 */
public class ScoringTaskCreationForm extends BaseForm {

	private static final long serialVersionUID = 310L;
	private SasFolderPanel outputTablePanel;
	private SasFolderPanel inputTablePanel;
	/**
	 * Default input table looked up from the selected model's ScoreInputDS property; getInputTable
	 * returns it only while inputTablePanel holds no table of its own.
	 */
	private Table inputTable;
	/**
	 * Default output table looked up from the selected model's ScoreOutputDS property, used the
	 * same way by getOutputTable.
	 */
	private Table outputTable;
	private JComboBox modelComboBox;
	private JEditText descriptionEditText;
	private JEditText nameEditText;
	private JRadioButton testScoringRadioButton;
	private JRadioButton productionScoringRadioButton;
	/**
	 * Model last read from the combo box by the selection handler; null when the blank entry is
	 * chosen.
	 */
	private Model selectedModel;

	public ScoringTaskCreationForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

    /**
     * Returns the table picked in the input panel, wrapped in a TableImpl, or else the
     * model-derived default, which may be null. Any failure while wrapping is rethrown unchecked,
     * so onValidate can end with an exception rather than a warning.
     */
    public Table getInputTable() {
    	if(inputTablePanel.getTable() == null){
    		return inputTable;
    	}
    	TableDTO table = inputTablePanel.getTable();
    	
    	try {
			return new TableImpl(table);
		} catch (Throwable e) {
			throw new RuntimeException(e);		}
	}
    
    /**
     * Null when the blank entry appended in initGUI is selected, which onValidate rejects.
     */
    public Model getModel(){
    	return (Model)modelComboBox.getSelectedItem();
    }

	/**
	 * Same rule as getInputTable, applied to the output panel and the ScoreOutputDS default.
	 */
	public Table getOutputTable() {
		if(outputTablePanel.getTable() == null){
    		return outputTable;
    	}
		TableDTO table = outputTablePanel.getTable();
		try {
			return new TableImpl(table);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public String getSpDescription() {
		return descriptionEditText.getText();
	}

	public String getStName() {

		return nameEditText.getText();
	}
	
	/**
	 * True while the test-scoring option is chosen; it starts selected, so the task type defaults
	 * to test.
	 */
	public boolean getTestScoringRadioButton(){
		return testScoringRadioButton.isSelected();
	}
 
	/**
	 * Always returns an empty string.
	 */
	public String getServer() {
		return "";
	}

	/**
	 * Moves focus to the name field, which exists only after initGUI has run.
	 */
	public void startEditing() {
		nameEditText.requestFocusInWindow();
	}

	/**
	 * Runs on each combo-box action. For a model, it looks up the physical tables named by its
	 * ScoreInputDS and ScoreOutputDS properties, stores them as defaults and shows their names; a
	 * missing property clears that default and its text. A lookup failure is reported through
	 * ExceptionListener and skips the rest of the try block, so the input side may be updated
	 * while the output side keeps its old value. For the blank entry both defaults become null
	 * while the panel text is kept.
	 */
	private void modelComboBoxActionPerformed(ActionEvent evt) {
		
		//Operations below to refresh the input/output data tables, if any.
		selectedModel = (Model)modelComboBox.getSelectedItem();
		if(selectedModel != null){
			try {
				Map<String,Object> props = selectedModel.getProperties();
				String tableName = (String)props.get("ScoreInputDS");
				TableDTO table = null;
				if(tableName != null){
					table = RepositoryImpl.getPhysicalTableDTO(tableName);
					inputTable = new TableImpl(table);
					inputTablePanel.setText(tableName);
				}else{
					inputTable = null;
					inputTablePanel.setText("");
				}
				
				String outTable = (String)props.get("ScoreOutputDS");
				if(outTable != null){
					table = RepositoryImpl.getPhysicalTableDTO(outTable);
					outputTable = new TableImpl(table);
					outputTablePanel.setText(outTable);
				}else{
					outputTable = null;
					outputTablePanel.setText("");
				}
				
			} catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}
		}else{
			inputTable = null;
			outputTable = null;
		}
		
		// Dropping any table picked directly in the panels makes the getters return the new
		// model's defaults; without this an earlier pick would outrank the newly selected model.
		inputTablePanel.setTable(null);
		outputTablePanel.setTable(null);
		
	}

	/**
	 * Loads the models first, then builds two titled SpringLayout groups stacked in a content
	 * panel, with a step label placed above them.
	 */
	public void initGUI() {

		// get model list from task folder
		NodeInterface node = (NodeInterface) MDSApp.getSelectedObject();
		// The selected tree node must wrap a TaskFolder; this cast sits outside the try block, so
		// any other object makes initGUI throw.
		TaskFolder taskFolder = (TaskFolder) node.getUserObject();
		List models = new ArrayList();
		try {
			MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
			MetadataDTO taskDto = (MetadataDTO)taskFolder.getRemoteObject();			
			// Models come from the version that is the parent of the task folder's metadata entry,
			// then are filtered by Util.excludePMMLModel.
			Version version =new VersionImpl(mmFolderService.findParentVersion(taskDto.getId()));
			models = version.getModels();
			models = Util.excludePMMLModel(models);
			for(Iterator iter=models.iterator(); iter.hasNext();){
				Model model = (Model)iter.next();
			}
			// The null entry at the end gives the combo box a blank choice. A failure anywhere
			// above is reported and leaves models as last assigned, possibly the empty starting
			// list, without the null entry.
			models.add(null);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		// start to create GUI form
		setMaximumSize(new Dimension(0, 0));
		JPanel contentPanel = new JPanel();
		contentPanel.setMaximumSize(new Dimension(0, 0));
		SpringLayout contentSpringLayout = new SpringLayout();
		contentPanel.setLayout(contentSpringLayout);

		JPanel generalpropPanel = new JPanel();
		generalpropPanel.setBorder(BorderFactory
				.createTitledBorder(RB.getString("ScroingTaskCreationForm_groupboxtitle_generalprop.txt")));
		SpringLayout generalpropSpringLayout = new SpringLayout();
		generalpropPanel.setLayout(generalpropSpringLayout);

		JPanel tableselectingPanel = new JPanel();
		tableselectingPanel.setBorder(BorderFactory
				.createTitledBorder(RB.getString("ScroingTaskCreationForm_groupboxtitle_seltable.txt")));
		SpringLayout tableselectingSpringLayout = new SpringLayout();
		tableselectingPanel.setLayout(tableselectingSpringLayout);

		// Tracks the widest preferred width among the six labels so that every field column starts
		// at the same x position.
		int longestLabelWidth = 0;
		JLabel nameLabel = new JLabel(TXT.NAME_C);
		if (longestLabelWidth < nameLabel.getPreferredSize().width) {
			longestLabelWidth = nameLabel.getPreferredSize().width;
		}

		JLabel descriptionLabel = new JLabel(TXT.DESCRIPTION_LABEL);
		if (longestLabelWidth < descriptionLabel.getPreferredSize().width) {
			longestLabelWidth = descriptionLabel.getPreferredSize().width;
		}

		JLabel selectModelLabel = new JLabel(TXT.SELECT_MODEL);
		if (longestLabelWidth < selectModelLabel.getPreferredSize().width) {
			longestLabelWidth = selectModelLabel.getPreferredSize().width;
		}

		JLabel stTypeLabel = new JLabel(TXT.DIALOG_SCORING_TASK_TYPE_LABEL);
		if (longestLabelWidth < stTypeLabel.getPreferredSize().width) {
			longestLabelWidth = stTypeLabel.getPreferredSize().width;
		}

		nameEditText = new JEditText();

		descriptionEditText = new JEditText();

		modelComboBox = new JComboBox(models.toArray());
		Model selected = null;
		// When loading succeeded, the last item is the null entry added earlier, so the box starts
		// blank, selected stays null and both table names below start empty; with an empty list
		// nothing is selected.
		if(models.size() > 0){
			modelComboBox.setSelectedIndex(models.size() -1);
			selected = (Model) modelComboBox.getSelectedItem();	
		} 
		// The listener is added after the initial selection, so setSelectedIndex above does not
		// run the handler, whose folder panels are created only later.
		modelComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modelComboBoxActionPerformed(evt);
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttonPanel.setMaximumSize(new Dimension(0, 0));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		ButtonGroup buttonGroup = new ButtonGroup();
		testScoringRadioButton = new JRadioButton(TXT.DIALOG_SCORING_TASK_WIZ_TEST, true);
		productionScoringRadioButton = new JRadioButton(TXT.DIALOG_SCORING_TASK_WIZ_PRO, false);
		buttonGroup.add(testScoringRadioButton);
		buttonGroup.add(productionScoringRadioButton);
		buttonPanel.add(testScoringRadioButton);
		buttonPanel.add(productionScoringRadioButton);

		JLabel selectInputTableLabel = new JLabel(TXT.SELECT_INPUT_TABLE);
		if (longestLabelWidth < selectInputTableLabel.getPreferredSize().width) {
			longestLabelWidth = selectInputTableLabel.getPreferredSize().width;
		}

		JLabel selectOutputTableLabel = new JLabel(TXT.SELECT_OUTPUT_TABLE);
		if (longestLabelWidth < selectOutputTableLabel.getPreferredSize().width) {
			longestLabelWidth = selectOutputTableLabel.getPreferredSize().width;
		}

		// When every label reports a zero width, the label column falls back to 100 pixels.
		if (longestLabelWidth == 0) {
			longestLabelWidth = 100;
		}
		
		String inputTableName = "";
		String outputTableName = "";
		// Only the panel text is set from the model's getDefaultIDS and getDefaultODS values; the
		// inputTable and outputTable fields stay null until the combo box fires.
		if(selected != null){
			if(selected.getDefaultIDS(true)  != null){
				inputTableName = selected.getDefaultIDS(true);
			}
			if( selected.getDefaultODS(true) != null){
				outputTableName = selected.getDefaultODS(true);
			}
		}
		
		inputTablePanel = new SasFolderPanel.Builder().tableName(inputTableName).build();
		outputTablePanel = new SasFolderPanel.Builder().tableName(outputTableName).build();

		// GUI elements on "generalpropPanel"
		generalpropPanel.add(nameLabel);
		// Rows sit at fixed offsets from the panel top: name 5 to 25, description 35 to 55, model
		// 65 to 85 and type 100 to 120, with the radio-button panel reaching down to 130.
		generalpropSpringLayout.putConstraint("South", nameLabel, 25, "North",
				generalpropPanel);
		generalpropSpringLayout.putConstraint("North", nameLabel, 5, "North",
				generalpropPanel);
		generalpropPanel.add(descriptionLabel);
		generalpropSpringLayout
				.putConstraint("South", descriptionLabel, 55, "North",
						generalpropPanel);
		generalpropSpringLayout
				.putConstraint("North", descriptionLabel, 35, "North",
						generalpropPanel);
		generalpropPanel.add(selectModelLabel);
		generalpropSpringLayout.putConstraint("South", selectModelLabel, 85,
				"North", generalpropPanel);
		generalpropSpringLayout.putConstraint("North", selectModelLabel, 65,
				"North", generalpropPanel);
		generalpropPanel.add(stTypeLabel);
		generalpropSpringLayout.putConstraint("South", stTypeLabel, 120,
				"North", generalpropPanel);
		generalpropSpringLayout.putConstraint("North", stTypeLabel, 100,
				"North", generalpropPanel);
		generalpropPanel.add(nameEditText);
		generalpropSpringLayout.putConstraint("West", nameLabel, 10, "West",
				generalpropPanel);
		// The label column ends longestLabelWidth + 10 from the west edge and each field starts 10
		// pixels later, stretching to 10 pixels short of the east edge. With a 90-pixel widest
		// label, labels span 10 to 100 and fields start at 110.
		generalpropSpringLayout.putConstraint("East", nameLabel,
				longestLabelWidth + 10, "West", generalpropPanel);
		generalpropSpringLayout.putConstraint("West", nameEditText, 10, "East",
				nameLabel);
		generalpropSpringLayout.putConstraint("East", nameEditText, -10, "East",
				generalpropPanel);
		generalpropSpringLayout.putConstraint("North", nameEditText, 0, "North",
				nameLabel);
		generalpropPanel.add(descriptionEditText);
		// Every later label and field copies the name row's east and west edges, so all rows share
		// these two columns.
		generalpropSpringLayout.putConstraint("East", descriptionLabel, 0,
				"East", nameLabel);
		generalpropSpringLayout.putConstraint("West", descriptionLabel, 0,
				"West", nameLabel);
		generalpropSpringLayout.putConstraint("East", descriptionEditText, 0,
				"East", nameEditText);
		generalpropSpringLayout.putConstraint("West", descriptionEditText, 0,
				"West", nameEditText);
		generalpropSpringLayout.putConstraint("North", descriptionEditText, 0,
				"North", descriptionLabel);
		generalpropPanel.add(modelComboBox);
		generalpropSpringLayout.putConstraint("East", selectModelLabel, 0,
				"East", nameLabel);
		generalpropSpringLayout.putConstraint("West", selectModelLabel, 0,
				"West", nameLabel);
		generalpropSpringLayout.putConstraint("East", modelComboBox, 0, "East",
				nameEditText);
		generalpropSpringLayout.putConstraint("West", modelComboBox, 0, "West",
				nameEditText);
		generalpropSpringLayout.putConstraint("North", modelComboBox, 0,
				"North", selectModelLabel);
		generalpropPanel.add(buttonPanel);
		generalpropSpringLayout.putConstraint("East", stTypeLabel, 0, "East",
				nameLabel);
		generalpropSpringLayout.putConstraint("West", stTypeLabel, 0, "West",
				nameLabel);
		generalpropSpringLayout.putConstraint("East", buttonPanel, 0, "East",
				nameEditText);
		generalpropSpringLayout.putConstraint("West", buttonPanel, 0, "West",
				nameEditText);
		generalpropSpringLayout.putConstraint("North", buttonPanel, 0, "North",
				stTypeLabel);
		generalpropSpringLayout.putConstraint("South", buttonPanel, 130,
				"North", generalpropPanel);

		contentPanel.add(generalpropPanel);
		contentSpringLayout.putConstraint("East", generalpropPanel, 0, "East",
				contentPanel);
		contentSpringLayout.putConstraint("West", generalpropPanel, 0, "West",
				contentPanel);
		// The general group spans 5 to 160 below the content top and the table group spans 170 to
		// 265, both at full width.
		contentSpringLayout.putConstraint("South", generalpropPanel, 160,
				"North", contentPanel);
		contentSpringLayout.putConstraint("North", generalpropPanel, 5,
				"North", contentPanel);

		// GUI elements on "tableselectingPanel"
		tableselectingPanel.add(selectInputTableLabel);
		tableselectingSpringLayout.putConstraint("South", selectInputTableLabel,
				25, "North", tableselectingPanel);
		tableselectingSpringLayout.putConstraint("North", selectInputTableLabel,
				5, "North", tableselectingPanel);

		tableselectingPanel.add(selectOutputTableLabel);
		tableselectingSpringLayout.putConstraint("South",
				selectOutputTableLabel, 50, "North", tableselectingPanel);
		tableselectingSpringLayout.putConstraint("North",
				selectOutputTableLabel, 35, "North", tableselectingPanel);

		tableselectingPanel.add(inputTablePanel);
		tableselectingSpringLayout.putConstraint("West",
				selectInputTableLabel, 10, "West", tableselectingPanel);
		// The table labels use the same longestLabelWidth + 10 edge as the general group, so both
		// groups line up vertically.
		tableselectingSpringLayout.putConstraint("East",
				selectInputTableLabel, longestLabelWidth + 10, "West",
				tableselectingPanel);
		tableselectingSpringLayout.putConstraint("West", inputTablePanel, 10,
				"East", selectInputTableLabel);
		tableselectingSpringLayout.putConstraint("East", inputTablePanel, -10,
				"East", tableselectingPanel);
		tableselectingSpringLayout.putConstraint("North", inputTablePanel, 0,
				"North", selectInputTableLabel);

		outputTablePanel.setEnabled(true);
		tableselectingPanel.add(outputTablePanel);
		tableselectingSpringLayout.putConstraint("East",
				selectOutputTableLabel, 0, "East", selectInputTableLabel);
		tableselectingSpringLayout.putConstraint("West",
				selectOutputTableLabel, 0, "West", selectInputTableLabel);
		tableselectingSpringLayout.putConstraint("East", outputTablePanel, 0,
				"East", inputTablePanel);
		tableselectingSpringLayout.putConstraint("West", outputTablePanel, 0,
				"West", inputTablePanel);
		tableselectingSpringLayout.putConstraint("North", outputTablePanel, 0,
				"North", selectOutputTableLabel);

		contentPanel.add(tableselectingPanel);
		contentSpringLayout.putConstraint("East", tableselectingPanel, 0,
				"East", generalpropPanel);
		contentSpringLayout.putConstraint("West", tableselectingPanel, 0,
				"West", generalpropPanel);
		contentSpringLayout.putConstraint("South", tableselectingPanel, 265,
				"North", contentPanel);
		contentSpringLayout.putConstraint("North", tableselectingPanel, 170,
				"North", contentPanel);

		setLayout(new BorderLayout());
		// GUI elements on adding "contentPanel" to super object
		JPanel stepPanel = new JPanel(new BorderLayout());
		// Fills the shared step pattern with 1 and 2; the output-table form fills the same pattern
		// with 2 and 2.
		String txt = MessageFormat.format(RB.getString("common_steps_fmt.txt"), (Object[]) new String[]{"1","2"} );					
		JLabel stepLabel =new JLabel(txt);
		stepPanel.add(stepLabel, BorderLayout.EAST);
		add(stepPanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);

	}

	/**
	 * Checks run in this order, and the first failure shows a warning and returns false: blank
	 * name, name rejected by Util.checkSpecialCharacter, no model, no input table, no output
	 * table.
	 */
	public boolean onValidate() {

		AppDialog warningDialog = new AppWarningDialog();

		Object name = getStName();
		if (null == name || name.toString().trim().equals("")) {
			String msg = TXT.ERROR_NAME_MISSING;
			warningDialog.setMessage(msg);
			warningDialog.setSize(new Dimension(400, 200));
			warningDialog.setVisible(true);
			return false;
		}
		
		// The name is trimmed before the special-character check, so leading and trailing spaces
		// never reach it.
		String funcName = name.toString().trim();
		if(Util.checkSpecialCharacter(funcName)){
			warningDialog.setMessage(RB.getString("invalidText.txt"));
			warningDialog.setSize(new Dimension(450, 225));
			warningDialog.setVisible(true);
			return false;
		}
		
		// Only the two name warnings set a dialog size; the model, input and output warnings use
		// the dialog's default size.
		if(getModel() == null){
			warningDialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_MODEL_SPECIFIED);
			warningDialog.setVisible(true);
			return false;
		}
		if(getInputTable() == null){
			warningDialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_INPUT_SPECIFIED);
			warningDialog.setVisible(true);
			return false;
		}
		if(getOutputTable() == null){
			warningDialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_OUTPUT_SPECIFIED);
			warningDialog.setVisible(true);
			return false;
		}
		
		return true;
	}
}
