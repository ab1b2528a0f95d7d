/*
 * Builds small workbooks in memory with Apache POI and reads them back as scenario records through
 * ExcelResultSet. One sheet holds a header row and two quarterly rows of two variables. Each data
 * cell becomes one record, read as variable name and change value. The tests cover a table that
 * does not start in column A, and the ordered read mode.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** Scenario records read from an Excel workbook. */
public class ExcelResultSetTest {

    /** One sheet of quarterly levels: a date column and two variables, starting at the given column. */
    private static byte[] workbook(int firstColumn) throws Exception {
        // Writes a header row and two quarters of two variables, with every cell shifted right by
        // firstColumn.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Scenario1");
        Object[][] rows = { { "date", "GDP", "UNEMP" }, { "Q1 2020", 100.0, 4.0 }, { "Q2 2020", 101.0, 4.5 } };
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                // Text cells and numeric cells need different setCellValue overloads, so the
                // value's type picks the call.
                if (rows[r][c] instanceof String)
                    row.createCell(firstColumn + c).setCellValue((String) rows[r][c]);
                else
                    row.createCell(firstColumn + c).setCellValue((Double) rows[r][c]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook is written to bytes and then closed; the reader gets only those bytes.
        workbook.write(out);
        workbook.close();
        return out.toByteArray();
    }

    /**
     * Turns each record into "variable=value", consuming the result set until next returns false.
     */
    private static List<String> read(ExcelResultSet rs) throws Exception {
        List<String> records = new ArrayList<String>();
        while (rs.next())
            records.add(rs.getString("variable_name") + "=" + rs.getDouble("change_value"));
        return records;
    }

    /**
     * The columns asked of the result set; the read helper uses only variable_name and
     * change_value.
     */
    private static final List<String> SELECT = Arrays.asList("scenario_name", "variable_name", "date", "change_value");

    @Test
    void aSheetWhoseTableStartsInColumnBIsRead() throws Exception {
        // Column index 1 puts the table in column B, so the reader must find the header there, not
        // assume column A.
        ExcelResultSet rs = new ExcelResultSet(workbook(1));
        rs.setSelectVariables(false, SELECT);

        // The records come out row by row, and within a row in column order: GDP then UNEMP for
        // each quarter.
        assertEquals(Arrays.asList("GDP=100.0", "UNEMP=4.0", "GDP=101.0", "UNEMP=4.5"), read(rs));
    }

    @Test
    void orderedRecordsHoldOnlyTheDataRows() throws Exception {
        ExcelResultSet rs = new ExcelResultSet(workbook(0));
        // True selects the ordered read mode.
        rs.setSelectVariables(true, SELECT);

        // Two data rows of two variables give 4 records; the header row must not turn into
        // records.
        assertEquals(4, read(rs).size());
    }
}
