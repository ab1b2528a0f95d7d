/*
 * Table cell editor that wraps either a text field or a combo box and, each time editing starts,
 * moves keyboard focus into that component. Only the field matching the constructor used is
 * non-null, and the focus step checks both.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TargetProfileCellEditor extends DefaultCellEditor
{
    
	private static final long serialVersionUID = 1L;
	
	private JTextField m_jTextfield;
    private JComboBox m_jComboBox;

    public TargetProfileCellEditor(JTextField tf)
    {
    	super(tf);
    	m_jTextfield = tf;
        // Zero lets any mouse click start editing, instead of the double click DefaultCellEditor
        // requires for text fields.
        setClickCountToStart(0);
    }

    public TargetProfileCellEditor(JComboBox cb)
    {
    	super(cb);
    	m_jComboBox = cb;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, final int column)
    {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                
        // Focus is requested later because the table has not yet placed the editor component when
        // this method returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	if (m_jTextfield != null)
            		m_jTextfield.grabFocus();
            	
            	if (m_jComboBox != null)
            		m_jComboBox.grabFocus();
            }
        });
        
        return c;
    }

}
