/*
 * Table model for the documents panel that reads its rows through JModel and adds
 * document-specific column lookup, value formatting and sort persistence. Construction registers
 * the model for server data changes, sets its model type to 2 and calls refresh. After the parent
 * refresh, refresh resolves the parse column and then scans the workspace variable-set table for
 * the TEXTLOC and URL roles. The indexes found there drive getUrlAt and getTextLocAt, so refresh
 * must have run before those are used. getValueAt rounds the relevance column and records every
 * row-0 value in cacheData, which getCacheData reads and clearCacheData drops. Sort choices go to
 * text-mining properties and, through saveSortClientSettings, to a client-settings table.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DocumentsTableModel extends JModel 
{
   /**
    * Role names matched against the ROLE column of the variable-set table, after that value is
    * uppercased and trimmed.
    */
   private String text = "TEXTLOC";
   private String uri  = "URL";
   private String textCol;
   private String uriCol;
   
   /**
    * Both stay -1 until a matching role row is read, and later refreshes do not reset them, so a
    * refresh that finds no such row keeps the earlier index.
    */
   private int textColIndex = -1;
   private int uriColIndex  = -1;
   
   /** Column index of the text column selected in the Text Miner Data window */
   protected int m_parseColumn = -1;              
   
   /**
    * Set from the USE column of the matching role row; only the exact, case-sensitive values Yes,
    * Y and D count as used, so yes or YES count as unused.
    */
   private boolean isURIColUsed   = false;
   private boolean isTextColUsed  = false;
   /**
    * Role read by textVariableLabel; it is a different role from the TEXTLOC role used for the
    * column indexes.
    */
   private final String TEXTROLE  = "TEXT";            
   
   /**
    * Filled only by textVariableLabel, and null until it finds a TEXT row.
    */
   private String textVar;
   private String textVarlabel; 
   
   private boolean rearrangeColumns = false;
	
   /**
    * Maps column index to the string form of that column's row-0 value. It is set to null by
    * clearCacheData and recreated on the next row-0 read.
    */
   private Map<Integer ,String> cacheData;
   private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
   
   public DocumentsTableModel(TMXMLData xmlData) throws Exception
   {
      super(xmlData);
      
      // add as view manager update listener
      TMViewManager.addServerDataChangedListener(this);
      logger.debug("\n\nCreating DocumentsTableModel...\n\n");
      // Read by checkModelType, which accepts this type alongside 4 and 9.
      MODEL_TYPE = 2;
      //Identification for the filter list query when in Documents panel. 
      m_filterListName = "docList";
      // Identification for the find similar list query used when in Documents panel.
      m_findSimilarListName = "docId";
      
      cacheData = new HashMap<Integer, String>();
      refresh();        
   }
   
   protected void refresh() throws TMModelException
	{
		super.refresh();
		
		try 
		{
		   //grab text/parse variable name
         String parseVariableName = TextMiningUtility.getStringProperty("parseVar", false);
         m_parseColumn = getVariableColumnIndex(parseVariableName);
         logger.debug( "ParseVariable is = " + parseVariableName);

			// Unlike m_parseColumn, findColumn is left unchanged when the property is empty.
			if (!parseVariableName.equals(""))findColumn = getVariableColumnIndex(parseVariableName);
			
         setURIandFilteredColumnIndexes();
         
		}
		catch (Exception e)
		{
			// Any failure, including the SQL reads in setURIandFilteredColumnIndexes, is rethrown
			// carrying only the message and the dataset name.
			throw new TMModelException(e.getMessage(), xmlData.getDatasetName());
		}        
	}

   public int getParseColumnIndex()
   {
      return m_parseColumn;
   }

    /**
     * Looks up the TEXTLOC and URL role rows in the <workspace id>.<node>_VariableSet table and
     * stores each column's name, index and used flag.
     */
    protected void setURIandFilteredColumnIndexes() throws Exception{
        boolean foundText = false;
        boolean foundUri  = false;

      MiningWorkspace ws = WorkspaceAction.getWorkspace();
      String roleDataset = ws.getId() + "." + NodeAction.node + "_VariableSet";
      ResultSet rs = null;

      if(roleDataset != null && roleDataset.length() != 0){
         try
         {        
            // The row count bounds the loop, because the cursor is advanced with next() without
            // checking its result.
            rs = ws.submitSQLQuery("Select count(*) from " + roleDataset);
            rs.next();
            int rows = (int)rs.getDouble(1);
            rs.close();
            
            rs = ws.submitSQLQuery("SELECT NAME, ROLE ,USE FROM " + roleDataset);
           
            rs.next();
            // The loop ends once both roles are found or all rows are read; while one role is
            // still missing, a later row with the role already found overwrites its values, so
            // rows TEXTLOC a, TEXTLOC b, URL c leave textCol as b.
            for(int i = 1; ((!foundText || !foundUri) && (i <= rows)); i++){                
                String whichRole   = rs.getObject(2).toString();
                String whichColumn = rs.getObject(1).toString();
                String columnUsed  = rs.getObject(3).toString();
                
                if(whichRole.toUpperCase().trim().equals(text)){
                   textCol = whichColumn;
                   logger.debug( "\n\ntextCol is: " + textCol);
                   foundText = true;
                   textColIndex = getVariableColumnIndex(textCol);
                   if(columnUsed.equals("Yes") || columnUsed.equals("Y") || columnUsed.equals("D") ){
                     isTextColUsed = true;
                   }else{
                     isTextColUsed = false;
                   } 
                   logger.debug( "textColIndex = " + textColIndex);
                }
                else if(whichRole.toUpperCase().trim().equals(uri)){
                   uriCol = whichColumn;
                    logger.debug( "\n\nuriCol is: " + uriCol);
                   foundUri = true;
                      uriColIndex = getVariableColumnIndex(uriCol);
                   if(columnUsed.equals("Yes") || columnUsed.equals("Y") || columnUsed.equals("D") ){
                     isURIColUsed   = true;
                   }else{
                     isURIColUsed   = false;
                   } 
                   logger.debug( "uriColIndex =" + uriColIndex);
                }
                rs.next();
            }

         } finally {
               if (rs != null) rs.close();
         }
      }           
    }

    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(int row, int col) { return false;}
    
    /**
     * Reads the URL column found by refresh; the index is -1 when no URL role row has been seen.
     */
    public String getUrlAt(int row){
    
       Object o = getValueAt(row, uriColIndex);
       return o.toString();
       
    }    

    public String getTextLocAt(int row){    
       Object o = getValueAt(row, textColIndex);
       return o.toString();
    }        

  /**
   getUriColIndex returns column index associated with a URI column.

   @return int - column index of URI column.
  */
  public int getUriColIndex(){
    return uriColIndex;
  }      


  /**
   getTextColIndex returns column index associated with a TEXTLOC column.

   @return int - column index of TEXTLOC column.
  */
  public int getTextColIndex(){
    return textColIndex;
  }      
    
    //logs the name and label of every column
    public void printColumnNamesAndLabels() throws Exception{
    for(int i = 0; i < getColumnCount(); i++){
        // Numbers columns from 1 in the log, while the index passed to the getters starts at 0.
        logger.debug( (i+1) + ". " + "Column Name: " +getColumnName(i) +"\t "+ "Column Label: " + getColumnLabel(i));
    }
       
    }
   /** 
   * 
   * Updates table model with DocumentsTableModel-specific information. 
   *
	* @throws Exception on failure to synchronize DocumenentsTableModel-specific variables.
    */
	protected void synchronizeMemberVariables() throws Exception
	{
		super.synchronizeMemberVariables();
	}
	
	   /**
	    * 
	    * Returns string used to store information on how the user sorted.
	    */
	   protected String getModelSortingName()
	   {  
	      return new String("DOCUMENT");
	   }
	   
	   public void setSortedColumnId(String c) throws Exception
	   {   
	      // The property is written only after the parent call returns, so a parent failure leaves
	      // documentsSortColumn unchanged.
	      super.setSortedColumnId(c);
	      TextMiningUtility.putProperty("documentsSortColumn", c);
	   }
	   
	   public void setSortOrder(int dir) throws Exception
	   {
	       super.setSortOrder(dir);
	       // Only -1 is stored as DESC; every other direction, including 0, is stored as ASC.
	       if(dir==-1)TextMiningUtility.putProperty("documentsSortDirection", "DESC");
	       else TextMiningUtility.putProperty("documentsSortDirection", "ASC");
	   }
	   
		public boolean checkModelType(int type)
		{
			// Accepts types 4 and 9 as well as this model's own type, which is 2 after
			// construction.
			if (type == 4) return true;
			if (type == 9) return true;
			if (type == MODEL_TYPE) return true;
			
			return false;
		}
		
		/**
		 * Returns the NAME of the first TEXTLOC role row in the table named by the VariableSet
		 * property, or an empty string when that property is empty or has no such row; unlike
		 * refresh, it changes no fields.
		 */
		public String getTextLocVariable() throws Exception{
        boolean foundTextLoc = false;
        String var = "";
        
        String roleDataset = TextMiningUtility.getStringProperty("VariableSet", false);
        ResultSet rs = null;
        
        if(roleDataset != null && roleDataset.length() != 0){
            try
            {
                MiningWorkspace ws = WorkspaceAction.getWorkspace();
                
                rs = ws.submitSQLQuery("Select count(*) from " + roleDataset);
                rs.next();
                int rows = (int)rs.getDouble(1);
                rs.close();
                
                rs = ws.submitSQLQuery("SELECT NAME, ROLE FROM " + roleDataset);
               
                rs.next();
                
                logger.debug( "\n\nNumber of Rows = " + rows);
                
                for(int i = 1; (!foundTextLoc && (i <= rows)); i++){                
                  String whichRole   = rs.getObject(2).toString();
                  String whichColumn = rs.getObject(1).toString();
                    
                  logger.debug( "\n\nwhichRole = " + whichRole);
                  logger.debug( "\n\nwhichColumn = " + whichColumn);
                  
                  if(whichRole.toUpperCase().trim().equals(text)){
                     var = whichColumn;
                     logger.debug( "\n\ntextCol is: " + textCol);
                     foundTextLoc = true;
                     logger.debug( "textColIndex = " + textColIndex);
                  }
                  rs.next();
                }            
                
            } finally {
                  if (rs != null) rs.close();
            }
         } 
      return var;
      }

      /**
       * Stores the NAME and label of the first row whose role is TEXT, using NAME as the label
       * when LABEL is null; with no such row, both fields keep their previous values.
       */
      public void textVariableLabel() throws Exception {

        String roleDataset = TextMiningUtility.getStringProperty("VariableSet", false);
        ResultSet rs = null;
        
        if (roleDataset != null && roleDataset.length() != 0) {
            try {
                MiningWorkspace ws = WorkspaceAction.getWorkspace();

                rs = ws.submitSQLQuery("Select count(*) from " + roleDataset);
                rs.next();
                int rows = (int)rs.getDouble(1);
                rs.close();
               
                rs = ws.submitSQLQuery("SELECT NAME, ROLE, LABEL FROM " + roleDataset);
              
                rs.next();
                
                logger.debug("\n\nNumber of Rows = " + rows);
                
                for (int i = 1; i <= rows; i++) {
                    String label = (rs.getObject(3) != null) ? rs.getObject(3).toString() : rs.getObject(1).toString();    
                    String whichRole = rs.getObject(2).toString();
                    String whichColumn = rs.getObject(1).toString();
                    
                    logger.debug("\n\nwhichRole = " + whichRole);
                    logger.debug("\n\nwhichColumn = " + whichColumn);

                    if(whichRole.toUpperCase().trim().equals(TEXTROLE)){
                        textVar = whichColumn;
                        textVarlabel = label;
                        break;
                    }
                    rs.next();
                }
            } finally {
                if (rs != null) rs.close();
            }
        }
    }
    
    public boolean isURIColUsed(){
       return isURIColUsed;
    }
    
    public boolean isTextColUsed(){
       return isTextColUsed;
    }
    
    public String getTextVar(){
        return textVar;
    }
    
    public String getTextVarlabel(){
        return textVarlabel;
    }
    
    public boolean isRearrangeColumns() {
        return rearrangeColumns;
    }

    public void setRearrangeColumns(boolean rearrangeColumns) {      
        this.rearrangeColumns = rearrangeColumns;
    }
    
   /**
    * Returns the table value at the specified location. Relevance values
    * are rounded to three decimal places, and first-row values are cached.
    * @return Value at specified cell
    */    
    public Object getValueAt( int row, int col ) 
    {
       // Without a result set, every cell reads as an empty string.
       if(m_resultSet == null)
          return "";
          
       try {
                 
          //Before returning the relevance value for the cell,
          //round it to a limited precision double.
      
          int relevanceColIdex = getVariableColumnIndex(NodeAction.node + "_RELEVANCE");
          Object value = null;
          // Column 0 is never treated as relevance, and a relevance lookup of -1 never matches a
          // column, so those cells go straight to the parent.
          if(col != 0 && col == relevanceColIdex)   //this is a relevance column
          {
            // JDBC rows start at 1, so table row r is cursor row r+1; the move is skipped when the
            // cursor is already there.
            if(m_resultSet.getRow() != row+1)
               m_resultSet.absolute(row+1);
              
            Object o = m_resultSet.getObject(relevanceColIdex+1);
            if (o instanceof Double)
            {
               Double relevance = (Double) o;
               // The pattern keeps at most three decimals with no grouping, and the separator is
               // forced to '.' so new Double can parse the text in any locale; 12.34567 becomes
               // "12.346" and then 12.346, and 2.0 becomes "2" and then 2.0.
               DecimalFormat df = new DecimalFormat("####.###");
               DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
               dfs.setDecimalSeparator('.');
               df.setDecimalFormatSymbols(dfs);
               double dblVal = relevance.doubleValue();
               String fmtStr = df.format( dblVal );
               value = new Double(fmtStr);
            }
            else
            {
               // Relevance values that are not Double come back unrounded from the parent.
               value = super.getValueAt(row, col); 
            }
          } else {
              value = super.getValueAt(row, col);
          }
          
          // Each row-0 read stores the value's text under its column, so getCacheData returns what
          // the first row held when it was last read.
          if(row == 0){
        	  if(cacheData == null) cacheData = new HashMap<Integer, String>();
        	  cacheData.put(col, value.toString());
          }

          return value;
       } catch(Exception e){
         logger.debug("Exception occured in row= " + row + " col= " + col);
         return null;
       }
    }      

  /**
   * Replaces the DOCUMENTS viewer's SortVariable and SortOrder rows in <workspace
   * id>.<node>_TM_CLIENT_SETTINGS with the current sort state.
   */
  public void saveSortClientSettings() throws ApplicationException
  {

    //get current active workspace
    MiningWorkspace ws = WorkspaceAction.getWorkspace();
    
    //get current sort order
    String sortColumn    = getSortedColumnId();
    // Only order 1 is saved as asc; any other value is saved as desc.
    String sortDirection = (getSortOrder() == 1)?("asc"):("desc");

    // escape single quotes so the value stays inside its SQL literal
    String sortColumnLiteral = (sortColumn == null) ? null : sortColumn.replace("'", "''");

    // The delete runs first in the batch so each key ends with a single row for this viewer; a
    // null sort column is concatenated into the insert as the text null.
    String clientSettingsTable = ws.getId() + "." + NodeAction.node + "_TM_CLIENT_SETTINGS";
    
    // create delete statement for removing previous entries
    String deleteQuery  =   "delete * from " 
                            + clientSettingsTable
                            + " where viewer='" 
                            + "DOCUMENTS" + "' "
                            + "and (key='" 
                            + "SortVariable" + "'" 
                            + " or key='" 
                            + "SortOrder" + "'" 
                            + ");";

    
    // update sort-column
    String insertSortVariableQuery  =   "insert into " 
                                        + clientSettingsTable 
                                        + " (viewer,key,value) values('" 
                                        + "DOCUMENTS"           + "','" 
                                        + "SortVariable"        + "','" 
                                        + sortColumnLiteral     + "');";   
    
    // update sort-order
    String insertSortOrderQuery     =   "insert into " 
                                        + clientSettingsTable 
                                        + " (viewer,key,value) values('" 
                                        + "DOCUMENTS"           + "','" 
                                        + "SortOrder"           + "','" 
                                        + sortDirection         + "');";
    
    
    // create array for batch update
    String[] batchUpdate = new String [] {deleteQuery,
                                          insertSortVariableQuery,
                                          insertSortOrderQuery};
   
    // write the rows into the client settings table
    ws.submitBatchSQLUpdate(batchUpdate);    
    
  }

  /**
   * Returns "" after the cache has been cleared, until a row-0 value is read again. It returns null for a column whose row-0 value was
   * never read.
   */
  public String getCacheData(Integer key) {
	String value = "";
	if(cacheData != null) {
		value = cacheData.get(key);
	}
	return value;
  }
  public void clearCacheData() {
	// Setting the map to null, rather than only clearing it, is what makes getCacheData return ""
	// instead of null for every column.
	if(cacheData != null) {
		cacheData.clear();
		cacheData = null;	
	}
  }

	    
}
