package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * It provides the functionality of reading the datasets and populate the data in the table editor.
 */
public class TMTableEditCreateDialog extends TMTableEditorDialog
{
	protected boolean isBlankDataset = true; // if no dataset registered then set this to true
	protected String originalDatasetName; 							// Actual Registered data set Name.
	protected TMTableEditorModelImpl tableEditorModel1;
	protected String tableName = null;
	protected String _datasetName1 = null;
	protected boolean columnMatching = false; 						// No columns matching between two datasets.
	private ResultSetMetaData localColumnCheckRSM;
	protected String _propertyName; 								// property Name
	protected String _registeredDatasetName; 						// Name which needs to be populated in property when clicked on Ok button
	protected String _registeredDatasetName1;						// Actual Datasets name
	private boolean _columnsValidated = false;
	private boolean allColumnsMatching = false;
	private boolean finalAllColumnsMatching = true;
	private int validatedColumns = 0;
	/**
	 * Looked up by upper-case column name. It is rebuilt on each readColumns call.
	 */
	private HashMap columnLengthMap;
	private ResourceBundle resourceBundle = null;
	private boolean _isObsIdPresent = false;
	private final String DEFAULT_STRING_TYPE = "java.lang.String";
	private final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";

	private JButton btnEdit;

	private boolean _importDataset = false;
	/**
	 * Set by initialize and read by init(). This is separate from _columnsValidated.
	 */
	private boolean columnsValidated;
	private boolean blankDataset = false;
	/**
	 * Package.toString starts with "package ", so the logger category is that text, not the bare
	 * package name.
	 */
	private static Logger _logger = Logger.getLogger(TMTableEditCreateDialog.class.getPackage().toString());
	
	/**
	 * Constructor.
	 * @param control TableEditorControl
	 * @param datasetName registered dataset name
	 * @param propertyName TextAnalysis node property name
	 * @param importDataset imported , true or false
	 */
	public TMTableEditCreateDialog(TableEditorControl control, String datasetName, String propertyName, boolean importDataset)
	{
		super(control);
		originalDatasetName = datasetName;
		_importDataset = importDataset;	
		_propertyName = propertyName;
		// This is always the node's own dataset name, even for an import. doDataExchange writes
		// the edited rows here.
		_registeredDatasetName1 = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
		if(!importDataset)
			_registeredDatasetName = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
		else
			_registeredDatasetName = datasetName;
		
		_isOrderingEditor = "Y";
		initialize();
	}
	
	/**
	 * It initializes the table related parameters
	 */
	public boolean initialize()
	{
		try
		{
			validatedColumns=0;
			_isOrderingEditor = "Y";
			// The work copy name is the member part of the registered name, upper-cased, in WORK
			// with "1" appended. For example, W.N_stopList becomes WORK.N_STOPLIST1.
			// copyDatasetIntoWork and showTableSelectionDialog derive the name the same way.
			_datasetName = "WORK."+_registeredDatasetName.substring(_registeredDatasetName.indexOf(".")+1,_registeredDatasetName.length()).toUpperCase()+"1";
			_datasetName1 = _datasetName;			
			copyDatasetIntoWork(_registeredDatasetName);
				
			// The result is kept in columnsValidated, which init() reads, so the check is not
			// repeated when the panel is built.
			columnsValidated =  validateAllColumns(true,_datasetName);
			// btnEdit is assigned only in getButtons, which must already have run. Otherwise this
			// line throws and initialize returns false.
			btnEdit.addActionListener(this);
			return true;
		}
		catch (Throwable e)
		{
				ExceptionHandler.handle(e);
			return false;
		}
	}
	
	/**
	 * Initializes the table editor dialog. This overrides the same functionality in TMTableEditorDialog class.
	 */
	public boolean init()
	{
		try
		{
			// Columns have already been validated during initialization.
		
			if(!columnsValidated)
				return false;
			
			createTableEditorPanel();
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			return false;
		}
			return true;
	}

		
	/**
	 * Creates temp datasets 
	 * @throws Throwable
	 */
	protected void createTempDataset() throws Throwable
	{
		StringBuffer quryBuf = new StringBuffer();
		StringBuffer queryInsert = new StringBuffer();
		String nodeId = NodeAction.node;
		WorkspaceAction.getWorkspace().getId();
		quryBuf.append("create table ");
		quryBuf.append(originalDatasetName);
		quryBuf.append("( ");
		
		queryInsert.append("insert into ");
		queryInsert.append(originalDatasetName);
		queryInsert.append(" values(");
		
	
		String definedColName = null;
		String definedColType = null;
		int definedColLength = 200;
		String definedColDefaultVal = "";
		
		// Every descriptor must have a non-null default value, because toString is called on it.
		// Numeric types (int, double) become num(length) and insert the default unquoted. Every
		// other type becomes char(length) and quotes the default. For example, NAME String 20 "x"
		// and COUNT int 8 0 give "create table DS( NAME char(20), COUNT num(8) )" and "insert into
		// DS values('x', 0);".
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();		
		for(int i=0;i<columnDescriptors.length;i++)
		{
			ColumnDescriptor cd = columnDescriptors[i];
			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();
			definedColLength = cd.getLength();
			definedColDefaultVal = cd.getDefaultValue().toString();
	
			quryBuf.append(definedColName);
			quryBuf.append(" ");
			if(definedColType.equals("int")||definedColType.equals("double"))
			{
				quryBuf.append("num(");
				quryBuf.append(""+definedColLength);
				quryBuf.append(")");
				queryInsert.append(definedColDefaultVal);
			}				
			else	
			{
				quryBuf.append("char(");
				quryBuf.append(""+definedColLength);
				quryBuf.append(")");
					
				queryInsert.append("'");
				queryInsert.append(definedColDefaultVal);
				queryInsert.append("'");
			}
			if(i != columnDescriptors.length-1)
			{
				quryBuf.append(", ");
				queryInsert.append(", ");
			}
		}
					
		queryInsert.append(");");
			
		quryBuf.append(") ");
					
		// create temp table
		m_workspace.submitSASCode("proc sql; " + quryBuf.toString() + ";run;quit;\n");
		m_workspace.submitSASCode("proc sql; " + queryInsert.toString() + ";run;quit;\n");
	}
	
	/**
	 * It saves the table editor data.
	 * It takes care of populating the dataset name create/import button in the property
	 * @param saveToModel boolean
	 * @return boolean
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		if(saveToModel)
		{
			if(!isReadOnlyTableShown)
			{
				if(saveToModel)
				{
					tableEditorModel1.closeResultset();
					tableEditorModel = null;
					StringBuffer insertQuery1 = new StringBuffer();
					// The steps run in this order: drop _OBSID_ from the work copy, copy the
					// result over the node's own dataset (_registeredDatasetName1), then delete
					// the work copy. The model's result set is closed first so nothing is still
					// reading the work table while it is rewritten and deleted.
					insertQuery1.append("data "+_datasetName+" (drop = _OBSID_);\n");
					insertQuery1.append("set "+_datasetName+";\n");
					insertQuery1.append("run;\n");
					insertQuery1.append("data "+ _registeredDatasetName1 +";\n");
					insertQuery1.append("set "+_datasetName+";\n");
					insertQuery1.append("run;\n");
					insertQuery1.append("proc delete data="+_datasetName+";\n");
					insertQuery1.append("run;\n");
					try
					{
						m_workspace.submitSASCode(insertQuery1.toString());
						final PropertySheetListener listener = NodeAction.toolNode.getPropertySheetRule();
						
						if(_importDataset)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									// If the dataset name is still the node's default name, or the
									// user chose a blank dataset, the property is set to ""
									// instead of a dataset name.
									if(_registeredDatasetName.equals(WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName) || blankDataset)
									{
										if(listener!=null)
										{
											listener.propertyUpdated(_propertyName, "");
										}
										else
										{
											// The node has no rule listener of its own, so one is
											// obtained for the current property sheet model.
											PropertySheetListener listener = NodeAction.toolNode.getPropertySheetRule((PropertySheetModel)Main.window.getPropertySheetInstance().getModel());
											listener.propertyUpdated(_propertyName, "");
										}
										
										String dataset = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
										 // A start list that has rows resets the stop list
										 // dataset, and a stop list with rows resets the start
										 // list. An empty list leaves the other list alone.
										 // Counting errors are only printed.
										 if(_propertyName.equalsIgnoreCase("startList"))
										 {
											/*
											 * if start list dataset is not registered yet and stop list dataset exists then 
											 * do not clear / reset the stop list
											 * 
											 */
											 try 
											 {
												 if(getRowCountofStartStopList(dataset) > 0)
												 {
													 updateTextParseProperties("stopList");
												 }
											} 
											catch (Throwable e) 
											{
												e.printStackTrace();
											}
										 }
										 else if(_propertyName.equalsIgnoreCase("stopList"))
										 {
											 /*
											 * if stop list dataset is not registered yet and start list dataset exists then 
											 * do not clear / reset the start list
											 * 
											 */
											 try 
											 {
												 if(getRowCountofStartStopList(dataset) > 0)
												 {
													 updateTextParseProperties("startList");
												 }													
											} 
											catch (Throwable e) 
											{
												e.printStackTrace();
											}
										 }
										return;
									}
									// For any other imported name, the property gets that name and
									// the other list of the start/stop pair is reset whether or
									// not this list has rows.
									if(listener!=null)
									{
										listener.propertyUpdated(_propertyName, _registeredDatasetName);
									}
									else
									{
										PropertySheetListener listener = NodeAction.toolNode.getPropertySheetRule((PropertySheetModel)Main.window.getPropertySheetInstance().getModel());
										listener.propertyUpdated(_propertyName, _registeredDatasetName);
									}
									
									/* Reset dependent property on property change */
					
									if(_propertyName.equalsIgnoreCase("startList"))
									{
										updateTextParseProperties("stopList");
									}
									else if(_propertyName.equalsIgnoreCase("stopList"))
									{
										updateTextParseProperties("startList");
									}
								}
							});
						}
						else
						{
							
								// Without an import, this property is not updated here. If this
								// list has rows, the other list's property is cleared in the
								// property sheet and its dataset is reset.
								String dataset = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
								/*
								 * if start list dataset is not registered yet and stop list dataset exists then 
								 * do not clear / reset the stop list
								 * 
								 */
								 if(_propertyName.equalsIgnoreCase("startList"))
								 {
									 try 
									 {
										 if(getRowCountofStartStopList(dataset) > 0)
										 {
											 PropertySheetListener listener2 = NodeAction.toolNode.getPropertySheetRule((PropertySheetModel)Main.window.getPropertySheetInstance().getModel());
											 listener2.propertyUpdated("stopList","");
											 updateTextParseProperties("stopList");
										 }
									} 
									catch (Throwable e) 
									{
										e.printStackTrace();
									}
								 }
								 else if(_propertyName.equalsIgnoreCase("stopList"))
								 {
									
									/*
									 * if stop list dataset is not registered yet and start list dataset exists then 
									 * do not clear / reset the start list
									 * 
									 */
									 try 
									 {
										 if(getRowCountofStartStopList(dataset) > 0)
										 {
											 PropertySheetListener listener2 = NodeAction.toolNode.getPropertySheetRule((PropertySheetModel)Main.window.getPropertySheetInstance().getModel());
											 listener2.propertyUpdated("startList","");
											 updateTextParseProperties("startList");
										 }													
									} 
									catch (Throwable e) 
									{
										e.printStackTrace();
									}
									
								 }							
						}
					}
					catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}	
				}
			}						
		}
		return saveToModel;
	}
	
	/**
	 * This method returns the number of rows in a start/stop list data set
	 * @throws Throwable 
	 */
	
	private int getRowCountofStartStopList(String datasetName) throws Throwable
	{		
		StringBuffer buffer = new StringBuffer(); 
		buffer.append("proc sql noprint;"); 
		buffer.append("\n"); 
		buffer.append("select count(*) into :numberofrows from " + datasetName + " ;"); 
		buffer.append("\n"); 
		buffer.append("quit;"); 
		
		ArrayList<String> variableList = new ArrayList<String>();
		variableList.add("SYSERR");
		variableList.add("SYSMSG");
		variableList.add("NUMBEROFROWS");		
		
		SASServiceStatus status=m_workspace.submitSASCode(buffer.toString());	
		Map<String,String> values = status.getMacroVariables();
		String syserr = values.get("SYSERR");
	    String syserrMessage = values.get("SYSMSG");

	    // SYSERR values 0 to 4 are accepted. Any other non-null value raises an exception carrying
	    // the message.
	    if(syserr != null && !syserr.trim().equals("0") && !syserr.trim().equals("1") && 
                !syserr.trim().equals("2") && !syserr.trim().equals("3") && !syserr.trim().equals("4"))
        {
          throw new Exception(syserrMessage);
        }

		// If NUMBEROFROWS is not returned, Integer.parseInt throws NumberFormatException.
		int count = Integer.parseInt(values.get("NUMBEROFROWS")); // Get the count of rows
		return count;
	}
	
	/**
	 * If there are any changes in the dataset , it will reset the dependent property in the node properties.
	 */	
	private void updateTextParseProperties(String propertyName)
	{		
			String toData = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_"+ propertyName;
			try
			{
				// An empty source name is passed to replaceData for the node dataset of the given
				// property. Failures go to handleException and are not thrown to the caller.
				TextMiningUtility.replaceData("", toData);
			}
			catch (ApplicationException e)
			{
				TextMiningUtility.handleException(e); 				
			}
	
	}

	
/**
 * This method takes the input of registeredDataset and then creates a tempDataset. This temp Dataset will be used for proper rendering of 
 * Table Editor component, since there are no observation number columns the rendering will not be correct.
 * @param datasetName
 */
	public void copyDatasetIntoWork(String datasetName)
	{
		StringBuffer insertQuery1 = new StringBuffer();
		
		String datasetName1 = "WORK."+datasetName.substring(datasetName.indexOf(".")+1,datasetName.length()).toUpperCase()+"1";
		// Builds ObsIdData with one _OBSID_ value per source row, counting from 0. With 3 rows the
		// datalines are 0, 1 and 2. The merge has no BY statement, so it pairs rows one to one and
		// row k of the copy gets _OBSID_ k-1.
		insertQuery1.append("data ObsIdData;\n");
		insertQuery1.append("input _OBSID_;\n");
		insertQuery1.append("datalines;\n");		

		// If counting fails, the datalines stay empty and the merge still runs, so the copy holds
		// the source rows with _OBSID_ missing. Errors are only logged at debug level, so the
		// caller is not told.
		try
		{			
			int rowCount = getRowCount(datasetName);
			for(int i=0;i<rowCount;i++)
			{
				insertQuery1.append(i+"\n");
			}
		} 
		catch (SQLException e)
		{
			_logger.debug("TMTableEditCreateDialog"+e.getMessage());
		} catch (ApplicationException e)
		{
			_logger.debug("TMTableEditCreateDialog"+e.getMessage());			
		}
		
		insertQuery1.append(";\n");
		insertQuery1.append("data "+datasetName1+";\n");
		insertQuery1.append("merge ObsIdData "+datasetName+";\n");
		insertQuery1.append("run;\n");

		try
		{
			m_workspace.submitSASCode(insertQuery1.toString());
		}
		catch (Exception e)
		{
			_logger.debug("TMTableEditCreateDialog"+e.getMessage());
		}		
	}
	
	/*
	 * returns the row count of input table
	 */
	private int getRowCount(String table) throws SQLException, ApplicationException
	{
		// count(*) comes back as a double and is cast to int. The result set is always closed, and
		// errors from closing it are ignored.
		ResultSet rs = null;		
		try
		{
			rs = m_workspace.submitSQLQuery("SELECT count(*) FROM "+table);
			rs.next();		
			return (int)rs.getDouble(1);
		}
		finally
		{
			if( rs != null ) 
			{
				try
				{
					rs.close();
				}
				catch( Throwable t )
				{
				}
				rs = null;
			}
		}	
	}

	
	protected boolean saveDataset(boolean saveToModel)
	{
		if(saveToModel)
		{
			// Do nothing if it is a read only table
			if(!isReadOnlyTableShown)
			{
				try
				{
					if(isOrdringEditor())
					{					
						// The metadata of the registered dataset is read before appendData() is
						// built and before the model's result set is closed.
						ResultSet columnCheckRS = m_workspace.submitSQLQuery("SELECT * FROM " + originalDatasetName );
						try
						{
						 columnCheckRSM = columnCheckRS.getMetaData();
						String appendData = appendData();
						
						tableEditorModel.closeResultset();

						// The delete and the insert run in one proc sql step, so the work table is
						// emptied and refilled with the editor rows. Any failure returns false and
						// leaves the editor component open.
						StringBuffer insertQuery = new StringBuffer(); // Query to delete all previous records
						insertQuery.append("proc sql;");
						insertQuery.append("DELETE * FROM "+ _datasetName + ";"); // Queries to replace dataset 

						insertQuery.append("INSERT INTO "+ _datasetName+" (");
						insertQuery.append(getColumnNames()+")\n");
						insertQuery.append(appendData);
						insertQuery.append(";\n");
						insertQuery.append("run;\n");
						insertQuery.append("quit;\n");
						try
						{
							m_workspace.submitSASCode(insertQuery.toString());
						}
						catch (Throwable t)
						{
							ExceptionHandler.handle(t);
							return false;
						}
						 appendData = null;
						}
						finally
						{
							columnCheckRS.close();
						}
						
					} 
					
					if(tableEditorComponent!=null)
					{
						tableEditorComponent.close(true);
					} 
				}
				
				catch (Throwable ex)
				{
					ex.printStackTrace();
					ExceptionHandler.handle(ex.getLocalizedMessage(), RB.getString("title.tableeditorcell.probleminsaving.txt"));
					return false;
				}
			}
		}
		
		return saveToModel;
	}
	
	
	protected void createDataTable() throws PlatformException, ApplicationException
	{	
		createTableEditorComponent();	
		mainPanel.add(tableEditor, BorderLayout.CENTER);
	}
/**
 * Checks that columns were matched and at least one of them is editable; shows an error message otherwise.
 * 
 */
	public boolean validateAllColumns()
	{
		int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();
		// isAllColumnsNonEditable returns true when at least one matched column is editable. This
		// check passes only with descriptors, matches and an editable match.
		if(columnDSLength != 0 && validColumnSize != 0 && isAllColumnsNonEditable )
		{
				setColumnMatching(true);
				return true;
		}

       btnCancel.setVisible(false);
   		JOptionPane.showMessageDialog(this,RB.getString("message.tmtableditcreatedialog.nocolumnsmatching.txt"),RB.getString("title.tmtableditcreatedialog.nocolumnsmatching.txt"),JOptionPane.ERROR_MESSAGE);
        setColumnMatching(false);
        return false;
	}
	
		
	/**
	 * Creates the table editor panel.
	 */
	protected void createTableEditorPanel() throws Throwable
	{
			// Determine title for panel
			String title =  _registeredDatasetName;
			setTitle(title);
					
			// Set size of panel
			setResizable(true);
			setSize(600, 500);
			
			// Create panel
			 mainPanel.setLayout(new BorderLayout());
					// Add the table editor component
					createDataTable();
								
				// pack dialog
				pack();
						
				// Center the dialog
				VisualUtilities.center(this);
	}
	
	/**
	 * It checks whether the registered dataset exists.
	 * @return boolean
	 */
	
	protected boolean initDataset()
	{
		if(!WorkspaceAction.getWorkspace().doesTableExist(originalDatasetName))
		{
			return false;
		}
	   return true;
	}

	/**
	 * It creates the table editor model and table editor component.
	 * @throws PlatformException
	 * @throws ApplicationException
	 */
	protected void createTableEditorComponent() throws PlatformException, ApplicationException
	{
	
			ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
			// create data table editor
			tableEditorModel1 = new TMTableEditorModelImpl(_datasetName, _choiceDatasetName, actionDescriptors, matchedColumnsArray, sasWs, _choicekeyVar);
			tableEditorModel 	= tableEditorModel1;
			tableEditorComponent = new TMTableEditCreateComponent(tableEditorModel1, _control);
			tableEditorComponent.setReadOnly(false);
			tableEditor = tableEditorComponent;
			isReadOnlyTableShown = false;	
	}
	
	/**
	 * This method returns the temp data set name .
	 * @return
	 */
	public String getDatasetname()
	{
		return _datasetName1;
	}
	
	/**
	 * This method will be called to return if the columns between opened data set and registered dataset are matching or not.
	 * @return
	 */
	
	public boolean isColumnMatching()
	{
		return columnMatching;
	}
	
	public void setColumnMatching(boolean columnMatching)
	{
		this.columnMatching = columnMatching;
	}
	
	public void onCancel()
	{
		super.onCancel();
	}
	
	/**
	 * Reads the columns of the given dataset and checks them against the control's column descriptors.
	 * Shows an error message listing the expected columns if they do not match and showMessage is set.
	 */
	public boolean validateAllColumns(boolean showMessage, String datasetName)
	{
		// Errors from readColumns are reported, but validation still goes on with whatever
		// matchedColumnsArray holds at that point.
		try
		{
			readColumns(showMessage,datasetName);
		} catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
		int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		StringBuffer buffer=new StringBuffer();
        
        // The expected column names are listed for the message, upper-cased and joined by ", ".
        // For example, term and role give "TERM, ROLE".
        for(int i=0;i<columnDescriptors.length;i++)
		{
            buffer.append(columnDescriptors[i].getName().toUpperCase());
			if(i != columnDescriptors.length-1)
			{
				buffer.append(",");
                buffer.append(" ");
			}
		}
 
        int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();
		_columnsValidated = true;
		// Success needs all of these: at least one descriptor, at least one match, at least one
		// editable match, the last descriptor matched (allColumnsMatching), and no descriptor
		// unmatched (finalAllColumnsMatching).
		if(columnDSLength != 0 && validColumnSize != 0 && isAllColumnsNonEditable && allColumnsMatching && finalAllColumnsMatching)
		 {
			return true;
		 }
		
		// The flag is reset on failure so the next validation starts from true.
		setFinalAllColumnsMatching(true);
		
		String msgformat = MessageFormat.format(RB.getString("message.tmtableeditselectordialog.columnsnotmatching.fmt.txt"), buffer.toString() );
    	if(showMessage)
    	{
    		JOptionPane.showMessageDialog(this,msgformat,RB.getString("title.tmtableeditselectordialog.columnsnotmatching.txt"),JOptionPane.ERROR_MESSAGE);	
    	}
    	return false;
	}
	
/**
 * Reads the columns of the dataset and collects those matching the control's column descriptors, together with their lengths.
 */

	protected void readColumns(boolean flag, String dataName) throws PlatformException, ApplicationException,SQLException
	{
		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		columnLengthMap = new HashMap();
		if(_resourceName != null)
			resourceBundle = new ChainedResourceBundle(new ResourceBundle[]
			                                               {  ResourceBundle.getBundle(_resourceName),
			                                                   ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") }, true);
			else
				resourceBundle = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
		matchedColumnsArray = new ArrayList();		
		
		String definedColName = null;
		String definedColType = null;
		String data = dataName;
		// When no dataset was registered and flag is false, columns are read from the registered
		// name instead of dataName.
		if(originalDatasetName.equalsIgnoreCase("") && (!flag))
			data = _registeredDatasetName;
		data.substring(data.indexOf('.')+1).toUpperCase();

		String libRef = data.substring(0,data.indexOf('.')).toUpperCase();
		ResultSet columnCheckRS = m_workspace.submitSQLQuery( "SELECT * FROM "+ data );
		try
		{
		columnCheckRSM = columnCheckRS.getMetaData();
		
		int actualCloumnCount = columnCheckRSM.getColumnCount();
		for(int k=1;k<=actualCloumnCount;k++)
		{
			columnLengthMap.put(columnCheckRSM.getColumnName(k).toUpperCase(), Integer.valueOf(columnCheckRSM.getColumnDisplaySize(k)));
		}

		for(int i=0;i<columnDescriptors.length;i++)
		{
			ColumnDescriptor cd = columnDescriptors[i];
			cd.applyResource(resourceBundle);
			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();
			// The loop stops at the first dataset column that matches, so each descriptor is added
			// to matchedColumnsArray at most once. allColumnsMatching holds the result for the
			// last descriptor checked.
			for(int j=0;j<actualCloumnCount;j++)
			{
				boolean isColumnMatching = isColumnMatching(definedColName,definedColType,j,columnCheckRSM); // Checks if the columns are matching or not.
				
				String columnLabel = columnCheckRSM.getColumnLabel(j+1);
				String columnName = columnCheckRSM.getColumnName(j+1);
				String columnLength = columnLengthMap.get(columnName.toUpperCase()).toString();
				cd.setDisplaySize(Integer.parseInt(columnLength));
				cd.setLength(Integer.parseInt(columnLength));
				if(!isColumnMatching)
				{
					allColumnsMatching = false;
					continue;
				}
							
				cd.setDisplayName(columnCheckRSM.getColumnLabel(j+1));
				matchedColumnsArray.add(cd);
				allColumnsMatching = true;
				validatedColumns++;
				break;
			}
			
			if(!allColumnsMatching)
			{
				setFinalAllColumnsMatching(false);
			}
		}
		
		// Start - add columns which are present in dataset but not present in the table editor
		if(_control.isDisplayAll())
		{
			for(int j=0;j<actualCloumnCount;j++)
			{
				boolean isPresent = false;
				for(int i = 0;i<matchedColumnsArray.size(); i++)
				{
					String actualColumn = columnCheckRSM.getColumnName(j+1);
					String columnAddedInArray = ((ColumnDescriptor)matchedColumnsArray.get(i)).getName().trim();
					if(actualColumn.equalsIgnoreCase(columnAddedInArray))
					{
						isPresent = true;
						break;						
					}
				}
				
				if(!isPresent)
				{
					// column present in dataset is not added to table editor
					// lets add it!
					addToMatchedColumnsArray(j+1);
				}
				isPresent = false;
			}
		}
		
		// End - add columns which are present in dataset but not present in the table editor
		/*
		 * If the dataset has an _OBSID_ column that is not yet in the matchedColumnsArray, add it
		 */
		for(int i=1;i<actualCloumnCount+1;i++)
		{
				String columnName = columnCheckRSM.getColumnName(i);
				if(columnName.equalsIgnoreCase("_OBSID_"))
				{
						boolean isPresent = false;
						for(int j=0;j<matchedColumnsArray.size();j++)
						{
							String columnAddedInArray = ((ColumnDescriptor)matchedColumnsArray.get(j)).getName().trim();
							if(columnAddedInArray.equals("_OBSID_")){
								isPresent = true;
								break;
							}
						}
						
						if(!isPresent)
						{
							addToMatchedColumnsArray(i);
						}
						_isObsIdPresent = true;
				}
		}
		
		}
		finally
		{
			columnCheckRS.close();
		}
		// If the dataset has no _OBSID_ column, a non-editable int _OBSID_ descriptor is appended
		// so the editor still has a row id column.
		if(!_isObsIdPresent)
		{
			addObsIdColumnDescriptor();
		}
		
		
	}

	/**
	 * Returns true if at least one of the matched columns is editable.
	 */
	
	protected boolean isAllColumnsNonEditable()
	{
		// The method stops at the first editable column. It returns false for an empty list.
		boolean isAllColumnsNonEditable = false;
		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames = new String[validColumnSize];
		if(validColumnSize > 0)
		{
			for(int k=0;k<validColumnSize;k++)
			{
				ColumnDescriptor cd = (ColumnDescriptor)matchedColumnsArray.get(k);
				definedColNames[k]= cd.getName();
				if(cd.isEditable())
				{
					isAllColumnsNonEditable = true;
					break;
				}
			}
		}
		return isAllColumnsNonEditable;
	}
	
	/**
	 * This method adds the column to the matched columns.
	 * @param j
	 * @throws SQLException
	 */
	
	public void addToMatchedColumnsArray(int j) throws SQLException
	{
		// j is a 1-based JDBC column index.
		String name = columnCheckRSM.getColumnName(j); 
		String lable = columnCheckRSM.getColumnLabel(j);
		// The type starts as int. It becomes String or double only for those two Java classes, so
		// every other class stays int.
		String type = "int"; // assume as integer and check below
		String actualColType = columnCheckRSM.getColumnClassName(j).trim();
	
		if(actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE))
			type = "String";
		if(actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE))
			type = "double";
	
		// Columns added from the dataset are always editable, and they are also set as the
		// control's where-column descriptor.
		String xml = "<Column name=\"" +name+ "\" type=\"" +type+ "\" editable=\"Y\"/>";	
		Document doc = null;
		try
		{
			doc = XML.parse( xml );
		}
		catch ( XMLParseException ex )
		{
			ex.printStackTrace();
		}
		
		Node node = doc.getDocumentElement();
		ColumnDescriptor desc = new ColumnDescriptor( (Element)node );
		desc.setDisplayName(lable);
		String columnName = columnCheckRSM.getColumnName(j);
		String columnLength = columnLengthMap.get(columnName.toUpperCase()).toString();
		desc.setDisplaySize(Integer.parseInt(columnLength));
		desc.applyResource(resourceBundle);
		_control.setWhereColumnDescriptor(desc);
		matchedColumnsArray.add(desc);
	}
	

	/**
	 * Adds _OBSID_ column descriptor
	 */
	public void addObsIdColumnDescriptor()
	{
		String type = "int";
		String name = "_OBSID_";
		// The _OBSID_ column is never editable. Each call appends a new descriptor, so callers
		// check for _OBSID_ first.
		String xml = "<Column name=\"" +name+ "\" type=\"" +type+ "\" editable=\"N\"/>";	
		Document doc = null;
		try
		{
			doc = XML.parse( xml );
		}
		catch ( XMLParseException ex )
		{
			ex.printStackTrace();
		}
		Node node = doc.getDocumentElement();
		ColumnDescriptor desc = new ColumnDescriptor( (Element)node );
		desc.setDisplaySize(8);
		desc.applyResource(resourceBundle);
		_control.setWhereColumnDescriptor(desc);
		matchedColumnsArray.add(desc);
		
	}
	/**
	 * This method will check the column matches or not with the match columns array and the corresponding column type as well.
	 * @param definedColName
	 * @param definedColType
	 * @param j
	 * @param columnCheckRSM
	 * @return
	 * @throws SQLException
	 */
	
	protected boolean isColumnMatching(String definedColName, String definedColType, int j, ResultSetMetaData columnCheckRSM) throws SQLException
	{
		boolean isColumnMatching = false;
		String actualColName = columnCheckRSM.getColumnName(j+1).trim();
		String actualColType = columnCheckRSM.getColumnClassName(j+1).trim();
		String defaultType = DEFAULT_STRING_TYPE;
		// int and double descriptors match only Double-class columns, and every other type matches
		// only String-class columns. Names are compared ignoring case. j is 0-based, so j+1 is
		// passed to the metadata.
		if(definedColType.equalsIgnoreCase("int") || definedColType.equalsIgnoreCase("double"))
		{
			defaultType = DEFAULT_DOUBLE_TYPE;
		}
		else
		{
			defaultType = DEFAULT_STRING_TYPE;
		}
	
		isColumnMatching = definedColName.equalsIgnoreCase(actualColName) && defaultType.equalsIgnoreCase(actualColType)?true :false;
		return isColumnMatching;
	}

	
	/**
	 * This method adds the import button to the buttons list.
	 * @return
	 */	
	protected List getButtons()
	{
		isEqualSizeButton = false;
		List list = new ArrayList();
		// btnEdit is created here. Its listener is added in initialize. The button order is
		// import, Ok, Cancel.
		btnEdit = new JButton();
	
		btnEdit.setSize(200,200);
		VisualUtilities.setup(btnEdit, RB.getString("labels.tmtableeditcreatecomponent.import.txt"));
		list.add(btnEdit);
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();

		if(source==btnEdit)
		{
			showTableSelectionDialog(null);
		}
	}
	

	
	/**
	 * It shows the SASTableDialog to select data set name to import.
	 * @param datasetName
	 */
	public void showTableSelectionDialog(String datasetName)
	{
		SASTableDialog dlg = null;
		
	
		dlg = new SASTableDialog(null, true);
				
		Pattern.compile("(^SASHELP$)|(^SAMPSIO$)|(^WORK$)");

		dlg.setVisible(true);
		// A status of -1 means the dialog was cancelled. Only status 1 goes on to switch tables.
		if(dlg.getStatus() == -1)
		{
			return;
		}
		
		if (dlg.getStatus() == 1)
		{
			
			String datasetNameBackup = _datasetName; // Backup in case of any exception while opening dataset again. Which needs to be undone
			// An empty table name means start from a blank dataset. The WORK copy is deleted
			// first.
			if(dlg.getTable().trim().equals(""))
			{
						ColumnDescriptor[] cd = _control.getColumnDescriptors();

						StringBuffer buff = new StringBuffer();
						buff.append("proc datasets lib=work;\n");
						buff.append("delete "+_datasetName.substring(_datasetName.indexOf(".")+1)+";\n");
						buff.append("quit;\n");
						
						
						// If every descriptor was matched, the delete is all that is submitted.
						// The registered name becomes "" and the method returns without validating
						// again.
						if(cd.length == matchedColumnsArray.size())
						{
								try
								{
									m_workspace.submitSASCode(buff.toString());
									_registeredDatasetName = "";
									_importDataset = true;
									return;
								} catch (Exception e)
								{
									ExceptionHandler.handle(e.getLocalizedMessage());
									return;
								} 								
						}
						
						
						// Otherwise this is appended after the delete, so one submission deletes
						// the table and recreates it empty. Type "String" becomes char and any
						// other type becomes numeric. Start, stop and multiDS lists get an extra
						// role char(256) column. For example, TERM String 100 gives "create table
						// WORK.X1( TERM char(100), role char(256));".
						buff.append("proc sql; \n");
						buff.append("create table "+_datasetName);
						buff.append("(");
						
						
						ColumnDescriptor[] cd1 = _control.getColumnDescriptors();
						
						for(int i=0;i<cd1.length;i++)
						{						
							String columnName = cd1[i].getName();
							String type = cd1[i].getType();
							int length = cd1[i].getLength();
							if(type.equalsIgnoreCase("String"))
								type = "char";
							else
								type = "numeric";
							buff.append(" "+columnName+" "+type+"("+length+")");
							if (i != cd1.length-1)
							{
								buff.append(",");
							}
						}
						
						if(_propertyName.equalsIgnoreCase("stopList")||
								_propertyName.equalsIgnoreCase("startList")||
								_propertyName.equalsIgnoreCase("multiDS"))
						{
							buff.append(", role char(256)");
						}
												
						
						buff.append(")");
						buff.append(";\n");					
						buff.append("quit;\n");
						
						try{
								tableEditorModel.closeResultset();
								tableEditorModel1.closeResultset();
								
								m_workspace.submitSASCode(buff.toString());
								_registeredDatasetName = "";
								_importDataset = true;
								blankDataset = true;
								
						} catch (Exception e)
						{
							ExceptionHandler.handle(e);
							return;
						}
						
			} 
			else
			{
				blankDataset = false;
				_datasetName = dlg.getTable();
			}
			
			// The length counted includes the dot. LIB. followed by a 32-character member name
			// gives 33 and shows the message.
			if(dlg.getTable().contains(".") && (dlg.getTable().substring(dlg.getTable().indexOf('.')).length()>32))
			{
				JOptionPane.showMessageDialog(this,RB.getString("message.tmtableeditselectordialog.sasdatasetnametoolong.txt"));
				_datasetName = datasetNameBackup;
				return;
			}
			
			boolean validateColumns = validateAllColumns(true,_datasetName);
			
			if(validateColumns)
			{
				ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
				try
				{
					tableEditorModel1.close(false);
					tableEditorModel.close(false);
				} 
				catch (Exception e1)
				{
					ExceptionHandler.handle(e1);
				}
				
		    	// The WORK copy with _OBSID_ is built before the names are switched.
		    	// copyDatasetIntoWork derives the same WORK name as the line that sets
		    	// _datasetName below, for example MYLIB.TERMS becomes WORK.TERMS1, so the two
		    	// derivations must stay in step.
		    	copyDatasetIntoWork(_datasetName);
				originalDatasetName = _datasetName;
				_registeredDatasetName = _datasetName;
				_datasetName = "WORK."+_registeredDatasetName.substring(_registeredDatasetName.indexOf(".")+1,_registeredDatasetName.length()).toUpperCase()+"1";
				
				// Make sure the _OBSID_ column is part of the matched columns
				boolean obsidPresent = false;
				// readColumns may already have added _OBSID_. It is added here only when it is
				// missing, so it appears once.
				for(int i = 0;i<matchedColumnsArray.size();i++)
				{
					ColumnDescriptor cd = (ColumnDescriptor)matchedColumnsArray.get(i);
					if(cd.getName().equals("_OBSID_"))
					{
						obsidPresent = true;
						break;
					}
				}
				
				if(!obsidPresent)
				{
					addObsIdColumnDescriptor();
				}
				
		    	
				tableEditorModel1 = new TMTableEditorModelImpl(_datasetName, _choiceDatasetName, actionDescriptors, matchedColumnsArray, sasWs, _choicekeyVar);
		
				try
				{
					tableEditorModel1.open();
				} 
				catch (ApplicationException e)
				{
					ExceptionHandler.handle(e.getLocalizedMessage());
					return; 
				}
				catch (PlatformException e)
				{
					ExceptionHandler.handle(e.getLocalizedMessage());
					return; 
				}
				
				tableEditorModel = tableEditorModel1;
				try
				{
					tableEditorComponent.createTableEditor(tableEditorModel, _control, false);
				}
				catch (ApplicationException e)
				{
					ExceptionHandler.handle(e.getLocalizedMessage());
					return; 
				}
				catch (PlatformException e)
				{
					ExceptionHandler.handle(e.getLocalizedMessage());
					return; 
				}
				((TMTableEditCreateComponent)tableEditorComponent).addToolbarPanel();
				tableEditorComponent.updateUI();
				_importDataset = true;
			} 
			else
			{
				// The previous name is restored unless it was blank, and the selection dialog
				// opens again. Each rejection adds a nested call until the user picks a matching
				// table or cancels.
				if(!datasetNameBackup.trim().equals(""))
				{
					_datasetName = datasetNameBackup;
				}
				showTableSelectionDialog(dlg.getTable());
			}

		}
		
		String newTable = dlg.getTable();

		if (newTable == null)
		{
			return;
		}
	}
	
	/**
	 * This method is used to set the result of validate columns 
	 * 
	 */
	public void setFinalAllColumnsMatching(boolean flag)
	{
		finalAllColumnsMatching = flag;
	}
	
	/**
	 * This method checks & returns if a column already exists in control column descriptors
	 * @param column
	 * @return
	 */
	public boolean columnNamePresentInControlColumns(String column)
	{
		ColumnDescriptor[] cd = _control.getColumnDescriptors();
		
		// Names are compared exactly, with case.
		for(int i=0;i<cd.length;i++)
		{						
			String columnName = cd[i].getName();
			if(columnName.equals(column))
				return true;
		}
		return false;
	}
		
	
	
}
