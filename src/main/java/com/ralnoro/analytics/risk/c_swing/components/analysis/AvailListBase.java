/*
 * Builds a panel listing available variables: risk factor names and risk factor curve names taken
 * from the environment's Variables. The panel holds a sorted table, a type filter combo box and
 * four move buttons. populateAvailLists fills the two name lists, and populateAvailableTable turns
 * the lists matching the chosen type into table rows, replacing whatever the model held. The move
 * buttons only call the two abstract move methods with all set to true or false, so subclasses
 * decide how rows change sides. createAvailablePanel must run before populateAvailableTable or
 * availTypeDisplayActionPerformed, because it creates the table model and combo box those methods
 * use.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public abstract class AvailListBase implements RFChangesEnums {

    /**
     * Names of available risk factor variables. getMatchingAvailList returns this list for
     * RiskFactor, so the table is rebuilt from these names, not from the model.
     */
    protected List<String> _availRFNames = new CaseInsensitiveList2();
    /**
     * Curve names, returned by getMatchingAvailList for RiskFactorCurve.
     */
    protected List<String> _availRFCurveNames = new CaseInsensitiveList2();
    protected javax.swing.JButton _moveAllToAvailButton;
    protected javax.swing.JButton _moveAllToSelectedButton;
    protected javax.swing.JButton _moveToAvailButton;
    protected javax.swing.JButton _moveToSelectedButton;
    protected javax.swing.JComboBox _availTypeDisplay;
    protected WsTable _availTable;
    /**
     * Model behind _availTable. createAvailTable sets both together, and both stay null until it
     * runs.
     */
    protected RFChangesVarTableModel _availTableModel;
    protected javax.swing.JPanel _availTablePanel;

    /**
     * When null, populateAvailLists adds nothing.
     */
    protected Environment _env = null;

    public AvailListBase(Environment env) {
        _env = env;
    }

    protected void availTypeDisplayActionPerformed(ActionEvent evt) {
        // The combo box is filled with VariableTypesEnum values, so the cast holds. The whole
        // table is rebuilt for the newly chosen type.
        RFChangesEnums.VariableTypesEnum currentDisplayType =(RFChangesEnums.VariableTypesEnum) _availTypeDisplay.getSelectedItem();
        populateAvailableTable(currentDisplayType);
    }
    protected void clear(){
    	// The model exists only after createAvailTable, so clear() may safely run before the panel
    	// is built.
    	if(_availTableModel != null){
    		_availTableModel.clear();
    	}
    	// Emptying the name lists as well lets a later populateAvailLists start fresh instead of
    	// appending to old names.
    	_availRFNames.clear();
    	_availRFCurveNames.clear();
    }
    protected void configureTable(WsTable table) {
    	table.setRowHeight(20);
    	table.setColumnsReorderable(false);
    	// Orders rows by column 1 ascending and asks the table to keep that order; column 0 holds
    	// the icon.
    	table.sort(1, true);
    	table.setKeepSortedEnabled(true);
    	table.setColumnHidingEnabled(false);
    	setupIconConstraints(table);
    }
    
    protected void setupIconConstraints(WsTable table) {
    	// Equal minimum, maximum and preferred widths of 25 pixels, with resizing off, pin the
    	// icon column, so auto-resize gives all spare width to the other columns.
    	final TableColumn iconColumn = table.getColumnModel().getColumn(0);
	    iconColumn.setMaxWidth(25);
	    iconColumn.setResizable(false);
	    iconColumn.setMinWidth(25);
	    iconColumn.setWidth(25);
	    iconColumn.setPreferredWidth(25);
    }
    
    /**
     * Subclasses may narrow the choices in the type combo box. By default every enum value,
     * including All, is offered.
     */
    protected VariableTypesEnum[] getPossibleAvailTypes(){
    	return VariableTypesEnum.values();
    }
    /**
     * Default selection of the combo box. It must be one of getPossibleAvailTypes, or
     * setSelectedItem on the non-editable box leaves the first item selected.
     */
    protected VariableTypesEnum getDefaultAvailType(){
    	return VariableTypesEnum.All;
    }
    
    public JPanel createAvailablePanel() {
    	JLabel availTitleLabel = new JLabel(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.availVars.label.txt"));
    	
		// The table must exist before configureTable, which reads its column model.
		createAvailTable();
		configureTable(_availTable);
        JScrollPane availScrollPane = new JScrollPane(_availTable);
        _availTablePanel = new JPanel(new BorderLayout());
        _availTablePanel.add(availScrollPane, BorderLayout.CENTER);
        
        JLabel variableTypeLabel = new JLabel(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.displayVarOfKind.choice.txt"));
        _availTypeDisplay = new JComboBox( getPossibleAvailTypes() );
        // The default is selected before the listener is attached, so building the panel does not
        // populate the table; it stays empty until populateAvailableTable is called.
        _availTypeDisplay.setSelectedItem(getDefaultAvailType());
        _availTypeDisplay.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    availTypeDisplayActionPerformed(evt);
                }
            });
        _availTypeDisplay.setRenderer(new VarDisplayTypeComboBoxRenderer());
        JPanel availDisplayPanel = new JPanel(new GridBagLayout());
        GridBag.addTo(availDisplayPanel, variableTypeLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(7, 7, 7, 0));
        GridBag.addTo(availDisplayPanel, _availTypeDisplay, 0, 1, 2, 1, 0.1, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 7, 7, 0));
        
        _moveAllToAvailButton = new JButton();
        Icon icon = Resources.getImageIcon("ArrowLeftRemoveAll", 16);
        _moveAllToAvailButton.setIcon(icon);
        _moveAllToAvailButton.setToolTipText(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.moveAllFromSelect.tooltip.txt"));
        _moveAllToAvailButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveAllToAvailButtonActionPerformed(evt);
                }
            });

        _moveAllToSelectedButton = new JButton();
        icon = Resources.getImageIcon("ArrowRightAddAll", 16); 
        _moveAllToSelectedButton.setIcon(icon);
        _moveAllToSelectedButton.setToolTipText(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.moveAllToSelect.tooltip.txt"));
        _moveAllToSelectedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveAllToSelectedButtonActionPerformed(evt);
                }
            });

        _moveToAvailButton = new JButton();
        icon = Resources.getImageIcon("ArrowLeftRemove", 16); 
        _moveToAvailButton.setIcon(icon);
        _moveToAvailButton.setToolTipText(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.moveVarFromSelect.tooltip.txt"));
        _moveToAvailButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveToAvailButtonActionPerformed(evt);
                }
            });

        _moveToSelectedButton = new JButton();
        icon = Resources.getImageIcon("ArrowRightAdd", 16); 
        _moveToSelectedButton.setIcon(icon);
        _moveToSelectedButton.setToolTipText(ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.moveVarToSelect.tooltip.txt"));
        _moveToSelectedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveToSelectedButtonActionPerformed(evt);
                }
            });

        // Eight rows of one column for seven components. The three blank labels and the empty last
        // cell keep the four buttons in the upper half, each sized to one of eight equal cells.
        JPanel buttonPanel = new JPanel(new GridLayout(8, 1, 8, 8));
        buttonPanel.add(_moveAllToSelectedButton);
        buttonPanel.add(_moveToSelectedButton);
        buttonPanel.add(_moveToAvailButton);
        buttonPanel.add(_moveAllToAvailButton);
        buttonPanel.add(new JLabel("  "));
        buttonPanel.add(new JLabel("  "));
        buttonPanel.add(new JLabel("  "));
        
        JPanel availVarPanel = new JPanel();
        availVarPanel.setLayout(new GridBagLayout());
        GridBag.addTo(availVarPanel, availTitleLabel, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(17, 7, 17, 7));
        GridBag.addTo(availVarPanel, _availTablePanel, 0, 1, 6, 6, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 7, 7, 7));
        GridBag.addTo(availVarPanel, availDisplayPanel, 1, 7, 5, 5, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 0, 7));
        GridBag.addTo(availVarPanel, buttonPanel, 6, 1, 1, 6, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 10));

        availVarPanel.setMinimumSize(new Dimension(280, 250));
        return availVarPanel;
    }
    /**
     * Creates the model, builds its columns and wraps it in a table, storing both in fields. The
     * returned table is the same object held in _availTable.
     */
    protected WsTable createAvailTable() {
		
		final RFChangesVarTableModel tableModel = new RFChangesVarTableModel();
		tableModel.buildTableColumnsStructure();
		final WsTable table = new WsTable(tableModel);
		
		table.setRowHeaderVisible(false); // hide the row header..
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS); // auto size the columns to fit the table.

		_availTableModel = tableModel;
		_availTable = table;

		return _availTable;
	}
    
    public Environment getEnvironment() {
    	return _env;
    }
    
    /**
     * Returns null for All and for any other type without a list here. populateAvailableTable
     * skips such types.
     */
    protected List<String> getMatchingAvailList(VariableTypesEnum vte) {
		List<String> availList = null;
		switch (vte) {
		case RiskFactor: availList = this._availRFNames; break;
		case RiskFactorCurve: availList = this._availRFCurveNames; break;
		}
		return availList;
	}
    /**
     * With allInList, returns every row index: for example, {0, 1, 2} for a three-row table, and
     * an empty array for an empty table. Otherwise it returns the rows holding selected cells.
     */
    public int[] getSelectedRows(WsTable table, boolean allInList) {
    	int[] rows = new int[0];
        if (allInList) {
        	int rowCount = table.getRowCount();
        	rows = new int[rowCount];
        	for (int i=0; i<rowCount; i++) {
        		rows[i] = i;
        	}
        } else {
        	rows = table.getSelectedRowsFromSelectedCells();
        }
    	return rows;
    }
    
    protected void moveAllToAvailButtonActionPerformed(ActionEvent evt) {
    	moveRowsFromSelectedToAvail(true);
    }
    protected void moveAllToSelectedButtonActionPerformed(ActionEvent evt) {
    	moveRowsFromAvailToSelected(true);
    }
    /**
     * all is true for the two move-all buttons and false for the single-move buttons.
     */
    protected abstract void moveRowsFromAvailToSelected(boolean all);
    protected abstract void moveRowsFromSelectedToAvail(boolean all);
    
    protected void moveToAvailButtonActionPerformed(ActionEvent evt) {
    	moveRowsFromSelectedToAvail(false);
    }
    protected void moveToSelectedButtonActionPerformed(ActionEvent evt) {
    	moveRowsFromAvailToSelected(false);
    }

    /**
     * currentDisplayType must not be null. All.equals(null) is false, so the null reaches the
     * switch in getMatchingAvailList, which throws NullPointerException.
     */
    public void populateAvailableTable(VariableTypesEnum currentDisplayType) {
        List<List> rowsToDisplay = null;

		// For All, the rows of each concrete type are appended in enum declaration order, each
		// built with its own type so rows keep their kind.
		if (VariableTypesEnum.All.equals(currentDisplayType)) {
			rowsToDisplay = new ArrayList<List>();
			VariableTypesEnum[] values = VariableTypesEnum.values();
			for (int i=0; i<values.length; i++) {
				if ( ! VariableTypesEnum.All.equals(values[i])) {
		    		List<String> availList = getMatchingAvailList(values[i]);
		    		if (availList != null) {
		    			List l = _availTableModel.createTableRows(availList, values[i]);
		    			if (l != null) rowsToDisplay.addAll(l);
		    		}
		    	}
			}
		} else {
    		List<String> availList = getMatchingAvailList(currentDisplayType);
    		if (availList != null) {
    			rowsToDisplay = _availTableModel.createTableRows(availList, currentDisplayType);
    		}
    	}
        // The model is cleared even when no rows were built, so a type without a list shows an
        // empty table. New rows are inserted from index 0.
        _availTableModel.clear();
        if (rowsToDisplay != null) {
        	_availTableModel.insertRows(0, rowsToDisplay);
        }
    }

    /**
     * Appends to the existing lists, so calling it twice without clear() in between adds every
     * name again. A null environment or null Variables returns quietly and leaves the lists as
     * they were.
     */
    protected void populateAvailLists() throws RiskException {
        Environment env = getEnvironment();
        if (env == null) return;
        Variables vars = env.getVariables();
        if (vars == null) return;
        List<String> l = vars.getRiskFactorVariableNames();
        if (l != null) {
        	if (this._availRFNames == null) this._availRFNames = new ArrayList<String>();
        	this._availRFNames.addAll(l);
        }
        l = vars.getRiskFactorCurveNames();
        if (l != null) {
        	if (this._availRFCurveNames == null) this._availRFCurveNames = new ArrayList<String>();
        	this._availRFCurveNames.addAll(l);
        }
    }
}
