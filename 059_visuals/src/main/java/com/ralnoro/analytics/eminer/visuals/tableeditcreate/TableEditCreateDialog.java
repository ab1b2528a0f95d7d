/*
 * Shows a dialog for viewing and editing the table bound to a tool-template property, and lets the
 * user import another table into it. init calls initialize, which reads the table name from
 * getValue() and has readColumns match the table's columns against the control's column
 * descriptors; only when that check passes is the editor panel built on a
 * TableEditCreateModelImpl. The Import button runs showTableSelectionDialog, which either creates
 * an empty table or validates the chosen one, copies it into WORK with an _OBSID_ column and
 * rebuilds the model. On OK, doDataExchange closes the model, runs the control's Close action,
 * writes the property value and empties the complementary startList/stopList table. The match
 * methods share matchedColumnsArray, columnCheckRSM, columnLengthMap and the matching flags, so
 * readColumns must run before any method that reads them.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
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
import com.ralnoro.analytics.eminer.visuals.TableEditorCell;
import com.ralnoro.analytics.eminer.visuals.TableEditorDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.Cursor;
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
 * This class represents the Table Editor for table choosers.
 * 
 */
public class TableEditCreateDialog extends TableEditorDialog {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(TableEditCreateDialog.class);

	/** If the dataset passed is blank dataset */
	protected boolean isBlankDataset = true;

	/** Dataset passed originally */
	protected String originalDatasetName;
	
	/**
	 * Typed reference to the same model held in the inherited tableEditorModel; import replaces
	 * both together, and both are closed before the underlying table is rewritten.
	 */
	protected TableEditCreateModelImpl tableEditorModel1;
	/** Dataset name */
	protected String tableName = null;
	protected String _datasetName1 = null;

	/**
	 * Set only by the no-argument validateAllColumns.
	 */
	protected boolean columnMatching = false;
	/**
	 * Result of the last inner scan in readColumns; true once the current defined column found a
	 * matching actual column.
	 */
	private boolean allColumnsMatching = false;
	/**
	 * Cleared by readColumns when any defined column has no match; validateAllColumns resets it to
	 * true after reporting a mismatch, so a later validation starts fresh.
	 */
	private boolean finalAllColumnsMatching = true;
	/**
	 * Counts defined columns that found a match; initialize resets it to zero.
	 */
	private int validatedColumns = 0;
	/**
	 * Maps upper-cased column name to its COLUMN_SIZE text; rebuilt by each readColumns call and
	 * read by addToMatchedColumnsArray, so readColumns must fill it first.
	 */
	private HashMap<String, String> columnLengthMap;
	private transient ResourceBundle resourceBundle = null;

	/**
	 * Set by readColumns when the queried table has an _OBSID_ column; while false, readColumns
	 * appends a synthetic non-editable _OBSID_ descriptor.
	 */
	private boolean _isObsIdPresent = false;
	/**
	 * Class names from getColumnClassName that isColumnMatching and addToMatchedColumnsArray
	 * compare against.
	 */
	private static final String DEFAULT_STRING_TYPE = "java.lang.String";
	private static final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";
	/**
	 * Import button; created in getButtons, so getButtons must run before initialize attaches the
	 * listener.
	 */
	private JButton btnEdit;
	/**
	 * True after an import or blank-table creation; doDataExchange then writes the property value
	 * through a deferred runnable instead of only clearing the complementary list.
	 */
	private boolean _importDataset = false;
	private boolean columnsValidated;
	/**
	 * True after Import with a blank selection created an empty table; doDataExchange then stores
	 * an empty property value.
	 */
	private boolean blankDataset = false;
	/**
	 * Value written to the property on OK: starts as the constructor's dataset, becomes the chosen
	 * table on import, and "" after a blank selection.
	 */
	protected String _registeredDatasetName;
	/**
	 * Default per-node table name, also used as the dialog title.
	 */
	protected String title_registeredDatasetName;

	/**
	 * Creates the table editor dialog.
	 * 
	 * @param control
	 * @param datasetName
	 * @param propertyName
	 * @param importDataset
	 */
	public TableEditCreateDialog(TableEditorControl control, String datasetName, String propertyName,
	        boolean importDataset) {
		super(control);
		originalDatasetName = datasetName;
		_importDataset = importDataset;
		_propertyName = propertyName;
		_registeredDatasetName = datasetName;
		// Built as workspaceId.node_key, e.g. workspace "WS1", node "Text", key "stopList" gives
		// "WS1.Text_stopList".
		title_registeredDatasetName = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + control.getKey();
		_isOrderingEditor = "Y";
	}

	/**
	 * initializes dialog components
	 * 
	 */
	public boolean initialize() {

		try {

			validatedColumns = 0;
			// getValue() must be a map whose TABLE_NAME entry holds a LIB.MEMBER name; a missing
			// entry throws, which the catch below turns into a false return.
			_datasetName = ((HashMap) getValue()).get(TableEditorCell.TABLE_NAME).toString();

			_isOrderingEditor = "Y";

			// Result is kept in columnsValidated because init reads that field, not this method's
			// return value.
			columnsValidated = validateAllColumns(true, _datasetName);
			btnEdit.addActionListener(this);
			return true;
		}
		catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}

	/**
	 * Sets the busy cursor, validates, and builds the panel only when the columns matched; the
	 * finally block restores the cursor on every return path. If initialize fails before
	 * validation, columnsValidated keeps its previous value.
	 */
	public boolean init() {
		try {

			setBusyCursor();
			initialize();
			if (!columnsValidated) {
				return false;
			}
			createTableEditorPanel();
		}
		catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
		finally {
			setNormalCursor();
		}
		return true;
	}

	/**
	 * This method copies the data from the table edit component to the dataset In case of okay
	 * button press saveToModel is set to true and it commits the data in the edit component to the
	 * dataset and closes the popup window.
	 * 
	 * @param saveToModel
	 * @return boolean
	 */
	protected boolean doDataExchange(boolean saveToModel) {

		setBusyCursor();

		// Nothing is written when Cancel was chosen or the read-only view is shown; the method
		// then just returns saveToModel.
		if (saveToModel && !isReadOnlyTableShown) { // ONLY SAVE TO MODEL WHEN NON-READONLY
			if (saveToModel) {
				// The open result set is released before the Close action and any SAS step touches
				// the table.
				tableEditorModel1.closeResultset();
				tableEditorModel = null;

				try {

					ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
					Map retrunArgMap = null;
					// Only the first action descriptor of type Close is run, with the dataset name
					// and control key.
					for (int i = 0; i < actionDescriptors.length; i++) {
						if (actionDescriptors[i].getActionType().equalsIgnoreCase("Close")) {
							@SuppressWarnings("unused")
							String tableName = _datasetName
							        .substring(_datasetName.indexOf(".") + 1);
							closeTable(_datasetName, _control.getKey(), actionDescriptors[i]
							        .getActionName());
							break;
						}
					}

					// Captured before the deferred runnable; when null, the runnable writes the
					// node properties map directly.
					final PropertySheetListener listener = NodeAction.toolNode.getPropertySheetRule();
					if (_importDataset) {

						// Deferred to the event queue so the property update happens after the
						// current dialog handling finishes.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								// Stores the imported name only when it differs from the default
								// node table (e.g. "MYLIB.STOPS" against "WS1.Text_stopList") and
								// no blank table was created; otherwise the property is cleared.
								if (!_registeredDatasetName.equals(WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_"
								        + _propertyName) && !blankDataset) {

									if (listener != null)
										listener.propertyUpdated(_propertyName, _registeredDatasetName);
									else {
										try {
											MiningWorkspace ws = WorkspaceAction.getWorkspace();
											String nodeid = NodeAction.node;
											Map properties = ws.getNodeProperties(nodeid);
											properties.put(_propertyName, _registeredDatasetName);
											ws.setNodeProperties(nodeid, properties);

										}
										catch (ApplicationException e) {
											logger.error(e.getMessage());
										}
										catch (PlatformException e) {
											logger.error(e.getMessage());
										}

									}
									// if Start List and Stop List are populated then empty its
									// complimentary table from
									// tabbed pane to avoid having table in used on same table.
									if (_propertyName.equalsIgnoreCase("startList")) {
										updateTextParseProperties("stopList");
									}
									else if (_propertyName.equalsIgnoreCase("stopList")) {
										updateTextParseProperties("startList");
									}
								}
								else {
									if (listener != null)
										listener.propertyUpdated(_propertyName, "");
									else {
										try {
											MiningWorkspace ws = WorkspaceAction.getWorkspace();
											String nodeid = NodeAction.node;
											Map properties = ws.getNodeProperties(nodeid);
											properties.put(_propertyName, "");
											ws.setNodeProperties(nodeid, properties);
										}
										catch (ApplicationException e) {
											logger.error(e.getMessage());
										}
										catch (PlatformException e) {
											logger.error(e.getMessage());
										}

									}

									// If the default node table now has rows, the complementary
									// list's table is emptied so both lists are not populated at
									// once.
									String dataset = WorkspaceAction.getWorkspace().getId()
									        + "." + NodeAction.node + "_" + _propertyName;

									if (_propertyName.equalsIgnoreCase("startList")) {

										try {
											int rowCount = getRowCountofStartStopList(dataset);
											if (rowCount > 0)
												updateTextParseProperties("stopList");
										}
										catch (Throwable e) {
											logger.error(e.getMessage());
										}
									}
									else if (_propertyName.equalsIgnoreCase("stopList")) {
										try {
											int rowCount = getRowCountofStartStopList(dataset);
											if (rowCount > 0)
												updateTextParseProperties("startList");
										}
										catch (Throwable e) {
											logger.error(e.getMessage());
										}
									}
								}
							}
						});
					}
					else {
						// if stopList is populated then empty startList and vice versa.
						String dataset = WorkspaceAction.getWorkspace().getId() + "."
						        + NodeAction.node + "_" + _propertyName;

						if (_propertyName.equalsIgnoreCase("startList")) {
							try {
								int rowCount = getRowCountofStartStopList(dataset);
								if (rowCount > 0) {
									// The complementary property is cleared through the rule bound
									// to the current property sheet model before its table is
									// emptied.
									NodeAction.toolNode.getPropertySheetRule(
									        (PropertySheetModel)Main.window.getPropertySheetInstance().getModel())
								        .propertyUpdated("stopList", "");

									updateTextParseProperties("stopList");
								}
							}
							catch (Throwable e) {
								logger.error(e.getMessage());
							}

						}
						else if (_propertyName.equalsIgnoreCase("stopList")) {
							try {
								int rowCount = getRowCountofStartStopList(dataset);

								if (rowCount > 0) {
									NodeAction.toolNode.getPropertySheetRule(
									        (PropertySheetModel)Main.window.getPropertySheetInstance().getModel())
								        .propertyUpdated("startList", "");

									updateTextParseProperties("startList");
								}
							}
							catch (Throwable e) {
								logger.error(e.getMessage());
							}
						}
					}

				}
				catch (Exception e) {
					ExceptionHandler.handle(e);

				}
			}
		}
		setNormalCursor();
		return saveToModel;
	}

	/**
	 * Counts rows with PROC SQL into the macro variable NUMBEROFROWS and asks the submit call to
	 * return that variable's value.
	 */
	private int getRowCountofStartStopList(String datasetName) throws Throwable {

		StringBuffer buffer = new StringBuffer();
		buffer.append("proc sql noprint;");
		buffer.append("\n");
		buffer.append("select count(*)" + " into :numberofrows "
		        + "from " + datasetName + " ;");
		buffer.append("\n");
		buffer.append("quit;");
		ArrayList list = new ArrayList();
		list.add("NUMBEROFROWS");
		SASServiceStatus status = m_workspace.submitSASCode(buffer.toString(), list);
		String syserr = null;
		String syserrMessage = null;
		// A null status yields a count of 0 and no error.
		if (status != null) {
			syserr = String.valueOf(status.getSYSERR());
			syserrMessage = String.valueOf(status.getSYSMSG());
		}
		// SYSERR values 0 through 4 are accepted; any other value throws with the SAS message.
		if (syserr != null && (!syserr.trim().equals("0")) && (!syserr.trim().equals("1"))
		        && (!syserr.trim().equals("2")) && (!syserr.trim().equals("3"))
		        && (!syserr.trim().equals("4"))) {
			throw new Exception(syserrMessage);
		}
		int count = 0;
		if (status != null) {
			// A non-numeric macro value makes parseInt throw NumberFormatException.
			count = Integer.parseInt(status.getMacroVariableValue("NUMBEROFROWS"));
		}
		return count;

	}

	/**
	 * Empties workspaceId.node_propertyName while keeping its columns, through replaceData with an
	 * empty source.
	 */
	private void updateTextParseProperties(String propertyName) {
		String toData = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + propertyName;
		try {
			replaceData("", toData);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Writes a DATA step that builds ObsIdData with _OBSID_ values 0..n-1, then merges it with the
	 * source without BY, pairing rows by position. For "MYLIB.stops" with 3 rows it creates
	 * WORK.STOPS1 with _OBSID_ 0, 1, 2.
	 */
	public void copyDatasetIntoWork(String datasetName) {

		StringBuffer insertQuery1 = new StringBuffer();
		String datasetName1 = "WORK."
		        + datasetName.substring(datasetName.indexOf(".") + 1, datasetName.length())
		                .toUpperCase() + "1";
		insertQuery1.append("data ObsIdData;\n");
		insertQuery1.append("input _OBSID_;\n");
		insertQuery1.append("datalines;\n");

		try {
			// If the count fails the datalines block stays empty, so no _OBSID_ rows are
			// generated.
			int rowCount = getRowCount(datasetName);
			for (int i = 0; i < rowCount; i++) {
				insertQuery1.append(i + "\n");
			}
		}
		catch (SQLException e) {
			ExceptionHandler.handle(e);
		}
		insertQuery1.append(";\n");
		insertQuery1.append("data " + datasetName1 + ";\n");
		insertQuery1.append("merge ObsIdData " + datasetName + ";\n");
		insertQuery1.append("run;\n");
		try {
			m_workspace.submitSASCode(insertQuery1.toString());
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	private int getRowCount(String table) throws SQLException {
		ResultSet rs = null;
		int count = 0;
		try {
			// Reads a single count row; the value comes back as a double and is truncated to int.
			rs = m_workspace.submitSQLQuery("SELECT count(*) FROM " + table);
			rs.next();
			count = (int)rs.getDouble(1);
		}
		catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (Throwable t) {
				}
				rs = null;
			}
		}
		return count;
	}

	/**
	 * This is for create handling of table template.
	 */
	protected void createDataTable() {
		// readColumns must already have filled matchedColumnsArray, since the model is built from
		// it.
		createTableEditorComponent();
		mainPanel.add(tableEditor, BorderLayout.CENTER);
	}

	/**
	 * Checks that matched columns exist and at least one of them is editable; otherwise shows an
	 * error message.
	 */
	public boolean validateAllColumns() {
		// Passes only when the control defines columns, at least one column matched and at least
		// one matched column is editable; otherwise Cancel is hidden and an error is shown.
		int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();
		if (columnDSLength == 0 || validColumnSize == 0 || !isAllColumnsNonEditable) {

			btnCancel.setVisible(false);
			JOptionPane.showMessageDialog(this, RB
			        .getString("message.tmtableditcreatedialog.nocolumnsmatching.txt"),
			        RB.getString("title.tmtableditcreatedialog.nocolumnsmatching.txt"),
			        JOptionPane.ERROR_MESSAGE);

			setColumnMatching(false);
			return false;
		}
		setColumnMatching(true);
		return true;
	}

	protected void createTableEditorPanel() throws Throwable {
		String title = title_registeredDatasetName;
		setTitle(title);
		setResizable(true);
		// pack() below resizes the dialog to its preferred size, replacing this size.
		setSize(600, 500);
		mainPanel.setLayout(new BorderLayout());
		createDataTable();
		pack();
		VisualUtilities.center(this);
	}

	protected boolean initDataset() {
		// True only when the dataset given to the constructor exists.
		if (!m_workspace.doesTableExist(originalDatasetName)) {
			return false;
		}
		return true;

	}

	protected void createTableEditorComponent() {

		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
		// Model over the current _datasetName with only the matched columns.
		tableEditorModel1 = new TableEditCreateModelImpl(_datasetName, _choiceDatasetName,
		        actionDescriptors, matchedColumnsArray, m_workspace, _choicekeyVar);
		tableEditorModel = tableEditorModel1;

		try {
			tableEditorComponent = new TableEditCreateComponent(tableEditorModel1, _control,
			        m_workspace);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		tableEditorComponent.setReadOnly(false);
		tableEditor = tableEditorComponent;
		// Marks the table editable so doDataExchange saves on OK.
		isReadOnlyTableShown = false;
	}

	public String getDatasetname() {
		return _datasetName1;
	}

	public boolean isColumnMatching() {
		return columnMatching;
	}

	public void setColumnMatching(boolean columnMatching) {
		this.columnMatching = columnMatching;
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}

	public boolean validateAllColumns(boolean showMessage, String datasetName) {
		try {
			// Read failures are handled here, and the check below then runs on whatever
			// readColumns left in matchedColumnsArray.
			readColumns(showMessage, datasetName);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		// Lists the expected column names for the message, e.g. "TERM, ROLE".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < columnDescriptors.length; i++) {
			buffer.append(columnDescriptors[i].getName().toUpperCase());
			if (i != columnDescriptors.length - 1) {
				buffer.append(",");
				buffer.append(" ");
			}
		}
		int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();
		// Fails when no columns are defined or none matched, when no matched column is editable,
		// or when any defined column lacked a match.
		if (columnDSLength == 0 || validColumnSize == 0 || !isAllColumnsNonEditable
		        || !allColumnsMatching || !finalAllColumnsMatching) {
			// Reset before returning false so the next validation is not affected by this failure.
			setFinalAllColumnsMatching(true);
			String msgformat = MessageFormat
			        .format(
			                RB
			                        .getString("message.tmtableeditselectordialog.columnsnotmatching.fmt.txt"),
			                buffer.toString());
			if (showMessage) {
				JOptionPane
				        .showMessageDialog(
				                this,
				                msgformat,
				                RB
				                        .getString("title.tmtableeditselectordialog.columnsnotmatching.txt"),
				                JOptionPane.ERROR_MESSAGE);
			}
			return false;

		}

		return true;
	}

	/**
	 * It reads the columns present in dataset and compares them with the columns defined in the
	 * tool template, collecting the matching ones.
	 * 
	 * @param flag
	 * @param dataName
	 * @throws PlatformException
	 * @throws ApplicationException
	 * @throws SQLException
	 */
	protected void readColumns(boolean flag, String dataName) throws PlatformException,
	        ApplicationException, SQLException {

		String definedColName = null;
		String definedColType = null;

		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		columnLengthMap = new HashMap<String, String>();
		// The control's own bundle is consulted before the common property bundle.
		if (_resourceName != null) { // The control's own bundle takes precedence.
			resourceBundle = new ChainedResourceBundle(
			        new ResourceBundle[] { ResourceBundle.getBundle(_resourceName),
			                ResourceBundle
			                        .getBundle("com.ralnoro.analytics.eminer.PropertyBundle") },
			        true);
		}
		else {
			resourceBundle = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
		}
		matchedColumnsArray = new ArrayList<>();

		String data = dataName;
		// When the original dataset was blank and flag is false, the registered name is read
		// instead of dataName.
		if (originalDatasetName.equalsIgnoreCase("") && (!flag)) {
			data = _registeredDatasetName;
		}

		// Splits at the first dot, so the name must have the form LIB.MEMBER; without a dot,
		// substring(0, -1) throws.
		String datasetName = VisualUtilities.toLocaleSpecificUpperCase(data.substring(data
		        .indexOf('.') + 1));
		String libraryName = VisualUtilities.toLocaleSpecificUpperCase(data.substring(0, data
		        .indexOf('.')));
		ResultSet rsColumns = m_workspace.getTableColumnMetadata(libraryName, datasetName);
		try {
			while (rsColumns.next()) {
				String columnName = rsColumns.getString("COLUMN_NAME").trim().toUpperCase();
				String columnLength = rsColumns.getString("COLUMN_SIZE").trim();
				columnLengthMap.put(columnName, columnLength);

			}
		}
		finally {
			rsColumns.close();
		}
		// SELECT * is run only to get column metadata.
		ResultSet columnCheckRS = m_workspace.submitSQLQuery("SELECT * FROM " + data);
		try {
		columnCheckRSM = columnCheckRS.getMetaData();
		int actualCloumnCount = columnCheckRSM.getColumnCount();

		// Each defined column takes the first actual column with the same name and type, gets that
		// column's label as its display name and is added to the matched list.
		for (int i = 0; i < columnDescriptors.length; i++) {
			ColumnDescriptor cd = columnDescriptors[i];
			cd.applyResource(resourceBundle);
			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();

			for (int j = 0; j < actualCloumnCount; j++) {
				// checks if defined and actual columns are matching,returns true if matched
				// otherwise false.

				boolean isColumnMatching = isColumnMatching(definedColName, definedColType, j,
				        columnCheckRSM);
				@SuppressWarnings("unused")
				String columnLabel = columnCheckRSM.getColumnLabel(j + 1);
				String columnName = columnCheckRSM.getColumnName(j + 1);

				// The scanned column's length is applied before the match test, so a matched
				// descriptor keeps its own column's length and an unmatched one keeps the last
				// column's; a name missing from columnLengthMap throws.
				String columnLength = columnLengthMap.get(
				        VisualUtilities.toLocaleSpecificUpperCase(columnName)).toString();
				cd.setDisplaySize(Integer.parseInt(columnLength));
				cd.setLength(Integer.parseInt(columnLength));
				if (!isColumnMatching) {

					allColumnsMatching = false;
					continue;
				}

				else {
					// add to matched column descriptors.
					cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));
					this.matchedColumnsArray.add(cd);
					allColumnsMatching = true;
					validatedColumns++;
					break;
				}

			}
			if (!allColumnsMatching) {
				setFinalAllColumnsMatching(false);
			}
		}

		// table template may not contain all columns so we need to get the display columns by
		// appmgr, if it displayall is true.
		if (_control.isDisplayAll()) {
			for (int j = 0; j < actualCloumnCount; j++) {
				boolean isPresent = false;

				// iterate over the list matchedColumnArray to check if jth column is present
				for (int i = 0; i < matchedColumnsArray.size(); i++) {
					String actualColumn = columnCheckRSM.getColumnName(j + 1);
					String columnAddedInArray = ((ColumnDescriptor)matchedColumnsArray.get(i)).getName().trim();
					if (actualColumn.equalsIgnoreCase(columnAddedInArray)) {
						isPresent = true;
						break;
					}
				}
				if (!isPresent) {
					addToMatchedColumnsArray(j + 1);
				}
				isPresent = false;
			}
		}

		// if _OBSID_ is present add that column descriptor to matchedColumnDescriptor.
		// This is useful for import and edit scenarios
		for (int i = 1; i < actualCloumnCount + 1; i++) {
			String columnName = columnCheckRSM.getColumnName(i);
			if (columnName.equalsIgnoreCase("_OBSID_")) {
				boolean isPresent = false;
				// iterate over the list matchedColumnArray to check if _OBSID_ is present
				for (int index = 0; index < matchedColumnsArray.size(); index++) {
					String columnAddedInArray = ((ColumnDescriptor)matchedColumnsArray.get(index)).getName().trim();
					if (columnAddedInArray.equals("_OBSID_")) {
						isPresent = true;
						break;
					}
				}
				if (!isPresent) {
					addToMatchedColumnsArray(i);
				}
				_isObsIdPresent = true;
			}
		}
		}
		finally {
			columnCheckRS.close();
		}
		if (!_isObsIdPresent) {
			addObsIdColumnDescriptor();
		}
	}

	/**
	 * Returns true as soon as one matched column is editable; returns false for an empty list or
	 * when none is editable.
	 */
	protected boolean isAllColumnsNonEditable() {
		boolean isAllColumnsNonEditable = false;
		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames = new String[validColumnSize];
		if (validColumnSize > 0) {
			for (int k = 0; k < validColumnSize; k++) {
				ColumnDescriptor cd = (ColumnDescriptor)matchedColumnsArray.get(k);
				definedColNames[k] = cd.getName();
				if (cd.isEditable()) {
					isAllColumnsNonEditable = true;
					break;
				}
			}
		}
		return isAllColumnsNonEditable;
	}

	/**
	 * Builds a descriptor from column metadata: a String class gives type "String", a Double gives
	 * "double", and any other class gives "int"; it is editable, sized from columnLengthMap and
	 * registered as a where column.
	 */
	public void addToMatchedColumnsArray(int columnIndex) throws SQLException {

		String name = columnCheckRSM.getColumnName(columnIndex); // passes this name to the API
		String lable = columnCheckRSM.getColumnLabel(columnIndex); // passes this name to the API
		String type = "int"; // passed to update type attribute.
		String actualColType = columnCheckRSM.getColumnClassName(columnIndex).trim();

		if (actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE))
			type = "String";
		if (actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE))
			type = "double";
		String xml = "<Column name=\"" + name + "\" type=\"" + type + "\" editable=\"Y\"/>";
		Document doc = null;
		try {
			// On a parse failure the stack trace is printed and no descriptor is added.
			doc = XML.parse(xml);
		}
		catch (XMLParseException ex) {
			ex.printStackTrace();
		}

		if (doc != null) {
			Node node = doc.getDocumentElement();
			ColumnDescriptor desc = new ColumnDescriptor((Element)node);
			desc.setDisplayName(lable);
			String columnName = columnCheckRSM.getColumnName(columnIndex);
			String columnLength = columnLengthMap.get(
			        VisualUtilities.toLocaleSpecificUpperCase(columnName)).toString();
			desc.setDisplaySize(Integer.parseInt(columnLength));
			desc.applyResource(this.resourceBundle);
			_control.setWhereColumnDescriptor(desc);
			matchedColumnsArray.add(desc);
		}

	}

	/**
	 * Appends a non-editable int _OBSID_ descriptor with display size 8 and registers it as a
	 * where column.
	 */
	public void addObsIdColumnDescriptor() {

		String type = "int"; // passed to update type attribute.
		String name = "_OBSID_";
		// no need to set length for int type
		String xml = "<Column name=\"" + name + "\" type=\"" + type + "\" editable=\"N\"/>";
		Document doc = null;
		try {
			doc = XML.parse(xml);
		}
		catch (XMLParseException ex) {
			ex.printStackTrace();
		}

		if (doc != null) {
			Node node = doc.getDocumentElement();
			ColumnDescriptor desc = new ColumnDescriptor((Element)node);
			desc.setDisplaySize(8);
			desc.applyResource(this.resourceBundle);
			_control.setWhereColumnDescriptor(desc);
			matchedColumnsArray.add(desc);
		}

	}

	/**
	 * Names compare case-insensitively; a template type of int or double expects java.lang.Double,
	 * any other expects java.lang.String. Template WEIGHT of type int matches a WEIGHT column of
	 * class java.lang.Double.
	 */
	protected boolean isColumnMatching(String definedColName, String definedColType, int j,
	        ResultSetMetaData columnCheckRSM) throws SQLException {
		boolean isColumnMatching = false;

		String actualColName = columnCheckRSM.getColumnName(j + 1).trim(); // column name
		String actualColType = columnCheckRSM.getColumnClassName(j + 1).trim(); // column type
		String defaultType = DEFAULT_STRING_TYPE;

		if (definedColType.equalsIgnoreCase("int")
		        || definedColType.equalsIgnoreCase("double"))
			defaultType = DEFAULT_DOUBLE_TYPE;
		else
			defaultType = DEFAULT_STRING_TYPE;

		isColumnMatching = definedColName.equalsIgnoreCase(actualColName)
		        && defaultType.equalsIgnoreCase(actualColType);
		return isColumnMatching;
	}

	/**
	 * This method constructs and return the button objects, in our case we add the Import button
	 * and default ok and cancel buttons to the button panel.
	 * 
	 */
	protected List<JButton> getButtons() {
		isEqualSizeButton = false;
		List<JButton> list = new ArrayList<JButton>();

		btnEdit = new JButton();
		btnEdit.setSize(200, 200);
		VisualUtilities.setup(btnEdit, RB
		        .getString("labels.tmtableeditcreatecomponent.import.txt"));
		list.add(btnEdit);
		list.add(btnOk);
		list.add(btnCancel);
		return list;

	}

	/**
	 * This is an action listener, in our case we attach it to the Import button click.
	 * 
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Only the Import button is handled here.
		if (source == btnEdit) {
			showTableSelectionDialog(null);
		}
	}

	/**
	 * Shows the SAS table chooser and applies the selection: a blank choice creates or removes the
	 * WORK table, a named table is validated and copied into WORK.
	 */
	public void showTableSelectionDialog(String datasetName) {
		setBusyCursor();
		SASTableDialog dlg = null;

		try {
			dlg = new SASTableDialog(null, true, m_workspace);
			String regexForLibrary = "(^SASHELP$)|(^SAMPSIO$)|(^WORK$)";
			@SuppressWarnings("unused")
			Pattern libraryPattern = Pattern.compile(regexForLibrary);
			dlg.setVisible(true);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
			return;
		}
		finally {
			setNormalCursor();
		}
		boolean columnsValidated = false;

		// Cancel or Escape has been pressed. Exit with no action
		if (dlg.getStatus() == -1)
			return;
		// Else, if the OK button presssed, process the newly selected data.
		if (dlg.getStatus() == 1) {
			setBusyCursor();
			try {
				String datasetNameBackup = _datasetName;

				// if the table passed in dialog is blank
				if (dlg.getTable().trim().equals("")) {

					ColumnDescriptor[] cd = _control.getColumnDescriptors();
					StringBuffer buff = new StringBuffer();
					buff.append("proc datasets lib=work;\n");
					buff.append("delete "
					        + _datasetName.substring(_datasetName.indexOf(".") + 1) + ";\n");
					buff.append("quit;\n");

					// if count of matched and defined columns is same
					if (cd.length == matchedColumnsArray.size()) {
						try {
							// deletes the dataset from the work library
							m_workspace.submitSASCode(buff.toString());
							_registeredDatasetName = "";
							_importDataset = true;
							return;
						}
						catch (Exception e) {
							setNormalCursor();
							ExceptionHandler.handle(e.getLocalizedMessage());
							return;
						}

					}

					// Otherwise the table is recreated from the template columns: String becomes
					// char, any other type numeric, each with the template length.
					buff.append("proc sql; \n");
					buff.append("create table " + _datasetName);
					buff.append("(");
					ColumnDescriptor[] cd1 = _control.getColumnDescriptors();
					for (int i = 0; i < cd1.length; i++) {
						String columnName = cd1[i].getName();
						String type = cd1[i].getType();
						int length = cd1[i].getLength();
						if (type.equalsIgnoreCase("String"))
							type = "char";
						else
							type = "numeric";
						buff.append(" " + columnName + " " + type + "(" + length + ")");
						if (i != cd1.length - 1)
							buff.append(",");

					}

					// The buff is attached with 'role char(256)' string in order to support the
					// multiple datasets in text parsing steps.
					if (_propertyName.equalsIgnoreCase("stopList")
					        || _propertyName.equalsIgnoreCase("startList")
					        || _propertyName.equalsIgnoreCase("multiDS")) {
						// Text-parsing list properties get an extra role column.
						buff.append(", role char(256)");
					}
					buff.append(")");
					buff.append(";\n");
					buff.append("quit;\n");
					try {
						// Both model result sets are closed before SAS rewrites the table.
						tableEditorModel.closeResultset();
						tableEditorModel1.closeResultset();
						m_workspace.submitSASCode(buff.toString());
						_registeredDatasetName = "";
						_importDataset = true;
						blankDataset = true;

					}
					catch (Exception e) {
						setNormalCursor();
						e.printStackTrace();
						ExceptionHandler.handle(e);
						return;
					}

				}
				else {
					blankDataset = false;
					_datasetName = dlg.getTable();

				}

				// The part from the dot onward, dot included, may be at most 32 characters; ".ABC"
				// counts as 4.
				if (dlg.getTable().contains(".")
				        && dlg.getTable().substring(dlg.getTable().indexOf('.')).length() > 32) {
					setNormalCursor();
					JOptionPane
					        .showMessageDialog(
					                this,
					                RB
					                        .getString("message.tmtableeditselectordialog.sasdatasetnametoolong.txt"));
					return;
				}
				// On success the models are closed, the table is copied into WORK with _OBSID_,
				// and MYLIB.STOPS becomes the registered name while _datasetName becomes
				// WORK.STOPS1.
				columnsValidated = validateAllColumns(true, _datasetName);
				if (columnsValidated) {
					ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
					try {
						tableEditorModel1.close(false);
						tableEditorModel.close(false);
					}
					catch (Exception e1) {
						setNormalCursor();
						ExceptionHandler.handle(e1);
					}
					copyDatasetIntoWork(_datasetName);
					originalDatasetName = _datasetName;
					_registeredDatasetName = _datasetName;
					_datasetName = "WORK."
					        + _registeredDatasetName.substring(
					                _registeredDatasetName.indexOf(".") + 1,
					                _registeredDatasetName.length()).toUpperCase() + "1";
					boolean obsidPresent = false;
					// iterate over the matchedColumnDS to check if _OBSID_ is present
					for (int i = 0; i < matchedColumnsArray.size(); i++) {
						ColumnDescriptor cd = (ColumnDescriptor)matchedColumnsArray.get(i);
						if (cd.getName().equals("_OBSID_")) {
							obsidPresent = true;
							break;
						}
					}

					// if _OBSID_ is present skip adding it
					if (!obsidPresent) {
						addObsIdColumnDescriptor();
					}

					// A new model is opened on the WORK copy and the component is rebuilt around
					// it.
					tableEditorModel1 = new TableEditCreateModelImpl(_datasetName,
					        _choiceDatasetName, actionDescriptors, matchedColumnsArray, m_workspace,
					        _choicekeyVar);
					// open table get results
					try {
						tableEditorModel1.open();
					}
					catch (Exception e) {
						setNormalCursor();
						ExceptionHandler.handle(e.getLocalizedMessage());
						return;
					}
					tableEditorModel = tableEditorModel1;
					((TableEditCreateComponent)tableEditorComponent).createTableEditor(
					        tableEditorModel, _control, false);
					((TableEditCreateComponent)tableEditorComponent).addToolbarPanel();
					tableEditorComponent.updateUI();
					_importDataset = true;
				}
				// columns did not match: show the selection dialog again
				else {
					// Restores the previous name unless it was blank, then reopens the chooser;
					// each failed choice nests another call.
					if (!datasetNameBackup.trim().equals(""))
						_datasetName = datasetNameBackup;
					showTableSelectionDialog(dlg.getTable());

				}
			}
			catch (Exception e) {
				e.printStackTrace();
				ExceptionHandler.handle(e);
			}
			finally {
				setNormalCursor();
			}
		}

		String newTable = dlg.getTable();
		if (newTable == null)
			return;

	}

	public void setFinalAllColumnsMatching(boolean flag) {
		finalAllColumnsMatching = flag;
	}

	/**
	 * Exact, case-sensitive comparison with the template column names.
	 */
	public boolean columnNamePresentInControlColumns(String column) {
		ColumnDescriptor[] cd = _control.getColumnDescriptors();
		for (int i = 0; i < cd.length; i++) {
			String columnName = cd[i].getName();
			if (columnName.equals(column))
				return true;
		}
		return false;
	}

	/**
	 * With an empty source, the table is rewritten from itself with obs=0, keeping its columns and
	 * dropping all rows; otherwise it is overwritten by a copy of fromData.
	 */
	public void replaceData(String fromData, String toData) {

		StringBuffer query = new StringBuffer();
		if (fromData.equals("")) {
			query.append("data " + toData + ";\n");
			query.append("set " + toData + "(obs=0);\n");
			query.append("run;\n");

		}
		else {
			query.append("data " + toData + ";\n");
			query.append("set " + fromData + ";\n");
			query.append("run;\n");
		}
		try {
			m_workspace.submitSASCode(query.toString());
		}
		catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);

		}
	}

	/**
	 * Used around each long SAS call; every path that sets it is expected to reset it with
	 * setNormalCursor.
	 */
	public void setBusyCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setNormalCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

}
