package com.ralnoro.analytics.mfg.warranty.app.export;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Task for exporting comma seperated values.
 */
public class CsvExportingTask extends AbstractExportingTask {

	/**
	 * Extension for saved files. 
	 */
	public static final String FILE_EXTENSION = ".csv";
	
	/**
	 * The exportable UI element.
	 */
	private IExportable _exportable;

	/**
	 * Character to seperate value fields 
	 */
	private static final String EXPORT_DELIMITER = ","; 

	/**
	 * Character to seperate lines
	 */
	private static final String LINE_DELIMITER = 
		System.getProperty("line.separator");
	
	/**
	 * Single argument ctor.
	 * @param exportable The exportable UI element.
	 */
	public CsvExportingTask(IExportable exportable) {
		super("CSVExport");
		_exportable = exportable;
		// launchViewer uses this extension to pick the program for the written file.
		setFileExtension(FILE_EXTENSION);
	}

	
	/**
	 * Write the csv files.
	 * @param outfile Csv will be written to this file.
	 */
	public void writeData(File outfile) throws Exception {

		// The file is written in the session's character encoding rather than the platform
		// default. An unsupported encoding name makes the PrintStream constructor throw
		// UnsupportedEncodingException. AutoFlush is off.
		String charEncoding = UserUtil.getSessionCharEncoding();
		PrintStream stream = new PrintStream(new FileOutputStream(outfile), 
										     false,
										     charEncoding);
		
		try {
		List sheets;
		
		// An emerging issue panel is exported as a single element wrapping its paged table panel,
		// not through its own element list.
		if (_exportable instanceof EmergingIssueTablePanel) {
			// Currently, not providing any tab information 
			PagedTablePanel control = 
				((EmergingIssueTablePanel)_exportable).
					getPagedTablePanel();
			ExportableElement element = new ExportableElement(control);
			
			sheets = new ArrayList(1);
			sheets.add(element);
			
		} else {
			sheets = _exportable.getExportableElements();
		}
		
		Iterator iter = sheets.iterator();

		// Sheet names are numbered from 1 through the resource format, for example 1, 2, 3 for
		// three elements. All sheets are written one after another into the same file, each with
		// its own header line.
		int sheetNum = 1;
		String sheetFormat = RB.getStringResource(
											"CsvExportingTask.sheetName.txt");
		while (iter.hasNext()) {
			String sheetname = 
				AppUtil.format(sheetFormat,Integer.toString(sheetNum++));
			// Every list entry is assumed to be an ExportableElement; anything else throws
			// ClassCastException.
			ExportableElement element = (ExportableElement)iter.next();
			exportSheet(stream, sheetname, element.getElement());
		}
		} finally {
		// Closing flushes the buffered output, since autoFlush is false.
		stream.close();
		}
	}


	/**
	 * Write one exportable element to the stream.
	 * @param sheetName Name of the sheet
	 */
	private void exportSheet(
		PrintStream stream, String sheetName, Object control) throws Exception {

		if (control instanceof PagedTableViewer) {
			processPagedTableViewer(
				(PagedTableViewer)control, stream);
		} else if (control instanceof PagedTablePanel) {
			processPagedTablePanel(
				(PagedTablePanel)control, stream);
		} else if (control instanceof CustomTableViewer) {
			
			processCustomTableViewer(
				(CustomTableViewer)control, stream);
			
		} else {
			// Should never get here.
			System.out.println("Unsuppored exportable element:" + 
								control.toString());
		} 
	}
	
	
	/**
	 * Write the CustomTableViewer to the stream.	
	 * @param table The tableViewer that will be exported.
	 * @param stream Stream the csv is written to.
	 */
	private void processCustomTableViewer(
		CustomTableViewer table, PrintStream stream) throws Exception {

		ITableColumnProvider columnProvider = table.getColumnProvider();
		DefaultTableLabelProvider labelProvider = 
			(DefaultTableLabelProvider)table.getLabelProvider();
				
		// Output follows the order of getAllColumnInfo and skips hidden columns. getIndex, not the
		// list position, chooses which label text is read.
		List columns = columnProvider.getAllColumnInfo();	
		
		// With no columns at all, nothing is written for this sheet, not even a line break.
		if (columns.size() > 0) {
			
			Iterator iter;
			
			// First line is the column headers.
			iter = columns.iterator();
			while (iter.hasNext()) {
				ColumnInfo columnInfo = (ColumnInfo)iter.next();
				if (columnInfo.isVisible()) {				
					stream.print(columnInfo.getLabel());
					// Every field, including the last, is followed by the delimiter. Headers and
					// rows follow the same rule, so their columns line up.
					stream.print(EXPORT_DELIMITER);			
				}
			}
			stream.print(LINE_DELIMITER);

			// Only the elements the viewer itself holds are exported here, whereas the paged
			// variant fetches every page from the proxy.
			List rows = table.getElements();
			
			Iterator rowIter = rows.iterator();
			while (rowIter.hasNext()) {			

				Object elementData = rowIter.next();
				
				Iterator colIter = columns.iterator();
				while (colIter.hasNext()) {
					
					ColumnInfo columnInfo = (ColumnInfo)colIter.next();	
					if (columnInfo.isVisible()) {
						String text = 
							labelProvider.getColumnText(
								elementData, columnInfo.getIndex());
						
						// Fields containing commas have to be enclosed in 
						// quotes
						if (text.lastIndexOf(EXPORT_DELIMITER) != -1
								|| text.indexOf('"') != -1
								|| text.indexOf('\n') != -1
								|| text.indexOf('\r') != -1) {
							text = "\"" + text.replaceAll("\"", "\"\"") + "\"";
						}
						stream.print(text);
						stream.print(EXPORT_DELIMITER);
					}
				}
				stream.print(LINE_DELIMITER);
			}
		}
	}
	
	
	/**
	 * Call processPagedTableViewer on the paging panel's tableViewer.
	 * @param panel The exportable panel that wraps the tableViewer.
	 * @param stream Stream the csv is written to.
	 */
	private void processPagedTablePanel(
		PagedTablePanel panel, PrintStream stream) throws Exception {
		PagedTableViewer table = panel.getTableViewer();
		processPagedTableViewer(table, stream);
	}
	
	
	/**
	 * Write all pages of the paged TableViewer to the stream.	
	 * @param table The tableViewer that will be exported.
	 * @param stream Stream the csv is written to.
	 */
	private void processPagedTableViewer(
		PagedTableViewer table, PrintStream stream) throws Exception {

		// The viewer's grandparent is assumed to be its PagedTablePanel; any other widget nesting
		// throws ClassCastException.
		PagedTablePanel panel = 
			(PagedTablePanel)table.getParent().getParent();
		ITableColumnProvider columnProvider = table.getColumnProvider();
		DefaultTableLabelProvider labelProvider = 
			(DefaultTableLabelProvider)table.getLabelProvider();
				
		List columns = columnProvider.getAllColumnInfo();	
		
		if (columns.size() > 0) {
			
			Iterator iter;
			
			// First line is the column headers.
			iter = columns.iterator();
			while (iter.hasNext()) {
				ColumnInfo columnInfo = (ColumnInfo)iter.next();
				if (columnInfo.isVisible()) {				
					stream.print(columnInfo.getLabel());
					stream.print(EXPORT_DELIMITER);			
				}
			}
			stream.print(LINE_DELIMITER);
	
			// Both loops are 1-based and inclusive. For example, a pageCount of 3 fetches pages 1,
			// 2 and 3, and a page with 50 rows reads rows 1 through 50.
			int pageCount = 
				panel.getTableMetadata().getPagination().getPageCount();			
			for (int p=1; p <= pageCount; p++) {				
				// Each page comes from the table proxy, so the export covers every page, not only
				// the one on screen.
				Page page = panel.getTableProxy().getPage(p);
				int rowCount = page.getNumRows();

				for (int j=1; j <= rowCount; j++) {
					Row row = page.getRow(j);					
					iter = columns.iterator();
					while (iter.hasNext()) {
						ColumnInfo columnInfo = (ColumnInfo)iter.next();
						if (columnInfo.isVisible()) {
							String text = 
								labelProvider.getColumnText(
									row, columnInfo.getIndex());
							
							// Fields containing commas have to be enclosed in 
							// quotes
							if (text.lastIndexOf(EXPORT_DELIMITER) != -1
									|| text.indexOf('"') != -1
									|| text.indexOf('\n') != -1
									|| text.indexOf('\r') != -1) {
								text = "\"" + text.replaceAll("\"", "\"\"") + "\"";
							}
							stream.print(text);
							stream.print(EXPORT_DELIMITER);
						}
					}
					stream.print(LINE_DELIMITER);
				}
			}
		}
	}

}
