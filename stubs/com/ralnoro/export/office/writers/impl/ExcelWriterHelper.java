package com.ralnoro.export.office.writers.impl;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's Office Excel writer helpers (outside code): the members that the risk mid tier calls. */
public class ExcelWriterHelper {
    /** Removes every row of the sheet, so that it is saved with an empty sheetData element. */
    public static void removeAllRowsFromSheet(XSSFSheet sheet) {
        List<Row> rows = new ArrayList<Row>();
        for (Row row : sheet) {
            rows.add(row);
        }
        for (Row row : rows) {
            sheet.removeRow(row);
        }
    }
}
