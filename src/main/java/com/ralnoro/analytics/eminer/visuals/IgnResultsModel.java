package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model over the SAS results table named by the "tempresults" macro variable. Every
 * cell is copied into tableMap under the key "cell_<row>_<col>". New-role edits are written back
 * by submitting DATA steps.
 */
public class IgnResultsModel extends AbstractTableModel {
	
	private MiningWorkspace _ws;
	private SASWorkspace sasws;
	  //The following are for default settings of the interactive IGN table; these can be modified as desired
    private static final int COLUMNS = 11;
    /**
     * Column indexes follow the order of the SELECT in updateTableMap, and COLUMNS, 11, must match
     * its column count.
     */
    public static final int VARIABLE_COLUMN = 0;
    public static final int LABEL_COLUMN = 1;
    public static final int IMPORTGROUP_COLUMN = 2;
    public static final int LEVEL_COLUMN = 3;
    public static final int ROLE_COLUMN = 4;
    public static final int NEWROLE_COLUMN = 5;
    
    /**
     * Same index as ORIGGINI_COLUMN.
     */
    public final int startingNumericColumn = 6;
    
    public static final int ORIGGINI_COLUMN = 6;	
	public static final int ORIGINFO_COLUMN = 7;	
    
	public static final int GINI_COLUMN = 8;	
	public static final int INFOVAL_COLUMN = 9;
	public static final int OBSNUM_COLUMN = 10;

	private DecimalFormat _format = new DecimalFormat();

	/**
	 * Each instance keeps its own table name, read from "tempresults" by the constructor.
	 */
	private String _tableName;

	private List _list = new ArrayList();
	private Vector<Object> columnHeads;
	private HashMap<String, Object> tableMap;
	private int rowCount;
	private ResultSetMetaData rsmd;
	private ResultSet rs;
	private String appType;	//either 'IGN' or 'binning'
	
	//localized role labels shown in the role and new role columns
	private final String translatedInput = RB.getString("buttons.binning.input.txt");
	private final String translatedRejected = RB.getString("buttons.binning.rejected.txt");
	private boolean compareDataSetCreated = false;


	
	  /**
	   * If the results table is missing, asks the workspace to update the node once, showing any
	   * error from that without rethrowing it. If the table is still missing, throws
	   * BinningModelNeedsRunException. Other failures come back as BinningModelException.
	   */
	  public static IgnResultsModel newInstance(String node, MiningWorkspace ws, int precision, String app, Component c)	 
	    throws BinningModelException {
				
	    String _tableName;
	    try {
	      _tableName = Main.getActiveProject().getSASWorkspace().symget("tempresults");
	      
	    } catch(Throwable t) {
	    	throw new BinningModelException(t);
	    }

	 
	    if(!VisualUtilities.existsTable(_tableName)) {
	      
	    	try {	  
	      ws.updateNode(node);
	    } catch(Throwable t) {
	    	      
	      //this just pops up a message box explaining the error; the IgnResultsModel will continue to be created and returned
	      ExceptionHandler.handle(t);
	    }
	  }

	    //if the model table still can't be found at this point, throw an exception (needs a Run)
	    if(!VisualUtilities.existsTable(_tableName)) {	    	  
	      throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
	    }
	     
	        
	    try{
	      return new IgnResultsModel(_tableName, node, ws, precision, app, c);
	    }
	    catch(Throwable t) {
	    	// Only the localized message is carried into the new exception, not the throwable
	    	// itself.
	    	throw new BinningModelException(t.getLocalizedMessage());	    	
	    }	    
	  }

		 
	  private IgnResultsModel(String tableName, String node, MiningWorkspace ws, int precision, String app, Component c)
	       throws PlatformException, ApplicationException, SQLException {
		
		_ws = ws;
		
		appType = app;	
		

		
	    //Sets the number of digits after the decimal point
	    _format.setMaximumFractionDigits(precision);
	    rs = null;
	    
	    	   //get SAS workspace object
	    sasws = Main.getActiveProject().getSASWorkspace();
	    tableMap = new HashMap<String, Object>();
	    
	    _tableName = sasws.symget("tempresults");
	    updateTableMap();
		}

	  /**
	   * Reloads every cell from the server. The sort and numbering from createObsNum are submitted
	   * before the table is read. Role and new-role values equal to INPUT, ignoring case, become
	   * the translated Input label, and any other value becomes the translated Rejected label. All
	   * other values are stored as trimmed strings.
	   */
	  private void updateTableMap()
		       throws PlatformException, ApplicationException, SQLException {
		tableMap.clear();	
		createObsNum();	
		_list.clear();
		try {
			rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(), 
					"SELECT display_Var, _label_, importGroup, level, _role_,  _new_role_, origgini, originfoval, _gini_, _infoval_, obsNum from "
							+ _tableName);
			    columnHeads = new Vector<Object>();
			    rsmd = rs.getMetaData();
			    
			    for(int i=1; i <= rsmd.getColumnCount(); i++) {
			    	columnHeads.addElement(rsmd.getColumnName(i));
			    }

			    rowCount = 0;
			    int columnNum = 0;
			    
			    while(rs.next()){

			    	  for(int i=1; i<= rsmd.getColumnCount(); i++) {
			    		  columnNum = i-1;
			    		  
			    		  _list.add(rs.getObject(i));	    		  
			    		  
			    		  // For the third row's new role, rowCount 2 and columnNum 5, the key is
			    		  // "cell_2_5".
			    		  String cell = "cell_"+rowCount+"_"+columnNum;
			    		  
			    		  Object rawObj = rs.getObject(i);
			    		  Object tmpObj = rawObj == null ? null : rawObj.toString().trim();
			    		  
			    		  //column 4 or 5 means roles column, which must be translated
			    		  if(columnNum == 5 || columnNum == 4) {
			    			  if(tmpObj != null && tmpObj.toString().trim().equalsIgnoreCase("INPUT")) {
			    				  tableMap.put(cell, this.translatedInput);			    				  
			    			  }
			    			  else
			    				  tableMap.put(cell, this.translatedRejected);
			    			  
			    		  }
			    		  
			    		  //put data from table or result set into hash map "tablemap"	    		  
			    		  else
			    			  tableMap.put(cell, tmpObj);		    		 
			    	  }
			    	
			    	rowCount++;			    	
			    }
	} finally {
		 if(rs != null) {
			  try{rs.close();} catch(Throwable t1){};
		    }
	}
	  }
	  

	  /**searches through tableMap for subsetVar to find out row position (ie, what observation number it is)
	   */
	  public int searchTableMap(String subsetVar) {
		  
		  boolean found = false;
		  int position = -1;
		  
		  // tableMap.size() counts cells, about rows times 11, so the bound runs past the last
		  // row; keys beyond it are absent and give null. Returns the first case-insensitive match
		  // in the variable column, or -1.
		  for(int i=0; !found && i < this.tableMap.size(); i++) {
			  String cell = "cell_" + i + "_" + 0;
			  String cellValue = (String) this.tableMap.get(cell);
			  if (cellValue != null && cellValue.equalsIgnoreCase(subsetVar)) {
				  position = i;
				  found = true;
			  }
		  }		  
		  return position;
	  }
	  
	  public Object getValueAt(int row, int col)  {
		  
		  String cell = "cell_" + row + "_" + col;
		  Object cellValue = tableMap.get(cell);
		  return cellValue;		  
	  }
	  
	  public String getSubsetVar(int row) {
		  
		  String cell = "cell_" + row + "_" + 0;
		  String cellValue = (String) tableMap.get(cell);
		  return cellValue;		  
	  }
	  
	  public void setValueAt(Object value, int row, int col) {
		  //To set cell values, use "fillColumn()" method in this class
	  }
	  
	  public int getColumnCount() {
		  return COLUMNS;
	  }
	 
	  public int getRowCount() {
		  return rowCount;
	  }
	  
	  /**
	   * Only the new-role column is editable; since setValueAt ignores values, edits must go
	   * through fillColumn.
	   */
	  public boolean isCellEditable(int row, int col) {
		  if (col == 5)
			  return true;
		  else
			  return false;
	  }
	  
	  /**
	   * Rewrites the table onto itself, setting _new_role_ for each row by its obsNum. This
	   * matches _n_ only while the table keeps the order createObsNum numbered. For obsNum 4 and
	   * the translated Input label, the step gets "if _n_=4 then _new_role_='Input';".
	   */
	  public void updateResults(){
	      //builds a data step and submits it to update new roles column on SAS server side
		  
		  double tmpdob = 0.0;
		  
		  try{
			  String buffer = null;
			  
			  buffer = "data " + _tableName +";\n set "+ _tableName +";";
			  
			  //the obsNum column of each row gives its observation number
			  
			  int offset = 0;
			  
			  for(int i=0; i<tableMap.size(); i++) {
				  String cell = "cell_"+ i +"_"+5;
				  String temp = (String) tableMap.get(cell);
				  
				  //convert to either 'Input' or 'Rejected'
				  if(temp != null){
						// Only the translated Input label maps back to 'Input'; every other
						// non-null value is written as 'Rejected'.
						if(temp.equalsIgnoreCase(translatedInput)) {
							temp = "Input";
						}
						else {
							temp = "Rejected";
						}
				  }
				  
				  String obscell = "cell_"+ i +"_"+OBSNUM_COLUMN;
				  Object tmpobs = tableMap.get(obscell);
				  if(tmpobs != null){
					  tmpdob = Double.parseDouble(tmpobs.toString());	
				  }
				  offset = (int)tmpdob;
				  if(temp != null){
					     buffer = buffer + "\n if _n_="+ offset +" then \n _new_role_='"+ temp.trim() + "';";
				  }
				  
			  }
			  //finish data step
			  buffer = buffer + "\n run;";
					  
			  //submit buffer to SAS server
			  sasws.submit(buffer);

			  
		  }
		  catch(Exception re) {
			  ExceptionHandler.handle(re);
		  }

	  }

	  /**
	   * Same DATA step, but only for the row indexes in alist, whose toString must parse as an
	   * int. The observation is the index plus one, so row 3 becomes _n_=4.
	   */
	  public void updateResults(ArrayList alist){
	      //builds a data step and submits it to update new roles column on SAS server side
		  
		  try{
			  String buffer = null;
			  
			  buffer = "data " + _tableName +";\n set "+ _tableName +";";
			  
			  //the observation number is the row index plus one
			  
			  int offset = 0;
			  
			  for(int k=0; k<alist.size(); k++) {
			  String value = alist.get(k).toString();
			  String cell = "cell_"+ value +"_"+5;
			  String temp = (String) tableMap.get(cell);
			  
			  //convert to either 'Input' or 'Rejected'
				if(temp.equalsIgnoreCase(translatedInput)) {
					temp = "Input";
				}
				else {
					temp = "Rejected";
				}
			  
			  offset = Integer.parseInt(alist.get(k).toString()) +1;
			  
				  if(temp != null){
					     buffer = buffer + "\n if _n_="+ offset +" then \n _new_role_='"+ temp.trim() + "';";
				  }
			  }
			  //finish data step
			  buffer = buffer + "\n run;";
					  
			  //submit buffer to SAS server
			  sasws.submit(buffer);

			  
		  }
		  catch(Exception re) {
			  ExceptionHandler.handle(re);
		  }

	  }
	  /**
	   * Sorts the table by display_var and stores each observation's position in obsNum. The first
	   * call on an instance also copies the result to tempResultsSorted, and compareDataSetCreated
	   * keeps later calls from replacing that copy. Errors are shown, not thrown.
	   */
	  public void createObsNum() {
	    StringBuilder buffer = new StringBuilder();
	    	  
	    try{
	    	  
	    buffer.append("\n proc sort data= " +_tableName +";");
	    buffer.append("\n    by display_var;");
    	buffer.append("\n run;");
      
	    buffer.append("data " + _tableName + ";\n set "+ _tableName + ";");
	    buffer.append("\n obsNum=_n_; \nrun;");
	    
	    if(!this.compareDataSetCreated) {
	    	buffer.append("data tempResultsSorted; \n set " + _tableName + ";");
	    	buffer.append("\n run;");
	    	this.compareDataSetCreated = true;	    		
	    }
         
	      //submit buffer to SAS server
	      sasws.submit(buffer.toString());
	          
	    }
	    catch(Exception re) {
	      ExceptionHandler.handle(re);
	    }
	  }
	  /*fillColumn method: 
	   * -pass in ArrayList and process all value before updating results
	   */
	  public void fillColumn(ArrayList alist, String svalue) {

		  // svalue should be a translated role label, since updateResults writes anything but the
		  // translated Input label as 'Rejected'.
		  for(int k=0; k<alist.size(); k++){
		    String nroleCell = "cell_" + alist.get(k) + "_" + 5;
		    
		    tableMap.put(nroleCell, svalue);
		  }
		  updateResults(alist);
		  fireTableDataChanged();
	  }
	  //pass in rowNumber for a single row update
	  public void fillColumn(int rowNumber, String svalue) {
		  
		  ArrayList alist = new ArrayList();
		  alist.add(rowNumber);

		    String nroleCell = "cell_" + rowNumber + "_" + 5;
		    tableMap.put(nroleCell, svalue);
		  
	    updateResults(alist);
		  
		  fireTableDataChanged();
	  }

	  
	  /**
	   * On a load failure the error is shown and no change event is fired.
	   */
	  public void reset() {
		  tableMap.clear();
		  
		  try {
			  updateTableMap();
		  }
		  catch(Exception re) {
			  ExceptionHandler.handle(re);
			  return;
		  }
		  
		  fireTableDataChanged();	  
	  }
	  public void printTableMap() {
		  for(int i=0; i<tableMap.size(); i++) {
			  String cell = "cell_" + i+"_"+5;
			  String value = (String) tableMap.get(cell);
			  if(value != null)
			  System.out.println("pTM: cell="+ cell + " value="+ value);
		  }
		  
	  }
	  //this method simply prints the data on SAS server side (used for testing only)
	  public void printTable() {
		  
		  try{
			  String buffer = null;
			  
			  buffer =  "/* MORGAN  */ \n";
			  buffer = buffer+ "proc print data= "+ _tableName +";\n";		  
			  buffer = buffer + "\n run;";
					  
			  //submit buffer to SAS server
			  sasws.submit(buffer);

			  
		  }
		  catch(Exception re) {
			  ExceptionHandler.handle(re);
		  }

	  }

	  
	  public void updateTable() throws PlatformException, ApplicationException, SQLException {
		  tableMap.clear();
		  updateTableMap();
		  
		  fireTableDataChanged();

	  }
	  /**This method launches the macro to close the model table
	  */
	  public void save()  {
	    
	    try{
	      String buffer = null;
	      
	      // The IGN closing macro runs when appType is "IGN", ignoring case, and the binning macro
	      // runs for any other value.
	      buffer = "%let emlib="+ _ws.getId() + ";";
	      buffer = buffer + "\n %let nodeid="+ NodeAction.node +";";
	      
	      if(appType.equalsIgnoreCase("IGN")) {
	      
	      //runs the macro to close the model table
	      buffer = buffer + "\n %ign_closeInteractive;";
	      }
	      else {
	    	  //run the macro to close the binning model table
	          buffer = buffer + "\n %binning_closeInteractive;";
	      }
	      
	      //remove the macro variables
	      buffer = buffer + "\n %em_delMacro;";

	      //write buffer to SAS server
	      sasws.submit(buffer);
	      
	    }
	    catch(Exception re) {
	      ExceptionHandler.handle(re);       
	    }
	  }
	    
	  public String getColumnName(int c){
	    switch(c){	    
	        case VARIABLE_COLUMN:
	return RB.getString("labels.ign.resultstable.column0.variable.txt");
	          case LABEL_COLUMN:
	            return RB.getString("labels.ign.resultstable.label.txt");
	    	case IMPORTGROUP_COLUMN:
	            return RB.getString("labels.ign.resultstable.importgroup.txt");

	      case LEVEL_COLUMN:
	return RB.getString("labels.ign.resultstable.column1.level.txt");
	      case ROLE_COLUMN:
	return RB.getString("labels.ign.resultstable.column4.role.txt");
	      case NEWROLE_COLUMN:
		    return RB.getString("labels.ign.resultstable.column5.newrole.txt");  
	      case INFOVAL_COLUMN:
	return RB.getString("labels.ign.resultstable.column3.infoval.txt");
	      case GINI_COLUMN:
	return RB.getString("labels.ign.resultstable.column2.gini.txt");
	      case OBSNUM_COLUMN:
	            return RB.getString("labels.ign.resultstable.column8.obsnum.txt");
	      case ORIGGINI_COLUMN:
		    	return RB.getString("labels.ign.resultstable.column6.origini.txt");
	      case ORIGINFO_COLUMN:
		    	return RB.getString("labels.ign.resultstable.column7.origininfo.txt");
	  
    }
	    return " ";
	  }

	  
	  /**
	   * Closes this table model's data and releases any system resources associated with the table model.
	   * Does not remove from SAS server.
	   */
	  public void close() {
	    try {
	      close(false);
	    }
	    catch(BinningModelException e) {
	      e.printStackTrace();
	    }
	  }

	  public void close(boolean save) throws BinningModelException {

	  }
	
}
