/*
 * Exports the table shown by an ISpreadsheetExportable as a CSV file in the temp or home
 * directory, then opens it with the desktop's associated program. execute builds a task through
 * createTask: a paged task for a PagedTableViewer and a custom one for any other viewer. It then
 * asks for confirmation above a row limit, runs the task, and launches or reports the result.
 * Tasks store the written file's URL and any failure in fields instead of throwing, so execute
 * reads getDocumentURL and getProblem after run. Both tasks send options to the table factory
 * proxy and write the returned bytes through createFile.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportPagedTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableExportType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.SASUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.program.Program;

/**
 * A command that exports a table of data to spreadsheet format using file
 * system storage.  Once the file is saved, the desktop default application is
 * opened to view the file.
 */
public class ExportToSpreadsheetCommand extends ThreadedCommand {

	/**
	 * Row count above which doExport asks the user to confirm; a table of exactly 10000 rows
	 * exports without asking.
	 */
	private static final int MAX_ROWS_BEFORE_WARNING = 10000;

	private ISpreadsheetExportable _exportable;
	/**
	 * Set by createTask and read by every later step of execute, so createTask has to run before
	 * anything else touches it.
	 */
	private TableExportTask _taskToRun;

	/**
	 * Composite must implement the ISpreadsheetExportable interface to support 
	 * the PagedTableExportTask or CustomTableExportTask.
	 * 
	 * @param exportable
	 */
	public ExportToSpreadsheetCommand(ISpreadsheetExportable exportable) {
		_exportable = exportable;
	}

	protected void execute() throws Exception {
		// The task must exist before doExport, which reads the row count cached in it.
		createTask();

		if(doExport()){
			// export the data to a csv file;
			try {
				TableExportType exportType = TableExportType.CSV;
				_taskToRun.setExportType(exportType);
				// run already catches export failures into getProblem, so this catch only sees
				// exceptions that escape run itself.
				_taskToRun.run();
			} catch(Exception e) {
				ErrorHandlerFactory.handleException(e);
			}

			// launch the file with the application defined for file association in the user's OS
			if(_taskToRun.getProblem() == null && _taskToRun.getDocumentURL() != null){
				boolean launched = false;
				Exception problem = null;
				try {
					// use SWT Program
					String launchURL = _taskToRun.getDocumentURL().toExternalForm();
					launched = Program.launch(launchURL);
				} catch (Exception e) {
					problem = e;
				}
				// launched stays false both when Program.launch returns false and when it throws;
				// only the throwing case attaches the exception to the error.
				if(launched == false){
					String message = AppUtil.format( RB.getStringResource("Export.errorMessage.fmt"), _taskToRun.getDocumentURL() );
					if (problem != null) {
						Message.showError(message, problem);
					} else {
						Message.showError(message);
					}
				}
			} else {
				String message;
				// The URL is checked first, so a missing URL gives the no-URL message even when a
				// problem was also recorded.
				if (_taskToRun.getDocumentURL() == null) {
					message = RB.getStringResource("Export.errorMessageNoURL.txt");
				} else {
					message = AppUtil.format( RB.getStringResource("Export.errorMessage.fmt"), _taskToRun.getDocumentURL() );
				}
				Message.showError(message, _taskToRun.getProblem());
			}
		}
	}

	private void createTask() {
		AppUtil.runSyncSWT(new Runnable(){
			public void run() {
				CustomTableViewer table = _exportable.getExportableTable();
				// instanceof is false for null, so a missing table reaches the null check in the
				// second branch before any task is built. The row count is read here and cached in
				// the task so doExport can compare it later without going back to the viewer.
				if (table instanceof PagedTableViewer){
					_taskToRun = new PagedTableExportTask( (PagedTableViewer)table, table.getRowCount() );
				} else if(table == null) {
					throw new IllegalArgumentException("table is null: "+_exportable);
				} else {
					_taskToRun = new CustomTableExportTask(table, table.getRowCount() );
				}
			}
		});
	}

	private boolean doExport() {
		boolean doExport = true;
		// With 12000 rows the dialog is shown and the user's answer decides; with 10000 or fewer,
		// doExport stays true.
		if(_taskToRun.getRowCount() > MAX_ROWS_BEFORE_WARNING){
			String title = RB.getStringResource("ExportWarningDialog.spreadsheet.title.txt");
			String message = RB.getStringResource("ExportWarningDialog.spreadsheet.message.txt");
			String okMessage = RB.getStringResource("ExportWarningDialog.okButton.txt");
			String[] buttonLabels = {okMessage, Const.CANCEL_LABEL};
			doExport = Message.showConfirmMessage(title, message, buttonLabels, "exportPagedTableShowOnce");
		}
		return doExport;
	}

	/**
	 * Base task that exports a table to a file
	 */
	public abstract static class TableExportTask implements Runnable {

		/**
		 * Written inside the runSyncSWT block of run; stays null when doExport throws or returns
		 * null.
		 */
		private URL _docURL;
		private Exception _problem;
		private TableExportType _exportType;

		public void setExportType(TableExportType exportType){
			_exportType = exportType;
		}

		public TableExportType getExportType(){
			return _exportType;
		}

		public URL getDocumentURL(){
			return _docURL;
		}

		public Exception getProblem() {
			return _problem;
		}

		protected URL createFile(ExportResult exportResult) throws FileNotFoundException, IOException {
			String url = getfileURL(exportResult.getFileName());
			File file = new File(url);
			// FileOutputStream replaces any existing file of the same name in that directory, and
			// the finally block closes it even when the write fails.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(exportResult.getFileContents());
			} finally {
				fileOutputStream.close();
			}

			// This URL is what execute later passes to Program.launch.
			return file.toURL();
		}

		/**
		 * Prefers java.io.tmpdir over user.home and fails if the chosen directory does not exist.
		 * The platform separator is appended when missing, e.g. "C:\Temp" and "a.csv" give "C:\Temp\a.csv".
		 */
		private String getfileURL(String fileName) throws IOException{
			String url = null;
			if (System.getProperty("java.io.tmpdir")!= null){
				url = System.getProperty("java.io.tmpdir");
			} else if (System.getProperty("user.home")!= null){
				url = System.getProperty("user.home");
			} else {
				throw new IOException("No temp directory found on user machine to store CSV");
			}
			File file = new File(url);
			if (file.exists()){
				if (!url.endsWith(File.separator)){
					url = url+File.separator;
				}
			} else {
				throw new IOException("No temp directory found on user machine to store CSV");
			}

			return (url+fileName);
		}

		/*** run the task ***/
		public void run() {
			// Exceptions from doExport are stored rather than rethrown, so run returns normally
			// and callers must check getProblem.
			AppUtil.runSyncSWT( new Runnable(){
				public void run() {
					try {
						_docURL = doExport();
	                } catch(Exception e){
	                	_problem = e; 
	                }
				}
			});
		}

		public abstract int getRowCount();

		/*** export the table and return the URL of the written file ***/
		protected abstract URL doExport() throws Exception;

		/**
		 * Locate the TableColumnMetadata that matches the Column Label
		 * 
		 * @param colLabel
		 * @param colMeta
		 * @return the TableColumnMetadata for the TableColumn
		 */
		protected TableColumnMetadata getColumnMetadataByLabel(String colLabel, List colMeta) {
			// Linear scan returning the first metadata whose label equals colLabel, so with
			// duplicate labels the earliest entry wins.
			int len = colMeta.size();
			for ( int i = 0; i < len; i++ ) {
				TableColumnMetadata cm = (TableColumnMetadata)colMeta.get( i );
				if ( cm.getLabel().equals( colLabel ) ) { return cm; }
			}
			// this method should never return null unless there is an
			// inconsistency in the data presented on the screen and the data
			// transmitted from the server
			return null;
		}
	}

	/**
	 * Private class to process PagedTableExport
	 *
	 */
	private static class PagedTableExportTask extends TableExportTask {

		private PagedTableViewer _table;
		private int _rowCount;

		PagedTableExportTask(PagedTableViewer table, int rowCount){
			_table = table;
			_rowCount = rowCount;
		}

		public int getRowCount() {
			return _rowCount;
		}

		public URL doExport() throws Exception {

			URL docURL = null;
			// Expects the viewer's grandparent to be the PagedTablePanel; otherwise the cast
			// throws ClassCastException, which run records as the task's problem.
			PagedTablePanel panel = (PagedTablePanel)_table.getParent().getParent();
			TableProxy tableProxy = panel.getTableProxy();
			TableMetadata tableMeta = tableProxy.getTableMetadata();
			TableFilter tableFilter = tableProxy.getFilter();
			ColumnSortOrder sortOrder = tableProxy.getColumnSortOrder();
			List columnMeta = tableMeta.getColumnMetadata();
			
			// update if both column positioning and column visibility changed
			ITableColumnProvider columnProvider = _table.getColumnProvider();
			// getColumnOrder gives creation indexes in display order, e.g. {2,0,1} when the third
			// column was dragged to the front.
			int[] colOrder = _table.getTable().getColumnOrder();
			
			List<TableColumnMetadata> columnOrderAndVisibility = new ArrayList<TableColumnMetadata>(colOrder.length);
				
			for ( int i = 0; i < colOrder.length; i++ ) {
				int columnIndex = colOrder[i];
				int id = columnProvider.getColumnId(columnIndex);
				ColumnInfo ci = columnProvider.getColumnInfo(id);
				TableColumnMetadata cm = getColumnMetadataByLabel(ci.getLabel(), columnMeta);				
				// Columns without matching metadata and columns hidden in the viewer are dropped,
				// so the list holds only exportable columns in display order.
				if (cm != null && ci.isVisible()){
					columnOrderAndVisibility.add(cm);
				}				
			}
			
			int nVisibleColumns = columnOrderAndVisibility.size();
			// With no visible columns nothing is exported and null is returned, which execute
			// reports with the no-URL message.
			if ( nVisibleColumns > 0 ) {						
				int[] orderAndVisibility = new int[nVisibleColumns];
			
				for ( int c = 0; c < nVisibleColumns; c++ ) {
					TableColumnMetadata cm = columnOrderAndVisibility.get(c);
					// Converts display order to the metadata's own column indexes, e.g. if the
					// list is [C, A] with C at index 3 and A at 1, the array is {3, 1}.
					orderAndVisibility[c] = cm.getColumnIndex();
				}
	
				ExportPagedTableOptions options = new ExportPagedTableOptions();
				options.setExportType( getExportType());
				options.setTableMeta(tableMeta);
				options.setTableFilter(tableFilter);
				options.setSortOrder(sortOrder);
				
				TableFactoryProxy factoryProxy = WarrantyAnalysisApplication.getInstance().getTableFactory();
								
				try {
					// The order reaches the export through the proxy's own TableMetadata. It is
					// set only for this call and cleared in finally, so the metadata is not left
					// altered when exportTable or createFile throws.
					tableMeta.setColumnOrderAndVisibility(orderAndVisibility);
					ExportResult contents = factoryProxy.exportTable(options);
					docURL = createFile(contents);
				} finally {
					tableMeta.setColumnOrderAndVisibility(null);
				}
			}
			
			return docURL; 
			
		}
	}

	/**
	 * Private class to process CustomTableExport
	 *
	 */
	private static class CustomTableExportTask extends TableExportTask {

		private CustomTableViewer _table;
		private int _rowCount;

		CustomTableExportTask(CustomTableViewer table, int rowCount){
			_table = table;
			_rowCount = rowCount;
		}

		public int getRowCount() {
			return _rowCount;
		}

		public URL doExport() throws Exception {
			URL docURL = null;
			String name;
			String label;
			FreeTextInputFieldValidator validator;
			
 			// update if both column positioning and column visibility changed
			ITableColumnProvider columnProvider = _table.getColumnProvider();
			DefaultTableLabelProvider labelProvider  = (DefaultTableLabelProvider)_table.getLabelProvider();
			
			int[] colOrder = _table.getTable().getColumnOrder();        
			// Unlike the paged task, hidden columns are kept in this list and skipped cell by cell
			// below.
			ArrayList columnInfo = new ArrayList(colOrder.length);
			for ( int i = 0; i < colOrder.length; i++ ) {
				int columnIndex = colOrder[i];
				int id = columnProvider.getColumnId(columnIndex);
				ColumnInfo ci = columnProvider.getColumnInfo(id);
				columnInfo.add(ci);    
			}

			// An adhoc export uses different, more limited metadata
			// the columns need different metadata than what the paged table has available
			// so the adhoc metadata must be built from the page table column data
			List rowElements = _table.getElements();

			if(!columnInfo.isEmpty()){

				int nCols = columnInfo.size();

				// Indexed by display position; entries for hidden columns stay null and are
				// dropped when columnMetaList is built.
				DefaultTableColumnMetadata[] columnMeta = new DefaultTableColumnMetadata[nCols];

				//process all of the rows of the custom table
				int nRows = rowElements.size();
				ArrayList rows = new ArrayList(nRows);
				for ( int r = 0; r < nRows; r++ )
				{
					Object elementData = rowElements.get( r );
	
					ArrayList columnValues = new ArrayList(nCols);
					for(int c = 0; c< nCols; c++){
						ColumnInfo ci = (ColumnInfo)columnInfo.get(c);
						
						// process only visible columns
						if(!ci.isVisible()){
							continue;
						}
						
						// Metadata is built lazily while reading the first row; with zero rows
						// none is built and the export gets an empty column list.
						if(columnMeta[c] == null){
						
							// One-based index from the column id, e.g. id 4 gives 5. It is used
							// for default names and stored in the metadata.
							int columnIndex = ci.getId() + 1;
							name = ci.getNameProperty();
							label = ci.getLabel();
							// The name prefers the name property, then the label, then a default
							// name; both text sources get book-title capitalization.
							if (name!=null && name.length()!=0){
								name = AppUtil.convertToBookTitleCapitalization(name,true);
							} else {
								if (label!=null){
									name = AppUtil.convertToBookTitleCapitalization(label,true);
								} else {
									name = SASUtil.createDefaultColumnName(columnIndex);
								}
							}
							// fall back to a default name when the name is not a valid column name
							if(SASUtil.isValidColumnName(name) == false){
								name = SASUtil.createDefaultColumnName(columnIndex);
							}

							// A missing or empty label takes the final column name.
							if (label == null || label.length()==0){
								label = name;
							} else if (label.length() > 256){
								// labels are limited to 256 characters
								label = label.substring(0, 256);
							}
		
							validator = new FreeTextInputFieldValidator(UserUtil.getUserLocale());
							// The maximum length starts at the label length and grows below to the
							// longest cell text, e.g. label "Part" with cells "AB" and "ABCDEFG"
							// ends at 7.
							validator.setMaximumLength(label.length());
							columnMeta[c] = new DefaultTableColumnMetadata(name, label, InputFieldType.FREE_TEXT, validator, Collections.EMPTY_LIST, false,columnIndex );
						}
						validator = (FreeTextInputFieldValidator)columnMeta[c].getValidator();
						// Text is looked up by the column's own index rather than its display
						// position, and a null text is exported as empty text.
						String text = labelProvider.getColumnText(elementData, ci.getIndex());
						if (text == null){
							text = "";
						}
						columnValues.add(text);
						if ( text.length() > validator.getMaximumLength() )
						{
							validator.setMaximumLength(text.length());
						}
					} 

					// Each row holds values only for visible columns, in display order, which
					// matches the order of columnMetaList built below.
					DefaultRow row = new DefaultRow(null, columnValues);
					rows.add(row);
				}

				// collect the metadata of the visible columns only
				nCols = columnMeta.length;
				ArrayList columnMetaList = new ArrayList( nCols );
				for(int colIdx = 0; colIdx < nCols; colIdx++){
					DefaultTableColumnMetadata cm = columnMeta[colIdx];
					if(cm != null){
						columnMetaList.add(cm);
					}
				}

				DefaultPagination pagination = new DefaultPagination(nRows, nRows);
				DefaultTableMetadata tableMeta = new DefaultTableMetadata(new ExportAdhocTableDescriptor(), columnMetaList, pagination);

				ExportAdhocTableOptions options = new ExportAdhocTableOptions();
				options.setExportType(getExportType());
				options.setTableMeta(tableMeta);
				// The client-side rows travel in the options, unlike the paged task, which sends
				// only metadata, filter and sort order.
				options.setRows(rows);
				
				// fetch the table factory
				TableFactoryProxy proxy = WarrantyAnalysisApplication.getInstance().getTableFactory();
				
				ExportResult exportResult = proxy.exportTable(options);
				
				// write the file
				docURL = createFile(exportResult);
			} 

			return docURL;
		}

	}
}
