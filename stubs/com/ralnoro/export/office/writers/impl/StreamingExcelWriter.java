package com.ralnoro.export.office.writers.impl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.util.UncheckedException;

/**
 * Stand-in for the platform's streaming Office Excel writer (outside code). The cells of a sheet go,
 * row after row, as SpreadsheetML into a temporary file; POI's XSSF workbook keeps the styles, number
 * formats, column widths and drawings, and is saved as the template whose empty sheetData element the
 * temporary file replaces.
 */
public class StreamingExcelWriter extends ExcelWriter implements WorkbookProvider, SizeColumnToFitHeaderExcelWriter {

    private static final String EMPTY_SHEET_DATA = "<sheetData/>";

    protected XSSFWorkbook workBook;
    protected XSSFDataFormat dataFormat;
    protected XSSFSheet sheet;
    /** The zip entry name of the sheet, e.g. xl/worksheets/sheet1.xml. */
    protected String sheetRef;
    /** The temporary file of the sheet's rows. */
    protected File tmp;
    protected Writer tmpWriter;
    /** The row that is open, -1 where none is. */
    protected int currRowIndex = -1;
    /** The file the workbook's template is saved to. */
    protected File templateCopy;

    private final Map<String, Integer> formatStyles = new HashMap<String, Integer>();

    public StreamingExcelWriter() {
        initWorkbook();
        try {
            templateCopy = File.createTempFile("excel-template", ".xlsx");
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    protected void initWorkbook() {
        workBook = new XSSFWorkbook();
        dataFormat = workBook.createDataFormat();
    }

    public Workbook getWorkbook() {
        return workBook;
    }

    /** Starts a sheet of the name; its rows go to a temporary file. */
    public void startNewSheet(String sheetName) {
        sheet = workBook.createSheet(sheetName);
        sheetRef = sheet.getPackagePart().getPartName().getName().substring(1);
        try {
            tmp = File.createTempFile("excel-sheet", ".xml");
            tmpWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8));
            tmpWriter.write("<sheetData>");
            currRowIndex = -1;
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    public void write(String value, int rowIndex, int columnIndex, int styleIndex) {
        StringBuilder cell = startCell(rowIndex, columnIndex, styleIndex);
        if (value == null) {
            cell.append("/>");
        } else {
            cell.append(" t=\"inlineStr\"><is><t xml:space=\"preserve\">").append(escape(value)).append("</t></is></c>");
        }
        append(cell);
    }

    public void write(double value, int rowIndex, int columnIndex, String format) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        StringBuilder cell = startCell(rowIndex, columnIndex, format != null ? formatStyle(format) : -1);
        String number = (value == Math.rint(value) && Math.abs(value) < 1e15) ? Long.toString((long) value) : Double.toString(value);
        append(cell.append("><v>").append(number).append("</v></c>"));
    }

    public void writeFormula(String formula, int rowIndex, int columnIndex) {
        String text = formula.startsWith("=") ? formula.substring(1) : formula;
        append(startCell(rowIndex, columnIndex, -1).append("><f>").append(escape(text)).append("</f></c>"));
    }

    /** Writes the header and widens its column to the header's length where it is narrower. */
    public void writeToFitHeaderWidth(String value, int rowIndex, int columnIndex, int styleIndex) {
        write(value, rowIndex, columnIndex, styleIndex);
        int width = Math.min(255, (value != null ? value.length() : 0) + 2) * 256;
        if (sheet.getColumnWidth(columnIndex) < width) {
            sheet.setColumnWidth(columnIndex, width);
        }
    }

    /** Ends the sheet and writes the workbook (its one sheet) to the stream. */
    public void save(OutputStream outputStream) {
        try {
            if (currRowIndex != -1) {
                tmpWriter.write("</row>");
            }
            tmpWriter.write("</sheetData>");
            tmpWriter.close();
            ExcelWriterHelper.removeAllRowsFromSheet(sheet);
            FileOutputStream template = new FileOutputStream(templateCopy);
            workBook.write(template);
            template.close();
            ZipFile zip = new ZipFile(templateCopy);
            ZipOutputStream out = new ZipOutputStream(outputStream);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                InputStream in = zip.getInputStream(entry);
                if (entry.getName().equals(sheetRef)) {
                    String xml = new String(readAll(in), StandardCharsets.UTF_8);
                    int at = xml.indexOf(EMPTY_SHEET_DATA);
                    out.write(xml.substring(0, at).getBytes(StandardCharsets.UTF_8));
                    InputStream rows = new FileInputStream(tmp);
                    out.write(readAll(rows));
                    rows.close();
                    out.write(xml.substring(at + EMPTY_SHEET_DATA.length()).getBytes(StandardCharsets.UTF_8));
                } else {
                    out.write(readAll(in));
                }
                in.close();
            }
            out.finish();
            out.flush();
            zip.close();
            tmp.delete();
            templateCopy.delete();
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) >= 0;) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Opens the cell's row (rows go in order) and starts its element. */
    private StringBuilder startCell(int rowIndex, int columnIndex, int styleIndex) {
        if (sheet == null) {
            startNewSheet("Sheet1");
        }
        StringBuilder cell = new StringBuilder();
        if (rowIndex != currRowIndex) {
            if (rowIndex < currRowIndex) {
                throw new IllegalStateException("Row " + rowIndex + " comes after row " + currRowIndex + " in a streamed sheet");
            }
            if (currRowIndex != -1) {
                cell.append("</row>");
            }
            cell.append("<row r=\"").append(rowIndex + 1).append("\">");
            currRowIndex = rowIndex;
        }
        cell.append("<c r=\"").append(CellReference.convertNumToColString(columnIndex)).append(rowIndex + 1).append('"');
        if (styleIndex >= 0) {
            cell.append(" s=\"").append(styleIndex).append('"');
        }
        return cell;
    }

    private void append(CharSequence xml) {
        try {
            tmpWriter.append(xml);
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    /** The index of a cell style of the number format, one a format. */
    private int formatStyle(String format) {
        Integer index = formatStyles.get(format);
        if (index == null) {
            XSSFCellStyle style = workBook.createCellStyle();
            style.setDataFormat(dataFormat.getFormat(format));
            index = Integer.valueOf(style.getIndex());
            formatStyles.put(format, index);
        }
        return index.intValue();
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            default:
                if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                    escaped.append(c);
                }
            }
        }
        return escaped.toString();
    }
}
