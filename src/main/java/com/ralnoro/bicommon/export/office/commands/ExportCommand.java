/*
 * Streams a Swing table model to an HTTP response as an XLSX workbook. The setters only store
 * options. commit decodes them, opens one sheet named "Data" and calls the static writeSheet. The
 * multi-model export command also uses writeSheet to fill each of its sheets.
 */
package com.ralnoro.bicommon.export.office.commands;

import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.table.FormattedInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports one table model to a workbook written to the "response" attribute: rows "A" (all) or
 * "R" (start row to end row, from 1, inclusive), columns "A" (all) or "S" (the given indexes),
 * formatted "1" for formatted values, the header and footer lines above and below the table.
 */
public class ExportCommand {
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private Object model;
	private Object adapter;
	private OutputType outputType = OutputType.XLSX;
	private Object rows = "A";
	private int startRow = 1;
	/**
	 * When rows is anything other than "A", this default of -1 yields no data rows, because the
	 * last index works out to -2.
	 */
	private int endRow = -1;
	private Object whichColumns = "A";
	private String[] columns;
	private Object formatted = "1";
	private Object repeatLabels = "0";
	private Object loader;
	private String[] headers;
	private String[] footers;

	public void setModel(Object model) { this.model = model; }

	public void setAdapter(Object adapter) { this.adapter = adapter; }

	public void setAttribute(String name, Object value) throws AttributeSetException {
		attributes.put(name, value);
	}

	public void setOutputType(OutputType outputType) { this.outputType = outputType; }

	public void setRows(Object rows) { this.rows = rows; }

	public void setStartRow(int startRow) { this.startRow = startRow; }

	public void setEndRow(int endRow) { this.endRow = endRow; }

	public void setWhichColumns(Object whichColumns) { this.whichColumns = whichColumns; }

	public void setColumns(String[] columns) { this.columns = columns; }

	public void setFormatted(Object formatted) { this.formatted = formatted; }

	public void setRepeatLabels(Object repeatLabels) { this.repeatLabels = repeatLabels; }

	public void setLoader(Object loader) { this.loader = loader; }

	public void setHeaders(String[] headers) { this.headers = headers; }

	public void setFooters(String[] footers) { this.footers = footers; }

	/**
	 * Needs a TableModel set as the model and a "response" attribute holding an
	 * HttpServletResponse. Without the response, writing fails with a NullPointerException.
	 */
	public void commit() throws IOException {
		HttpServletResponse response = (HttpServletResponse) attributes.get("response");
		Workbook workbook = new XSSFWorkbook();
		try {
			// Any rows value but "A" selects the start-to-end range. Any whichColumns value but
			// "A" passes the columns array on, and a null array still means all columns.
			writeSheet(workbook.createSheet("Data"), (TableModel) model, "A".equals(rows), startRow, endRow,
					"A".equals(whichColumns) ? null : columns, "1".equals(formatted), headers, footers);
			workbook.write(response.getOutputStream());
		} finally {
			workbook.close();
		}
	}

	/** Writes the header lines, the column names, the rows asked for and the footer lines. */
	public static void writeSheet(Sheet sheet, TableModel model, boolean allRows, int startRow, int endRow,
			String[] columns, boolean formatted, String[] headers, String[] footers) {
		// Next free sheet row, shared by the headers, the name row, the data rows and the footers,
		// so they follow one another without gaps. Header and footer text goes in the first
		// column.
		int r = 0;
		for (int i = 0; headers != null && i < headers.length; i++) {
			sheet.createRow(r++).createCell(0).setCellValue(headers[i]);
		}
		int n = columns == null ? model.getColumnCount() : columns.length;
		int[] cols = new int[n];
		Row names = sheet.createRow(r++);
		for (int c = 0; c < n; c++) {
			// Entries are model column indexes written as decimal strings, so "3" puts model
			// column 3 into sheet column c. A non-number throws NumberFormatException.
			cols[c] = columns == null ? c : Integer.parseInt(columns[c]);
			names.createCell(c).setCellValue(model.getColumnName(cols[c]));
		}
		// startRow counts from 1 and endRow is capped at the row count. With start 2, end 5 and 10
		// model rows, the indexes run from 1 to 4; with end 20 they run from 1 to 9.
		int first = allRows ? 0 : startRow - 1;
		int last = allRows ? model.getRowCount() - 1 : Math.min(endRow, model.getRowCount()) - 1;
		for (int row = first; row <= last; row++) {
			Row line = sheet.createRow(r++);
			for (int c = 0; c < n; c++) {
				// Formatted values come only from a model that implements FormattedInterface.
				// Other models give raw values even when formatted is true.
				Object value = formatted && model instanceof FormattedInterface
						? ((FormattedInterface) model).getFormattedValueAt(row, cols[c]) : model.getValueAt(row, cols[c]);
				// Numbers are written as numeric cells holding doubles, not as text.
				if (value instanceof Number) {
					line.createCell(c).setCellValue(((Number) value).doubleValue());
				} else if (value != null) {
					line.createCell(c).setCellValue(value.toString());
				}
			}
		}
		for (int i = 0; footers != null && i < footers.length; i++) {
			sheet.createRow(r++).createCell(0).setCellValue(footers[i]);
		}
	}
}
