/*
 * Provides a single-line text-field table cell whose input length is capped by the column
 * descriptor's length. The constructor installs a LimitTextSize document on the field; it checks
 * each insert, and when the limit would be exceeded it beeps and ends editing. getValue and
 * setValue convert between field text and cell values, with special handling for "int" columns and
 * NaN. The nested listener and verifier apply the same length checks through document events and
 * focus verification.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TMTextCell extends TMAbstractTextCell1 {
  /**
   * The column descriptor's length, which sets the limit for both the document and the nested
   * checks.
   */
  int typeLength = 0;

  public TMTextCell(TMTableEditor1 tableEditor, TableEditorModel editorModel, ColumnDescriptor type) {

    super(tableEditor, editorModel, type);
    tf.setHorizontalAlignment(JTextField.LEFT);
    typeLength = type.getLength();
    tf.setDocument(new LimitTextSize(typeLength));
  }

  @Override
  public Object getValue() {
    String cellEditorValue = tf.getText().trim();

    // In an "int" column, non-numeric text is returned as "0.001". Numeric text is returned
    // trimmed.
    if ("int".equals(m_type)) {
      try {
        Double.parseDouble(cellEditorValue);
      }
      catch (Exception _exception) {
        double d = 0.001;
        cellEditorValue = String.valueOf(d);
      }
    }
    return cellEditorValue;

  } /* getValue */

  
  @Override
  public void setValue(Object value) {
    
    if (value instanceof Double && (((Double)value).isNaN())) {
      tf.setText(".");
      return;
    }
    // In an "int" column, null shows "." and non-numeric input shows "0.001".
    if ("int".equals(m_type)) {
      if (value == null) {
        tf.setText(".");
        return;
      }
      
      try {
        Double.parseDouble(value.toString());
      }
      catch (Exception e) {
        double d = 0.001;
        tf.setText(String.valueOf(d));
        return;

      }
      tf.setText(value.toString());
    }
    else {
      if (value == null) {
        tf.setText("");
      }
      else
        tf.setText(value.toString());
    }
  } /* setValue */

  class MyDocumentListener implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {
      // The check runs after an insert, so reaching exactly typeLength also beeps and ends
      // editing.
      if ((e.getDocument().getLength()) >= typeLength) {
        Toolkit.getDefaultToolkit().beep();
        TMTextCell.this.cancelCellEditing();
        TMTextCell.this.stopCellEditing();
      }

    }

    @Override
    public void removeUpdate(DocumentEvent e) {}

    @Override
    public void changedUpdate(DocumentEvent e) {

    }
  }

  class JTextVerifier extends InputVerifier {
    @Override
    public boolean verify(JComponent input) {
      JTextField tf = (JTextField)input;
      String text = tf.getText();
      // Returning false from an InputVerifier keeps focus in the field until the text fits. For
      // example, with typeLength 5, "abcdef" fails and beeps.
      if (text.length() <= typeLength) {
        return true;
      }
      else {
        Toolkit.getDefaultToolkit().beep();
        return false;
      }
    }
  }

  public int getTextLength() {
    return tf.getText().length();
  }


  public class LimitTextSize extends PlainDocument {
    int limit;

    public LimitTextSize(int limit) {
      super();
      this.limit = limit;
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributes)
        throws BadLocationException {
      // This checks the field's current length plus the length of the inserted string. An insert
      // is accepted while the result holds no more than limit characters. The length of a numeric
      // column is not a count of characters, so there each insert counts as one. Otherwise the
      // cell beeps and editing ends, first by cancel and then by stop.
      int insertLength = (string != null && "String".equalsIgnoreCase(m_type)) ? string.length() : 1;
      // For example, with a limit of 8 and 6 characters already present, inserting "abc" in a
      // String column makes 9 and is rejected. In a numeric column the same insert counts as 1,
      // making 7, and is accepted.
      if ((getTextLength() + insertLength) <= limit) {
        super.insertString(offset, string, attributes);
      }
      else {
        Toolkit.getDefaultToolkit().beep();
        TMTextCell.this.cancelCellEditing();
        TMTextCell.this.stopCellEditing();
      }

    }
  }


}
