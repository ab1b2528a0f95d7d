/*
 * Copies a rectangular cell selection of a JTable to the system clipboard as tab-separated lines,
 * with column headers first and an optional row header table supplying leading cells. Ctrl+C
 * registered by enableCopy reaches actionPerformed, which checks the selection with
 * isSelectionValid, builds the text with getCopyData and copyIt, and sets it as a StringSelection.
 * Where headers or cells use an ExcellAdapterCellRenderer, one model cell expands into a grid of
 * embedded rows and columns, and copyIt asks the renderer for each sub-value. actionPerformed acts
 * only on the "Copy" command.
 */
package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
*
* Implements clipboard copy functionality in JTables.
*
*/

public class ExcelAdapter implements ActionListener
{
    static {
	    // Loads the bundle when the class loads, so the error text looked up in isSelectionValid
	    // can be resolved.
	    ResourceManager.loadBundle(CmpComponentKeys.class);
    }

    private String _rowstring;
    private String _value;
    private Clipboard _system;
    private StringSelection _stsel;
    private javax.swing.JTable _jTable1;
    private javax.swing.JTable _rowHeaderTable;
    /**
     * Gates actionPerformed, so Ctrl+C does nothing until enableCopy has run.
     */
    private boolean _copyEnabled = false;
    private boolean _pasteEnabled = false;


    /**
     * The Excel Adapter is constructed with a jTable on which it enables clipboard copy support.
     * @param myJTable
     */
    public ExcelAdapter(JTable myJTable, JTable rowHeaderTable) {
        _jTable1 = myJTable;
        _rowHeaderTable = rowHeaderTable;
        // Fetched here and fetched again at each copy in actionPerformed.
        _system = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Registers Ctrl+C as the copy keystroke on the table.
     */
    public void enableCopy(){
        // The false argument makes the action fire on key press rather than on release.
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        //Identifying the copy KeyStroke user can modify this
        //to copy on some other Key combination.
        _jTable1.registerKeyboardAction(this,"Copy",copy, JComponent.WHEN_FOCUSED);
        _copyEnabled = true;
    }

    public void enablePaste(){
        KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
        //Identifying the Clipboard Paste KeyStroke.
        //user can modify this to paste on some other Key combination.
        _jTable1.registerKeyboardAction(this,"Paste",paste, JComponent.WHEN_FOCUSED);
        _pasteEnabled = true;
    }

    /**
     * Public Accessor methods for the Table on which this
     * adapter acts.
     */
    public JTable getJTable() { return _jTable1; }
    /**
     * Keystrokes already registered stay on the previous table; only later enable calls use the
     * new one.
     */
    public void setJTable(JTable jTable1) { _jTable1 = jTable1; }

    /**
     * verify that the selection is a rectangle.
     */
    protected boolean isSelectionValid() {
    	int numcols  = _jTable1.getSelectedColumnCount();
        int numrows  = _jTable1.getSelectedRowCount();
        int[] rowsselected   = _jTable1.getSelectedRows();
        int[] colsselected   = _jTable1.getSelectedColumns();

        // Empty selections fail, and both axes must be gap-free: rows 2,3,4 give count 3 and span
        // 4-2=2=3-1, so they pass; rows 2,4 give count 2 and span 2, not 1, so they fail.
        boolean retval = (rowsselected.length > 0 && colsselected.length > 0 &&
               (numrows-1 == rowsselected[rowsselected.length-1] - rowsselected[0] &&
        	   numrows   == rowsselected.length &&
			   (numcols-1 == colsselected[colsselected.length-1] - colsselected[0] &&
			   numcols   == colsselected.length)));

        // Shows the error with no parent component before returning false.
        if (!retval) {
        	UserMessage.showErrorMessage(null, ResourceManager.getString("CmpCopyInvalid.txt")); //$NON-NLS-1$
        }
		return retval;
	}

    protected int getRowsPerCell() {
    	int retval = 1;
    	// The renderer of cell (0,0) stands for every row, so all copied rows get the same
    	// embedded row count.
    	if (getJTable().getCellRenderer(0, 0) instanceof ExcellAdapterCellRenderer) {
    		retval = ((ExcellAdapterCellRenderer)getJTable().getCellRenderer(0, 0)).getEmbeddedRowCount();
    	}
    	return retval;
    }

    protected int getColumnsPerCell(int column) {
    	int retval = 1;
    	// The header renderer's embedded column count is also used for the body cells of that
    	// column in copyIt.
    	if (getJTable().getColumnModel().getColumn(column).getHeaderRenderer() instanceof ExcellAdapterCellRenderer) {
    		retval = ((ExcellAdapterCellRenderer)getJTable().getColumnModel().getColumn(column).getHeaderRenderer()).getEmbeddedColCount();
        }
    	return retval;
    }

    protected int getRowsPerHeaderCell() {
    	int retval = 1;
    	// Takes the largest count over all columns, not only the selected ones, so every selection
    	// gets the same number of header lines.
    	for (int col=0;col<getJTable().getColumnCount();col++) {
    	    if (getJTable().getColumnModel().getColumn(col).getHeaderRenderer() instanceof ExcellAdapterCellRenderer) {
    	    	int trows = ((ExcellAdapterCellRenderer)getJTable().getColumnModel().getColumn(col).getHeaderRenderer()).getEmbeddedRowCount();
    	    	if (trows>retval)
    	    		retval = trows;
    	    }
    	}
    	return retval;
    }

    /**
     * Always reports success; the selection is passed on unchanged.
     */
    public boolean getCopyData(StringBuffer sbf) {
    	copyIt(sbf,this._jTable1.getSelectedRows(),this._jTable1.getSelectedColumns());
    	return true;
    }

    protected final void copyIt(StringBuffer sbf,int[] rowsselected,int[] colsselected) {
        ExcellAdapterCellRenderer excelRenderer = null;
        int numcols   = colsselected.length;
        int numrows   = rowsselected.length;
        int numEmptyItemsToCreate = 0;

        // Leading blank cells keep the headers above the body columns when row header cells sit to
        // their left; a plain row header needs one.
        if (this._rowHeaderTable != null) {
        	if (this._rowHeaderTable.getCellRenderer(0,0) instanceof ExcellAdapterCellRenderer) {
        		excelRenderer = (ExcellAdapterCellRenderer)this._rowHeaderTable.getCellRenderer(0,0);
		        numEmptyItemsToCreate = excelRenderer.getEmbeddedColCount();
		    } else {
		    	numEmptyItemsToCreate = 1;
		    }
        }
        int rowsPerHeaderCell = getRowsPerHeaderCell();
        // Writes one text line for each embedded header row.
        for (int embeddedRows=0;embeddedRows<rowsPerHeaderCell;embeddedRows++) {
            for (int j=0; j<numcols; j++) {
            	if (j==0) {
		            for (int i = 0; i < numEmptyItemsToCreate; i++) {
		                sbf.append("").append("\t");
		            }
	            }
            	// Example with two selected columns, the first spanning 2 embedded columns and no
            	// row header: the header line is "a0\ta1\tb\n", with no tab after the last part.
            	int columnsPerCell = getColumnsPerCell(colsselected[j]);
            	for (int embeddedCols=0;embeddedCols<columnsPerCell;embeddedCols++) {
            		if (_jTable1.getColumnModel().getColumn(colsselected[j]).getHeaderRenderer() instanceof ExcellAdapterCellRenderer) {
                		excelRenderer = (ExcellAdapterCellRenderer)_jTable1.getColumnModel().getColumn(colsselected[j]).getHeaderRenderer();
                		sbf.append(excelRenderer.getStringValue(_jTable1.getColumnModel().getColumn(colsselected[j]).getHeaderValue(),-1,colsselected[j],embeddedRows,embeddedCols));
                    } else {
                	    sbf.append(_jTable1.getColumnModel().getColumn(colsselected[j]).getHeaderValue());
                    }
                    // Dont put a tab in the last column, unless its got embedded cols
                    if ((j<numcols-1 || embeddedCols<columnsPerCell-1))
                        sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        // Each selected table row becomes rowsPerCell text lines, one for each embedded row.
        int rowsPerCell = getRowsPerCell();
        for (int i=0; i<numrows; i++) {
        	for (int embeddedRows=0;embeddedRows<rowsPerCell;embeddedRows++) {
				if (this._rowHeaderTable != null) {
	        		// Every embedded column of a row header cell ends with a tab, which keeps the
	        		// body columns aligned.
	        		if (this._rowHeaderTable.getCellRenderer(rowsselected[i],0) instanceof ExcellAdapterCellRenderer) {
	        			excelRenderer = (ExcellAdapterCellRenderer)this._rowHeaderTable.getCellRenderer(rowsselected[i],0);
	        			for (int embeddedCols=0;embeddedCols<excelRenderer.getEmbeddedColCount();embeddedCols++) {
	        				sbf.append(excelRenderer.getStringValue(this._rowHeaderTable.getValueAt(rowsselected[i],0),rowsselected[i],0,embeddedRows,embeddedCols)).append("\t");
	        			}
		            } else {
		            	sbf.append(this._rowHeaderTable.getValueAt(rowsselected[i],0)).append("\t");
		            }
				}
				for (int j=0; j<numcols; j++) {
					int columnsPerCell = getColumnsPerCell(colsselected[j]);
					for (int embeddedCols=0;embeddedCols<columnsPerCell;embeddedCols++) {
		        		if (_jTable1.getCellRenderer(rowsselected[i],colsselected[j]) instanceof ExcellAdapterCellRenderer) {
		        			excelRenderer = (ExcellAdapterCellRenderer)_jTable1.getCellRenderer(rowsselected[i],colsselected[j]);
		                	sbf.append(excelRenderer.getStringValue(_jTable1.getValueAt(rowsselected[i],colsselected[j]),rowsselected[i],colsselected[j],embeddedRows,embeddedCols));
		        		} else {
		        			// A null value becomes an empty field rather than text.
		        			sbf.append(_jTable1.getValueAt(rowsselected[i],colsselected[j])==null?"":_jTable1.getValueAt(rowsselected[i],colsselected[j]));
		        		}
		        		// Separates the embedded parts within one cell; the tab at 193 then
		        		// separates cells, so the last cell of a line ends without a tab.
		        		if ( (embeddedCols<columnsPerCell-1))
		        			sbf.append("\t");
		            }
					if ((j < numcols-1)) {
		                sbf.append("\t");
		            }
		        }
		        sbf.append("\n");
	        }
	    }
	}

    /**
     * Handles the copy action if the adapter was enabled for it,
     * placing the selected cells on the system clipboard.
     */
    @Override
	public void actionPerformed(ActionEvent e) {

        // The command string is the one given to registerKeyboardAction in enableCopy.
        if (_copyEnabled && e.getActionCommand().compareTo("Copy")==0) {
            // Actions for COPY
	        StringBuffer sbf = new StringBuffer();
	        // Check to ensure we have selected only a contiguous block of
			// cells
        	if (!isSelectionValid()){
		        // The user has already seen the error, and the clipboard is left unchanged.
		        return;
		    }
        	if (getCopyData(sbf)) {
		        _stsel  = new StringSelection(sbf.toString());
		        _system = Toolkit.getDefaultToolkit().getSystemClipboard();
		        // StringSelection is also a ClipboardOwner, so it serves as both the contents and
		        // their owner.
		        _system.setContents(_stsel,_stsel);
	        }
        }
		}
	}
