/*
 * Backs a table editor with a dataset in a SAS workspace: rows are read through one scrollable SQL
 * result set, and edits, inserts, deletes and sorts are sent as submitted SAS code. open counts
 * the rows, copies the table into the temporary WORK dataset and calls refresh. refresh re-runs
 * the SELECT built from the column descriptors, caches the row count and the key-variable column,
 * and reloads dynamic choice lists from the choice table. Rows are addressed by _OBSID_, which
 * sort renumbers from zero. The add, delete and sort paths call refresh afterwards; the
 * setCellValue overloads only submit the update.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.DynamicChoiceListControlImpl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TMTableEditorModelImpl implements TMTableEditorModel
{
    private static final Logger logger = Logger.getLogger(TMTableEditorModelImpl.class);
    
    /**
     * the column the current query is sorted on.
     */
    private String m_sortColumn;
    /**
     * if <tt>true</tt> the current query is sorted descending otherwise ascending.
     */
    private boolean m_descending;
    
    /**
     * Mapping of columns to their formats that are used to sort columns with choice controls.
     */
    private Map m_columnFormatNames = new HashMap();

    /**
     * Set by open to the descriptor count; getQueryString2 walks this many descriptors.
     */
    private int m_numCols;
    
    /**
     * Seeded by a count(*) query in open, then overwritten by refresh from the cursor's last row
     * number, so it follows the filtered result.
     */
    private int m_numRows;
    
    /**
     * true if currently connected.
     */
    private boolean m_open;
    
    /**
     * Stored here and cleared by dispose; every submission in this class goes through
     * WorkspaceAction.getWorkspace() instead.
     */
    private SASWorkspace _sas;

    /**
     * Parallel lists: entry i here pairs with the Boolean descending flag at index i of
     * sortOrderAscOrDesc. Index 0 is the most recently chosen column and therefore the primary
     * sort key.
     */
    private ArrayList sortOrderNames = new ArrayList();
    private ArrayList   sortOrderAscOrDesc = new ArrayList();
    
	/**
	 * Last SELECT text built by getQueryString or getQueryString2; close clears it.
	 */
	private String m_query;
	/**
	 * The result of the last query.
	 */
	private ResultSet m_resultSet;
	/**
	 * the metadata of the last query.
	 */
	private ResultSetMetaData m_resultSetMetaData;
	
	private String m_table;
	/**
	 * Dataset read for dynamic choices by its Variable, Choice and key columns.
	 */
	private String m_choiceTable;
	/**
	 * Set by defineSortFormats on success. sort checks it before overwriting the table; sort2
	 * rebuilds the keys only while it is false.
	 */
	private boolean _sortFormatsDefined = false;
	private boolean _isDisplayAll = false;
    private TableEditorControl _control;


	/**
	 * Copies the control's descriptors into this model's own lists. m_table, m_choiceTable and
	 * _choiceKeyVar stay null until setDataset supplies the table.
	 */
	public TMTableEditorModelImpl(TableEditorControl control, SASWorkspace sas) {
		_columnDescriptors.addAll(Arrays.asList(control.getColumnDescriptors()));
		_actionDescriptors.addAll(Arrays.asList(control.getActionDescriptors()));
		_isDisplayAll = control.isDisplayAll();
		_sas=sas;
	}

	/**
	 * Java runs field initializers before any constructor body, so these lists exist when the
	 * first constructor fills them. Descriptor i corresponds to result column i+1.
	 */
	ArrayList _columnDescriptors = new ArrayList();
	ArrayList _actionDescriptors = new ArrayList();
	/**
	 * this is the name of the variable from the choice table which relates to
	 * key variable used for finding dependencies
	 */
	private String _choiceKeyVar;

	/**
	 * index (0-based) of the key variable column in the current result set, -1 if not found
	 */
	int _keyVarColumnId = -1;

	/**
	 * @param datasetName
	 * @param choiceDatasetName
	 * @param actionDS
	 * @param columnDS
	 * @param sas
	 * @param choicekeyVar
	 */
	public TMTableEditorModelImpl(String datasetName, String choiceDatasetName,
			ActionDescriptor[] actionDS, ArrayList columnDS,
			SASWorkspace sas, String choicekeyVar) {
		// The caller's column list is kept by reference, not copied, so later changes to it show
		// up in this model.
		m_table = datasetName;
		m_choiceTable = choiceDatasetName;
		_columnDescriptors=columnDS;
		_actionDescriptors.addAll(Arrays.asList(actionDS));
		_sas = sas;
		_choiceKeyVar=choicekeyVar;
	}

	/**
	 * Does nothing unless open. Closes the cursor, clears the query, choice cache and open flag,
	 * then deletes the temporary dataset. On any failure it calls refresh and rethrows the error
	 * wrapped.
	 */
	public void close(boolean save) throws ApplicationException, PlatformException
	{
		if (!m_open)
		{
			return;
		}
		
			try {
				if (!save) //we discard any changes
				{
					m_resultSet.close();
				}
				m_resultSet.close();
				m_resultSet = null;
				m_dynamicChoicesMap = null;
				m_open = false;
				m_query=null;
				// Drops the WORK copy made by open, so the next open recreates it from m_table.
				WorkspaceAction.getWorkspace().submitSASCode("proc datasets lib=WORK nolist;delete "+TEMP_DATASET+";run;quit;\n");
			} catch (Exception e) {
				/* If there was an issue commiting we reload the current state of data */
				refresh();
				throw new ApplicationException(e);
			}
		
	}

	/**
	 * Re-queries only if a cursor was open. After sort has closed and nulled the cursor, for
	 * example, this call does nothing.
	 */
	public void commitChanges() throws PlatformException, ApplicationException
	{
		boolean needRefresh = false;
		try {
			if (m_resultSet != null)
            {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
		}
		catch (SQLException e) {
			throw new ApplicationException(e);
		}
		if (needRefresh)
			refresh();
	}

	
	/**
	 * Runs when the object is garbage collected and discards through close(false), which also
	 * deletes the temporary dataset if the model is still open.
	 */
	protected void finalize() throws Throwable 
	{
		close(false);
		super.finalize();
	}

    public ArrayList getColumnDescriptors()
	{
		return _columnDescriptors;
	}
    
    public ArrayList getActionDescriptors()
    {
    	return _actionDescriptors;
    }

	/**
	 * A negative index falls back to the first descriptor, so -1 yields descriptor 0; an index
	 * past the end throws from ArrayList.get.
	 */
	public ColumnDescriptor getColumnDescriptor(int c)
	{
		if (c >=0)
			return  (ColumnDescriptor) _columnDescriptors.get(c);
		else 
			return  (ColumnDescriptor) _columnDescriptors.get(0);
	}
	
	/**
	 * Exact, case-sensitive name match; returns the first matching descriptor or null.
	 */
	public ColumnDescriptor getColumnDescriptor(String columnName)
	{
		ColumnDescriptor cd=null;
		String colName="";
		
		for(int i=0; i < _columnDescriptors.size(); i++)
		{
			cd=(ColumnDescriptor)_columnDescriptors.get(i);
			
			colName = cd.getName();
			if(colName.equals(columnName))
				return cd;
		}
		return null;
	}
	
	/**
	 * Recreated empty by each refresh and set to null by close; getDynamicChoices reads it by
	 * trimmed column name.
	 */
	private HashMap m_dynamicChoicesMap = null;
	
	/**
	 * Returns a new array copy of the cached list for the column's trimmed name, or null when none
	 * is cached; selRow is not consulted. It needs a refresh since the last close, because
	 * containsKey on the null map throws.
	 */
	Choice[] getDynamicChoices(int column, int selRow)
	{
		ColumnDescriptor cd = getColumnDescriptor(column);
		String columnName = cd.getName().trim();
		if(m_dynamicChoicesMap.containsKey(columnName))
		{
			ArrayList choices = (ArrayList) m_dynamicChoicesMap.get(columnName);
			return (Choice[]) choices.toArray(new Choice[choices.size()]);
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Builds the dropdown list: the current cell value first as a raw choice, then the control's
	 * choices. If the control also offers that value (trimmed, case-insensitive), the raw entry is
	 * dropped so it is not listed twice. Cell "Yes" with choices yes and no gives [yes, no]; cell
	 * "Maybe" gives [Maybe, yes, no].
	 */
	public Choice[] getChoices(int column, int selRow, int[] selRows)
	{
	    
		ColumnDescriptor cd = getColumnDescriptor(column);
		Control c = cd.getControl();
		if(!(c instanceof ChoiceListControl))
			throw new IllegalArgumentException(cd.getName()+" is not associated with any ChoiceListControl ");
		
		ChoiceListControl ctrl = (ChoiceListControl)c;
		ArrayList choices = new ArrayList();
		Choice[] c1=null;

		// With a key variable configured and found in the result, choices are narrowed by the key
		// values of the selected rows and of the focused row. Otherwise the control's full list is
		// used.
		if(_choiceKeyVar !=null && !_choiceKeyVar.equals("") && _keyVarColumnId != -1)
		{
			String selectedValue=this.getValueAt(selRow,_keyVarColumnId).toString().trim();
			String[] values = new String[selRows.length];
			for(int i=0;i<selRows.length;i++)
				values[i]=this.getValueAt(selRows[i],_keyVarColumnId).toString().trim();
			c1 = ctrl.getSpecificChoices(values, selectedValue);
		}
		else
			c1 = ctrl.getChoices();

		Choice choice=null;
		Object selValue = getValueAt(selRow, column);
		Choice choiceRawCellValue = new ChoiceImpl(selValue.toString(), selValue.toString(), true);
		// Guards remove(0) so the raw entry is removed at most once, even when several choices
		// match it.
		boolean isRawDataCelleValue = true;
		choices.add(choiceRawCellValue);
				
		if(c1 !=null)
		{
		for (int i = 0; i < c1.length; i++)
		{
			choice=new ChoiceImpl(c1[i].getRawValue(), c1[i].getDisplayValue(), c1[i].isEnabled());
		
			if (choiceRawCellValue.getRawValue().trim().equalsIgnoreCase(choice.getRawValue().trim()))
			{
				if (isRawDataCelleValue)
					choices.remove(0);
				isRawDataCelleValue = false;
			}
			
			choices.add(choice);
		}
		
		}
		
		return (Choice[]) choices.toArray(new Choice[choices.size()]);
		
	}
	
	public Choice[] getChoices(String columnName, int[] selRows)
	{
		return null;	
	}

	/**
	 * Zero until open sets it from the descriptor count.
	 */
	public int getColumnCount()
	{
		return m_numCols;
	}
	
	public void setDataset(String table)
	{
		m_table = table;
	}
	
	public String getDataset()
	{
		return m_table;
	}

	
	/**
	 * Builds "SELECT A, B FROM T WHERE x>1" from descriptors A and B, table T and condition x>1,
	 * in descriptor order, so result column i+1 is descriptor i. The WHERE part is omitted for a
	 * null or empty condition, and the text is stored in m_query.
	 */
	private String getQueryString()
	{
		StringBuffer qry = new StringBuffer("SELECT ");
		
		for(int i=0; i<_columnDescriptors.size(); i++)
		{
		    String colName = ((ColumnDescriptor)_columnDescriptors.get(i)).getName();
			qry.append(colName);
			if(i != (_columnDescriptors.size()-1))
			    qry.append(", ");
		}
		
		qry.append(" FROM ");
		qry.append(m_table);
		
        if(m_whereCondition !=null && !m_whereCondition.equals(""))
        {
            qry.append(" WHERE "+m_whereCondition);
        }	
	    
		m_query = qry.toString();
		return m_query;
		
	}
	
	/**
	 * Orders rows in SQL rather than rewriting the dataset. Choice columns sort by an input()
	 * value computed in an inner select, other columns by their own value, with sortOrderNames
	 * giving precedence.
	 */
	private String getQueryString2()
	{
		StringBuffer qry = new StringBuffer("SELECT ");
		ColumnDescriptor cd=null;
		String colName="";
		for(int i=0; i<m_numCols; i++)
		{
			cd = (ColumnDescriptor)_columnDescriptors.get(i);
			colName = cd.getName();
			
			if(m_whereCondition !=null && !m_whereCondition.equals(""))
			{	
				cd.getDisplayName();
				 
				// Rewrites each occurrence of the display name in the filter to the column name.
				// replaceAll matches the display name as a regular expression, and the rewritten
				// filter is kept in m_whereCondition.
				m_whereCondition = m_whereCondition.replaceAll(cd.getDisplayName(), colName);
			}

			 
			qry.append(colName);
			if (i != m_numCols-1)
				qry.append(", ");
		}
		
		qry.append(" FROM ");
		// With no sort order recorded, returns the plain projection over the table and leaves
		// m_query unchanged.
		if(sortOrderNames.size()<1)
		{
			qry.append(m_table);
			return qry.toString();
		}
		
		qry.append("( SELECT *");
		ArrayList select_l = new ArrayList();
		ArrayList orderby_l = new ArrayList();
		for (int i=0; i<sortOrderNames.size(); i++)
		{
			String columnName = (String)sortOrderNames.get(i);
			boolean desc = ((Boolean)sortOrderAscOrDesc.get(i)).booleanValue();
			
			if(!m_columnFormatNames.containsKey(columnName)) // no choices representing this column
			{
				if (desc)
					columnName+=" desc";
				orderby_l.add(columnName);
			}
			else
			{
				String sortcol=(String)m_columnFormatNames.get(columnName);
				// For Status mapped to _EM0M this yields "input(Status,_EM0M.) as _EM0M". With
				// order [Status desc, Age] the query ends "FROM T)  order by _EM0M desc,Age".
				select_l.add(MessageFormat.format("input({0},{1}.) as {1}", new Object[]{columnName, sortcol}));
				if (desc)
					sortcol += " desc";
				orderby_l.add(sortcol);
			}
		}
		
		for (int i=0; i<select_l.size(); i++)
		{
			qry.append(",");
			qry.append((String)select_l.get(i));
		}
		
		qry.append(" FROM ");
		qry.append(m_table);
		qry.append(") ");
        if(m_whereCondition !=null && !m_whereCondition.equals(""))
        {
            qry.append("WHERE "+m_whereCondition+" ");
        }		
		qry.append(" order by ");
		for(int i=0; i<orderby_l.size(); i++)
		{
			qry.append((String)orderby_l.get(i));
			if (i!= orderby_l.size()-1)
				qry.append(",");
		}
		
		m_query = qry.toString();
		return m_query;
		
	}		
	public int getRowCount()
	{
		return m_numRows;
	}
	
	/**
	 * Callers pass 0-based row and column; JDBC positions are 1-based, hence row++ and col+1. The
	 * cursor moves only when it is not already on the row, so reading one row's cells needs a
	 * single positioning. Returns "" when there is no result set, and null after logging on any
	 * failure.
	 */
	public Object getValueAt(int row, int col)
	{
		if (m_resultSet == null)
		    return "";
		
		row++;
		
		try
		{
			if (m_resultSet.getRow() != row) // Is the resultset already sit at the row requested?
				m_resultSet.absolute(row); // No -> so we need to move to that row
			return m_resultSet.getObject(col+1); // We simply return the value for this column
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			return null;
		}
		
	}
	/**
	 * Text of the data step last built by defineSortFormats.
	 */
	private StringBuffer formatColNames = null;
	/**
	 * Builds and submits a data step that copies the table into the temporary dataset and,
	 * for each choice driven column, assigns a numeric sort key (in choice display order)
	 * to a variable named after the column's format name.
	 */
	private void defineSortFormats() {
	    
		m_columnFormatNames.clear();
		formatColNames = new StringBuffer();
		formatColNames.append("data "+TMTableEditorModelImpl.TEMP_DATASET+";\n");
		formatColNames.append("set "+ m_table+";\n"); 
		// Counts every choice-list column, including ones with no choices, so key names follow
		// position among choice columns. If the first choice column is empty, the second still
		// gets _EM1M.
		int z = 0;
			for (int i = 0; i < this._columnDescriptors.size(); i++) {
				ColumnDescriptor cd  = (ColumnDescriptor)this._columnDescriptors.get(i);
				Control c = cd.getControl();
				if (c != null && c instanceof ChoiceListControl) 
				{
					String fmtname = "_EM" + z++ + "M" ;
					Choice[] choices = ((ChoiceListControl)c).getChoices();
					// Columns with an empty choice list get no select block and no map entry, so
					// sort orders them by raw value.
					if(choices.length > 0)
					{
					    formatColNames.append("select ("+cd.getName()+");\n");
					    m_columnFormatNames.put(cd.getName(), fmtname);
						// Sorting by display value with the default-locale Collator makes k the
						// display rank. Display values Low, High and Medium become High=0, Low=1,
						// Medium=2.
						Arrays.sort(choices, CHOICE_COMPARATOR);
						for (int k = 0; k < choices.length; k++) {
							String rawval = choices[k].getRawValue(); 
							StringBuffer rawValueBuff = new StringBuffer();
							// A blank raw value is written as the same number of spaces, so a
							// three-character blank stays a three-space literal.
							if (rawval.trim().length()<1) {
								for(int j=0;j<rawval.length();j++)
									rawValueBuff.append(" ");
							}
							else
							{
								rawValueBuff.append(rawval);
							}
						
							// Each choice becomes a when clause assigning its rank. Raw H at rank
							// 0 gives "when ('H') _EM0M= 0;".
							formatColNames.append("when ('" +rawValueBuff+ "') ");
							formatColNames.append(fmtname+ "= " + Integer.toString(k) + ";\n");
						}
						// A value that matches no choice leaves the key unassigned for that
						// observation and writes its observation number to the log.
						formatColNames.append("otherwise put 'ERROR at obs ' _n_;\n");
						formatColNames.append("end;\n");
					} 
				}
			}
		formatColNames.append("run;\n");
		// On a submission failure the flag is cleared and the method returns, which lets sort stop
		// before touching m_table.
		try {
			WorkspaceAction.getWorkspace().submitSASCode(formatColNames.toString());
		} catch (Exception e) {
			e.printStackTrace();
			_sortFormatsDefined = false;
			return;
		}
		_sortFormatsDefined  = true;
		
	}
	    
	/**
	 * Orders choices by display value with the default-locale Collator; a Collator instance is
	 * obtained for every comparison.
	 */
	private static final Comparator CHOICE_COMPARATOR = new Comparator(){

        public int compare(Object o1, Object o2)
        {
            Choice c1 = (Choice)o1;
            Choice c2 = (Choice)o2;
            Collator collator = Collator.getInstance();  
            return collator.compare(c1.getDisplayValue(),c2.getDisplayValue());   
        }};

    /**
     * WORK dataset name shared by open (plain copy), defineSortFormats (copy plus sort keys), sort
     * (proc sort input), close (deletion) and getDefaultAddRowValue (column list).
     */
    static final String TEMP_DATASET="temp_varset";	


	/**
	 * Builds proc format invalue statements that map each raw value to its display rank, for use
	 * with input() in getQueryString2. Unlike defineSortFormats, it maps every choice column, even
	 * one with no choices.
	 */
	private void defineSortFormats2()
	{
		m_columnFormatNames.clear();
		
		StringBuffer procFormatCode = new StringBuffer("proc format;  ");
		int z = 0;
		for (int i = 0; i < this._columnDescriptors.size(); i++)
		{
			ColumnDescriptor cd = (ColumnDescriptor)this._columnDescriptors.get(i);
			Control c = cd.getControl();
			if (c != null && c instanceof ChoiceListControl)
			{
				String fmtname = "_EM" + z++ + "M";
				m_columnFormatNames.put(cd.getName(), fmtname);
				Choice[] choices = ((ChoiceListControl)c).getChoices();
				Arrays.sort(choices, CHOICE_COMPARATOR);
				
				procFormatCode.append(" invalue ").append(fmtname).append(" ");
				
				for (int k = 0; k < choices.length; k++)
				{
					procFormatCode.append("'");
					
					String rawval = choices[k].getRawValue(); 
					// Here a blank raw value collapses to a single space, whereas
					// defineSortFormats keeps its length.
					if (rawval.trim().length()<1)
					{
						procFormatCode.append(" ");
					}
					else
					{
						procFormatCode.append(rawval);
					}
				
					// Two choices H and L give " invalue _EM0M 'H'=0 'L'=1 ;" with a line break
					// after each pair.
					procFormatCode.append("'").append("=").append(Integer.toString(k)).append(" \n");
				}
				
				procFormatCode.append(";");
			}
		}
		
		procFormatCode.append("run;");
		
		// Run the format statements
		try
		{
			WorkspaceAction.getWorkspace().submitSASCode(procFormatCode.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		_sortFormatsDefined  = true;
		
	}
	
	public void open() throws ApplicationException, PlatformException
	{
		
		if (m_open)
			return;
		
		// When m_query is already set, the row count and temporary copy are skipped and only
		// refresh runs.
		if (m_query != null)
		{
			m_open = true;
            refresh();
			return;
		}

		// A fresh open forces sort2 to rebuild the sort keys.
		_sortFormatsDefined = false;

		m_descending = false;

		// Get the row count with a count(*) query instead of scrolling a result set
		try
		{
			// count(*) sizes the table for now; refresh replaces the value with the result's own
			// row count.
			m_numRows = getRowCount(m_table);
			m_numCols = this._columnDescriptors.size();
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getMessage());
		}
		
		// Copies the table into the WORK temporary dataset that sort and getDefaultAddRowValue
		// later read.
		StringBuffer createTempDSBuff = new StringBuffer();
		createTempDSBuff.append("data "+TMTableEditorModelImpl.TEMP_DATASET+";\n");
		createTempDSBuff.append("set "+ m_table+";\n");
		createTempDSBuff.append("run;");
		WorkspaceAction.getWorkspace().submitSASCode(createTempDSBuff.toString());
		
		// m_open must be set before refresh, which returns early otherwise.
		m_open=true;
        refresh();
			
	}
	
	private void loadColumnInformation() {
	   
	}
	
	
	/**
	 * execute a count query to get the number of rows of the table.
	 * @param table the name of the table whose rows are counted
	 * @return the number of rows accessible
	 * @throws SQLException
	 * @throws ApplicationException 
	 */
	private int getRowCount(String table) throws SQLException, ApplicationException {
		  ResultSet rs = null;
		  try
		  {
		      rs = WorkspaceAction.getWorkspace().submitSQLQuery("SELECT count(*) FROM "+table);
		      rs.next();
		      // count(*) is read as a double and truncated to int. The finally block closes the
		      // cursor even if next or getDouble throws, logging close errors without rethrowing
		      // them.
		      return (int)rs.getDouble(1);
		  }
		  finally {
			  if(rs!=null)
			  {
				  try {
					rs.close();
				  } catch (Throwable t) {
					  logger.warn(t.getMessage());
				  }
				  
				  rs=null;
			  }
		  }			  
	}

	/** fetch the result set from the database and reload the dynamic choices
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	private void refresh()  throws ApplicationException, PlatformException
	{
		if (!m_open)
			return;
		
		try
		{
			// Only one cursor is kept, so the previous one is closed before the new query.
			if (m_resultSet != null)
				m_resultSet.close();
			
			m_resultSet = WorkspaceAction.getWorkspace().submitSQLQuery(this.getQueryString());
			m_resultSetMetaData = m_resultSet.getMetaData();
			
			// Records the 0-based index of the result column whose name equals _choiceKeyVar
			// exactly; getChoices reads each selected row's key from it.
			for (int i = 1; i <= m_resultSetMetaData.getColumnCount(); i++)
			{
				if (_choiceKeyVar!=null && m_resultSetMetaData.getColumnName(i).equals(_choiceKeyVar))
				{
					_keyVarColumnId=(i-1);
				}
			}
			// Defaults the sort column to the first result column, so filter has a column to pass
			// to sort.
			if (m_sortColumn == null)
				m_sortColumn = m_resultSetMetaData.getColumnName(1); // The sort column available at all times
			// The row count comes from the last row's position, which needs a scrollable result
			// set. beforeFirst then resets the cursor before getValueAt starts positioning.
			m_resultSet.last(); // Move to the last row of the result
			m_numRows = m_resultSet.getRow();
			m_resultSet.beforeFirst();// and then move back 'before' the first row
			
			m_dynamicChoicesMap = new HashMap();
			// Without a key variable, each dynamic column gets one flat list from the choice
			// table. With a key variable, or with no choice table, per-key lists are loaded
			// instead.
			if(m_choiceTable!=null && (_choiceKeyVar==null || _choiceKeyVar.equals("")))
			{
			fetchDynamicChoices(m_resultSetMetaData.getColumnCount());
			}
			else
			{
				fetchSpecificDynamicChoices(m_resultSetMetaData.getColumnCount());
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e);
		}
		
	}
	
	
	
	/**
	 * @param entries
	 * @param name
	 * @param value
	 * @param addQuote
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void setCellValue(ArrayList<?> entries, String name, String value, boolean addQuote) throws ApplicationException, PlatformException{
		
	}
	
	
	/*
	 * updates a single cell of the record with the given _OBSID_
	 * 
	 */
	public void setCellValue(String row, String column, double newValue) throws ApplicationException, PlatformException 
	{
		// Updates one cell in place with proc sql, matched by _OBSID_. No refresh follows, so
		// callers re-query through reload when they need the new value.
		String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"="+newValue+" where _OBSID_="+row+";run;quit;\n";
		WorkspaceAction.getWorkspace().submitSASCode(setValueAtQuery);
	}
	
	public void setCellValue(String row, String column, String newValue) throws ApplicationException, PlatformException 
	{
		// Doubles single quotes so the value stays inside its quoted literal: O'Neil becomes
		// 'O''Neil'.
		newValue =newValue.replace("'", "''");
		String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"='"+newValue+"' where _OBSID_="+row+";run;quit;\n";
		WorkspaceAction.getWorkspace().submitSASCode(setValueAtQuery);
	}

//////////////////////////////Multiselection//////////////////////
	public void setCellValue(String[] row, String column, double newValue) throws ApplicationException, PlatformException 
	{
	    String setValueAtQuery=null;
	    // A single id uses _OBSID_=id. Several ids go through getObsIdClause, so ids 3 and 7 give
	    // "_OBSID_= 3 OR _OBSID_= 7".
	    if(row.length==1)
        	setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"="+newValue+" where _OBSID_="+row[0]+";run;quit;\n";
        else
        	setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"="+newValue+" where "+this.getObsIdClause(row)+";run;quit;\n";


		WorkspaceAction.getWorkspace().submitSASCode(setValueAtQuery);
	}
	
	public void setCellValue(String[] row, String column, String newValue) throws ApplicationException, PlatformException 
	{
		newValue =newValue.replace("'", "''");
		String setValueAtQuery=null;
        if(row.length==1)
        	setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"='"+newValue+"' where _OBSID_="+row[0]+";run;quit;\n";
        else
        	setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+ column+"='"+newValue+"' where ("+this.getObsIdClause(row)+");run;quit;\n";	
		WorkspaceAction.getWorkspace().submitSASCode(setValueAtQuery);
		
	}

	/**
	 * Joins the ids with OR; an empty array yields an empty string.
	 */
	public String getObsIdClause(String[] rows)
	{
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<rows.length;i++)
		{
			if(i>0)
				buf.append(" OR ");
			buf.append("_OBSID_= ");
			buf.append(rows[i]);
		}
		return buf.toString();
	}
	
	
/////////////////////////////////////////////////////////	

	 public void dispose()
	 {
		 // Only drops the workspace reference; the cursor and the temporary dataset are left for
		 // close.
		 _sas=null;
		 
	 }

	 /**
	  * Re-sorts the dataset itself. It moves the column to the front of the multi-key order and
	  * rebuilds TEMP_DATASET with sort keys from m_table. It then proc sorts that copy back into
	  * m_table, renumbers _OBSID_ and re-queries.
	  */
	 public void sort(String columnName, boolean desc)  throws ApplicationException, PlatformException
	    {
	        
			if (!m_open)
				return;
			
			// Moving an existing column to the front keeps each column once: order [B, A] followed
			// by sort(A) gives [A, B].
			if(sortOrderNames.contains(columnName))
			{
				int index = sortOrderNames.indexOf(columnName);
				sortOrderNames.remove(index);	
				sortOrderAscOrDesc.remove(index);
			}
			
			sortOrderNames.add(0, columnName);
			sortOrderAscOrDesc.add(0, desc?Boolean.TRUE:Boolean.FALSE);
			
			
			try
			{
				if (m_resultSet != null) // There is a result set open at the moment
				{
					m_resultSet.close(); // Close it
					m_resultSet = null;
				}

			} catch (SQLException e)
			{
				throw new ApplicationException(e); 
	        }
			
			m_sortColumn = columnName;
			m_descending = desc;
			
			// The cursor was just closed and nulled, so this call does not re-query.
			commitChanges();
				
			StringBuffer applyFormatBuff = new StringBuffer();
			applyFormatBuff.append("proc datasets lib=WORK nolist;delete "+m_table+";run;quit;\n");
			
			// Each sort recopies the current table, so edits submitted since the last sort are
			// included.
			defineSortFormats();
			// If the key data step failed, the view is restored and the sort stops before m_table
			// is overwritten.
			if (!_sortFormatsDefined)
			{
				refresh();
				throw new ApplicationException("Unable to build the sort keys for "+m_table);
			}
			// sas code snippet

			StringBuffer buff = new StringBuffer("proc sort data="+TEMP_DATASET+" out="+m_table+";"); 
			buff.append(" by ");
			
			StringBuffer orderBy = new StringBuffer();
			for (int i=0; i<sortOrderNames.size(); i++)
			{
				String sortColumnName= (String)sortOrderNames.get(i);
				boolean descending = ((Boolean)sortOrderAscOrDesc.get(i)).booleanValue();
				
				// Plain columns sort by their own value; choice columns sort by their numeric key,
				// so rows follow the choices' display order. Order [Status desc, Age] with Status
				// mapped to _EM0M gives "by descending _EM0M Age ;".
				if(!m_columnFormatNames.containsKey(sortColumnName)) // no choices representing this column
				{
					if (descending)
					{
						sortColumnName="descending "+sortColumnName;
					}
					orderBy.append(sortColumnName);
				}
				else
				{
					String sortcol=(String)m_columnFormatNames.get(sortColumnName);
					if (descending)
					{
						sortcol="descending "+sortcol;
					}
					orderBy.append(sortcol);
				}
				orderBy.append(" ");
			}
			buff.append(orderBy.toString());
			    
			buff.append(";\n");
			buff.append("run;\n");
			// need to recreate _OBSID_ column to reference back to row models
			buff.append("data "+m_table+";\n");
			buff.append("set "+ m_table+";\n");
			// _n_ starts at 1, so ids become 0, 1, 2 in the new order and match display positions
			// after refresh.
			buff.append("_OBSID_=_n_-1;\n");
			// The helper key variables are dropped so they do not become table columns.
			if (!m_columnFormatNames.isEmpty())
			{
				Object[] sortKeys = m_columnFormatNames.values().toArray();
				buff.append("drop");
				for (int i=0; i<sortKeys.length; i++)
					buff.append(" "+sortKeys[i]);
				buff.append(";\n");
			}
			buff.append("run;\n");
			
			WorkspaceAction.getWorkspace().submitSASCode(buff.toString());
			refresh();
	    }
	 
	 
	 
	 
	 /**
	  * Records the sort order the same way as sort but leaves m_table untouched and only
	  * re-queries. defineSortFormats runs only while _sortFormatsDefined is false.
	  */
	 public void sort2(String columnName, boolean desc)  throws ApplicationException, PlatformException
	    {
	        
			if (!m_open)
				return;
			
			
			if(sortOrderNames.contains(columnName))
			{
				int index = sortOrderNames.indexOf(columnName);
				sortOrderNames.remove(index);
				sortOrderAscOrDesc.remove(index);
			}
			
			sortOrderNames.add(0, columnName);
			sortOrderAscOrDesc.add(0, desc?Boolean.TRUE:Boolean.FALSE);

			if(!_sortFormatsDefined)
				defineSortFormats();
			try
			{
				if (m_resultSet != null) // There is a result set open at the moment
				{
					m_resultSet.close(); // Close it
					m_resultSet = null;
				}

			} catch (SQLException e)
			{
				throw new ApplicationException(e); 
	        }
			
			commitChanges();
			m_sortColumn = columnName;
			m_descending = desc;
			refresh();
	    }
	 
	
	 /**
	  * Builds " (c1,c2) values (v1,'v2')" from descriptor defaults. Types int and double (any
	  * case) are left unquoted, and everything else is quoted. Age int with default 0 and Name
	  * with default x give " (Age,Name) values (0,'x')".
	  */
	 public String getDefaultAddRowValue()
		{
			StringBuffer defaultAddQuery = new StringBuffer();
				
			ColumnDescriptor columnDescriptor = null;
			StringBuffer defaultValues = new StringBuffer();
			for(int i =0;i<_columnDescriptors.size();i++)
			{
				columnDescriptor = (ColumnDescriptor)_columnDescriptors.get(i);
				if (i > 0)
				{
					defaultAddQuery.append(",");
					defaultValues.append(",");
				}
				defaultAddQuery.append(columnDescriptor.getName());
				if(columnDescriptor.getType().equalsIgnoreCase("int") || columnDescriptor.getType().equalsIgnoreCase("double"))
				{
					defaultValues.append(columnDescriptor.getDefaultValue());
				}
				else
				{
					defaultValues.append("'");
					defaultValues.append(columnDescriptor.getDefaultValue());
					defaultValues.append("'");
				}
			}
			return " ("+defaultAddQuery+") values ("+defaultValues+")";
		}


	    public void addRow() throws ApplicationException, PlatformException
	    {
			
	    	// Inserts one row of descriptor defaults, then re-queries.
	    	String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into "+ m_table+getDefaultAddRowValue()+";run;quit;\n";
			WorkspaceAction.getWorkspace().submitSASCode(addRowQuery);
	        refresh();

	    }

	    public void deleteRow(int rowid) throws ApplicationException, PlatformException {
	    	// Deletes by _OBSID_ value, not by display position; the two match after sort
	    	// renumbers the ids.
	    	String deleteRowQuery = "proc sql UNDO_POLICY=NONE; delete from "+ m_table+" where _OBSID_="+rowid+";run;quit;\n";
			WorkspaceAction.getWorkspace().submitSASCode(deleteRowQuery);
	        refresh();
	    }
	    
	    public void deleteRow(int[] rowids) throws ApplicationException, PlatformException
	    {
	    	StringBuffer buff = new StringBuffer();
	    	buff.append("proc sql UNDO_POLICY=NONE; delete from "+m_table+" where");
	    	// Ids {2, 5} give "where _OBSID_ = 2 OR  _OBSID_ = 5".
	    	for(int i=0; i<rowids.length; i++)
	    	{
	    		if (i!=0)
		    		buff.append(" OR ");
	    		
	    		buff.append(" _OBSID_ = "+ rowids[i]);
	    	}
	    	buff.append(";run;quit;\n");
	    	System.out.println("buff String is--------------"+buff.toString());
			WorkspaceAction.getWorkspace().submitSASCode(buff.toString());
	        refresh();
	    }

		/**
		 * Loads the choices of every dynamic choice list column from the choice table.
		 * @param columnCount the number of columns to inspect
		 */
		public void fetchDynamicChoices(int columnCount)  
		{
			for (int column = 0; column < columnCount; column++) 
			{
				
				// Treats result column positions as descriptor positions, which holds because
				// getQueryString selects the descriptors in order.
				ColumnDescriptor cd = getColumnDescriptor(column);
				
				Control c = cd.getControl();
				// Only dynamic choice controls are reloaded; other controls keep their configured
				// choices.
				if(!(c instanceof DynamicChoiceListControlImpl))
					continue;
				
				((ChoiceListControl)c).cleaupSpecificChoicesList();

				ArrayList choices = new ArrayList();
				String columnName = cd.getName().trim();
				ResultSet rs = null;
				Choice choice=null;
				try {
					rs = WorkspaceAction.getWorkspace().
						submitSQLQuery("SELECT Choice FROM "+m_choiceTable+" where Variable = '" + columnName+"'");
					ResultSetMetaData rsMetaData=rs.getMetaData();
					
					rsMetaData.getColumnCount();
						while (rs.next())
						{
							String choiceColumnName = rs.getString("Choice");
								 
								 choice=new ChoiceImpl(choiceColumnName, choiceColumnName, true);
								 choices.add(choice);
								 
						}
						
						((ChoiceListControl)c).setChoices((Choice[]) choices.toArray(new Choice[choices.size()]));
						}
				catch (Exception e) {
					// A failure for one column is reported through ExceptionHandler, and the loop
					// moves on to the next column.
					ExceptionHandler.handle(e);
					}
				
				finally {
					  if(rs!=null)
					  {
						  try {
							rs.close();
						  } catch (Throwable t) {
							  logger.warn(t.getMessage());
						  }
						  
						  rs=null;
					  }
				}			 
				
			}
		}

		
		/**
		 * For each dynamic column, first collects the distinct trimmed keys of the whole choice
		 * table. Then it queries that column's choices per key and registers them with
		 * setSpecificChoices under the key. With _choiceKeyVar null no keys are read, and only
		 * cleaupSpecificChoicesList runs for the column.
		 */
		public void fetchSpecificDynamicChoices(int columnCount)  
		{
			for (int column = 0; column < columnCount; column++)
			{
				
				ColumnDescriptor cd = getColumnDescriptor(column);
				
				Control c = cd.getControl();
				if(!(c instanceof DynamicChoiceListControlImpl))
					continue;
				
				((ChoiceListControl)c).cleaupSpecificChoicesList();

				ArrayList choices = new ArrayList();
				ArrayList keyVars = new ArrayList();
				String columnName = cd.getName().trim();
				ResultSet rs = null;
				Choice choice=null;
				try
				{
					if (_choiceKeyVar!=null)
					{
						ResultSet rs1 = WorkspaceAction.getWorkspace().submitSQLQuery("SELECT key FROM "+m_choiceTable);
						try
						{
						while(rs1.next())
						{
							String choicekeyName = rs1.getString("key").trim();
							
							// The contains check keeps keys in first-seen order without
							// duplicates, at linear cost per key.
							if(!keyVars.contains(choicekeyName))
							{
								keyVars.add(choicekeyName);
							}
						}
						}
						finally
						{
							rs1.close();
						}
					}
					
					for(int index=0;index<keyVars.size();index++)
					{
						rs = WorkspaceAction.getWorkspace().
							submitSQLQuery("SELECT Choice FROM "+m_choiceTable+" where Variable = '" + columnName+"' and key = '"+keyVars.get(index).toString()+"'");
						ResultSetMetaData rsMetaData=rs.getMetaData();
						
						rsMetaData.getColumnCount();
							while (rs.next())
							{
								String choiceColumnName = rs.getString("Choice").trim();
									 
									 choice=new ChoiceImpl(choiceColumnName, choiceColumnName, true);
									 choices.add(choice);
									 
							}
							
							((ChoiceListControl)c).setSpecificChoices(keyVars.get(index).toString(),(Choice[]) choices.toArray(new Choice[choices.size()]));
						// The list is reused across keys, so it is cleared only after toArray has
						// copied out this key's choices.
						choices.clear();
						rs.close();
						}
				}
				catch (Exception e) {
					ExceptionHandler.handle(e);
					}
				
				finally {
					  if(rs!=null)
					  {
						  try {
							rs.close();
						  } catch (Throwable t) {
							  logger.warn(t.getMessage());
						  }
						  
						  rs=null;
					  }
				}			 
				
			}
		}

	 	private String m_whereCondition;
	 	
		/**
		 * Stores the condition and re-runs sort with the current column and direction, which
		 * rebuilds the table and re-queries; columnName and desc are ignored. This also moves the
		 * current sort column to the front of the order. The condition reaches the rows through
		 * the WHERE clause that getQueryString adds.
		 */
		public void filter(String whereCondition, String columnName, boolean desc) throws ApplicationException, PlatformException {
	        m_whereCondition= whereCondition;
			sort(m_sortColumn, m_descending);
		}


		/**
		 * Closes the cursor without clearing the reference or the open flag; errors are printed,
		 * not thrown.
		 */
		public void closeResultset() {
			if(m_resultSet!=null)
				{
				try {
					m_resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}				
			}
		
	}
		// adds a record based on the row selected
		public void addRow(String obsId) throws ApplicationException, PlatformException{
		    // Inserts one row whose _OBSID_ is the given value and whose other columns take their
		    // defaults, then re-queries.
		    String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into "+ m_table+getDefaultAddRowValue(obsId)+";run;quit;\n";
		    System.out.println("TableEditorModelImpl-------addRowQuery------"+addRowQuery);
			WorkspaceAction.getWorkspace().submitSASCode(addRowQuery);
	        refresh();

		}
		
		//method used to add multiple rows
		public void addMultipleRows(int length,String obsId) throws ApplicationException, PlatformException
		{
			try {
				// m_resultSet must be non-null here; the refresh at the end opens a new cursor.
				m_resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			StringBuffer addRowQuery = new StringBuffer();
			
			addRowQuery.append("proc sql UNDO_POLICY=NONE;update "+m_table+" set _OBSID_=_OBSID_+"+length+" where _OBSID_>"+obsId+";run;quit;\n");
			
			addRowQuery.append("proc sql UNDO_POLICY=NONE; insert into "+ m_table);
			
			// One insert into is followed by one values clause per new row.
			for(int i=1;i<=length;i++)
			{
				Double newObsId =	new Double(obsId)+i;
				addRowQuery.append(" "+getDefaultAddRowValue(newObsId.toString()));
			}
				addRowQuery.append(";run;quit;\n");

				WorkspaceAction.getWorkspace().submitSASCode(addRowQuery.toString());
				
				StringBuffer addRowQuery1 = new StringBuffer();
				
				addRowQuery1.append("proc sort data="+m_table+";by _OBSID_;run;");
				
			    System.out.println("TableEditorModelImpl-------addRowQuery------"+addRowQuery.toString());
				WorkspaceAction.getWorkspace().submitSASCode(addRowQuery1.toString());
		        refresh();
		}
		
		// builds the values clause of an insert with default values
		public String getDefaultAddRowValue(String obsId)
		{
			// Builds " values  (id,...)" in TEMP_DATASET's column order. _OBSID_ takes the passed
			// id, _weight_ gets 1, numeric defaults go unquoted and others quoted. The insert has
			// no column list, so it lines up only while TEMP_DATASET keeps m_table's column order.
			StringBuffer defaultAddQuery = new StringBuffer();
			defaultAddQuery.append(" values ");
			defaultAddQuery.append(" (");
			defaultAddQuery.append(obsId);
			ArrayList _columnDescriptors = getColumnDescriptors();
			
			
			 try {
				// These locals shadow the cursor fields, so this query leaves the shared cursor
				// untouched.
				ResultSet	 m_resultSet = WorkspaceAction.getWorkspace().submitSQLQuery("Select * from temp_varset");
					
					ResultSetMetaData m_resultSetMetaData1 = m_resultSet.getMetaData();
				
					for (int i = 1; i <= m_resultSetMetaData1.getColumnCount(); i++)
					{
						String columnName=m_resultSetMetaData1.getColumnName(i);
						
						ColumnDescriptor columnDescriptor = null;
						for(int j =0;j<_columnDescriptors.size();j++)
						{
							columnDescriptor = (ColumnDescriptor)_columnDescriptors.get(j);
							if(columnName.equalsIgnoreCase(columnDescriptor.getName()))
							{
								break;
							}
						}
						System.out.println("columnDescriptor----------"+columnName);
						
						// The id already opened the list, so a comma goes before each column
						// except _OBSID_ while i is within the descriptor count. Columns _OBSID_,
						// Age (default 0) and Name (default x) with id 4 give " values
						// (4,0,'x')".
						if (i<_columnDescriptors.size()+1 && !columnName.equals("_OBSID_"))
						defaultAddQuery.append(",");
						if(!columnDescriptor.getName().equals("_OBSID_"))
						{
						if(columnDescriptor.getType().equalsIgnoreCase("int") || columnDescriptor.getType().equalsIgnoreCase("double"))
						{
							if(columnDescriptor.getName().equals("_weight_"))
							{
								defaultAddQuery.append("1");
							}
							else{
								defaultAddQuery.append(columnDescriptor.getDefaultValue());
							}
						}
						else
						{
							defaultAddQuery.append("'");
							defaultAddQuery.append(columnDescriptor.getDefaultValue());
							defaultAddQuery.append("'");
						}
						}
					}
					m_resultSet.close();
			}
			catch (SQLException e) {
				// Errors are printed, and the clause is still closed and returned with whatever
				// was appended.
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
				    
				defaultAddQuery.append(")");
				
				return defaultAddQuery.toString();
		}
		public boolean isLastRow(int r) {
			return false;
		}


		/**
		 * Public entry point for refresh; does nothing while the model is closed.
		 */
		public void reload() throws ApplicationException, PlatformException
		{
			refresh();
		}


		public void setNextPageAndRefresh() {
			
			
		}
		/**
		 * Names _OBSID_ as the row-identity column that every update and delete here matches on.
		 */
		public String getColumnName()
		{
			return "_OBSID_";
		}
}
