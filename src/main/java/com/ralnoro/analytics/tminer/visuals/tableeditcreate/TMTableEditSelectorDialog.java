/*
 * Lets a user choose a SAS table for a table-valued node property, checks its columns against the
 * column descriptors of a table editor control, and on save copies the data into the node's
 * property dataset. Construction runs init, which validates silently through validateAllColumns
 * and readColumns and, when the columns match, opens a TMTableEditCreateDialog. The buttons lead
 * to a table picker or to that edit dialog, and both revalidate before they rebuild it.
 * readColumns fills matchedColumnsArray, columnCheckRSM and columnLengthMap, which the descriptor
 * helpers and the validity checks read afterwards. doDataExchange and onCancel submit generated
 * SAS steps that copy data and delete temporary tables.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Custom editor dialog that is also its own listener for button clicks and window events; most
 * fields below are shared between validation, the edit dialog and the save step.
 */
public class TMTableEditSelectorDialog extends CustomEditor implements
		ActionListener, WindowListener
{
	private Table table;
	private JComboBox comboBox;
	private JButton btnTable;
	private JLabel lblTable;
	private JPanel tableSelectionPanel;
	private JTextField txtTable;
	static final String SAS_TABLE_PROVIDER_KEY = "SAS";
	static final String OMR_TABLE_PROVIDER_KEY = "OMS";
	private JButton btnEdit;
	private TableEditorControl _control;
	protected MiningWorkspace m_workspace;
	protected String m_nodeid;
	protected SASWorkspace sasWs;
	protected String _datasetName="";
	protected String _cellText="";
	/**
	 * Edit dialog rebuilt whenever a table validates; doDataExchange reads its dataset name back
	 * and disposes of it after cleanup.
	 */
	protected TMTableEditCreateDialog editorCreateDlg = null;
	protected String _propertyName;
	private ResourceBundle resourceBundle = null;
	/**
	 * Descriptors rebuilt by each readColumns call: defined columns that matched, extra table
	 * columns in display-all mode, and _OBSID_ entries; validation counts and inspects this list.
	 */
	protected ArrayList matchedColumnsArray = null;
	/**
	 * Metadata of the last table read; addToMatchedColumnsArray reads it by 1-based column index,
	 * so readColumns must have set it first.
	 */
	private ResultSetMetaData columnCheckRSM;
	/**
	 * Upper-cased column name to display size, refilled on each readColumns call.
	 */
	private HashMap columnLengthMap;
	protected String _resourceName;
	private boolean _isObsIdPresent = false;
	private final String DEFAULT_STRING_TYPE = "java.lang.String";
	private final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";
	/**
	 * Set by validateAllColumns and reset on every window activation, so pressing Edit after the
	 * window regains focus re-reads the table.
	 */
	private boolean _columnsValidated = false;
	private String _originalDataset1;
	private String _originalDataset2;
	private String datasetName2;
	/**
	 * True only when every defined column descriptor found a same-named, same-typed column in the
	 * last table read.
	 */
	private boolean allColumnsMatching = false;
	String initTopicsDatasetName;
	String initTopicsTableinWork;

	/**
	 * Takes the workspace and node from the static actions, registers for window events, then runs
	 * init, which may open the edit dialog straight away.
	 */
	public TMTableEditSelectorDialog(TableEditorControl control,
			String cellText, String propertyName)
	{
		_control = control;
		m_workspace = WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
		_cellText = cellText;
		_propertyName = propertyName;
		addWindowListener(this); //Resets column validation when activated
		init();
	}

	public boolean init() 
	{

		// Default dataset is <workspace id>.<node>_<property>; for example, workspace EMWS1, node
		// Text and property Topics give EMWS1.Text_Topics. readColumns falls back to this name
		// when the cell text is empty.
		initTopicsDatasetName = (WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName);

		// The cell text names the current dataset, and validation reads it without showing any
		// error message.
		_datasetName = _cellText;

		boolean columnsValidated = true;
		// On a mismatch no dialog opens and false is returned to the caller.
		columnsValidated = validateAllColumns(false);
		if (!columnsValidated)
		{
			return false;
		}

		if (columnsValidated)
		{
			// The edit dialog opens on the default node dataset rather than on the cell text.
			editorCreateDlg = new TMTableEditCreateDialog(_control,initTopicsDatasetName,null,false);
			if (editorCreateDlg != null)
			{
				EMDialog.showDialog(editorCreateDlg);
			}
		}
		return true;
	}

	/** Returns list of buttons to place in the dialog.*/
	protected List getButtons() {
		isEqualSizeButton = false;
		List list = new ArrayList();
		// Edit is placed before OK and Cancel; actionPerformed identifies it by reference, so this
		// instance must be the one kept in btnEdit.
		btnEdit = new JButton();
		list.add(btnEdit);
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * Closes any open edit dialog, then shows a SAS table picker seeded with the given name, or
	 * with the text field when the name is null. Status -1 returns at once. Status 1 validates the
	 * pick with messages shown: on success the edit dialog is rebuilt for it and the field
	 * updated; on failure the previous name is restored and the picker reopens on the rejected
	 * table, repeating until a matching table is accepted or the picker is left.
	 */
	public void showTableSelectionDialog(String datasetName) {

		SASTableDialog dlg = null;

		if(editorCreateDlg != null)
		{
			editorCreateDlg.onCancel();
		}

		if(datasetName ==null)
		{
			dlg = SASTableDialog.newDialog(this,
					txtTable.getText());
		}
		else
		{
			dlg = SASTableDialog.newDialog(this,
					datasetName);
		}
		
		Pattern p = Pattern.compile("(^SASHELP$)|(^SAMPSIO$)|(^WORK$)");
		dlg.setVisible(true);
		if (dlg.getStatus() == -1)
		{
			return;
		}
		if (dlg.getStatus() == 1)
		{
			String datasetNameBackup = _datasetName;
			_datasetName = dlg.getTable();
			if (validateAllColumns(true))
			{
				editorCreateDlg = new TMTableEditCreateDialog(_control,_datasetName,null,false);
				txtTable.setText(_datasetName);
			}
			else
			{
				// Restoring before the recursive call keeps _datasetName on the last accepted
				// table if the reopened picker is cancelled.
				_datasetName = datasetNameBackup;
				showTableSelectionDialog(dlg.getTable());
			}
		}

		String newTable = dlg.getTable();
		if (newTable == null)
		{
			return;
		}

	}

	public void setDataName(String dataset)
	{
		txtTable.setText(dataset);
	}

	public String getDatasetname()
	{
		return txtTable.getText();
	}

	/**
	 * The table button opens the picker; Edit opens the editor only after checking that the field
	 * is not blank.
	 */
	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();

		if (source == btnTable)
		{
			showTableSelectionDialog(null);
		}
		else
		{
			if (source == btnEdit)
			{
				// Whitespace-only text counts as no dataset selected.
				if(txtTable.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(this,RB.getString("message.tmtableeditselectordialog.nodatasetselected.txt"),RB.getString("title.tmtableeditselectordialog.nodatasetselected.txt"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{
					showSASTableEditorCreateDialog();

				}

			}

		}

	}

	/**
	 * Opens the edit dialog for the table named in the field, after checking that it exists. If
	 * validation has run since the window was last activated, the existing dialog is reused;
	 * otherwise the field is revalidated with messages and a fresh dialog is built. When the field
	 * still equals the original cell text, the dialog edits the node's own dataset instead of the
	 * picked table.
	 */
	protected void showSASTableEditorCreateDialog()
	{
		String initTopicsDataset = (WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_inittopics");
		if (m_workspace.doesTableExist(txtTable.getText()))
		{
			if (_columnsValidated)
			{
				EMDialog.showDialog(editorCreateDlg);

			}
			else
			{
				_datasetName = txtTable.getText();
				if (validateAllColumns(true))
				{
					if (txtTable.getText().equalsIgnoreCase(_cellText))
					{

						String initTopicsDatasetNam = null;

						// For UserTopics (ignoring case) the node dataset is <node>_inittopics
						// rather than <node>_UserTopics; for example, workspace EMWS1 and node
						// Text give EMWS1.Text_inittopics.
						if (_propertyName
								.equalsIgnoreCase("UserTopics"))
						{
							initTopicsDatasetNam = (WorkspaceAction
									.getWorkspace().getId()
									+ "." + NodeAction.node + "_inittopics");
						}
						else
						{
							initTopicsDatasetNam = (WorkspaceAction
									.getWorkspace().getId()
									+ "." + NodeAction.node + "_" + _propertyName);
						}

						editorCreateDlg = new TMTableEditCreateDialog(_control,initTopicsDatasetNam,null,false);

					}
					else
					{
						editorCreateDlg = new TMTableEditCreateDialog(_control,_datasetName,null,false);
					}
					if (editorCreateDlg != null)
					{
						EMDialog.showDialog(editorCreateDlg);
					}
				}

			}
			txtTable.requestFocus();
		}
		else
		{
			JOptionPane.showMessageDialog(this,RB.getString("message.tmtableeditselectordialog.datasetdoesnotexist.txt"),RB.getString("title.tmtableeditselectordialog.datasetdoesnotexist.txt"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * On save, commits the chosen table into the node's property dataset <workspace
	 * id>.<node>_<property>. A changed, blank field clears the property and empties that dataset;
	 * a changed, non-blank field must exist and validate, and then the property is updated and a
	 * new edit dialog is built. The edited data is then copied into the property dataset without
	 * _OBSID_, and temporary tables are deleted. Returns saveToModel, or false when the new table
	 * is missing, fails validation or the copy fails.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		StringBuffer deleteQuery = new StringBuffer();

		// Only a field that differs from the current dataset name is checked and committed; the
		// comparison is case-sensitive.
		if (saveToModel && !_datasetName.equals(txtTable.getText()))
		{
			if (txtTable.getText().trim().equals(""))
			{
				NodeAction.toolNode.getPropertySheetRule().propertyUpdated(_propertyName, txtTable.getText());
				StringBuffer deleteQueryInt = new StringBuffer();
				String dataset = (WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName + "");
				// Reading and writing the same dataset with a delete statement keeps its columns
				// but removes every row.
				deleteQueryInt.append("data " + dataset + ";\n");  
				deleteQueryInt.append("set " + dataset + ";\n");  
				deleteQueryInt.append("delete;\n");
				deleteQueryInt.append("run;");
				try {
					m_workspace.submitSASCode(deleteQueryInt.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A blank selection ends the save here and skips the copy below.
				return true;
			}
			else
			{
				if (!m_workspace.doesTableExist(txtTable.getText()))
				{
					JOptionPane.showMessageDialog(this,RB.getString("message.tmtableeditselectordialog.datasetdoesnotexist.txt"),RB.getString("title.tmtableeditselectordialog.datasetdoesnotexist.txt"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else
				{
					if (!(txtTable.getText().equals("")))
					{

						_datasetName = txtTable.getText();
						

						if(!validateAllColumns(true))
						{
							return false;
						}

						NodeAction.toolNode.getPropertySheetRule().propertyUpdated(_propertyName, txtTable.getText());
						editorCreateDlg = new TMTableEditCreateDialog(_control,_datasetName,null,false);
						// From here on the dataset name is whatever the edit dialog reports.
						_datasetName = editorCreateDlg.getDatasetname();
					}

				}
			}

		}
		if (saveToModel)
		{
			// This relies on editorCreateDlg having been built by init, by an earlier validation
			// or by the block above.
			if (m_workspace.doesTableExist(_datasetName))
			{
				_datasetName = editorCreateDlg.getDatasetname();
				StringBuffer insertQuery = new StringBuffer();

				String dataset = (WorkspaceAction.getWorkspace().getId() + "."
						+ NodeAction.node + "_" + _propertyName + "");
				// The program deletes the property dataset, rewrites the source in place without
				// _OBSID_, deletes the property dataset again and copies the source into it. It
				// then deletes the edit dialog's dataset. When the field still equals the cell
				// text, the source is initTopicsTableinWork instead of the edit dialog's dataset.
				insertQuery.append("proc delete data=" + dataset + ";\n");
				insertQuery.append("run;\n");
				if (txtTable.getText().equalsIgnoreCase(_cellText))
				{
					insertQuery.append("data " + initTopicsTableinWork + " (drop = _OBSID_);\n");   //DROPPING OBSID COLUMN
					insertQuery.append("set " + initTopicsTableinWork + ";\n");
					insertQuery.append("run;\n");
				}
				else
				{
					insertQuery.append("data " + _datasetName + "(drop = _OBSID_);\n");     //DROPPING OBSID COLUMN
					insertQuery.append("set " + _datasetName + ";\n");
					insertQuery.append("run;\n");

				}
				insertQuery.append("proc delete data=" + dataset + ";\n");
				insertQuery.append("run;\n");

				insertQuery.append("data " + dataset +  ";\n");
				if (txtTable.getText().equalsIgnoreCase(_cellText)){
					insertQuery.append("set " + initTopicsTableinWork+ ";\n");
				}
				else{
					insertQuery.append("set " + _datasetName+ ";\n");
				}
				insertQuery.append("run;\n");

				insertQuery.append("proc delete data=" + _datasetName
						+ ";\n");
				insertQuery.append("run;\n");
				// Sibling name formed by replacing the last two characters with 2; for example,
				// WORK.TOPICS_E1 gives WORK.TOPICS_2. A name shorter than two characters would
				// throw.
				datasetName2 = _datasetName.substring(0,_datasetName.length() - 2)
				+ "2";

				try
				{
					m_workspace.submitSASCode(insertQuery.toString());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A failed copy aborts the save before any temporary table is deleted.
					return false;
				}

				// Cleanup adds a delete step only for temporary tables that still exist.
				if (m_workspace.doesTableExist(_originalDataset1))
				{
					deleteQuery.append("proc delete data="+ _originalDataset1+ ";\n");
					deleteQuery.append("run;\n");
				}
				if (m_workspace.doesTableExist(_originalDataset2))
				{
					deleteQuery.append("proc delete data="+ _originalDataset2 + ";\n");
					deleteQuery.append("run;\n");
				}

				if (m_workspace.doesTableExist(datasetName2))
				{
					deleteQuery.append("proc delete data="+ datasetName2 + ";\n");
					deleteQuery.append("run;\n");
				}

				// For example, node Text and property Topics give WORK.Text_Topics1 and
				// WORK.Text_Topics2.
				String nodeDataset1 = ("WORK." + NodeAction.node + "_" + _propertyName + "1");
				String nodeDataset2 = ("WORK." + NodeAction.node + "_"	+ _propertyName + "2");

				if (m_workspace.doesTableExist(nodeDataset1))
				{
					deleteQuery.append("proc delete data="+ nodeDataset1 + ";\n");
					deleteQuery.append("run;\n");
				}
				if (m_workspace.doesTableExist(nodeDataset2))
				{
					deleteQuery.append("proc delete data="+ nodeDataset2 + ";\n");
					deleteQuery.append("run;\n");
				}
				try
				{
					if (!(deleteQuery.toString() == null)|| !(deleteQuery.toString().equals("")))
					{
						m_workspace.submitSASCode(deleteQuery.toString());
						// The edit dialog is disposed of only if the cleanup program is submitted
						// without an exception.
						editorCreateDlg.dispose();
					}
				}
				catch (Exception e)
				{
					// Cleanup failures are printed but do not fail the save.
					e.printStackTrace();
				}
			}
		}
		return saveToModel;
	}


	/**
	 * Activation marks the columns as unvalidated, forcing showSASTableEditorCreateDialog to
	 * re-read the table.
	 */
	public void windowActivated(WindowEvent e) {
		_columnsValidated=false;

	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowClosing(WindowEvent e) {

	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	/**
	 * Read columns from table.
	 * @throws PlatformException
	 * @throws ApplicationException
	 * @throws SQLException
	 */
	protected void readColumns() throws PlatformException, ApplicationException, SQLException
	{

		// Descriptors come from the control; each one is matched below against the table's columns
		// by name, ignoring case, and by type.
		_control.getActionDescriptors();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();

		columnLengthMap = new HashMap();

		// With a resource name, the control's own bundle is chained with the shared property
		// bundle; otherwise only the shared bundle labels the columns.
		if (_resourceName != null)
		{
			resourceBundle = new ChainedResourceBundle(new ResourceBundle[]
					 {ResourceBundle.getBundle(_resourceName),
					ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") }, true);
		} else 
		{
			resourceBundle = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
		}


		matchedColumnsArray = new ArrayList();
		String definedColName = null;
		String definedColType = null;
		// An empty name falls back to the default node dataset computed in init, so init must run
		// first.
		if(_datasetName.equalsIgnoreCase("") )
		{
			_datasetName  = initTopicsDatasetName;  //for data validity check
		}

		String tableName = _datasetName.substring(_datasetName.indexOf('.') + 1).toUpperCase();
		String tableLib = _datasetName.indexOf('.') < 0 ? "" : _datasetName.substring(0, _datasetName.indexOf('.')).toUpperCase();

		// The query is used only for its metadata; the result set is closed in finally even when
		// matching throws.
		ResultSet columnCheckRS = m_workspace.submitSQLQuery("SELECT * FROM " + _datasetName);
		try
		{

		columnCheckRSM = columnCheckRS.getMetaData();

		int actualCloumnCount = columnCheckRSM.getColumnCount();

		for (int i = 1; i <= actualCloumnCount; i++)
		{
			// Sizes are keyed by upper-cased name so that later lookups ignore case.
			columnLengthMap.put(columnCheckRSM.getColumnName(i).toUpperCase(), Integer.valueOf(columnCheckRSM.getColumnDisplaySize(i)));
		}

		boolean everyColumnMatching = true;

		for (int i = 0; i < columnDescriptors.length; i++) 
		{
			ColumnDescriptor cd = columnDescriptors[i];
			boolean definedColumnFound = false;
			cd.applyResource(resourceBundle);  //Column label accounting for language locale

			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();

			// Size and length are overwritten for every column tried, so a descriptor keeps the
			// size of its matching column, or of the last column when none matches; the first
			// match also sets the descriptor's display name from the column label.
			for (int j = 0; j < actualCloumnCount; j++) 
			{

				boolean isColumnMatching = isColumnMatching(definedColName, definedColType, j ,columnCheckRSM);
				String columnLabel = columnCheckRSM.getColumnLabel(j+1);
				String columnName = columnCheckRSM.getColumnName(j+1);
				String columnLength = columnLengthMap.get(columnName.toUpperCase()).toString();
				cd.setDisplaySize(Integer.parseInt(columnLength));
				cd.setLength(Integer.parseInt(columnLength));

				if (isColumnMatching) 
				{

					cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));

					matchedColumnsArray.add(cd);
					definedColumnFound = true;
					break;
				}
				else{
					definedColumnFound = false;
				}

			}
			// Any defined column without a match makes allColumnsMatching false.
			if (!definedColumnFound)
			{
				everyColumnMatching = false;
			}
		}
		allColumnsMatching = everyColumnMatching;
		// In display-all mode, each table column not already listed under the same name gets a
		// read-only descriptor, appended after the matched ones.
		if(_control.isDisplayAll())
		{

			for (int j = 0; j < actualCloumnCount; j++) 
			{
				boolean isPresent = false;
				for(int i=0;i<matchedColumnsArray.size();i++)
				{

					String actualColumn = columnCheckRSM.getColumnName(j+1);
					String columnAddedInArray = ((ColumnDescriptor)matchedColumnsArray.get(i)).getName().trim();
					if(actualColumn.equalsIgnoreCase(columnAddedInArray))
					{
						isPresent =true;
						break;
					}
				}
				if(!isPresent)
				{
					addToMatchedColumnsArray(j+1);
				}
				isPresent =false;
			}

		}

		// An _OBSID_ table column gets a descriptor unless one named exactly _OBSID_ is already
		// listed, and it sets _isObsIdPresent.
		for(int i=1;i<actualCloumnCount +1;i++)
		{
			String columnName = columnCheckRSM.getColumnName(i);
			if(columnName.equalsIgnoreCase("_OBSID_"))
			{
				boolean isPresent =false;

				for(int j=0;j<matchedColumnsArray.size();j++){
					String columnAddedInArray= ((ColumnDescriptor)matchedColumnsArray.get(j)).getName().trim();
					if(columnAddedInArray.equals("_OBSID_")){
						isPresent = true;
						break;
					}
				}

				if(!isPresent){
					addToMatchedColumnsArray(i);
				}
				_isObsIdPresent= true;
			}
		}
		}
		finally
		{
			columnCheckRS.close();
		}
		// A fixed _OBSID_ descriptor is appended on every successful read, even when the loop
		// above already added one or the table has no such column.
		addObsIdColumnDescriptor();

	}

	/**
	 * Builds a read-only descriptor for a 1-based column from its metadata: java.lang.String maps
	 * to type String, java.lang.Double to double, and any other class to int. The descriptor is
	 * labelled with the column label, sized from columnLengthMap, registered with the control as a
	 * where-column and appended to matchedColumnsArray.
	 */
	public void addToMatchedColumnsArray(int columnIndex) throws SQLException
	{

		String name = columnCheckRSM.getColumnName(columnIndex);
		String lable = columnCheckRSM.getColumnLabel(columnIndex);
		String type ="int";
		String actualColType = columnCheckRSM.getColumnClassName(columnIndex).trim();

		//for editor type=	string
		if(actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE))
		{
			type = "String";
		}
		//for editor type=double
		if(actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE))
		{
			type = "double";
		}


		// For example, a character column NAME yields <Column name="NAME" type="String"
		// editable="N"/>.
		String xml = "<Column name=\"" + name +
		"\" type=\"" + type +
		"\" editable=\"N\"/>";

		Document doc = null;
		try {
			doc = XML.parse(xml);
		} catch (XMLParseException ex) {
			ex.printStackTrace();
		}
		Node node = doc.getDocumentElement();
		ColumnDescriptor desc = new ColumnDescriptor((Element) node);
		desc.setDisplayName(lable);
		String columnName = columnCheckRSM.getColumnName(columnIndex);
		String columnLength = columnLengthMap.get(columnName.toUpperCase()).toString();
		desc.setDisplaySize(Integer.parseInt(columnLength));
		desc.applyResource(resourceBundle);
		_control.setWhereColumnDescriptor(desc);

		matchedColumnsArray.add(desc);
	}

	/**
	 * Appends a read-only int _OBSID_ descriptor with display size 8, registered with the control
	 * as a where-column in the same way as the table columns.
	 */
	public void addObsIdColumnDescriptor()
	{

		String type ="int";

		String name = "_OBSID_";

		String xml = "<Column name=\"" + name +
		"\" type=\"" + type +
		"\" editable=\"N\"/>";

		Document doc = null;
		try {
			doc = XML.parse(xml);
		} catch (XMLParseException ex) {
			ex.printStackTrace();
		}
		Node node = doc.getDocumentElement();
		ColumnDescriptor desc = new ColumnDescriptor((Element) node);
		desc.setDisplaySize(8);
		desc.applyResource(resourceBundle);
		_control.setWhereColumnDescriptor(desc);

		matchedColumnsArray.add(desc);
	}

	/**
	 * Matches when the names are equal, ignoring case, and the column's Java class fits the
	 * defined type: int and double expect java.lang.Double, and every other type expects
	 * java.lang.String. The index j is 0-based and shifted to JDBC's 1-based index. For example, a
	 * defined int column COUNT matches a numeric COUNT reported as Double but not one reported as
	 * String.
	 */
	protected boolean isColumnMatching(String definedColName,String definedColType, int j,ResultSetMetaData columnCheckRSM) throws SQLException 
	{
		boolean isColumnMatching = false;
		String actualColName = columnCheckRSM.getColumnName(j + 1).trim();	
		String actualColType = columnCheckRSM.getColumnClassName(j + 1).trim();
		String defaultType= DEFAULT_STRING_TYPE;

		//numeric editor types map to double columns
		if(definedColType.equalsIgnoreCase("int") || definedColType.equalsIgnoreCase("double"))
		{
			defaultType=DEFAULT_DOUBLE_TYPE;
		}
		else{
			defaultType=DEFAULT_STRING_TYPE;
		}

		isColumnMatching = definedColName.equalsIgnoreCase(actualColName) && defaultType.equalsIgnoreCase(actualColType);

		return isColumnMatching;
	}


	/**
	 * Reads the table and returns true only when the control defines columns, at least one
	 * descriptor was collected, at least one collected descriptor is editable, and every defined
	 * column matched. Read errors are only printed, so the verdict then rests on what
	 * matchedColumnsArray holds. _columnsValidated is set whether or not validation passes, and
	 * the optional error lists the expected names, for example NAME,COUNT.
	 */
	public boolean validateAllColumns(boolean showMessage)
	{

		try
		{
			readColumns();
		} 

		catch (PlatformException e) {
			e.printStackTrace();
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int validColumnSize = matchedColumnsArray.size();	
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < columnDescriptors.length; i++) {

			buffer.append(columnDescriptors[i].getName().toUpperCase());	
			if (i != (columnDescriptors.length -1)) {
				buffer.append(",");
			}
		}


		int columnDSLength = columnDescriptors.length;  

		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();
		_columnsValidated = true;	

		// isAllColumnsNonEditable returns true when at least one editable column was found, so a
		// table whose columns are all read-only fails here.
		if (columnDSLength == 0 || validColumnSize == 0 || isAllColumnsNonEditable == false || allColumnsMatching == false)
		{
			String msgformat = MessageFormat.format(RB.getString("message.tmtableeditselectordialog.columnsnotmatching.fmt.txt"),buffer.toString());
			if (showMessage)
			{
				JOptionPane.showMessageDialog(this, msgformat,RB.getString("title.tmtableeditselectordialog.columnsnotmatching.txt"), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		else
		{
			return true;
		}
	}


	/**
	 * Returns true as soon as any collected descriptor is editable, and false when none is
	 * editable or the list is empty.
	 */
	protected boolean isAllColumnsNonEditable()
	{
		boolean isAllColumnsNonEditable = false;

		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames = new String[validColumnSize];
		if (validColumnSize > 0) 
		{
			for (int k = 0; k < validColumnSize; k++) 
			{
				ColumnDescriptor cd = (ColumnDescriptor) matchedColumnsArray.get(k);
				definedColNames[k] = cd.getName();

				if (cd.isEditable()) 
				{
					return (isAllColumnsNonEditable = true);
				}
			}
			return isAllColumnsNonEditable;
		}
		return isAllColumnsNonEditable;
	}

	/**
	 * Deletes leftover temporary tables that still exist, then runs the base cancel; submission
	 * errors are printed and the cancel still proceeds.
	 */
	@Override
	protected void onCancel(){
		StringBuffer deleteQuery = new StringBuffer();
		if (m_workspace.doesTableExist(_originalDataset1))
		{
			deleteQuery.append("proc delete data="+ _originalDataset1+ ";\n");
			deleteQuery.append("run;\n");
		}
		if (m_workspace.doesTableExist(_originalDataset2))
		{
			deleteQuery.append("proc delete data="+ _originalDataset2 + ";\n");
			deleteQuery.append("run;\n");
		}

		if (m_workspace.doesTableExist(datasetName2))
		{
			deleteQuery.append("proc delete data="+ datasetName2 + ";\n");
			deleteQuery.append("run;\n");
		}
		try
		{
			if (!(deleteQuery.toString() == null)|| !(deleteQuery.toString().equals("")))
			{
				m_workspace .submitSASCode(deleteQuery.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onCancel();
	}
}
