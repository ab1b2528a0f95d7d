/*
 * Copies the selected rows of a JTable to the system clipboard as tab-separated text, once on
 * construction and again on each Ctrl+C while the table has focus. The constructor and
 * actionPerformed store the table's selected row indices in static fields and then call
 * toClipboard, which reads those fields to choose the data rows it writes.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class SgTableCopy implements ActionListener{
	private JTable jTable1;
	/**
	 * These are static, so all instances share one selection. Every copy first captures the
	 * current selection of its own table.
	 */
	private static int[] selRows;
	private static int numrows;
	private static int sRow;	
	/**
	 * Looks up a data filter for the source and falls back to the source's data source; if neither
	 * gives one, it returns and the clipboard is left as it was. Example: 2 variables and selected
	 * rows {4,7} give a header line of ids plus 2 value lines, with 2 tab-separated cells each.
	 */
	public static void toClipboard(Object source) {
		StringBuffer sbf=new StringBuffer();			
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);			
		if(dfri==null && source instanceof SourceInterface)		
			dfri = FilterFactory.getDataSourceFilter(((SourceInterface) source).getDataSource());			
		if(dfri==null) return;		
		int numcols=dfri.getNumberVariables();		
		for(int i=0;i<numcols;i++){
			sbf.append(dfri.getVariableId(i));
			if(i<numcols-1)sbf.append('\t');
		}
		sbf.append('\n');	
	    // When numrows is zero, as before any instance has set it, only the header line is copied.
	    for(int i=0;i<numrows;i++){
	     for(int j=0;j<numcols;j++){
	    	 sRow = selRows[i];
	    	 sbf.append(dfri.getValue(j, sRow));
		   if(j<numcols-1)sbf.append('\t');
	     }
	      sbf.append('\n');
	    }
	    StringSelection stsel  = new StringSelection(sbf.toString());
	    Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
	    system.setContents(stsel,stsel);
	 }
	public SgTableCopy(JTable myJTable) {
		this.jTable1 = myJTable;		
		//set key stroke and listener
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK,true);
		jTable1.registerKeyboardAction(this,"Copy",copy,JComponent.WHEN_FOCUSED);
		setSelRows(jTable1.getSelectedRows());
		setNumRows(selRows.length);
		toClipboard(jTable1);				
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		//when event is fired
		setSelRows(jTable1.getSelectedRows());
		setNumRows(selRows.length);
		toClipboard(jTable1);
	}
	public JTable getJTable() {
		return jTable1;
	}
	public void setJTable(JTable jTable1) {
		this.jTable1 = jTable1;
	}
	public void setSelRows(int[] newSelRows) {
		selRows = newSelRows;
	}
	public void setNumRows(int newNumRows) {
		numrows = newNumRows;
	}	
}
