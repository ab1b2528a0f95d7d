package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text cell whose field document rejects input beyond the column length.
 */
public class TextCell extends AbstractTextCell {
	int typeLength = 0;

	public TextCell(TableEditor  table, TableEditorModel cellModel, ColumnDescriptor type){
		super(table, cellModel, type);
		tf.setHorizontalAlignment(SwingConstants.LEFT);

		// With a length of 0, LimitTextSize rejects every insert.
		typeLength = type.getLength();
			// limits the text to the column length
			tf.setDocument(new LimitTextSize(typeLength));
	}

	/**
	 * Acquires cell's value
	 * @return current cells value
	 */
	public Object getValue() {
		// For "int" columns, text that does not parse as a double becomes "." (for example "abc"
		// or an empty field). "12" is kept.
		String text = tf.getText().trim();
		if ("int".equals(m_type)) {
			try {
				Double.parseDouble(text);
			} catch (Exception e) {
				text = ".";
			}
		} 
		return text;
	}
	/**
	 * Sets the cell's value
	 * @param value
	 */
	public void setValue(Object value) {
        // NaN is shown as "." whatever the column type.
        if ((value instanceof Double) && ((Double)value).isNaN())
        	tf.setText(".");
		else if ("int".equals(m_type)) {
            if (value == null)
                tf.setText(".");
            else {
                try {
                    Double.parseDouble(value.toString());
                } catch (Exception e) {
                	tf.setText(".");
                    return;
                }
                tf.setText(value.toString());
            }
        } else {
            // For non-int columns, null shows as an empty field.
            if (value == null)
            	tf.setText("");
            else
            	tf.setText(value.toString());
        }
	}

	class MyDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			if (e.getDocument().getLength() >= typeLength) {
				Toolkit.getDefaultToolkit().beep();
				cancelCellEditing();
				stopCellEditing();
			}

		}
		public void removeUpdate(DocumentEvent e) {}

		public void changedUpdate(DocumentEvent e) {

		}
	}

	class JTextVerifier extends InputVerifier {
		public boolean verify(JComponent input) {
			JTextField tf = (JTextField) input;
			String str = tf.getText();
			if (str.length() <= typeLength)
				return true;
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
	}

    /**
     * The field's document is the LimitTextSize instance, so this measures the same text that the
     * limit checks.
     */
    public int getTextLength() {
      return tf.getText().length();
    }

    public class LimitTextSize extends PlainDocument {
      int limit;

      public LimitTextSize(int limit) {
        this.limit = limit;
      }

      public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {

        // Inserts are allowed while the current length plus the inserted length fits, so with a
        // limit of 8, a 7-character text takes one more. The length of a numeric column is not
        // a count of characters, so there each insert counts as one. Otherwise it beeps and
        // ends editing.
        int insertLength = (s != null && "String".equals(m_type)) ? s.length() : 1;
        if (getTextLength() + insertLength <= limit) {
          super.insertString(offset, s, a);
        } else {
        	Toolkit.getDefaultToolkit().beep();
        	cancelCellEditing();
        	stopCellEditing();
        }
      }
    }
}
