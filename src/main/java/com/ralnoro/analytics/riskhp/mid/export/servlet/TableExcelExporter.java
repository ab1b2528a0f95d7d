/*
 * Writes a crosstab table model into an Excel workbook through an ExcelWriter: optional sheet
 * headers, three rows of column header labels, one worksheet row per model row, then footers, and
 * finally saves everything to the output stream. Where the sheet headers go depends on the writer
 * class. A StreamingExcelWriter gets them at the start, and a POIExcelWriter gets them at the end,
 * placed back at the remembered start row. Column and row header style indexes come from the
 * shared CellStyleIndexProvider, which is told to drop its cached records once the header rows are
 * done; the row header index obtained earlier is still passed on to writeDataRows.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellStyleIndexProviderFactory;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellType;
import com.ralnoro.export.office.DataItemExportInfo;
import com.ralnoro.export.office.ExcelDirectives;
import com.ralnoro.export.office.ExportUtil;
import com.ralnoro.export.office.exporters.ExcelExporter;
import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.export.office.writers.impl.POIExcelWriter;
import com.ralnoro.export.office.writers.impl.StreamingExcelWriter;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.util.transforms.ObjectToStringTransform;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class TableExcelExporter extends ExcelExporter
{
    /**
     * Not meant to be instantiated; all access is through the static methods.
     */
    private TableExcelExporter() {
        // Throwing here means even reflective construction fails, so no instance of this class can
        // exist.
        throw new AssertionError();
    }

    /**
     * Convenience form that starts writing at worksheet row 0.
     */
    public static void writeToStream(TableWriteParameters writeParameters)
    {
        writeToStream( writeParameters, 0 );
    }
    /**
     * Writes data to the output stream of writeParameters.
     *
     * The sheet headers are written first, followed by three column header rows built from the
     * "labels" list of each crosstab column, then the data rows and the sheet footers.
     * worksheetRowIndex is the row at which writing starts.
     *
     * @param writeParameters
     * @param worksheetRowIndex
     */
    public static void writeToStream(TableWriteParameters writeParameters, int worksheetRowIndex)
    {
        String[] headers = writeParameters.getHeaders();
        ExcelWriter writer = writeParameters.getWriter();
        // Remembers the start row so the POI writer branch near the end can put the sheet headers
        // back there after everything else is written.
        int headerRowIndex = worksheetRowIndex;
        // Sheet headers are written only for StreamingExcelWriter (here, first) or POIExcelWriter
        // (at the end); any other writer gets no sheet headers, though the rows for them are still
        // reserved below.
        if ( writer instanceof StreamingExcelWriter )
            writeSheetHeaders( worksheetRowIndex, headers, writer );
        if ( (headers != null) && (headers.length > 0) )
            worksheetRowIndex += (headers.length + 1); // add one for a blank row after the headers
        CrosstabTableData model = (CrosstabTableData) writeParameters.getModel();
        // Both indexes stay -1 when the writer cannot supply a workbook; the provider also returns
        // -1 for a null workbook or a non-XSSF workbook.
        int columnHeaderStyleIndex = (writer instanceof WorkbookProvider) ? CellStyleIndexProviderFactory.getCellStyleIndexProvider().getCellStyleIndexFor( CellType.COLUMN_HEADER, ((WorkbookProvider) writer).getWorkbook() ) : -1;
        int rowHeaderStyleIndex = (writer instanceof WorkbookProvider) ? CellStyleIndexProviderFactory.getCellStyleIndexProvider().getCellStyleIndexFor( CellType.ROW_HEADER, ((WorkbookProvider) writer).getWorkbook() ) : -1;
        Sheet sheet = null;
        if ( writer instanceof WorkbookProvider )
        {
            Workbook workbook = ((WorkbookProvider) writer).getWorkbook();
            if ( workbook != null )
            {
                // Only the first sheet is used, and only for auto-sizing columns.
                sheet = workbook.getSheetAt( 0 );
                CellStyle cellStyleColumnHeaders = workbook.getCellStyleAt( (short) columnHeaderStyleIndex );
                // Changes the shared style object itself, so every cell that uses the column
                // header index is centered.
                cellStyleColumnHeaders.setAlignment( HorizontalAlignment.CENTER );
            }
        }
        boolean autoSizeColumnHeaders = writeParameters.isAutosizeColumnToFitHeader();
        /*
         * Begin Process Multiple Column Headers
         */
        for ( int row = 0; row < 3; row++)
        {
            // For header row n, each column shows element n of its "labels" list. Example: labels
            // ["Region","Q1"] fill rows 0 and 1, and row 2 is left blank for that column.
            for (int i = 0; i < model.columns.size(); i++)
            {
                HashMap<String, Object> column = model.columns.get(i);
                String headerLabel;
                if ( column == null )
                    headerLabel = ""; // this column does not have any header, it is a 'continuation' of a prior header
                else
                {
                    // A non-null column is expected to hold an ArrayList<String> under "labels"; a
                    // missing key would make the size call below fail.
                    ArrayList<String> headerElement = (ArrayList<String>) column.get("labels");
                    if ( row < headerElement.size() )
                        headerLabel = headerElement.get( row );
                    else
                        headerLabel = ""; // this column does not have any header element for the current row of headers
                }
                // Uses the width-fitting write only when auto-sizing is requested and the writer
                // supports it; otherwise it is a plain styled write.
                if (  autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter )
                    ((SizeColumnToFitHeaderExcelWriter) writer).writeToFitHeaderWidth( headerLabel, worksheetRowIndex, i, columnHeaderStyleIndex );
                else
                    writer.write( headerLabel, worksheetRowIndex, i, columnHeaderStyleIndex );
                // Runs for every header cell, so each column is re-measured after each of the
                // three header rows.
                if ( sheet != null && autoSizeColumnHeaders )
                {
                    sheet.autoSizeColumn( i );
                }
            }
            // After the loop the row index has moved by exactly three, whatever the label counts
            // are.
            worksheetRowIndex += 1;
        }
        /*
         * Recycle the built-in cell styles
         */
        if (writer instanceof WorkbookProvider) {
            // Must come after all column header writes. The row header index fetched above is kept
            // and used for the data rows after this release.
            CellStyleIndexProviderFactory.getCellStyleIndexProvider().noMoreCellStyleIndexNeeded(((WorkbookProvider) writer).getWorkbook());
        }
        /*
         * End Process Multiple Column Headers
         */
        worksheetRowIndex = writeDataRows(model, writer, writeParameters.getLocale(), writeParameters.isRawData(), worksheetRowIndex, rowHeaderStyleIndex);
        String[] footers = writeParameters.getFooters();
        writeSheetFooters( worksheetRowIndex, footers, writer );
        if ( writer instanceof POIExcelWriter )
            writeSheetHeaders( headerRowIndex, headers, writer ); // the POI writer can go back and place the headers at the start row
        // Saving happens last, after the POI branch has filled in the headers, so the stream
        // receives the complete workbook.
        writer.save( writeParameters.getOutputStream() );
    }

    /**
     * Writes model row r to worksheet row worksheetRowIndex + r, column by column, and returns the
     * row just after the last data row. Cells go out either as trimmed text from
     * ObjectToStringTransform or through the numeric directives that ExportUtil builds from the
     * column's DataItemExportInfo.
     */
    public static int writeDataRows(CrosstabTableData model, ExcelWriter writer, Locale locale, boolean isRawData, int worksheetRowIndex, int rowHeaderStyleIndex)
    {
        ObjectToStringTransform objectTransform;
        // initialize
        if(locale != null ){
            // A locale-specific transform when a locale is given, otherwise the shared default
            // instance.
            objectTransform = new ObjectToStringTransform(locale);
        }
        else{
            objectTransform = ObjectToStringTransform.defaultInstance;
        }
        boolean isFormattedDataWanted = false;
        // Export info is keyed by column index; columns without an entry leave columnInfo null
        // below.
        Map<Integer, DataItemExportInfo> columnsInfo = ExportUtil.getColumnsInfo(model, model.getColumnIndexes(), locale);
        // Numeric Excel formats are applied only for formatted models when raw data is not
        // requested.
        if(model instanceof FormattedInterface && !isRawData ){
            isFormattedDataWanted = true;
        }
        // now, write the data rows
        for ( int r = 0; r < model.getRowCount(); r++ )
        {
            /*
             * Process All Columns for Row r
             */
            for ( int columnIndex = 0; columnIndex < model.columns.size(); columnIndex++ )
            {
                DataItemExportInfo columnInfo = null;
                if ( columnsInfo.containsKey( columnIndex ) )
                {
                    columnInfo = columnsInfo.get(  columnIndex );
                }
                HashMap<String, Object> column = model.columns.get( columnIndex );
                // Only formatted models with non-null column metadata take the directive path;
                // every other cell falls through to the styled text branch at the bottom.
                if ( (model instanceof FormattedInterface) && (column != null) )
                {
                    try
                    {
                        /*
                         * columnInfo.dataType will equal -1 for cells that are
                         * headers for an entire row (as opposed to row headers for
                         * a specific cell)
                         */
                        if ( columnInfo.dataType == -1 )
                        {
                            // A whole-row header cell is written as plain trimmed text with no
                            // style index.
                            Object value = objectTransform.transform( model.getValueAt( r, columnIndex ) );
                            writer.write(value.toString().trim(), worksheetRowIndex, columnIndex);
                        }
                        else
                        {
                            Object rawValue = ((FormattedInterface) model).getUnformattedValueAt( r, columnIndex );
                            ExcelDirectives excelDirectives = null;
                            // The unformatted value, the column format and data type, and the
                            // already formatted text together decide whether the cell becomes
                            // text, a formula or a number.
                            excelDirectives = ExportUtil.getExcelXMLNumericFormattingDirective( rawValue, columnInfo.format, columnInfo.dataType, locale, ((FormattedInterface) model).getFormattedValueAt( r, columnIndex ), columnInfo.exportAsTextIfCustomFormatted, columnInfo.excelFormat );
                            if ( excelDirectives == null || excelDirectives.missing )
                            {
                                // The cell is left empty; the row counter still advances, because
                                // the increment sits outside the column loop.
                                continue; // NOTE: skips writing a missing value
                            }
                            // The order of precedence is text first, then formula, then numeric
                            // value. A NaN value with no formula writes nothing.
                            if ( excelDirectives.treatAsText )
                            {
                                Object value = objectTransform.transform( model.getValueAt( r, columnIndex ) );
                                writer.write(value.toString().trim(), worksheetRowIndex, columnIndex);
                            } else if( excelDirectives.formula != null )
                            {
                                writer.writeFormula( excelDirectives.formula, worksheetRowIndex, columnIndex );
                            }
                            else if( !Double.isNaN( excelDirectives.value ) )
                            {
                                // With raw data, or with no format in the directive, the number is
                                // written with a null format.
                                if ( isFormattedDataWanted && excelDirectives.format != null )
                                {
                                    writer.write( excelDirectives.value, worksheetRowIndex, columnIndex, excelDirectives.format );
                                } else
                                {
                                    writer.write( excelDirectives.value, worksheetRowIndex, columnIndex, null );
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        // Oops.  Get it as text.  columnInfo being null will cause trouble.
                        Object value;
                        // Covers any exception raised in the try block, including ones from the
                        // writer calls, so the cell is rewritten as unstyled trimmed text of
                        // getValueAt.
                        value = objectTransform.transform( model.getValueAt( r, columnIndex ) );
                        writer.write(value.toString().trim(), worksheetRowIndex, columnIndex);
                    }
                }
                else
                {
                    Object value;
                    value = objectTransform.transform( model.getValueAt( r, columnIndex ) );
                    // For a model that is not a FormattedInterface, every data cell lands here and
                    // gets the row header style. That index is -1 when the writer supplied no
                    // workbook.
                    writer.write(value.toString().trim(), worksheetRowIndex, columnIndex, rowHeaderStyleIndex );
                }
            }
            // Advances one worksheet row for each model row, even when every cell in it was
            // skipped.
            worksheetRowIndex += 1;
        }
        return  worksheetRowIndex;
    }

    /**
     * Adds no state of its own; it only exposes the WriteParameters constructor under the
     * exporter's own type.
     */
    public static class TableWriteParameters extends WriteParameters
    {
        public TableWriteParameters(Object model, OutputStream outputStream, ExcelWriter writer, int startRow, int rowCount, int[] columns, boolean isRawData,
            Locale locale, String[] headers, String[] footers, boolean isAutosizeColumnToFitHeader )
        {
            super( model, outputStream, writer, startRow, rowCount, isRawData, locale, headers, footers, isAutosizeColumnToFitHeader );
        }
    }

}
