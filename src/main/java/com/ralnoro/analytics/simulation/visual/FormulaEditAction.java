/*
 * Action labelled "Edit ..." that opens a modal dialog with a multi-line text area. The text is
 * seeded from onInitCallback, and on OK it is passed to onApplyCallback. Both callbacks throw
 * unless overridden, so the action works only through a subclass or a delegate that supplies them.
 * TextFieldEditDelegate puts an edit action in a text field's popup menu and writes the simplified
 * result back to the field. TableEditDelegate shows, on a popup trigger in the named column, a
 * per-cell action that reads and writes that cell.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Action that opens a dialog to edit a formula
 * 
 */
@SuppressWarnings("serial")
public class FormulaEditAction extends AbstractAction {

  private JComponent _editedComponent;
  private EditDelegate _delegate;
  
  public FormulaEditAction() {
    putValue(NAME, "Edit ...");
  }

  public FormulaEditAction(JTextField textField) {
  	putValue(NAME, "Edit ...");
    _delegate = new TextFieldEditDelegate(textField);
  }
  
  /**
   * editedColumnId is both the column identifier matched when the popup opens and the column name
   * matched in isTableCellEditable.
   */
  public FormulaEditAction(JTable table, String editedColumnId) {
  	putValue(NAME, "Edit ...");
  	_delegate = new TableEditDelegate(table, editedColumnId);
  } 
  
  public void dispose() {
    _delegate.dispose();
    _delegate = null;
  }
  
  
  /**
   * The string returned here is not used; the dialog's text comes from its own call when it builds
   * the expression panel.
   */
  public void actionPerformed(ActionEvent e) {
  	onInitCallback();
  	MyEditDialog dlg = new MyEditDialog();
  	dlg.setVisible(true);
  }

  /**
   * Returns false only for a cell of the delegate's own table, in the column whose name matches
   * the edited id ignoring case, whose value contains a newline. Every other table, column or
   * value returns true. For example, 'a+b' is editable in place, but 'a+b' followed by a line
   * break and 'c' is not.
   */
  public boolean isTableCellEditable(JTable table, int row, int column) {
  	if ((table != _delegate.getEditedComponent()) || (_delegate.getEditedCellId() == null)) {
    	return true;
  	}
  	
    String columnName = table.getColumnName(column);
    if (_delegate.getEditedCellId().equalsIgnoreCase(columnName)) {
      Object value = table.getValueAt(row, column);
      if (value != null) {
        // A multi-line value can't be edited in the cell
      	return (value.toString().indexOf('\n') < 0);
      }
    }    
    return true;
  }
  
  /**
   * Supply the starting formula and accept the edited one; subclasses must override both.
   */
  protected String onInitCallback() {
  	throw new UnsupportedOperationException();
  }
  protected void onApplyCallback(String newFormula) {  	
  	throw new UnsupportedOperationException();
  }

  private interface EditDelegate {
    JComponent getEditedComponent();
    String getEditedCellId();
    void dispose();
  }
  
  // Text Field
  private class TextFieldEditDelegate extends FormulaEditAction implements EditDelegate {
  	/**
  	 * This delegate is itself a FormulaEditAction and serves as the menu item. Its dialog's
  	 * callbacks resolve to this delegate, which forwards them to the outer action.
  	 */
  	private JTextField _textField;
  	public TextFieldEditDelegate(JTextField textField) {
  		_textField = textField;  		
  		JPopupMenu menu = new JPopupMenu();
  		menu.add(this);
  		_textField.setComponentPopupMenu(menu);
  	}
  	
  	public void dispose() {
  		_textField.setComponentPopupMenu(null);
  		_textField = null;  		
  	}
    public JComponent getEditedComponent() {
      return _textField;
    }
    public String getEditedCellId() {
      return null;
    }
  	
  	protected String onInitCallback() {
  		return FormulaEditAction.this.onInitCallback();
  	}
  	protected void onApplyCallback(String newFormula) {
  		// Runs the outer action's apply first, then shows the simplified form in the field.
  		FormulaEditAction.this.onApplyCallback(newFormula);
  		// Update the text field (only the text)
  		String simplifiedStr = GUIUtilities.simplify(newFormula);
  		// Keep the field editable only if simplification left the formula unchanged
  		_textField.setEditable(simplifiedStr == newFormula);
  		_textField.setText(simplifiedStr);
  	}  	  	
  }

  // Table
  private class TableEditDelegate extends MouseAdapter implements EditDelegate {
    /**
     * Listens on the table for popup triggers and builds a fresh popup each time.
     */
    private JTable _table;
    private String _editedColumnId;
    
    public TableEditDelegate(JTable table, String editedColumnId) {
    	_table = table;
    	_editedColumnId = editedColumnId;
      _table.addMouseListener(this);
    }
    
    public void dispose() {
    	_table.removeMouseListener(this);
    }
    
    public JComponent getEditedComponent() {
      return _table;
    }
    public String getEditedCellId() {
    	return _editedColumnId;
    }
    
    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both events
     * are checked.
     */
    public void mousePressed(MouseEvent e) {
    	mouseReleased(e);
    }
    
    public void mouseReleased(MouseEvent e) {
    	if (!e.isPopupTrigger()) {
    		return;
    	}
    	JPopupMenu popup = null;

    	// Identify the column with the formula
    	TableColumnModel columnModel = _table.getColumnModel();
    	Point p = e.getPoint();
    	
    	int columnIndex = columnModel.getColumnIndexAtX(p.x);
    	TableColumn column = columnModel.getColumn(columnIndex);
    	// Matches only a column whose identifier is the same String object as editedColumnId.
    	if (column.getIdentifier() == _editedColumnId) {
    		final int rowIndex = _table.rowAtPoint(p);
      	
        popup = new JPopupMenu();
      	// rowIndex and columnIndex are captured at click time, so the dialog reads and writes the
      	// cell that was under the pointer.
      	Action editAction = new FormulaEditAction() {
      		protected String onInitCallback() {
      			Object value = _table.getValueAt(rowIndex,columnIndex);
      			return value != null ? value.toString() : "";
      		}
      		protected void onApplyCallback(String newFormula) {
      			_table.setValueAt(newFormula, rowIndex, columnIndex);
      		}
      	};
      	popup.add(editAction);
      }    	
    	
    	if (popup != null) {      	
        popup.show((Component) e.getSource(), e.getX(), e.getY());
    	}
    }
  }
  
  /**
   * An inner class, so FormulaEditAction.this is whichever action opened it: the outer action, a
   * text field delegate or the table's per-cell action.
   */
  private class MyEditDialog extends SimDialog {
    private JTextArea _expressionArea;
    public MyEditDialog() {
      super(null, "Edit Expression", true);
    }

    protected void installMainPanel(JPanel mainPanel) {
      mainPanel.setLayout(new BorderLayout());
      JPanel expressionPanel = createExpressionPanel();
      mainPanel.add(expressionPanel, BorderLayout.CENTER);
    }

    /**
     * The text is applied before the base OK handling and dispose run.
     */
    protected void okPressed() {
      String newFormula = _expressionArea.getText();
      FormulaEditAction.this.onApplyCallback(newFormula);
      super.okPressed();
      dispose();
    }

    protected JPanel createExpressionPanel() {
      // Text Area
      JPanel expPanel = new JPanel();
      expPanel.setLayout(new BoxLayout(expPanel, BoxLayout.Y_AXIS));

      // 3 rows, 40 columns
      _expressionArea = new JTextArea(3, 40);
      _expressionArea.setMargin(new Insets(5, 5, 5, 5));
      _expressionArea.setText(FormulaEditAction.this.onInitCallback());

      JScrollPane expScrollArea = new JScrollPane(_expressionArea);
      expScrollArea.setAlignmentX(Component.LEFT_ALIGNMENT);
      expPanel.add(expScrollArea);

      // Any insert, removal or attribute change marks the dialog as modified.
      DocumentListener updateExpListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
          setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
          setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
          setModified(true);
        }
      };
      _expressionArea.getDocument().addDocumentListener(updateExpListener);

      return expPanel;
    }
  }
}
