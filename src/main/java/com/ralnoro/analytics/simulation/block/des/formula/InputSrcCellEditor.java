package com.ralnoro.analytics.simulation.block.des.formula;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * This class serves as the DefaultCellEditor for the Src field of
 * the formula variable table.  We need to augment the DefaultCellEditor
 * so that we issue a warning to the user before allowing them to change 
 * input source to Entity.
 */
public class InputSrcCellEditor extends DefaultCellEditor 
{
    /**
     * The same combo box supplies the committed value in getCellEditorValue.
     */
    JComboBox _srcCBox;
    String _currentSrc;

    public InputSrcCellEditor(JComboBox cbox)
    { 
        super(cbox);
        _srcCBox = cbox;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                 boolean isSelected, int row, int col)
    {
        // Remembers the value shown when editing began, so stopCellEditing can tell whether the
        // source changed.
        _currentSrc = (String)value;
        Component c = super.getTableCellEditorComponent(table,value,isSelected,row, col);
        return c;
    }

    public boolean stopCellEditing() 
    {
        //
        // If the user has selected Entity, then any input arrow
        // that points to this variable will be removed! Let them know this.
        // Let them cancel this operation if they like.  If they do
        // then everything is left as is and we need to notify the
        // table cell editor so the cell displays the original text.
        // If they continue with the operation, then the stop
        // cell editing needs to continue so that the value is
        // actually set in the table model; then later we will handle
        // the actual change in graph topology.
        //
        String newSrc = (String)getCellEditorValue();
        if( newSrc == _currentSrc || (newSrc != null && newSrc.equals(_currentSrc)) )
        {
            // no change means no warning required
            return super.stopCellEditing();
        }
        // Only a change to Entity asks for confirmation. Changes to other sources commit without a
        // prompt.
        if( "Entity".equals(newSrc) )
        {
            // put up a warning that arcs to this cell will be removed!
            String msg = "Change to Entity source could result\n";
            msg += "in deletion of arcs.  Continue anyway?";
            // The dialog is parented to the window holding the combo box, so it appears over the
            // editing table.
            int ans = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(_srcCBox),
                                                    msg, "Formula Warning", JOptionPane.YES_NO_OPTION);   
            
            if( ans != JOptionPane.YES_OPTION )
            {
                // Returning false keeps the editor open and leaves the table model unchanged.
                return false; // stop cell editing was not successful
            }
        }
        return super.stopCellEditing();
    }
    public Object getCellEditorValue()
    {
        // The value is read directly from the combo box's current selection.
        String s = (String)_srcCBox.getSelectedItem();
        return s;
    }
}
