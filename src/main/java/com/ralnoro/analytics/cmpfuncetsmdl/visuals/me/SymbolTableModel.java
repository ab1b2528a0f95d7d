package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSSymbolOutType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSSymbolVarType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitMappingTableModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsBooleanTableColumn;
import com.ralnoro.workspace.WsDecimalTableColumn;
import com.ralnoro.workspace.WsEnumeratedTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A TableModel for Symbols
 */
public class SymbolTableModel
    extends WsAbstractTableModel
    implements ListDataListener, FitMappingTableModel
{
    // Data Members
    static int instanceIds = 0;
    /**
     * Each instance takes the next counter value, so the first is "SymbolTableModel0 " and the
     * second "SymbolTableModel1 ".
     */
    String id = "SymbolTableModel"+instanceIds++ +" ";
    boolean _displayVariablesOnly = false;
    SymbolsFilter _rowData;
    ModSymbols _symbols;
    boolean _displayOnlyNameType = false;

    /**
     * Create a SymbolTableModel
     */
    public SymbolTableModel()
    {
        super();

        // - create the column information
        // - Supports up to NUM_COLUMNS columns
        // Target Column : Column type
        // Name : String
        // Type : String
        // Label: String
        // InitialValue: Number
        // Instrument: Boolean
        // Output: String
        m_aColumns = new WsAbstractTableColumn[NUM_COLUMNS];
        // Each column sits at the index of its *_COLUMN constant, so m_aColumns, columnLabels and
        // the row lists from toArrayList must all use the same order.
        m_aColumns[NAME_COLUMN] = new SASVarNameTableColumn(
                this, NAME_COLUMN, this.getColumnNames()[NAME_COLUMN], 75);

        // Arguments are evaluated left to right, so getTypeDisplayValues() sets defaultType before
        // defaultType is read as the default entry.
        m_aColumns[TYPE_COLUMN] = new WsEnumeratedTableColumn(TYPE_COLUMN, 
                this.getColumnNames()[TYPE_COLUMN], 75, getTypeDisplayValues(), 
                defaultType);
        m_aColumns[LABEL_COLUMN] = new WsStringTableColumn(LABEL_COLUMN, 
                this.getColumnNames()[LABEL_COLUMN], 75);
        m_aColumns[DEFAULT_VALUE_COLUMN] = new WsDecimalTableColumn(
                DEFAULT_VALUE_COLUMN, 
                this.getColumnNames()[DEFAULT_VALUE_COLUMN], 75);
        m_aColumns[INSTRUMENT_COLUMN] = new WsBooleanTableColumn(
                INSTRUMENT_COLUMN, this.getColumnNames()[INSTRUMENT_COLUMN], 
                75);
        m_aColumns[OUTPUT_COLUMN] = new WsEnumeratedTableColumn(
                OUTPUT_COLUMN, this.getColumnNames()[OUTPUT_COLUMN], 75, 
                getOutputDisplayValues(), ETSSymbolOutType.DEFAULT.getUiName());
    }

    /**
     * Remove all data from this table <p>
     * Discard all columns and reset to empty. Calls super.clear() which
     * discards all columns and rows
     */
    public void cleanup()
    {
        // The table stops listening before the filter is cleaned up, so the filter's teardown
        // raises no events back into this model.
        if (_rowData != null)
        {
            _rowData.removeListDataListener(this);
            _rowData.cleanup();
            _rowData = null;
        }
        if (_symbols != null)
        {
            _symbols = null;
        }
        // Empties the rows after the filter and symbols are released.
        super.clear();
    }

    /**
     * Specify whether only Model Program Parameters are displayed.
     * 
     * @param t true if only Model Parameters should be displayed
     */
    public void setDisplayVariablesOnly(boolean t)
    {
        // The flag is kept here so a filter created later by populateDetails starts with it. The
        // current filter rebuilds its map but raises no event, so the rows stay as they were until
        // the table is refreshed.
        this._displayVariablesOnly = t;
        if (_rowData != null)
        {
            _rowData.setDisplayVariablesOnly(t);
        }
    }

    /**
     * Return whether only Model Program variables are displayed
     * 
     * @return true if only Model Program variables are displayed
     */
    public boolean getDisplayVariablesOnly()
    {
        return _displayVariablesOnly;
    }

    /**
     * Only getColumnCount reads this flag; when true, just the NAME, TYPE and LABEL columns are
     * reported.
     */
    public void setDisplayOnlyNameType(boolean t)
    {
        _displayOnlyNameType = t;
    }

    // **************************
    // MODEL METHODS
    // **************************

    /**
     * Fill in model program symbol information into the table
     * 
     * @param dataModel ModSymbols to display
     */
    public void populateDetails(ModSymbols dataModel)
    {

        // Remove from old collection

        if (_rowData != null)
        {
            // The old filter is detached from this table and from its symbols.
            _rowData.cleanup();
        }

        _symbols = dataModel;

        _rowData = new SymbolsFilter();
        // The flag is set before populateDetails so the map is built once with the right filter.
        _rowData.setDisplayVariablesOnly(_displayVariablesOnly);
        _rowData.populateDetails(dataModel);

        // The listener is added after the filter is filled, so the first build raises no events
        // here; moveDataToModel loads the rows instead.
        _rowData.addListDataListener(this);
        try
        {
            moveDataToModel();
        }
        catch (Exception e)
        {
            // A failure here is printed and the table keeps whatever rows were loaded before it.
            e.printStackTrace();
        }
    }

    /**
     * Return the target symbol that corresponds to the row, set by
     * populateDetails TODO Determine how to handle a row/symbol that has
     * been deleted
     * 
     * @param row int row index of the displayed table data
     */
    public ModSymbol getSymbol(int row)
    {
        // -1, meaning no row, gives null. populateDetails must have been called first, and rows
        // below -1 are not checked.
        if (row == -1)
        {
            return null;
        }
        ModSymbol sym = _rowData.getSymbol(row);
        return sym;
    }

    /**
     * Return the real index
     * 
     * @param row the index within the currently displayed list
     * 
     * @return the "real" index
     */
    public int getRealIndex(int row)
    {
        // Returns -1 when the displayed row does not map to a symbol.
        return _rowData.getRealRow(row);
    }

    /**
     * Return the displayed index for the given symbol
     * 
     * @param ms the symbol
     * 
     * @return the displayed row (or -1 it the symbol is not currently
     *         displayed)
     */
    public int getDisplayedIndex(ModSymbol ms)
    {
        return _rowData.getDisplayedRow(ms);
    }

    /**
     * Returns an array of Strings representing column headings, which are
     * specified in the resource file with the SymbolTableModel prefix
     * 
     * @return names of the displayed table columns
     */
    private String[] getColumnNames()
    {
        // Built once and cached; the constructor makes the first call.
        if (columnLabels == null)
        {
            columnLabels = new String[NUM_COLUMNS];
            columnLabels[NAME_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.name.title");
            columnLabels[TYPE_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.type.title");
            columnLabels[LABEL_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.label.title");
            columnLabels[DEFAULT_VALUE_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.initialValue.title");
            columnLabels[INSTRUMENT_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.isInstrument.title");
            columnLabels[OUTPUT_COLUMN] = ResourceManager
                    .getString("SymbolTableModel.outputToDataset.title");
        }
        return columnLabels;
    }

    //
    // Implement FitMappingTableModel
    //
    public int getVarNameColumn()
    {
        return NAME_COLUMN;
    }
    public int getVarDescriptionColumn()
    {
        return LABEL_COLUMN;
    }

    /*
     * Display names of the symbol types, indexed by the *_VAR constants
     */
    private String[] getTypeDisplayValues()
    {
        // Sets defaultType as a side effect, to the VARIABLE_VAR display name. Code that reads
        // defaultType must run this first, as the constructor and primeSymbolTypeHT do.
        if (availableTypes == null)
        {
            availableTypes = new String[NUM_TYPES];
            availableTypes[PARAMETER_VAR] = ResourceManager
                    .getString("SymbolTableModel.symboltype.ui.parameter.txt");
            availableTypes[ENDOGENOUS_VAR] = ResourceManager
                    .getString("SymbolTableModel.symboltype.ui.endo.txt");
            availableTypes[EXOGENOUS_VAR] = ResourceManager
                    .getString("SymbolTableModel.symboltype.ui.exo.txt");
            availableTypes[VARIABLE_VAR] = ResourceManager
                    .getString("SymbolTableModel.symboltype.ui.var.txt");
            availableTypes[CONTROL_VAR] = ResourceManager
                    .getString("SymbolTableModel.symboltype.ui.control.txt");
            defaultType = availableTypes[VARIABLE_VAR];
        }
        return availableTypes;
    }

    /*
     * Display names of the output types
     */
    private String[] getOutputDisplayValues()
    {
        ETSSymbolOutType symTyp[] = ETSSymbolOutType.getETSSymbolOutTypes();
        String[] v = new String[symTyp.length];
        for (int i = 0; i < symTyp.length; i++)
        {
            v[i] = symTyp[i].getUiName();
        }
        return v;
    }
    /*
     * Output type for the given display name, or null if none matches
     */
    private ETSSymbolOutType getOutputEnumValue(String displayValue)
    {
        ETSSymbolOutType symTyp[] = ETSSymbolOutType.getETSSymbolOutTypes();
        String[] v = new String[symTyp.length];
        for (int i = 0; i < symTyp.length; i++)
        {
            // Matching ignores case. displayValue must not be null; a name with no match returns
            // null.
            if (displayValue.equalsIgnoreCase(symTyp[i].getUiName()))
            {
                return symTyp[i];
            }
        }
        return null;
    }

    /**
     * Method that maps the input value to one of the type indices
     * 
     * @param stringValue
     * @return the TYPE kind, or -1 if not found
     */
    protected int getTypeKind(String stringValue)
    {
        // Blank or null input gives -1. availableTypes must already be built, which the
        // constructor does. The match ignores case and the result is a *_VAR index, for example 0
        // for the VARIABLE_VAR display name.
        if (stringValue == null || stringValue.trim().length() == 0) { return -1; }
        boolean notfound = true;
        int i = 0;
        while (i < NUM_TYPES
                && !availableTypes[i].toUpperCase().equals(stringValue.toUpperCase()))
        {
            i++;
        }
        if (i == NUM_TYPES)
        {
            return -1;
        } // not found...
        else
        {
            return i;
        }
    }

    public int getRowCount()
    {
        return super.getRowCount();
    }

    public int getColumnCount()
    {
        // 3 means the first three columns: NAME, TYPE and LABEL.
        return (_displayOnlyNameType) ? 3 : NUM_COLUMNS;
    }

    /**
     * Gets the model value for a cell
     */
    public Object getValueAt(int row, int column)
    {
        return super.getValueAt(row, column);
    }

    /**
     * Set the new value in the model (also sets value in the symbol)
     */
    public void setValueAt(Object value, int iRow, int iCol)
    {
        // The cell is updated before the symbol. setValueInModel ignores values of an unexpected
        // class, so in that case the cell and the symbol can differ.
        super.setValueAt(value, iRow, iCol);
        setValueInModel(value, iRow, iCol);
    }

    // Maps type display names to symbol types
    Hashtable symTypeHT = null;
    private ETSSymbolVarType getSymbolType(String type)
    {
        primeSymbolTypeHT();
        ETSSymbolVarType mst = (ETSSymbolVarType)symTypeHT.get(type);
        // A display name that is not known falls back to the default (VARIABLE_VAR) type.
        if (mst == null) { mst = (ETSSymbolVarType)symTypeHT.get(defaultType); }
        return mst;
    }

    /* 
     * Display name of the symbol's type
     */
    private String getSymbolTypeString(ModSymbol sym)
    {
        ETSSymbolVarType type = sym.getVarType();
        primeSymbolTypeHT();
        // Keys and elements are paired by their position in the walk, so symTypeHT must not change
        // during the scan.
        Enumeration keys = symTypeHT.keys();
        Enumeration elems = symTypeHT.elements();
        while (elems.hasMoreElements())
        {
            ETSSymbolVarType value = (ETSSymbolVarType) elems.nextElement();
            String key = (String)keys.nextElement();
            if (value.equals(type))
            {
                return key;
            }
        }
        // A type with no display name is shown under the default name.
        return defaultType;
    }

    /* 
     * Lazily build the display name to symbol type table
     */
    private void primeSymbolTypeHT()
    {
        if (symTypeHT == null)
        {
            symTypeHT = new Hashtable();
            String[] aTypes = getTypeDisplayValues();
            symTypeHT.put(aTypes[PARAMETER_VAR], ETSSymbolVarType.PAPARAMETER);
            symTypeHT.put(aTypes[VARIABLE_VAR], ETSSymbolVarType.VAR);
            symTypeHT.put(aTypes[ENDOGENOUS_VAR], ETSSymbolVarType.DEPENDENT);
            symTypeHT.put(aTypes[EXOGENOUS_VAR], ETSSymbolVarType.INDEPENDENT);
            symTypeHT.put(aTypes[CONTROL_VAR], ETSSymbolVarType.CONTROL);
        }
    }

    /**
     * Set the new value in the symbol shown in the given row
     */
    private void setValueInModel(Object value, int row, int col)
    {
        // Writes are dropped when no symbols are loaded or the row maps to no displayed symbol.
        if (_rowData == null) { return; }
        ModSymbol sym = _rowData.getSymbol(row);
        
        if (sym == null) { return; }
        switch (col)
        {
            case (NAME_COLUMN):
                if (value instanceof String)
                {
                    sym.setName((String)value);
                }
                break;
            case (TYPE_COLUMN):
                if (value instanceof String)
                {
                    ETSSymbolVarType type = this.getSymbolType((String)value);
                    sym.setVarType(type);
                }
                break;
            case (LABEL_COLUMN):
                if (value instanceof String)
                {
                    sym.setLabel((String) value);
                }
                break;
            case (DEFAULT_VALUE_COLUMN):
                if (value instanceof String)
                {
                    // Check a string as space separated value, parse, and set
                    // as list of values
                    StringTokenizer v = new StringTokenizer((String)value);
                    ArrayList al = new ArrayList();
                    while (v.hasMoreElements())
                    {
                        try
                        {
                            Double d = new Double(
                                    Double.parseDouble(v.nextToken()));
                            al.add(d);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    Double[] values = new Double[al.size()];
                    values = (Double[])al.toArray(values);
                    sym.setInitialValues(values);
                }
                else if (value instanceof Double)
                {
                    sym.setInitialValues((Double)value);
                }
                else if (value == null)
                {
                    // The cast picks the single-Double overload for the null.
                    sym.setInitialValues((Double)null);
                }
                break;

            case (INSTRUMENT_COLUMN):
                if (value instanceof Boolean)
                {
                    sym.setInstrument((Boolean)value);
                }
                break;
            case (OUTPUT_COLUMN):
                if (value instanceof String)
                {
                    // A name that matches no output type stores null.
                    sym.setOutType(getOutputEnumValue((String)value));
                }
                break;
            default:
        }
    }

    public void populateStore() throws MdException
    {
        // Do Nothing
    }

    public void moveDataToModel() throws MdException
    {
        // Clearing first keeps rows from being duplicated, since every displayed symbol is
        // appended again below.
        super.clear();
        if (_rowData == null)
        {
            return;
        }
        for (int i = 0; i < _rowData.getSize(); i++)
        {
            ModSymbol sym = _rowData.getSymbol(i);
            ArrayList al = toArrayList(sym);
            super.insertRow(i - 1, al);
        }
    }

    public void moveDataToStore() throws MdException
    {
        // Do nothing
    }

    /**
     * Build the row values for a symbol, one per column
     * 
     * @param sym the symbol
     * @return the column values, with "" in place of null
     */
    private ArrayList toArrayList(ModSymbol sym)
    {
        ArrayList al = new ArrayList();
        for (int i = 0; i < NUM_COLUMNS; i++)
        {
            Object value = null;
            switch (i)
            {
                case (NAME_COLUMN):
                    value = sym.getName();
                    break;
                case (TYPE_COLUMN):
                    value = getSymbolTypeString(sym);
                    break;
                case (LABEL_COLUMN):
                    value = sym.getLabel();
                    break;
                case (DEFAULT_VALUE_COLUMN):
                    // Only the first initial value is shown. For [1.0, 2.5] the cell holds 1.0,
                    // and the string from getIntialValuesAsString is overwritten.
                    value = sym.getIntialValuesAsString();
                    Double[] d = sym.getInitialValues();
                    if(null == d || d.length==0)
                    {
                        value = null;
                    }
                    else
                    {
                        value = d[0];
                    }
                    break;
                case (INSTRUMENT_COLUMN):
                    value = new Boolean(sym.isInstrument());
                    break;
                case (OUTPUT_COLUMN):
                    // Assumes every symbol has an output type.
                    value = sym.getOutType().getUiName();
                    break;
                default:

            }
            // Nulls become "" so each row always has NUM_COLUMNS entries.
            if (value == null)
            {
                value = "";
            }
            al.add(value);
        }
        return al;
    }


    // Column labels
    private String[] columnLabels = null;
    private String[] availableTypes = null;
    private String defaultType = null;

    // NAME VALUES
    static final int NAME_COLUMN = 0;

    static final int TYPE_COLUMN = 1;

    static final int LABEL_COLUMN = 2;

    static final int DEFAULT_VALUE_COLUMN = 3;

    static final int INSTRUMENT_COLUMN = 4;

    static final int OUTPUT_COLUMN = 5;

    static final int NUM_COLUMNS = 6;

    // Program Parameter Symbol Type Values
    static final int PARAMETER_VAR = 3;

    static final int ENDOGENOUS_VAR = 1;

    static final int EXOGENOUS_VAR = 2;

    static final int VARIABLE_VAR = 0;
    
    static final int CONTROL_VAR = 4;

    static final int NUM_TYPES = 5;
    
    private static final String[] initSASCodeItemType(){
        String[] items = new String[NUM_TYPES];
        items[PARAMETER_VAR]= "PARAMETER";
        items[ENDOGENOUS_VAR]= "ENDOGENOUS";
        items[EXOGENOUS_VAR]= "EXOGENOUS";
        items[VARIABLE_VAR]= "VARIABLE";
        items[CONTROL_VAR]= "CONTROL";
        return items;
        
    }
    static final String[] ITEM_TYPE_SAS_CODE = initSASCodeItemType();


    //**********************************************
    //  LIST DATA LISTENER CODE
    //**********************************************


    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
     */
    public void intervalAdded(ListDataEvent e)
    {
        // -1 means the added symbols are not displayed, because the filter could not map them; the
        // whole table is rebuilt instead.
        if (e.getIndex0() == -1)
        {
            this.fireTableDataChanged();
        }
        else
        {

            for (int i = e.getIndex0(); i <= e.getIndex1(); i++)
            {
                ModSymbol sym = _rowData.getSymbol(i);
                ArrayList al = toArrayList(sym);
                super.insertRow(i - 1, al);

            }
        }
    }


    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
     */
    public void intervalRemoved(ListDataEvent e)
    {
        // Rows are deleted from highest to lowest so the lower indices stay valid. An index of -1
        // means the symbol was hidden and has no row.
        for (int i = e.getIndex1(); i >= e.getIndex0(); i--)
        {
            if (i != -1)
            {
                this.deleteRow(i);
            }
        }
    }


    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
     */
    public void contentsChanged(ListDataEvent e)
    {
        fireTableDataChanged();

    }


    /**
     * Every data-changed notification, including contentsChanged, first reloads all rows from the
     * filter. Load errors are ignored so listeners are still notified.
     */
    public void fireTableDataChanged()
    {
        try
        {
            moveDataToModel();
        }
        catch (Exception e)
        {
        }
        super.fireTableDataChanged();
    }

}
