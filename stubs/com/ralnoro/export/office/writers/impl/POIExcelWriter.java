package com.ralnoro.export.office.writers.impl;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.util.UncheckedException;

/** Stand-in for the platform's in-memory Office Excel writer (outside code): the cells go into one sheet of a POI XSSF workbook, in any order. */
public class POIExcelWriter extends ExcelWriter implements WorkbookProvider, SizeColumnToFitHeaderExcelWriter {
    private final XSSFWorkbook workbook = new XSSFWorkbook();
    private final XSSFSheet sheet = workbook.createSheet();

    public Workbook getWorkbook() {
        return workbook;
    }

    private Cell cell(int rowIndex, int columnIndex) {
        Row row = sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex);
        return row.getCell(columnIndex) != null ? row.getCell(columnIndex) : row.createCell(columnIndex);
    }

    public void write(String value, int rowIndex, int columnIndex, int styleIndex) {
        Cell cell = cell(rowIndex, columnIndex);
        cell.setCellValue(value);
        if (styleIndex >= 0) {
            cell.setCellStyle(workbook.getCellStyleAt(styleIndex));
        }
    }

    public void write(double value, int rowIndex, int columnIndex, String format) {
        Cell cell = cell(rowIndex, columnIndex);
        cell.setCellValue(value);
        if (format != null) {
            XSSFCellStyle style = workbook.createCellStyle();
            style.setDataFormat(workbook.createDataFormat().getFormat(format));
            cell.setCellStyle(style);
        }
    }

    public void writeFormula(String formula, int rowIndex, int columnIndex) {
        cell(rowIndex, columnIndex).setCellFormula(formula.startsWith("=") ? formula.substring(1) : formula);
    }

    public void writeToFitHeaderWidth(String value, int rowIndex, int columnIndex, int styleIndex) {
        write(value, rowIndex, columnIndex, styleIndex);
        sheet.autoSizeColumn(columnIndex);
    }

    public void save(OutputStream outputStream) {
        try {
            workbook.write(outputStream);
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }
}
