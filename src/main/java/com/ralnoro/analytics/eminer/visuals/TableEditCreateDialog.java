/*
 * Opens the table editor either on a named dataset or, when no name is given, on a new temporary
 * dataset built from the control's column descriptors. init decides which case applies, creates
 * the temporary table if needed and checks that a named table exists. It then reads the columns
 * and builds the editor panel. On save, doDataExchange shows a save dialog that receives the
 * dataset name and the blank flag, and lets the save go ahead only when that dialog reports status
 * 1.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.tableeditcreate.TableEditCreateComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Cursor;

public class TableEditCreateDialog extends TableEditorDialog {
	/**
	 * True when the dialog was opened without a dataset name and edits a generated temporary
	 * table; init sets it and the save dialog receives it.
	 */
	protected boolean isBlankDataset;
	
	public TableEditCreateDialog(TableEditorControl control, String datasetName){
		super(control);
		this._datasetName = datasetName;
		setTitle(RB.getString("title.sastableeditcreate.txt"));
	}

	public boolean init() {
		try {
			// A null or empty name selects the blank case; createTempDataset then replaces
			// _datasetName, so the existence check below is skipped for the generated table.
			if(this._datasetName == null || this._datasetName.equals("")){
				isBlankDataset = true;
				createTempDataset();				
			}
			else
				isBlankDataset = false;
			
			if(!isBlankDataset && !VisualUtilities.existsTable(_datasetName)){
				ExceptionHandler.handle("Dataset does not exist.", "Dataset error");
				return false;
			}
			
			setValue(_datasetName);
			readColumns();
			createTableEditorPanel();
			return true;
		} catch (Throwable e) {
			// Any failure, including one from the SAS submissions, is reported here and init
			// returns false instead of throwing.
			ExceptionHandler.handle(e);
			return false;
		}
		
	}
	
	/**
	 * Builds one create and one insert statement over the same columns, so the new table starts
	 * with a single row of defaults. Example: node N1 with columns id (int, length 8, default 0)
	 * and name (string, length 20, default x) gives "create table work.N1_temp( id num(8), name
	 * char(20)) " and "insert into work.N1_temp values(0, 'x');".
	 */
	protected void createTempDataset() throws Throwable {
		StringBuffer quryBuf = new StringBuffer();
		StringBuffer queryInsert = new StringBuffer();
		String nodeId = NodeAction.node;
		_datasetName = "work." + nodeId + "_temp";
		quryBuf.append("create table ");
		quryBuf.append(_datasetName);
		quryBuf.append("( ");

		queryInsert.append("insert into ");
		queryInsert.append(_datasetName);
		queryInsert.append(" values(");
		
		String definedColName = null;
		String definedColType = null;
		int definedColLength = 200;
		String definedColDefaultVal = "";
		
		ColumnDescriptor[] columnDescriptors = this._control.getColumnDescriptors();
		for(int i=0; i<columnDescriptors.length; i++){
			ColumnDescriptor cd = columnDescriptors[i];
			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();
			definedColLength = cd.getLength();
			definedColDefaultVal = cd.getDefaultValue().toString();
			quryBuf.append(definedColName);
			quryBuf.append(" ");

			// Only the types "int" and "double" become num columns with unquoted defaults; every
			// other type becomes char of the descriptor length, and its default is quoted.
			if (!definedColType.equals("int") && !definedColType.equals("double")) {
				quryBuf.append("char(");
				quryBuf.append("" + definedColLength);
				quryBuf.append(")");

				queryInsert.append("'");
				queryInsert.append(definedColDefaultVal);
				queryInsert.append("'");
			} else {
				quryBuf.append("num(");
				quryBuf.append("" + definedColLength);
				quryBuf.append(")");

				queryInsert.append(definedColDefaultVal);
			}
			
			// The separator goes after every column but the last, and it goes into both buffers so
			// the column list and the value list stay aligned.
			if (i != columnDescriptors.length - 1) {
				quryBuf.append(", ");
				queryInsert.append(", ");
			}
		}
		queryInsert.append(");");
		quryBuf.append(") ");

		// The create statement is submitted first because the insert needs the table to exist.
		sasWs.submit("proc sql; " + quryBuf.toString() + ";run;quit;\n");
		sasWs.submit("proc sql; " + queryInsert.toString() + ";run;quit;\n");
	}
	
	protected TableEditorComponent getTableEditorComponent(TableEditorModel tableEditorModel) throws ApplicationException, PlatformException{
		return new TableEditCreateComponent(tableEditorModel, _control);
	}
	
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			// Prompt user for data set name.
			if (!isReadOnlyTableShown) {
				Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				TableEditorSaveDialog sd = new TableEditorSaveDialog(this, this._datasetName, this.isBlankDataset);
				EMDialog.showDialog(sd);
				Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Status 1 means the save dialog was confirmed; any other status cancels the save.
				if(sd.getStatus() == 1){
					return saveToModel;
				}
				return false;
			}
		}
		// Reached when saveToModel is false or a read-only table is shown; the flag is passed
		// through unchanged.
		return saveToModel;
	}
}
