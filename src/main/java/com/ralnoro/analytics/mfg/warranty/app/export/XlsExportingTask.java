package com.ralnoro.analytics.mfg.warranty.app.export;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

/**
 * 
 * @see IExportingTask
 * @see AbstractExportingTask
 */
public class XlsExportingTask extends AbstractExportingTask {
	private static final int DEFAULT_WIDTH = 5000;
	
	/**
	 * The filename extension for Excel spreadsheets
	 * @see AbstractExportingTask#setFileExtension(String)
	 */
	public static final String FILE_EXTENSION = ".xls";
	
	/**
	 * This is the maximum length allowed for sheet names within the xls.
	 */
	private static final int MAX_SHEET_NAME_LENGTH = 31;
	/**
	 * Disallowed characters for sheet names:
	 * [':', '/', '\\', '*', '?', '[', ']'] .
	 */
	private static final String DISALLOWED_CHARS = "[:/\\*?\\[\\]]";
	
	/**
	 * The exportable to export
	 */
	private IExportable exportable;
	
	/**
	 * map of cell styles
	 */
	private HashMap styleMap = new HashMap();
	
	/**
	 * The next row to create on an exporting excel sheet 
	 */
	private int nextRow = 0;

	/**
	 * Creates a default XLS Exporting Task
	 * @param exportable
	 */
	public XlsExportingTask(IExportable exportable) {
		super("XLSExport");
		this.exportable = exportable;
		setFileExtension(FILE_EXTENSION);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.export.AbstractExportingTask#writeData(java.io.File)
	 */
	@Override
	public void writeData(File outfile) throws Exception {
		// create workbook
		HSSFWorkbook wb = new HSSFWorkbook();
		List sheets;
		// An EmergingIssueTablePanel is not asked for its elements. Its paged table is wrapped as
		// the only element, so it always exports as a single sheet.
		if(exportable instanceof EmergingIssueTablePanel) {
			PagedTablePanel control = ((EmergingIssueTablePanel)exportable).getPagedTablePanel();
			// wrap the paged table panel in an 'ExportableElement' and then proceed as usual
			ExportableElement element = new ExportableElement(control);
			sheets = new ArrayList(1);
			sheets.add(element);
		} else {
			sheets = exportable.getExportableElements();
		}
		Iterator iter = sheets.iterator();
		// create a sheet for each table
		int sheetNum = 1;
		String sheetFormat = RB.getStringResource("XlsExportingTask.sheetName.txt");
		while (iter.hasNext()) {
			// Sheet numbers start at 1 and follow iteration order. The first element gets the
			// format filled with "1", the second with "2", and so on.
			String sheetName = AppUtil.format(sheetFormat,Integer.toString(sheetNum++));
			ExportableElement element = (ExportableElement) iter.next();
			exportSheet(wb, sheetName, element.getElement());
		}
		// write to file after all sheets have been processed
		FileOutputStream fileOut = new FileOutputStream(outfile);
		try {
			wb.write(fileOut);
		} finally {
			fileOut.close();
		}
	}
	
	/**
	 * export given control to XLS sheet
	 * @param wb
	 * @param sheetName
	 * @param control
	 * @throws Exception
	 */
	private void exportSheet(HSSFWorkbook wb, String sheetName,
			Object control) throws Exception {
		HSSFSheet sheet = wb.createSheet(sheetName);
		// each sheet starts with its header on the first row
		nextRow = 0;
		int sheetIndex = wb.getSheetIndex(sheetName);
		// The name is applied again with UTF-16 encoding so characters outside the 8-bit range are
		// kept in the sheet tab.
		wb.setSheetName(sheetIndex, sheetName);
		if (control instanceof PagedTableViewer) {
			processPagedTableViewer((PagedTableViewer)control, wb, sheet); 
		} else if(control instanceof PagedTablePanel) {
			processPagedTablePanel((PagedTablePanel)control, wb, sheet);
		} else if (control instanceof CustomTableViewer) {
			processCustomTableViewer((CustomTableViewer)control, wb, sheet);
		} else {
			// An element of any other type still yields an empty sheet that uses up a sheet
			// number.
			System.out.println("Unsuppored exportable element:" + control.toString());
		}
	}

	/**
	 * @param table
	 * @param wb
	 * @param sheet
	 * @throws Exception 
	 */
	private void processCustomTableViewer(CustomTableViewer table, HSSFWorkbook wb, HSSFSheet sheet) throws Exception  {
		// Writes a header row of visible column labels, then one row per element of
		// table.getElements(). With no columns at all the sheet stays empty. The label provider
		// must be a DefaultTableLabelProvider or the cast throws.
		ITableColumnProvider columnProvider = table.getColumnProvider();
		DefaultTableLabelProvider labelProvider = (DefaultTableLabelProvider)table.getLabelProvider();
		List columns = columnProvider.getAllColumnInfo();
		
		//setup columns header to export
		if (columns.size() > 0) {
			// setup header segments
			HSSFRow headerRow = sheet.createRow((short)nextRow);
			nextRow++;
			// setup header cell style
			HSSFCellStyle cellStyle = wb.createCellStyle();
			HSSFFont font = wb.createFont();
			font.setBold(true);
			cellStyle.setFillForegroundColor((short) 22);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			cellStyle.setFont(font);
			cellStyle.setBorderBottom(BorderStyle.THIN);
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			// i counts only visible columns, so hidden columns leave no gaps in the sheet. A
			// cell's position can therefore differ from columnInfo.getIndex().
			int i = 0;
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				ColumnInfo columnInfo = (ColumnInfo)iter.next();
				if (columnInfo.isVisible()) {
					HSSFCell cell = headerRow.createCell((short)i);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(columnInfo.getLabel());
					// The table width is scaled by 50 into the sheet's 1/256-character units, e.g.
					// a width of 100 gives 5000.
					sheet.setColumnWidth( (short)i, (short)(columnInfo.getWidth()*50) );
					i++;
				}
			}
			
			// freeze the header row
			sheet.createFreezePane(0,1,0,1);
			
			//now write out all the rows
			List rows = table.getElements();
			Iterator rowIter = rows.iterator();
			while (rowIter.hasNext()) {
				HSSFRow xlsRow = sheet.createRow(nextRow);
				nextRow++;
				Object elementData = rowIter.next();
				i=0;
				Iterator colIter = columns.iterator();
				while (colIter.hasNext()) {
					ColumnInfo columnInfo = (ColumnInfo)colIter.next();
					if (columnInfo.isVisible()) {
						// Text is looked up by the column's model index, not by its position in
						// the sheet.
						String text = labelProvider.getColumnText(elementData, columnInfo.getIndex());
						HSSFCell column = xlsRow.createCell((short)i);
						column.setCellValue(text);
						i++;
					}
				}
			}
		}		
		
	}

	/**
	 * @param panel
	 * @param wb
	 * @param sheet
	 * @throws Exception 
	 */
	private void processPagedTablePanel(PagedTablePanel panel, HSSFWorkbook wb,
			HSSFSheet sheet) throws Exception {
		PagedTableViewer table = panel.getTableViewer();
		processPagedTableViewer(table, wb, sheet);
	}

	/**
	 * @param table
	 * @param wb
	 * @param sheet
	 * @throws Exception 
	 */
	private void processPagedTableViewer(PagedTableViewer table,
			HSSFWorkbook wb, HSSFSheet sheet) throws Exception {
		// The viewer's grandparent must be its PagedTablePanel. Rows are read from that panel's
		// table proxy, page by page, so every page is exported, not only the one on screen.
		PagedTablePanel panel = (PagedTablePanel)table.getParent().getParent();
		ITableColumnProvider columnProvider = table.getColumnProvider();
		DefaultTableLabelProvider labelProvider = (DefaultTableLabelProvider)table.getLabelProvider();
		List columns = columnProvider.getAllColumnInfo();
		//setup columns
		if (columns.size() > 0) {
			// setup header segments
			HSSFRow headerRow = sheet.createRow((short)nextRow);
			nextRow++;
			// setup header cell style
			HSSFCellStyle cellStyle = wb.createCellStyle();
			HSSFFont font = wb.createFont();
			font.setBold(true);
			cellStyle.setFillForegroundColor((short) 22);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			cellStyle.setFont(font);
			cellStyle.setBorderBottom(BorderStyle.THIN);
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			int i = 0;
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				ColumnInfo columnInfo = (ColumnInfo)iter.next();
				if (columnInfo.isVisible()) {
					HSSFCell cell = headerRow.createCell((short)i);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(columnInfo.getLabel());
					sheet.setColumnWidth( (short)i, (short)(columnInfo.getWidth()*50) );
					i++;
				}
			}
			// freeze the header row
			sheet.createFreezePane(0,1,0,1);
			int pageCount = panel.getTableMetadata().getPagination().getPageCount();
			// Page numbers and row numbers within a page are both 1-based, so both loops run from
			// 1 through the count inclusive.
			for(int p=1;p<=pageCount;p++) {
				Page page = panel.getTableProxy().getPage(p);
				int rowCount = page.getNumRows();
				for(int j=1;j<=rowCount;j++) {
					Row row = page.getRow(j);
					//now write out all the rows
					HSSFRow xlsRow = sheet.createRow(nextRow);
					nextRow++;
					i=0;
					iter = columns.iterator();
					while (iter.hasNext()) {
						ColumnInfo columnInfo = (ColumnInfo)iter.next();
						if (columnInfo.isVisible()) {
							String text = labelProvider.getColumnText(row, columnInfo.getIndex());
							HSSFCell column = xlsRow.createCell((short)i);
							column.setCellValue(text);
							i++;
						}
					}
				}
			}
		}
		
	}
	
	private HSSFCellStyle getStyle(int type, HSSFWorkbook wb) {
		Integer styleType = new Integer(type);
		HSSFCellStyle cellStyle = (HSSFCellStyle)styleMap.get(styleType);
		return cellStyle;
	}


}
