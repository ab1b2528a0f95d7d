/*
 * Serves a table-editor grid with text topic data held in a SAS workspace, and writes user edits
 * back to it. It builds an SQL SELECT from the column descriptors and runs it through
 * WorkspaceAction's workspace. Cell values come straight from a scrollable ResultSet, or, for
 * documents tables (dataset name containing "_DOCS_" or "docscores"), from pages of rows copied
 * into _data. Edits become PROC SQL update statements keyed on the column named by _columnName and
 * are submitted as SAS code. As an Observable it sends Double arrays of term and document cutoffs,
 * with a topic number as a third entry from setCurrentTopic; as an Observer it reacts to such
 * arrays by switching topic and re-querying. open must run first, because refresh does nothing
 * while the model is not open.
 */
package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class TextTopicModelImpl extends Observable implements TMTableEditorModel,
        Observer {

	private static final Logger logger = Logger.getLogger(TextTopicModelImpl.class);
    private String m_sortColumn;
    private boolean m_descending;
    private int m_numCols;
    private int m_numRows;
    private boolean m_open;
    private SASWorkspace _sas;
    /**
     * Kept in step with sortOrderAscOrDesc: index i of both lists describes the same column, with
     * the most recent sort at index 0.
     */
    private ArrayList sortOrderNames = new ArrayList();
    private ArrayList sortOrderAscOrDesc = new ArrayList();
    private String m_query;
    private ResultSet m_resultSet;
    private ResultSetMetaData m_resultSetMetaData;
    private String m_table;
    private boolean _sortFormatsDefined = false;
    private boolean _isDisplayAll = false;
    private TableEditorControl _control;
    /**
     * Order of these descriptors fixes the SELECT column order, and so the 0-based column index c
     * used by getValueAt.
     */
    ArrayList _columnDescriptors = new ArrayList();
    private ArrayList _dynamicControls = new ArrayList();
    private String m_whereCondition;
    /**
     * For the "Key" column this equals the descriptor count, which matches the extra Key column
     * appended after the descriptors in the query.
     */
    int _keyVarColumnId = -1; //default to -1 to be invalid
    /**
     * Rewritten by every successful getColumnIndex lookup; the numeric setCellValue reads it to
     * decide whether to quote the key value.
     */
    private String _keyVarColumnType = "String";
    private String _columnName = "";
    private String _topicTable;
    private double _termCutoff = 0.0;
    /**
     * Substituted into the raw score column name for documents tables, so topic 3 selects
     * <node>_raw3.
     */
    private int _currentTopic = 1;
    private double _doccutoff = 0.0;
    private boolean _editflag = false;
    private boolean _termEditFlag = false;

    private String _topicID = "1";
    private String _previousTopicID = _topicID;
    protected ResultSetMetaData m_rsMetaData;
    /**
     * Incremented by setEditflag and setCategoryToUser on every call.
     */
    private int editeventsCount = 0;

    /**
     * Cached rows for documents tables: each entry is a list of getColumnCount values, read by
     * getValueAt as _data.get(r).get(c).
     */
    private ArrayList _data = new ArrayList();
    private static final int PAGESIZE_DEFAULT = 100;
    /**
     * Rows per documents page. The system property tm.texttopic.documents.pagesize overrides it,
     * and any parse failure falls back to 100.
     */
    static int PAGESIZE = PAGESIZE_DEFAULT;
    private static final Comparator CHOICE_COMPARATOR;
    static 
    {
    	try {
    		PAGESIZE= Integer.parseInt(System.getProperty("tm.texttopic.documents.pagesize", Integer.toString(PAGESIZE_DEFAULT)));	
    	} catch (Exception e) {
    		PAGESIZE = PAGESIZE_DEFAULT;
    	}
    	CHOICE_COMPARATOR = new Comparator() {
    		public int compare(Object o1, Object o2) {
    			Choice c1 = (Choice) o1;
    			Choice c2 = (Choice) o2;
    			// Collator.getInstance uses the default locale, so choices are ordered by locale
    			// rules rather than raw character codes.
    			Collator collator = Collator.getInstance();
    			return collator.compare(c1.getDisplayValue(), c2.getDisplayValue());
    		}
    	};
    }
    /**
     * A value of -1 means the end of the result set has not been seen; fetchPage sets it to the
     * page on which the rows ran out.
     */
    private int _lastPage = -1;
    private int _page = 0;
    
    /**
     * Set from the dataset name in the constructor or setDataset, and never reset to false.
     */
    private boolean isDocumentsTable=false;

    /**
     * Last query run for a documents table; refresh compares against it to avoid fetching the same
     * page twice.
     */
    private String currentQueryString = null;
    

    /**
     * Leaves m_table null and _keyVarColumnId at -1, so setDataset must supply the table before
     * open.
     */
    public TextTopicModelImpl(TableEditorControl control, SASWorkspace sas) {
        _columnDescriptors.addAll(Arrays.asList(control.getColumnDescriptors()));
        _isDisplayAll = control.isDisplayAll();
        _sas = sas;
    }

    /**
     * Resolves the key column index at once; for "Key" this gives columnDS.size() and also sets
     * the key type to int.
     */
    public TextTopicModelImpl(String datasetName, ArrayList columnDS, SASWorkspace sas, String columnName) {
        m_table = datasetName;
        if (m_table.contains("_DOCS_") || m_table.contains("docscores"))
            isDocumentsTable=true;
        _columnDescriptors = columnDS;
        _sas = sas;
        _columnName = columnName;
        _keyVarColumnId = getColumnIndex(columnName);
    }

    /**
     * Clearing m_query makes the next open recount rows instead of taking the quick re-open path.
     */
    public void close(boolean save) throws ApplicationException, PlatformException {
        if (!m_open) {
            return;
        }
        try {
            if (m_resultSet != null) {
                m_resultSet.close();
                m_resultSet = null;
            }
            m_open = false;
            m_query = null;
        } catch (Exception e) {
            e.printStackTrace();
            refresh();
            throw new ApplicationException(e);
        }
    }

    /**
     * Re-queries only when a result set was open, and refresh itself does nothing unless the model
     * is open.
     */
    public void commitChanges() throws PlatformException, ApplicationException {
        boolean needRefresh = false;
        try {
            if (m_resultSet != null) {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
        } catch (SQLException e) {
            throw new ApplicationException(e);
        }
        if (needRefresh) {
            refresh();
        }
    }

    /**
     * Closes and drops the result set like commitChanges, but does not re-query.
     */
    public void closeResultSet() throws PlatformException,ApplicationException {
        boolean needRefresh = false;
        try {
            if (m_resultSet != null) {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
        } catch (SQLException e) {
            throw new ApplicationException(e);
        }
    }

    protected void finalize() throws Throwable {
        close(false);
        super.finalize();
    }

    public ArrayList getColumnDescriptors() {
        return _columnDescriptors;
    }

    public ArrayList getActionDescriptors() {
        return null;
    }

    /**
     * A negative index falls back to the first descriptor; an index at or past the size makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public ColumnDescriptor getColumnDescriptor(int c) {
        if (c >= 0) {
            return (ColumnDescriptor) _columnDescriptors.get(c);
        }
        return (ColumnDescriptor) _columnDescriptors.get(0);
    }

    /**
     * Matches names case-sensitively, unlike getColumnIndex, which ignores case for every name but
     * "Key".
     */
    public ColumnDescriptor getColumnDescriptor(String columnName) {
        ColumnDescriptor cd = null;
        String colName = "";

        for (int i = 0; i < _columnDescriptors.size(); i++) {
            cd = (ColumnDescriptor) _columnDescriptors.get(i);
            colName = cd.getName();
            if (colName.equals(columnName)) {
                return cd;
            }
        }

        return null;
    }

	public Choice[] getChoices(int column, int selRow, int[] selRows) {
		return null;
	}	

	public Choice[] getChoices(String columnName, int[] selRows) {
		return null;
	}

    /**
     * Set only on open's full path, so it is 0 before the first open.
     */
    public int getColumnCount() {
        return m_numCols;
    }

    public void setDataset(String table) {
        m_table = table;
        if (m_table.contains("_DOCS_") || m_table.contains("docscores"))
            isDocumentsTable=true;
    }

    public String getDataset() {
        return m_table;
    }

    private String getQueryString() {
    	int topic = _currentTopic;
    	// Example with PAGESIZE 100 and _page 2: startRow 200 and endRow 301, so the monotonic()
    	// range keeps rows 201 through 301, one row more than a page.
    	int startRow = _page * PAGESIZE;
    	int endRow = startRow + PAGESIZE + 1;
 
        StringBuffer qry = new StringBuffer("SELECT ");
        for (int i = 0; i < _columnDescriptors.size(); i++) {
            String colName = ((ColumnDescriptor) _columnDescriptors.get(i)).getName();
            //custom rendering of DoCs table in Text Topic node
            if (isDocumentsTable && 
                    (colName.equals("topic_weight") || colName.contains(NodeAction.node+"_raw"))) {
                    	// Documents columns named topic_weight or holding the raw prefix are
                    	// aliased from the current topic's raw column; with topic 2 this gives
                    	// "<node>_raw2 as topic_weight".
                    	colName = NodeAction.node + "_raw" + topic +" as "+colName;
                    	//topic_weight column is always sorted by descending later in the code
                       	try {
							// Sorts work.docscores descending on the topic's raw column before the
							// SELECT is built. A nonzero SYSERR returns null, and refresh then
							// skips the query; an ApplicationException is only printed and the
							// query is still built.
							SASServiceStatus status = WorkspaceAction
							        .getWorkspace().submitSASCode(
							        "proc sort data=work.docscores presorted;by " +
							        "descending " + NodeAction.node + "_raw" + topic + ";run;");
							
							if (status.getSYSERR().intValue()!=0) {
							    return null;
							}
                   	   } catch (ApplicationException e) {
						e.printStackTrace();
					}
            }

            qry.append(colName);

            if (i != _columnDescriptors.size() - 1) {
                qry.append(", ");
            }
        }
        //For documents table get the Key into the querry and 
        //keep this column out of the column Discriptors
        if (_columnName.equalsIgnoreCase("Key")) {
            qry.append(", ");
            qry.append("Key");
        }

        qry.append(" FROM ");
        // Overwrites m_table itself, so later updates and counts also target work.docscores.
        if (m_table.contains("_DOCS_") )
        	m_table="work.docscores";
        qry.append(m_table);
        if (m_table.contains("_DOCS_") || m_table.contains("docscores"))
        {
        	// For documents tables the page range replaces any condition set through filter.
        	m_whereCondition="monotonic() le "+ endRow+" and monotonic() gt "+startRow;
        	qry.append(";WHERE "+m_whereCondition +" order by topic_weight desc ");
        }
        else
        {
        	if (m_whereCondition != null && !m_whereCondition.equals("")) {
                 qry.append(" WHERE " + m_whereCondition);
        	}
        }

        // Kept as a side effect; open treats a non-null m_query as a sign that the row count is
        // already known.
        m_query = qry.toString();
        return m_query;
    }

    public int getRowCount() {
        // Documents tables report the cached row count; other tables report the count taken in
        // open or refresh.
        if (isDocumentsTable)
        	return _data.size();
        return m_numRows;
    }

    public Object getValueAt(int r, int c) {
    	if (isDocumentsTable)
    	{
    		// r must be below _data.size(), or ArrayList throws.
    		ArrayList list = (ArrayList)_data.get(r);
    		Object o = list.get(c);
    		return o;
    	}
    	else
    	{
    	       if (m_resultSet==null)
    	            return "";
    	       
    	    	// JDBC rows are 1-based, so grid row 0 maps to result row 1; the cursor moves only
    	    	// when it is not already on that row.
    	    	r++;
    	        try {
    	            if (m_resultSet.getRow() != r) {
    	                m_resultSet.absolute(r);
    	            }
    	            return m_resultSet.getObject(c + 1);
    	        } 
    	        catch (Exception e) 
    	        {
    	        	// Any read failure is logged and shows as a null cell.
    	        	logger.error(e.getMessage());
                    return null;
    	        }
    	}
    }


      /**
       * Searches the Term column from row 0, or, when repeatFindOrFind is 2 and a row is selected,
       * from the row after the first selected row. It returns the first matching row or -1, and
       * the search value's type must match the column class. Strings match as case-insensitive
       * substrings, so "bank" finds "Banking"; numbers must be exactly equal.
       */
      public int scanTermInColumn(int repeatFindOrFind, Object findObject,
              int[] selectedRows) {
          int i = 0;
          int columnIndex = getColumnIndex("Term");
          if (findObject == null) {
              return -1;
          }
          if (repeatFindOrFind == 2) {
              if (selectedRows == null || selectedRows.length == 0) {
                  i = 0;
              } else {
                  i = selectedRows[0] + 1;
              }
          }
          if (findObject instanceof Double) {
              if (!getColumnClass(columnIndex).getName().equalsIgnoreCase("java.lang.Double")){
                  return -1;
              }
              double termValue = ((Double) findObject).doubleValue();
              logger.debug("Term value = " + termValue);
              for ( ; i < getRowCount(); i++) {
                  Double value = (Double) getValueAt(i, columnIndex);
                  if (value.doubleValue() == termValue) {
                      return i;
                  }
              }
              return -1;
          } else if (findObject instanceof Integer) {
              if (!getColumnClass(columnIndex).getName().equalsIgnoreCase("java.lang.Integer")){
                  return -1;
              }
              int termValue = ((Integer) findObject).intValue();
              logger.debug("Term value = " + termValue);
              for ( ; i < getRowCount(); i++) {
                  Integer value = (Integer) getValueAt(i, columnIndex);
                  if (value.intValue() == termValue) {
                      return i;
                  }
              }
              return -1;

          } else if (findObject instanceof String) {
              if (!getColumnClass(columnIndex).getName().equalsIgnoreCase("java.lang.String")){
                  return -1;
              }
              String term = (String) findObject;
              for ( ; i < getRowCount(); i++) {
                  String value = (String) getValueAt(i, columnIndex);
                  if (value.toUpperCase().indexOf(term.toUpperCase()) != -1) {
                      return i;
                  }
              }
              return -1;
          }

          return -1;
      }

    /**
     * Maps JDBC DOUBLE, INTEGER and VARCHAR to Double, Integer and String, and anything else to
     * Object. It returns null when there is no result set or the metadata cannot be read, since
     * the catch covers both.
     */
    public Class getColumnClass(int c) {

        try{
            m_rsMetaData = m_resultSet.getMetaData();
            if (m_rsMetaData.getColumnType(c + 1) == Types.DOUBLE) {
                return Double.class;
            } else if (m_rsMetaData.getColumnType(c + 1) == Types.INTEGER) {
                return Integer.class;
            } else if (m_rsMetaData.getColumnType(c + 1) == Types.VARCHAR) {
                return String.class;
            } else {
                return Object.class;
            }
        }
        catch(Exception e) {
            return null;
        }
    }

    /**
     * If a query was already built, only marks the model open and re-queries; otherwise it counts
     * the table rows and takes the column count from the descriptors first.
     */
    public void open() throws ApplicationException, PlatformException {
        if (m_open) {
            return;
        }
        if (m_query != null) {
            m_open = true;
            refresh();
            return;
        }

        _sortFormatsDefined = false;
        m_descending = false;
        try {
            m_numRows = getRowCount(m_table);
            m_numCols = _columnDescriptors.size();
        } catch (SQLException e) {
            throw new ApplicationException(e.getMessage());
        }

        // Must be set before refresh, which returns at once while the model is closed.
        m_open = true;

        //open the ResultSet
        refresh();
    }

    private void loadColumnInformation() {
    }

    /**
     * SAS returns count(*) as a number read here as double and cast to int. The result set is
     * closed in finally, and a failed close is only logged, so the count is still returned.
     */
    private int getRowCount(String table) throws ApplicationException, SQLException{
        ResultSet rs = null;
        try {
          rs = WorkspaceAction.getWorkspace().submitSQLQuery("SELECT count(*) FROM " + table);
          rs.next();
          return ((int) rs.getDouble(1));
        } finally {
          if (rs != null) {
            try {
              rs.close();
            } catch (Throwable t) {
              logger.warn(t.getMessage());
            }
            rs = null;
          }
        }
    }

    /**
     * Rebuilds the query and opens a fresh result set with PAGESIZE passed to submitSQLQuery.
     * Plain tables then count rows by moving to the last row; documents tables copy the current
     * page into _data.
     */
    private void refresh() throws ApplicationException, PlatformException {
        if (!m_open) {
            return;
        }

        try {
            final String queryString = getQueryString();
            if (queryString==null)
                return;
            //keep the already fetched documents page when the query is unchanged
            if (isDocumentsTable)
            {
	            // Paging changes the monotonic() range and so the query text. An unchanged query
	            // with cached rows therefore means the page is already loaded; reload empties
	            // _data so that this check does not skip.
	            if (currentQueryString != null && currentQueryString.equals(queryString)) {
	            	if (!_data.isEmpty())
	            		return;
	            } else
	            	currentQueryString =  queryString;
            }
            if (m_resultSet != null) {
                m_resultSet.close();
                m_resultSet = null;
            }
            m_resultSet =
                WorkspaceAction.getWorkspace().
                submitSQLQuery(queryString, PAGESIZE);
            m_resultSetMetaData = m_resultSet.getMetaData();
            // filter later passes this first column name back to sort.
            m_sortColumn = m_resultSetMetaData.getColumnName(1);
            if (!isDocumentsTable)
            {
	            // Moving back with beforeFirst after counting leaves the cursor where getValueAt's
	            // absolute positioning expects a fresh set.
	            m_resultSet.last();
	            m_numRows = m_resultSet.getRow();
	            m_resultSet.beforeFirst();
            }
            else
            {
            	// _data is not cleared here: fetchPage appends, and only reload empties the cache.
            	fetchPage(_page);
            }
            
        } catch (SQLException e) {
            throw new ApplicationException(e);
        }
    }

    public void setCellValue(ArrayList<?> entries, String colName, String newVal, boolean addQuote) throws ApplicationException, PlatformException {
        // Intentionally left empty.
    }

    /**
     * row is a 0-based grid row index as text. The key value read from that row goes unquoted into
     * the WHERE clause: for row "4" with key 17, the statement updates where Key=17.
     */
    public void setCellValue(String row,String column, double newValue)
    throws ApplicationException, PlatformException {

    	String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+column+"="+newValue+
          	" where "+_columnName+"="+
          	getValueAt(new Integer(row).intValue(), _keyVarColumnId)+
        	";run;quit;\n";

        WorkspaceAction.getWorkspace().submitSASCode(
                setValueAtQuery);
    }

    /**
     * Only the new value is quoted and passed through handleSpecialChars; the key value stays
     * unquoted.
     */
    public void setCellValue(String row,String column, String newValue)
    throws ApplicationException, PlatformException {

    	String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+column+"='"+
          	TextMiningUtility.handleSpecialChars(newValue)+
          	"' where "+_columnName+"="+
          	getValueAt(new Integer(row).intValue(), _keyVarColumnId)+
        	";run;quit;\n";

        WorkspaceAction.getWorkspace().submitSASCode(
                setValueAtQuery);

    }
    public void setCellValue(String[] row, String column, double newValue)
    throws ApplicationException, PlatformException {

        int rowIndex = Integer.parseInt(row[0]);
        int colIndex = getColumnIndex(column);
        Object val = getValueAt(rowIndex, colIndex);
        //format the number using the format associated with that column
        //before doing the original vs newvalue comparison
        if (val != null)
		{
			// Reformats the stored value with the column's SAS format, or BEST12. when none is
			// set, before comparing. This way an entry equal to the displayed, rounded value sends
			// no update.
			String formatString = TextMiningUtility.getFormatName(WorkspaceAction.getWorkspace(), m_table, column);
			//if the column format is not set
	    	if (formatString.equals(""))
			 {
				formatString = "BEST12.";
			 }
			SASFormat format = SASFormat
					.getInstance(formatString);
			double originalValue = Double.parseDouble(val.toString());
			val = format.format(originalValue);
			originalValue = Double.parseDouble(val.toString());
			if (originalValue==newValue)
				return ;
		}

        //To handle the case of score being missing. Original value and existing value will
        //be equal then and string represesentation is not going to help.
        String setValueAtQuery = null;
        String updateValue = String.valueOf(newValue);

    	// "." is the SAS missing value, written unquoted for a NaN entry.
    	if (Double.isNaN(newValue))
        	updateValue = ".";
    	
    	// Only row[0] is used even when several rows are passed. The type tested was last set by
    	// getColumnIndex, which for this method is the lookup of the edited column.
    	if(row.length == 1 && !_keyVarColumnType.equalsIgnoreCase("String")) {
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+column+"="+ updateValue+
            " where "+_columnName+"="+
          	getValueAt(new Double(row[0]).intValue(), _keyVarColumnId)+
        	";run;quit;\n";

    	}	
    	else{
    		setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table+" set "+column+"="+ updateValue+
            " where "+_columnName+"='"+
            getValueAt(new Double(row[0]).intValue(), _keyVarColumnId)+
            "';run;quit;\n";

    	}

        // For a Key-keyed table, observers are told of the term edit, with no argument, before the
        // update is submitted.
        if (_columnName.equalsIgnoreCase("Key")) {
            setTermEditFlag(true);

            setChanged();
            notifyObservers();
        }
        // No statement is sent when the row's key value reads as null.
        if (getValueAt(new Double(row[0]).intValue(), _keyVarColumnId) !=null)
            WorkspaceAction.getWorkspace().submitSASCode(
                setValueAtQuery);

        //notify the observers after a cutoff of the current topic is edited
        if (column.equalsIgnoreCase("_termcutoff") ||
        		column.equalsIgnoreCase("_doccutoff")) {
        	// Only an edit of the current topic's row re-queries and then passes the stored
        	// cutoffs on; a "." or null cutoff is sent as NaN.
        	if (new Integer(row[0]).intValue() == getCurrentTopic()) {

				setEditflag(true);
				setTopicID(getValueAt(new Double(row[0]).intValue(),
						_keyVarColumnId).toString());
				
        		//this chunk of code is used to refresh the Documents table
				refresh();
				
                int selectedRow = new Integer(row[0]).intValue();
                int termColumn = getColumnIndex("_termcutoff");
                int docColumn = getColumnIndex("_doccutoff");
                Double[] values = new Double[2];
                values[0] = Double.NaN;
                values[1] = Double.NaN;
                Object termVal = getValueAt(selectedRow, termColumn);
                Object docVal = getValueAt(selectedRow, docColumn);
                if (termVal != null && !termVal.toString().equals(".")) {
                    values[0] = new Double(termVal.toString());
                }
                if (docVal != null && !docVal.toString().equals(".")) {
                    values[1] = new Double(docVal.toString());
                }

                setChanged();
                // A two-entry array makes receiving models update their cutoffs without switching
                // topic, since update only switches on three entries.
                notifyObservers(values);
        	}
        }

        if (_columnName.equalsIgnoreCase("_topicid")) {
            setChanged();
            notifyObservers();
        }
    }

    public void setCellValue(String[] row, String column, String newValue)
    throws ApplicationException, PlatformException {
        String setValueAtQuery = null;
        // The lookup also rewrites _keyVarColumnType as a side effect.
        int colIndex = getColumnIndex(column);
        Object originalValue = getValueAt(new Double(row[0]).intValue(), colIndex);
        // Text identical to the stored value sends no statement.
        if(originalValue != null && originalValue.toString().equals(newValue))
            return;

        //	 to handle the case of user removing category
        if (column.equals("_cat") && newValue.equals("User")) {
            // This branch puts row[0] itself into the WHERE clause, not the key value read from
            // that row.
            setValueAtQuery =
                "proc sql; update "+m_table+" set "+column+"='"+
                TextMiningUtility.handleSpecialChars(newValue)+"'"+
                " where "+_columnName+"="+row[0]+
                ";run;\n";
        }
        else {
        	if (row.length == 1) {


    	       setValueAtQuery =
    		    		"proc sql UNDO_POLICY=NONE; update "+ m_table+
    		           
    		    		" set "+column+"='"+TextMiningUtility.handleSpecialChars(newValue)+"'"+
    		            " where "+_columnName+"="+
    		            getValueAt(new Double(row[0]).intValue(), _keyVarColumnId)+
    		        	";run;quit;\n";
        	} else {

	            // Several selected rows are updated in one statement through an OR of their key
	            // values.
	            setValueAtQuery =
	        		"proc sql UNDO_POLICY=NONE; update "+ m_table+
	        		" set "+column+"='"+
	        		TextMiningUtility.handleSpecialChars(newValue)+"'"+
	        		" where ("+getcolumnClause(row) + ")"+
	        		";run;quit;\n";
            }
        }

        WorkspaceAction.getWorkspace().submitSASCode(
            setValueAtQuery);
        if (_columnName.equalsIgnoreCase("_topicid")) {
            setTermEditFlag(true);
        }

        // Renaming a topic notifies observers with no argument.
        if (column.equalsIgnoreCase("_name")) {
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * Builds the OR clause from each row's key value, unquoted: rows {"0","2"} with keys 5 and 9
     * give "Key= 5 OR Key= 9".
     */
    public String getcolumnClause(String[] rows) {
        StringBuffer buf = new StringBuffer();
        
        for(int i=0;i<rows.length;i++) {
        	if(i>0)
        		buf.append(" OR ");
        	
        	buf.append(_columnName+"= ");
        	buf.append(getValueAt(new Double(rows[i]).intValue(), _keyVarColumnId));
        }
        
        return buf.toString();
    }    


    public void dispose() {
        _sas = null;
    }

    /**
     * Re-runs the current query; columnName and desc do not enter it, since ordering comes from
     * getQueryString.
     */
    public void sort(String columnName, boolean desc)
    throws ApplicationException, PlatformException {
        refresh();
    }

    public void sort2(String columnName, boolean desc)
    throws ApplicationException, PlatformException {
        // Don't sort if we haven't even been opened yet.
        if (!m_open) {
            return;
        }

        // Each column appears once: sort2 on A with names [B, A] gives [A, B], and A's new
        // direction goes to the front.
        if (sortOrderNames.contains(columnName)) {
            int index = sortOrderNames.indexOf(columnName);
            sortOrderNames.remove(index);
            sortOrderAscOrDesc.remove(index);
        }
        sortOrderNames.add(0, columnName);
        sortOrderAscOrDesc.add(0, desc ? Boolean.TRUE : Boolean.FALSE);

        try {
            if (m_resultSet != null) {
                m_resultSet.close();
                m_resultSet = null;
            }
        } catch (SQLException e) {
            throw new ApplicationException(e);
        }

        // The result set is already null here, so commitChanges does not re-query; the refresh
        // below does.
        commitChanges();

        m_sortColumn = columnName;
        m_descending = desc;
        refresh();
    }

    /**
     * Numeric defaults ("int" or "double", any case) are written bare, others in single quotes: id
     * (int, 0) and name (default x) give " (id,name) values (0,'x')".
     */
    public String getDefaultAddRowValue() {
        StringBuffer defaultAddQuery = new StringBuffer();
        StringBuffer defaultValues = new StringBuffer();
        for (int i = 0; i < _columnDescriptors.size(); i++) {
            ColumnDescriptor columnDescriptor = (ColumnDescriptor) _columnDescriptors.get(i);
            if (i > 0) {
                defaultAddQuery.append(",");
                defaultValues.append(",");
            }
            defaultAddQuery.append(columnDescriptor.getName());
            if (columnDescriptor.getType().equalsIgnoreCase("int")
                || columnDescriptor.getType().equalsIgnoreCase("double")) {
                defaultValues.append(columnDescriptor.getDefaultValue());
            } else {
                defaultValues.append("'");
                defaultValues.append(columnDescriptor.getDefaultValue());
                defaultValues.append("'");
            }
        }
        return " (" + defaultAddQuery + ") values (" + defaultValues + ")";
    }

    public void addRow() throws ApplicationException, PlatformException {
        String addRowQuery =
        	"proc sql UNDO_POLICY=NONE; insert into "+
            m_table +
            getDefaultAddRowValue()+
        	";run;quit;\n";

        WorkspaceAction.getWorkspace().submitSASCode(addRowQuery);

        refresh();
    }

    /**
     * rowid is used directly as the key value in the WHERE clause, not looked up through
     * getValueAt as a grid row.
     */
    public void deleteRow(int rowid) throws ApplicationException, PlatformException {
        String deleteRowQuery =
        	"proc sql UNDO_POLICY=NONE; delete from "+
            m_table +
            " where "+
            _columnName+
            "="+
            rowid+
        	";run;quit;\n";

        WorkspaceAction.getWorkspace().submitSASCode(deleteRowQuery);
        refresh();
    }

    /**
     * whereCondition is raw SQL text appended after WHERE for plain tables.
     */
    public void filter(String whereCondition, String columnName,boolean desc)
    throws ApplicationException, PlatformException {
        m_whereCondition = whereCondition;
        sort(m_sortColumn, m_descending);
    }

    /**
     * Leaves m_resultSet non-null after closing, so later null checks still see it.
     */
    public void closeResultset() {
        if (m_resultSet != null) {
            try {
                m_resultSet.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

	public void addRow(String obsId) throws ApplicationException,
			PlatformException {

	}

	/**
	 * "Key" matches exactly and maps to the slot after the descriptors; other names match
	 * case-insensitively, and -1 means no match. Each match also overwrites _keyVarColumnType.
	 */
	public int getColumnIndex(String columnName) {
		if (columnName.equals("Key")) {
			_keyVarColumnType = "int";
			return getColumnDescriptors().size();
		} else {
			for (int i = 0; i < getColumnDescriptors().size(); i++) {
				if (getColumnDescriptor(i).getName()
						.equalsIgnoreCase(columnName)) {
					_keyVarColumnType = getColumnDescriptor(i).getType();
					return i;
				}
			}
		}

		return -1;
	}

    /**
     * Clearing the cache and returning to page 0 makes refresh fetch the first page again even
     * when the query text is unchanged.
     */
    public void reload() throws ApplicationException, PlatformException {
    	if (isDocumentsTable)
    	{
    		_data.clear();
    		_page = 0;
    	}
        refresh();
    }

    
    public String getTopicTable() {
        return _topicTable;
    }
    public void setTopicTable(String topicTable) {
        _topicTable = topicTable;
    }

     public double get_termCutoff() {
        return _termCutoff;
    }
     public void set_termCutoff(double cutoff) {
        this._termCutoff = cutoff;
    }

    /**
     * Any non-null argument must be a Double array, or the cast throws. A third entry names a
     * topic, and only a different topic re-queries; the first two entries always become the
     * cutoffs. A no-argument notification is ignored.
     */
    public void update(Observable o, Object arg) {
        Double[] values = (Double[]) arg;

        try {
			if (values != null && values.length == 3) {
				int topic = (int) values[2].doubleValue();
				if (_currentTopic != topic) {
					_currentTopic = (int) values[2].doubleValue();
					refresh();
				}
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}

        if (values != null) {
            double termValue = values[0];
            double docValue = values[1];

            set_termCutoff(termValue);
            set_doccutoff(docValue);

        }
    }

    public String getColumnName() {
        return _columnName;
    }

    public int getCurrentTopic() {
        return _currentTopic;
    }

    /**
     * Reads the cutoffs from row topic of this model and sends topic + 1 as the third entry:
     * setCurrentTopic(0) sends 1.0, so a receiving model queries <node>_raw1.
     */
    public void setCurrentTopic(int topic) {

        _currentTopic = topic;

        int termColumn = getColumnIndex("_termcutoff");
        int docColumn = getColumnIndex("_doccutoff");

        Double[] values = new Double[3];
        values[0] = Double.NaN;
        values[1] = Double.NaN;
        values[2] = Double.NaN;

        Object termVal = getValueAt(topic, termColumn);
        Object docVal = getValueAt(topic, docColumn);

        if (termVal != null && !termVal.toString().equals("."))
            values[0] = new Double(termVal.toString());

        if (docVal != null && !docVal.toString().equals("."))
            values[1] = new Double(docVal.toString());
        
        values[2] = new Double(topic + 1);

        setChanged();
        notifyObservers(values);
    }

    public double get_doccutoff() {
        return _doccutoff;
    }

    public void set_doccutoff(double _doccutoff) {
        this._doccutoff = _doccutoff;
    }

    public boolean isEditflag() {
        return _editflag;
    }

    /**
     * Counts every call, whether it sets or clears the flag.
     */
    public void setEditflag(boolean _editflag) {
        this._editflag = _editflag;
        editeventsCount = editeventsCount + 1;
    }

    public boolean isTermEditFlag() {
        return _termEditFlag;
    }

    public void setTermEditFlag(boolean editFlag) {
        this._termEditFlag = editFlag;
    }

    public String getTopicID() {
        return _topicID;
    }

    public void setTopicID(String _topicid) {
        this._topicID = _topicid;
    }

    /**
     * Saves the old id first, so observers can compare old and new; the new id is the key value at
     * row topic.
     */
    public void setCurrentTopicIDForObservers(int topic) {
        _previousTopicID = _topicID;
        _topicID = getValueAt(topic, _keyVarColumnId).toString();

    }

    public String getPreviousTopicIDForObservers() {
        return _previousTopicID;
    }

    public int getEditEventCount() {
        return editeventsCount;
    }

    /**
     * Counts every call, but only a _topicid table runs the catalog macro with the workspace id,
     * node and topic id; any failure is printed and swallowed.
     */
    public void setCategoryToUser(String columnName) {
        editeventsCount = editeventsCount + 1;
        if (columnName.equals("_topicid")) {
            String catalog = "sashelp.emtxtext.tmt_topic_view_user_topic.source";
            String macro = "tmt_topic_view_user_topic(EM_LIB="
                    + WorkspaceAction.getWorkspace().
                    getId() + ", EM_NODEID=" +
                    NodeAction.node + ",TOPIC_ID=" + getTopicID() + ")";

            try {

                TextMiningUtility.submitQuery(WorkspaceAction.
                                              getWorkspace(),
                                              TextMiningUtility.getMacro(catalog,
                        macro));

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Appends up to PAGESIZE rows to _data. It returns early when the page is the last one
	 * appended: with PAGESIZE 100 and 300 cached rows, page 2 gives startRow 200, which equals 300
	 * - 100.
	 */
	private void fetchPage(int page) throws SQLException {
		
		int startRow = page * PAGESIZE;
		if (_data!=null && startRow==_data.size()-PAGESIZE)
			return;

		// absolute(startRow) leaves the cursor so that next() reads row startRow + 1.
		if (startRow==0)
			m_resultSet.beforeFirst();
		else
			m_resultSet.absolute(startRow);

		int numCols = getColumnCount();
		for (int i=0;i<PAGESIZE;i++) {
			if (m_resultSet.next()==false) {
				_lastPage=page;
				break;
			}
			ArrayList row = new ArrayList();
			for (int k = 0; k < numCols; k++) {
				Object o = m_resultSet.getObject(k + 1);
				row.add(o);
			}
			_data.add(row);
		}
		
		// Don't create an extra page if we happen to fill up the data evenly.
		if (_lastPage<0) { 
			// Looks one row ahead so that a page filled exactly is marked last; if a row follows,
			// the cursor goes back to where it was.
			int row = m_resultSet.getRow();
			try {
				boolean b = m_resultSet.next();
				if (b==false) {
					_lastPage=page;
				} else {
					m_resultSet.absolute(row);
				}
			} catch (Exception e) {
				// treated as the end of the result set
			}
		}
	}

	/**
	 * Advances only before the last page; while _lastPage is -1 every page counts as not at the
	 * end.
	 */
	private void nextPage() throws SQLException {
		if (!atEnd())
			_page++;
	}

	/**
	 * Fetches the earlier page before stepping _page back.
	 */
	public void previousPage () throws SQLException {
		if (_page==0)
			return;
		fetchPage(_page-1);
		_page--;
	}
	public boolean atBeginning() {
		return _page==0;
	}
	public boolean atEnd() {
		return _page==_lastPage;
	}
	
	/**
	 * Closes without nulling the reference or clearing m_open.
	 */
	public void close() throws SQLException {
		if (m_resultSet!=null)
			m_resultSet.close();
	}

	/**
	 * Gives a 1-based range for display: page 0 with 37 cached rows shows rows 1 to 37.
	 */
	public int getPageEndRow() {
		return _page * PAGESIZE + this.getRowCount();
	}
	
	public int getPageStartRow() {
			return _page * PAGESIZE+1;
	}

	/**
	 * True for the final row of a full page: page 1 with PAGESIZE 100 gives 199.
	 */
	public boolean isLastRow(int r) {
		 return r == _page * PAGESIZE + PAGESIZE - 1;
	}

	/**
	 * Advancing changes the page range and so the query text, so refresh fetches a new page. At
	 * the end _page stays the same and refresh keeps the cached rows; errors are printed, not
	 * thrown.
	 */
	public void setNextPageAndRefresh() {
		try {
			nextPage();
			refresh();
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}	
}
