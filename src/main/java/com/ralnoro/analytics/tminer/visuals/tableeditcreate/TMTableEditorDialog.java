/*
 * Edits a SAS table in a dialog. init reads the table, choice table, resource and flag settings
 * from the cell value. readColumns matches the control's column descriptors against the table's
 * real columns by name and type, and createDataTable builds the editor over those matched
 * descriptors or shows a notice instead. The result-set metadata and the matched descriptor list
 * are shared fields that the save path reads again later. On OK, doDataExchange may rewrite the
 * whole table through PROC SQL in the editor's row order, then sends a close request for the
 * control's key and closes the editor; cancel closes it without committing.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.tminer.visuals.texttopic.TextTopicTableEditorComponent;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.TableEditorCell;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.VariablesPrompt;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Dialog that edits a SAS table through TextTopicTableEditorComponent. Its columns come from the
 * control's descriptors, kept only where they match a column of the actual table.
 */
public class TMTableEditorDialog extends CustomEditor implements ActionListener {
	
    private static Logger logger =Logger.getLogger(TMTableEditorDialog.class);
    
    /**
     * Source of the column and action descriptors, the key and the display-all flag; term sets it
     * to null, so no other call may follow term.
     */
    protected TableEditorControl _control;
	protected String _datasetName;
	protected String _choiceDatasetName;
    
	/**
	 * ColumnDescriptor entries the model edits, in this order: descriptors that matched a table
	 * column, then read-only extras added for display-all, then a generated _OBSID_ column if one
	 * was needed.
	 */
	protected ArrayList matchedColumnsArray=null;
	/**
	 * True only after the read-only view was built; doDataExchange then skips saving.
	 */
	protected boolean isReadOnlyTableShown=false;
	protected String _tableName=null;

	protected TMTableEditorModel tableEditorModel=null;
	
	protected Component tableEditor=null;
	protected TextTopicTableEditorComponent tableEditorComponent;
	protected MiningWorkspace m_workspace;
	protected String m_nodeid;
	protected SASWorkspace sasWs;
	protected String _resourceName;
	protected TableView tableComp; 
	
    private final String DEFAULT_STRING_TYPE="java.lang.String";
    private final String DEFAULT_DOUBLE_TYPE="java.lang.Double";
    private boolean _isObsIdPresent=false;
    private boolean _isReadOnly;
    private JLabel _messageLabel;
    private final String OBSID_NOT_EXIST_STRING="<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";
	
    private ResourceBundle resourceBundle = null;
    
    /**
     * Metadata of the SELECT * run in readColumns; getColumnNames, getValue and appendData read
     * the column list from it later, so readColumns must have run before any save.
     */
    protected  ResultSetMetaData columnCheckRSM;
    /**
     * Maps each upper-cased column name to its display size, e.g. a column Term of display size 32
     * is stored as TERM -> 32.
     */
    private HashMap columnLengthMap;
    
    /**
     * Text flag from the cell value; only the exact value Y turns on the ordering save path.
     */
    protected String _isOrderingEditor;
    protected String _choicekeyVar;
	protected String _propertyName="";
	
	/**
	 * The workspace and node id are taken from the shared actions when the dialog is built, not
	 * when it is shown.
	 */
	public TMTableEditorDialog(TableEditorControl control) {
		super();
		_control = control;
	    m_workspace = WorkspaceAction.getWorkspace(); 	 
	    m_nodeid=NodeAction.node;
	}

	public boolean init() {
		try {

			// The cell value must be a HashMap holding TABLE_NAME, RESOURCE_NAME,
			// IS_ORDERINGEDITOR and PROPERTY_NAME; a missing key makes toString throw, and init
			// then returns false.
			_datasetName = ((HashMap) getValue()).get(TableEditorCell.TABLE_NAME).toString();
			// The choice key is read only together with a choice table, so both stay null when no
			// choice table is given.
			if(((HashMap) getValue()).containsKey(TableEditorCell.CHOICE_TABLE_NAME)){
				_choiceDatasetName = ((HashMap) getValue()).get(TableEditorCell.CHOICE_TABLE_NAME).toString();
				_choicekeyVar = ((HashMap) getValue()).get(TableEditorCell.CHOICE_KEY_NAME).toString();
			}
			
			_resourceName = ((HashMap) getValue()).get(TableEditorCell.RESOURCE_NAME).toString();
			
            _isOrderingEditor = ((HashMap) getValue()).get(TableEditorCell.IS_ORDERINGEDITOR).toString();
			_propertyName = ((HashMap) getValue()).get(TableEditorCell.PROPERTY_NAME).toString();

			// readColumns must run first because createTableEditorPanel builds the editor from the
			// matched columns and from the _OBSID_ flag that readColumns sets.
			readColumns();	 
		    createTableEditorPanel();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionHandler.handle(e);
		}
		return false;
	}
	
    protected void readColumns() throws PlatformException, ApplicationException,SQLException {

        ActionDescriptor[] _actionDescs = _control.getActionDescriptors();
	    ColumnDescriptor[] _columnDescs = _control.getColumnDescriptors();
	    
	    columnLengthMap = new HashMap();
	    // With a resource name, that bundle is searched before the shared property bundle; without
	    // one only the shared bundle is used.
	    if (_resourceName != null) {
			resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {ResourceBundle.getBundle(_resourceName),
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle")},
			true);
	    } else {
	    	resourceBundle = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
	    }
	    
		matchedColumnsArray =new ArrayList();
		String definedColName=null;
		String definedColType=null;
		String datasetName=	_datasetName.substring( _datasetName.indexOf('.')+1);
		
        // Only the metadata of this query is used, and the result set is closed in the finally
        // block.
        ResultSet columnCheckRS=m_workspace.submitSQLQuery("SELECT * FROM "+_datasetName);
        try {
        columnCheckRSM=columnCheckRS.getMetaData();
        
		int actualCloumnCount=columnCheckRSM.getColumnCount();
		for(int j=1;j<=actualCloumnCount;j++){
			columnLengthMap.put(columnCheckRSM.getColumnName(j).toUpperCase(), Integer.valueOf(columnCheckRSM.getColumnDisplaySize(j)));
		}

        for(int i=0;i<_columnDescs.length;i++){	
        	
            ColumnDescriptor cd=_columnDescs[i];
            cd.applyResource(resourceBundle);
            definedColName=cd.getName().trim();
            definedColType=cd.getType().trim();

            for(int j=0;j<actualCloumnCount;j++){
              boolean isColumnMatching=isColumnMatching(definedColName,definedColType,j,columnCheckRSM);

              String actualLable=columnCheckRSM.getColumnLabel(j+1);
              String actualColName=columnCheckRSM.getColumnName(j+1);

              String actualColumnLength=columnLengthMap.get(actualColName.toUpperCase()).toString();
             
              // Display size and length are set from each column visited, so a descriptor that
              // matches keeps the size of the column it matched when the loop breaks.
              cd.setDisplaySize(Integer.parseInt(actualColumnLength));
              cd.setLength(Integer.parseInt(actualColumnLength));

              // The first matching column wins and gives the descriptor its label as display name;
              // a descriptor with no match is left out of the list.
              if(isColumnMatching){
            	  cd.setDisplayName(columnCheckRSM.getColumnLabel(j+1));
            	  matchedColumnsArray.add(cd);
                  break;
              }                         
            }
        }
       
	    // With display-all, every table column that no matched descriptor names, compared
	    // case-insensitively, is appended in table order as a read-only descriptor.
	    if (_control.isDisplayAll()){
           for(int j=0;j<actualCloumnCount;j++){
               boolean  isPresent=false;
        	   for (int i = 0; i < matchedColumnsArray.size(); i++){
        		   String actualColumn = columnCheckRSM.getColumnName(j+1);
                   String columnAddedInArray=((ColumnDescriptor)matchedColumnsArray.get(i)).getName().trim();
                   if(actualColumn.equalsIgnoreCase(columnAddedInArray)){
                       isPresent=true;
                       break;
                   }
               }
                   
               if(!isPresent)  {
                   addToMatchedColumnsArray(j+1);
               }
               isPresent=false;
           } 
        }
        
	    String columnName=null;
        for(int i=1;i<actualCloumnCount+1;i++){
        	columnName=columnCheckRSM.getColumnName(i);
        	// _OBSID_ is found in the table case-insensitively, but a generated descriptor is
        	// added only when no matched descriptor is named exactly _OBSID_; either way the flag
        	// that allows the editor is set.
        	if(columnName.equalsIgnoreCase("_OBSID_")){
        		boolean isPresent=false;
        	for(int index=0;index<matchedColumnsArray.size();index++){
        		String columnAddedInArray=((ColumnDescriptor)matchedColumnsArray.get(index)).getName().trim();
    			if(columnAddedInArray.equals("_OBSID_")){
    				isPresent=true;
    				break;
                   }
        		  }
        	if(!isPresent) addToMatchedColumnsArray(i);
        	_isObsIdPresent=true;
        	}
        }
     
        } finally {
        columnCheckRS.close();
        }
    }
    
    /**
     * Builds a read-only descriptor from the column's metadata: java.lang.String gives type
     * String, java.lang.Double gives double, and any other class gives int. For example, a Double
     * column FREQ becomes <Column name="FREQ" type="double" editable="N"/>.
     */
    public void addToMatchedColumnsArray(int columnIndex) throws SQLException{

        ColumnDescriptor desc=null;
        Node node;
        Document doc = null;
        String className = null;
        String name = columnCheckRSM.getColumnName(columnIndex);
        String lable=columnCheckRSM.getColumnLabel(columnIndex);
        String type = "int";
        className= columnCheckRSM.getColumnClassName(columnIndex).trim();
        
        if (className.equalsIgnoreCase(DEFAULT_STRING_TYPE)) type="String";
        if (className.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE)) type="double";

        String xml="<Column name=\"" + name + "\" type=\"" +
                      type + "\" editable=\"N\"/>";

        try {
            doc = XML.parse(xml);
        }
        catch (XMLParseException ex) { ex.printStackTrace(); }

        node = doc.getDocumentElement();

        desc = new ColumnDescriptor((Element) node);
        desc.setDisplayName(lable);
         
        String columnName=columnCheckRSM.getColumnName(columnIndex);
        // The length map is keyed in upper case, so the name is upper-cased for the lookup.
        String actualColumnLength=columnLengthMap.get(columnName.toUpperCase()).toString();
        desc.setDisplaySize(Integer.parseInt(actualColumnLength));
        desc.applyResource(resourceBundle);
        
        // The descriptor is also handed to the control before it is listed.
        _control.setWhereColumnDescriptor(desc);
        matchedColumnsArray.add(desc);
    }
    
    /**
     * Maps a model column's declared type to a value kind: double or int give double, and anything
     * else gives String. A name that no descriptor has, or an error, leaves the default int, which
     * appendData writes unquoted.
     */
    public String getColumnType(String colName){
    	 String type="int";
		 String className=null;
    	 try{
    	 for(int i=0;i<tableEditorModel.getColumnDescriptors().size();i++){
    		if ( tableEditorModel.getColumnDescriptor(i).getName().equalsIgnoreCase(colName)) {
    			className= tableEditorModel.getColumnDescriptor(i).getType();
    		    if (className.equalsIgnoreCase("double")|| className.equalsIgnoreCase("int")) type="double";
    		    else type="String";
    			break;
    		    }
          }
    	 }
    	 catch(Exception e){
    		 e.printStackTrace();
    	 }
    	 return type;
    }

    /**
     * Names match case-insensitively. A defined int or double must meet a java.lang.Double column,
     * and any other defined type a java.lang.String column. For example, descriptor freq of type
     * int matches a column FREQ of class java.lang.Double, but not one of class java.lang.String.
     * j is zero-based and is shifted by one for the metadata.
     */
    protected boolean isColumnMatching(String definedColName,String definedColType, int j,ResultSetMetaData columnCheckRSM)throws SQLException{
    boolean isColumnMatching=false;
    String actualColName=columnCheckRSM.getColumnName(j+1).trim();
    String actualColType=columnCheckRSM.getColumnClassName(j+1).trim();
    String defaultType=DEFAULT_STRING_TYPE;

    if(definedColType.equalsIgnoreCase("int")||definedColType.equalsIgnoreCase("double"))
    defaultType=DEFAULT_DOUBLE_TYPE;
    else
    defaultType=DEFAULT_STRING_TYPE;

    isColumnMatching =definedColName.equalsIgnoreCase(actualColName)&&defaultType.equalsIgnoreCase(actualColType);

    return isColumnMatching;
    }	
	
	protected void createTableEditorPanel() throws Throwable {
		// The title joins the property name, a separator from the resource bundle and the full
		// dataset name.
		String title=_propertyName+RB.getString("titles.sastableeditor.hyphen.txt")+_datasetName;
		setTitle(title);	
		setResizable(true);
		setSize(600, 500);
		
        mainPanel.setLayout(new BorderLayout());
		
		createDataTable();
		pack();
		VisualUtilities.center(this);		
	}
	
	/**
	 * Returns true as soon as one matched descriptor is editable, and false for an empty list or
	 * when every descriptor is read-only.
	 */
	protected boolean isAllColumnsNonEditable(){
      boolean isAllColumnsNonEditable=false;
      int validColumnSize = matchedColumnsArray.size();
      String definedColNames[] = new String[validColumnSize];
      if(validColumnSize>0){
      for(int k = 0; k < validColumnSize; k++) {
          ColumnDescriptor cd = (ColumnDescriptor)matchedColumnsArray.get(k);
          definedColNames[k] = cd.getName();
          if(cd.isEditable()) {
              isAllColumnsNonEditable = true;break;
          }
      }
      }
      return isAllColumnsNonEditable;
	}
	
	protected void createDataTable() throws PlatformException, ApplicationException {
		
      int validColumnSize = matchedColumnsArray.size();
      ColumnDescriptor[] _columnDescs = _control.getColumnDescriptors();
      int columnDSLength=_columnDescs.length;
      boolean isAllColumnsNonEditable=isAllColumnsNonEditable();
		
	// Create the table itself

	  if( (  ( (columnDSLength != 0)&&(validColumnSize != 0)&&isAllColumnsNonEditable&&_isObsIdPresent)||isOrdringEditor() )) {
	    	// An ordering editor always gets the editor. Otherwise the editor is built only when
	    	// the control defines descriptors, at least one matched, at least one is editable and
	    	// _OBSID_ exists.
	    	createTableEditorComponent();
	    }
	    
	 else{
			// In any other case Cancel is hidden, and a red notice is placed at the top when
			// _OBSID_ is missing.
			btnCancel.setVisible(false);
			if(!_isObsIdPresent)
			 {
			   createMessageLabel();
			   mainPanel.add(_messageLabel,BorderLayout.NORTH);	
			 }
		}

		mainPanel.add(tableEditor,BorderLayout.CENTER);	
	}
	
	protected void createTableViewComponent() throws PlatformException,	ApplicationException{
        limitDownloadSizeTableView();
        JScrollPane sp= new JScrollPane(tableComp);
        tableEditor=sp;
        // Marking the view read-only stops doDataExchange from saving from it.
        isReadOnlyTableShown = true;
        if (tableComp != null) {
        tableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnAdjuster tc = new TableColumnAdjuster(tableComp);
        }
	}
	
	protected void limitDownloadSizeTableView() throws PlatformException,ApplicationException	{
		
	   // Opens the dataset, asking for its password if it is protected, to read its column count;
	   // if this fails a message is shown and the method returns.
	   TableOpener opener=new TableOpener(this, Main.getActiveProject().getSASWorkspace());
       int ncols=-1;
 	   Map tableMeta=null;
       try {
             opener.setup(_datasetName);
             String password=null;
             if (opener != null)
                 if (opener.isProtected())
                     password=opener.getPassword();
                 tableMeta=VisualUtilities.getTableInfo(_datasetName,password);
                 ncols=((Integer)tableMeta.get("NCOLS")).intValue();
            }
            catch (Throwable t) {
            	ExceptionHandler.handle(RB.getString("messages.browsetable.couldnotopentable.txt"));
            	return;
            }
            String[] vars=null;
            // Tables with more than 1000 columns prompt for a subset of variables; cancelling the
            // prompt or a status of -1 ends the method.
            if (ncols > 1000) {
    		    VariablesPrompt prompt=new VariablesPrompt(this, _datasetName);
    		    if (!EMDialog.showDialog(prompt)) return;
    		    if (prompt.getStatus() == -1 )
                    return;
                Map[] varmeta=prompt.getSelectedVariables();
                vars=new String[varmeta.length];
                for (int i=0;i < varmeta.length;i++)
                    vars[i]=(String)varmeta[i].get("NAME");
          }
        }
	
	protected void createTableEditorComponent()throws PlatformException, ApplicationException 
	{
         	ActionDescriptor[] actionDescriptors=_control.getActionDescriptors();
            // The model gets the dataset, the optional choice table and key, the action
            // descriptors and the matched columns in their list order.
            tableEditorModel = new TMTableEditorModelImpl(_datasetName, _choiceDatasetName,actionDescriptors, matchedColumnsArray,sasWs,_choicekeyVar);	
            tableEditorComponent=getTableEditorComponent(tableEditorModel);
			tableEditorComponent.setReadOnly(false);
			tableEditor=tableEditorComponent;
			// Clearing the read-only flag lets doDataExchange save.
			isReadOnlyTableShown = false;
	}

	protected TextTopicTableEditorComponent getTableEditorComponent(TMTableEditorModel tableEditorModel)throws ApplicationException, PlatformException 
	{
		return new TextTopicTableEditorComponent(tableEditorModel,_control,isOrdringEditor());
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
	}
	
	protected boolean doDataExchange(boolean saveToModel) {
		
		// Saving happens only on OK with the editor shown; in every other case saveToModel is
		// returned unchanged.
		if (saveToModel && !isReadOnlyTableShown) {

			try {
				
		             if(isOrdringEditor()){
		 	            // The model's result set is closed before the SQL replaces the table's
		 	            // rows.
		 	            tableEditorModel.closeResultset();

	                 // Builds a PROC SQL step that deletes every row and inserts the edited rows
	                 // back in view order, e.g. proc sql;DELETE * FROM WORK.T;INSERT INTO WORK.T
	                 // (TERM,RANK) followed by VALUES ('a' 1 ), then run and quit.
	                 StringBuffer insertQuery=new StringBuffer();
	                 insertQuery.append("proc sql;");
	                 insertQuery.append("DELETE * FROM "+_datasetName+";");
	                 insertQuery.append("INSERT INTO "+_datasetName+" (");
	                 insertQuery.append(getColumnNames()+")\n");
	                 insertQuery.append(appendData());
	                 insertQuery.append(";\n");
	                 insertQuery.append("run;\n");
	                 insertQuery.append("quit;\n");

	            		try {
	       				     m_workspace.submitSASCode(insertQuery.toString());
	       			} catch (Throwable t) {
	       				ExceptionHandler.handle(t);
	       				// A failed submit is reported and the save returns false.
	       				return false;
	       			}
		             }
		             ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

		             Map retrunArgMap = null;
		             HashMap eventsToRaiseMap = new HashMap();
		             String returnList [] = new String[0];
		             // Only the first action of type Close, compared case-insensitively, sends a
		             // close request with the control's key.
		             for(int i = 0; i < actionDescriptors.length; i++) {
		                 if(actionDescriptors[i].getActionType().equalsIgnoreCase("Close")) {
		                	 closeTable(_control.getKey(),actionDescriptors[i].getActionName());
		                     break;
		                    }
		                }
		            if (tableEditorComponent!=null) 
		            	tableEditorComponent.close(true);
					return saveToModel;
			} catch (Throwable ex) {
				// Errors from the close request or the editor close are shown under a
				// saving-problem title and return false.
				ExceptionHandler.handle(ex.getLocalizedMessage(),RB.getString("title.tableeditorcell.probleminsaving.txt"));
				return false;
			}
		} 
		return saveToModel;
	}

	protected List getButtons() {
		// OK and Cancel are listed in that order, with equal button sizing turned off.
		isEqualSizeButton = false; 
		List list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	public void onCancel() {
		
		try {
			// The editor is closed without committing; its exceptions are only printed, so the
			// base cancel still runs.
			if (tableEditorComponent != null)
				tableEditorComponent.close(false);
		} catch (ApplicationException ex) {
			ex.printStackTrace();
		} catch (PlatformException ex) {
			ex.printStackTrace();
		}
		super.onCancel();
	}
	
	 public void updateUI() {
	        tableComp.updateUI();
	  }
	 
	 /**
	  * Sends the current node a closeTable request whose XML names the key and the WORK table of
	  * the same name. For example, key ORDER and action Close give <root Key="ORDER"
	  * Table="WORK.ORDER" EmAction="Close"/>. The reply is not used.
	  */
	 public void closeTable(String tableName,String actionName) throws PlatformException,ApplicationException {
		 
		    ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
		    MiningWorkspace workspace =WorkspaceAction.getWorkspace(); 
	        String nodeid=NodeAction.node;
	        StringBuffer buf = new StringBuffer();
	        buf.append("<root ");
	        buf.append("Key=");buf.append("\"");buf.append(tableName);buf.append("\"");
	        buf.append(" Table=");buf.append("\"");buf.append("WORK."+tableName);buf.append("\"");
	        buf.append(" EmAction=");buf.append("\"");buf.append(actionName);buf.append("\""); 
	        buf.append("/>");
	        String xml =null;
	        xml =workspace.doRequest(nodeid,"closeTable",buf.toString());
	 }
	 
	 protected boolean promptOnClose() {
		 
		  // The dialog asks before closing only when an editor exists and reports changes.
		  if( tableEditorComponent!=null && tableEditorComponent.isModified()){
		    return true;
		}
		
		return false;
		 
	 }
	 
	 public void createMessageLabel(){
		 
 		_messageLabel=new JLabel();
 		_messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
 		_messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
 		String trainingTableMsg;
 		 // The resource message is placed into red, centred HTML.
 		 trainingTableMsg = MessageFormat.format(OBSID_NOT_EXIST_STRING, new Object[] {RB.getString("messages.tableeditordialog.obsidnotpresent.txt")});
 		_messageLabel.setText(trainingTableMsg);
 		_messageLabel.setFont(_messageLabel.getFont().deriveFont(Font.BOLD, 12f));
 		_messageLabel.setPreferredSize(new Dimension(200, 25));
 	}
	 
	 /**
	  * Loops over the table's column count and reads descriptor i-1 against it, so the model's
	  * descriptors are taken in table column order. The value is read from the component at the
	  * given row. A column that no descriptor names, or a failed read, throws.
	  */
	 public String getValue(String columnName,int row){
		  try{
	 	  String	value=null;
		    for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
		    if(tableEditorModel.getColumnDescriptor(i-1).getName().equalsIgnoreCase(columnName)){
		    value=tableEditorComponent.getValueAt(row, i-1).toString();
		     return  value ;
		    }
		    }
		  }
		  catch(Throwable t)
		  {
		  throw new RuntimeException(t);
		  }
		  throw new IllegalStateException(columnName);
	 }
	 
	 /**
	  * Joins the table's column names in table order with commas, e.g. TERM,RANK; an error is
	  * reported and the names gathered so far are returned.
	  */
	 public String getColumnNames(){
		  StringBuffer buf=new StringBuffer();
		  try{
		  for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
		   if(i>1){
		   buf.append(",");
		   }
		   buf.append(columnCheckRSM.getColumnName(i));
		   }
		   }
		  catch(Throwable t)
		  {
		  ExceptionHandler.handle(t);
		  }
		  return buf.toString();
	 }
	 
	 
	  /**
	   * One VALUES group per model row, with values separated by spaces. Each model index is
	   * mapped to its view row before the cells are read. For example, a string O'Neil and a
	   * number 3 give ('O''Neil' 3 ). An error is thrown, so no partial text is returned.
	   */
	  public String appendData(){
		 StringBuffer insertQuery=new StringBuffer();
		 int row=0;
		 try{
		  for (int k = 0; k < tableEditorModel.getRowCount(); k++) {
		    insertQuery.append("VALUES\n");
		    insertQuery.append("(");
		    row=tableEditorComponent.rowMappingModelToView(k);
		    for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
		     // quotes inside string values are doubled so the literal stays intact
		     if(getColumnType(columnCheckRSM.getColumnName(i)).equalsIgnoreCase("String"))
		     insertQuery.append("'"+String.valueOf(getValue(columnCheckRSM.getColumnName(i),row)).replace("'", "''")+"' ");
		     else
		     insertQuery.append(getValue(columnCheckRSM.getColumnName(i),row)+" ");
		    }
		    insertQuery.append(")\n");
		    }
		 }
		 catch(Throwable t)
		 {
		 throw new RuntimeException(t);
		 }
		 return insertQuery.toString();
		 }
	  

	  public boolean isOrdringEditor(){
			
		    // Exact, case-sensitive match; a null flag throws.
		    if(_isOrderingEditor.equals("Y")){
			return true;
			}
		   return false;
			
		}
		/**
		 * Releases the model, editor, list and map, then sets the control to null before the base
		 * term runs, so no other method may be called afterwards.
		 */
		public void term()
		{
	        // release resources
			if(matchedColumnsArray!=null)
			matchedColumnsArray.clear();
			matchedColumnsArray=null;
			if(tableEditorModel!=null)
				tableEditorModel.dispose();
			tableEditorModel=null;
			if(tableEditorComponent!=null)
				tableEditorComponent.dispose();
			tableEditorComponent=null;
			if(tableComp!=null)
			tableComp.removeAll();
			
			if (columnLengthMap!=null)
	        columnLengthMap.clear();
			
			_control=null;
			super.term();
		}
	  
	  public TextTopicTableEditorComponent getTableEditorComponent(){
		   return tableEditorComponent;
		  
	  }
}
