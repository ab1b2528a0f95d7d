/*
 * Shows a dataset held in the SAS workspace in a dialog, either as an editable grid or as a
 * read-only table view. init takes the dataset name, an optional choice table and key, a resource
 * bundle name, an ordering flag and a property name from the HashMap returned by getValue().
 * readColumns matches the control's predefined column descriptors against the dataset's real
 * columns through JDBC metadata. createTableEditorPanel then picks the editor or the view from
 * what matched. On OK, doDataExchange may rewrite the whole dataset from the edited rows with PROC
 * SQL, then sends a closeTable request for the control's Close action, and term releases the
 * model, the components, the result set and the lookup map.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.SQL;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModelImpl;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableEditorDialog extends CustomEditor implements
		ActionListener {

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.eminer.visuals");

	/**
	 * Constructor for the TableEditorDialog class.
	 * 
	 * @param control
	 */
	public TableEditorDialog(TableEditorControl control) {
		// The workspace, node id and SAS workspace are captured once, when the dialog is built;
		// closeTable fetches the workspace and node again when it runs.
		_control = control;
		m_workspace = WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
		sasWs = Main.getActiveProject().getSASWorkspace();

	}

	/**
	 * 
	 * override the CustomEditor init() this method is called by the framework
	 * to initialize the UI.
	 */
	public boolean init() {
		try {

			// getValue() must be a HashMap keyed by TableEditorCell constants; a missing
			// TABLE_NAME, RESOURCE_NAME, IS_ORDERINGEDITOR or PROPERTY_NAME entry makes toString
			// throw NullPointerException, which lands in the catch below and makes init return
			// false.
			_datasetName = ((HashMap)getValue()).get(TableEditorCell.TABLE_NAME).toString();
			// The choice key is read only together with a choice table; otherwise both stay null
			// and are passed as null to TableEditorModelImpl.
			if(((HashMap)getValue()).containsKey(TableEditorCell.CHOICE_TABLE_NAME)){
			 	_choiceDatasetName = ((HashMap)getValue()).get(TableEditorCell.CHOICE_TABLE_NAME).toString();
			 	_choicekeyVar=((HashMap)getValue()).get(TableEditorCell.CHOICE_KEY_NAME).toString();
			}
			_resourceName=((HashMap)getValue()).get(TableEditorCell.RESOURCE_NAME).toString();
			_isOrderingEditor=((HashMap)getValue()).get(TableEditorCell.IS_ORDERINGEDITOR).toString();
			_propertyName=((HashMap)getValue()).get(TableEditorCell.PROPERTY_NAME).toString();
			// Order matters: readColumns fills matchedColumnsArray, columnCheckRSM and
			// isObsIdPresent, and createDataTable decides from those values which component to
			// build.
			readColumns();
			createTableEditorPanel();



		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionHandler.handle(e);
			return false;
		}
		return true;
	}

	
	
	protected TableEditorControl _control;
	protected String _datasetName;
	protected String _choiceDatasetName;
	/**
	 * ColumnDescriptors that will be displayed, in this order: matched predefined columns, then
	 * the extra columns added under display-all, then _OBSID_.
	 */
	protected ArrayList matchedColumnsArray = null;
	/**
	 * True once the read-only TableView is built; doDataExchange then skips all saving.
	 */
	protected boolean isReadOnlyTableShown = false;
	protected String _tableName = null;

	protected TableEditorModel tableEditorModel = null;
	protected Component tableEditor = null;
	protected TableEditorComponent tableEditorComponent;
	protected MiningWorkspace m_workspace; 
	protected String m_nodeid;
	protected SASWorkspace sasWs;
	protected String _resourceName;
	protected TableView tableComp;
	private final String DEFAULT_STRING_TYPE = "java.lang.String";
	private final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";
	/**
	 * Set by readColumns when the dataset has a column named _OBSID_ in any letter case.
	 */
	private boolean isObsIdPresent = false;
	private boolean _isReadOnly;
	private JLabel _messageLabel;
	/**
	 * MessageFormat template; createMessageLabel puts the localized message in place of {0}.
	 */
	private final String OBSID_NOT_EXIST_STRING = "<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";
	
	private ResourceBundle resourceBundle = null;
	/**
	 * Metadata of the SELECT * query in readColumns; getColumnNames, appendData and getValue reuse
	 * it later for the dataset's column count and names.
	 */
	private ResultSetMetaData columnCheckRSM;
	/**
	 * Upper-cased column name mapped to the size string reported by DatabaseMetaData.getColumns.
	 */
	private HashMap columnLengthMap;
	protected String _isOrderingEditor;
	protected String _choicekeyVar;
	protected String _propertyName="";
	protected ResultSet resultSetForTableView;
	/**
	 * 
	 * reads the columns and add to the CustomTableEditorControl which are
	 * matching between Input Node (training node) and defined columns in
	 * properties file
	 */
	protected void readColumns() throws PlatformException,
			ApplicationException, SQLException {

		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();

		
		/*
		 * reads the columns from the actual table
		 */
		columnLengthMap = new HashMap();
		// With a resource name, lookups go first to that bundle and then to the shared
		// PropertyBundle; without one, only PropertyBundle is used.
		if (_resourceName != null) {
			resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {
					ResourceBundle.getBundle(_resourceName),
					ResourceBundle
							.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") },
					true);

		} else {
			resourceBundle = ResourceBundle
					.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
		}
		// read the predefined columns from the control and Columns from the
		// Actual Node
		ColumnDescriptor cd = null;
		matchedColumnsArray = new ArrayList();
		String definedColName = null;
		String definedColType = null;

		DatabaseMetaData metadata = sasWs.getDBConnection().getMetaData();
		// Strips a library prefix, so "WORK.SCORES" becomes "SCORES"; a name with no dot stays
		// whole, because indexOf returns -1 and substring(0) keeps every character.
		final String datasetName = _datasetName.substring(_datasetName
				.indexOf('.') + 1);
		// get all columns for dataset
		ResultSet rsColumns = metadata.getColumns("WORK", "%", datasetName, "%");

		try {
		while (rsColumns.next()) {
			// Keys are upper-cased so that later lookups through columnName.toUpperCase() succeed
			// whatever case the two metadata sources use.
			String columnName = rsColumns.getString("name").trim()
					.toUpperCase();
			String columnLength = rsColumns.getString("size").trim();
			columnLengthMap.put(columnName, columnLength);
		}
		} finally {
			rsColumns.close();
		}

		// This query is run only to read its metadata: the names, labels and Java class names of
		// the dataset's columns.
		ResultSet columnCheckRS = SQL.executeQuery(sasWs.getDBConnection(),
				"SELECT * FROM " + _datasetName);
		try {

		columnCheckRSM = columnCheckRS.getMetaData();

		int actualCloumnCount = columnCheckRSM.getColumnCount();

		/*
		 * Run the loop for predefined columns in *.prop file
		 */
		for (int i = 0; i < columnDescriptors.length; i++) {

			// For each predefined descriptor, the first dataset column that matches on name and
			// type is taken, and the inner loop breaks. Display size and length are set on every
			// column visited, so a matched descriptor keeps its matched column's length, and an
			// unmatched one keeps the last column's length.
			cd = columnDescriptors[i];
			cd.applyResource(resourceBundle);
			definedColName = cd.getName().trim();

			definedColType = cd.getType().trim();

			/*
			 * Run the loop for Actual columns in the dataset
			 */
			for (int j = 0; j < actualCloumnCount; j++) {

				boolean isColumnMatching = isColumnMatching(definedColName,
						definedColType, j, columnCheckRSM);
				String columnLabel = columnCheckRSM.getColumnLabel(j + 1);

				String columnName = columnCheckRSM.getColumnName(j + 1);
				String columnLength = columnLengthMap
						.get(columnName.toUpperCase()).toString();
				cd.setDisplaySize(Integer.parseInt(columnLength));
				cd.setLength(Integer.parseInt(columnLength));
				if (isColumnMatching) {
					cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));
					matchedColumnsArray.add(cd);
					break;

				}
			}
		}

		// Under display-all, each dataset column not yet matched by name (case-insensitive) is
		// appended in dataset order as a read-only descriptor built by addToMatchedColumnsArray.
		if (_control.isDisplayAll()) {
			for (int j = 0; j < actualCloumnCount; j++) {
				boolean isPresent = false;
				for (int i = 0; i < matchedColumnsArray.size(); i++) {
					String actualColumn = columnCheckRSM.getColumnName(j + 1);
					String columnAddedInArray = ((ColumnDescriptor) matchedColumnsArray
							.get(i)).getName().trim();
					if (actualColumn.equalsIgnoreCase(columnAddedInArray)) {
						isPresent = true;
						break;
					}
				}
				if (!isPresent)
					addToMatchedColumnsArray(j + 1);

				isPresent = false;
			}

		}

		// _OBSID_ is appended unless a descriptor named exactly "_OBSID_" is already listed (this
		// check is case-sensitive). isObsIdPresent is set whenever the dataset has the column.
		for (int i = 1; i < actualCloumnCount + 1; i++) {
			String columnName = columnCheckRSM.getColumnName(i);
			if (columnName.equalsIgnoreCase("_OBSID_")) {
				boolean isPresent = false;
				for (int index = 0; index < matchedColumnsArray.size(); index++) {
					String columnAddedInArray = ((ColumnDescriptor) matchedColumnsArray
							.get(index)).getName().trim();
					if (columnAddedInArray.equals("_OBSID_")) {
						isPresent = true;
						break;
					}
				}
				if (!isPresent)
					addToMatchedColumnsArray(i);
				isObsIdPresent = true;
			}
		}

		} finally {
			columnCheckRS.close();
		}

	}

	/**
	 * Builds a non-editable descriptor for the column at a 1-based index by writing Column XML and
	 * parsing it. java.lang.String maps to "String", java.lang.Double to "double", and every other
	 * class stays "int"; for example, AGE of class java.lang.Double gives <Column name="AGE"
	 * type="double" editable="N"/>. The descriptor is registered with the control as a where
	 * column before it is appended.
	 */
	public void addToMatchedColumnsArray(int columnIndex) throws SQLException {
		String name = columnCheckRSM.getColumnName(columnIndex);
		String lable = columnCheckRSM.getColumnLabel(columnIndex);
		String type = "int";
		String actualColType = columnCheckRSM.getColumnClassName(columnIndex)
				.trim();

		if (actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE)) {
			type = "String";
		}
		if (actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE)) {
			type = "double";
		}

		String xml = "<Column name=" + "\"" + name + "\"" + " type=" + "\""
				+ type + "\"" + " editable=\"N\"/>";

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
		String columnLength = columnLengthMap.get(columnName.toUpperCase())
				.toString();
		desc.setDisplaySize(Integer.parseInt(columnLength));

		desc.applyResource(resourceBundle);
		_control.setWhereColumnDescriptor(desc);
		matchedColumnsArray.add(desc);
	}

	/**
	 * Tells appendData how to write a value: a model descriptor typed "int" or "double" gives
	 * "double", and any other type gives "String". When no descriptor has that name, or an
	 * exception is printed, the result stays "int", which appendData writes as a number.
	 */
	public String getColumnType(String columnName) {
		String type = "int";
		String actualColType = null;
		try {
			for (int i = 0; i < tableEditorModel.getColumnDescriptors().size(); i++) {
				if (tableEditorModel.getColumnDescriptor(i).getName()
						.equalsIgnoreCase(columnName)) {
					actualColType = tableEditorModel.getColumnDescriptor(i)
							.getType();
					if (actualColType.equalsIgnoreCase("double")
							|| actualColType.equalsIgnoreCase("int")) {
						type = "double";

					} else {
						type = "String";

					}

					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return type;
	}

	/**
	 * The name is compared ignoring case. A defined type of "int" or "double" requires column
	 * class java.lang.Double, and any other defined type requires java.lang.String; for example,
	 * defined "Weight"/"int" matches column WEIGHT of class java.lang.Double.
	 */
	protected boolean isColumnMatching(String definedColName,
			String definedColType, int j, ResultSetMetaData columnCheckRSM)
			throws SQLException {

		boolean isColumnMatching = false;
		String actualColName = columnCheckRSM.getColumnName(j + 1).trim();
		String actualColType = columnCheckRSM.getColumnClassName(j + 1).trim();
		String defaultType = DEFAULT_STRING_TYPE;
		if (definedColType.equalsIgnoreCase("int")
				|| definedColType.equalsIgnoreCase("double")) {
			defaultType = DEFAULT_DOUBLE_TYPE;
		} else {
			defaultType = DEFAULT_STRING_TYPE;

		}

		isColumnMatching = definedColName.equalsIgnoreCase(actualColName)
				&& defaultType.equalsIgnoreCase(actualColType);

		return isColumnMatching;
	}

	/**
	 * create the panel and show it to the user
	 * 
	 */
	protected void createTableEditorPanel() throws Throwable {
			
		// The title is the property name, a localized separator and the dataset name.
		final String title =_propertyName+RB.getString("titles.sastableeditor.hyphen.txt")+_datasetName;
		

		setTitle(title);
		setResizable(true);
		setSize(600, 500);
		mainPanel.setLayout(new BorderLayout());
		
		createDataTable();

		// pack() runs after createDataTable has added the content, so the window takes its
		// preferred size, replacing the 600x500 set above, before it is centered.
		pack();
		
		VisualUtilities.center(this);
	}

	/**
	 * Returns true as soon as one matched descriptor is editable, and false when the list is empty
	 * or every descriptor is read-only.
	 */
	protected boolean isAllColumnsNonEditable() {
		boolean isAllColumnsNonEditable = false;
		ColumnDescriptor cd;
		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames = new String[validColumnSize];

		if (validColumnSize > 0) {
			for (int k = 0; k < validColumnSize; k++) {
				cd = (ColumnDescriptor) matchedColumnsArray.get(k);
				definedColNames[k] = cd.getName();
				if (cd.isEditable()) {
					isAllColumnsNonEditable = true;
					break;
				}
			}
		} else {
			return isAllColumnsNonEditable;
		}

		return isAllColumnsNonEditable;

	}

	/**
	 * if the input table has no valid columns(means the columsn predefined in
	 * properties file didn't matcheds with input table then show table view)
	 * else show the table editor component.
	 */
	protected void createDataTable() throws PlatformException,
			ApplicationException {

		// The editor is built directly when predefined descriptors exist, some of them matched, at
		// least one is editable and _OBSID_ is present. Otherwise only a control that is neither
		// an ordering editor nor limited to its defined columns gets the read-only TableView. For
		// example, a display-all control with no editable matches gets the view, with Cancel
		// hidden and, when _OBSID_ is missing, a red warning across the top.
		final int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control
				.getColumnDescriptors();
		final int columnDSLength = columnDescriptors.length;
		final boolean isAllColumnsNonEditable = isAllColumnsNonEditable();

		if ((columnDSLength == 0 || validColumnSize == 0)
				|| !isAllColumnsNonEditable || !isObsIdPresent) {
			if(isOrdringEditor() || !_control.isDisplayAll())
			 this.createTableEditorComponent();
			else{
			this.createTableViewComponent();
			btnCancel.setVisible(false);
			if (!isObsIdPresent) {
				createMessageLabel();

				mainPanel.add(_messageLabel, BorderLayout.NORTH);
			
			}
			}
		} else {
			
			
			this.createTableEditorComponent();
			
		}
		// Both branches set tableEditor: to the TableEditorComponent, or to a JScrollPane wrapping
		// the TableView.
		mainPanel.add(tableEditor, BorderLayout.CENTER);

	}

	/**
	 * produce the tableview which will be showin when the input table has no
	 * valid columns(means the columsn predefined in properties file didn't
	 * matcheds with input table the)
	 */
	protected void createTableViewComponent() throws PlatformException,
			ApplicationException {

		// limitDownloadSizeTableView can return without building a table; tableComp may then be
		// null, leaving the scroll pane empty and skipping the column adjustment.
		limitDownloadSizeTableView();
		JScrollPane scrollPane = new JScrollPane(tableComp);
		tableEditor = scrollPane;
		isReadOnlyTableShown = true;
		if (tableComp != null) {
		// With auto resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally; TableColumnAdjuster is then applied to the table.
		tableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        new TableColumnAdjuster(tableComp);
		}
	
	}

	protected void limitDownloadSizeTableView() throws PlatformException,
			ApplicationException {

		// TableOpener finds out whether the table is protected so that a password can be passed to
		// getTableInfo, which supplies NCOLS. Any failure here shows a "could not open" message
		// and returns with no view built.
		TableOpener opener = new TableOpener(this, Main.getActiveProject()
				.getSASWorkspace());
		Map tableMeta = null;
		int ncols = -1;
		try {
			opener.setup(_datasetName);
			String password = null;
			if (opener != null && opener.isProtected()) {
				password = opener.getPassword();
			}
			tableMeta = VisualUtilities.getTableInfo(_datasetName, password);
			ncols = ((Integer) tableMeta.get("NCOLS")).intValue();
		} catch (Throwable t) {
			ExceptionHandler
					.handle(RB
							.getString("messages.browsetable.couldnotopentable.txt"));
			return;
		}

		// If we have over 1000 variables, we need to let them pick
		// which variables they really want to browse.
		String[] vars = null;
		// Above 1000 columns the user must pick variables; declining the prompt, or a status of
		// -1, returns with no view. For example, picking AGE and INCOME from WORK.X gives "SELECT
		// AGE,INCOME FROM WORK.X".
		if (ncols > 1000) {
			VariablesPrompt prompt = new VariablesPrompt(this, _datasetName);
			if (!EMDialog.showDialog(prompt))
				return;
			if (prompt.getStatus() == -1)
				return;
			Map[] varmeta = prompt.getSelectedVariables();
			vars = new String[varmeta.length];
			for (int i = 0; i < varmeta.length; i++)
				vars[i] = (String) varmeta[i].get("NAME");
		}

		StringBuffer selectQuery = new StringBuffer();
		selectQuery.append("SELECT ");
		// Put the variables that were selected into the SELECT clause of the
		// SELECT
		// statement used to get data from the table or view.
		if (vars != null && vars.length > 0) {
			for (int i = 0; i < vars.length; i++) {
				if (0 != i)
					selectQuery.append(",");
				selectQuery.append(vars[i]);
			}
		} else
			selectQuery.append("*");

		selectQuery.append(" FROM ");
		selectQuery.append(_datasetName);
		try {
			 // The result set is kept in a field so that term can close it when the dialog is
			 // released.
			 resultSetForTableView = SQL.executeQuery(
					sasWs.getDBConnection(), selectQuery.toString());

			tableComp = UIFactory.createTableView(resultSetForTableView);
		} catch (SQLException e) {

			ExceptionHandler.handle(e.getMessage());
		}
	}

	/**
	 * produce the TableEditorComponent which will be showin when the input
	 * table has valid columns(means the columsn predefined in properties file
	 * matcheds with input table the )
	 */
	protected void createTableEditorComponent() throws PlatformException,
			ApplicationException {
		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

		// The model receives the matched descriptors along with the choice table and key;
		// isReadOnlyTableShown is cleared below so that OK saves through doDataExchange.
		tableEditorModel = new TableEditorModelImpl(_datasetName,_choiceDatasetName,
				actionDescriptors, matchedColumnsArray, sasWs,_choicekeyVar);

		tableEditorComponent = getTableEditorComponent(tableEditorModel);

		tableEditorComponent.setReadOnly(false);
		tableEditor = tableEditorComponent;

		isReadOnlyTableShown = false;
	}
	/**
	 * Subclasses can override this factory to supply another component; the ordering flag is
	 * passed through to it.
	 */
	protected TableEditorComponent getTableEditorComponent(
			TableEditorModel tableEditorModel) throws ApplicationException,
			PlatformException {
		

		return new TableEditorComponent(tableEditorModel, _control,isOrdringEditor());

	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

	}

	/**
	 * if the input table has valid columns then the actions defined in the
	 * properties file will be executed .
	 */
	protected boolean doDataExchange(boolean saveToModel) {

		// Saves only on OK while the editor is shown. An ordering editor first closes the model's
		// result set and then replaces every row of the dataset. For example, two rows with
		// columns NAME,RANK give "DELETE * FROM T; INSERT INTO T (NAME,RANK) VALUES ('a' 1.0 )
		// VALUES ('b' 2.0 );" inside proc sql ... quit.
		if (saveToModel && !isReadOnlyTableShown) {
			try {
				if(isOrdringEditor()){
				tableEditorModel.closeResultset();
				StringBuffer insertQuery = new StringBuffer();
				insertQuery.append("proc sql;");
				insertQuery.append("DELETE * FROM " + _datasetName + ";");
				insertQuery.append("INSERT INTO " + _datasetName + " (");
				insertQuery.append(getColumnNames() + ")\n");
				insertQuery.append(appendData());
				insertQuery.append(";\n");
				insertQuery.append("run;\n");
				insertQuery.append("quit;\n");
				try {
					// If the submit fails, the error is shown and false is returned; the dialog
					// stays open and no Close action runs.
					sasWs.submit(insertQuery.toString());
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
					return false;
				}
				}
				ActionDescriptor[] actionDescriptors = _control
						.getActionDescriptors();
				String actionName = null;
				Map retrunArgMap = null;
				HashMap returnPair = new HashMap();
				String[] returnList = new String[0];
				// Only the first action typed "Close" (case-insensitive) is sent to closeTable,
				// with the control's key used as the table name.
				for (int i = 0; i < actionDescriptors.length; i++) {
					if (actionDescriptors[i].getActionType().equalsIgnoreCase(
							"Close")) {
						actionName = actionDescriptors[i].getActionName();

						closeTable(_control.getKey(), actionName);

						break;
					}

				}
				
				if(tableEditorComponent!=null)
				
				tableEditorComponent.close(true);
			} catch (Throwable ex) {
				// Any failure above, including the RuntimeException from appendData or getValue,
				// shows a saving-problem message and returns false.
				ExceptionHandler
						.handle(ex.getLocalizedMessage(),
								RB
										.getString("title.tableeditorcell.probleminsaving.txt"));
				return false;
			}
			
			if(tableComp!=null){
			((JDBCToTableModelAdapter) tableComp.getModel()).close();
					}
			// saveToModel is returned unchanged: true after a save, false on cancel, and true when
			// the read-only view is shown.
			return saveToModel;
		}
		return saveToModel;
	}

	
	protected List getButtons() {

		// Returns OK and Cancel without equal sizing; createDataTable hides Cancel in table-view
		// mode.
		isEqualSizeButton = false;

		List list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);

		return list;

	}

	public void onCancel() {
		

		try {
// close(false) lets the editor component discard its pending edits; exceptions are only printed,
// so the dialog still closes through super.onCancel().
if(tableEditorComponent!=null)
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
	 * Sends a "closeTable" request to the current node. For example, key SCORES and action
	 * SaveOrder give <root Key="SCORES" Table="WORK.SCORES" EmAction="SaveOrder"/>; the table is
	 * always placed in WORK, and the reply is discarded.
	 */
	public void closeTable(String tableName, String actionName)
			throws PlatformException, ApplicationException {
		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;
		StringBuffer buf = new StringBuffer();
		buf.append("<root ");
		buf.append("Key=");
		buf.append("\"");
		buf.append(tableName);
		buf.append("\"");
		buf.append(" Table=");
		buf.append("\"");
		buf.append("WORK" + "." + tableName);
		buf.append("\"");
		buf.append(" EmAction=");
		buf.append("\"");
		buf.append(actionName);
		buf.append("\"");
		buf.append("/>");
		String xml = null;

		xml = workspace.doRequest(nodeid, "closeTable", buf.toString());

	}

	/**
	 * Only a modified editor component asks before closing; the read-only TableView never does.
	 */
	protected boolean promptOnClose() {
		boolean promptOnClose = false;
		if (tableEditorComponent != null) {
			if (tableEditorComponent.isModified()) {
				promptOnClose = true;
			}
		}
		return promptOnClose;
	}

	public void createMessageLabel() {

		// A bold 12-point label, centered, with a preferred size of 200x25, showing the localized
		// message in the red HTML template.
		_messageLabel = new JLabel();
		_messageLabel.setHorizontalAlignment(JLabel.CENTER);
		_messageLabel.setHorizontalTextPosition(JLabel.CENTER);
		String trainingTableMsg = MessageFormat.format(OBSID_NOT_EXIST_STRING,
				RB.getString("messages.tableeditordialog.obsidnotpresent.txt"));
		_messageLabel.setText(trainingTableMsg);
		_messageLabel.setFont(_messageLabel.getFont().deriveFont(Font.BOLD, 12f));
		_messageLabel.setPreferredSize(new Dimension(200, 25));
	}

	/**
	 * row is a view row index; appendData converts model indexes before calling this method. The
	 * cell's toString() is what is returned.
	 */
	public String getValue(String columnName, int row) {

		try {
			String value = null;
			for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
				// Assumes model column i-1 lines up with dataset column i. When no name matches,
				// or on error, this throws.
				if (tableEditorModel.getColumnDescriptor(i - 1).getName()
						.equalsIgnoreCase(columnName)) {
					value = tableEditorComponent.getValueAt(row, i - 1)
							.toString();
					return value;

				}
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		throw new IllegalStateException(columnName);

	}

	/**
	 * Comma-joined dataset column names in dataset order, for example "NAME,RANK"; appendData
	 * writes values in the same order, so each value lands in its named column. On error, a
	 * message is shown and the part built so far is returned.
	 */
	public String getColumnNames() {

		StringBuffer buf = new StringBuffer();
		try {
			for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
				if (i > 1)
					buf.append(",");
				buf.append(columnCheckRSM.getColumnName(i));
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		return buf.toString();
	}

	public String appendData() {

		StringBuffer insertQuery = new StringBuffer();
		try {
			// Writes one VALUES clause per model row; for model index k, the matching view row is
			// found and its cells are read. Strings are single-quoted, other values go through
			// toNumericLiteral, and each value is followed by a space.
			for (int k = 0; k < tableEditorModel.getRowCount(); k++) {
				insertQuery.append("VALUES\n");
				insertQuery.append("(");
				int row = tableEditorComponent.rowMappingModelToView(k);
				for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {

					if (getColumnType(columnCheckRSM.getColumnName(i))
							.equalsIgnoreCase("String")) {
						// quotes inside the value are doubled to keep the literal intact
						insertQuery.append("'"
								+ getValue(columnCheckRSM.getColumnName(i), row).replace("'", "''")
								+ "' ");
					} else {
						insertQuery.append(toNumericLiteral(getValue(
								columnCheckRSM.getColumnName(i), row))
								+ " ");
					}
				}
				insertQuery.append(")\n");
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);

		}
		return insertQuery.toString();

	}

	/**
	 * Yields "." for null, blank, ".", unparseable, NaN or infinite input, and otherwise
	 * Double.toString of the parsed value: "42" gives "42.0" and " 1e3 " gives "1000.0".
	 */
	private static String toNumericLiteral(String value) {
		if (value == null)
			return ".";
		String trimmed = value.trim();
		if (trimmed.length() == 0 || trimmed.equals("."))
			return ".";
		try {
			double d = Double.parseDouble(trimmed);
			if (Double.isNaN(d) || Double.isInfinite(d))
				return ".";
			return Double.toString(d);
		} catch (NumberFormatException e) {
			return ".";
		}
	}

	public boolean isOrdringEditor() {
		// Only an exact "Y" counts; "y", "N" or any other text gives false.
		if (_isOrderingEditor.equals("Y")) {
			return true;
		} else {
			return false;

		}
		
	}
	/**
	 * Releases resources in order: clears the column list, disposes the model and the editor
	 * component, empties the table view and the length map, and drops the control. When a table
	 * view exists, its query result set is closed, with errors shown, before tableComp is cleared
	 * and super.term() runs.
	 */
	public void term(){
		if(matchedColumnsArray != null)
			matchedColumnsArray.clear();
		matchedColumnsArray = null;
		if(tableEditorModel != null){
			tableEditorModel.dispose();		
		}
		tableEditorModel = null;
		if(tableEditorComponent != null)
			tableEditorComponent.dispose();
		tableEditorComponent = null;
		if(tableComp!=null)
			tableComp.removeAll();
		if(columnLengthMap!=null)
			columnLengthMap.clear();
		_control= null;
		if(tableComp!=null ){
			try{
				if(resultSetForTableView!=null)
				resultSetForTableView.close();
			  }catch(SQLException e){
			    	
				ExceptionHandler.handle(e.getMessage());
			}
			tableComp = null;
		}
		super.term();
}
	
}
