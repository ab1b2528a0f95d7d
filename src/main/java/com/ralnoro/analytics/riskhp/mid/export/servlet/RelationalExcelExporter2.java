package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.export.office.DataItemExportInfo;
import com.ralnoro.export.office.ExcelDirectives;
import com.ralnoro.export.office.ExportUtil;
import com.ralnoro.export.office.exporters.ExcelExporter;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellStyleIndexProviderFactory;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellType;
import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.export.office.writers.impl.POIExcelWriter;
import com.ralnoro.export.office.writers.impl.StreamingExcelWriter;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.table.TrueRowCountCalculatedInterface;
import com.ralnoro.util.transforms.ObjectToStringTransform;

import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * RelationalExcelExporter2 exports a relational (non pivot) table model to a stream containing
 * Excel data.
 */
public class RelationalExcelExporter2 extends ExcelExporter {

    /**
     *  Private constructor. This class has static methods only.
     */
    private RelationalExcelExporter2() {
        super();
        // Throwing here prevents an instance from being made even through reflection.
        throw new AssertionError();
    }

    /**
     * Writes to stream the Excel representation of the specified model. Common utility method to be
     * used by client code.
     * 
     * @param writeParameters The parameters to use for the write.
     */
    public static void writeToStream(RelationalWriteParameters writeParameters) {
        writeToStream(writeParameters, 0);
    }

    /**
     * Writes to stream the Excel representation of the specified model. Common utility method to be
     * used by client code.
     * 
     * @param writeParameters The parameters to use for the write.
     * @param worksheetRowIndex The index of the first row to be written in the worksheet.
     */
    public static void writeToStream(RelationalWriteParameters writeParameters,
            int worksheetRowIndex) {
        // Write the headers
        String[] headers = writeParameters.getHeaders();
        ExcelWriter writer = writeParameters.getWriter();
        int headerRowIndex = worksheetRowIndex;
        // Streaming writers get the sheet headers first, at the given row. POI writers get them at
        // the end, at the same row.
        if (writer instanceof StreamingExcelWriter) {
            writeSheetHeaders(worksheetRowIndex, headers, writer);
        }
        if ((headers != null) && (headers.length > 0))

        {
            // Example: two header lines fill rows 0 and 1, row 2 stays blank, and the column
            // headers go on row 3.
            worksheetRowIndex += headers.length + 1; // Add 1 for blank line before data

        }

        // Write the column headers
        TableModel model = (TableModel) writeParameters.getModel();

        int[] columns = writeParameters.getColumns();
        if (columns == null) {
            // A null column selection means the ExportUtil default columns.
            columns = ExportUtil.getColumnIndexes(model); // default selected columns
        }

        int headerStyleIndex = -1;
        if (writer instanceof WorkbookProvider) {
            // Stays -1 when the writer has no workbook to hold styles.
            headerStyleIndex =
                    CellStyleIndexProviderFactory.getCellStyleIndexProvider().getCellStyleIndexFor(
                            CellType.ROW_COLUMN_HEADER, ((WorkbookProvider) writer).getWorkbook());
        }

        Sheet sheet = null; // only one sheet, 0-based index

        if (writer instanceof WorkbookProvider) {
            Workbook workbook = ((WorkbookProvider) writer).getWorkbook();
            if (workbook != null) {
                // Autosizing applies only to the first sheet of the workbook.
                sheet = workbook.getSheetAt(0);
            }

        }
        boolean autoSizeColumnHeaders = writeParameters.isAutosizeColumnToFitHeader();

        int cc = columns.length;
        for (int i = 0; i < cc; i++) {

            if (autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter) {
                ((SizeColumnToFitHeaderExcelWriter) writer)
                        .writeToFitHeaderWidth(model.getColumnName(columns[i]), worksheetRowIndex,
                                i, headerStyleIndex);
            } else {
                writer.write(model.getColumnName(columns[i]), worksheetRowIndex, i, headerStyleIndex);
            }
            if ((sheet != null) && (autoSizeColumnHeaders)) {
                // The column is autosized after its header is written, so its width fits the
                // header text.
                sheet.autoSizeColumn(i);
            }

        }
        ++worksheetRowIndex;


        if (writer instanceof WorkbookProvider) {
            // The style provider is told here that no more style indexes are needed for this
            // workbook. All header style lookups must happen before this call.
            CellStyleIndexProviderFactory.getCellStyleIndexProvider().noMoreCellStyleIndexNeeded(
                    ((WorkbookProvider) writer).getWorkbook());
        }

        // Write the data
        int nAvailableRows = model.getRowCount();

        // This allows the model to decide to allow reading of all rows or just what
        // has already been read from the server/calculated already

        // If true, more rows are requested than the model currently makes available.

        boolean trueRowCalculated = false;

        int rowCount = writeParameters.getRowCount();
        // A rowCount of -1, meaning all rows, never exceeds the available rows, so it never
        // switches on the true row count.
        boolean rowCountExceedsAvailableRows = rowCount > nAvailableRows;

        // The model is switched to the true row count only for this export, so that getRowCount
        // reports every row. The original setting is kept so it can be put back after saving.
        if (model instanceof TrueRowCountCalculatedInterface && rowCountExceedsAvailableRows) {
            trueRowCalculated = ((TrueRowCountCalculatedInterface) model).isTrueRowCountCalculated();
            ((TrueRowCountCalculatedInterface) model).setTrueRowCountCalculated(true);
            nAvailableRows = model.getRowCount();
        }

        try {
        int startRow = writeParameters.getStartRow();
        // A start row past the available rows falls back to 0. Example: start 50 with 40 rows
        // available gives firstRow 0 and lastRow 40.
        int firstRow = (startRow >= nAvailableRows) ? 0 : startRow;
        int lastRow = 0;
        if (rowCount == -1) {
        	lastRow = nAvailableRows;
        } else {
            // lastRow is exclusive. Example: start 10, count 20 and 25 rows available gives rows
            // 10 to 24.
            lastRow = (startRow + rowCount > nAvailableRows) ? nAvailableRows : (startRow + rowCount);
        }
        worksheetRowIndex = writeDataRows(model, writer, writeParameters.getLocale(),
                writeParameters.isRawData(), worksheetRowIndex,
                columns, firstRow, lastRow);

        // Write Footers
        String[] footers = writeParameters.getFooters();
        // Footers start on the first row after the data.
        writeSheetFooters(worksheetRowIndex, footers, writer);


        // If we used the POIWriter we need to re-write the headers section
        if (writer instanceof POIExcelWriter)
        {
            // Headers are written again at the first row index that was passed in.
            writeSheetHeaders(headerRowIndex, headers, writer);
        }

        // Writing data to the output stream.
        writer.save(writeParameters.getOutputStream());
        } finally {
        // Puts back the true row count setting read before the export.
        if (model instanceof TrueRowCountCalculatedInterface && rowCountExceedsAvailableRows) {
            ((TrueRowCountCalculatedInterface) model)
                    .setTrueRowCountCalculated(trueRowCalculated);
        }
        }
    }

    /**
     * Writes the data stored in the specified model to the inserted rows. The data are retrived
     * from the inserted table model querying the inserted locale
     * 
     * @param model The specified table model.
     * @param writer The writer to use.
     * @param locale The locale to use.
     * @param isRawData If <code>true</code> data are exported unformatted
     * @param rowIndex The row index representing the starting blank row.
     * @param columns The model column indexes to write.
     * @param firstRow The first row to write.
     * @param lastRow The last row to write.
     * @return The row index representing the first blank row after the Data section inserted.
     */
    public static int writeDataRows(TableModel model, ExcelWriter writer,
            Locale locale, boolean isRawData, int rowIndex, int[] columns,
            int firstRow, int lastRow) {
        ObjectToStringTransform objectTransform;
        // A null locale uses the default transform.
        if (locale != null) {
                objectTransform = new ObjectToStringTransform(locale);
            } else {
                objectTransform = ObjectToStringTransform.defaultInstance;
            }
       
        boolean isFormattedDataWanted = false;
        if ((model instanceof FormattedInterface) && !isRawData) {
            isFormattedDataWanted = true;
        }

        // A column with no entry in this map is always written as a trimmed string.
        Map<Integer, DataItemExportInfo> columnsInfo = ExportUtil.getColumnsInfo(model, columns, locale);
        
        
        for (int r = firstRow; r < lastRow; r++) {
            int cc = columns.length;
            for (int c = 0; c < cc; c++) {
                // The index is boxed so it can be looked up in the map keyed by Integer.
                Integer columnIndex = Integer.valueOf(columns[c]);
                DataItemExportInfo columnInfo = null;
                if (columnsInfo.containsKey(columnIndex)) {
                    columnInfo = columnsInfo.get(columnIndex);
                }

                Object value = null;

                if ((model instanceof FormattedInterface) && columnInfo != null) {

                    try {
                        // A data type of -1 is written as text, not as a number.
                        if (columnInfo.dataType == -1) {

                            value = objectTransform.transform(model.getValueAt(r, columns[c]));

                            writer.write((value.toString()).trim(), rowIndex, c);

                        } else {

                            Object rawValue =
                                    ((FormattedInterface) model).getUnformattedValueAt(r, columns[c]);
                            ExcelDirectives excelDirectives =
                                    ExportUtil.getExcelXMLNumericFormattingDirective(rawValue,
                                            columnInfo.format, columnInfo.dataType, locale,
                                            ((FormattedInterface) model).getFormattedValueAt(r, columns[c]),
                                            columnInfo.exportAsTextIfCustomFormatted, columnInfo.excelFormat);

                            // Directives that are null or marked missing leave the cell unwritten.
                            if ((excelDirectives != null) && !excelDirectives.missing) {
                                if (excelDirectives.treatAsText) {
                                    // Specified expected behavior for dates not matching any
                                    // formats (don't change existing behavior for numbers):

                                    value = objectTransform.transform(model.getValueAt(r, columns[c]));

                                    writer.write((value.toString()).trim(), rowIndex, c);
                                } else if (excelDirectives.formula != null) {
                                    writer.writeFormula(excelDirectives.formula, rowIndex, c);
                                } else if (!Double.isNaN(excelDirectives.value)) {
                                    // The Excel number format is applied only when formatted
                                    // output is wanted; raw data is written with no format.
                                    if (isFormattedDataWanted && excelDirectives.format != null) {
                                        writer.write(excelDirectives.value, rowIndex, c,
                                                excelDirectives.format);
                                    } else {
                                        writer.write(excelDirectives.value, rowIndex, c, null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                        // Any failure in the numeric path falls back to writing the plain string
                        // value.
                        value = objectTransform.transform(model.getValueAt(r, columns[c]));

                        writer.write((value.toString()).trim(), rowIndex, c);

                    }
                } else {

                    value = objectTransform.transform(model.getValueAt(r, columns[c]));

                    writer.write((value.toString()).trim(), rowIndex, c);
                }
            }
            // rowIndex advances once per model row, so the returned value is the first free row
            // after the data.
            ++rowIndex;
        }

        return rowIndex;
    }

    /**
     * Class that defines the parameters to the write method.
     */
    public static class RelationalWriteParameters extends ExcelExporter.WriteParameters {

        private int[] columns = null;

        /**
         * Constructor of the class.
         * 
         * @param model The model to export.
         * @param outputStream The stream to write.
         * @param writer The writer to use.
         * @param startRow The zero-based index of the first row to export.
         * @param rowCount The number of rows to export, -1 for all rows.
         * @param columns The model column indexes to export.
         * @param headers The worksheet headers
         * @param footers The worksheet footers
         * @param isAutosizeColumnToFitHeader A boolean indicating if we are to use the auto
         *        size/fit to header feature.
         */
        public RelationalWriteParameters(Object model, OutputStream outputStream,
                ExcelWriter writer, int startRow, int rowCount, int[] columns,
                boolean isRawData, Locale locale, String[] headers, String[] footers,
                boolean isAutosizeColumnToFitHeader) {

            super(model, outputStream, writer, startRow, rowCount, isRawData, locale, headers,
                    footers, isAutosizeColumnToFitHeader);

            setColumns(columns);

        }

        /**
         * Sets the columns.
         * 
         * @param columns The columns to set.
         */
        public void setColumns(int[] columns) {
            this.columns = columns;
        }

        /**
         * @return Returns the columns.
         */
        public int[] getColumns() {
            return columns;
        }

    }

}
