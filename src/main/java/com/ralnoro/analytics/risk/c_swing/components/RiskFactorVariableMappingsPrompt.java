/*
 * Edits a list of name-to-mapped-name pairs in a two-column table inside a prompt dialog. The
 * constructor copies the caller's pairs, and getTable builds the table from those copies. Both
 * cells of a row hold the same NamePair: column 0 shows and edits its name through a combo box of
 * filtered reference variable names, and column 1 shows and edits its mapped-to name through a
 * text field. The add and remove buttons are created lazily by getButton and kept enabled or
 * disabled by listeners on the table. getMappings later returns only the rows where both names are
 * filled in.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Parent frame, RB key and resources come from PromptBuilder; getTable, getButton and the action
 * methods all share the cached _table and _buttons.
 */
public class RiskFactorVariableMappingsPrompt extends PromptBuilder
{
    private RiskItem _item;
    private JTable _table;
    // list of NamePair objects, where each represents a new mapping
    private List _mappings;

    // index into the Enum for button types
    private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes =
            new com.ralnoro.analytics.risk.c_shared.util.Enum("add, remove");
    
    /**
     * Data type a reference variable must have to be offered in the name combo box.
     */
    private VariableDataType _dataType;
    /**
     * Role filter for the combo box; null accepts every role.
     */
    private VariableRole _role;
    // 1 button for each ButtonType
    private AbstractButton[] _buttons = new AbstractButton[ _buttonTypes.size() ];

    /**
     * A null mappings list is treated as empty.
     */
    public RiskFactorVariableMappingsPrompt(View view, RiskItem item, 
            List mappings, VariableDataType dataType, VariableRole role)
    {
        super( (Frame) getTopLevelWindow(view.getComponent()) );
        _item = item;
        
        _mappings = new ArrayList();
        int size = mappings == null ? 0 : mappings.size();
        for ( int i = 0; i < size; i++)
        {
            // Each pair is copied into a fresh NamePair because the cell editors change pairs in
            // place, so table edits never reach the caller's objects.
            NamePair origvalue = (NamePair) mappings.get(i);
            NamePair newvalue = new NamePair( origvalue.getName(),
                                              origvalue.getMappedToName() );
            _mappings.add( newvalue );
        }
        
        _dataType = dataType;
        _role = role;
    }

    public RiskItem getRiskItem()
    {
        return _item;
    }

    protected Component createPromptContents()
    {
        // One 7-pixel inset sets both the layout gaps and the empty border.
        Insets insets = new Insets(7, 7, 7, 7);

        // outer panel: buttons on the west, mappings table in the center
        JPanel panel = new JPanel(new BorderLayout(insets.left, insets.top));
        panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left,
                insets.bottom, insets.right));

        // ------------ left part of the panel ------------------

        // column of buttons
        JPanel buttonPanel = new JPanel(new ButtonLayout(1, 1, 
                insets.top, insets.bottom));
        panel.add(buttonPanel, BorderLayout.WEST);
        // One ActionAdapter serves both buttons; they are told apart by the action command that
        // getButton sets to the id.
        ActionAdapter adapter = new ActionAdapter(this);
        // Buttons are added in enum order, add then remove; valueOf(i) gives the id string, which
        // getButton maps back to the same index.
        for(int i = 0; i < _buttonTypes.size(); i++)
        {
            AbstractButton button = getButton(_buttonTypes.valueOf(i));
            button.addActionListener(adapter);
            buttonPanel.add(button);            
        }
        
        //  -------------- button panel end ---------------------
        
        // ---------------- center part of the panel begins -----------------

        // table
        panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);

        // ---------- center part of the panel ends ---------------------

        return panel;
    }

    // -----------------------------------------

    protected AbstractButton getButton(String id)
    {
        // Each button is created once and cached by enum index; its label key is RBKEY + id +
        // ".button", so "add" reads key "<RBKEY>add.button".
        int index = _buttonTypes.valueOf(id);
        if ( _buttons[index] != null)
            return _buttons[index];

        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        _buttons[index] = new JButton(rb.getString(rbkey + id + ".button"));
        _buttons[index].setActionCommand(id);

        return _buttons[index];
    }
    
    /**
     * Reads the NamePair in column 0 of each row and returns those same table objects, not copies;
     * an empty table gives an empty array.
     */
    public NamePair[] getMappings()
    {
        DefaultTableModel model =(DefaultTableModel) getTable().getModel();
        List values = new ArrayList();
        Vector modelData = model.getDataVector();
        int numRows = model.getRowCount();
        for (int i = 0; i < numRows; i++)
        {
            Vector row = (Vector) modelData.get(i);
            NamePair value = (NamePair) row.get(0);
            // Rows whose name or mapped-to name is null or only whitespace are dropped, e.g.
            // ("Rate", " ") is skipped; containsCurrentEditable does not trim, so such a row still
            // counts as complete there.
            if (    (value.getName() == null)
                ||  (value.getName().trim().length() == 0)
                || (    (value.getMappedToName() == null)
                    ||  (value.getMappedToName().trim().length() == 0) ) ) 
            {
                continue;
            }
            values.add(value);
        }
        NamePair[] pairs = new NamePair[values.size()];
        pairs = (NamePair[]) values.toArray(pairs);
        return pairs;
    }

    // --------------------------- extended cell editors ---------------------
    protected class NamePairValueCellEditor extends DefaultCellEditor
    {
        /**
         * Remembers the NamePair last loaded, so getCellEditorValue can write the edited text back
         * into that same object.
         */
        NamePair pair = null;

        /**
         * DefaultCellEditor's own delegate is removed as a listener before being replaced, so that
         * Enter in the field notifies only the new delegate.
         */
        protected NamePairValueCellEditor(final JTextField textField)
        {
            super( textField );
            textField.removeActionListener(delegate);
            delegate = new EditorDelegate()
            {
                public void setValue(Object value) 
                {
                    String text = "";
                    if (value instanceof NamePair)
                    {
                        text = ((NamePair)value).getMappedToName();
                        pair = (NamePair) value;
                    }
                    else
                    {
                        text = (value != null) ? value.toString() : "";
                    }
                    textField.setText(text);
                }
                 
                public Object getCellEditorValue() 
                {
                    // Setting the mapped-to name on the shared pair also changes what column 0
                    // holds, since both cells reference one object.
                    if (pair != null)
                    {
                        pair.setMappedToName(textField.getText());
                        return pair;
                    }
                    return textField.getText();
                }                
            }; 
            textField.addActionListener(delegate);
        }
    }

    protected class NamePairNameCellEditor extends DefaultCellEditor
    {
        /**
         * Pair last loaded into the combo box; getCellEditorValue writes the chosen name back into
         * it and returns it.
         */
        NamePair pair = null;

        public NamePairNameCellEditor(final JComboBox comboBox)
        {
            super(comboBox);
            // The original delegate is unhooked for the same reason as in the value editor.
            comboBox.removeActionListener(delegate);
            delegate = new EditorDelegate()
            {
                public void setValue(Object value) 
                {
                    if (value instanceof NamePair)
                    {
                        pair = (NamePair) value;
                        comboBox.setSelectedItem(pair.getName());
                    }
                    else
                    {
                        comboBox.setSelectedItem( value );
                    }
                }
                    
                public Object getCellEditorValue() 
                {
                    // A String choice becomes the pair's name, a null choice sets "", which leaves
                    // the row incomplete and keeps add disabled, and any other item leaves the
                    // name unchanged.
                    Object foo = comboBox.getSelectedItem();
                    if (foo instanceof String)
                    {
                        pair.setName((String)foo);
                    }
                    else if (foo == null)
                    {
                        pair.setName("");
                    }
                    return pair;
                }

                public boolean shouldSelectCell(EventObject anEvent)
                {
                    if (anEvent instanceof MouseEvent)
                    {
                        MouseEvent e = (MouseEvent)anEvent;
                        // drags do not select the cell
                        return e.getID() != MouseEvent.MOUSE_DRAGGED;
                    }
                    return true;
                }

                public boolean stopCellEditing()
                {
                    // For an editable combo box, firing actionPerformed moves typed text into the
                    // selected item first; otherwise text typed but not yet committed would not
                    // reach getCellEditorValue.
                    if (comboBox.isEditable())
                    {
                        // Commit edited value.
                        comboBox.actionPerformed(new ActionEvent(NamePairNameCellEditor.this, 0, ""));
                    }
                    // The inherited stop fires editingStopped, and JTable then stores
                    // getCellEditorValue in the cell.
                    return super.stopCellEditing();
                }
            }; 
            comboBox.addActionListener(delegate);
        }
    } // end classes for cell editors
    // ----------- table ----------------------------------------
    
    protected JTable getTable()
    {
        // Built once; every later call returns the cached table with its listeners and editors.
        if (_table != null)
            return _table;
        // The first column's header reads key "column.1" and the second's reads "column.0".
        String[] columns = new String[] 
        {                                        
                getRB().getString(getRBKEY() + "column.1"),
                getRB().getString(getRBKEY() + "column.0")
        };

        // Both columns of a row get the same NamePair; the renderers below show getName for column
        // 0 and getMappedToName for column 1.
        Object[][] data = new Object[_mappings.size()][2];
        for (int i = 0; i < _mappings.size(); i++)
        {
            data[i][0] = (NamePair) _mappings.get(i);
            data[i][1] = (NamePair) _mappings.get(i);
        }
        
        DefaultTableCellRenderer nameR = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent
                (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                if (value instanceof NamePair)
                {
                    value = ((NamePair)value).getName();
                }
               return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
            
        };

        DefaultTableCellRenderer valueR = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent
                (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                if (value instanceof NamePair)
                {
                    value = ((NamePair)value).getMappedToName();
                }
               return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        };
        
        // DefaultTableModel cells are all editable, so both columns use the editors set below.
        DefaultTableModel model = new DefaultTableModel(data, columns);
        _table = new JTable(model);

        TableColumnModel tmodel = _table.getColumnModel();
        tmodel.getColumn(0).setCellRenderer(nameR);
        tmodel.getColumn(1).setCellRenderer(valueR);

        // Single selection lets doRemove act on getSelectedRow alone.
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // item adapter get notified of changes to selected record(s)
        JTableItemEventAdapter adapter = new JTableItemEventAdapter(_table);
        adapter.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e) 
            {
                JTableItemEventAdapter eventAdapter = (JTableItemEventAdapter) e.getSource();
                Object[] selectedObjects = eventAdapter.getSelectedObjects();

                AbstractButton button;
                button = getButton("remove");
                // enabled if something is selected
                button.setEnabled(selectedObjects != null && selectedObjects.length > 0);
            }
        });

        // reference variables that can be mapped
        JComboBox combobox = new CaseInsensitiveJComboBox( getReferenceVariableNames() );
        TableCellEditor references = new NamePairNameCellEditor( combobox );
               
        JTextField textfield = new JTextField();
        // No border, so the text field sits flush inside the cell while editing.
        textfield.setBorder( null);
        TableCellEditor keyvalues = new NamePairValueCellEditor(textfield);

        UIUtilities.addDocumentFilter(textfield, new DocumentSizeFilter( 32 ));


        // editor cells
        TableColumnModel tcm = _table.getColumnModel();
        tcm.getColumn(0).setCellEditor( references);
        tcm.getColumn(1).setCellEditor( keyvalues);

        // let combobox determine the height of the table's rows
        int height = _table.getRowHeight();
        // Row height is the larger of the default and the combo box's preferred height, e.g. 16
        // and 22 gives 22.
        height = Math.max(height, ((DefaultCellEditor)references).getComponent().getPreferredSize().height);
        _table.setRowHeight(height);

        // initially select first row (for remove button enabled)
        if (_table.getRowCount() > 0)
        {
            _table.setRowSelectionInterval(0,0);
        }

        // add listener for table editing events
        _table.getModel().addTableModelListener(new TableModelListener()
            {
                // Every model change, whether an added row, a removed row or a committed edit,
                // re-checks the add button.
                public void tableChanged(TableModelEvent e)
                {
                    // update the add button
                    AbstractButton button = getButton("add");
                    // Add is disabled while any incomplete row exists, so at most one blank row is
                    // added at a time.
                    button.setEnabled( !containsCurrentEditable() );
                }    
            });

       return _table;  
    }

    /**
     * Returns true as soon as a row has a null or empty name or mapped-to name, e.g. the ("", "")
     * row that doAdd appends; whitespace is not trimmed here.
     */
    protected boolean containsCurrentEditable()
    {
        TableModel model = getTable().getModel();
        for (int i = 0; i < model.getRowCount(); i++)
        {
            NamePair pair = (NamePair) model.getValueAt(i, 0);
            if (    (pair.getName() == null) 
                ||  (pair.getName().length() == 0) 
                ||  (pair.getMappedToName() == null) 
                ||  (pair.getMappedToName().length() == 0) ) 
            {
                return true; 
            }
        }    
        return false;        
    }
    
    /**
     * Reads the REFERENCE variables of the item's environment and keeps their names if not in the
     * filter and matching _dataType and the role rule, then returns them sorted. A RiskException
     * is rethrown unchecked.
     */
    protected String[] getReferenceVariableNames()
    {
        List list = new ArrayList();
        try
        {
            Variables variables = getRiskItem().getEnvironment().getVariables();
            List refVariables = variables.getVariables(VarObjectType.REFERENCE);
            // these are filtered out from list
            String[] filter = new String[] {"Fx_Spot", "RiskFactor", 
                    "Parameter", "RF_Array"};

            for (int i = 0; refVariables != null && i < refVariables.size(); i++)
            {
                Variable variable = (Variable) refVariables.get(i);
                
                Variable metadata = variable;
                String name =  variable.getName();

                // The variable's data type and role are looked up into their enum forms so they
                // can be compared with _dataType and _role.
                VariableDataType datatype = VariableDataType.lookup( metadata.getDataType());
                VariableRole role = VariableRole.lookup( metadata.getRole());

                //  filter out inappropriate entries
                if (    !ArrayOp.contains(filter, name, true)
                    // only variables of the same data type and a matching role
                    &&  _dataType.equals( datatype) 
                    &&  (   _role == null
                        ||  _role.equals( role)
                        ||  (   VariableRole.isForeignExchange( _role)
                            &&  role.equals(VariableRole.FX))
                        ||  (   VariableRole.isInterestRate( _role)
                            &&  role.equals(VariableRole.IR))
                        ||  role.equals(VariableRole.VAR)) )
                {
                    list.add( name);
                }
            }
        }
        catch ( RiskException e)
        {
            throw new RuntimeException(e);
        }

        // sort
        Collections.sort( list);
        return (String[])list.toArray(new String[list.size()]);
    }


    //--------------- actions ----------
    
    public void doAdd()
    {
        // Appends a blank pair shared by both columns and selects it; the resulting model event
        // disables add until the row is filled in.
        JTable table = getTable();
        TableModel model = table.getModel();

        NamePair newItem = new NamePair("", "");
        ((DefaultTableModel)model).addRow( new Object[] {newItem, newItem});

        int index = table.getRowCount() - 1;
        table.setRowSelectionInterval(index, index);
    }

    /**
     * Removes the selected row, if any, and reselects at the same index clamped to the new last
     * row, e.g. removing row 2 of 3 selects row 1. With no selection nothing is removed, and
     * removing the only row leaves no selection.
     */
    public void doRemove()
    {
        JTable table = getTable();
        int index = table.getSelectedRow();
        if (index >= 0 && index < table.getRowCount())
            ((DefaultTableModel)table.getModel()).removeRow(index);

        int rcount = table.getRowCount();
        if (rcount > 0 && index >= 0)
        {
            index = Math.min(index, rcount - 1);
            table.setRowSelectionInterval(index, index);
        }
    }

}
