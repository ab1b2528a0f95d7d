/*
 * Edits a table cell holding an arbitration group, showing its treatment set name in a read-only
 * field, a "..." button that hands clicks to the subclass's actionPerformed, and a priority
 * checkbox. getTableCellEditorComponent packs the cell value and row into a two-element list and
 * loads it into one shared Editor panel. It also sets the panel's colours, button visibility and
 * initial focus. Subclasses steer behaviour through calculatePriority, showSetPriority and
 * showButtonEditor. A button click turns off the table's terminateEditOnFocusLost client property
 * so focus leaving the cell does not end the edit, and stopCellEditing or cancelCellEditing turn
 * it back on.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.MutableCellEditor;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * Abstract because actionPerformed, which receives the "..." button clicks, is left to subclasses.
 */
public abstract class TreatmentSetCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, MutableCellEditor
{
    public static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(18, 18);

    /**
     * One panel is reused for every cell this editor edits, so its state is overwritten on each
     * new edit.
     */
    private Editor          _editor;
    /**
     * Set at the start of each edit; stop, cancel and the panel's handlers dereference it, so they
     * assume an edit has begun.
     */
    private JTable          _currentTable          = null;
    /**
     * True only while this editor has switched the table's terminateEditOnFocusLost off, so stop
     * or cancel restore it exactly once.
     */
    private boolean         _terminateEditDisabled = false;
    
    /**
     * Set by a button click and cleared when each new edit starts.
     */
    private boolean _buttonClicked;
    
    public TreatmentSetCellEditor()
    {
        _editor = new Editor("...", DEFAULT_BUTTON_SIZE);
    }

    public Object getCellEditorValue()
    {
       return _editor.getValue();
    }
    
    /**
     * Element 0 is the cell value and element 1 the row; a value that is neither null nor an
     * ArbitrationGroupDO is ignored and the panel keeps its previous contents.
     */
    public void setCellEditorValue(Object params)
    {
        Object value = ((List) params).get(0);
        if (value == null || value instanceof ArbitrationGroupDO)
            _editor.setValue((List) params);
    }

    /**
     * Restores focus-lost termination first so the table behaves normally once editing ends.
     */
    @Override
    public boolean stopCellEditing() {
        if (_terminateEditDisabled) {
            _currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            _terminateEditDisabled = false;
        }
        try {
            return super.stopCellEditing();
        } catch (Exception e) {
            cancelCellEditing();
            ErrorHandlerFactory.getInstance().handleException(e);
            return true;
        }
    }

    
    @Override
    public void cancelCellEditing() {
        // Cancelling must restore the property too, or the table would keep ignoring focus loss
        // after a button-started edit.
        if (_terminateEditDisabled) {
            _currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            _terminateEditDisabled = false;
        }
        super.cancelCellEditing();
    }    

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
    	// The row is autoboxed to Integer, which Editor.setValue casts back and passes to
    	// showSetPriority.
    	List params = new ArrayList();
    	params.add(0, value);
    	params.add(1, row);
    	setCellEditorValue(params);
        _editor.setBackground(table.getBackground());
        _editor.setForeground(table.getForeground());
        _editor.setButtonVisible(showButtonEditor(table, value, isSelected, row, column));
        // Focus goes to the checkbox when it is enabled, otherwise to the button.
        _editor.initFocus();
        _currentTable = table;
        _buttonClicked = false;
        return _editor;
    }

    public void clickButton()
    {
    	_editor.clickButton();
    }
    
    public Point getButtonLocationOnScreen() {
    	return _editor.getButtonLocationOnScreen();
    }
    
    protected boolean showButtonEditor(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return true;
    }

    protected JComponent getEditor()
    {
        return _editor;
    }
    
    /**
     * The default of -1 means no priority; the checkbox handler stores the result and only shows
     * it as text when it is above zero.
     */
    protected int calculatePriority(boolean isSelected)
    {
        return -1;
    }

    /**
     * Called with null when the checkbox is toggled, and with the edited row when a value is
     * loaded.
     */
    protected boolean showSetPriority(Integer row)
    {
        return true;
    }

    protected boolean isEditable(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return false;
    }
    
    

    /**
     * Lays out, left to right, the name field, glue, the button, a 6-pixel gap and the checkbox.
     */
    private class Editor extends JPanel
    {
        private JTextField _field;
        private JComponent _button;
        private JCheckBox _checkBox;
        private int       _priority = -1;
        private ArbitrationGroupDO _arb;

        public Editor(String buttonText, Dimension buttonSize)
        {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            
            _field = new JTextField();
            _field.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            // Read-only: the name changes only through setValue, including the Delete/Backspace
            // clear.
            _field.setEditable(false);
            _field.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    validate();
                    repaint();
                }
            });
            add(_field);
            
            add(Box.createHorizontalGlue());

            ActionListener al = new ActionListener() {
            	public void actionPerformed(ActionEvent event) {
            		// Compared by identity with Boolean.TRUE; only when the table has the property
            		// on is it turned off and the change remembered for later restoring.
            		if (_currentTable.getClientProperty("terminateEditOnFocusLost") == Boolean.TRUE) {
            			_currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
            			_terminateEditDisabled = true;
            		}
            		_buttonClicked = true;
            		TreatmentSetCellEditor.this.actionPerformed(event);
            	}
            };
            _button = new JButton(buttonText);
            if (buttonSize != null)
                SwingUtil.setFixedSize(_button, buttonSize);
            ((JButton) _button).addActionListener(al);
            add(_button);

            KeyAdapter keyAdapter = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {                	
                	// Delete or Backspace loads null with row -1, which empties the field and
                	// disables the checkbox, then stops editing so null becomes the cell value.
                	if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                		List params = new ArrayList();
                		params.add(0, null);
                		params.add(1, -1);
                    	setCellEditorValue(params);
                    	e.consume();
                    	stopCellEditing();
                    }
                }
            };
            addKeyListener(keyAdapter);
            // The same listener sits on the panel and each child so the key works wherever focus
            // is inside the editor.
            _field.addKeyListener(keyAdapter);
            _button.addKeyListener(keyAdapter);
           
            _field.getActionMap().put("setFocusToButton", new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    _button.requestFocus();
                }
            });
            // Tab in the field moves to the button instead of leaving the cell.
            _field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "setFocusToButton");

            _button.getActionMap().put("setFocusToField", new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    // The position is read before stopCellEditing because ending the edit clears
                    // the table's editing row and column.
                    int row = _currentTable.getEditingRow();
                    int col = _currentTable.getEditingColumn();
                    stopCellEditing();
                    SwingUtil.editPreviousCell(_currentTable, row, col, true, false);
                }
            });
            // Shift+Tab on the button commits and moves editing to the previous cell.
            _button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, false), "setFocusToField");
            _button.setAlignmentX(RIGHT_ALIGNMENT);

            add(Box.createRigidArea(new Dimension(6, 0)));
            
            _checkBox = new JCheckBox();
            _checkBox.setFocusPainted(false);
            _checkBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            _checkBox.setAlignmentX(RIGHT_ALIGNMENT);
            _checkBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Toggling recomputes the priority and writes it into the loaded group at
                    // once; if a subclass returns 3 for a selected box and showSetPriority allows
                    // it, the box shows "3".
                    _priority = calculatePriority(_checkBox.isSelected());
                    if (_arb != null) {
                        _arb.setPriority(_priority);
                    }
                    if (_priority > 0 && showSetPriority(null))
                        _checkBox.setText(Integer.toString(_priority));
                    else
                        _checkBox.setText("");
                }
            });
            SwingUtil.setFixedSize(_checkBox, new Dimension(32, 16));
            add(_checkBox);
            _checkBox.addKeyListener(keyAdapter);
            
        }
        
        public void setForeground(Color c) {
            super.setForeground(c);
            if (_field != null)
                _field.setForeground(c);
            if (_checkBox != null)
                _checkBox.setForeground(c);
        }
        
        public void setBackground(Color c) {
            super.setBackground(c);
            if (_field != null)
                _field.setBackground(c);
            if (_checkBox != null)
                _checkBox.setBackground(c);
        }

        /**
         * Re-applies the current priority so the returned group always carries the checkbox's last
         * state.
         */
        public ArbitrationGroupDO getValue()
        {
            if (_arb != null) {
                _arb.setPriority(_priority);
            }
            return _arb;
        }
        
        public void setValue(List params)
        {
            _arb = (ArbitrationGroupDO) params.get(0);
            Integer row = (Integer) params.get(1);
            if (_arb != null) {
                _field.setText(_arb.getTreatmentCampaignSetName());

                Integer pr = _arb.getPriority();
                _priority = pr;
                // A priority above zero shows as checked; the checkbox can only be used when the
                // set name is not empty.
                _checkBox.setSelected(_priority > 0);
                _checkBox.setEnabled(!AppUtil.isEmpty(_arb.getTreatmentCampaignSetName()));

                if (_priority > 0 && showSetPriority(row))
                    _checkBox.setText(Integer.toString(_priority));
                else
                    _checkBox.setText("");
            } else {
                // A null value clears the display and resets priority to -1 so getValue returns
                // null.
                _field.setText("");
                _priority = -1;
                _checkBox.setSelected(false);
                _checkBox.setEnabled(false);
                _checkBox.setText("");
            }
        }
        
        public void setButtonVisible(boolean visible)
        {
        	_button.setVisible(visible);
        }
        
        public void initFocus()
        {
            if (_checkBox.isEnabled())
                SwingUtil.setFocusToComponent(_checkBox);
            else
                SwingUtil.setFocusToComponent(_button);
        }

        public void clickButton()
        {
            if (_button instanceof JButton)
                ((JButton) _button).doClick();
            else
                ((IconButton) _button).doClick();
        }
        
        public Point getButtonLocationOnScreen(){
        	return _button.getLocationOnScreen();	
        }
        
        /**
         * Passes the focus target to the button and field too, so leaving from either goes to the
         * same component.
         */
        public void setNextFocusableComponent(Component c) {
            super.setNextFocusableComponent(c);
            _button.setNextFocusableComponent(c);
            _field.setNextFocusableComponent(c);
        }
        
        /**
         * The panel counts as focused when it, the button or the field has focus.
         */
        public boolean isFocusOwner() {
            return super.isFocusOwner() || _button.isFocusOwner() || _field.isFocusOwner();
        }
    }
}
