/*
 * Lets the user assign the variables of the model's input dataset to three lists, endogenous,
 * exogenous and instruments, and writes those choices back into the entity's program symbols.
 * Loading reads the entity's input data name, fetches that dataset's variable metadata into the
 * table, and then fills the lists from symbols whose names match a dataset variable
 * case-insensitively. The arrow buttons copy table selections into a list, with endogenous and
 * exogenous kept apart. Leaving the page by Next or Finish updates existing symbols and creates
 * new ones for leftover names. The lists only fill once getPanel has built the components; a later
 * "Data" property change reloads them.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSSymbolVarType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitTableModel;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableRowModelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class VariableWPage extends FitWBasePage
{

    /**
     * Loads the page's resource bundle once per class, before any ResourceManager string lookup
     * below.
     */
    static
    {
	    ResourceManager.loadBundle(FitWizardKeys.class);
    }

	/**
	 * Built lazily by getPanel; while null, no component or list model exists yet.
	 */
	private JPanel _panel = null;

    // Input data
	private WsTable _inDSVarTable = null;
    private FitTableModel _inDSVarModel = null;
    private JScrollPane _inDSVarScrollPane = null;
    private JLabel _inDSLabel = null;
    private String _inputLibName = null;
    private String _inputDatasetName = null;
    /**
     * Metadata of the current input dataset, never null after a load (empty when none is found);
     * its names are the reference for deciding which symbols are dataset variables.
     */
    private VariableMetaData[] _masterVariables = null;
    private ListSelectionListener _inTableSelection;
    private WsTableRowModelListener _inTableRowModel;
    // end Input data

    // Var assignments
    private JList _endoVars = null;
    private JScrollPane _endoVarsSP = null;
    /**
     * Endogenous names; addEndo and addExo keep a name out of this model and _exoModel at the same
     * time.
     */
    private DefaultListModel _endoModel = null;
    private JLabel _endoLabel = null;
    private JButton _endoAdd = null;
    private JButton _endoDelete = null;

    private JList _exoVars = null;
    private JScrollPane _exoVarsSP = null;
    private DefaultListModel _exoModel = null;
    private JLabel _exoLabel = null;
    private JButton _exoAdd = null;
    private JButton _exoDelete = null;

    private JList _instrVars = null;
    private JScrollPane _instrVarsSP = null;
    /**
     * Instrument names, independent of the other two lists, so a name may be here and in endo or
     * exo as well.
     */
    private DefaultListModel _instrModel = null;
    private JLabel _instrLabel = null;
    private JButton _instrAdd = null;
    private JButton _instrDelete = null;
    // end Var assignments

    private HObserver _myListener;

    /**
     * Minimum and preferred size of the input table's scroll pane; the widths also size its label
     * so the two line up.
     */
    private static final int MIN_TABLE_WIDTH = 100;
    private static final int MIN_TABLE_HEIGHT = 150;
    private static final int PREF_TABLE_WIDTH = 200;
    private static final int PREF_TABLE_HEIGHT = 200;

	public String getStepTitle()
	{
		// Boxed so the step number can be passed as the message format argument.
		Integer i = new Integer(getStepNumber());
		return ResourceManager.getString("VariableWPage.StepMsg.header.fmt.title", new Object[]{i});
	}

	public JPanel getPanel()
	{
		// Returns the cached panel so components and listeners are created only once.
		if(_panel != null) return _panel;
		createComponents();
		layoutComponents();
		return _panel;
	}

	public String getHelpKey()
	{
		return "FitWizard.VariableWPage";
	}

	public boolean enableNext()
	{
		return true;
	}

	/**
	 * Writes the current list contents into the symbols every time the user moves forward; always
	 * returns true, so navigation is never blocked.
	 */
	public boolean validateBeforeNext()
	{
		pushVarAssignToEntity();
		return true;
	}

	public boolean enableFinish()
	{
        return true;
	}

	public boolean validateBeforeFinish()
	{
		// Same write-back as Next, so finishing from this page keeps the assignments.
		pushVarAssignToEntity();
		return true;
	}

	public void setSasCodeSummary(com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary dataModel)
	{
		// A new summary reloads both the table and the three lists from the entity.
		super.setSasCodeSummary(dataModel);
		loadFromEntity();
	}

    private void createComponents()
    {
        _panel = new JPanel();
        _panel.setLayout(new BorderLayout());

        // Input Data Table
        _inDSVarModel = new FitTableModel();
        _inDSVarTable = new WsTable(_inDSVarModel);
        _inDSVarTable.setName(ResourceManager.getString("VariableWPage.SelectVariablesToAssign.header.title"));
        _inDSVarTable.setEditable(false);
        _inDSVarTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        _inDSVarTable.setMultipleSelectionDragEnabled(true);

        _inDSVarScrollPane = new JScrollPane(_inDSVarTable);
        _inDSVarScrollPane.setMinimumSize(new Dimension(MIN_TABLE_WIDTH, MIN_TABLE_HEIGHT));
        _inDSVarScrollPane.setPreferredSize(new Dimension(PREF_TABLE_WIDTH, PREF_TABLE_HEIGHT));

        // Uses the same resource text as the table's name.
        _inDSLabel = new JLabel(ResourceManager.getString("VariableWPage.SelectVariablesToAssign.header.title"));
        _inDSLabel.setLabelFor(_inDSVarTable);
        // Keeps the label's natural height but gives it the table's widths.
        Dimension dimLabel = _inDSLabel.getPreferredSize();
        _inDSLabel.setMinimumSize(new Dimension(MIN_TABLE_WIDTH, dimLabel.height));
        _inDSLabel.setPreferredSize(new Dimension(PREF_TABLE_WIDTH, dimLabel.height));

        // end Input Data Table

        _endoModel = new DefaultListModel();
        _instrModel = new DefaultListModel();
        _exoModel = new DefaultListModel();

        // endogeneous
        _endoVars = new JList(_endoModel);
        _endoVarsSP = new JScrollPane(_endoVars);
        _endoLabel = new JLabel(ResourceManager.getString("VariableWPage.EndoVariables.header.title"));

        // Each arrow button copies the table selection into its list; each delete button removes
        // the list's own selection.
        _endoAdd = new JButton(ResourceManager.getImage("RightArrow.image"));
        _endoAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.addEndo();
            }
        });

        _endoDelete = new JButton(ResourceManager.getImage("FCmpActions.menu.delete.image"));
        _endoDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.removeEndo();
            }
        });

        // Exogeneous

        _exoVars = new JList(_exoModel);
        _exoVarsSP = new JScrollPane(_exoVars);
        _exoLabel = new JLabel(ResourceManager.getString("VariableWPage.ExoVariables.header.title"));

        _exoAdd = new JButton(ResourceManager.getImage("RightArrow.image"));
        _exoAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.addExo();
            }
        });

        _exoDelete = new JButton(ResourceManager.getImage("FCmpActions.menu.delete.image"));
        _exoDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.removeExo();
            }
        });

        // Instruments
        _instrVars = new JList(_instrModel);
        _instrVarsSP = new JScrollPane(_instrVars);
        _instrLabel = new JLabel(ResourceManager.getString("VariableWPage.Instruments.header.title"));

        _instrAdd = new JButton(ResourceManager.getImage("RightArrow.image"));
        _instrAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.addedInstrument();
            }
        });

        _instrDelete = new JButton(ResourceManager.getImage("FCmpActions.menu.delete.image"));
        _instrDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                VariableWPage.this.removeInstrument();
            }
        });
    }

    private void layoutComponents()
    {
        GridBagConstraints gbc;

        // Add input data label & table to left panel
        JPanel t = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 0, 10);

        gbc.weightx = 0.1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        t.add(_inDSLabel, gbc);


        // The same constraints object is reused, so every field the label needs differently is
        // reset here.
        gbc.insets = new Insets(5, 10, 10, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.gridwidth = 2;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridx = 0;
        gbc.gridy = 1;
        t.add(_inDSVarScrollPane, gbc);

        // add three panels to the right of the input data table
        JPanel endoPanel = new JPanel(new GridBagLayout());
        JPanel exoPanel = new JPanel(new GridBagLayout());
        JPanel instrPanel = new JPanel(new GridBagLayout());

        // All three lists get the identical label, button and list arrangement.
        layoutPanel(_endoVarsSP, _endoDelete, _endoAdd, _endoLabel, endoPanel);
        layoutPanel(_exoVarsSP, _exoDelete, _exoAdd, _exoLabel, exoPanel);
        layoutPanel(_instrVarsSP, _instrDelete, _instrAdd, _instrLabel, instrPanel);

        // stack the three panels in a box
        Box box = Box.createVerticalBox();
        box.add(endoPanel);
        box.add(exoPanel);
        box.add(instrPanel);

        // Table panel on the left, the vertical stack of three list panels on the right.
        Box foo = Box.createHorizontalBox();
        foo.add(t);
        foo.add(box);

        _panel.add(foo, BorderLayout.CENTER);

    }

    private void layoutPanel(JScrollPane sp, JButton deleteBtn, JButton addButton, JLabel label, JPanel container)
    {
        // Equal margins keep both buttons the same size.
        addButton.setMargin(new Insets(5, 3, 5, 3));
        // this is to make the delete button the same size as the add button
        deleteBtn.setMargin(new Insets(5, 3, 5, 3));

        GridBagConstraints gbc;

        container.setLayout(new GridBagLayout());

        // Label sits in column 1, directly above the list.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 0, 0,

                0);
        container.add(label, gbc);

        // Add button in column 0, left of the list, anchored to the top of its cell.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(10, 10, 0, 10);

        container.add(addButton, gbc);

        // Delete button in column 3, right of the list; the reused constraints keep the north
        // anchor.
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 5, 0, 10);
        container.add(deleteBtn, gbc);

        // The list spans columns 1 to 2 and rows 1 to 5 and takes the extra space.
        gbc.insets = new Insets(5, 0, 10, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.gridwidth = 2;
        gbc.gridheight = 5;
        gbc.gridx = 1;
        gbc.gridy = 1;

        container.add(sp, gbc);

    }

    /**
     * Gets the names of the variables selected in the input data table.
     */
    private List getSelectedNamesInMaster()
    {
    	List varList = new ArrayList();

        // Rows come from selected cells, so selecting any cell of a row counts that row; an empty
        // selection yields an empty list.
        int[] aSelectedTargetRows = _inDSVarTable.getSelectedRowsFromSelectedCells();
		int nSelectedTargetRows = aSelectedTargetRows.length;
        for (int iSelectedTargetRow = 0; iSelectedTargetRow < nSelectedTargetRows; iSelectedTargetRow++)
        {
			int iTarget = aSelectedTargetRows[iSelectedTargetRow];
			// Converts each view index to a model index so the right name is read if the table is
			// sorted.
			int iRow = _inDSVarTable.convertRowIndexToModel(iTarget);
			String sName = (String) _inDSVarModel
					.getValueAt(iRow, _inDSVarModel.getVarNameColumn());

			varList.add(sName);
        }

        return varList;
    }

    private void addedInstrument()
    {
        List selectedInMaster = getSelectedNamesInMaster();

        // The list is never null here; the guard only turns an empty selection into zero
        // iterations.
        int size = (selectedInMaster == null || selectedInMaster.size() == 0)? 0: selectedInMaster.size();
        for(int i =0; i < size; i++)
        {
        	String name = (String)selectedInMaster.get(i);
        	// DefaultListModel.contains compares with equals, so this duplicate check is
        	// case-sensitive.
        	if(!_instrModel.contains(name))
        		_instrModel.addElement(name);
        }
    }

    private void removeInstrument()
    {
        // Removes each selected value by its first matching element in the model.
        Object[] varNames = _instrVars.getSelectedValues();

        int size = (varNames == null || varNames.length == 0)? 0: varNames.length;
        for(int i =0; i < size; i++)
        {
        	String name = (String)varNames[i];
        	_instrModel.removeElement(name);
        }
    }

    private void addExo()
    {
        List selectedInMaster = getSelectedNamesInMaster();

        int size = (selectedInMaster == null || selectedInMaster.size() == 0)? 0: selectedInMaster.size();
        for(int i =0; i < size; i++)
        {
        	String name = (String)selectedInMaster.get(i);
        	// Moves the name out of endo so it is in at most one of endo and exo; for example, X
        	// selected while in endo leaves endo and is appended to exo.
        	_endoModel.removeElement(name);
        	if(!_exoModel.contains(name))
        		_exoModel.addElement(name);
        }
    }

    private void addEndo()
    {
        List selectedInMaster = getSelectedNamesInMaster();

        int size = (selectedInMaster == null || selectedInMaster.size() == 0)? 0: selectedInMaster.size();
        for(int i =0; i < size; i++)
        {
        	String name = (String)selectedInMaster.get(i);
        	if(!_endoModel.contains(name))
        		_endoModel.addElement(name);
        	// Mirror of addExo: the name is added to endo if absent and always dropped from exo.
        	_exoModel.removeElement(name);
        }
    }

    private void removeExo()
    {
        Object[] varNames = _exoVars.getSelectedValues();

        int size = (varNames == null || varNames.length == 0)? 0: varNames.length;
        for(int i =0; i < size; i++)
        {
        	String name = (String)varNames[i];
        	_exoModel.removeElement(name);
        }
    }

    private void removeEndo()
    {
        Object[] varNames = _endoVars.getSelectedValues();

        int size = (varNames == null || varNames.length == 0)? 0: varNames.length;
        for(int i =0; i < size; i++)
        {
        	String name = (String)varNames[i];
        	_endoModel.removeElement(name);
        }
    }

	private void inputNameSet()
	{
		// Nothing to fill until createComponents has run.
		if(_inDSVarModel == null) return;

		String fullDS = null;
		// A failure reading the input data is treated like having none; the table then keeps its
		// previous rows.
		try{ fullDS = _entity.getInputData(); }
		catch(Exception e){}

		if(fullDS == null) return;

		// Splits at the first dot: "MYLIB.SALES" gives library "MYLIB" and dataset "SALES",
		// "A.B.C" gives "A" and "B.C", and "SALES" alone gives library "Work".
		int index = fullDS.indexOf(".");

		String libName = "Work";
		String dsName = "";

		if(index == -1)
		{
			dsName = fullDS;
		}
		else
		{
			libName = fullDS.substring(0, index);
			dsName = fullDS.substring(index + 1);
		}

        ETSModelDataModelManager dmm = null;
		if (_entity != null)
	        dmm =_entity.getETSModelDataModelManager();

		// No manager or no metadata gives an empty array, which empties the table and later the
		// matching lists.
		VariableMetaData[] variables = ((dmm != null) ? dmm.getVariablesMetaData(libName, dsName, true) : null);
		if(variables == null) variables = new VariableMetaData[0];

		_masterVariables = variables;
		_inputLibName = libName;
		_inputDatasetName = dsName;
		_inDSVarModel.setRowData(variables);

		// Pushes the row data into the table model; a failure leaves the table as it was.
		try{ _inDSVarModel.moveDataToModel(); }
		catch(Exception e){}
	}

    protected void propertyChange(PropertyChangeEvent pce)
    {
		// Only the "Data" property triggers a reload; other property changes are ignored.
		if (pce.getPropertyName().equals("Data"))
        {
			loadFromEntity();
        }
    }

	private void loadFromEntity()
	{
		try
		{
			// Must run first, because _masterVariables is refreshed here and used below for
			// matching.
			inputNameSet();

			List symbols = _entity.getSymbols().getProgramSymbols();

			_endoModel.clear();
			_exoModel.clear();
			_instrModel.clear();

			// Case-insensitive lookup, so a symbol "sales" matches a dataset variable "SALES" and
			// the list shows the dataset's spelling.
			CaseInsensitiveList dsVars = copy(_masterVariables);

			for(int i = 0; i < symbols.size(); i++)
			{
				ModSymbol sym = (ModSymbol)symbols.get(i);

				int dsIndex = dsVars.indexOf(sym.getName());
				String caseSenName = (dsIndex != -1) ? (String)dsVars.get(dsIndex) : null;

				// Symbols whose names are not dataset variables are not shown in any list.
				if(caseSenName != null)
				{
					// The instrument flag is checked separately from the type, so one name can
					// appear in instruments and also in endo or exo.
					if(sym.isInstrument()) _instrModel.addElement(caseSenName);

					if(ETSSymbolVarType.DEPENDENT.equals(sym.getVarType())) _endoModel.addElement(caseSenName);
					else if(ETSSymbolVarType.INDEPENDENT.equals(sym.getVarType())) _exoModel.addElement(caseSenName);
				}
			}

		}
		catch(Exception w) { }
	}

	private void pushVarAssignToEntity()
	{
		try
		{
			List symbols = _entity.getSymbols().getProgramSymbols();

			// Working copies: each name matched to an existing symbol is removed, so what remains
			// afterwards must become new symbols.
			CaseInsensitiveList endo = copy(_endoModel);
			CaseInsensitiveList exo = copy(_exoModel);
			CaseInsensitiveList instr = copy(_instrModel);

			CaseInsensitiveList dsVars = copy(_masterVariables);

			for(int i = 0; i < symbols.size(); i++)
			{
				ModSymbol sym = (ModSymbol)symbols.get(i);
				// Endo is checked before exo; a symbol in neither list keeps its current type.
				if(endo.contains(sym.getName()))
				{
					sym.setVarType(ETSSymbolVarType.DEPENDENT);
					endo.remove(sym.getName());
				}
				else if(exo.contains(sym.getName()))
				{
					sym.setVarType(ETSSymbolVarType.INDEPENDENT);
					exo.remove(sym.getName());
				}

				//look for variables that have become instruments
				if(dsVars.contains(sym.getName()))
				{
					sym.setInstrument(instr.contains(sym.getName()));
					instr.remove(sym.getName());
				}
			}

			// Leftover endo and exo names become new symbols of the matching type, flagged as
			// instruments when also listed there.
			assignVar(ETSSymbolVarType.DEPENDENT, endo, instr);
			assignVar(ETSSymbolVarType.INDEPENDENT, exo, instr);

			// we are left with instruments that are not in endo or exo or symbols
			// assign them as type var
			CaseInsensitiveList instr2 = new CaseInsensitiveList();
			// A separate copy is iterated because assignVar removes names from instr as it goes;
			// for instr [A, B], each of A and B becomes a VAR symbol marked as instrument.
			instr2.addAll(instr);
			assignVar(ETSSymbolVarType.VAR, instr2, instr);

		}
	    catch(FeEntityDetailsNotFoundException e)
		{

		}
	}

	private void assignVar(ETSSymbolVarType varType, List variables, List instruments) throws FeEntityDetailsNotFoundException
	{
		if(variables.size() > 0)
		{
			for(int i = 0; i < variables.size(); i++)
			{
				// Creates one symbol per name through the entity's symbol set.
				ModSymbol t = _entity.getSymbols().createSymbol(varType, (String)variables.get(i));
				// Looks up the created symbol's name and removes it from the instruments so it is
				// not created a second time later.
				if(instruments.contains(t.getName()))
				{
					t.setInstrument(true);
					instruments.remove(t.getName());
				}
			}
		}
	}

    private CaseInsensitiveList copy(VariableMetaData[] c)
    {
    	CaseInsensitiveList r = new CaseInsensitiveList();
    	// A null or empty array gives an empty list.
    	if(c == null || c.length == 0) return r;
		for(int i = 0; i < c.length; i++) r.add(c[i].getName());
		return r;
    }

    private CaseInsensitiveList copy(DefaultListModel c)
    {
    	CaseInsensitiveList r = new CaseInsensitiveList();
    	if(c == null || c.size() == 0) return r;
		// Copies the model's elements in display order.
		for(int i = 0; i < c.size(); i++) r.add(c.get(i));
		return r;
    }

}
