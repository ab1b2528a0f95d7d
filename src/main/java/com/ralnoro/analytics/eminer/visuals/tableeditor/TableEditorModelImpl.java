/*
 * Backs a table editor with a SAS dataset: open copies the source table into the WORK dataset
 * temp_varset, and refresh reads that copy through a scrollable JDBC result set on the workspace
 * connection, which getValueAt, getRowCount and getColumnCount then serve. Edits are sent as PROC
 * SQL statements keyed on _OBSID_; addRow and deleteRow change both the source and the copy, while
 * setCellValue changes only the source. sort keeps a most-recent-first list of sort columns,
 * rebuilds temp_varset with numeric rank variables for choice-list columns, and runs PROC SORT on
 * it before refreshing. Choice lists for dynamic controls are reloaded from a choice dataset on
 * every refresh, and sort and refresh return early until open has run.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.DynamicChoiceListControlImpl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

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
import java.util.logging.Logger;

/**
 * Model state is split between Java fields and WORK.temp_varset in the SAS session, so every
 * method that reads rows first goes through refresh, which re-queries that copy.
 */
public class TableEditorModelImpl
        implements TableEditorModel
{
    /**
     * The logging component
     */
    private static final Logger		logger = Logger
									.getLogger( "com.ralnoro.analytics.eminer" );
    /**
     * Name of column to sort by
     */
    private String m_sortColumn;
    
    /**
     * Current sort direction, true means descending
     */
    private boolean m_descending;
    
    /**
     * Mapping of column names to sort format names
     */
    private Map m_columnFormatNames = new HashMap();
    
    /**
     * Number of columns
     */
    private int m_numCols;
    
    /**
     * Number of rows
     */
    private int m_numRows;
    
    /**
     * Flags for open/closed state
     */
    private boolean m_open;
    
    /**
     * SAS workspace
     */
    private SASWorkspace _sas;
    
    /**
     * List of column names in sort order
     */
    private ArrayList sortOrderNames = new ArrayList();
    
    /**
     * List of column orderings (TRUE means descending)
     */
    private ArrayList sortOrderAscOrDesc = new ArrayList();
    
    /**
     * Current query string
     */
    private String m_query;
    
    /**
     * Current data manager result set
     */
    private ResultSet m_resultSet;
    
    /**
     * Metadata for current result set
     */
    private ResultSetMetaData m_resultSetMetaData;
    
    /**
     * Current table
     */
    private String m_table;
    
    /**
     * Dataset of selectable values, read with the columns Variable, Choice and key by
     * fetchDynamicChoices and fetchSpecificDynamicChoices; when it is null, refresh takes the
     * keyed path, which loads nothing unless a key variable is set.
     */
    private String m_choiceTable;
    
    /**
     * Flag indicating whether the sort formats have been defined yet 
     */
    private boolean _sortFormatsDefined = false;
    
    /**
     * Flag to override semiautomatic display of columns
     */
    private boolean _isDisplayAll = false;
    
    /**
     * Associated TableEditorControl
     */
    private TableEditorControl _control;
    
    /**
     * List of ColumnDescriptor objects
     */
    ArrayList _columnDescriptors = new ArrayList();
    
    /**
     * List of ActionDescriptor objects
     */
    ArrayList _actionDescriptors = new ArrayList();
    
    private ArrayList _dynamicControls = new ArrayList();

	
	private String m_sortColumnType = "String";
	
    /**
     * Created empty by each refresh and set to null by close, so getDynamicChoices may only be
     * called while the model is open.
     */
    private HashMap m_dynamicChoicesMap;
    
    /**
	 * WHERE clause
	 */
	private String m_whereCondition;
	
	/**
	 * Key variable name
	 */
	
	private String _choiceKeyVar;
	/**
	 * Zero-based index of the key variable in the result set, found by refresh by exact name
	 * match; -1 means no key column was found, which makes getChoices fall back to the full choice
	 * list.
	 */
	int _keyVarColumnId = -1;
    
	/**
	 * Working copy in the default WORK library that refresh queries and that sort rebuilds and
	 * reorders, so the source table is never reordered.
	 */
	final static String TEMP_DATASET = "temp_varset";

    /**
     * Ctor.
     * 
     * @param control	An instance of <code>TableEditorControl</code>.
     */
    public TableEditorModelImpl( TableEditorControl control, SASWorkspace sas )
    {
        // The descriptors are copied into this model's own list; m_table is not set by this
        // constructor, so setDataset must be called before open.
        _columnDescriptors.addAll( Arrays.asList( control.getColumnDescriptors() ) );
        _actionDescriptors.addAll( Arrays.asList( control.getActionDescriptors() ) );
        _isDisplayAll = control.isDisplayAll();
        _sas = sas;
    }

    /**
     * Unlike the other constructor, the caller's columnDS list object is kept as the descriptor
     * list, so later changes to it by the caller also change the columns this model queries.
     */
    public TableEditorModelImpl( String datasetName, String choiceDatasetName, ActionDescriptor[] actionDS, ArrayList columnDS,
           SASWorkspace sas, String choicekeyVar )
    {
      	m_table = datasetName;
      	m_choiceTable = choiceDatasetName;
      	_columnDescriptors = columnDS;
      	_actionDescriptors.addAll(Arrays.asList(actionDS));
        _sas = sas;
        _choiceKeyVar = choicekeyVar;
    }   
        
    /**
     * Tears down an open model: when save is false, pending changes on the current row are
     * discarded first, then the result set is released, the per-session state is cleared and
     * temp_varset is deleted.
     */
    public void close( boolean save )
            throws ApplicationException, PlatformException
    {
        if ( !m_open )
            return;

        try
        {
            if ( !save )
            {
                // cancelRowUpdates drops any updates made to the current row through the result
                // set that were never written back with updateRow.
                m_resultSet.cancelRowUpdates();
                m_resultSet.close();
            }
            // Runs on both paths; on the save=false path the result set was already closed just
            // above, and closing a closed JDBC result set has no effect.
            m_resultSet.close();
            m_resultSet = null;
            m_dynamicChoicesMap = null;
            m_open = false;
            // Clearing m_query makes the next open rebuild temp_varset from m_table instead of
            // only refreshing.
            m_query = null;
            _sas.submit("proc datasets lib=WORK nolist;delete temp_varset;run;quit;\n");
        }
        catch ( Exception e )
        {
            // If the failure happened before m_open was cleared, refresh re-queries temp_varset so
            // the model still has a readable result set before the error is raised.
            refresh();
            
            throw new ApplicationException( e );
        }
    }

    /**
     * Closes the current result set and, only if one existed, re-runs the query through refresh;
     * no explicit database commit is issued here.
     */
    public void commitChanges()
            throws PlatformException, ApplicationException
    {
        boolean needRefresh = false;
        try
        {
            if ( m_resultSet != null )
            {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
        }
        catch ( SQLException e )
        {
            throw new ApplicationException( e );
        }

        if ( needRefresh )
            refresh();
    }

    protected void finalize()
            throws Throwable
    {
        // close(false) returns at once when the model is not open, so finalization only cleans up
        // sessions that were never closed.
        close( false );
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
     * A negative index returns the first descriptor instead of throwing, so c = -1 yields column
     * 0's descriptor.
     */
    public ColumnDescriptor getColumnDescriptor( int c )
    {
        if ( c >= 0 )
            return (ColumnDescriptor) _columnDescriptors.get( c );
        
        return (ColumnDescriptor) _columnDescriptors.get( 0 );
    }

    public ColumnDescriptor getColumnDescriptor( String columnName )
    {
        ColumnDescriptor cd = null;
        String colName = "";
        for (int i = 0 ;i < _columnDescriptors.size();i++)
        {
        	cd = (ColumnDescriptor)_columnDescriptors.get(i);
        	colName = cd.getName();
        	if (colName.equals(columnName))
        		return cd;
        }
        
       return null;
    }

    /**
     * Looks up the cached choices by the trimmed column name; the cd.getControl() result is not
     * used.
     */
    Choice[] getDynamicChoices( int column, int selRow )
    {
        ColumnDescriptor cd = getColumnDescriptor( column );

        cd.getControl();
        String columnName =  cd.getName().trim();
        
        if (m_dynamicChoicesMap.containsKey(columnName)) {
        	ArrayList choices = (ArrayList)m_dynamicChoicesMap.get(columnName);
        	return (Choice[])choices.toArray(new Choice[choices.size()]);
        }
        
        return null;
        
    }

    /**
     * Builds the selectable values for a choice-list cell: when a key variable column is known,
     * the trimmed key values of the selected row and of every row in selRows are passed to
     * getSpecificChoices, otherwise the control's full list is used. Each returned choice is
     * copied into a new ChoiceImpl, and a null list gives an empty array.
     */
    public Choice[] getChoices( int column, int selRow, int[] selRows )
    {
    	
        ColumnDescriptor cd = getColumnDescriptor( column );

        Control c = cd.getControl();

        // Only columns whose control is a ChoiceListControl can supply choices; any other control
        // is rejected with IllegalArgumentException naming the column.
        if ( !( c instanceof ChoiceListControl ) )
            throw new IllegalArgumentException( cd.getName()
                    + " is not associated with any ChoiceListControl " );
        ChoiceListControl ctrl = (ChoiceListControl) c;
        
        ArrayList choices = new ArrayList();
        Choice[] c1 = null;
        if (_choiceKeyVar != null && !_choiceKeyVar.equals("") && _keyVarColumnId != -1) {
        	
        	// selRow and selRows are zero-based display rows, read through getValueAt, so they
        	// follow the current sort order of temp_varset.
        	String selectedValue = this.getValueAt(selRow,_keyVarColumnId).toString().trim();
        	String[] values = new String[selRows.length];
        	for (int i = 0;i<selRows.length;i++) {
        		values[i] = this.getValueAt(selRows[i],_keyVarColumnId).toString().trim();
        		
        	}
        	c1 = ctrl.getSpecificChoices(values,selectedValue);
        } else {
        	c1 = ctrl.getChoices();
        }
        Choice choice = null;
        Object selValue = this.getValueAt( selRow, column );
        
        Choice choiceRawCellValue = new ChoiceImpl(selValue.toString(),selValue.toString(), true);
        boolean isRawDataCelleValue = true;
        
        if ( c1 != null )
        {
            for ( int i = 0; i < c1.length; i++ )
            {
                choice = new ChoiceImpl(c1[i].getRawValue(),c1[i].getDisplayValue(),c1[i].isEnabled());
               
                if (choiceRawCellValue.getRawValue().trim().equalsIgnoreCase(choice.getRawValue().trim()))
                    isRawDataCelleValue = false;
                
                choices.add(choice);
            }

        }
        
        Choice[] arrayChoice = (com.ralnoro.analytics.eminer.controls.Choice[]) choices.toArray( new Choice[choices.size()] );
        
        return (Choice[]) choices.toArray( new Choice[choices.size()] );
    }

    /**
     * Always returns null for lookups by column name.
     */
    public Choice[] getChoices( String columnName, int[] selRows )
    {


        return null;
    }

    public int getColumnCount()
    {
        return m_numCols;
    }

    public void setDataset( String table )
    {
        m_table = table;
    }

    public String getDataset()
    {
        return m_table;
    }

    /**
     * Builds the query refresh runs, e.g. columns AGE and NAME with condition AGE > 30 give
     * "SELECT AGE, NAME FROM temp_varset WHERE AGE > 30"; it has no ORDER BY, so rows come back in
     * the physical order PROC SORT left in temp_varset.
     */
    private String getQueryString()
    {
        StringBuffer qry = new StringBuffer( "SELECT " );
        for ( int i = 0; i < _columnDescriptors.size(); i++ )
        {
        	String colName = ((ColumnDescriptor) _columnDescriptors.get( i )).getName();
            qry.append(colName);
            if ( i != _columnDescriptors.size() - 1 )
            {
                qry.append( ", " );
            }
        }
        qry.append( " FROM " );
        qry.append(TEMP_DATASET);
        if (m_whereCondition != null && !m_whereCondition.equals(""))
      		qry.append(" WHERE " + m_whereCondition);
        // The built query is kept in m_query, and open treats a non-null m_query as a sign that
        // temp_varset already exists.
        m_query = qry.toString();
        
        
        return m_query;
    }
    
    /**
     * Builds an ordered query straight against m_table: with no sort columns it is a plain SELECT
     * of the first m_numCols columns; otherwise it wraps m_table in a subquery that adds
     * input(col, fmt.) rank columns for choice-list columns and orders by the sort list, most
     * recent first.
     */
    private String getQueryString2()
    {
        StringBuffer qry = new StringBuffer( "SELECT " );
        ColumnDescriptor cd = null;
        String colName = "";
        for ( int i = 0; i < m_numCols; i++ )
        {
        	cd = (ColumnDescriptor)_columnDescriptors.get(i);
        	colName = cd.getName();
        
        	// Rewrites m_whereCondition in place, replacing each column's display name with its
        	// real name; replaceAll treats the display name as a regular expression, and the
        	// rewritten condition stays in the field for later queries.
        	if (m_whereCondition != null && !m_whereCondition.equals("")){
        		cd.getDisplayName();
      			m_whereCondition = m_whereCondition.replaceAll(cd.getDisplayName(), colName);
        	}
        	
            qry.append(colName);
            if ( i != m_numCols - 1 )
                qry.append( ", " );
        }
        qry.append( " FROM " );
        if (sortOrderNames.size() < 1){
        	qry.append(m_table);
        	return qry.toString();
        }
        qry.append("( SELECT *");
        ArrayList select_l = new ArrayList();
        ArrayList orderby_l = new ArrayList();
        for ( int i = 0; i < sortOrderNames.size(); i++ )
            {
                String columnName = (String)sortOrderNames.get( i );
                boolean desc = ((Boolean)sortOrderAscOrDesc.get(i)).booleanValue();
                // Columns without a rank format sort on their own values; columns with one sort on
                // the informat result, e.g. NAME mapped to _EM0M adds "input(NAME,_EM0M.) as
                // _EM0M" to the select and orders by _EM0M.
                if(!m_columnFormatNames.containsKey( columnName )){
	                if ( desc )
	                	columnName = columnName + " desc";
	                
	                orderby_l.add(columnName);
	            	
                	}
                else {
                	String sortcol = (String)m_columnFormatNames.get(columnName);
                	select_l.add(MessageFormat.format("input({0},{1}.) as {1}",columnName,sortcol));
                	 if ( desc )
                		 sortcol = sortcol + " desc";
                	 orderby_l.add(sortcol);
                }
            }
        for (int i = 0;i < select_l.size();i++) {
        	qry.append(",");
        	qry.append((String)select_l.get(i));
        }
      
      	 qry.append( " FROM " );
         qry.append(m_table);
         qry.append(") ");
         if (m_whereCondition != null && !m_whereCondition.equals(""))
         	qry.append( "WHERE " + m_whereCondition + " ");
       
      	 qry.append( " order by ");
		 for (int i = 0; i < orderby_l.size(); i++) {
			qry.append((String)orderby_l.get(i));
			 if ( i != orderby_l.size() - 1 )
	             {
	                 qry.append( "," );
	             }
		     }

        m_query = qry.toString();
        
        
        return m_query;
    }

    public int getRowCount()
    {
        return m_numRows;
    }

    /**
     * row and col are zero-based, while JDBC rows and columns start at 1, so both are shifted by
     * one; with no result set it returns an empty string, and on a JDBC error it logs and returns
     * null.
     */
    public Object getValueAt( int row, int col )
    {
        if ( m_resultSet == null )
            return "";
        row++;
        
        try
        {
            // The cursor is moved only when it is not already on the row, so reading every column
            // of one row costs a single absolute() call.
            if (m_resultSet.getRow() != row)
                m_resultSet.absolute( row );
            
            return m_resultSet.getObject (col + 1);
        }
        catch ( Exception e )
        {
            logger.severe( e.getMessage() );
        }
        
        return null;
    }

    /**
     * Recreates temp_varset from m_table with one extra numeric variable per choice-list column
     * that has choices, holding the position of the raw value in the display-sorted choice list.
     * For example, choices displayed as Low, High, Medium sort to High=0, Low=1, Medium=2, so
     * sorting on the new variable orders rows by label rather than by raw code.
     */
    private void defineSortFormats()
    {
        m_columnFormatNames.clear();
        
        // The data step starts from m_table again, so any row changes made only in temp_varset by
        // earlier steps are replaced by the source table's contents.
        formatColNames = new StringBuffer();
        formatColNames.append("data " + TEMP_DATASET +";\n");
        formatColNames.append("set " + m_table + ";\n");
        int z = 0;
        for (int i = 0; i < _columnDescriptors.size(); i++ )
        {
            ColumnDescriptor cd = (ColumnDescriptor) _columnDescriptors.get( i );
            Control c = cd.getControl();
            if ( ( c == null ) || !(c instanceof ChoiceListControl ))
                continue;
            
            // The counter advances for every choice-list column, even one with no choices, so
            // columns A (choices), B (empty list), C (choices) get _EM0M and _EM2M.
            String fmtname = "_EM" +  z++ + "M";
            
            
            Choice [] choices = ((ChoiceListControl) c).getChoices();
            
            if ( choices.length > 0 )
            {
            	formatColNames.append("select ("+cd.getName()+");\n");
            	// Only columns that got a rank variable are entered in m_columnFormatNames, which
            	// sort later uses to decide whether to sort on the rank variable instead of the
            	// column.
            	m_columnFormatNames.put( cd.getName(), fmtname );
            	Arrays.sort( choices, CHOICE_COMPARATOR );
            	for ( int k = 0; k < choices.length; k++ )
            	{

            		String rawval = choices[k].getRawValue();
            		StringBuffer rawValueBuff = new StringBuffer();
            		// A raw value made only of whitespace is matched as the same number of plain
            		// spaces, so e.g. a tab becomes one space and an empty string stays empty.
            		if ( rawval.trim().length() < 1 ) {
            			for (int j = 0; j < rawval.length(); j++) {
            				rawValueBuff.append(" ");	
            			}    
            		} else {
            			rawValueBuff.append( rawval );
            		}
            		// Each when branch matches one quoted raw value, with quotes doubled, and
            		// assigns its sorted position k to the rank variable.
            		formatColNames.append("when ('" + escapeQuotes( rawValueBuff.toString() ) + "') ");
            		formatColNames.append( fmtname + "= " + Integer.toString( k ) + ";\n");
            		
            	}
            	// Raw values not found in the choice list leave the rank variable missing and
            	// write the observation number to the SAS log.
            	formatColNames.append("otherwise put 'ERROR at obs ' _n_;\n");
            	formatColNames.append("end;\n");
            }
               
        }
        formatColNames.append("run;\n");
        try
        {
            _sas.submit(formatColNames.toString());
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // A failed submit is rethrown unchecked, so _sortFormatsDefined stays false and the
            // sort that called this does not run PROC SORT.
            throw new IllegalStateException( e.getMessage() );
        }
        _sortFormatsDefined = true;
    }
    
    private StringBuffer formatColNames = null;
    
    /**
     * Defines the rank mapping as SAS informats instead of new variables: PROC FORMAT gets one
     * invalue per choice-list column mapping each quoted raw value to its position in display
     * order, the form that getQueryString2's input() calls read.
     */
    private void defineSortFormats2()
    {
        m_columnFormatNames.clear();
        
        StringBuffer procFormatCode = new StringBuffer( "proc format;  " );
        int z = 0;
        for (int i = 0; i < _columnDescriptors.size(); i++ )
        {
            ColumnDescriptor cd = (ColumnDescriptor) _columnDescriptors.get( i );
            Control c = cd.getControl();
            if ( ( c == null ) || !(c instanceof ChoiceListControl ))
                continue;
            
            String fmtname = "_EM" + z++ + "M";
           
            // Every choice-list column is registered here, even one with an empty choice list,
            // unlike defineSortFormats.
            m_columnFormatNames.put( cd.getName(), fmtname );
            
            Choice [] choices = ((ChoiceListControl) c).getChoices();
            Arrays.sort( choices, CHOICE_COMPARATOR );
            procFormatCode.append( " invalue " ).append( fmtname ).append(" " );
            
            for ( int k = 0; k < choices.length; k++ )
            {
                procFormatCode.append("'");
                String rawval = choices[k].getRawValue();
                if ( rawval.trim().length() < 1 )
                    procFormatCode.append( " " );
                else
                    procFormatCode.append( escapeQuotes( rawval ) );
                
                procFormatCode.append( "'=" ).append( Integer.toString( k ) ).append( " \n" );
            }
            procFormatCode.append( ";" );
                
        }
        procFormatCode.append("run;");
        try
        {
            _sas.submit(  procFormatCode.toString() );
        }
        catch ( Exception e )
        {
            // Submit errors are only printed, and _sortFormatsDefined is still set to true below.
            e.printStackTrace();
        }
        _sortFormatsDefined = true;
    }
    
    /**
     * First open counts the source rows, copies m_table into temp_varset and then refreshes;
     * reopening while m_query is still set reuses the existing temp_varset and only refreshes.
     */
    public void open()
            throws ApplicationException, PlatformException
    {
        if ( m_open )
            return;

        if ( m_query != null )
        {
            m_open = true;
            refresh();
            return;
        }
        
        _sortFormatsDefined = false;   
        m_descending = false;
      
        try
        {
            // This count of m_table is provisional, since refresh replaces m_numRows with the row
            // count of the temp_varset query.
            m_numRows = this.getRowCount(m_table);
            // The column count is the number of descriptors, so getColumnCount reflects the
            // configured columns, not the result set metadata.
            m_numCols = _columnDescriptors.size();
        }
        catch ( SQLException e )
        {
            throw new ApplicationException( e.getMessage() );
        }

        
        //create a copy of the table data in temp_varset
        StringBuffer createTempDSBuff = new StringBuffer();
        createTempDSBuff.append("data " + TEMP_DATASET +";\n");
        createTempDSBuff.append("set " + m_table + ";\n");
        createTempDSBuff.append("run;");
        
        // temp_varset must exist before refresh runs, because getQueryString always selects from
        // it.
        _sas.submit( createTempDSBuff.toString() );
        m_open = true;

       
        
       refresh();
       
    }

    private void loadColumnInformation(  )
    {
    }

    /**
     * Runs SELECT count(*) on the given table and converts the result to int through getDouble;
     * the result set is closed in every case, and a failure to close is only logged.
     */
    private int getRowCount(String table)
            throws SQLException, PlatformException
    {
        ResultSet rs = null;
        try
        {
            rs = SQL.executeQuery( _sas.getDBConnection(), "SELECT count(*) FROM " + table);
            rs.next();
            return (int) rs.getDouble( 1 );
        }
        finally
        {
            if ( rs != null )
                try
                {
                    rs.close();
                }
                catch (Throwable t)
                {
                    logger.warning( t.getMessage() );
                }
                rs = null;
        }
    }

    /**
     * Re-runs the temp_varset query and rebuilds all state derived from it: the key column index,
     * m_sortColumn, m_numRows and the dynamic choice lists. Callers that change temp_varset or the
     * WHERE condition call this afterwards so the view matches.
     */
    private void refresh()
            throws ApplicationException, PlatformException
    {
        if ( !m_open )
            return;

        try
        {
            if ( m_resultSet != null )
                m_resultSet.close();

            
            m_resultSet = SQL.executeQuery( _sas.getDBConnection(), getQueryString() );
           
            m_resultSetMetaData = m_resultSet.getMetaData();
            
            for ( int i = 1; i <= m_resultSetMetaData.getColumnCount(); i++ )
            {
            	// The key column is found by exact, case-sensitive name match; if it is absent,
            	// _keyVarColumnId keeps its previous value.
            	if ( _choiceKeyVar != null && m_resultSetMetaData.getColumnName( i ).equals( _choiceKeyVar ) )
            	{
            		_keyVarColumnId = i - 1;
            	}
            }
            // Every refresh resets m_sortColumn to the first result column, overwriting the name
            // sort stored just before calling refresh.
            m_sortColumn = m_resultSetMetaData.getColumnName( 1 );
            
            // Scrolling to the last row gives the row count, e.g. 250 rows leaves getRow() at 250;
            // beforeFirst then resets the cursor so getValueAt starts from a known position.
            m_resultSet.last();
            m_numRows = m_resultSet.getRow();
            m_resultSet.beforeFirst();

            m_dynamicChoicesMap = new HashMap();
            // A choice table with no key variable loads one shared list per dynamic column; every
            // other case, including a null choice table, takes the per-key path.
            if (m_choiceTable != null && ( _choiceKeyVar == null || _choiceKeyVar.equals( "" ) ))
            	this.fetchDynamicChoices(m_resultSetMetaData.getColumnCount());
            else
            	this.fetchSpecificDynamicChoices( m_resultSetMetaData.getColumnCount() );
        }
        catch ( SQLException e )
        {
            throw new ApplicationException( e );
        }
    }

    /**
     * Doubles single quotes so the value can be placed in a quoted SAS literal.
     */
    private static String escapeQuotes( String value )
    {
        // For example, O'Brien becomes O''Brien, so it fits inside '...' in the generated SAS
        // code.
        return value == null ? null : value.replace( "'", "''" );
    }

    /**
     * Writes one numeric cell of m_table by _OBSID_, e.g. row "7", column AGE, 42.0 gives "update
     * T set AGE=42.0 where _OBSID_=7"; temp_varset is not updated, so the displayed copy shows the
     * change once sort rebuilds it from m_table.
     */
    public void setCellValue( String row, String column, double newValue )
            throws ApplicationException, PlatformException
    {
    	String updateValue= String.valueOf(newValue);
    	if (Double.isNaN(newValue))
    		updateValue = "."; //numeric missing value in SAS
    	// UNDO_POLICY=NONE tells PROC SQL not to undo rows already changed if the statement fails
    	// partway.
    	String setValueAtQuery = "proc sql UNDO_POLICY=NONE;"+
    							" update " + m_table + " set " +
    							column + "=" + updateValue + 
    							" where _OBSID_=" + row + 
    							";run;quit;\n";
    	_sas.submit(setValueAtQuery);
    }
    
    /**
     * Same as the numeric form, but the value is written as a quoted SAS string with its single
     * quotes doubled.
     */
    public void setCellValue( String row, String column, String newValue )
            throws ApplicationException, PlatformException
    {
    	String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set " +  column + "='" + escapeQuotes(newValue) + "' where _OBSID_=" + row + ";run;quit;\n";
    	_sas.submit(setValueAtQuery);
    }
    
    public void setCellValue( String[] row, String column, double newValue )
    		  throws ApplicationException, PlatformException
    {
    	String updateValue= String.valueOf(newValue);
    	if (Double.isNaN(newValue))
    		updateValue = "."; //numeric missing value in SAS
      	String setValueAtQuery = null;
    	// A single row uses a plain equality, and several rows use the OR chain from
    	// getObsIdClause; both forms select the same observations.
    	if (row.length == 1 )
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set " +  column + "=" + updateValue + " where _OBSID_=" + row[0] + ";run;quit;\n";
    	else
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set " +  column + "=" + updateValue + " where "+ getObsIdClause(row) +";run;quit;\n";
    	_sas.submit(setValueAtQuery);
			
    }
    
    public void setCellValue( String[] row, String column, String newValue )
    	throws ApplicationException, PlatformException
    {
    	String setValueAtQuery = null;
    	if (row.length == 1 )
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set " +  column + "='" + escapeQuotes(newValue) + "' where _OBSID_=" + row[0] + ";run;quit;\n";
    	else
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set " +  column + "='" + escapeQuotes(newValue) + "' where ("+ getObsIdClause(row) +");run;quit;\n";
    	_sas.submit(setValueAtQuery);
			
    }
    
    /**
     * Joins the ids with OR, e.g. {"3","8"} gives "_OBSID_= 3 OR _OBSID_= 8"; an empty array gives
     * an empty string.
     */
    public String getObsIdClause(String [] rows) {
    	
    	StringBuffer buf = new StringBuffer();
    	for (int i = 0; i < rows.length; i++) {
    		if (i > 0) buf.append(" OR ");
    			buf.append("_OBSID_= ");
    			buf.append(rows[i]);
    	}
    	return buf.toString();
    }

    public void dispose()
    {
        // After this, any method that submits SAS code or opens a query throws
        // NullPointerException.
        _sas = null;
        
    }

    /**
     * Orders choices by display value using the default-locale Collator, so case and accents
     * follow locale rules rather than raw character codes; the raw value does not affect the
     * order.
     */
    private final static Comparator CHOICE_COMPARATOR = new Comparator()
    {

        public int compare( Object o1, Object o2 )
        {
            Choice c1 = (Choice)o1;
            Choice c2 = (Choice)o2;

            Collator collator = Collator.getInstance();
            
            return collator.compare( c1.getDisplayValue(), c2.getDisplayValue() );
        }
        
    };

    /**
     * Adds a column to the multi-column sort, rebuilds temp_varset with rank variables, runs PROC
     * SORT on it by every remembered column, most recent first, then refreshes. For example,
     * sorting NAME and then AGE descending yields "by descending AGE _EM0M" when NAME has a rank
     * variable _EM0M.
     */
    public void sort( String columnName, boolean desc ) throws ApplicationException, PlatformException
    {
        if ( !m_open )
            return;

		//
		//for sorting by more than one column at a time
		//we need to save the name and if it is ascending/descending
		//for each column and in order. Here the list is ordered with
		//the most recent sort at the top of the list,
		//   so  addToTOP 
		//
		
		if ( sortOrderNames.contains( columnName ) )
		{
		    // A column that is sorted again is removed from its old position first, so each column
		    // appears once in the sort list.
		    int index = sortOrderNames.indexOf( columnName );
		    sortOrderNames.remove( index );
		    sortOrderAscOrDesc.remove( index );
		}
		
        // The newest sort goes to index 0, making it the primary key and pushing earlier choices
        // down to tie-breakers.
        sortOrderNames.add( 0, columnName );
        sortOrderAscOrDesc.add( 0, desc ? Boolean.TRUE : Boolean.FALSE );
        
        try
        {
            if ( m_resultSet != null )
            {
            	m_resultSet.close();
                m_resultSet = null;
            }
        }
        catch ( SQLException e )
        {
            throw new ApplicationException( e );
        }

        m_sortColumn = columnName;
        m_descending = desc;
        
        // m_resultSet was nulled just above, so commitChanges finds nothing to close and does not
        // refresh here; the refresh happens at the end of this method.
        commitChanges();
        
        StringBuffer applyFormatBuff = new StringBuffer();
        applyFormatBuff.append("proc datasets lib=WORK nolist;delete temp_varset;run;quit;\n");
        //apply column formatting
        defineSortFormats();
        
        StringBuffer buff = new StringBuffer( "proc sort data=" );
        buff.append( TEMP_DATASET );
        buff.append(";");
        buff.append( " by ");
        
        StringBuffer orderBy = new StringBuffer();
        for (int i = 0; i < sortOrderNames.size(); i++) 
        {
            String sortColumnName = (String)sortOrderNames.get( i );
            boolean descending = ((Boolean)sortOrderAscOrDesc.get(i)).booleanValue();
            
            // Choice-list columns sort on their rank variable so rows follow the display order of
            // the labels; other columns sort on their raw values, with SAS's descending keyword
            // placed before each name that needs it.
            if ( !m_columnFormatNames.containsKey( sortColumnName ) )
            {
                if ( descending )
                    sortColumnName  = "descending " + sortColumnName;
                
                orderBy.append( sortColumnName );
            }
            else 
            {
            
            	String sortcol = (String)m_columnFormatNames.get( sortColumnName );
	            if ( descending )
	                sortcol = "descending " + sortcol;
	            
	            orderBy.append( sortcol );
            }
            orderBy.append( " " );
        }
        
        buff.append( orderBy.toString() );
        buff.append( ";\n" );
        buff.append("run;");
        
        
        _sas.submit( buff.toString() );
        refresh();

        
    }
    
    /**
     * Updates the sort list and builds the rank variables once, then only refreshes; no PROC SORT
     * is submitted, so rows still come back in temp_varset's current physical order.
     */
    public void sort2( String columnName, boolean desc ) throws ApplicationException, PlatformException
    {
        if ( !m_open )
            return;

		//
		//for sorting by more than one column at a time
		//we need to save the name and if it is ascending/descending
		//for each column and in order. Here the list is ordered with
		//the most recent sort at the top of the list,
		//   so  addToTOP 
		//
		
		if ( sortOrderNames.contains( columnName ) )
		{
		    int index = sortOrderNames.indexOf( columnName );
		    sortOrderNames.remove( index );
		    sortOrderAscOrDesc.remove( index );
		}
		
        sortOrderNames.add( 0, columnName );
        sortOrderAscOrDesc.add( 0, desc ? Boolean.TRUE : Boolean.FALSE );
        		
        if ( !_sortFormatsDefined )
            defineSortFormats();
        
        try
        {
            if ( m_resultSet != null )
               {
            	m_resultSet.close();
                m_resultSet = null;
               }
        }
        catch ( SQLException e )
        {
            throw new ApplicationException( e );
        }
        
        commitChanges();
        m_sortColumn = columnName;
        m_descending = desc;
        refresh();
    }
    
	/**
	 * Builds the column and VALUES part of an insert from each descriptor's default, e.g. AGE int
	 * 0 and NAME string n/a give " (AGE, NAME) values (0, 'n/a')"; int and double types, compared
	 * case-insensitively, are unquoted and all other types are quoted.
	 */
	public String getDefaultAddRowValue() {
	    StringBuffer defaultAddQuery = new StringBuffer();
	    StringBuffer valuesBuff = new StringBuffer();
	    
	    for (int i = 0; i < _columnDescriptors.size(); i++) {
            ColumnDescriptor columnDescriptor = (ColumnDescriptor)_columnDescriptors.get(i);
            defaultAddQuery.append(i == 0 ? " (" : ", ");
            defaultAddQuery.append(columnDescriptor.getName());
            valuesBuff.append(i == 0 ? " values (" : ", ");
            if (columnDescriptor.getType().equalsIgnoreCase("int") || columnDescriptor.getType().equalsIgnoreCase("double")) {
	            valuesBuff.append(columnDescriptor.getDefaultValue());
	        } else {
	            valuesBuff.append("'");
	            valuesBuff.append(columnDescriptor.getDefaultValue());
	            valuesBuff.append("'");
	        }
    	}
        defaultAddQuery.append(")").append(valuesBuff.toString()).append(")");
        return defaultAddQuery.toString();
	    
	}
    
    

    public void addRow() throws ApplicationException, PlatformException 
    {
    		
      // The same default row goes into both m_table and temp_varset in one PROC SQL step, so the
      // view shows it on refresh without rebuilding the copy.
      String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into " +  m_table +  getDefaultAddRowValue() +"; insert into " + TEMP_DATASET + getDefaultAddRowValue() + ";run;quit;\n";
      _sas.submit(addRowQuery);
      refresh();
      return;
      
    }

    /**
     * rowid is an _OBSID_ value, not a display index; the row is removed from both the source and
     * the working copy before the view is refreshed.
     */
    public void deleteRow( int rowid ) throws ApplicationException, PlatformException
    {
    	
    	String deleteRowQuery = "proc sql UNDO_POLICY=NONE; delete from " + m_table + " where _OBSID_="+rowid+"; delete from " + TEMP_DATASET + " where _OBSID_="+rowid+";run;quit;\n"; 
        _sas.submit(deleteRowQuery);
        refresh();
    }
    
    /**
     * For each result column whose control is a DynamicChoiceListControlImpl, clears its per-key
     * lists and loads every Choice value whose Variable equals the trimmed column name, using it
     * as both the raw and the display value. Errors are printed and skipped, so a failing column
     * just keeps its old choices.
     */
    public void fetchDynamicChoices(int columnCount ) {
        
        for ( int column = 0; column < columnCount; column++ )
        {
            ColumnDescriptor cd = getColumnDescriptor( column );
            
            Control c = cd.getControl();
           
            if ((Object) c instanceof DynamicChoiceListControlImpl) { 
                ((ChoiceListControl) c).cleaupSpecificChoicesList();
                ArrayList choices = new ArrayList();
                ArrayList keyVars = new ArrayList();
                
                String columnName =  cd.getName().trim();
                
                ResultSet rs = null;
                    
                Choice choice = null;
                try {
                	
                	rs = SQL.executeQuery( _sas.getDBConnection(), "SELECT Choice FROM " + m_choiceTable + 
                									" where Variable = '"+ escapeQuotes( columnName ) +"'" );
                	ResultSetMetaData rsMetaData = rs.getMetaData();
                	rsMetaData.getColumnCount(); 
                	while (rs.next())  {
                		String choiceColumnName = rs.getString( "Choice" );
                		choice = new ChoiceImpl(choiceColumnName,choiceColumnName, true);
                		choices.add(choice);
                	}
                	((ChoiceListControl) c).setChoices((Choice[]) choices.toArray( new Choice[choices.size()] ));
                	
                } catch (Exception e) {
                	e.printStackTrace();
                }	finally {
                		if ( rs != null )
                		{
                			try
                			{
                				rs.close();
                			}
                			catch (Throwable t)
                			{
                				logger.warning( t.getMessage() );
                			}
                			rs = null;
                		}
                	}
                
                }
        	}
        }
    
    /**
     * Loads choices per key for each dynamic column: the distinct trimmed values of the choice
     * table's key column are gathered, then for each key the Choice values with matching Variable
     * and key are read, trimmed, and stored with setSpecificChoices under that key. With
     * _choiceKeyVar null no keys are gathered and only the cleanup runs.
     */
    public void fetchSpecificDynamicChoices(int columnCount ) {
        
        for ( int column = 0; column < columnCount; column++ )
        {
            ColumnDescriptor cd = getColumnDescriptor( column );
            
            Control c = cd.getControl();
           
            if ((Object) c instanceof DynamicChoiceListControlImpl) { 
                ((ChoiceListControl) c).cleaupSpecificChoicesList();
                ArrayList choices = new ArrayList();
                ArrayList keyVars = new ArrayList();
                
                String columnName =  cd.getName().trim();
                
                ResultSet rs = null;
                    
                Choice choice = null;
                try {
                	if (_choiceKeyVar != null ) {
                    	// The distinct key list is rebuilt for every dynamic column and keeps the
                    	// order in which keys first appear; keyVars.contains removes duplicates
                    	// after trimming.
                    	ResultSet rs1 = SQL.executeQuery( _sas.getDBConnection(), "SELECT key FROM " + m_choiceTable  );
                    	
                		while (rs1.next())  {
                    		String choicekeyName = rs1.getString( "key" ).trim();
                    		if (!keyVars.contains( choicekeyName ))
                    			keyVars.add(choicekeyName);
                    	}
                		rs1.close();
                    }
                		
                	for(int index = 0; index < keyVars.size(); index++) {
                	
                		rs = SQL.executeQuery( _sas.getDBConnection(), "SELECT Choice FROM " + m_choiceTable + 
                					" where Variable = '"+ escapeQuotes( columnName ) +"' and key = '" + escapeQuotes( keyVars.get( index ).toString() ) + "'");
                		ResultSetMetaData rsMetaData = rs.getMetaData();
                		rsMetaData.getColumnCount(); 
                		while (rs.next())  {
                			String choiceColumnName = rs.getString( "Choice" ).trim();
                			choice = new ChoiceImpl(choiceColumnName,choiceColumnName, true);
                			choices.add(choice);
                		}
                		((ChoiceListControl) c).setSpecificChoices(keyVars.get( index ).toString() , (Choice[]) choices.toArray( new Choice[choices.size()] ));
                		// The same list is reused for the next key, so it is cleared only after
                		// its contents have been copied into the array passed to
                		// setSpecificChoices.
                		choices.clear();
                		rs.close();
                	}
                } catch (Exception e) {
                		// Errors go to the shared ExceptionHandler; keys processed before the
                		// failure keep the choices already set.
                		ExceptionHandler.handle( e );
                	} finally {
                		if ( rs != null )
                		{
                			try
                			{
                				rs.close();
                			}
                			catch (Throwable t)
                			{
                				logger.warning( t.getMessage() );
                			}
                			rs = null;
                		}
                		
                	}
                }
        	}
        }
    

    
    
    /**
     * Stores the WHERE condition that getQueryString applies and re-runs sort, which rebuilds
     * temp_varset and refreshes, so the filter shows at once; a column already in the sort list
     * keeps its stored direction and the desc argument is ignored.
     */
    public void filter(String whereCondition, String columnName,boolean desc)
    throws ApplicationException, PlatformException {	
    	
    	
    	m_whereCondition = whereCondition;
    	// With no column given, m_sortColumn is used, which after any refresh is the name of the
    	// first result column.
    	if (columnName == null || columnName.length() == 0)
    		columnName = m_sortColumn;
    	int index = sortOrderNames.indexOf(columnName);
    	if (index >= 0)
    		desc = ((Boolean)sortOrderAscOrDesc.get(index)).booleanValue();
		sort(columnName,desc);
    	
}



	/**
	 * Closes the result set without nulling the field, so getValueAt still uses the closed object,
	 * and errors are only printed.
	 */
	public void closeResultset() {
		if (m_resultSet != null) 
			try {
				m_resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
	}

}
