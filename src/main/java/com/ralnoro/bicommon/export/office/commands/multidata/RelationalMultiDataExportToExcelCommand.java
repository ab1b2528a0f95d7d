/*
 * Writes several table models into one XLSX workbook, one sheet per map entry, in the map's
 * iteration order. Each sheet is filled by ExportCommand.writeSheet from that entry's options.
 */
package com.ralnoro.bicommon.export.office.commands.multidata;

import com.ralnoro.bicommon.export.office.commands.ExportCommand;
import com.ralnoro.bicommon.export.office.commands.OutputType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Exports several table models to one workbook, a sheet each, written to the response. */
public class RelationalMultiDataExportToExcelCommand {
	private HttpServletResponse response;
	private String characterSet;
	private OutputType outputType = OutputType.XLSX;
	private Locale locale;
	private Map<TableModel, DataDefinitionExportAttributes> models;

	public void setRepsonse(HttpServletResponse response) { this.response = response; }

	public void setCharacterSet(String characterSet) { this.characterSet = characterSet; }

	public void setOutputType(OutputType outputType) { this.outputType = outputType; }

	public void setLocale(Locale locale) { this.locale = locale; }

	public void setModels(Map models) { this.models = models; }

	/**
	 * Needs the response and the models set first. try-with-resources closes the workbook on every
	 * path, and a write failure surfaces as UncheckedIOException.
	 */
	public void commit() {
		try (Workbook workbook = new XSSFWorkbook()) {
			for (Map.Entry<TableModel, DataDefinitionExportAttributes> e : models.entrySet()) {
				DataDefinitionExportAttributes a = e.getValue();
				String name = a.getExcelDataSheetName() == null ? DataDefinitionExportAttributes.DEFAULT_EXCEL_DATA_SHEET_NAME : a.getExcelDataSheetName();
				// A name already in use gets the sheet count plus one appended. With one sheet
				// named "Data", a second one becomes "Data 2".
				if (workbook.getSheet(name) != null) {
					name = name + " " + (workbook.getNumberOfSheets() + 1);
				}
				ExportCommand.writeSheet(workbook.createSheet(name),
						e.getKey(), "A".equals(a.getRows()), a.getStartRow(), a.getEndRow(),
						Integer.valueOf(DataDefinitionExportAttributes.ALL_COLUMNS).equals(a.getWhichColumns()) ? null : a.getColumns(),
						"1".equals(a.getFormatted()), a.getHeaders(), a.getFooters());
			}
			workbook.write(response.getOutputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
