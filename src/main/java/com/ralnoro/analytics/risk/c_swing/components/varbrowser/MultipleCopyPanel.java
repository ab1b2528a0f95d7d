package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.variables.VariableEditorPrompt;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel for choosing the names and descriptions of multiple duplicates of a variable.
 * 
 * <p>
 * The duplicates can be created from generated names, from names entered in a table,
 * or from names entered in a free form text area.
 */
public class MultipleCopyPanel extends JPanel implements ActionListener, ItemListener {

	//Table for defining variable names and descriptions
	/** The table model for the Variable Name Description table. */
	protected MCTableModel _namedescTableModel = null;

	/** The table used to display the variable names and descriptions. */
	protected WsTable _namedescTable = null;

	/** The scroll pane where the name entry table is displayed. Only used for enable/disable. */
	protected JScrollPane _namedescTableSP = null;

	/** Button for adding rows to the name/desc table. */
	protected JButton _namedescTableRowAddButton = null;

	/** Button for deleting rows from the name/desc table. */
	protected JButton _namedescTableRowDeleteButton = null;

	//General creation elements.
	/**
	 * The radio button for setting creation from generated default names.
	 */
	protected JRadioButton _creationTypeDefaultNames = null;

	/**
	 * The radio button for setting creation from names entered in the table.
	 */
	protected JRadioButton _creationTypeTableNames = null;

	/**
	 * The radio button for setting creation from names entered in the free form text area.
	 */
	protected JRadioButton _creationTypeFreeText = null;

	/**
	 * The text field used to enter the number of default duplicates to create.
	 */
	protected JFormattedTextField _numberOfDups = null;

	//General field for creating a duplicate given a specific name.
	/**
	 * The text area used for entering the names of duplicates by delimiter-separated text blocks.
	 */
	protected JTextArea _textNames = null;
	
	// Delimiter buttons for the delimiters that the app will accept to separate
	// names in the name entry field
	
	/** The Space delimiter button used to indicate space should separate names */
	protected JRadioButton _textPDelimeterRBs = null;
	
	/** The comma delimiter button used to indicate that commas should separate names */
	protected JRadioButton _textPDelimeterRBc = null;
	
	/**
	 * The New line delimiter button used to indicate that a new line separates names
	 */
	protected JRadioButton _textPDelimeterRBn = null;
	
	/**
	 * The semicolon delimiter button used to indicate that a semicolon separates names
	 */
	protected JRadioButton _textPDelimeterRBsc = null;
	
	/**
	 * This holds the names to use during generation of new names.
	 */
	protected List<String>			_currentNames					= null;


	/**
	 * Indicates if user defined var names and descriptions must be English-language only.
	 */
	protected boolean				_englishOnly						= false;

	/**
	 * The component to use as a parent for any error dialogs.
	 */
	protected Component			_parentDialog						= null;

	/**
	 * The connected environment to use when getting various names.
	 */
	protected Environment		_env											= null;

	/**
	 * The var object type
	 */
	protected VarObjectType	_varObjectType						= null;

	/**
	 * The source variable.
	 */
	protected Variable	_sourceVariable								= null;

	/**
	 * The column number that contains the desired variable name.
	 */
	protected final static int	COLUMN_NAME						= 0;
	/**
	 * The column number that contains the desired variable description.
	 */
	protected final static int	COLUMN_DESCRIPTION			= 1;
	/**
	 * The number of columns for the name description table.
	 */
	protected final static int	COLUMN_COUNT					= 2;
	
	
	/** The color to use when a component is disabled. */
	protected Color	_disabledColor						= null;

	/** The color to use when a component is enabled */
	protected Color	_enabledColor							= null;
	
	
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param env
	 *          The connected environment to use when getting various names.
	 * @param currentVarNames
	 *          A list of all var names that currently exist.
	 * @param parentDialog
	 *          The component to use as a parent for any error dialogs.
	 * @param sourceVariable
	 *          The source variable.
	 */
	public MultipleCopyPanel(Environment env, List<String> currentVarNames,
			Component parentDialog, Variable sourceVariable) {
		// The source variable must not be null; its type and name are read here and later. The
		// names list and the object type are stored before the components are built, because the
		// table model and its name column read them during construction.
		_env = env;
		_sourceVariable = sourceVariable;
		_varObjectType = sourceVariable.getVariableObjectTypeEnum();
		_parentDialog = parentDialog;
		_currentNames = currentVarNames;
		this.setLayout(new BorderLayout());
		this.add(buildPanelComponents(), BorderLayout.CENTER);
		setPreferredSize(new java.awt.Dimension(560, 560));
	}


	/**
	 * Execute the action to add rows to the name/desc table.
	 */
	public void actionAddRow() {
		int[] selectionRows = this.getNameDescTableRowSelected();
		// The first selected row is the insert position. With no selection, or with row 0 first in
		// the selection, 1 is used.
		int selectedRow = 1;
		if(selectionRows != null && selectionRows.length > 0 && selectionRows[0] > 0) {
			selectedRow	= selectionRows[0];
		}
		this.getTableModel().createEmptyRows(1, selectedRow);
	}

	/**
	 * Execute the action to delete rows from the name/desc table.
	 */
	public void actionDeleteSelectedRows() {
		//Delete the selected
		getTableModel().deleteRows(getNameDescTableRowSelected());
	}


	/**
	 * Returns the rows that are selected. This will first look at selected rows, then the selected cells.
	 * 
	 * @return Returns an array of the selected rows.
	 */
	protected int[] getNameDescTableRowSelected() {
		// Falls back to the rows of selected cells when no whole row is selected. Never returns
		// null; with nothing selected, an empty array is returned, which the delete action
		// receives as is.
		int[] selectionRows = this.getTable().getSelectedRows();
		if (selectionRows == null || selectionRows.length == 0) {
			selectionRows = this.getTable().getSelectedRowsFromSelectedCells();
			if (selectionRows == null || selectionRows.length == 0) {
				return new int[0];
			}
		}
		return selectionRows;
	}


	/**
	 * Handle the actions from the pushbutton elements.
	 * 
	 * @param e The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(_namedescTableRowDeleteButton)) {
			actionDeleteSelectedRows();
		} else if (e.getSource().equals(_namedescTableRowAddButton)) {
			actionAddRow();
		}
	}
	
	/***
	 * Construct the container with the delimiter choices for the free text entry.
	 */
	protected Container buildDelimeterContainer()
	{
		JLabel delimLabel	= new JLabel( ResourceManager.getResource(MultipleCopyPanel.class, "MultipleCopyPanel.DelimeterLabel.txt") );
		JPanel delPanel		= new JPanel(new GridBagLayout());

		GridBagConstraints gbce = new GridBagConstraints();
		gbce.fill				= GridBagConstraints.NONE;
		gbce.anchor				= GridBagConstraints.NORTHWEST;
		Insets insets = new Insets(1, 1, 1, 1);
		gbce.insets			= insets;
		 	
		gbce.gridx			= 0;
		gbce.gridy			= 0;
		gbce.gridwidth		= 2;
		delPanel.add(delimLabel, gbce); 	

		gbce.gridy++;
		delPanel.add(new JLabel(" "), gbce);

		gbce.gridy++;
		delPanel.add(_textPDelimeterRBc, gbce); 	

		gbce.gridy++;
		delPanel.add(_textPDelimeterRBs, gbce); 	

		gbce.gridy++;
		delPanel.add(_textPDelimeterRBn, gbce); 	
		
		gbce.gridy++;
		delPanel.add(_textPDelimeterRBsc, gbce); 	

		gbce.gridy++;
		gbce.fill			= GridBagConstraints.BOTH;
		gbce.weighty		= 0.1;
		gbce.weightx		= 0.1;
		// A weighted, filling blank label at the bottom takes up the spare space, keeping the
		// delimiter buttons packed at the top left.
		delPanel.add(new JLabel(" "), gbce);

		delPanel.setBorder(BorderFactory.createEmptyBorder());
		delPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), 
				BorderFactory.createEmptyBorder(7,7,7,7)));
		
		return delPanel;
	}
	
	/***
	 * Builds the container for the creation of a duplicate, from user entered text fields. 
	 */
	protected Container buildFreeTextContainer()
	{
		String text		= 
		ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.VariableTextFieldInstructions.txt" ) +
		"" +
		"";
		
		// A read-only, word-wrapping text area styled with a blank label's colors and font, so
		// long instructions wrap like label text.
		JTextArea instructions	= new JTextArea(text);
		JLabel emptyLabel		= new JLabel();
		
		instructions.setEditable(false);
		instructions.setLineWrap(true);
		instructions.setWrapStyleWord(true);
		instructions.setBackground(emptyLabel.getBackground());
		instructions.setForeground(emptyLabel.getForeground());
		instructions.setFont(emptyLabel.getFont());
		
		_textNames = new JTextArea();
		_textNames.setEditable(true);
		_textNames.setLineWrap(true);
		String imp_text		=   ResourceManager.getResource(MultipleCopyPanel.class, "MultipleCopyPanel.duplicatesFromTextEntry.txt");
		// Tooltip text only spans several lines when rendered as HTML, so resource line breaks
		// become <br>.
		imp_text = "<html><body>" + imp_text.replace("\n", "<br>") + "</body></html>";
		_textNames.setToolTipText(imp_text);
		
		_textPDelimeterRBs		= new JRadioButton( ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.SpaceCharacterName.txt" )); 
		_textPDelimeterRBc		= new JRadioButton( ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.CommaCharacterName.txt" )); 
		_textPDelimeterRBn		= new JRadioButton( ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.NewLineCharacterName.txt" )); 
		_textPDelimeterRBsc		= new JRadioButton( ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.SemiColonCharacterName.txt" )); 
		
		ButtonGroup bg1	= new ButtonGroup();
		bg1.add(_textPDelimeterRBc);
		bg1.add(_textPDelimeterRBs);
		bg1.add(_textPDelimeterRBn);
		bg1.add(_textPDelimeterRBsc);
		
		JPanel textP			= new JPanel(new BorderLayout(7, 7));
		textP.add(instructions, BorderLayout.NORTH);
		textP.add(new JScrollPane(_textNames), BorderLayout.CENTER);
		// This must come after the delimiter buttons are created above; buildDelimeterContainer
		// adds those fields directly.
		textP.add(buildDelimeterContainer(), BorderLayout.EAST);
		textP.setPreferredSize(new Dimension(554,202));
		return textP;
	}

	/**
	 * Builds the main components of this class.
	 * 
	 * @return A container with the UI components of the panel.
	 */
	public Container buildPanelComponents() {

		//Used for getting the enabled/disabled colors.
		JTextField tempTF	= new JTextField();
		// Capture the look-and-feel backgrounds of an enabled field and of a disabled,
		// non-editable field, for setPanelStates to reuse.
		_enabledColor = tempTF.getBackground();
		tempTF.setEditable(false);
		tempTF.setEnabled(false);
		_disabledColor = tempTF.getBackground();
		
		// Create components.
		_creationTypeDefaultNames = new JRadioButton(
				ResourceManager.getResource(MultipleCopyPanel.class,
				"MultipleCopyPanel.CreateDuplicatesUsingGeneratedNames.txt")); 
		
		_creationTypeTableNames = new JRadioButton(
				ResourceManager.getResource(MultipleCopyPanel.class,
				"MultipleCopyPanel.CreateDuplicatesFromTableEntries.txt"));
		
		_creationTypeFreeText = new JRadioButton(
				ResourceManager.getResource(MultipleCopyPanel.class,
				"MultipleCopyPanel.CreateDuplicatesFromTextEntry.txt")); 
		
		_creationTypeDefaultNames.addItemListener(this);
		_creationTypeTableNames.addItemListener(this);
		_creationTypeFreeText.addItemListener(this);

		//Stick them in a button group
		ButtonGroup bg	= new ButtonGroup();
		bg.add(_creationTypeDefaultNames);
		bg.add(_creationTypeTableNames);
		bg.add(_creationTypeFreeText);
		
		JLabel genNumberLabel	= new JLabel( ResourceManager.getResource( MultipleCopyPanel.class, "MultipleCopyPanel.GeneratedDuplicatesCount.txt" ) );
		_numberOfDups			= new JFormattedTextField(NumberFormat.getIntegerInstance());
		_numberOfDups.setColumns(3);
		String imp_text		=   ResourceManager.getResource(MultipleCopyPanel.class, "MultipleCopyPanel.duplicatesFromCount.tooltip.txt");
		imp_text = "<html><body>" + imp_text.replace("\n", "<br>") + "</body></html>";
		_numberOfDups.setToolTipText(imp_text);
		
		JPanel genP		= new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		genP.add(genNumberLabel);
		genP.add(_numberOfDups);
		genP.add(new JLabel(" "));
		
		//Set them up in a panel
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc1	= new GridBagConstraints();
		gbc1.gridx				= 0;
		// Row 1, column 0 holds a blank label that indents the option panels under their radio
		// buttons.
		gbc1.gridy				= 1;
		panel.add(new JLabel("     "), gbc1);
		
		GridBagConstraints gbc	= new GridBagConstraints();
		gbc.anchor				= GridBagConstraints.NORTHWEST;
		gbc.insets				= new Insets(14, 7, 7 ,7);
		gbc.gridwidth			= 5;
		gbc.gridx				= 0;
		gbc.gridy				= 0;
		panel.add(_creationTypeDefaultNames, gbc);
		
		gbc.gridy				= 2;
		panel.add(_creationTypeTableNames, gbc);
		
		gbc.gridy				= 8;
		panel.add(_creationTypeFreeText, gbc);


		//Set up the panel for the generated name entry select panel components.
		gbc	= new GridBagConstraints();
		gbc.insets				= new Insets(7, 20, 7 ,7);
		gbc.gridwidth			= 4;
		gbc.gridx				= 1;
		gbc.gridy				= 1;
		gbc.fill				= GridBagConstraints.HORIZONTAL;
		panel.add(genP, gbc);
		
		//Set up the panel for the table name entry select panel components.
		gbc.gridy				= 3;
		// The table spans rows 3 to 7, so the free-text button sits at row 8 and its panel at row
		// 9.
		gbc.gridheight			= 5;
		gbc.weightx				= 0.1;
		gbc.weighty				= 0.7;
		gbc.fill				= GridBagConstraints.BOTH;
		Container tc				= buildTableContainer();
		tc.setPreferredSize(new Dimension(510, 250));
		panel.add(tc, gbc);
		
		//Set up the panel for the free form name entry select panel components.
		gbc.gridy				= 9;
		gbc.weighty				= 0.1;
		Container ft = buildFreeTextContainer();
		ft.setPreferredSize(new Dimension(510, 250));
		panel.add(ft, gbc);
		
		// Selecting these buttons fires item events into setPanelStates, which touches the table,
		// the text area and the delimiter buttons. So this must stay after all containers are
		// built. Comma is the initial delimiter and generated names the initial mode.
		_textPDelimeterRBc.setSelected(true);
		_creationTypeDefaultNames.setSelected(true);
		
		return panel;
	}

	/***
	 * This method will construct the add and delete buttons used for adding
	 * new rows to the name/desc table or removing them. 
	 * 
	 * @return The panel which contains the button.
	 */
	protected JPanel buildTableButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gridBagContraints = new GridBagConstraints();
		gridBagContraints.gridx = 0;
		gridBagContraints.gridy = 0;
		gridBagContraints.fill = GridBagConstraints.HORIZONTAL;

		Icon categoryIcon = null;

		//Add button
		categoryIcon = ImageCache.getIcon("Add.gif");
		_namedescTableRowAddButton = new JButton(categoryIcon);
		_namedescTableRowAddButton.addActionListener(this);
		_namedescTableRowAddButton.setToolTipText(ResourceManager.getResource(MultipleCopyPanel.class, "MultipleCopyPanel.duplicatesFromTable.add.tooltip.txt"));

		//Delete button
		categoryIcon = ImageCache.getIcon("Delete.gif");
		_namedescTableRowDeleteButton = new JButton(categoryIcon);
		_namedescTableRowDeleteButton.addActionListener(this);
		_namedescTableRowDeleteButton.setToolTipText(ResourceManager.getResource(MultipleCopyPanel.class, "MultipleCopyPanel.duplicatesFromTable.delete.tooltip.txt"));

		buttonPanel.add(_namedescTableRowAddButton, gridBagContraints);
		gridBagContraints.gridy++;
		buttonPanel.add(_namedescTableRowDeleteButton, gridBagContraints);
		gridBagContraints.gridy++;

		JPanel p = new JPanel(new BorderLayout());
		p.add(buttonPanel, BorderLayout.NORTH);
		p.setPreferredSize(new Dimension(100, 100));
		
		return p;
	}

	/**
	 * Implement a container that displays the Variable Name Description table
	 * with a button panel that displays items to add or remove rows. This will
	 * also populate this table with an initial set of empty rows.
	 * 
	 * @return A container with the variable name description table and button
	 *         panel.
	 */
	protected Container buildTableContainer() {
		// Create table model and add data
		_namedescTableModel = new MCTableModel(_env, _englishOnly, this, _varObjectType);
		_namedescTableModel.buildTableStructure();

		// Create table
		_namedescTable = new WsTable(_namedescTableModel);
		_namedescTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		//Adjust the inter-cell spacing to make the table cleaner
		Dimension ic = _namedescTable.getIntercellSpacing();
		ic.width += 1;
		ic.height += 1;
		_namedescTable.setIntercellSpacing(ic);

		// Put the table in a scrollpane
		_namedescTableSP = new JScrollPane(_namedescTable);

		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.setLayout(new BorderLayout(10,10));
		tablePanel.add(_namedescTableSP, BorderLayout.CENTER);
		tablePanel.add(buildTableButtonPanel(), BorderLayout.EAST);
		tablePanel.setPreferredSize(new Dimension(554, 220));

		// Add default rows 
		_namedescTableModel.createEmptyRows(5);

		return tablePanel;
	}
	
	/**
	 * Return the table.
	 * 
	 * @return The table.
	 */
	protected WsTable getTable() {
		return _namedescTable;
	}

	/**
	 * Return the table model.
	 * 
	 * @return The table model.
	 */
	protected DefaultBrowserTableModel getTableModel() {
		return _namedescTableModel;
	}

	
	/**
	 * Return an array of string arrays that contain the name and description to use to create one 
	 * duplicate variable. the [0] is the variable name, and the [1] is the description. 
	 * 
	 * @return A List of string arrays that contain the names and descriptions of the variables to be created.
	 */
	public List<String[]> getVariableNamesAndDescsToCreate()
	{
		// Each entry is {name, description}. If no mode button is selected, the list is empty.
		ArrayList<String[]> rows			= new ArrayList<String[]>();
		
		if(_creationTypeDefaultNames.isSelected() )
		{
			rows = createDupWithGenNames();
		}
		else if(_creationTypeTableNames.isSelected() )
		{
			rows = createDupFromTable();
		}
		else if(_creationTypeFreeText.isSelected() )
		{
			rows = createDupFromText();
		}
		
		return rows;
	}
	
	
	/**
	 * Reacts to the generation choice radio buttons .
	 * 
	 * @param ise	The ItemEvent.
	 */
	protected void createTypeRadioSelected(ItemEvent ise) {
		// A ButtonGroup fires DESELECTED for the old button and SELECTED for the new one. Reacting
		// only to SELECTED applies the panel state once per switch.
		if( ise.getStateChange() != ItemEvent.SELECTED)
			return;
		
		Object source			= ise.getSource();
		if(source == null)
			return;
		
		// At most one of these is true, because source is compared with three distinct buttons.
		boolean genVars	= source.equals(_creationTypeDefaultNames);
		boolean useTable	= source.equals(_creationTypeTableNames);
		boolean useText	= source.equals(_creationTypeFreeText);
		
		//None selected, we don't need to update the settings
		if(!genVars && !useTable && !useText)
			return;

		setPanelStates(genVars, useTable, useText);
	}
	
	/**
	 * Sets the panels to enabled or disabled depending on the selected option
	 * 
	 * @param genVars		Set to true to generate variable names, and default to the enabled state for the controls.
	 * @param useTable		Set to true to create the duplicate names from the name/description table. False otherwise.
	 * @param useText		Set to true to create the duplicate names from the free text area. False otherwise.
	 */
	protected void setPanelStates( boolean genVars, boolean useTable, boolean useText)
	{
		//The table components
		_namedescTableSP.setEnabled(useTable);
		_namedescTableRowAddButton.setEnabled(useTable);
		_namedescTableRowDeleteButton.setEnabled(useTable);
		_namedescTable.setEditable(useTable);

		//Used for getting the matching background color of the table
		JTextField tempTF	= new JTextField();
		tempTF.setEnabled(useTable);
		_namedescTable.setBackground(tempTF.getBackground());
		
		//The very easy to enable or disable component
		_numberOfDups.setEnabled(genVars);
		_numberOfDups.setEditable(genVars);
		
		//The free form text panel - mess with the editable and background color
		_textNames.setEnabled(useText);
		_textNames.setEditable(useText);
		// The background is set explicitly from the colors captured in buildPanelComponents, so
		// the text area looks disabled even when only editability changes.
		if(!useText)
			_textNames.setBackground(_disabledColor);
		else
			_textNames.setBackground(_enabledColor);

		_textPDelimeterRBs.setEnabled(useText);
		_textPDelimeterRBc.setEnabled(useText);
		_textPDelimeterRBn.setEnabled(useText);
		_textPDelimeterRBsc.setEnabled(useText);
	}
	
	
	/** 
	 * Used to create the entered number of duplicates, with unique names generated
	 * from the source variable name and the source variable description.
	 * 
	 * @return Returns a string array that contains the name/desc for each variable to create.
	 */
	public ArrayList<String[]> createDupWithGenNames()
	{
		ArrayList<String[]> dups		= new ArrayList<String[]>();
		
		//Get the desired number of dups, quit if it is blank or empty
		String numDupEntered	= _numberOfDups.getText();
		int numRows				= 0;
		if(numDupEntered != null)
		{
			try {
				numRows		= Integer.parseInt(numDupEntered.trim());
			} catch(NumberFormatException nfe) { }
		}
			
		// Blank, non-numeric and zero input all leave 0 here, so nothing is created. A negative
		// count also creates nothing, because the loop does not run.
		if(numRows == 0)
			return dups; //Won't be creating any variables
		
		// Work on a copy so the generated names are not added to the caller's list. Each new name
		// is added to the copy so the next call returns a different one.
		ArrayList<String> currentNames		= new ArrayList<String>();
		if(_currentNames != null)
			currentNames.addAll(_currentNames);
		String defaultName			= _sourceVariable.getName();
		String desc					= _sourceVariable.getDescription();
		if(desc == null)
			desc	= "";
		
		//Get the new name and add it to the list of names used so they do not collide
		for(int count = 0; count < numRows; count++ )
		{
			// A failure is printed and that duplicate is skipped. The result can therefore hold
			// fewer entries than requested, e.g. 2 for a count of 3.
			try
			{
				String newName		= VariableEditorPrompt.modifyNameToBeUnique(currentNames, defaultName);
				currentNames.add(newName);
				// Every generated duplicate shares the source description, or "" when the source
				// has none.
				dups.add(new String[]{newName , desc} );
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return dups;
	}
	
	/** 
	 * Used to create a variable from values entered in the table. Any rows that
	 * do not have data entered in the variable names column are skipped.
	 * 
	 * @return A List of the variables that need to be duplicated.
	 */
	public ArrayList<String[]> createDupFromTable()
	{
		ArrayList<String[]> dups		= new ArrayList<String[]>();
		
		int rows			= getTableModel().getRowCount();
		for(int i = 0; i < rows; i++ )
		{
			// Index 0 is the name and index 1 the description, matching COLUMN_NAME and
			// COLUMN_DESCRIPTION. Rows with a blank name, such as the initial empty rows, are
			// skipped. A missing description becomes "".
			List values		= getTableModel().getRowValues(i);
			
			String name		= (String)values.get(0);
			String desc		= (String)values.get(1);
			if(StringUtility.isNullOrEmpty(desc))
				desc			= "";
			
			if(!StringUtility.isNullOrEmpty(name) )
				dups.add( new String[]{name , desc} );
		}
		
		return dups;
	}
	
	
	/** 
	 * Used to create a variable from the values entered in the text area. The field
	 * is searched for the selected delimeter, and divided into sections. Empty items 
	 * are ignored.
	 * 
	 * @return A List of the variables that need to be duplicated.
	 */
	public ArrayList<String[]> createDupFromText()
	{
		ArrayList<String[]> dups		= new ArrayList<String[]>();
				

		String text		= _textNames.getText();
		// Space is used when none of the other delimiter buttons is selected. Every text-entry
		// duplicate gets an empty description.
		Character delim	= ' ';
		if(_textPDelimeterRBc.isSelected())
			delim			= ',';
		else if(_textPDelimeterRBn.isSelected())
			delim			= '\n';
		else if(_textPDelimeterRBsc.isSelected())
			delim			= ';';
		
		// Delimiters are not returned as tokens, and runs of delimiters yield no empty tokens.
		// Tokens are trimmed, and blank tokens are skipped. For example, with semicolon selected,
		// "a;;b" gives "a" and "b", while with comma selected, "a, b" gives "a" and "b".
		StringTokenizer st	= new StringTokenizer(text, delim + "", false);
		while(st.hasMoreElements())
		{
			String name	= ((String)st.nextElement()).trim();
			if(StringUtility.isNullOrEmpty(name) )
				continue;
			
			dups.add( new String[]{name, ""});
		}

		return dups;
	}

	/**
	 * Returns if the data entered is valid or not.
	 * 
	 * @return True if the data entered is valid, false otherwise.
	 */
	public boolean isDataEnteredValid()
	{
		return true;
	}

	/**
	 * Table model for the desired names and descriptions of the duplicates.
	 */
	public class MCTableModel extends DefaultBrowserTableModel
	{
		
		/**
		 * Creates a new instance of this Table Model.
		 * 
		 * @param env
		 *          The environment connected to this table model.
		 * @param englishNamesOnly
		 *          Indicates if names should be English-only language. 
		 * @param componentToLinkMsgTo
		 * 			The component to use to link messages.
		 * @param variableObjType
		 *          The metadata variable object type.
		 */
		public MCTableModel(Environment env, boolean englishNamesOnly, Component componentToLinkMsgTo, 
				VarObjectType variableObjType) 
		{
			super(env, englishNamesOnly, componentToLinkMsgTo, variableObjType);
			// This shares the list object with the panel rather than copying it. The model, the
			// name column and the name generator all check uniqueness against the same names.
			_existingObjectNames		= _currentNames;
			populateNewRowWGenName(true);
		}	
		
		/**
		 * Table-specific implementation of building the table.
		 */
		public void buildTableStructure() {
			m_aColumns = new WsAbstractTableColumn[COLUMN_COUNT];

			//Name column, uses a NameSASValidTableColumn that tells the property to make the column editable,
			//as well as enforcing SAS naming conventions, and name uniqueness. 
			m_aColumns[COLUMN_NAME] = new NameSASValidTableColumn(this, COLUMN_NAME,
					ResourceManager.getResource(MultipleCopyPanel.class,
					"MultipleCopyPanel.DesiredVariableName.txt"), 170)
			{
				// These overrides read the panel fields on each call, so later changes to
				// _englishOnly, _parentDialog or _currentNames take effect without rebuilding the
				// column.
				@Override
				public boolean englishNamesOnly() {
					return _englishOnly;
				}
				@Override
				public Component getComponentToLinkMsgTo() {
					return _parentDialog;
				}
				@Override
				public List<String> getNamesUsedByObjects() {
					return _currentNames;
				}
			};

			//Description column, uses WsStringTableColumn which, when editable, allows the user to enter non-SAS valid 
			//names. Also uses the property to capture the display name.
			m_aColumns[COLUMN_DESCRIPTION] = new WsStringTableColumn(COLUMN_DESCRIPTION,
					ResourceManager.getResource(MultipleCopyPanel.class,
					"MultipleCopyPanel.DesiredVariableDescription.txt"), 300);
		}
			
		// abstract Methods that MUST be Overridden when extended
		@Override
		public void moveDataToModel() throws MdException, RemoteException {	}
		@Override
		public void moveDataToStore() throws MdException, RemoteException {}
		@Override
		public void populateStore() throws MdException, RemoteException {	}
		@Override
		public int getColumnNumberForName() {
			return COLUMN_NAME;
		}
	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		createTypeRadioSelected(e);
	}
}
