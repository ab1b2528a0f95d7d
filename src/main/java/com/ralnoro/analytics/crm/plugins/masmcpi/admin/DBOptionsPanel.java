package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListMAStaticTablesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListMATablesCommand;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for the MA table choices, the decision data grid library and the upload options. Getters
 * read the widgets' current state, except for the two model locations.
 */
class DBOptionsPanel extends JPanel
{
    private JComboBox _maTablesJCombo;
    private JComboBox _maStaticTablesJCombo;
    private JComboBox _decisionDataGridLibraryJCombo;
    private JTextField _datasetOptionsJText; 
    private JTextField _schemaOptionsJText; 
    private JTextField _rtModelLocationJText; 
    private JTextField _btModelLocationJText; 
    private JCheckBox  _dbmstempJCheckbox; 

    private String _maTable;
    private String _maStaticTable;
    private String _decisionDataGridLibrary;
    private String _datasetOptions;
    private String _schemaOptions;
    private String _rtModelLocation;
    private String _btModelLocation;
    private boolean _dbmstemp;
    private boolean _readOnly;
    private List _libRefs;

     /**
     * CONSTRUCTOR
     * 
     * Create the Database panel.
     * 
     * @param maTable the marketing automation table 
     * @param maStaticTable the marketing automation static table 
     * @param decisionDataGridLibrary the decision datagrid library 
     * @param datasetOptions the dataset options
     * @param schemaOptions the schema options
     * @param dbmstemp flag indicating whether or not to do dbms temp
     * @param rtModelLocation the real time model location
     * @param btModelLocation the batch model location
     * @param readOnly boolean indicating if the node is read only
     * @param libRefs the library names
     */
   public DBOptionsPanel(String maTable, String maStaticTable, String decisionDataGridLibrary,
    		             String datasetOptions, String schemaOptions, boolean dbmstemp, 
    		             String rtModelLocation, String btModelLocation, 
    		             boolean readOnly, List libRefs)
    {
        // Save the input parameters
    	_maTable = (maTable != null) ? maTable : ""; //$NON-NLS-1$
    	// The first five values become "" when null; the model locations and libRefs are kept as
    	// given.
    	_maStaticTable = (maStaticTable != null) ? maStaticTable : ""; //$NON-NLS-1$
        _decisionDataGridLibrary = (decisionDataGridLibrary != null) ? decisionDataGridLibrary : ""; //$NON-NLS-1$
        _datasetOptions = (datasetOptions != null) ? datasetOptions : ""; //$NON-NLS-1$
        _schemaOptions = (schemaOptions != null) ? schemaOptions : ""; //$NON-NLS-1$
        _dbmstemp = dbmstemp;
        _rtModelLocation = rtModelLocation;
        _btModelLocation = btModelLocation;
        _readOnly = readOnly;
        _libRefs = libRefs;
        // Initialize and layout the widgets
        initialize();
        // initialize must run first, because the panel builders add the widgets it creates.
        layoutWidgets();
    }

    /**
     * Initialize the widgets
     */
    private void initialize()
    {
        // Create the tables combo box
    	_maTablesJCombo = new JComboBox(createMATablesModel());
    	// A non-editable JComboBox ignores setSelectedItem for a value not in its model. An empty
    	// or unknown name therefore leaves the first entry selected, or null if the list is empty.
    	_maTablesJCombo.setSelectedItem(_maTable);
        _maStaticTablesJCombo = new JComboBox(createMAStaticTablesModel());
        _maStaticTablesJCombo.setSelectedItem(_maStaticTable);
        // Create the libref combo box        
        _decisionDataGridLibraryJCombo = new JComboBox(createLibsModel());
        // createLibsModel puts the none entry at index 0, so selection index 0 means no library.
        _decisionDataGridLibraryJCombo.setSelectedItem(_decisionDataGridLibrary);
        _datasetOptionsJText = new JTextField(_datasetOptions); 
        _schemaOptionsJText  = new JTextField(_schemaOptions); 
        _rtModelLocationJText  = new JTextField(_rtModelLocation); 
        _btModelLocationJText  = new JTextField(_btModelLocation); 
        _dbmstempJCheckbox = new JCheckBox(SMCResources.getString("DBOptions.dataUpload.dbmstemp.txt")); //$NON-NLS-1$
        _dbmstempJCheckbox.setSelected(_dbmstemp);
        // Read-only mode disables every input, but the current values are still shown.
        _maTablesJCombo.setEnabled(!_readOnly); 
        _maStaticTablesJCombo.setEnabled(!_readOnly); 
        _decisionDataGridLibraryJCombo.setEnabled(!_readOnly);
        _datasetOptionsJText.setEnabled(!_readOnly);
        _schemaOptionsJText.setEnabled(!_readOnly);
        _rtModelLocationJText.setEnabled(!_readOnly);
        _btModelLocationJText.setEnabled(!_readOnly);
        _dbmstempJCheckbox.setEnabled(!_readOnly);
    }
    
    /** Create the combox box model for the marketing automation tables
     */
    private ComboBoxModel createMATablesModel()
    {
       // Create the data access object
       ListMATablesCommand cmd = new ListMATablesCommand();
       // Execute the command to get the list of tables
       cmd.execute();
       // A null table list gives an empty model rather than failing.
       return (cmd.getTableList() != null) ? 
               (ComboBoxModel) new DefaultComboBoxModel(cmd.getTableList().toArray()) :
               (ComboBoxModel) new DefaultComboBoxModel();
    }
    
    /** Create the combox box model for the marketing automation static tables
     */
    private ComboBoxModel createMAStaticTablesModel()
    {
       // Create the data access object
       ListMAStaticTablesCommand cmd = new ListMAStaticTablesCommand();
       // Execute the command to get the list of tables
       cmd.execute();
       return (cmd.getTableList() != null) ? 
               (ComboBoxModel) new DefaultComboBoxModel(cmd.getTableList().toArray()) :
               (ComboBoxModel) new DefaultComboBoxModel();
    }
    
    /**
     * Handle widget interactions
     */
    public void itemStateChanged(ItemEvent e)
    {
    }
    
    /**
     * Create the panel containing the data options
     *  
     * @return the data panel containing the data options
     */
    private JPanel dataOptionsPanel()
    {
    
       JPanel content = new JPanel();
       content.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("DBOptions.dataOptions.border.txt"))); //$NON-NLS-1$
       content.setLayout(new GridBagLayout());
       // Setup the constraints
       GridBagConstraints c = new GridBagConstraints();
       c.anchor = GridBagConstraints.WEST;
       // A bottom inset of 16 spaces the rows apart.
       c.insets = new Insets(4,4,16,4);
       // GridBagLayout copies the constraints on each add, so one object is reused and only the
       // fields that change are reset per cell.
       c.gridx  = 0; c.gridy = 0; c.weightx = 0;
       content.add(new JLabel(SMCResources.getString("DBOptions.dataOptions.maTablesLabel.txt")), c); 
       // Add the Text Field
       c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1; c.weighty = 0; c.gridx = 1;
       content.add(_maTablesJCombo, c);
       // Setup the constraints
       c.gridx  = 0; c.gridy = 1; c.weightx = 0;
       content.add(new JLabel(SMCResources.getString("DBOptions.dataOptions.maStaticTablesLabel.txt")), c); //$NON-NLS-1$
       // Add the Text Field
       c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1; c.weighty = 0; c.gridx = 1;
       content.add(_maStaticTablesJCombo, c); 
       
       // Setup the constraints
       JLabel decisionDataGridLibraryLabel = new JLabel(SMCResources.getString("DBOptions.dataOptions.decisionDataGridLibrary.txt")); //$NON-NLS-1$
       c.gridx  = 0; c.gridy = 2; c.weightx = 0;
       content.add(decisionDataGridLibraryLabel, c); 
       // Add the Text Field
       c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1; c.weighty = 0; c.gridx = 1;
       content.add(_decisionDataGridLibraryJCombo, c);
       
       // hide the decision data library option for MA only systems
       if (!MASession.isIBInstalled()) {
    	   // GridBagLayout skips invisible components, so hiding both leaves no gap. The combo
    	   // still holds its selection for the getter.
    	   decisionDataGridLibraryLabel.setVisible(false);
    	   _decisionDataGridLibraryJCombo.setVisible(false);
       }
       return content;
    }
   
    /**
     * Create the panel containing the data upload options
     *  
     * @return the panel containing the data upload options
     */
    private JPanel databaseUploadPanel()
    {
       JPanel content = new JPanel();
       content.setLayout(new GridBagLayout());
       content.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("DBOptions.dataUpload.border.txt"))); //$NON-NLS-1$
       // Setup the constraints
       GridBagConstraints c = new GridBagConstraints();
       c.anchor = GridBagConstraints.WEST;
       c.insets = new Insets(4,4,4,4);
       c.gridx  = 0; c.gridy = 0; c.weightx = 0;
       content.add(new JLabel(SMCResources.getString("DBOptions.dataUpload.dataSetOptions.txt")), c); //$NON-NLS-1$
       // Add the Text Field
       c.gridwidth = GridBagConstraints.REMAINDER; c.fill = GridBagConstraints.HORIZONTAL; 
       c.weightx = 1; c.weighty = 0; c.gridx = 1;
       content.add(_datasetOptionsJText, c);
       // Setup the constraints
       c.gridx  = 0; c.gridy = 1; c.weightx = 0;
       content.add(new JLabel(SMCResources.getString("DBOptions.dataUpload.schemaOptions.txt")), c); //$NON-NLS-1$
       // Add the Text Field
       c.gridx = 1; c.weightx = 1;
       content.add(_schemaOptionsJText, c);
       // Setup the constraints
       c.gridx  = 0; c.gridy = 2; c.gridwidth = 2; c.insets = new Insets(4,4,16,4);
       content.add(_dbmstempJCheckbox, c);
       return content;
    }
   
    /**
     * Layout the widgets
     */
    private void layoutWidgets()
    {
        // Leaves 10 pixels between the data options panel and the upload panel.
        BorderLayout border = new BorderLayout(); border.setVgap(10);
        this.setLayout(border); 
        this.add(dataOptionsPanel(), BorderLayout.NORTH); 
        this.add(databaseUploadPanel(),BorderLayout.CENTER); 
    }
    
    /**
     * Get the marketing automation table 
     * @return the marketing automation table
     */
    public String getMATable()
    {
        // Null when the table list was empty.
        return (String) _maTablesJCombo.getSelectedItem(); 
    }


    /**
     * Get the marketing automation static table 
     * @return the marketing automation static table
     */
    public String getMAStaticTable()
    {
        return (String) _maStaticTablesJCombo.getSelectedItem(); 
    }

    /**
     * Get the decision data grid library 
     * @return the decision data grid library
     */
    public String getDecisionDataGridLibrary()
    {
    	// Index 0 is the none entry, reported as "". With an empty model the index is -1, and the
    	// null selection is returned.
    	if (_decisionDataGridLibraryJCombo.getSelectedIndex() == 0) {
    		return "";
    	} else {
    		return (String) _decisionDataGridLibraryJCombo.getSelectedItem(); 
    	}
        
    }


    /**
     * Get the dataset options 
     * @return the dataset options 
     */
    public String getDatasetOptions()
    {
        return  _datasetOptionsJText.getText(); 
    }

    /**
     * Get the schema options 
     * @return the schema options 
     */
    public String getSchemaOptions()
    {
        return  _schemaOptionsJText.getText(); 
    }

    /**
     * Get the dbmstemp flag
     * @return the dbmstemp flag
     */
    public  boolean getDBMSTemp()
    {
        return  _dbmstempJCheckbox.isSelected(); 
    }
    
       /**
     * Get the real time model location
     * @return the real time model location
     */
    public  String getRTModelLocation()
    {
        // Returns the constructor value; the matching text field is not read.
        return  _rtModelLocation;
    }

       /**
     * Get the batch model location
     * @return the batch model location
     */
    public  String getBTModelLocation()
    {
        // Returns the constructor value; the matching text field is not read.
        return  _btModelLocation;
    }

	/** 
	 * Create a combo box model containing the library names 
	 * @return the combo box model contaiing the library names 
	 */
	private ComboBoxModel createLibsModel()
	{
		List libs = _libRefs;
		if (libs != null) {
			// This inserts into the caller's list itself, so the list passed in gains the none
			// entry at index 0. A list that cannot be modified throws
			// UnsupportedOperationException here.
			libs.add(0, SMCResources.getString("DBOptions.dataOptions.decisionDataGridLibrary.none.txt"));
			return  (ComboBoxModel) new DefaultComboBoxModel(libs.toArray());
		} else {
		    return  (ComboBoxModel) new DefaultComboBoxModel();
		}
	}
}
