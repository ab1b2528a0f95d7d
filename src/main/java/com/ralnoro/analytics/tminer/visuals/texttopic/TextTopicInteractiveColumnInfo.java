/*
 * Builds an editable table view over one dataset for topic, term or document data, and then serves
 * as the front end for that view. init first reads the dataset's real columns and matches the
 * control's configured column descriptors against them by name and type. It can also add the
 * remaining columns and the _OBSID_ column as read-only, and it keeps the column sizes from
 * catalog metadata. Next it orders the descriptors by the expected column list and builds a
 * TextTopicModelImpl plus a TextTopicTableEditorComponent over them. Most later public methods
 * delegate to that model or component, so init must have succeeded first; term releases them.
 */
package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TextTopicInteractiveColumnInfo implements ActionListener {

	private static Logger logger = Logger
			.getLogger(TextTopicInteractiveColumnInfo.class);
	protected TableEditorControl _control;
	protected String _datasetName;
	protected String _choiceDatasetName;
	/**
	 * List of columns that match the defined columns.
	 */
	protected ArrayList matchedColumnsArray = null;

	protected boolean isReadOnlyTableShown = false;
	protected String _tableName = null;
	protected TMTableEditorModel tableEditorModel = null;
	protected Component tableEditor = null;
	protected TextTopicTableEditorComponent tableEditorComponent;
	protected MiningWorkspace m_workspace;
	protected String m_nodeid;
	protected SASWorkspace sasWs;
	protected String _resourceName;
	protected TableView tableComp;

	/**
	 * Java class names compared with ResultSetMetaData.getColumnClassName when matching and typing
	 * columns.
	 */
	private final String DEFAULT_STRING_TYPE = "java.lang.String";
	private final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";

	/**
	 * Set by readColumns whenever the table has an _OBSID_ column, whether or not a descriptor had
	 * to be added for it.
	 */
	private boolean _isObsIdPresent = false;
	private boolean _isReadOnly;
	private JLabel _messageLabel;
	private final String OBSID_NOT_EXIST_STRING = "<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";

	private ResourceBundle resourceBundle = null;
	/**
	 * Metadata of the SELECT * result from readColumns, kept for addToMatchedColumnsArray and
	 * getColumnNames.
	 */
	private ResultSetMetaData columnCheckRSM;
	/**
	 * Upper-cased column name to COLUMN_SIZE text, filled from catalog metadata and used for
	 * display sizes.
	 */
	private HashMap columnLengthMap;
	protected String _isOrderingEditor;
	protected String _choicekeyVar;
	protected String _propertyName = ""; // property name - name of the column
											// other than key - which ever from
											// where the pop up is
											// called(topics,documents,terms)
	protected String _columnName;
	/**
	 * Expected column names in the order the table shows them; matched against upper-cased
	 * descriptor names.
	 */
	protected ArrayList _array;
	protected int _currentTopic = 0;
	protected String _currentTopicID = "1";
	protected boolean _editFlag = false;
	protected boolean _termEditFlag = false;

	/**
	 * The dataset name is upper-cased and must have the form LIB.MEMBER, because readColumns
	 * splits it at the first dot. The workspace and node are read from static state at
	 * construction time.
	 */
	public TextTopicInteractiveColumnInfo(TableEditorControl control,
			String dsname, String columnName, ArrayList array) {
		_control = control;
		_datasetName = TextMiningUtility.toLocaleSpecificUpperCase(dsname);
		m_workspace = WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
		_columnName = columnName; // tells which table the pop up window is
									// shown for (topics, terms or documents)
		_array = array; // expected column order in the pop up window
	}

	/**
	 * Returns false after reporting any Throwable, so callers must check the result before using
	 * methods that need the model or component.
	 */
	public boolean init() {
		try {
			readColumns();
			createTableEditorComponent();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionHandler.handle(e);
			return false;
		}
	}

	/**
	 * Builds matchedColumnsArray in three passes: configured descriptors that match, then
	 * unmatched table columns when display-all is on, then _OBSID_ if the table has it.
	 */
	protected void readColumns() throws PlatformException,
			ApplicationException, SQLException {
		_control.getActionDescriptors();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		columnLengthMap = new HashMap();
		// When a resource name is set, its bundle is searched first, with the shared property
		// bundle as the fallback.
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
		matchedColumnsArray = new ArrayList();

		String definedColName = null;
		String definedColType = null;
		// For example, "SASUSER.TOPICS" gives the library "SASUSER" and the member "TOPICS"; a
		// name without a dot makes substring throw.
		String libname = _datasetName.substring(0, _datasetName.indexOf('.'));
		String datasetName = _datasetName.substring(_datasetName.indexOf('.') + 1);
		ResultSet rsColumns = m_workspace.getTableColumnMetadata(libname,
				datasetName);
		// Names are trimmed and upper-cased here so that later lookups can use
		// toLocaleSpecificUpperCase of the result-set column name.
		while (rsColumns.next()) {
			String columnName = TextMiningUtility
					.toLocaleSpecificUpperCase(rsColumns.getString("COLUMN_NAME").trim());
			String columnLength = rsColumns.getString("COLUMN_SIZE").trim();
			columnLengthMap.put(columnName, columnLength);
		}
		rsColumns.close();
		//To do--- Check if we can replace this approach with getTableColumnMetadata Methos
		ResultSet columnCheckRS = m_workspace
				.submitSQLQuery("SELECT * FROM " + _datasetName);

		columnCheckRSM = columnCheckRS.getMetaData();

		int actualCloumnCount = columnCheckRSM.getColumnCount();
		// For each configured descriptor, only the first table column equal in name and type is
		// taken, and its label becomes the display name. Descriptors with no match are left out,
		// so matchedColumnsArray keeps the descriptor order.
		for (int i = 0; i < columnDescriptors.length; i++) {
			ColumnDescriptor cd = columnDescriptors[i];
			cd.applyResource(resourceBundle);

			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();

			for (int j = 0; j < actualCloumnCount; j++) {
				boolean isColumnMatching = isColumnMatching(definedColName,
						definedColType, j, columnCheckRSM);

				columnCheckRSM.getColumnLabel(j + 1);
				String columnName = columnCheckRSM.getColumnName(j + 1);
				String columnLength = columnLengthMap
						.get(TextMiningUtility.toLocaleSpecificUpperCase(columnName))
						.toString();

				// Size and length are set on every pass before the match check, so a matched
				// descriptor ends with its own column's size.
				cd.setDisplaySize(Integer.parseInt(columnLength));
				cd.setLength(Integer.parseInt(columnLength));
				if (isColumnMatching) {
					cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));
					matchedColumnsArray.add(cd);

					break;
				}
			}
		}

		// Appends each table column whose name (ignoring case) is not already matched, as a
		// read-only descriptor, in table order.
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
				if (!isPresent) {

					addToMatchedColumnsArray(j + 1);
				}
				isPresent = false;
			}
		}
		// Ensures _OBSID_ is included even when it is neither configured nor added by display-all.
		for (int i = 1; i < actualCloumnCount + 1; i++) {
			String columnName = columnCheckRSM.getColumnName(i);
			if (columnName.equalsIgnoreCase("_OBSID_")) {
				boolean isPresent = false;
				for (int index = 0; index < matchedColumnsArray.size(); index++) {

					String columnAddedInArray = ((ColumnDescriptor) matchedColumnsArray
							.get(index)).getName().trim();
					// This compares the descriptor name ignoring case, as the table column name
					// was compared.
					if (columnAddedInArray.equalsIgnoreCase("_OBSID_")) {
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

		columnCheckRS.close();
	}

	/**
	 * Adds the table column at the given index to the matched columns as a
	 * non-editable column.
	 * 
	 * @param columnIndex
	 *            column number
	 * @throws SQLException
	 */
	public void addToMatchedColumnsArray(int columnIndex) throws SQLException {

		// The column class maps to a descriptor type: java.lang.String gives "String",
		// java.lang.Double gives "double", and any other class gives "int".
		String name = columnCheckRSM.getColumnName(columnIndex);
		String lable = columnCheckRSM.getColumnLabel(columnIndex);
		String type = "int";
		String actualColType = columnCheckRSM.getColumnClassName(columnIndex).trim();
		if (actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE)) {
			type = "String";
		}
		if (actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE)) {
			type = "double";
		}

		// A one-element Column XML with editable="N" is parsed so that the descriptor is built the
		// same way as a configured one.
		String xml = "<Column name=\"" + name + "\" type=\"" + type
				+ "\" editable=\"N\"/>";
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

		String columnLength = columnLengthMap
				.get(TextMiningUtility.toLocaleSpecificUpperCase(columnName))
				.toString();

		desc.setDisplaySize(Integer.parseInt(columnLength));
		desc.applyResource(resourceBundle);
		// Each added column is also registered with the control through setWhereColumnDescriptor.
		_control.setWhereColumnDescriptor(desc);
		matchedColumnsArray.add(desc);
	}

	/**
	 * Finds the model descriptor by name, ignoring case; "int" and "double" are both reported as
	 * "double" and any other type as "String". An unknown name, or an exception, which is printed,
	 * leaves the default "int".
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
						break;
					}
					type = "String";
					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Checks whether an column matches the one in the defined InputData Area.
	 */
	protected boolean isColumnMatching(String definedColName,
			String definedColType, int j, ResultSetMetaData columnCheckRSM)
			throws SQLException {
		boolean isColumnMatching = false;

		String actualColName = columnCheckRSM.getColumnName(j + 1).trim();
		String actualColType = columnCheckRSM.getColumnClassName(j + 1).trim();
		String defaultType = DEFAULT_STRING_TYPE;

		// Configured "int" or "double" columns need a table column of class java.lang.Double, and
		// every other configured type needs java.lang.String. For example, a defined "int" column
		// matches only if the driver reports java.lang.Double.
		if (!definedColType.equalsIgnoreCase("int")
				&& !definedColType.equalsIgnoreCase("double")) {
			defaultType = DEFAULT_STRING_TYPE;
		} else {
			defaultType = DEFAULT_DOUBLE_TYPE;
		}

		isColumnMatching = (definedColName.equalsIgnoreCase(actualColName) && defaultType
				.equalsIgnoreCase(actualColType));

		return isColumnMatching;
	}

	/**
	 * Checks the editability of the matched columns.
	 * 
	 * @return true as soon as one matched column is editable, false otherwise
	 */
	protected boolean isAllColumnsNonEditable() {
		boolean isAllColumnsNonEditable = false;
		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames;
		// An empty matched list returns false.
		if (validColumnSize > 0) {
			definedColNames = new String[validColumnSize];
			ColumnDescriptor cd;
			for (int k = 0; k < validColumnSize; k++) {
				cd = (ColumnDescriptor) matchedColumnsArray.get(k);
				definedColNames[k] = cd.getName();
				if (cd.isEditable()) {
					isAllColumnsNonEditable = true;
					return isAllColumnsNonEditable;
				}
			}
		} else {
			return isAllColumnsNonEditable;
		}

		return isAllColumnsNonEditable;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		ae.getSource();
	
	}

	/**
	 * Exceptions from closing are only printed, so cancelling never throws.
	 */
	public void onCancel() {
		try {
			if (tableEditorComponent != null) {
				tableEditorComponent.close(false);
			}
		} catch (ApplicationException ex) {
			ex.printStackTrace();
		} catch (PlatformException ex) {
			ex.printStackTrace();
		}
	}

	public void updateUI() {
		tableComp.updateUI();
	}

	/**
	 * True only when a component exists and reports unsaved modifications.
	 */
	protected boolean promptOnClose() {
		if (tableEditorComponent != null && tableEditorComponent.isModified())
			return true;
		else
			return false;
	}

	/**
	 * Joins the actual column names in table order, for example "A,B,C"; if an error is reported,
	 * the text built so far is returned.
	 */
	public String getColumnNames() {
		StringBuffer buf = new StringBuffer();
		try {
			for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++) {
				if (i > 1) {
					buf.append(",");
				}
				buf.append(columnCheckRSM.getColumnName(i));
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		return buf.toString();
	}

	/**
	 * After this call, methods that use the model, component or control will meet null; tableComp
	 * is only emptied, not dropped.
	 */
	public void term() {
		if (matchedColumnsArray != null)
			matchedColumnsArray.clear();
		matchedColumnsArray = null;
		if (tableEditorModel != null)
			tableEditorModel.dispose();
		tableEditorModel = null;
		if (tableEditorComponent != null)
			tableEditorComponent.dispose();
		tableEditorComponent = null;
		if (tableComp != null)
			tableComp.removeAll();
		if (columnLengthMap != null)
			columnLengthMap.clear();
		_control = null;
	}

	/**
	 * @return tableEditorComponent
	 */
	public TextTopicTableEditorComponent getTableEditorComponent() {
		return this.tableEditorComponent;
	}

	/**
	 * Filters and orders the matched descriptors, builds the model, and then picks the table kind
	 * from the column name: "_topicid" gives Topic, "key" gives Term, and anything else gives
	 * Document.
	 */
	protected void createTableEditorComponent() throws PlatformException,
			ApplicationException {

		_control.getActionDescriptors();
		
		removeRedundantColumns(matchedColumnsArray);
		ArrayList<ColumnDescriptor> orderedColumnDescriptors=orderColumnDescriptors(matchedColumnsArray);
		tableEditorModel = new TextTopicModelImpl(_datasetName,
				orderedColumnDescriptors, sasWs, _columnName);

		if (_columnName.equalsIgnoreCase("_topicid")) {
			((TextTopicModelImpl) tableEditorModel).setTopicTable("Topic");
		} else if (_columnName.equalsIgnoreCase("key")) {
			((TextTopicModelImpl) tableEditorModel).setTopicTable("Term");
		} else {
			((TextTopicModelImpl) tableEditorModel).setTopicTable("Document");


		}

		tableEditorComponent = getTableEditorComponent(tableEditorModel);

		tableEditorComponent.setReadOnly(false);
		tableEditor = (Component) tableEditorComponent;
		isReadOnlyTableShown = false;
	}

	/**
	 * Protected factory, so a subclass can supply a different editor component for the same model.
	 */
	protected TextTopicTableEditorComponent getTableEditorComponent(
			TMTableEditorModel tableEditorModel) throws ApplicationException,
			PlatformException {
		return new TextTopicTableEditorComponent(tableEditorModel, _control,
				false);
	}

	/**
	 * Keeps descriptors whose upper-cased name is in _array or equals _columnName ignoring case.
	 * With a blank _columnName, each one is placed at its _array position; otherwise it stays at
	 * its list position, and null slots are then dropped. For example, with _array [TERM, FREQ]
	 * and input [FREQ, ROLE, TERM], the result is [TERM, FREQ].
	 */
	public ArrayList removeRedundantColumns(ArrayList<ColumnDescriptor> columnDescripotrs) {

		
		ArrayList finalList = new ArrayList();

		ColumnDescriptor arrayList[] = new ColumnDescriptor[Math.max(columnDescripotrs
				.size(), _array.size())];

		for (int i = 0; i < columnDescripotrs.size(); i++) {
			// Entries are read from matchedColumnsArray by the parameter's indices;
			// createTableEditorComponent passes that same list.
			String name = ((ColumnDescriptor) matchedColumnsArray.get(i)).getName();

			if (!_array.contains(TextMiningUtility.toLocaleSpecificUpperCase(name))
					&& !name.equalsIgnoreCase(_columnName)) {
				continue;
			}

			if (_columnName == null || _columnName.trim().equals("")) {
				int idx = _array.indexOf(TextMiningUtility.toLocaleSpecificUpperCase(name));
				arrayList[idx] = (ColumnDescriptor) matchedColumnsArray.get(i);
				continue;
			}

			arrayList[i] = (ColumnDescriptor) matchedColumnsArray.get(i);
		}

		for (int i = 0; i < arrayList.length; i++) {
			ColumnDescriptor columnDescriptor = arrayList[i];
			if (columnDescriptor == null) {
				continue;
			}
			finalList.add(columnDescriptor);
		}

		return finalList;
	}

	public void closeMoelResultset() {
		tableEditorModel.closeResultset();
	}

	/**
	 * The model data is always reloaded, but the component is refreshed only when asked;
	 * exceptions are printed and not thrown.
	 */
	public void refreshModel(boolean refreshDataModel) {
		try {
			tableEditorModel.reload();
			if (refreshDataModel) {
				tableEditorComponent.refresh();
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This and the following topic and edit-flag accessors cast the model to TextTopicModelImpl,
	 * so they need createTableEditorComponent to have run.
	 */
	public void addObservers( Observer observer) {
		((TextTopicModelImpl) tableEditorModel).addObserver(observer);

	}

	public Observer getTableEditorModel() {

		return (TextTopicModelImpl) tableEditorModel;
	}

	public int getCurrentTopic() {

		return _currentTopic;
	}

	/**
	 * getCurrentTopic returns this local copy, not the model's value.
	 */
	public void setCurrentTopic(int topic) {
		_currentTopic = topic;
		((TextTopicModelImpl) tableEditorModel).setCurrentTopic(topic);

	}

	public boolean isEditFlag() {
		// Re-reads the flag from the model on every call, so the cached field follows edits made
		// through the model.
		_editFlag = ((TextTopicModelImpl) tableEditorModel).isEditflag();
		return _editFlag;
	}

	public void setEditFlag(boolean flag) {
		_editFlag = flag;
		((TextTopicModelImpl) tableEditorModel).setEditflag(_editFlag);

	}

	public String getCurrentTopicID() {
		return ((TextTopicModelImpl) tableEditorModel).getTopicID();
	}

	public void setCurrentTopicID(int topicID) {
		((TextTopicModelImpl) tableEditorModel).setCurrentTopicIDForObservers(topicID);
		
	}

	/**
	 * Reads the model directly; _termEditFlag is only written by the setter.
	 */
	public boolean isTermEditFlag() {
		return ((TextTopicModelImpl) tableEditorModel).isTermEditFlag();
	}

	public void setTermEditFlag(boolean editFlag) {
		_termEditFlag = editFlag;
		((TextTopicModelImpl) tableEditorModel)
				.setTermEditFlag(editFlag);

	}

	public String getPreviousTopicID() {
		return ((TextTopicModelImpl) tableEditorModel).getPreviousTopicIDForObservers();
		
	}

	public int getEditEventCount() {
		return ((TextTopicModelImpl) tableEditorModel).getEditEventCount();
	}

	public void adjustTableColumns(){
		tableEditorComponent.adjustColumns();
		
	}

	public String getColumnName() {
		return _columnName;
	}

	public void setCategoryTouser(String columnName) {
		((TextTopicModelImpl) tableEditorModel).setCategoryToUser(columnName);
	}

	/**
	 * Returns the first selected row, or -1 when nothing is selected.
	 */
	public int getSelectedRowIndex() {
		if(tableEditorComponent.getSelectedRowCount()>0)
		  return tableEditorComponent.getSelectedRows()[0];
		else
		return -1;
	}

	public void setSelectedRowIndex(int i) {
		// Selects exactly one row, replacing any earlier selection.
		tableEditorComponent.setRowSelectionInterval(i, i);
		
	}
    public void clearSelection(){
    	tableEditorComponent.clearSelection();
    }
    public void scrollRectToVisible(Rectangle aRect){
    	tableEditorComponent.scrollRectToVisible(aRect);
    }

	/**
	 * Builds the output in _array order, appending each descriptor whose name equals an entry
	 * ignoring case. Names not listed are dropped, and a name listed twice appears twice. For
	 * example, with _array [KEY, TERM] and input [TERM, ROLE, KEY], the result is [KEY, TERM].
	 */
	public ArrayList orderColumnDescriptors(ArrayList<ColumnDescriptor> columnDescripotrs) {

		ArrayList finalList = new ArrayList();
		ColumnDescriptor arrayList[] = new ColumnDescriptor[columnDescripotrs
				.size()];

		for (int j = 0; j < _array.size(); j++) {
			String columnName = _array.get(j).toString();
			for (int i = 0; i < columnDescripotrs.size(); i++) {

				String name = ((ColumnDescriptor) matchedColumnsArray.get(i)).getName();
				if (name.equalsIgnoreCase(columnName)) {
					finalList.add(columnDescripotrs.get(i));
				}
			}
		}

		

		return finalList;
	}

	public void dispose() {
		tableEditorComponent.dispose();
		
	}

	public void stopCellEditing() {
	   tableEditorComponent.stopCellEditing();		
	}

}
