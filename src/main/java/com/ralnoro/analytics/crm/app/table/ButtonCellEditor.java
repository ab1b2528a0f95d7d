package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;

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

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * The class is a generic cell editor for tables that require a button to be displayed by
 * the cell editor.  The value is displayed in a text field with a standard button next to it.
 * A date is displayed as a string in this field.  Clients of this method can control
 * whether or not the button should be displayed, as well as whether the cell in the table
 * is editable using another editor.
 */
public abstract class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, MutableCellEditor {
   /**
    * Button size in pixels used by the text-labelled constructor.
    */
   public final static Dimension DEFAULT_BUTTON_SIZE = new Dimension(18, 18);
   
   /**
    * A panel that contains a button and a text field.
    */
   private ButtonEditor _buttonEditor;
   
   /**
    * A reference to the current editor value.
    */
   private Object _value = null;
   
   /**
    * A reference to the current table.
    */
   private JTable _currentTable = null;
   
   /**
    * A boolean value that is set to true if the value in the cell editor has
    * has been edited by the user.
    */
   private boolean _valueEdited = false;

   /**
    * A flag indicating whether the terminate edit on focus lost setting on the
    * associated table should be disabled.
    */
   private boolean _terminateEditDisabled = false;

   /**
    * Indicates whether the current value can be deleted by hitting the delete
    * or backspace keys (when the editor has focus).
    */
   private boolean _allowDelete = true;

   /**
    * Indicates whether the edit button was clicked.
    */
   private boolean _buttonClicked = false;
   
   /**
    * Used to specify the color to apply to all unselected cells.
    */
   private Color _cellBackgroundColor = null;

   /**
    * Constructor used to create a ButtonCellEditor with a button labeled "...".
    */
   public ButtonCellEditor() {
      _buttonEditor = new ButtonEditor("...", DEFAULT_BUTTON_SIZE);
   }

   /**
    * Constructor used to create a ButtonCellEditor with a specified icon on the button.
    */
   public ButtonCellEditor(Icon icon) {
      // The button is sized to the icon, so the icon must not be null.
      _buttonEditor = new ButtonEditor(icon, new Dimension(icon.getIconWidth(), icon.getIconHeight()));
   }
   
   /**
    * Sets the horizontal text alignment for the editor component.
    */
   public void setTextAlignment(int alignment) {
      _buttonEditor.setTextAlignment(alignment);
   }
   
   /**
    * Specifies the color to use for unselected cells.
    * @param cellBackgroundColor Color to use.
    */
   public void setCellBackgroundColor(Color cellBackgroundColor) {
      _cellBackgroundColor = cellBackgroundColor;
   }

   /**
    * Specifies whether the current value can be deleted by hitting the delete
    * or backspace keys (when the editor has focus).
    */
   public void setAllowDelete(boolean flag) {
      _allowDelete = flag;
   }

   /**
    * Returns the edited value.
    */
   public Object getCellEditorValue() {
      // Until the user types, this returns the original object unchanged rather than its formatted
      // text. After an edit, it returns the field's String.
      Object rval;
      
      if (_valueEdited) {
         rval = _buttonEditor.getValue();
      } else {
         rval = _value;
      }
      
      return rval;
   }
   
   /**
    * Sets the value of the cell editor.
    */
   public void setCellEditorValue(Object value) {
      // Set the cell editor value.
      _value = value;
      // setText fires the document listener, which sets _valueEdited. The reset below must
      // therefore come after this call.
      _buttonEditor.setValue(value);
      
      // Initialize the fact that the value has been edited to FALSE.
      _valueEdited = false;
   }
   
   /**
    * Overrides the default stopCellEditing method so that we can restore the
    * current focus owner before stopping the edit.  This is necessary because
    * the user can click on a row in another table while performing an edit
    * in this table and in doing so, stop the editing before we have had the
    * chance to restore the focus.  In this case, we want to return focus to
    * the current table and then stop editing.  This should cause focus to
    * shift away from the current table, but at least the user will return to
    * the originating table first.
    */
   public boolean stopCellEditing() {
      // Turn terminateEditOnFocusLost back on only if the button action turned it off for this
      // edit.
      if (_terminateEditDisabled) {
         _currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
         _terminateEditDisabled = false;
      }

      // Focus must be restored before the superclass ends the edit.
      restoreFocus();

      try {
         // Listeners notified here, such as the table writing the value to the model, may throw.
         return super.stopCellEditing();
      } catch (Exception e) {
         // Cancel the edit before reporting the failure.
         cancelCellEditing();
         ErrorHandlerFactory.getInstance().handleException(e);
         // Report the edit as stopped even on failure, since it was cancelled above and the table
         // should leave edit mode.
         return true;
      }
   }
      
   /**
    * Mirrors stopCellEditing: restores the table property and focus before the superclass fires
    * the cancel.
    */
   public void cancelCellEditing() {
      if (_terminateEditDisabled) {
         _currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
         _terminateEditDisabled = false;
      }

      restoreFocus();
      
      super.cancelCellEditing();
   }
   
   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int row, int column) {
      // Set the cell editor value.
      setCellEditorValue(value);

      if (_cellBackgroundColor == null) {
         _buttonEditor.setBackground(table.getBackground());
      } else {
         _buttonEditor.setBackground(_cellBackgroundColor);
      }
      
      _buttonEditor.setForeground(table.getForeground());
      // By default the button is shown and the field is read-only. Subclasses decide this per
      // cell.
      _buttonEditor.setButtonVisible(showButtonEditor(table, value, isSelected, row, column));
      _buttonEditor.setEditable(isEditable(table, value, isSelected, row, column));
      // Focus goes to the field when it is editable, otherwise to the button.
      _buttonEditor.initFocus();
      
      // Store a reference to the current table in order to maintain focus.
      _currentTable = table;
      // Reset for each new edit, so that restoreFocus acts only after a button click in this edit.
      _buttonClicked = false;
      
      return _buttonEditor;
   }
   
   /**
    * Runs the same action as a user click, including turning off terminateEditOnFocusLost.
    */
   public void clickButton() {
      _buttonEditor.clickButton();
   }
   
   public Point getButtonLocationOnScreen() {
      return _buttonEditor.getButtonLocationOnScreen();
   }

   /**
    * Should return true to show the button for this cell or false to hide
    * it.  By default, this method returns true. But subclasses can implement
    * this method to control whether the button should be shown.
    * The subclasses may or may not use the parameters.
    * @param table Table being edited.
    * @param value Value associated with the current cell.
    * @param isSelected True if the current cell is selected.
    * @param row Row index of the current cell.
    * @param column Column index of the current cell.
    * @return If true, the button is shown; otherwise it is hidden.
    */
   protected boolean showButtonEditor(JTable table, Object value, boolean isSelected, int row, int column) {
      return true;
   }

   /**
    * Returns the JComponent that should be used to edit the current cell.
    */
   protected JComponent getEditor() {
      return _buttonEditor;
   }

   /**
    * With a read-only field, the value changes only through the button action or Delete/Backspace.
    */
   protected boolean isEditable(JTable table, Object value, boolean isSelected, int row, int column) {
      return false;
   }

   /**
    * Supplies the field text for every value. Subclasses may override it.
    */
   protected String convertValueToString(Object value) {
      return TextFormatter.formatValue(value);
   }

   /**
    * Restores the focus to the originating table.
    */
   private void restoreFocus() {
      // Set the focus back to the originating table. This is necessary
      // because the user may have clicked in another table to perform a
      // different edit, which would steal focus away from this table.
      if (_buttonClicked) {
         // The table is flagged through setIgnoreNextFocusGain before focus is requested.
         if (_currentTable instanceof MATable)
            ((MATable)_currentTable).setIgnoreNextFocusGain();
         SwingUtil.setFocusToComponent(_currentTable);
      }
   }

   /**
    * Text field, glue and button, laid out left to right.
    */
   private class ButtonEditor extends JPanel {
      private JTextField _field;
      private JComponent _button;

      public ButtonEditor(String buttonText, Dimension buttonSize) {
         init(buttonText, null, buttonSize);
      }

      public ButtonEditor(Icon buttonIcon, Dimension buttonSize) {
         init(null, buttonIcon, buttonSize);
      }

      private void init(String buttonText, Icon buttonIcon, Dimension buttonSize) {
         setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
         
         // Create the field.
         _field = new JTextField();
         // 3-pixel padding on the left and right of the text.
         _field.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
         
         // Refresh the editor when the field gains focus.
         _field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
               validate();
               repaint();
            }
         });

         // Handle direct edits.
         _field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               stopCellEditing();
            }
         });
         
         // Any document change marks the value as edited, including setText calls made by
         // setValue.
         _field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               _valueEdited = true;
            }
            public void removeUpdate(DocumentEvent e) {
               _valueEdited = true;
            }
            public void changedUpdate(DocumentEvent e) {
               _valueEdited = true;
            }
         });
         
         // Add the text field to this panel.
         add(_field);
         
         // Add a gap between the text field and the button.
         add(Box.createHorizontalGlue());
         
         // This action listener will be associated with the button.
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               // While the button's action runs, stop the table from ending the edit on focus
               // loss. stopCellEditing and cancelCellEditing turn the setting back on.
               if (_currentTable.getClientProperty("terminateEditOnFocusLost") == Boolean.TRUE) {
                  _currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
                  _terminateEditDisabled = true;
               }

               // Makes restoreFocus return focus to the table when the edit ends.
               _buttonClicked = true;
               ButtonCellEditor.this.actionPerformed(event);
            }
         };
         
         // Create the button and add it to this panel.
         if (buttonIcon != null) {
            _button = new IconButton(buttonIcon);
            ((IconButton)_button).addActionListener(al);
         } else {
            _button = new JButton(buttonText);
            // With no size given, the text button keeps its default size. Icon buttons are not
            // resized here.
            if (buttonSize != null) {
               SwingUtil.setFixedSize(_button, buttonSize);
            }
            ((JButton)_button).addActionListener(al);
         }

         add(_button);

         // On a read-only field, Delete or Backspace clears the value to null and commits it. The
         // listener is added to the panel, field and button, so the keys work wherever focus is.
         KeyAdapter keyAdapter = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
               if (_field.isEditable()) {
                  // Do not delete the field value here. The field can
                  // handle the key stroke as usual.
               } else {
                  if ((_allowDelete) && (e.getKeyCode() == KeyEvent.VK_DELETE ||e.getKeyCode() ==  KeyEvent.VK_BACK_SPACE)) {
                     // This also resets _valueEdited, so getCellEditorValue returns null rather
                     // than the field's empty text.
                     ButtonCellEditor.this.setCellEditorValue(null);
                     e.consume();
                     ButtonCellEditor.this.stopCellEditing();
                  }
               }
            }
         };

         addKeyListener(keyAdapter);
         _field.addKeyListener(keyAdapter);
         _button.addKeyListener(keyAdapter);

         _field.getActionMap().put("setFocusToButton", new AbstractAction() {
            public void actionPerformed(final ActionEvent evt) {
               _button.requestFocus();
            }
         });

         // Tab in the field moves to the button instead of leaving the cell.
         _field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "setFocusToButton");

         _button.getActionMap().put("setFocusToField", new AbstractAction() {
            public void actionPerformed(final ActionEvent evt) {
               if (_field.isEditable()) {
                  _field.requestFocus();
               } else {
                  // Row and column are read before stopCellEditing, because once editing stops the
                  // table no longer reports them.
                  int row = _currentTable.getEditingRow();
                  int col = _currentTable.getEditingColumn();
                  ButtonCellEditor.this.stopCellEditing();
                  SwingUtil.editPreviousCell(_currentTable, row, col, true, false);
               }
            }
         });

         // Shift+Tab from the button goes back to the field, or to the previous cell when the
         // field is read-only.
         _button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, false), "setFocusToField");
      }
      
      public void setForeground(Color c) {
         super.setForeground(c);
         // This also runs during JPanel construction, before init has created the field.
         if (_field != null) {
            _field.setForeground(c);
         }
      }

      public Object getValue() {
         // Always the field's String, never the original value object.
         return _field.getText();
      }
      
      public void setValue(Object value) {
         _field.setText(convertValueToString(value));
      }
      
      public void setTextAlignment(int alignment) {
         _field.setHorizontalAlignment(alignment);
      }

      public void setButtonVisible(boolean visible) {
         _button.setVisible(visible);
      }
      
      public void setEditable(boolean editable) {
         _field.setEditable(editable);
         
         // Display the text fields as opaque when in edit mode.  This is 
         // generally not the case, but because this component can be used for 
         // in-line editing and dialog-based editing, we must make this explicit.
         _field.setOpaque(editable);
      }
      
      public void initFocus() {
         if (_field.isEditable()) {
            SwingUtil.setFocusToComponent(_field);
         } else {
            SwingUtil.setFocusToComponent(_button);
         }
      }
      
      public void clickButton() {
         if (_button instanceof JButton) {
            ((JButton)_button).doClick();
         } else {
            ((IconButton)_button).doClick();
         }
      }

      public Point getButtonLocationOnScreen() {
         return _button.getLocationOnScreen();
      }

      /**
       * Applied to the child components too, since either of them may hold focus.
       */
      public void setNextFocusableComponent(Component c) {
         super.setNextFocusableComponent(c);
         _button.setNextFocusableComponent(c);
         _field.setNextFocusableComponent(c);
      }

      /**
       * Overriding method to also check the child components because
       * the table checks if the editor has the focus before the button
       * is clicked, but the button action is not fired if the button is
       * not clicked.
       */
      public boolean isFocusOwner() {
         return super.isFocusOwner() || _button.isFocusOwner() || _field.isFocusOwner();
      }
   }
}
