/*
 * Shows the rows of a TMTableEditorDataModel in a table view, with a separate renderer and editor
 * cell for each column, built from the model's column metadata and kept in a list so dispose can
 * release them. The constructor installs the model, the cells and a header popup menu that
 * switches the header text between display labels and raw names. init then rebuilds the cells,
 * sizes the parse-variable column and the rows, and resetGUI removes the document key column from
 * view. Sorting swaps cell values inside the model: sort records the column and direction, n2sort
 * compares row pairs through compare and compareRowsByColumn, and swap exchanges the values. The
 * row height in rowht is shared by applyRowHeight, resetGUI and showFullText.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.eminer.visuals.variables.MetaDataCell;
import com.ralnoro.analytics.tminer.visuals.TMAction;
import com.ralnoro.analytics.tminer.visuals.TMXMLData;
import com.ralnoro.analytics.tminer.visuals.TextEditor;
import com.ralnoro.analytics.tminer.visuals.TextRenderer;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TMTableEditor1 extends TableView implements Observer {
	/**
	 * Every TMColumnDataCell created as a renderer or editor in the constructor and in init is
	 * added here, so dispose can call dispose on each; dispose sets the list to null at the end.
	 */
	private ArrayList m_cellsToFree = new ArrayList();

	/**
	 * Disposed and cleared by dispose and returned by getHeaderRenderer.
	 */
	private SortButtonRenderer m_headerRenderer =	new SortButtonRenderer();

	/**
	 * Sort arrows loaded by setSortingInfo and passed both to the sorter and to each
	 * ColumnHeaderRenderer.
	 */
	private ImageIcon ascendingIcon  = null;
	private ImageIcon descendingIcon = null;

	/**
	 * Direction read by compare: when false, each non-zero column result is negated. sort
	 * overwrites it.
	 */
	boolean ascending = true;

    /**
     * Model column indexes, stored as Integer, that compare checks in order; sort replaces the
     * contents with a single entry.
     */
    Vector sortingColumns = new Vector();

	/**
	 * Built by setMenu and shown by the header mouse listener whenever a press or release is the
	 * popup trigger.
	 */
	private JPopupMenu menu;
	private JCheckBoxMenuItem mitLabel;
	private JCheckBoxMenuItem mitName;
	
	private int currentTopicIndex = 0;

	/**
	 * Set by init and matched, ignoring case, against raw model column names in
	 * getColumnIndexFromModel.
	 */
	private String m_parseVariableName;
	/**
	 * View index of the parse-variable column. It starts at 0 and is reassigned in
	 * addMouseListenerToParseColumn, falling back to 0 when the name is not found.
	 */
	private int m_parseVariableColumnIndex;

	protected String m_previousDocumentFindTerm;
	
	protected TextRenderer textRenderer;
	protected TextRenderer fullTextRenderer;
	protected TextEditor textEditor;
	protected TextEditor fullTextEditor;
	/**
	 * Base row height. applyRowHeight sets it to 20 when it is not positive, and showFullText
	 * restores it when full text is switched off.
	 */
	protected int rowht;
	
	/**
	 * Raw column name whose column the header relabeling in setMenu skips, compared ignoring case.
	 */
	protected String keyColumn = "";

    /**
     * One-shot flag: when true, the next changeSelection call runs the merge with the previous
     * rows and then clears it.
     */
    private boolean _selection = false;
public TMTableEditor1( ) {
}
	/**
	 * Wraps _sasTableEditorModel in a TableSorter, so that model must already be set. The sorter
	 * gets header click handling with the sort icons, becomes the table's model, and then every
	 * column gets a header renderer.
	 */
	private void setSortingInfo() {
		ascendingIcon = new ImageIcon(ImageLoader.getIcon("ascendingIcon.gif", 16));
		descendingIcon = new ImageIcon(ImageLoader.getIcon("descendingIcon.gif", 16));

		_tableEditorSorter = new TableSorter();
		_tableEditorSorter.setModel(_sasTableEditorModel);
		_tableEditorSorter.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, null);

		// The model must be swapped before the header renderers are attached, because that loop
		// reads the sorter's column count and the table's current column model.
		setModel(_tableEditorSorter);

		setTabelColumnHeaderRenderers();
	}
	/**
	 * Gives each column its own ColumnHeaderRenderer with the sort icons. The column model must
	 * hold at least as many columns as the sorter reports, or getColumn fails partway through.
	 */
	private void setTabelColumnHeaderRenderers() {
	   TableColumnModel columnModel = this.getColumnModel();
	   int columnCount = this._tableEditorSorter.getColumnCount();

      for (int i = 0; i < columnCount; i++) {
            // Create an appropriate renderer for this header.
            ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(ascendingIcon, descendingIcon, null, this);

            // Get the column out of the columnModel so we can set
            // it's value.
            TableColumn viewColumn = columnModel.getColumn(i);

            // Attach the custom renderer to the column in the TableColumnModel.
            viewColumn.setHeaderRenderer(headerRenderer);
        }
	}

    /**
     * Any Throwable during setup goes to ExceptionHandler, so construction never throws, but the
     * table can be left only partly configured.
     */
    public TMTableEditor1(TMTableEditorDataModel model) {
    	try {
    		_sasTableEditorModel = model;
    		setModel(_sasTableEditorModel);

			setRowHeaderVisible(false);
			setPopupMenuEnabled(false);

			// Starts with row 0 selected.
			getSelectionModel().setSelectionInterval(0,0);

			TableEditorModel columnMeta = _sasTableEditorModel.getColumnMetadata();
			int m_numCols = columnMeta.getColumnCount();

			columnMeta.getRowCount();

			TableColumnModel tcm = getColumnModel();
			// Descriptor i is paired with column i of the column model. Two separate
			// TMColumnDataCell instances are made, one as renderer and one as editor, and both are
			// recorded for dispose.
			for (int i=0; i < m_numCols;i++) {
				ColumnDescriptor cd = columnMeta.getColumnDescriptor(i);
				TMColumnDataCell mdc = TMColumnDataCell.newInstance(this, columnMeta, cd);
				boolean typeNumeric = cd.getType().equalsIgnoreCase("int") || cd.getType().equalsIgnoreCase("double");
				tcm.getColumn(i).setCellRenderer(mdc);
				m_cellsToFree.add(mdc);
				mdc = TMColumnDataCell.newInstance(this, columnMeta, cd);
				TableColumn tc = tcm.getColumn(i);
				tc.setCellEditor(mdc);
				m_cellsToFree.add(mdc);

				// Setting the column name
				String columnName = columnMeta.getColumnDescriptor(i).getName();
				// Using the descriptor name as the identifier lets callers find the column by that
				// name through the column model.
				tc.setIdentifier(columnName);
			}
			setMenu();
			// The popup is checked on both press and release because platforms differ in which of
			// the two events reports isPopupTrigger.
			getTableHeader().addMouseListener(new MouseAdapter() {
			 public void mousePressed(MouseEvent evt) {
		         if (evt.isPopupTrigger())
        	   		menu.show(evt.getComponent(),evt.getX(), evt.getY());
        	  }

             public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger())
                  menu.show(evt.getComponent(),evt.getX(), evt.getY());
              }
             });
    	}catch(Throwable e) {
    		ExceptionHandler.handle(e);
    	}
    }

	/**
	 * Arms the one-shot mode that changeSelection uses together with the rows given to
	 * setPreviousRows.
	 */
	public void setSelectionAsItIs(boolean selectionAsItIs) {
		this._selection = selectionAsItIs;
	}

	/**
	 * Last row index passed to changeSelection in either mode, and -1 before any call. It is
	 * separate from the table's own selected row and is read through getSelectedRow1.
	 */
	private int _selectedRow = -1;
  public void setSelectedRow(int row) {
    this._selectedRow = row;
  }
  public int getSelectedRow1() {
    return this._selectedRow;
  }

	/**
	 * In the normal case the call is passed through unchanged. When armed, it first calls the
	 * superclass with toggle and extend both true, then toggles off every selected row that is not
	 * in _prevRows, then disarms. Example: previous rows {2,5} and a result of {2,3,4,5} leave
	 * rows 3 and 4 toggled. setPreviousRows must have been given an array before arming, because
	 * the inner loop reads its length.
	 */
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
    setSelectedRow(rowIndex);
    if (this._selection) {
      super.changeSelection(rowIndex, columnIndex, true, true);
      int[] selectedrows = getSelectedRows();
      for (int i = 0; i < selectedrows.length; i++) {
        boolean isSelected = false;
        for (int j = 0; j < this._prevRows.length; j++) {
          if (selectedrows[i] == this._prevRows[j]) {
            isSelected = true;
            break;
          }
        }
        if (!isSelected) {
          super.changeSelection(selectedrows[i], columnIndex, true, false);
        }
      }
      setSelectionAsItIs(false);
    }
    else {
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
  }

	/**
	 * Replaces every column's renderer and editor with cells built with the extra true argument;
	 * the older cells stay in m_cellsToFree for dispose. It then creates the short and full text
	 * renderers and editors. If either editor has no component, it returns early and skips the
	 * column width, the row height and resetGUI.
	 */
	public void init(String parseVar) throws Exception {
		m_parseVariableName = parseVar;

		TableEditorModel columnMeta = _sasTableEditorModel.getColumnMetadata();
		int m_numCols = columnMeta.getColumnCount();
		columnMeta.getRowCount();

		TableColumnModel tcm = getColumnModel();
		for (int i=0; i < m_numCols;i++) {
			ColumnDescriptor cd = columnMeta.getColumnDescriptor(i);
			TMColumnDataCell mdc = TMColumnDataCell.newInstance(this, columnMeta, cd, true);
			tcm.getColumn(i).setCellRenderer(mdc);
			m_cellsToFree.add(mdc);
			mdc = TMColumnDataCell.newInstance(this, columnMeta, cd, true);
			TableColumn tc = tcm.getColumn(i);
			tc.setCellEditor(mdc);
			m_cellsToFree.add(mdc);
		}

		// set up renderers
		textRenderer = new TextRenderer(false);
		fullTextRenderer = new TextRenderer(true);

		// set up editors
		textEditor = new TextEditor(false);
		Component c = textEditor.getComponent();
		if (c == null)
			return;
		c.addMouseListener(new MouseAdapter () {
			public void mouseClicked(MouseEvent e) {
				// Clicks on the editor's component are handed to the table's own
				// processMouseEvent.
				processMouseEvent(e);
			}
		});

		fullTextEditor = new TextEditor(true);
		c = fullTextEditor.getComponent();
		if (c == null)
			return;
		c.addMouseListener(new MouseAdapter () {
			public void mouseClicked(MouseEvent e) {
				processMouseEvent(e);
			}
		});

		// This uses the current m_parseVariableColumnIndex, which is 0 on first use, because
		// addMouseListenerToParseColumn only recomputes it later, inside resetGUI.
		setParseVariableColumnWidth( );

		applyRowHeight();
		resetGUI();
	}

	/**
	 * The preferred width is two-thirds of the TMAction.WINDOW width, or 200 when there is no
	 * window or the result is 0. Example: a 900-pixel window gives 600. The width is applied only
	 * when the table's own width differs from that value.
	 */
	private void setParseVariableColumnWidth()
	{

		TableColumn tc = getColumnModel().getColumn(m_parseVariableColumnIndex);
		if (tc != null)
		{
			int width = 0; 
			if( TMAction.WINDOW != null )
			{
				width = (TMAction.WINDOW.getWidth() * 2) / 3;
			}

			if( width == 0 )
			{
				width = 200;
			}

			if( getWidth() != width )
			{
				tc.setPreferredWidth(width);
			}
		}
	}

	/**
	 * The document key column is found by name in the model and then mapped to a view index. It is
	 * removed only when it is currently shown, so a repeat call finds -1 and skips it.
	 */
	public void resetGUI() throws Exception {

		// Hiding the document key column
		TableColumn tc = null;
		int c = getColumnIndex(TMXMLData.DOC_KEY_COLUMN_NAME);
		int col = getViewIndex(c);
		if ( col != -1) {
			tc = getColumnModel().getColumn(col);
			if (tc != null) {
				getColumnModel().removeColumn(tc);
			}
		}
		tc = null;
		// With index -1 it falls back to view column 1. The fetched column only decides whether
		// addMouseListenerToParseColumn runs.
		if (m_parseVariableColumnIndex != -1) {
			tc = getColumnModel().getColumn(m_parseVariableColumnIndex);
		} else {
			tc = getColumnModel().getColumn(1);
		}
		if ( tc != null) {

			addMouseListenerToParseColumn();
		}
		// rowht is reapplied to all rows only when there are rows.
		if (getRowCount() > 0)
			setRowHeight(rowht);



	}

	/**
	 * When rowht is not set (0 or less) it only defaults to 20 and leaves the rows as they are,
	 * which is the case on the first call from init. Otherwise it measures row 0 with a margin of
	 * 1, stores that height in rowht, and sets it on each row whose height differs.
	 */
	protected void applyRowHeight() {
		if (rowht <= 0)
			rowht = 20;
		else {
			int h = getPreferredRowHeight(0, 1);
			int rowcount = getRowCount();
			int r;
			for (r = 0; r < rowcount; r++) {
				if (getRowHeight(r) != h) {
					rowht = h;
					setRowHeight(r, h);
				}
			}
		}
	}
	/**
	 * Starts from the default row height and keeps the largest prepared renderer height plus twice
	 * the margin, so it never returns less than the default. Example: default 20, cells of 14 and
	 * 30, margin 1 gives 32.
	 */
	public int getPreferredRowHeight(int rowIndex, int margin) {
	    // Get the current default height for all rows
	    int height = this.getRowHeight();

	    // Determine highest cell in the row
	    for (int c=0; c<this.getColumnCount(); c++) {
	      TableCellRenderer renderer = this.getCellRenderer(rowIndex, c);
	      Component comp = this.prepareRenderer(renderer, rowIndex, c);
	      int h = comp.getPreferredSize().height + 2*margin;
	      height = Math.max(height, h);
	   }

	   return height;
	}

	/**
	 * Returns the model index of the first column whose raw name equals m_parseVariableName
	 * ignoring case, or -1. A null name matches nothing, so the result is -1.
	 */
	public int getColumnIndexFromModel() {
		int i = -1;
		int columnCount = _sasTableEditorModel.getColumnCount();
		for(int j=0;j<columnCount;j++) {
			String columnName = _sasTableEditorModel.getRawColumnName(j);
			if(columnName.equalsIgnoreCase(m_parseVariableName)) {
				i = j;
				break;
			}
		}
		return i;
	}
	/**
	 * Recomputes the parse column's view index from its name, using 0 when the column is absent.
	 * Once both text editors exist, it stops any edit in progress and pushes m_showFullText into
	 * that column's renderer and editor, which must be TMTextAreaCell instances or the casts throw
	 * ClassCastException.
	 */
	protected void addMouseListenerToParseColumn() {
		if (m_parseVariableName != null) {
			int columnIndexFromTableModel = getViewIndex(getColumnIndexFromModel());

			if (columnIndexFromTableModel != -1)
				m_parseVariableColumnIndex = columnIndexFromTableModel;
			else
				m_parseVariableColumnIndex = 0;
		}

		TableColumn tc = getColumnModel().getColumn(m_parseVariableColumnIndex);
		if ( tc != null) {

			if ( (fullTextEditor == null) || (textEditor == null) )
				return;
			// An edit in progress is stopped, in whatever column it is, before the display mode
			// changes.
			int col = this.getEditingColumn();
			if (col != -1)
			{
				TableColumn editingTc = getColumnModel().getColumn(col);
				editingTc.getCellEditor().stopCellEditing();
			}
			((TMTextAreaCell)tc.getCellRenderer()).setShowFullText(m_showFullText);
			((TMTextAreaCell)tc.getCellEditor()).setShowFullText(m_showFullText);
		}
	}

	/**
	 * Releases the recorded cells, detaches every column and clears its header renderer, editor
	 * and renderer, disposes the header renderer, and removes the sorter's header listener and the
	 * header's children.
	 */
	public void dispose() {
		for (int i=0; i < m_cellsToFree.size(); i++) {
			if (m_cellsToFree.get(i) instanceof TMColumnDataCell) {
				TMColumnDataCell cell = (TMColumnDataCell) m_cellsToFree.get(i);
				((TMColumnDataCell)m_cellsToFree.get(i)).dispose();
				cell = null;
			}
		}

		TableColumnModel tcm = getColumnModel();
		// The columns are copied first because removing them from the model while indexing it
		// directly would shift the later columns and skip every other one.
		ArrayList columns = new ArrayList();
		for(int i=0;i<tcm.getColumnCount();i++) {
			columns.add(tcm.getColumn(i));
		}
		
		for (int i=0; i < columns.size(); i++) {
			TableColumn tc = (TableColumn) columns.get(i);
			tcm.removeColumn(tc);

			tc.setHeaderRenderer(null);
			tc.setCellEditor(null);
			tc.setCellRenderer(null);
		} 
		columns.clear();

		if (m_headerRenderer != null)
			m_headerRenderer.dispose();
		m_headerRenderer = null;

		// Set by setSortingInfo; it stays null if that has not run.
		if(_tableEditorSorter != null){
									_tableEditorSorter.removeMouseListenerToHeaderInTable(this);
									}

		if(_sasTableEditorHeader!=null){
										_sasTableEditorHeader.removeAll();
        								}

		m_cellsToFree.clear();

		m_cellsToFree = null;
	}

protected SortButtonRenderer getHeaderRenderer() {
		return m_headerRenderer;
}private int [] _prevRows = null;

  public int[] getPreviousRows() {
    return _prevRows;
  }

  public void setPreviousRows(int [] prevRows) {
    this._prevRows = prevRows;
  }
  private TableSorter _tableEditorSorter;

  private TMTableEditorDataModel _sasTableEditorModel;

  protected JTableHeader _sasTableEditorHeader;

/**
 * Returns -1, 0 or 1 for two model rows in one model column, with null ordered before any value.
 * The branch follows getColumnClass, which gives Number for int and double metadata and String for
 * other types.
 */
public synchronized int compareRowsByColumn(int row1, int row2, int column) {
  Class type = getColumnClass(column);
  Object o1 = _sasTableEditorModel.getValueAt(row1, column);
  Object o2 = _sasTableEditorModel.getValueAt(row2, column);
  // If both values are null return 0
  if (o1 == null && o2 == null) {
    return 0;
  }
  else if (o1 == null) { // Define null less than everything.
    return -1;
  }
  else if (o2 == null) {
    return 1;
  }

  if (type == Number.class) {
	  // Values are parsed from their text, so numbers stored as strings compare numerically: "10"
	  // against "9" gives 10.0 > 9.0, so 1, where text order would give -1. Text that is not
	  // numeric throws NumberFormatException.
	  Number doubleValue1= new Double(_sasTableEditorModel.getValueAt(row1, column).toString());
	  Number n1 = doubleValue1;
	  double d1 = n1.doubleValue();

     Number doubleValue2= new Double(_sasTableEditorModel.getValueAt(row2, column).toString());
     Number n2 = doubleValue2;
	 double d2 = n2.doubleValue();

    if (d1 < d2) {
      return -1;
    }
    else if (d1 > d2) {
      return 1;
    }
	else return 0;
  } else if (type == Date.class) {
    Date d1 = (Date)_sasTableEditorModel.getValueAt(row1, column);
    long n1 = d1.getTime();
    Date d2 = (Date)_sasTableEditorModel.getValueAt(row2, column);
    long n2 = d2.getTime();
    if (n1 < n2) {
      return -1;
    }
    else if (n1 > n2) {
      return 1;
    }
    else {
      return 0;
    }
  }
  else if (type == String.class) {
    String s1 = (String)_sasTableEditorModel.getValueAt(row1, column);
    String s2 = (String)_sasTableEditorModel.getValueAt(row2, column);
    // Case-sensitive lexicographic order, so "Zeta" sorts before "alpha". The result is reduced to
    // -1, 0 or 1.
    int result = s1.compareTo(s2);
    if (result < 0) {
      return -1;
    }
    else if (result > 0) {
      return 1;
    }
    else {
      return 0;
    }
  }
  else if (type == Boolean.class) {
    // false orders before true.
    Boolean bool1 = (Boolean)_sasTableEditorModel.getValueAt(row1, column);
    boolean b1 = bool1.booleanValue();
    Boolean bool2 = (Boolean)_sasTableEditorModel.getValueAt(row2, column);
    boolean b2 = bool2.booleanValue();
    if (b1 == b2) {
      return 0;
    }
    else if (b1) { // Define false < true
      return 1;
    }
    else {
      return -1;
    }
  }
  else {
    // Any other type is compared by its toString text.
    Object v1 = _sasTableEditorModel.getValueAt(row1, column);
    String s1 = v1.toString();
    Object v2 = _sasTableEditorModel.getValueAt(row2, column);
    String s2 = v2.toString();
    int result = s1.compareTo(s2);
    if (result < 0) {
      return -1;
    }
    else if (result > 0) {
      return 1;
    }
    else {
      return 0;
    }
  }
 }

 /**
  * The first sorting column that tells the rows apart decides the result, negated when ascending
  * is false. Rows equal in every column give 0.
  */
 public synchronized int compare(int row1, int row2) {
    for (int level = 0; level < sortingColumns.size(); level++) {
      Integer column = (Integer)sortingColumns.elementAt(level);
      int result = compareRowsByColumn(row1, row2, column.intValue());
      if (result != 0) {
        return ascending ? result : -result;
      }
    }
    return 0;
  }

  /**
   * For each pair i < j of view rows, it maps both to model rows and swaps their values when
   * compare returns exactly -1. Trace with ascending true: values 1,3,2 become 3,1,2 and then
   * 3,2,1, so the largest ends first; with ascending false, the negation puts the smallest first.
   * n rows cost n(n-1)/2 comparisons.
   */
  public void n2sort() {
	   for (int i=0;i<_sasTableEditorModel.getRowCount();i++) {
	      for (int j=i+1;j<_sasTableEditorModel.getRowCount();j++) {
	    	  if (compare(super.convertRowIndexToModel(i),super.convertRowIndexToModel(j)) == -1) {
	            swap(convertRowIndexToModel(i),convertRowIndexToModel(j));
	          }
	        }
	      }
	    }

  /**
   * Exchanges rows i and j value by value through setValueAt in every model column, so the model
   * must accept writes in all columns.
   */
  public void swap(int i, int j) {
    Object tmp;
    for (int c=0;c<_sasTableEditorModel.getColumnCount();c++) {
      tmp = _sasTableEditorModel.getValueAt(i,c);
      _sasTableEditorModel.setValueAt(_sasTableEditorModel.getValueAt(j,c),i,c);
      _sasTableEditorModel.setValueAt(tmp,j,c);
    }
  }

  /**
   * Sorts by column name, records the column id in the model, and stores the order as -1 for
   * ascending and 1 for descending.
   */
  public synchronized void sort(String column, boolean ascending) {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    // The index is autoboxed to Integer, which compare casts back.
    sortingColumns.addElement(getColumnIndex(column));
    n2sort();
    _sasTableEditorModel.setSortedColumnId(column);
    if(ascending)_sasTableEditorModel.setSortOrder(-1);
    else _sasTableEditorModel.setSortOrder(1);
   }

  /**
   * Metadata type "double" or "int" in any case maps to Number, and any other type maps to String.
   * Object is returned when the index is outside the model's column range, or after a failure has
   * been passed to ExceptionHandler.
   */
  public Class getColumnClass(int column) {
    Class type = Object.class;
    String actualColType = null;
    try {
    for (int i=0; i<_sasTableEditorModel.getColumnCount();i++) {
    	if (i==column) {
    		actualColType = _sasTableEditorModel.getColumnMetadata().getColumnDescriptor(i).getType();
	    	if (actualColType.equalsIgnoreCase("double") || actualColType.equalsIgnoreCase("int"))
	    		type = Number.class;
	    	else 
	    		type = String.class;
	    	return type;
    	}
    } }
    catch (Throwable t) { ExceptionHandler.handle(t); }

    return type;
  }
    /**
     * Model index of the first column whose raw name equals columnName ignoring case, or -1.
     */
    public int getColumnIndex(String columnName) {
        for (int i=0;i<_sasTableEditorModel.getColumnCount();i++) {
        	if (columnName.equalsIgnoreCase(_sasTableEditorModel.getRawColumnName(i)))
        		return (i);
        }
    	return (-1);
    }
  /**
   * Refusing every move keeps the view order equal to the model order, which the header relabeling
   * in setMenu relies on when it counts view columns with j.
   */
  public boolean isColumnMoveAllowed(int columnIndex, int newIndex) {
    return false;
  }
      
  /**
   * The two check items share a ButtonGroup, so exactly one is selected, starting with Label. On
   * selection, once the event has finished (invokeLater), each listener walks the model columns
   * and writes headers to consecutive view columns: display names for Label and raw names for
   * Name. Example: columns A, keyColumn, B, _OBSID_ give view 0 "A" and view 1 "B".
   */
  public void setMenu()  {
	menu = new JPopupMenu();
	ButtonGroup bgSwitchGroup = new ButtonGroup();
  mitLabel = new JCheckBoxMenuItem(RB.getString("lables.tableeditormenu.label.txt"));
	mitName = new JCheckBoxMenuItem(RB.getString("lables.tableeditormenu.name.txt"));
	mitLabel.setSelected(true);
  mitLabel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			    if(e.getStateChange()==ItemEvent.SELECTED){
                  SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                                int j=0;
                                for (int i=0; i<_sasTableEditorModel.getColumnCount(); i++) {
                                    // The walk stops at the first column named "_OBSID_", so later
                                    // columns keep their headers.
                                    if(_sasTableEditorModel.getColumnName(i).equals("_OBSID_")){
                                        break;
                                        }
                                      else{
                                                keyColumn.equalsIgnoreCase("_topicid");
                                                // skip the ObsID column and the key column
                                                if (_sasTableEditorModel.getColumnDisplayName(i).toString().equals("ObsID") == false
                                                        && _sasTableEditorModel.getRawColumnName(i).toString().equalsIgnoreCase(keyColumn) == false) {
                                                getColumnModel().getColumn(j).setHeaderValue(_sasTableEditorModel.getColumnDisplayName(i));
                                          j++;               
                                           }
                                  
                                }
                            }
                            // Repaints the header so the new text shows.
                            getTableHeader().repaint(); 
                        }
                        });                    
			    }
			}
		});
	mitName.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
                  if(e.getStateChange()==ItemEvent.SELECTED){
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                int j=0;
                                for (int i=0; i<_sasTableEditorModel.getColumnCount(); i++) {
                                    if(_sasTableEditorModel.getColumnName(i).equals("_OBSID_")){
                                        break;
                                        }
                                else{
                                    keyColumn.equalsIgnoreCase("_topicid");
                                    // skip the ObsID column and the key column
                                    if (_sasTableEditorModel.getColumnName(i).toString().equals("ObsID") == false
                                            && _sasTableEditorModel.getRawColumnName(i).toString().equalsIgnoreCase(keyColumn) == false) {
                             getColumnModel().getColumn(j).setHeaderValue(_sasTableEditorModel.getRawColumnName(i));
                                    j++;
                                    }
                                      
                                    }
                                    }
                                   getTableHeader().repaint();
                                }
                                });                      
                          }
   
		   }
		});
		bgSwitchGroup.add(mitLabel);
		bgSwitchGroup.add(mitName);
		       
		menu.add(mitLabel);
		menu.add(mitName);		
	}
	/**
	 * A blank format falls back to "BEST12.". The renderer is installed only on a view column
	 * within range; otherwise the method returns false.
	 */
	private boolean setFormatedRenderer(int col, String format) {
    String formatStr = "BEST12.";
    if(!format.trim().equalsIgnoreCase(""))formatStr = format;
		if (col >= 0 && col < getColumnCount() && formatStr != null) {
			FormattedCellRenderer renderer = new FormattedCellRenderer(formatStr);
			TableColumn column = getColumnModel().getColumn(col);
			column.setCellRenderer(renderer);
			return true;
		}

		return false;
	}
	/**
	 * Builds a new JLabel on every call with a 20-pixel right padding. Null or NaN shows ".". Text
	 * that parses as a double, such as "3.5" or a Number's own text, is formatted as a number.
	 * Other text uses the format when it is a character format and otherwise is trimmed. The
	 * format "NONE" leaves format null, so values print with toString. editable never changes from
	 * false, so cells use a plain font and the non-editable colors.
	 */
	private class FormattedCellRenderer implements TableCellRenderer {
		private SASFormat    format;
		private JLabel       cellValue = null;
		
		public FormattedCellRenderer(String formatString) {
			if (formatString.compareTo("NONE") !=0)
				format = SASFormat.getInstance(formatString);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String val = null;
			int orientation = SwingConstants.LEFT;
			boolean editable = false;
	
			if (value == null) {
				val = ".";			
			} else {
				if (value instanceof Number) {
					if (Double.isNaN(((Number)value).doubleValue())) {
						val = ".";			
					} else {
						if (format != null)
							val = format.format(value);
						else
							val = value.toString();
					}
				}
		        if (isNumber(value.toString())) {	
			         //convert string to double
                    Double dbl = Double.parseDouble(value.toString()); 
                    if (Double.isNaN(dbl.doubleValue())) {
                    	val = ".";
                   }else{
                      if (format != null) {	
      					val = format.format(dbl);
       				} else {
      					val = value.toString();
      				}
                  }
		         }else{
					if (format != null && format.isCharacterFormat()) {
						val = format.format(value.toString());
						orientation = SwingConstants.LEFT;
					} else {
						 String v = value.toString().trim();
							if(v.length()>0) val = v;
							else  val = "";
		                orientation = SwingConstants.LEFT;
					}
				}
			}
	
			cellValue = new JLabel(val,orientation);
			cellValue.setBorder(new EmptyBorder(0, 0, 0, 20));
	
			if (editable) {
				cellValue.setFont(cellValue.getFont().deriveFont(Font.BOLD));
				cellValue.setBackground(isSelected ? MetaDataCell.selectedEditableLight : Color.white);
			} else {
					cellValue.setFont(cellValue.getFont().deriveFont(Font.PLAIN));
				cellValue.setBackground(isSelected ? MetaDataCell.selectedLight : MetaDataCell.nonEditable);
			}
			cellValue.setOpaque(true);
			return cellValue;
		}
		/**
		 * True when Double.parseDouble accepts the text, for example " 12 ", "1e3" or "NaN"; false
		 * for null or "abc".
		 */
		private boolean isNumber(String value) {
			boolean isBool = false;
			try {
				if (value == null) {
					isBool = false;
				}else{
					Double.parseDouble(value); 
					isBool = true;
				  }
				}
			catch (NumberFormatException e) {
				isBool = false;
			
			}	
			return isBool;
		}
		
	}

    /**
     * Any notification from the Observable only refreshes the look through updateUI; arg is
     * ignored.
     */
    public void update(java.util.Observable o, Object arg) {
		updateUI();
   }
    public void setCurrentTopicIndex(int index){
    	this.currentTopicIndex = index;
    }
    public int getSelectedTopicIndex(){
    	return currentTopicIndex;
    }
    /**
     * Linear scan of the view columns for the given model index. It returns -1 when the column is
     * not shown, as with the document key column after resetGUI.
     */
    public int getViewIndex(int mColIndex) {
   	for(int c=0;c<getColumnCount();c++) {
   		TableColumn col = getColumnModel().getColumn(c);
   		int modelIndex = col.getModelIndex();
   		if(modelIndex == mColIndex)
   			return c;
   	}
   	return -1;
   }

	boolean m_showFullText = false;
	/**
	 * Toggles full text. When switched on, all rows become (h-5)*5: a height of 20 gives 75. The
	 * selected row then uses the new height and becomes (75-5)*5 = 350. When switched off, rows
	 * return to rowht. In both cases the new mode is then pushed to the parse column's cells.
	 */
	public void showFullText()
	{
		m_showFullText = !m_showFullText;
		if (m_showFullText) {
			setRowHeight( (getRowHeight() - 5) * 5);
			setRowHeight(getSelectedRow(),  (getRowHeight() - 5) * 5);
		}
		else {
			setRowHeight(rowht);
		}
		addMouseListenerToParseColumn();

	}

	/**
	 * The name compared with raw column names when setMenu relabels headers.
	 */
	public String getKeyColumn() {
		return keyColumn;
	}
	public void setKeyColumn(String colname) {
		keyColumn = colname;
	}

}
