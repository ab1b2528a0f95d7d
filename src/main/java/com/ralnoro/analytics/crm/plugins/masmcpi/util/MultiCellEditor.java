package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.LinkDO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Abstract class for all the cell editors. Simply a wrapper for the calendar, text,
 * selector, checked and combo box editors.
 */
public abstract class MultiCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
    /**
     * Editor type codes returned by showEditorType and held in currentEditor; any other value is
     * shown with the text field.
     */
    public static final int EDITOR_CALENDAR = 0;
    public static final int EDITOR_TEXT_FIELD = 1;
    public static final int EDITOR_SELECTOR = 2;
    public static final int EDITOR_CHECKED = 3;
    public static final int EDITOR_COMBOBOX = 4;
    /**
     * Index 0 is the checked text and index 1 the unchecked text; values are matched against these
     * display strings, so a cell holding any other text counts as unchecked.
     */
    private static final String[] checkedValues = { AppResources.getResource("MultiCellEditor.checked.txt"),
            AppResources.getResource("MultiCellEditor.unchecked.txt") };
    private ButtonEditor _buttonEditor;
    private ButtonEditor _calendarEditor;
    protected JTextField _textField;
    private Object _value;
    private JComboBox _checked;
    /**
     * Until the first edit this is the selector, which is also what showEditorType returns unless
     * a subclass overrides it.
     */
    private int currentEditor = EDITOR_SELECTOR;
    private JComboBox _comboEditor;
    private Vector _comboValues;

    /**
     * Create a new MultiCellEditor object. Creates button, calendar and textfield editors.
     */
    public MultiCellEditor() {
        // Defaults to an 18 by 18 "..." button and no combo editor.
        this("...", new Dimension(18, 18), null);
    }

    /**
     * Create a new MultiCellEditor object with the optional combo object.
     */
    public MultiCellEditor(Vector comboValues) {
        this("...", new Dimension(18, 18), comboValues);
    }

    public Icon getCalendarIcon() {
        return null;
    }

    /**
     * Create a new MultiCellEditor object. Creates button, calendar and textfield editors
     * with the specified parameters.
     * @param buttonText The text to display on the button.
     * @param buttonSize The size of the button.
     * @param comboValues The values for the combo box editor, or null for none.
     */
    public MultiCellEditor(String buttonText, Dimension buttonSize, Vector comboValues) {
        // setup the buttoneditor (an ... button and label w/ listener)
        _buttonEditor = new ButtonEditor(buttonText, buttonSize, null);
        // setup the calendareditor (a button with the calendar icon and an editable text)
        _calendarEditor = new ButtonEditor("", buttonSize, getCalendarIcon());
        // The calendar text is editable so a date can be typed, unlike the read-only selector
        // text.
        _calendarEditor.setTextEditable(true);
        // setup the text edittor, w/ listener
        _textField = new JTextField();
        _textField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            // Losing focus commits the typed text, so clicking elsewhere in the table does not
            // discard it.
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });

        // setup the checked combobox
        _checked = new JComboBox(checkedValues);
        _checked.setBorder(null);
        // add a listener
        _checked.addActionListener(new ActionListener() {
            // Picking an entry commits at once rather than waiting for focus to leave.
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });

        // add the appropriate listeners
        _textField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });

        // only create the combo editor if combo values were given
        _comboValues = comboValues;
        if (_comboValues != null) {
            // Without combo values no combo editor exists, and getTableCellEditorComponent falls
            // back to the text field.
            _comboEditor = new JComboBox(_comboValues);
            _comboEditor.setBorder(null);
            _comboEditor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // forces a stopcelleditory on a select
                    stopCellEditing();
                }
            });
        }
    }

    /**
     * Set the alignment of the text in the component.
     * @param alignment The alignment to use. One of SwingConstants.LEFT, CENTER, or
     * RIGHT.
     */
    public void setTextAlignment(int alignment) {
        _textField.setHorizontalAlignment(alignment);
        _buttonEditor.setTextAlignment(alignment);
    }

    /**
     * Get the current value contained in the cell editor. This is the value that was last
     * set by an edit operation or setCellEditorValue.
     * @return An object containing the value from the edit operation.
     */
    public Object getCellEditorValue() {
        return _value;
    }

    /**
     * Set the value to display in the cell editor without having to do a manual setup of
     * the editor first. This is the way to pre-initialize the editor without forcing
     * another render/edit to trigger it. Note that the value returned is not guaranteed
     * to be our internal value if an edit operation is executed.
     * @param value The value to edit.
     */
    public void setCellEditorValue(Object value) {
        // The value must not be null, since its text is read below; getTableCellEditorComponent
        // passes an empty string in place of null.
        _value = value;
        _buttonEditor.setValue(value);
        _calendarEditor.setValue(value);
        _textField.setText(value.toString());
        // Any text other than the checked text selects index 1 (unchecked).
        _checked.setSelectedIndex(value.toString().equals(checkedValues[0]) ? 0 : 1);
        // The selection change runs the combo listener, which may replace _value, so set it again.
        _value = value;
        // set the boolean value if we need to
        if (currentEditor == EDITOR_CHECKED) {
            _value = value.toString().equals(checkedValues[0]) ? Boolean.TRUE : Boolean.FALSE;
        }
        // display our combo value
        if (_comboValues != null && value != null && currentEditor == EDITOR_COMBOBOX && value instanceof String) {
            String strValue = (String) value;
            if (strValue.length() > 0) {
                // An empty string leaves the current combo selection as it is.
                _comboEditor.setSelectedItem(value);
            }
        }
    }

    /**
     * Ask the editor if it can end editing and accept the editor value.
     * @return true if editing can be stopped, false is editing is to continue.
     */
    public boolean stopCellEditing() {
        // get the current value to edit
        if (currentEditor == EDITOR_TEXT_FIELD) {
            _value = _textField.getText();
        } else if (currentEditor == EDITOR_CHECKED) {
            _value = _checked.getSelectedItem();
            // Only the checked text maps to TRUE; the unchecked text and anything else map to
            // FALSE.
            _value = _value.toString().equals(checkedValues[0]) ? Boolean.TRUE : Boolean.FALSE;
        } else if (currentEditor == EDITOR_COMBOBOX) {
            _value = _comboEditor.getSelectedItem();
        } else if (currentEditor == EDITOR_CALENDAR) {
            String dateString = _calendarEditor.getText();
            if (dateString.length() > 0) {
                try {
                    _value = TextFormatter.parseDate(dateString);
                } catch (ParseException e) { // error parsing date, don't let us continue
                    // Returning false keeps the editor open, and super.stopCellEditing is skipped,
                    // so no editingStopped event is fired.
                    return false;
                }
            } else // set it to the null date
            {
                // An empty calendar field is stored as an empty string, not as null.
                _value = "";
            }
        }
        // AbstractCellEditor notifies the cell editor listeners and returns true.
        return super.stopCellEditing();
    }

    /**
     * Get the editor component to display in the cell.
     * @param table The table this editor is for.
     * @param value The current value of the table cell. Not really sure why we'd need
     * this, since our cell editor value should be current.
     * @param isSelected A flag specifying that the current cell is selected.
     * @param row The row number being selected.
     * @param column The column being selected.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The editor type is chosen first, then the value is loaded into every component, so
        // whichever editor is chosen already shows it.
        currentEditor = showEditorType(table, value, isSelected, row, column);
        if (value != null) {
            setCellEditorValue(value);
        } else {
            setCellEditorValue("");
        }
        switch (currentEditor) {
            case EDITOR_CALENDAR:
                _calendarEditor.setBackground(table.getBackground());
                _calendarEditor.setForeground(table.getForeground());
                return _calendarEditor;
            case EDITOR_TEXT_FIELD:
                return _textField;
            case EDITOR_SELECTOR:
                _buttonEditor.setBackground(table.getBackground());
                _buttonEditor.setForeground(table.getForeground());
                return _buttonEditor;
            case EDITOR_CHECKED:
                return _checked;
            case EDITOR_COMBOBOX:
                // With no combo values this deliberately falls through to the text field.
                if (_comboEditor != null)
                    return _comboEditor;
            default:
                return _textField;
        }
    }

    /**
     * Return the type of editor to show. The default shows the selector editor. This
     * routine is meant to be overridden.
     */
    protected int showEditorType(JTable table, Object value, boolean isSelected, int row, int column) {
        // Subclasses choose the editor per cell; any value other than the EDITOR_ codes falls to
        // the text field.
        return EDITOR_SELECTOR;
    }

    /**
     * Get the editor type to execute.
     */
    public int getCurrentEditor() {
        return currentEditor;
    }

    /**
     * Class defines a simple button with a text field that indicates it contains information.
     */
    private class ButtonEditor extends JPanel {
        private JTextField _text;
        private JButton _button;

        /**
         * Create a new ButtonEditor panel. Creates a button and text field, which trigger
         * the given action. (editor interface)
         * @param buttonText The text to display on the button.
         * @param buttonSize The size of the button.
         * @param icon An image icon to forceably place on the button. ignored if null.
         */
        public ButtonEditor(String buttonText, Dimension buttonSize, Icon icon) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            // setup the text field
            _text = new JTextField();
            _text.setEditable(false);
            _text.setBackground(Color.WHITE);
            _text.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            _text.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    ButtonEditor.this.validate();
                    ButtonEditor.this.repaint();
                }
            });
            this.add(_text);
            // setup the button
            _button = new JButton(buttonText);
            _button.setPreferredSize(buttonSize);
            _button.setIcon(icon);
            // Button clicks go to the enclosing editor's actionPerformed, which this abstract
            // class leaves to its subclasses.
            _button.addActionListener(MultiCellEditor.this);
            if (icon != null) {
                // An icon button drops its border so the icon fills the button size.
                _button.setBorder(null);
            }
            this.add(_button);
            // trap a delete event to allow the link to be cleared
            KeyAdapter keyAdapter = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                        // Delete clears only LinkDO values, blanking label and link in place and
                        // in the text field.
                        if (_value != null && _value instanceof LinkDO) {
                            ((LinkDO) _value).setLabel("");
                            ((LinkDO) _value).setLink("");
                            // display it
                            _text.setText("");
                        }
                        // The key is consumed for every value type so Delete never reaches the
                        // table.
                        e.consume();
                    }
                }
            };
            // register the key listener on the panel and the text field
            this.addKeyListener(keyAdapter);
            // Registered on both panel and text field so Delete is caught whichever one has focus.
            _text.addKeyListener(keyAdapter);
        }

        /**
         * Set whether or not the text field component can be edited directly.
         * @param flag true if the text field should be editable.
         */
        public void setTextEditable(boolean flag) {
            _text.setEditable(flag);
        }

        /**
         * Set the foreground color of the editable component.
         * @param c The colour to assign to the component.
         */
        public void setForeground(Color c) {
            super.setForeground(c);
            // JPanel's constructor sets colors before _text is assigned, so this can run while
            // _text is still null.
            if (_text != null) {
                _text.setForeground(c);
            }
        }

        /**
         * Set the value to edit.
         * @param value An object containing the current value. Should be of the type of
         * the data to edit in this column.
         */
        public void setValue(Object value) {
            _text.setText(TextFormatter.formatValue(value));
        }

        /**
         * Get the current textfield value.
         * @return The current text of the text field.
         */
        public String getText() {
            return _text.getText();
        }

        /**
         * Set the alignment of the text in the component.
         * @param alignment The alignment to use. One of SwingConstants.LEFT, CENTER, or
         * RIGHT.
         */
        public void setTextAlignment(int alignment) {
            _text.setHorizontalAlignment(alignment);
        }
    }
}
