/*
 * Copies the selected rows of a table's data to the system clipboard as tab-separated text: a
 * header line of variable ids, then one line per selected row. The constructor binds Ctrl+C on the
 * table and copies at once; each later Ctrl+C re-reads the selection and copies again. The static
 * toClipboard reads the static row fields, so the selection must be stored in them before each
 * call.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class SgTableCopy implements ActionListener {
	
	/**
	 * These are static, so all instances share one row selection, and each copy refreshes it
	 * from its own table first.
	 */
	private static int numrows;
	private static int sRow;
	private static int [] selRows;
	private JTable jTable1;
	private int[] selCols;
	private StringSelection stsel;
	private Clipboard system;

	public static void toClipboard(Object source){
		
		StringBuffer sbf = new StringBuffer();
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
		// If the source has no data filter, the filter is looked up from its data source; if
		// neither yields one, the method returns and the clipboard is left as it was.
		if(dfri == null && source instanceof SourceInterface){
			dfri = FilterFactory.getDataSourceFilter(((SourceInterface)source).getDataSource());
		}
		if(dfri==null)
			return;
		final int numcols = dfri.getNumberVariables();
		// column headers first
		for (int i = 0; i < numcols; i++) {
			sbf.append(dfri.getVariableId(i));
			if (i < numcols - 1)
				sbf.append("\t");
		}
		sbf.append("\n");
		// Values are fetched column first, then row; with variables a and b and rows {0, 2}
		// selected, the text is "a\tb\n", then row 0's values, then row 2's. With no selection
		// only the header is copied.
		for (int i = 0; i < numrows; i++) {
			for (int j = 0; j < numcols; j++) {
				sRow = selRows[i];
				sbf.append(dfri.getValue(j, sRow));
				if (j < numcols - 1)
					sbf.append("\t");
			}
			sbf.append("\n");
		}
		StringSelection stsel = new StringSelection(sbf.toString());
		Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
		system.setContents(stsel, stsel);

	}
	
  public SgTableCopy(JTable myJTable)
  {
    jTable1 = myJTable;

    // Adding a 'Copy' to the keyboard (ctrl+C)
    final KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, true);
    // The final true fires the action on release of Ctrl+C, and only while the table has focus.
    jTable1.registerKeyboardAction(this, "Copy", copy,JComponent.WHEN_FOCUSED);

    system = Toolkit.getDefaultToolkit().getSystemClipboard();

    // The selection is captured here, and each later copy captures it again.
    selRows    = jTable1.getSelectedRows();
    selCols    = jTable1.getSelectedColumns();
    numrows = selRows.length;
    toClipboard(jTable1);
  }

  public void actionPerformed(ActionEvent e)
  { 	  
	  
    selRows    = jTable1.getSelectedRows();
    numrows = selRows.length;
    toClipboard(jTable1);

		
  }
  public JTable getJTable()
  {
    return jTable1;
  }

  /**
   * Changes only which table later copies read; the Ctrl+C binding stays on the constructor's
   * table.
   */
  public void setJTable(JTable jTable1)
  {
    this.jTable1 = jTable1;
  }
}
